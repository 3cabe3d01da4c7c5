package com.sysator.common.services.index;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.geo.Cor3Coordinate;
import com.sysator.cor3.index.items.IndexCategory;
import com.sysator.cor3.index.items.IndexManager;
import com.sysator.cor3.index.items.IndexedItem;
import com.sysator.utils.rx.ProcessorUtils;

import e.f.b.k;

import io.b.d.h;
import io.b.f_2;
import io.b.x;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public final class IndexServiceImpl implements IndexService {

    private final IndexManager indexManager;
    private final Set<ItemResolver> clients;

    @Override
    @NotNull
    public x<SearchResult> resolveItem(@NotNull String indexedItemId) {
        k.b(indexedItemId, "indexedItemId");

        // Emits the item once, or fails if the lookup does not yield exactly one item.
        final f_2<IndexedItem> itemFlowable = getItem(indexedItemId).e();

        final f_2<ItemResolver> resolverLoader = io.b.j.a_2.a(clients);

        // Pairs the item with each registered resolver in registration order, giving one result
        // stream per resolver.
        final f_2<f_2<SearchResult>> results = ProcessorUtils
                .b(itemFlowable, resolverLoader)
                .g((h) ItemResolveFunction.INSTANCE);

        // concat subscribes to the resolvers one at a time, so a later resolver runs only if the
        // earlier ones complete empty; firstOrError fails when none yields a result, including
        // when no resolver is registered.
        final x<SearchResult> result = f_2.a((Publisher) results).f();

        k.a(result, "Flowable.concat(\n       \u2026\n        ).firstOrError()");

        return result;
    }
    @Override
    public void registerClient(@NotNull ItemResolver client) {
        k.b(client, "client");

        // The set already rejects duplicates, so this check only keeps add from being called.
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    @Override
    @NotNull
    public x<String> readFile(@NotNull String path) {
        k.b(path, "path");

        return this.indexManager.b(path);
    }

    @Override
    @NotNull
    public x<String> resolveFile(@NotNull String path) {
        k.b(path, "path");

        return this.indexManager.a(path);
    }

    @Override
    @NotNull
    public x<IndexCategory> openIndex(@NotNull String indexId, @Nullable List<String> indices, @Nullable JSONObject indexData, @Nullable String indexCacheKey) {
        k.b(indexId, "indexId");

        return indexManager.a(indexId, indices, indexData, indexCacheKey);
    }

    @Override
    @NotNull
    public f_2<IndexCategory> watchIndex(@NotNull String indexId) {
        k.b(indexId, "indexId");

        // The single id is wrapped in a one-element list, as the manager takes a list of indexes.
        return indexManager.a(e.a.h.a(indexId));
    }

    @Override
    @NotNull
    public f_2<IndexedItem> searchItems(@NotNull String indexId, @Nullable String name, @Nullable CountryQuery coordinate, @Nullable List<IndexCategory> indices, @Nullable List<String> maxResults) {
        k.b(indexId, "indexId");

        // A null query means no location filter.
        Cor3Coordinate cor3 = coordinate != null ? coordinate.c() : null;

        return indexManager.a(name, cor3, e.a.h.a(indexId), indices, maxResults);
    }

    @Override
    @NotNull
    public x<IndexedItem> getItem(@NotNull String indexedItemId) {
        k.b(indexedItemId, "indexedItemId");

        // singleOrError fails when the lookup emits none or more than one item.
        x<IndexedItem> result = indexManager.b(e.a.h.a(indexedItemId)).n();

        k.a(result, "cor3IndexManager.getItem\u2026dItemId)).singleOrError()");
        return result;
    }

    @Override
    @NotNull
    public x<IndexedItem> addItem(@NotNull String indexId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent) {
        k.b(indexId, "indexId");
        k.b(coordinate, "coordinate");
        k.b(data, "data");

        IndexManager indexManager = this.indexManager;
        Cor3Coordinate cor3Coordinate = coordinate.c();
        k.a(cor3Coordinate, "coordinate.toCor3()");
        return indexManager.a(indexId, category, cor3Coordinate, data, parent);
    }

    @Override
    @NotNull
    public io.b.b_2 updateItem(@NotNull String itemId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent) {

        k.b(itemId, "itemId");
        k.b(coordinate, "coordinate");
        k.b(data, "data");

        IndexManager indexManager = this.indexManager;
        Cor3Coordinate cor3Coordinate = coordinate.c();
        k.a(cor3Coordinate, "coordinate.toCor3()");
        return indexManager.b(itemId, category, cor3Coordinate, data, parent);
    }

    @Override
    @NotNull
    public io.b.b_2 deleteItem(@NotNull String identifier) {
        k.b(identifier, "identifier");

        return this.indexManager.c(identifier);
    }

    public IndexServiceImpl(@NotNull IndexManager cor3IndexManager) {
        k.b(cor3IndexManager, "cor3IndexManager");

        this.indexManager = cor3IndexManager;
        // LinkedHashSet keeps registration order, which decides which resolver resolveItem tries
        // first.
        this.clients = (new LinkedHashSet());
    }
}
