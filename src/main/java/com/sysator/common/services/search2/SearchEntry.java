/*
 * Each contact kind is its own subclass holding the raw string in value, so callers tell phone,
 * e-mail and website entries apart by type.
 */
package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * One way to contact a place, as listed on its details.
 */
public abstract class SearchEntry implements Serializable {

    public final String value;

    /**
     * Protected, so entries are only made through subclasses such as the three below.
     */
    protected SearchEntry(String value) {
        this.value = value;
    }

    public static class PhoneEntry extends SearchEntry {
        public PhoneEntry(String phone) {
            super(phone);
        }
    }

    public static class EmailEntry extends SearchEntry {
        public EmailEntry(String email) {
            super(email);
        }
    }

    public static class WebsiteEntry extends SearchEntry {
        public WebsiteEntry(String url) {
            super(url);
        }
    }
}
