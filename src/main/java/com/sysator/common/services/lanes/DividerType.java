/*
 * Line styles that a Divider element can carry after conversion.
 */
package com.sysator.common.services.lanes;

public enum DividerType {

    INTERRUPTED,
    DOUBLE_SOLID,
    SINGLE_SOLID,
    COMBINATION_SOLID_INTERRUPTED,
    COMBINATION_INTERRUPTED_SOLID,
    INTERRUPTED_SHORT
}
