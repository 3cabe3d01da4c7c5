/*
 * Turn types a Lane can show, derived from lane direction plus exit and entrance flags.
 */
package com.sysator.common.services.lanes;

public enum TurnType {

    GO_FORWARD,
    EXIT_RIGHT,
    ENTRY_RIGHT,
    KEEP_RIGHT,
    TURN_RIGHT,
    SHARP_RIGHT,
    SHARP_LEFT,
    TURN_BACK_LEFT,
    TURN_BACK_RIGHT,
    TURN_LEFT,
    EXIT_LEFT,
    ENTRY_LEFT,
    KEEP_LEFT,

}
