/*
 * Implements the index operations mostly by forwarding to an IndexManager. Before forwarding, it
 * null-checks parameters with Kotlin Intrinsics, wraps a single index or item id in a one-element
 * list, and converts CountryQuery to Cor3Coordinate. resolveItem is the one operation with its own
 * logic: it loads the item, pairs it with the registered resolvers, and returns the first search
 * result any of them emits. The resolver set is the only mutable state and is filled through
 * registerClient.
 */
package com.sysator.common.services.index;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.geo.Cor3Coordinate;
import com.sysator.cor3.index.items.IndexCategory;
import com.sysator.cor3.index.items.IndexManager;
import com.sysator.cor3.index.items.IndexedItem;
import com.sysator.utils.rx.ProcessorUtils;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.FlowableKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public final class IndexServiceImpl implements IndexService {

    private final IndexManager indexManager;
    /**
     * Insertion-ordered set: resolvers are consulted in the order they were first registered, and
     * a resolver registered twice is kept once.
     */
    private final Set<ItemResolver> clients;

    @Override
    @NotNull
    public Single<SearchResult> resolveItem(@NotNull String indexedItemId) {
        // Intrinsics checks throw at once when a non-null parameter arrives as null, before any
        // stream is built.
        Intrinsics.checkParameterIsNotNull(indexedItemId, "indexedItemId");

        final Flowable<IndexedItem> itemFlowable = getItem(indexedItemId).toFlowable();

        // Emits the resolvers in set order; the set is read when the stream is subscribed, not
        // when this line runs.
        final Flowable<ItemResolver> resolverLoader = FlowableKt.toFlowable(clients);

        // ItemResolveFunction casts each combined element to a Pair of item and resolver and turns
        // it into that resolver's result stream.
        final Flowable<Flowable<SearchResult>> results = ProcessorUtils
                .combineLatest(itemFlowable, resolverLoader)
                .map((Function) ItemResolveFunction.INSTANCE);

        // concat subscribes to each resolver's stream only after the previous one completes, and
        // firstOrError stops at the first result. Example: with resolvers A then B, if A completes
        // empty and B emits r, the Single yields r; if none emit, it fails with
        // NoSuchElementException.
        final Single<SearchResult> result = Flowable.concat((Publisher) results).firstOrError();

        Intrinsics.checkExpressionValueIsNotNull(result, "Flowable.concat(\n       \u2026\n        ).firstOrError()");

        return result;
    }
    @Override
    public void registerClient(@NotNull ItemResolver client) {
        Intrinsics.checkParameterIsNotNull(client, "client");

        // Duplicate registrations are ignored, so each resolver is asked at most once per
        // resolveItem call.
        if (!clients.contains(client)) {
            clients.add(client);
        }
    }

    @Override
    @NotNull
    public Single<String> readFile(@NotNull String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");

        return this.indexManager.readFile(path);
    }

    @Override
    @NotNull
    public Single<String> resolveFile(@NotNull String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");

        return this.indexManager.resolveFile(path);
    }

    @Override
    @NotNull
    public Single<IndexCategory> openIndex(@NotNull String indexId, @Nullable List<String> indices, @Nullable JSONObject indexData, @Nullable String indexCacheKey) {
        Intrinsics.checkParameterIsNotNull(indexId, "indexId");

        return indexManager.openIndex(indexId, indices, indexData, indexCacheKey);
    }

    @Override
    @NotNull
    public Flowable<IndexCategory> watchIndex(@NotNull String indexId) {
        Intrinsics.checkParameterIsNotNull(indexId, "indexId");

        // The manager takes a list of index ids, so the single id is wrapped.
        return indexManager.watchIndex(CollectionsKt.listOf(indexId));
    }

    @Override
    @NotNull
    public Flowable<IndexedItem> searchItems(@NotNull String indexId, @Nullable String name, @Nullable CountryQuery coordinate, @Nullable List<IndexCategory> indices, @Nullable List<String> maxResults) {
        Intrinsics.checkParameterIsNotNull(indexId, "indexId");

        // A missing coordinate passes through as null rather than being converted.
        Cor3Coordinate cor3 = coordinate != null ? coordinate.toCor3() : null;

        return indexManager.searchItems(name, cor3, CollectionsKt.listOf(indexId), indices, maxResults);
    }

    @Override
    @NotNull
    public Single<IndexedItem> getItem(@NotNull String indexedItemId) {
        Intrinsics.checkParameterIsNotNull(indexedItemId, "indexedItemId");

        // singleOrError turns the manager's stream into one item. An id that yields nothing fails
        // with NoSuchElementException, and more than one match fails with
        // IllegalArgumentException.
        Single<IndexedItem> result = indexManager.getItems(CollectionsKt.listOf(indexedItemId)).singleOrError();

        Intrinsics.checkExpressionValueIsNotNull(result, "cor3IndexManager.getItem\u2026dItemId)).singleOrError()");
        return result;
    }

    @Override
    @NotNull
    public Single<IndexedItem> addItem(@NotNull String indexId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent) {
        Intrinsics.checkParameterIsNotNull(indexId, "indexId");
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        Intrinsics.checkParameterIsNotNull(data, "data");

        IndexManager indexManager = this.indexManager;
        Cor3Coordinate cor3Coordinate = coordinate.toCor3();
        // Throws if toCor3 returns null, so the manager never receives a null coordinate.
        Intrinsics.checkExpressionValueIsNotNull(cor3Coordinate, "coordinate.toCor3()");
        return indexManager.addItem(indexId, category, cor3Coordinate, data, parent);
    }

    @Override
    @NotNull
    public Completable updateItem(@NotNull String itemId, @Nullable IndexCategory category, @NotNull CountryQuery coordinate, @NotNull JSONObject data, @Nullable String parent) {

        Intrinsics.checkParameterIsNotNull(itemId, "itemId");
        Intrinsics.checkParameterIsNotNull(coordinate, "coordinate");
        Intrinsics.checkParameterIsNotNull(data, "data");

        IndexManager indexManager = this.indexManager;
        Cor3Coordinate cor3Coordinate = coordinate.toCor3();
        Intrinsics.checkExpressionValueIsNotNull(cor3Coordinate, "coordinate.toCor3()");
        return indexManager.updateItem(itemId, category, cor3Coordinate, data, parent);
    }

    @Override
    @NotNull
    public Completable deleteItem(@NotNull String identifier) {
        Intrinsics.checkParameterIsNotNull(identifier, "identifier");

        return this.indexManager.deleteItem(identifier);
    }

    public IndexServiceImpl(@NotNull IndexManager cor3IndexManager) {
        Intrinsics.checkParameterIsNotNull(cor3IndexManager, "cor3IndexManager");

        this.indexManager = cor3IndexManager;
        this.clients = (new LinkedHashSet());
    }
}
