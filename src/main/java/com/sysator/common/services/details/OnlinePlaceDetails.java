package com.sysator.common.services.details;

import com.sysator.common.search.SearchProvider;
import com.sysator.common.services.discovery.ConnectorDiscoveryContract;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.rx.ObservableFactory;

import java.util.List;

import rx.Observable;

/**
 * Details from the online place providers. A provider's own place gets its full details from
 * that provider. A point of interest of the map is first matched to a place of the provider that
 * matches places in its country, whose details it then gets. Anything else, and any failure,
 * adds nothing to what the result already tells.
 */
public class OnlinePlaceDetails implements LocationProvider {

    private final List<SearchProvider> providers;
    private final ConnectorDiscoveryContract discovery;
    private final LocationService locationService;

    public OnlinePlaceDetails(List<SearchProvider> providers, ConnectorDiscoveryContract discovery, LocationService locationService) {
        this.providers = providers;
        this.discovery = discovery;
        this.locationService = locationService;
    }

    @Override
    public Observable<SearchResult> getDetails(SearchResult place) {
        final SearchProvider owner = providerOf(place.getSourcePlace());
        if (owner != null) {
            return ObservableFactory.from(owner.fetchDetailsWithReviews(place)).onErrorResumeNext(Observable.empty());
        }
        if (place.getType() != PlaceType.POI || place.getCoordinate() == null) {
            return Observable.empty();
        }
        return discovery.resolveCategory(place.getCoordinate()).toObservable()
                .flatMap(config -> match(providerOf(config.sourceForOnlineMatching), place))
                .onErrorResumeNext(Observable.empty());
    }

    private Observable<SearchResult> match(SearchProvider provider, SearchResult place) {
        if (provider == null || !provider.supportsDetails()) {
            return Observable.empty();
        }
        return ObservableFactory.from(provider.searchMatching(place, locationService.getLastLocation())
                .take(1)
                .concatMap(provider::fetchDetailsWithReviews));
    }

    private SearchProvider providerOf(FavouriteSource source) {
        for (SearchProvider provider : providers) {
            if (provider.getSource() == source) {
                return provider;
            }
        }
        return null;
    }
}
