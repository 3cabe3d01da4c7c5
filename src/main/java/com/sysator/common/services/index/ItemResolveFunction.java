/*
 * Adapts a Pair of indexed item and resolver into that resolver's stream of search results; it
 * serves as the mapping step of resolveItem.
 */
package com.sysator.common.services.index;

import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.index.items.IndexedItem;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class ItemResolveFunction<T, R> implements Function<T, R> {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final ItemResolveFunction INSTANCE = new ItemResolveFunction();

    @Override
    public R apply(T input) {
        // Unchecked cast: any input that is not a Pair fails here with ClassCastException.
        return (R) resolve((Pair) input);
    }

    @NotNull
    public final Flowable<SearchResult> resolve(@NotNull Pair<IndexedItem, ? extends IndexService.ItemResolver> pair) {
        Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
        IndexedItem indexedItem = pair.component1();
        IndexService.ItemResolver client = pair.component2();
        Intrinsics.checkExpressionValueIsNotNull(indexedItem, "indexedItem");
        return client.resolve(indexedItem);
    }
}
