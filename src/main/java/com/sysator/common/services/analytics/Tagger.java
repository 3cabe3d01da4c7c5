/*
 * Adds to BaseTagger the calls to tag a route from a favourite entry and a location, reset the
 * session, and flush pending tags.
 */
package com.sysator.common.services.analytics;

import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.location.Location;

import org.jetbrains.annotations.NotNull;

public interface Tagger extends BaseTagger {
    void tagRoute(@NotNull FavouritesService.Entry fav, @NotNull Location location, boolean useAlternatives);

    void resetSession();

    void flushPending();
}
