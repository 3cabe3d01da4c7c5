package com.sysator.common.services.index;

import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.index.items.IndexedItem;

import e.f.b.k;
import e.i_2;

import io.b.d.h;
import io.b.f_2;

import org.jetbrains.annotations.NotNull;

/**
 * Turns an (item, resolver) pair into that resolver's result stream, for use inside resolveItem.
 */
final class ItemResolveFunction<T, R> implements h<T, R> {
    public static final ItemResolveFunction INSTANCE = new ItemResolveFunction();

    @Override
    public R apply(T input) {
        // The cast is unchecked; the input must be a pair of an IndexedItem and an ItemResolver.
        return (R) resolve((i_2) input);
    }

    @NotNull
    public final f_2<SearchResult> resolve(@NotNull i_2<IndexedItem, ? extends IndexService.ItemResolver> pair) {
        k.b(pair, "<name for destructuring parameter 0>");
        IndexedItem indexedItem = pair.c();
        IndexService.ItemResolver client = pair.d();
        k.a(indexedItem, "indexedItem");
        return client.resolve(indexedItem);
    }
}
