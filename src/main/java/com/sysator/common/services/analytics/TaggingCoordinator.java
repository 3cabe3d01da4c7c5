package com.sysator.common.services.analytics;

import e.f.b.k;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.location.Location;
import com.sysator.utils.rx.ProcessorUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the favourite entry and location streams and forwards each combined pair to the tagger as
 * a route tag.
 */
public final class TaggingCoordinator implements RouteStartListener {

    @NotNull
    private final FavouritesService locationService;
    @NotNull
    private final RouteCalculationService routeCalculationService;
    @NotNull
    private final Tagger taggingService;

    @Override public void trackLocationAndRoute() {
        // The alternatives flag is read when each pair arrives, not when subscribing, so every tag
        // carries the value current at that moment.
        ProcessorUtils.combine(this.locationService.observeEntry(), this.locationService.observeLocation())
             .d(pair -> {
                 FavouritesService.Entry fav = pair.c();
                 Location loc = pair.d();
                  this.taggingService.tagRoute(fav, loc, this.routeCalculationService.shouldUseAlternatives());
             });
    }

    public TaggingCoordinator(@NotNull FavouritesService locationService, @NotNull RouteCalculationService routeCalculationService, @NotNull Tagger taggingService) {
        super();
        // Fails fast on a null argument before any field is assigned, so a half-built coordinator
        // is never left behind.
        k.b(locationService, "locationService");
        k.b(routeCalculationService, "routeCalculationService");
        k.b(taggingService, "taggingService");
        this.locationService = locationService;
        this.routeCalculationService = routeCalculationService;
        this.taggingService = taggingService;
    }
}
