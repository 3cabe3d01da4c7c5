/*
 * Declares the operations on item indexes. They cover opening and watching an index; adding,
 * reading, updating, deleting and searching located items; reading or resolving files by path; and
 * turning an item into a search result through registered resolvers. Single-result operations
 * return a Single or Completable, and streams return a Flowable.
 */
package com.sysator.common.services.index;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.index.items.IndexCategory;
import com.sysator.cor3.index.items.IndexedItem;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public interface IndexService {

    @NotNull
    Single<IndexCategory> openIndex(@NotNull String indexId, @Nullable List<String> indices, @Nullable JSONObject indexData, @Nullable String indexCacheKey);

    @NotNull
    Completable deleteItem(@NotNull String identifier);

    @NotNull
    Single<IndexedItem> addItem(@NotNull String indexId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent);

    @NotNull
    Single<IndexedItem> getItem(@NotNull String indexedItemId);

    @NotNull
    Completable updateItem(@NotNull String itemId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent);

    @NotNull
    Flowable<IndexedItem> searchItems(@NotNull String indexId, @Nullable String name, @Nullable CountryQuery coordinate, @Nullable List<IndexCategory> indices, @Nullable List<String> maxResults);

    @NotNull
    Single<String> readFile(@NotNull String path);

    @NotNull
    Single<String> resolveFile(@NotNull String path);

    @NotNull
    Flowable<IndexCategory> watchIndex(@NotNull String indexId);

    @NotNull
    Single<SearchResult> resolveItem(@NotNull String indexedItemId);

    /**
     * Registered resolvers are the sources that resolveItem consults to turn an indexed item into
     * a search result.
     */
    void registerClient(@NotNull ItemResolver client);

    /**
     * Maps one indexed item to a stream of search results for resolveItem to draw from.
     */
    interface ItemResolver {
        @NotNull
        Flowable<SearchResult> resolve(@NotNull IndexedItem item);
    }
}
