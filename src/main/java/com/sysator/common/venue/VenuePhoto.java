package com.sysator.common.venue;

import com.sysator.common.services.search2.Photo;

/**
 * A photo of a Foursquare venue. Foursquare gives a prefix and a suffix; the size asked for goes
 * between them.
 */
public class VenuePhoto extends Photo {

    private final String prefix;
    private final String suffix;

    public VenuePhoto(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public String getLargeUrl() {
        return prefix + "original" + suffix;
    }

    @Override
    public String getSmallUrl() {
        return prefix + "300x300" + suffix;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VenuePhoto && getLargeUrl().equals(((VenuePhoto) other).getLargeUrl());
    }

    @Override
    public int hashCode() {
        return getLargeUrl().hashCode();
    }
}
