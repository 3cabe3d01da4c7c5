package com.sysator.common.services.discovery;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.sysator.common.model.discovery.CategoryEntry;
import com.sysator.common.search.SearchProvider;
import com.sysator.common.search.model.Place;
import com.sysator.common.search.model.SearchRequest;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.rx.ObservableFactory;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Flowable;

/**
 * The search beyond the maps: the user's contacts with an address that match a text, from the
 * device's contacts, and places around a position, from the place providers that answer the quick
 * search in the position's country. Places come with a coordinate; contacts only with an address.
 */
public class OnlineSearchService {

    private final Context context;
    private final List<SearchProvider> providers;
    private final ConnectorDiscoveryContract discovery;

    public OnlineSearchService(Context context, List<SearchProvider> providers, ConnectorDiscoveryContract discovery) {
        this.context = context;
        this.providers = providers;
        this.discovery = discovery;
    }

    /**
     * Emits the contacts and the places found so far, as one list, each time more arrive. A
     * provider that fails adds no places.
     */
    public Flowable<List<SearchResult>> searchOnline(SearchRequest request, CountryQuery position) {
        final Flowable<List<SearchResult>> contacts = request.types.contains(Place.PlaceType.USER)
                && (request.sources == null || request.sources.contains(FavouriteSource.CONTACTS))
                ? Flowable.fromCallable(() -> searchContacts(request)) : Flowable.just(Collections.<SearchResult>emptyList());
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
                    return Flowable.merge(searches).scan(Collections.<SearchResult>emptyList(), (found, result) -> {
                        final List<SearchResult> more = new ArrayList<>(found);
                        more.add(result);
                        return more;
                    });
                })
                .onErrorReturnItem(Collections.<SearchResult>emptyList());
    }

    /**
     * The places of a discover category around a position, from the category's provider through
     * its own search address; fails when the provider cannot be reached.
     */
    public Flowable<List<SearchResult>> searchCategory(CategoryEntry entry, CountryQuery position) {
        final SearchRequest request = new SearchRequest.SearchRequestBuilder()
                .setLocation(position)
                .setSources(Collections.singleton(entry.source))
                .setCustomUrl(entry.uri, Collections.singletonMap(entry.variableName, entry.values))
                .build();
        final List<Flowable<SearchResult>> searches = new ArrayList<>();
        for (SearchProvider provider : providers) {
            if (provider.getSource() == entry.source) {
                searches.add(provider.searchCustom(request, position));
            }
        }
        return Flowable.merge(searches).toList().toFlowable();
    }

    /**
     * The contacts whose name or address holds every word of the query, as many as the request
     * allows; none without the permission to read them.
     */
    private List<SearchResult> searchContacts(SearchRequest request) {
        final List<SearchResult> results = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return results;
        }
        final String[] columns = {ContactsContract.CommonDataKinds.StructuredPostal._ID,
                ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                columns, null, null, ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext() && (request.limit == null || results.size() < request.limit)) {
                final String name = cursor.getString(1);
                final String address = cursor.getString(2);
                if (address != null && matches(request.query, name + " " + address)) {
                    results.add(new Place(FavouriteSource.CONTACTS, "contact-" + cursor.getLong(0), null, null,
                            Place.PlaceType.USER, name, address));
                }
            }
        }
        return results;
    }

    /**
     * Whether the text holds every word of the query, whatever their case and accents.
     */
    private static boolean matches(String query, String text) {
        final String normalized = normalize(text);
        for (String word : normalize(query == null ? "" : query).split("\\s+")) {
            if (!normalized.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
