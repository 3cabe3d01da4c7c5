package com.sysator.common.services.sharing;

import android.content.Context;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;

import java.util.Locale;

import rx.Single;

/**
 * Makes the link that a shared place is sent with: a web map at the place's position, from the
 * link template of the app's settings.
 */
public class ShareHelper {

    private final String linkTemplate;

    public ShareHelper(String linkTemplate) {
        this.linkTemplate = linkTemplate;
    }

    /**
     * Fails for a place without a position.
     */
    public Single<String> createShareLink(Context context, String title, SearchResult place) {
        return Single.fromCallable(() -> {
            final CountryQuery position = place.getCoordinate();
            if (position == null) {
                throw new IllegalArgumentException("No position to link to: " + title);
            }
            return String.format(Locale.US, linkTemplate, position.latitude, position.longitude);
        });
    }
}
