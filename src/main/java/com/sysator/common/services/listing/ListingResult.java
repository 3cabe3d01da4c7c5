package com.sysator.common.services.listing;

/**
 * A business from a directory listing, filed under the listing's category. The places of the
 * search carry a number as their category, so a listing is a kind of result of its own.
 */
public interface ListingResult {

    String getId();

    String getCategoryId();
}
