package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * A review or tip about a place, written by a user of an online provider.
 */
public class Tip implements Serializable {
}
