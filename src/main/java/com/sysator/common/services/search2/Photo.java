package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * A photo of a place, as an online provider describes it: the same picture at a large and at a
 * small size.
 */
public abstract class Photo implements Serializable {

    public abstract String getLargeUrl();

    public abstract String getSmallUrl();
}
