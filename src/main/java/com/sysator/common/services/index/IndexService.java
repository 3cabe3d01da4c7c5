package com.sysator.common.services.index;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.index.items.IndexCategory;
import com.sysator.cor3.index.items.IndexedItem;

import io.b.f_2;
import io.b.x;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Reactive access to indexed items, plus resolvers that turn an indexed item into a search result.
 */
public interface IndexService {

    @NotNull
    x<IndexCategory> openIndex(@NotNull String indexId, @Nullable List<String> indices, @Nullable JSONObject indexData, @Nullable String indexCacheKey);

    @NotNull
    io.b.b_2 deleteItem(@NotNull String identifier);

    @NotNull
    x<IndexedItem> addItem(@NotNull String indexId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent);

    @NotNull
    x<IndexedItem> getItem(@NotNull String indexedItemId);

    @NotNull
    io.b.b_2 updateItem(@NotNull String itemId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent);

    /**
     * Emits zero or more matches; all filters except indexId are optional.
     */
    @NotNull
    f_2<IndexedItem> searchItems(@NotNull String indexId, @Nullable String name, @Nullable CountryQuery coordinate, @Nullable List<IndexCategory> indices, @Nullable List<String> maxResults);

    @NotNull
    x<String> readFile(@NotNull String path);

    @NotNull
    x<String> resolveFile(@NotNull String path);

    @NotNull
    f_2<IndexCategory> watchIndex(@NotNull String indexId);

    /**
     * Produces the first result from the registered resolvers, in the order they were registered.
     */
    @NotNull
    x<SearchResult> resolveItem(@NotNull String indexedItemId);

    /**
     * Registering the same resolver twice has no effect.
     */
    void registerClient(@NotNull ItemResolver client);

    interface ItemResolver {
        @NotNull
        f_2<SearchResult> resolve(@NotNull IndexedItem item);
    }
}
