/*
 * Stores opened places as items of a file-backed index and reads them back as QuickSearchItems.
 * Every method goes through the cached index Single, so the file is opened on first use and shared
 * after that. Each item's JSON data holds a dedup key, the place's fields, a time that orders the
 * list and a removed flag. remove sets the flag, then clear deletes flagged items or
 * restoreRemoved unsets it, while getRecents hides flagged ones.
 */
package com.sysator.common.services.recents;

import android.util.Log;

import com.sysator.common.services.index.IndexService;
import com.sysator.common.services.navigation.NavigationService;
import com.sysator.common.services.records.RecordRepository;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.PlaceResult;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchItem;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.storage.DiskManager;
import com.sysator.cor3.index.items.IndexCategory;
import com.sysator.cor3.index.items.IndexedItem;
import com.sysator.utils.geo.DistanceUtil;
import com.sysator.utils.rx.ObservableFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import kotlin.Pair;
import rx.Completable;
import rx.Observable;

/**
 * The places the user opened, newest first, kept in an index of their own so they outlive the
 * app. Removed recents are only marked until the removal is made final or taken back.
 */
public class RecentsService implements NavigationService, RecordRepository {

    private final IndexService indexService;
    /**
     * The index's id and category, as the IndexService calls need them; cache runs the open once
     * on first subscription and replays its result, a failure included, to later callers.
     */
    private final Single<Pair<String, IndexCategory>> index;

    public RecentsService(final IndexService indexService, DiskManager diskManager) {
        this.indexService = indexService;
        final String path = diskManager.getPath("recents") + "/recents.db";
        // An index that cannot be read is replaced by a new one.
        this.index = indexService.readFile(path)
                .flatMap(id -> indexService.watchIndex(id).firstOrError().map(category -> new Pair<>(id, category)))
                .onErrorResumeNext(error -> indexService.resolveFile(path)
                        .flatMap(id -> indexService.openIndex(id, null, null, null).map(category -> new Pair<>(id, category))))
                .cache();
    }

    /**
     * The recents whose fields contain the name (all without one), newest first, with their
     * distance from the position.
     */
    public Observable<QuickSearchItem> getRecents(final String name, final CountryQuery position) {
        // The comparator takes b before a, so times 200 and 100 give 200 first; an item without a
        // time counts as 0 and goes last. toSortedList waits for the whole search before emitting.
        return ObservableFactory.from(items(name)
                .filter(item -> !item.getData().optBoolean("removed"))
                .toSortedList((a, b) -> Long.compare(b.getData().optLong("time"), a.getData().optLong("time")))
                .flattenAsFlowable(list -> list)
                .map(item -> toRecent(item, position)));
    }

    /**
     * Records the opened place as the newest recent; a place opened before moves to the top.
     */
    public Completable add(SearchResult opened) {
        // A recent opened again is recorded by the place it wraps, not by the QuickSearchItem
        // itself.
        final SearchResult result = opened instanceof SearchItem ? ((SearchItem) opened).getResult() : opened;
        // The key joins source value and original id, so source S with id 42 gives S:42, and the
        // same place from two sources stays two recents.
        final String key = result.getOriginalIdSource().value + ":" + result.getOriginalId();
        final JSONObject data = new JSONObject();
        try {
            data.put("key", key)
                    .put("original_id", result.getOriginalId())
                    .put("source", result.getOriginalIdSource().value)
                    .put("kind", result.getType().value)
                    .put("name", result.getTitle())
                    .put("subtitle", result.getSubtitle())
                    .put("address", result.getAddress())
                    .put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // A failure while building the data fails the Completable rather than throwing at the
            // caller.
            return Completable.error(e);
        }
        // Only items whose key equals this one exactly are deleted; deleting before addItem leaves
        // one item per place, with the new time and no removed flag.
        return ObservableFactory.from(index.flatMapCompletable(store -> indexService
                .searchItems(store.getFirst(), key, null, null, Collections.singletonList("key"))
                .filter(item -> key.equals(item.getData().optString("key")))
                .flatMapCompletable(item -> indexService.deleteItem(item.getId()))
                .andThen(indexService.addItem(store.getFirst(), store.getSecond(), result.getCoordinate(), data, null))
                .ignoreElement()));
    }

    /**
     * Marks the recents as removed: they no longer show, until clear or restoreRemoved.
     */
    public Completable remove(List<QuickSearchItem> recents) {
        // concatMapCompletable marks the recents one at a time in list order; each id is the index
        // item's id, as set in toRecent.
        return ObservableFactory.from(Flowable.fromIterable(recents)
                .concatMapCompletable(recent -> indexService.getItem(recent.getId())
                        .flatMapCompletable(item -> mark(item, true))));
    }

    /**
     * Makes the pending removals final.
     */
    public Completable clear() {
        // Searches everything with a null name and deletes only the flagged items.
        return ObservableFactory.from(items(null)
                .filter(item -> item.getData().optBoolean("removed"))
                .concatMapCompletable(item -> indexService.deleteItem(item.getId())));
    }

    /**
     * Takes back the pending removals.
     */
    public Completable restoreRemoved() {
        return ObservableFactory.from(items(null)
                .filter(item -> item.getData().optBoolean("removed"))
                .concatMapCompletable(item -> mark(item, false)));
    }

    private Flowable<IndexedItem> items(String name) {
        return index.flatMapPublisher(opened -> indexService.searchItems(opened.getFirst(), name, null, null, null));
    }

    /**
     * Parsing a copy of the data leaves the item's own JSONObject as it was; updateItem rewrites
     * the whole item, so the stored position and the index's category are passed back unchanged.
     */
    private io.reactivex.Completable mark(IndexedItem item, boolean removed) throws JSONException {
        final JSONObject data = new JSONObject(item.getData().toString()).put("removed", removed);
        final CountryQuery coordinate = new CountryQuery(item.getPosition().getLatitude(), item.getPosition().getLongitude());
        return index.flatMapCompletable(opened -> indexService.updateItem(item.getId(), opened.getSecond(), coordinate, data, null));
    }

    private static QuickSearchItem toRecent(IndexedItem item, CountryQuery position) {
        final JSONObject data = item.getData();
        final CountryQuery coordinate = new CountryQuery(item.getPosition().getLatitude(), item.getPosition().getLongitude());
        // Without a position, the distance stays null.
        final Float distance = position != null ? DistanceUtil.distance(position, coordinate) : null;
        final String originalId = data.optString("original_id");
        final FavouriteSource source = FavouriteSource.fromValue(data.optString("source"));
        // optString with a null fallback keeps absent fields null instead of empty.
        final String name = data.optString("name", null);
        final String subtitle = data.optString("subtitle", null);
        final PlaceResult result = new PlaceResult(originalId, source, coordinate, coordinate, distance, subtitle, name, name,
                data.optString("address", null), null, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList(), originalId, source, name, subtitle, null,
                PlaceType.fromValue(data.optString("kind")), null, false);
        return new QuickSearchItem(item.getId(), result);
    }

    /**
     * A place the user went to see is remembered among the recents.
     */
    @Override
    public void markVisited(SearchResult place) {
        // The Completable is subscribed here and a failure is only logged, so the caller never
        // learns of it.
        add(place).subscribe(() -> { }, error -> Log.w("RecentsService", "The place was not remembered", error));
    }
}
