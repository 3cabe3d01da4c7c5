package com.sysator.common.services.search2;

import java.io.Serializable;
import java.util.Date;

/**
 * A review or tip about a place, written by a user of an online provider.
 */
public class Tip implements Serializable {

    public final FavouriteSource source;
    /**
     * The review's page at the provider, or null.
     */
    public final String url;
    public final String author;
    public final Date date;
    public final String text;
    public final String authorImage;
    public final String rating;
    public final String title;

    public Tip(FavouriteSource source, String url, String author, Date date, String text, String authorImage, String rating, String title) {
        this.source = source;
        this.url = url;
        this.author = author;
        this.date = date;
        this.text = text;
        this.authorImage = authorImage;
        this.rating = rating;
        this.title = title;
    }
}
