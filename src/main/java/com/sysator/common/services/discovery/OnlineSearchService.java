package com.sysator.common.services.discovery;

import android.net.Uri;
import android.text.TextUtils;

import com.sysator.common.search.SearchProvider;
import com.sysator.common.search.model.Place;
import com.sysator.common.search.model.SearchRequest;
import com.sysator.common.services.network.RequestBuilder;
import com.sysator.common.services.network.RequestClient;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.geo.DistanceUtil;
import com.sysator.utils.rx.ObservableFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Flowable;

/**
 * The online search: the user's contacts that match a text, from the search server, and places
 * around a position, from the place providers that answer the quick search in the position's
 * country. Places come with a coordinate; contacts only with an address.
 */
public class OnlineSearchService {

    private final RequestClient client;
    private final String baseUrl;
    private final List<SearchProvider> providers;
    private final ConnectorDiscoveryContract discovery;

    public OnlineSearchService(RequestClient client, String baseUrl, List<SearchProvider> providers, ConnectorDiscoveryContract discovery) {
        this.client = client;
        this.baseUrl = baseUrl;
        this.providers = providers;
        this.discovery = discovery;
    }

    /**
     * Emits the contacts and the places found so far, as one list, each time more arrive. A
     * provider that fails adds no places.
     */
    public Flowable<List<SearchResult>> searchOnline(SearchRequest request, CountryQuery position) {
        final Set<Place.PlaceType> serverTypes = EnumSet.copyOf(request.types);
        serverTypes.remove(Place.PlaceType.PLACE);
        final Flowable<List<SearchResult>> contacts = serverTypes.isEmpty() ? Flowable.just(Collections.<SearchResult>emptyList())
                : searchServer(request, serverTypes, position);
        final Flowable<List<SearchResult>> places = request.types.contains(Place.PlaceType.PLACE)
                ? searchProviders(request, position) : Flowable.just(Collections.<SearchResult>emptyList());
        return Flowable.combineLatest(contacts, places, (found, more) -> {
            final List<SearchResult> all = new ArrayList<>(found);
            all.addAll(more);
            return all;
        });
    }

    /**
     * The places of the providers that answer the quick search where the position is.
     */
    private Flowable<List<SearchResult>> searchProviders(SearchRequest request, CountryQuery position) {
        return ObservableFactory.toFlowable(discovery.resolveCategory(position).toObservable())
                .concatMap(config -> {
                    final List<Flowable<SearchResult>> searches = new ArrayList<>();
                    for (SearchProvider provider : providers) {
                        if (provider.isSearchEnabled() && config.suggestionSources.contains(provider.getSource())
                                && (request.sources == null || request.sources.contains(provider.getSource()))) {
                            searches.add(provider.searchPlaces(request, position).onErrorResumeNext(Flowable.<SearchResult>empty()));
                        }
                    }
                    return Flowable.merge(searches).toList().toFlowable();
                })
                .onErrorReturnItem(Collections.<SearchResult>emptyList());
    }

    private Flowable<List<SearchResult>> searchServer(SearchRequest request, Set<Place.PlaceType> types, CountryQuery position) {
        final Uri.Builder url = Uri.parse(baseUrl).buildUpon().appendPath("search")
                .appendQueryParameter("q", request.query)
                .appendQueryParameter("types", TextUtils.join(",", types));
        if (request.limit != null) {
            url.appendQueryParameter("limit", String.valueOf(request.limit));
        }
        if (position != null) {
            url.appendQueryParameter("lat", String.valueOf(position.latitude))
                    .appendQueryParameter("lon", String.valueOf(position.longitude));
        }
        return ObservableFactory.toFlowable(client.execute(RequestBuilder.forUrl(url.build().toString()))
                .map(answer -> toResults(answer, position, request))
                .toObservable());
    }

    private static List<SearchResult> toResults(JSONObject answer, CountryQuery position, SearchRequest request) {
        final List<SearchResult> results = new ArrayList<>();
        for (JSONObject item : JsonArrayUtils.toObjects(answer.optJSONArray("results"))) {
            final Place.PlaceType type = Place.PlaceType.valueOf(item.optString("type"));
            final CountryQuery location = item.has("lat") ? new CountryQuery(item.optDouble("lat"), item.optDouble("lon")) : null;
            final Float distance = location != null && position != null ? DistanceUtil.distance(position, location) : null;
            final FavouriteSource source = type == Place.PlaceType.USER ? FavouriteSource.CONTACTS : FavouriteSource.FOURSQUARE;
            // A request for some sources only leaves out the results of the others.
            if (request.sources == null || request.sources.contains(source)) {
                results.add(new Place(source, item.optString("id"), location, distance, type, item.optString("name"),
                        item.optString("address", null)));
            }
        }
        return results;
    }
}
