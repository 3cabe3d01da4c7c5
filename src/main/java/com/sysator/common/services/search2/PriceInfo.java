package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * How expensive a place is, as an online provider rates it.
 */
public class PriceInfo implements Serializable {
}
