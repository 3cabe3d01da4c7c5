package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * The photo that represents a result in lists and headers, and where its picture is loaded from.
 */
public class PhotoWrapper implements Serializable {

    public final Photo photo;
    public final Source source;

    public PhotoWrapper(Photo photo) {
        this.photo = photo;
        this.source = new Source(photo.getLargeUrl());
    }

    /**
     * The address of the picture.
     */
    public static class Source implements Serializable {

        private final String address;

        Source(String address) {
            this.address = address;
        }

        public String getUrl() {
            return address;
        }

        /**
         * A contact's picture is addressed by a content URI rather than a web address.
         */
        public String getContactUri() {
            return address;
        }
    }
}
