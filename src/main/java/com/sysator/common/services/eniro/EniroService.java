/*
 * Queries a directory server and turns its JSON answer into places. search builds a request
 * address under baseUrl's search path with the text, the type name, the limit and, when present,
 * the category and a coordinate. It then runs the request through the RequestClient and maps the
 * answer with toResponse. The point the query is sent with is also the point each result's
 * distance is measured from.
 */
package com.sysator.common.services.eniro;

import android.net.Uri;

import com.sysator.common.search.model.Place;
import com.sysator.common.services.network.RequestBuilder;
import com.sysator.common.services.network.RequestClient;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.geo.DistanceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Single;

/**
 * The directory search server: businesses whose names or trades match a text, near a position.
 */
public class EniroService {

    /**
     * The constant's name is sent as the type parameter.
     */
    public enum SearchType {
        YELLOW_PAGES
    }

    /**
     * What the server answered.
     */
    public static class SearchResponse {
        public final List<SearchResult> results;

        SearchResponse(List<SearchResult> results) {
            this.results = results;
        }
    }

    private final RequestClient client;
    private final String baseUrl;

    public EniroService(RequestClient client, String baseUrl) {
        this.client = client;
        this.baseUrl = baseUrl;
    }

    /**
     * Searches the directory around the position; the area, when given, is where distances are
     * measured from instead. The category narrows the search to one trade.
     */
    public Single<SearchResponse> search(String query, CountryQuery position, CountryQuery area, SearchType type, int maxResults, String category) {
        // The area wins over the position; with both null no lat or lon is sent and every distance
        // comes back null.
        final CountryQuery from = area != null ? area : position;
        // Uri.Builder encodes each parameter value, so a text such as "car repair" is sent
        // escaped.
        final Uri.Builder url = Uri.parse(baseUrl).buildUpon().appendPath("search")
                .appendQueryParameter("q", query)
                .appendQueryParameter("type", type.name())
                .appendQueryParameter("limit", String.valueOf(maxResults));
        if (category != null) {
            url.appendQueryParameter("category", category);
        }
        if (from != null) {
            url.appendQueryParameter("lat", String.valueOf(from.latitude))
                    .appendQueryParameter("lon", String.valueOf(from.longitude));
        }
        // The same point is handed on, so distances are measured from where the server was asked
        // to search.
        return client.execute(RequestBuilder.forUrl(url.build().toString())).map(answer -> toResponse(answer, from));
    }

    private static SearchResponse toResponse(JSONObject answer, CountryQuery from) {
        final List<SearchResult> results = new ArrayList<>();
        for (JSONObject item : JsonArrayUtils.toObjects(answer.optJSONArray("results"))) {
            // With org.json, a missing lat or lon reads as NaN, which then goes into the
            // coordinate and the distance.
            final CountryQuery location = new CountryQuery(item.optDouble("lat"), item.optDouble("lon"));
            // Every place is marked with source UNKNOWN; the null fallback keeps a missing address
            // null.
            results.add(new Place(FavouriteSource.UNKNOWN, item.optString("id"), location,
                    from != null ? DistanceUtil.distance(from, location) : null, Place.PlaceType.PLACE,
                    item.optString("name"), item.optString("address", null)));
        }
        return new SearchResponse(results);
    }
}
