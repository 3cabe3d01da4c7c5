/*
 * Feeds route tagging from the favourites service. trackLocationAndRoute joins the entry and
 * location streams, and on each combined pair it calls tagRoute with the route service's
 * alternatives flag.
 */
package com.sysator.common.services.analytics;

import kotlin.jvm.internal.Intrinsics;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.location.Location;
import com.sysator.utils.rx.ProcessorUtils;

import org.jetbrains.annotations.NotNull;

public final class TaggingCoordinator implements RouteStartListener {

    @NotNull
    private final FavouritesService locationService;
    @NotNull
    private final RouteCalculationService routeCalculationService;
    @NotNull
    private final Tagger taggingService;

    /**
     * shouldUseAlternatives is read at each emission, not once at subscription, so a changed
     * setting shows up in the next tag. Each call to this method adds another subscription.
     */
    @Override public void trackLocationAndRoute() {
        ProcessorUtils.combineLatest(this.locationService.observeEntry(), this.locationService.observeLocation())
             .subscribe(pair -> {
                 FavouritesService.Entry fav = pair.getFirst();
                 Location loc = pair.getSecond();
                  this.taggingService.tagRoute(fav, loc, this.routeCalculationService.shouldUseAlternatives());
             });
    }

    public TaggingCoordinator(@NotNull FavouritesService locationService, @NotNull RouteCalculationService routeCalculationService, @NotNull Tagger taggingService) {
        super();
        // Each check throws before any field is set, so a null dependency fails at construction
        // rather than at the first emission.
        Intrinsics.checkParameterIsNotNull(locationService, "locationService");
        Intrinsics.checkParameterIsNotNull(routeCalculationService, "routeCalculationService");
        Intrinsics.checkParameterIsNotNull(taggingService, "taggingService");
        this.locationService = locationService;
        this.routeCalculationService = routeCalculationService;
        this.taggingService = taggingService;
    }
}
