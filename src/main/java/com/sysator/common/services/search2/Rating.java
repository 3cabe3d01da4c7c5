package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * How the users of an online provider rate a place.
 */
public class Rating implements Serializable {
}
