package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * A photo of a place, as an online provider describes it.
 */
public abstract class Photo implements Serializable {
}
