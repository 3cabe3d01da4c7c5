package com.sysator.common.services.discovery;

import android.net.Uri;
import android.text.TextUtils;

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
import java.util.List;

import io.reactivex.Flowable;

/**
 * The search server: places and the user's contacts that match a text, around a position.
 * Places come with a coordinate; contacts only with an address.
 */
public class OnlineSearchService {

    private final RequestClient client;
    private final String baseUrl;

    public OnlineSearchService(RequestClient client, String baseUrl) {
        this.client = client;
        this.baseUrl = baseUrl;
    }

    /**
     * Emits the one list the server answers.
     */
    public Flowable<List<SearchResult>> searchOnline(SearchRequest request, CountryQuery position) {
        final Uri.Builder url = Uri.parse(baseUrl).buildUpon().appendPath("search")
                .appendQueryParameter("q", request.query)
                .appendQueryParameter("types", TextUtils.join(",", request.types));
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
