package com.sysator.common.yelp;

import com.sysator.common.services.search2.Photo;

/**
 * A photo of a Yelp business: one address, the same picture at every size.
 */
public class YelpPhoto extends Photo {

    private final String url;

    public YelpPhoto(String url) {
        this.url = url;
    }

    @Override
    public String getLargeUrl() {
        return url;
    }

    @Override
    public String getSmallUrl() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof YelpPhoto && url.equals(((YelpPhoto) other).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
