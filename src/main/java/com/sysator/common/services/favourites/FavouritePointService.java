/*
 * Keeps the user's favourite places, including one home and one work point, as items of an index
 * reached through IndexService, and exposes lookup, search, add or update, soft delete, restore
 * and purge as Rx streams. loadFavoritesDb must run first: it opens or creates the index, stores
 * its id and main category, and then signals initProcessor, which most index queries wait on
 * before they run. Points become index items through toJsonObject and come back as FavoriteItem
 * through createPoint, which also works out a distance when a reference coordinate is given.
 * Deletion is soft: an item is stored again with is_deleted set, and every search keeps only items
 * whose flag matches the one requested.
 */
package com.sysator.common.services.favourites;

import com.sysator.common.base.optional.OptionalValue;
import com.sysator.common.services.index.IndexService;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.storage.DiskManager;
import com.sysator.cor3.index.items.IndexCategory;
import com.sysator.cor3.index.items.IndexedItem;
import com.sysator.settings.BooleanSetting;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.geo.DistanceUtil;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.ProcessorUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.rxkotlin.FlowableKt;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public final class FavouritePointService implements FavouritePointProvider {

    public static final Companion companion;
    /**
     * Free-text fields searched by searchFavourites, removeAllFavourites and
     * restoreDeletedFavourites; searchByOriginalName narrows this to original_name alone.
     */
    private static final List<String> searchFields;
    /**
     * Null until loadFavoritesDb succeeds; query chains read it only after initProcessor has
     * emitted, so they see the loaded value.
     */
    private String indexId;
    /**
     * Category reported when the index was opened; new and updated items are written under it, and
     * searchByIndexId drops items from any other category.
     */
    private IndexCategory mainCategory;
    private final IndexService indexManager;
    private final MapObject mapObject;
    private final DiskManager diskManager;
    private final BooleanSetting settingsFavouritesLayerVisible;
    /**
     * Readiness gate: BehaviorProcessor replays its last value, so firstOrError on a later
     * subscriber completes at once after loading, while an error pushed into it makes every
     * waiting query fail.
     */
    private final BehaviorProcessor<Unit> initProcessor;
    private final ApiClient logger;

    static {
        companion = new Companion();
        searchFields = Arrays.asList("name", "original_name", "description", "address",
                "detailed_address");
    }

    @NotNull
    @Override
    public FavouriteSource getSource() {
        return FavouriteSource.HISTORY;
    }

    /**
     * Tries to open an existing database file first and creates a new index only if that yields
     * nothing; on success it publishes the index, signals readiness, optionally shows the map
     * layer and runs a sync task.
     */
    @Override
    public void loadFavoritesDb() {
        final String path = this.diskManager.getPath("favorites");
        String dbPath = path + "/favorites.db";

        final File file = new File(dbPath);
        Flowable loadedIndex;
        // The read result is used as an index id whose category is then watched, giving an (id,
        // category) pair.
        loadedIndex = this.indexManager.readFile(dbPath).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return this.openIndexFor((String) value);
            }

            public final Single openIndexFor(@NotNull final String indexId) {
                // watchIndex must emit exactly one category here; none or several is an error,
                // which deletes the file below.
                return FavouritePointService.this.indexManager.watchIndex(indexId).singleOrError().map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return this.categoryPair((IndexCategory) value);
                    }

                    @NotNull
                    public final Pair<String, IndexCategory> categoryPair(@NotNull IndexCategory indexCategory) {
                        return TuplesKt.to(indexId, indexCategory);
                    }
                });
            }
        }).toFlowable().doOnError(new Consumer() {
            @Override
            public void accept(Object value) {
                this.deleteDbFile((Throwable) value);
            }

            // A database that fails to load is discarded so it can be recreated
            public final void deleteDbFile(Throwable error) {
                file.delete();
            }
        });
        // Errors from the read branch pass through ignoreErrors before the concat below, which
        // subscribes to the creating branch only after this one has completed.
        loadedIndex = ProcessorUtils.ignoreErrors(loadedIndex);
        // Creating branch: the resolved path is opened as an index with no extra options, again
        // producing an (id, category) pair.
        Flowable createdIndex = this.indexManager.resolveFile(dbPath).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return this.openIndexFor((String) value);
            }

            public final Single openIndexFor(@NotNull final String indexId) {
                return FavouritePointService.this.indexManager.openIndex(indexId, null, null, null).map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return this.categoryPair((IndexCategory) value);
                    }

                    @NotNull
                    public final Pair<String, IndexCategory> categoryPair(@NotNull IndexCategory indexCategory) {
                        return TuplesKt.to(indexId, indexCategory);
                    }
                });
            }
        }).toFlowable();
        // concat with firstOrError takes the first pair and cancels the rest, so an existing index
        // wins; if both branches end empty, firstOrError fails and the error consumer runs.
        Flowable.concat((Publisher) loadedIndex, (Publisher) createdIndex).firstOrError().doOnSuccess(new Consumer() {
            @Override
            public void accept(Object value) {
                this.applyLoaded((Pair) value);
            }

            public final void applyLoaded(Pair<String, IndexCategory> result) {
                String resultIndexId = result.component1();
                IndexCategory resultMainCategory = result.component2();
                // Both fields are set before notifyReady so that queries released by the gate see
                // the loaded index id and category.
                FavouritePointService.this.indexId = resultIndexId;
                FavouritePointService.this.mainCategory = resultMainCategory;
                ProcessorUtils.notifyReady((FlowableProcessor) FavouritePointService.this.initProcessor);
                // The favourites background is applied only when the layer setting is currently
                // true; later changes to the setting are not observed here.
                if (((Boolean) FavouritePointService.this.settingsFavouritesLayerVisible.get()).booleanValue()) {
                    FavouritePointService.this.setFavouriteBackground();
                }

                // The sync task runs synchronously inside the success callback; its failures are
                // only reported, so loading still counts as successful.
                try {
                    (new FavouritesSyncTask((FavouritePointProvider) FavouritePointService.this, FavouritePointService.this.diskManager)).run();
                } catch (Throwable error) {
                    FavouritePointService.this.logger.report(error);
                }

            }
        }).subscribe(new Consumer() {
            // Nothing to do on success, since all work happens in doOnSuccess.
            @Override
            public void accept(Object value) {
            }
        }, new Consumer() {
            @Override
            public void accept(Object value) {
                FavouritePointService.this.logger.report((Throwable) value);
                // Waiting queries fail instead of hanging when the index could not be opened.
                if (!FavouritePointService.this.initProcessor.hasValue()) {
                    FavouritePointService.this.initProcessor.onError((Throwable) value);
                }
            }
        });
    }

    @NotNull
    @Override
    public Flowable<FavoriteItem> getHomeAndWorkPoints(boolean createIfMissing, @Nullable CountryQuery coordinate) {
        // Each inner stream emits at most one point, so the result has zero to two items, and with
        // createIfMissing one placeholder stands in for each missing point; merge gives no fixed
        // order between home and work.
        Flowable merged = Flowable.merge((Publisher) getHomeWorkPoint(true, createIfMissing, coordinate), (Publisher) getHomeWorkPoint(false, createIfMissing, coordinate));
        return merged;
    }

    @NotNull
    @Override
    public Single<FavoriteItem> getHomePoint() {
        // When no home point is stored, the inner stream is empty and this Single fails with
        // NoSuchElementException instead of returning a placeholder.
        Single<FavoriteItem> single = getHomeWorkPoint(true, false, null).singleOrError();
        return single;
    }

    @NotNull
    @Override
    public Single<FavoriteItem> getWorkPoint() {
        Single<FavoriteItem> single = getHomeWorkPoint(false, false, null).singleOrError();
        return single;
    }

    @NotNull
    @Override
    public Flowable<FavoriteItem> searchFavourites(@Nullable String name, @Nullable CountryQuery coordinate, boolean includeHomeOrWork) {
        // Searches all categories for non-deleted points by name; includeHomeOrWork decides
        // whether home and work points appear.
        return search(name, coordinate, null, searchFields, includeHomeOrWork, false);
    }

    /**
     * Finds items whose "type" field matches the PointType name, for example "HOME", keeping only
     * those whose deleted flag equals the one given.
     */
    private final Flowable<FavoriteItem> searchByType(final List<IndexCategory> categories, final FavoriteItem.PointType type, final CountryQuery coordinate, final boolean deleted) {
        Flowable results = this.initProcessor.firstOrError().flatMapPublisher(new Function() {
            @Override
            public Object apply(Object value) {
                return this.searchIndexed((Unit) value);
            }

            public final Flowable searchIndexed(@NotNull Unit it) {
                // The type name is the text query and "type" the only field searched, so the match
                // depends on how the index matches that text.
                return FavouritePointService.this.indexManager.searchItems(FavouritePointService.this.indexId, type.name(), null, categories, Collections.singletonList("type")).map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return toFavourite((IndexedItem) value);
                    }

                    @NotNull
                    public final FavoriteItem toFavourite(@NotNull IndexedItem indexedItem) {
                        return FavouritePointService.this.toPoint(indexedItem, coordinate);
                    }
                }).filter(new Predicate<FavoriteItem>() {
                    @Override
                    public final boolean test(@NotNull FavoriteItem it) {
                        return it.isDeleted() == deleted;
                    }
                });
            }
        });
        return ProcessorUtils.wrap(results);
    }

    /**
     * Emits the first non-deleted point of the given kind; when there is none it emits a
     * placeholder if createIfMissing is set, and otherwise nothing, because mapNotNull drops the
     * null result.
     */
    private final Flowable<FavoriteItem> getHomeWorkPoint(final boolean home, final boolean createIfMissing, final CountryQuery coordinate) {
        final FavoriteItem.PointType type = home ? FavoriteItem.PointType.HOME : FavoriteItem.PointType.WORK;
        // firstOrError keeps a single match; the optional built from it carries absence to
        // resolveOptional instead of ending the chain.
        Flowable<FavoriteItem> firstPoint = this.searchByType(null, type, coordinate, false).firstOrError().toFlowable();
        return ProcessorUtils.mapNotNull(ProcessorUtils.toOptional(firstPoint), (Function1) (new Function1<OptionalValue<FavoriteItem>, FavoriteItem>() {
            @Override
            public FavoriteItem invoke(OptionalValue<FavoriteItem> p1) {
                return this.resolveOptional(p1);
            }

            @Nullable
            public final FavoriteItem resolveOptional(@NotNull OptionalValue<FavoriteItem> it) {
                FavoriteItem point;
                if (it.isPresent()) {
                    point = it.get();
                } else if (createIfMissing) {
                    // No stored point yet: build a placeholder of the requested type
                    String pointId = home ? "HomePoint" : "WorkPoint";
                    JSONObject data = new JSONObject();
                    try {
                        data.put("type", type.name());
                        data.put("name", type.name());
                    } catch (JSONException e) {
                        // put only fails on invalid values, and the keys and names here are fixed,
                        // so this wrap would only surface a JSON library failure.
                        throw new RuntimeException(e);
                    }
                    // The placeholder has no latitude or longitude, so its coordinate and distance
                    // are null, and addOrUpdatePoint refuses to store it until a coordinate is
                    // set.
                    point = FavouritePointService.this.createPoint(pointId, data, null, null, coordinate, null);
                } else {
                    point = null;
                }

                return point;
            }
        }));
    }

    /**
     * General index search behind the public search methods; name and coordinate go to the index,
     * and results are filtered by deleted flag and, unless includeHomeOrWork is set, stripped of
     * home and work points.
     */
    private final Flowable<FavoriteItem> search(final String name, final CountryQuery coordinate, final List<IndexCategory> categories, final List<String> searchFields, final boolean includeHomeOrWork, final boolean deleted) {
        Flowable results = this.initProcessor.firstOrError().flatMapPublisher(new Function() {
            @Override
            public Object apply(Object value) {
                return this.searchIndexed((Unit) value);
            }

            public final Flowable searchIndexed(@NotNull Unit it) {
                return FavouritePointService.this.indexManager.searchItems(FavouritePointService.this.indexId, name, coordinate, categories, searchFields).map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return toFavourite((IndexedItem) value);
                    }

                    @NotNull
                    public final FavoriteItem toFavourite(@NotNull IndexedItem indexedItem) {
                        return FavouritePointService.this.toPoint(indexedItem, coordinate);
                    }
                }).filter(new Predicate<FavoriteItem>() {
                    @Override
                    public final boolean test(@NotNull FavoriteItem it) {
                        // Exact match on the flag: with deleted true, as removeAllFavourites and
                        // restoreDeletedFavourites pass, only soft-deleted points get through.
                        return it.isDeleted() == deleted;
                    }
                }).filter(new Predicate<FavoriteItem>() {
                    @Override
                    public final boolean test(@NotNull FavoriteItem it) {
                        return includeHomeOrWork || !it.isHomeOrWork();
                    }
                });
            }
        });
        return ProcessorUtils.wrap(results);
    }

    /**
     * Loads one item by index id and emits it only if it belongs to mainCategory and its deleted
     * flag matches; no reference coordinate is passed, so no distance is computed.
     */
    private final Flowable<FavoriteItem> searchByIndexId(final String id, final boolean deleted) {
        Flowable results = this.initProcessor.firstOrError().flatMapPublisher(new Function() {
            @Override
            public Object apply(Object value) {
                return this.searchIndexed((Unit) value);
            }

            public final Flowable searchIndexed(@NotNull Unit it) {
                return FavouritePointService.this.indexManager.getItem(id).toFlowable().filter(new Predicate<IndexedItem>() {
                    @Override
                    public final boolean test(@NotNull IndexedItem item) {
                        // The item's fourth component is compared with the main category id;
                        // Objects.equals gives a plain mismatch when either side is null.
                        String categoryId = item.component4();
                        return Objects.equals(FavouritePointService.this.mainCategory.getId(), categoryId);
                    }
                }).map(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return toFavourite((IndexedItem) value);
                    }

                    @NotNull
                    public final FavoriteItem toFavourite(@NotNull IndexedItem indexedItem) {
                        return FavouritePointService.this.toPoint(indexedItem, null);
                    }
                }).filter(new Predicate<FavoriteItem>() {
                    @Override
                    public final boolean test(@NotNull FavoriteItem it) {
                        return it.isDeleted() == deleted;
                    }
                });
            }
        });
        return results;
    }

    /**
     * Builds a point from an index item; a non-null reference coordinate lets createPoint compute
     * the distance to it.
     */
    private final FavoriteItem toPoint(IndexedItem item, CountryQuery actualFavouriteCoordinate) {
        return this.createPoint(item.getId(), item.getData(), item.getPosition().getLatitude(), item.getPosition().getLongitude(), actualFavouriteCoordinate, null);
    }

    /**
     * Builds a point from an index item with a distance already known, such as the distance
     * carried by the point just added.
     */
    private final FavoriteItem toPointWithDistance(IndexedItem item, Float distanceToCenter) {
        return this.createPoint(item.getId(), item.getData(), item.getPosition().getLatitude(), item.getPosition().getLongitude(), null, distanceToCenter);
    }

    /**
     * A distance given by the caller wins; otherwise one is computed only when both the item's and
     * the reference coordinate exist. For example, lat 1.0, lon 2.0, a reference coordinate and a
     * null distance give DistanceUtil.distance between the two, while a null lat gives no
     * coordinate and no distance.
     */
    private final FavoriteItem createPoint(String indexId, JSONObject data, Float lat, Float lon, CountryQuery actualFavouriteCoordinate, Float distanceToCenter) {
        CountryQuery favouriteCoordinate = null;
        if (lat != null && lon != null) {
            float latitude = lat.floatValue();
            float longitude = lon.floatValue();
            favouriteCoordinate = new CountryQuery(latitude, longitude);
        }

        Float finalDistanceToCenter;
        if (distanceToCenter == null && favouriteCoordinate != null && actualFavouriteCoordinate != null) {
            finalDistanceToCenter = Float.valueOf(DistanceUtil.distance(favouriteCoordinate, actualFavouriteCoordinate));
        } else {
            finalDistanceToCenter = distanceToCenter;
        }

        // Text fields default to null when their key is missing, matching toJsonObject, where
        // org.json's put with a null value leaves the key out.
        String originalId = data.optString("original_id", null);
        FavouriteSource originalIdSource = FavouriteSource.fromValue(data.optString("original_id_source"));
        String typeName = data.optString("type");
        // data must carry "type" equal to a PointType constant name; a missing key yields an empty
        // string, and valueOf then throws IllegalArgumentException.
        FavoriteItem.PointType type = FavoriteItem.PointType.valueOf(typeName);
        String originalName = data.optString("original_name", null);
        String name = data.optString("name", null);
        String parentName = data.optString("parent_name", null);
        String address = data.optString("address", null);
        String detailedAddress = data.optString("detailed_address", null);
        String description = data.optString("description", null);
        List<String> telephones = JsonArrayUtils.toStrings(data.optJSONArray("telephones"));
        List<String> websites = JsonArrayUtils.toStrings(data.optJSONArray("websites"));
        List<String> emails = JsonArrayUtils.toStrings(data.optJSONArray("emails"));
        PlaceType category = PlaceType.fromValue(data.optString("category"));
        String poiCategory = data.optString("poi_category", null);
        // Items written without the flag read back as not deleted.
        boolean deleted = data.optBoolean("is_deleted", false);
        return new FavoriteItem(indexId, originalId, originalIdSource, type, favouriteCoordinate, finalDistanceToCenter, originalName, name, parentName, address, detailedAddress, description, telephones, websites, emails, category, poiCategory, deleted);
    }

    @NotNull
    @Override
    public Completable removeFavouritePoints(@NotNull final List<? extends FavoriteItem> favouritePointList) {
        // Waits for readiness, then soft-deletes each point by removing its index item and storing
        // it again with the deleted flag set; flatMapSingle may run several points at once.
        Completable removal = this.initProcessor.firstOrError().ignoreElement().andThen((CompletableSource) FlowableKt.toFlowable((Iterable) favouritePointList).flatMapSingle(new Function() {
            @Override
            public Object apply(Object value) {
                return deleteOne((FavoriteItem) value);
            }

            // Points are kept in the index with the deleted flag set, so they can be restored
            public final Single deleteOne(@NotNull FavoriteItem favouritePoint) {
                Completable removeItem = FavouritePointService.this.indexManager.deleteItem(favouritePoint.getId());
                FavoriteItem deletedPoint = favouritePoint.setDeleted(true);
                // Because the item was just removed, addOrUpdatePoint normally finds no
                // non-deleted match and takes its add path; a point without a coordinate fails the
                // Completable after its item was already removed.
                return removeItem.andThen((SingleSource) FavouritePointService.this.addOrUpdatePoint(deletedPoint));
            }
        }).ignoreElements());
        return removal;
    }

    @NotNull
    @Override
    public Completable removeAllFavourites() {
        // Permanently removes only points already soft-deleted, home and work included, by
        // selecting deleted items with no name and deleting each from the index.
        Completable removal = this.search(null, null, null, searchFields, true, true).flatMapCompletable(new Function() {
            @Override
            public Object apply(Object value) {
                return this.removeOne((FavoriteItem) value);
            }

            @NotNull
            public final Completable removeOne(@NotNull FavoriteItem it) {
                return FavouritePointService.this.indexManager.deleteItem(it.getId());
            }
        });
        return removal;
    }

    @NotNull
    @Override
    public Completable restoreDeletedFavourites() {
        // Selects every soft-deleted point and, for each one, removes the stored item and stores
        // it again with the deleted flag cleared.
        Completable restore = search(null, null, null, searchFields, true, true)
                .flatMapSingle(new Function() {
                    @Override
                    public Object apply(Object value) {
                        return this.restoreOne((FavoriteItem) value);
                    }

                    public final Single restoreOne(@NotNull FavoriteItem favouritePoint) {
                        Completable removeItem = indexManager.deleteItem(favouritePoint.getId());
                        FavoriteItem restoredPoint = favouritePoint.setDeleted(false);
                        return removeItem.andThen((SingleSource) addOrUpdatePoint(restoredPoint));
                    }
                }).ignoreElements();
        return restore;
    }

    @NotNull
    @Override
    public Single<FavoriteItem> addOrUpdatePoint(@NotNull final FavoriteItem point) {
        Single result;
        if (point.getCoordinate() == null) {
            result = Single.error((Throwable) (new RuntimeException("Unable to insert point without coordinates")));
        } else {
            Flowable<FavoriteItem> existingPointFlowable;
            if (point.isHomeOrWork()) {
                existingPointFlowable = this.getHomeWorkPoint(point.isHome(), false, null);
            } else {
                String pointId = point.getId();
                existingPointFlowable = this.searchByIndexId(pointId, false);
            }

            // Only the first existing match is used; it is wrapped as an optional so that no match
            // reaches upsert as an absent value.
            Flowable<FavoriteItem> firstExisting = existingPointFlowable.firstOrError().toFlowable();
            result = ProcessorUtils.toOptional(firstExisting).singleOrError().flatMap(new Function() {
                @Override
                public Object apply(Object value) {
                    return this.upsert((OptionalValue) value);
                }

                public final Single upsert(@NotNull OptionalValue optionalExistingPoint) {
                    // Tag passed with the item to the index: for example a work point gives
                    // "favourite_work" and a normal point gives "favourite_star".
                    String typeTag;
                    if (point.isHomeOrWork()) {
                        typeTag = point.isHome() ? "favourite_home" : "favourite_work";
                    } else {
                        typeTag = "favourite_star";
                    }

                    final FavoriteItem existingPoint = (FavoriteItem) optionalExistingPoint.orNull();
                    Single upserted;
                    if (existingPoint == null) {
                        IndexService indexService = FavouritePointService.this.indexManager;
                        String currentIndexId = FavouritePointService.this.indexId;
                        IndexCategory category = FavouritePointService.this.mainCategory;
                        CountryQuery coordinate = point.getCoordinate();
                        // Add path: the new item goes under mainCategory, and the result is
                        // rebuilt from the stored item while keeping the caller's distance.
                        upserted = indexService.addItem(currentIndexId, category, coordinate, FavouritePointService.this.toJsonObject(point), typeTag).map(new Function() {
                            @Override
                            public Object apply(Object value) {
                                return toFavourite((IndexedItem) value);
                            }

                            @NotNull
                            public final FavoriteItem toFavourite(@NotNull IndexedItem indexedItem) {
                                return FavouritePointService.this.toPointWithDistance(indexedItem, point.getDistance());
                            }
                        });
                    } else {
                        IndexService indexService = FavouritePointService.this.indexManager;
                        String existingId = existingPoint.getId();
                        IndexCategory category = FavouritePointService.this.mainCategory;
                        CountryQuery coordinate = point.getCoordinate();
                        // Update path: the stored item keeps its id, and the result is built from
                        // the caller's point under that id instead of being read back from the
                        // index.
                        upserted = indexService.updateItem(existingId, category, coordinate, FavouritePointService.this.toJsonObject(point), typeTag).toSingle(new Callable() {
                            @Override
                            public Object call() {
                                return buildUpdated();
                            }

                            @NotNull
                            public final FavoriteItem buildUpdated() {
                                return FavouritePointService.this.toFavouritePointFromSearch((SearchResult) point, point.getPointType(), existingPoint.getId(), point.isDeleted());
                            }
                        });
                    }

                    return upserted;
                }
            });
        }

        return result;
    }

    /**
     * Writes the keys that createPoint reads back, so both methods must change together when a
     * field is added or renamed.
     */
    private final JSONObject toJsonObject(FavoriteItem point) {
        JSONObject data = new JSONObject();

        try {
            data.put("original_name", point.getOriginalName());
            data.put("original_id", point.getOriginalId());
            data.put("name", point.getName());
            data.put("parent_name", point.getParentName());
            data.put("original_id_source", point.getOriginalIdSource().value);
            data.put("description", point.getDescription());
            data.put("address", point.getAddress());
            data.put("detailed_address", point.getDetailedAddress());
            data.put("telephones", JsonArrayUtils.toJsonArray(point.getPhones()));
            data.put("websites", JsonArrayUtils.toJsonArray(point.getWebsites()));
            data.put("emails", JsonArrayUtils.toJsonArray(point.getEmails()));
            data.put("type", point.getPointType().name());
            data.put("is_deleted", point.isDeleted());
            data.put("category", point.getType().value);
            data.put("poi_category", point.getPoiCategory());
        } catch (JSONException ignored) {
        }

        return data;
    }

    private final void setFavouriteBackground() {
        // Uses indexId, so it must only run after loading has set it, as applyLoaded does; the
        // numeric and name arguments go to the map unchanged.
        this.mapObject.setBackground(this.indexId, 254, "favourite_background", null);
    }

    @NotNull
    @Override
    public Single<FavoriteItem> getHomeFavouriteForSearch(@NotNull SearchResult searchResult) {
        return this.getFavouriteForSearch(searchResult, true);
    }

    @NotNull
    @Override
    public Single<FavoriteItem> getWorkFavouriteForSearch(@NotNull SearchResult searchResult) {
        return this.getFavouriteForSearch(searchResult, false);
    }

    /**
     * Turns a search result into this service's home or work point under the fixed id "HomePoint"
     * or "WorkPoint", not deleted, and stores it; addOrUpdatePoint then replaces any stored point
     * of that kind.
     */
    private final Single<FavoriteItem> getFavouriteForSearch(final SearchResult searchResult, final boolean home) {
        Single stored = this.getFavouritePointForSearchResult(searchResult).map(new Function() {
            @Override
            public Object apply(Object value) {
                return convert((FavoriteItem) value);
            }

            @NotNull
            public final FavoriteItem convert(@NotNull FavoriteItem it) {
                FavoriteItem.PointType type = home ? FavoriteItem.PointType.HOME : FavoriteItem.PointType.WORK;
                return FavouritePointService.this.toFavouritePointFromSearch((SearchResult) it, type, home ? "HomePoint" : "WorkPoint", false);
            }
        }).flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return this.store((FavoriteItem) value);
            }

            @NotNull
            public final Single store(@NotNull FavoriteItem it) {
                return FavouritePointService.this.addOrUpdatePoint(it);
            }
        });
        return stored;
    }

    @NotNull
    @Override
    public Single<FavoriteItem> getFavouritePointForSearchResult(@NotNull SearchResult searchResult) {
        Single result;
        if (searchResult instanceof FavoriteItem) {
            result = Single.just(searchResult);
        } else {
            // Prefer a stored favourite matching the result, else wrap the result itself
            Publisher matches = (Publisher) this.searchByOriginalName(searchResult);
            FavoriteItem.PointType type = FavoriteItem.PointType.NORMAL;
            String resultId = searchResult.getId();
            // concat subscribes to the fallback only after the match stream has completed empty,
            // and firstOrError takes whichever point arrives first.
            result = Flowable.concat(matches, (Publisher) Flowable.just(this.toFavouritePointFromSearch(searchResult, type, resultId, false))).firstOrError();
        }

        return result;
    }

    private final FavoriteItem toFavouritePointFromSearch(SearchResult source, FavoriteItem.PointType type, String indexId, boolean deleted) {
        return new FavoriteItem(indexId, source.getOriginalId(), source.getOriginalIdSource(), type, source.getCoordinate(), source.getDistance(), source.getOriginalName(), source.getName(), source.getParentName(), source.getAddress(), source.getDetailedAddress(), source.getDescription(), source.getPhones(), source.getWebsites(), source.getEmails(), source.getType(), source.getPoiCategory(), deleted);
    }

    @NotNull
    @Override
    public Flowable<FavoriteItem> searchByOriginalName(@NotNull final SearchResult searchResult) {
        // Searches only the original_name field with the result's original name, home and work
        // included and deleted points excluded.
        Flowable<FavoriteItem> matches = this.search(searchResult.getOriginalName(), searchResult.getCoordinate(), null, Collections.singletonList("original_name"), true, false);
        Flowable nearestMatch = matches.toList().flatMapPublisher(new Function() {
            @Override
            public Object apply(Object value) {
                return this.nearest((List) value);
            }

            // Picks the closest candidate, accepted only within a distance of 5
            @NotNull
            public final Flowable<FavoriteItem> nearest(@NotNull List<FavoriteItem> candidates) {
                FavoriteItem nearestPoint = null;
                float nearestDistance = Float.MAX_VALUE;
                // Keeps the strictly closest candidate, so on a tie the earlier one stays; for
                // example distances 3 and 7 pick the first point, while a single candidate at 7
                // gives an empty stream.
                for (FavoriteItem candidate : candidates) {
                    CountryQuery searchCoordinate = searchResult.getCoordinate();
                    CountryQuery candidateCoordinate = candidate.getCoordinate();
                    float distance = DistanceUtil.distance(searchCoordinate, candidateCoordinate);
                    if (distance < nearestDistance) {
                        nearestPoint = candidate;
                        nearestDistance = distance;
                    }
                }
                // The null check covers an empty candidate list, where nearestDistance stays at
                // Float.MAX_VALUE.
                return nearestPoint != null && nearestDistance <= 5 ? Flowable.just(nearestPoint) : Flowable.<FavoriteItem>empty();
            }
        });
        return nearestMatch;
    }

    @NotNull
    @Override
    public Single<FavoriteItem> findByOriginalId(@NotNull SearchResult searchResult) {
        Single result;
        if (searchResult instanceof FavoriteItem) {
            result = Single.just(searchResult);
        } else {
            String originalId = searchResult.getOriginalId();
            if (originalId != null) {
                Single found = this.findByIndexIdFlow(originalId);
                if (found != null) {
                    result = found;
                    return result;
                }
            }

            result = Single.error((Throwable) (new RuntimeException("No original id")));
        }

        return result;
    }

    /**
     * Waits for readiness, then resolves the id through the index; the item must be a
     * FavoriteItem, or cast fails with ClassCastException, and exactly one item must come back, or
     * singleOrError fails.
     */
    private final Single<FavoriteItem> findByIndexIdFlow(final String id) {
        Single found = this.initProcessor.firstOrError().flatMap(new Function() {
            @Override
            public Object apply(Object value) {
                return this.lookup((Unit) value);
            }

            public final Single lookup(@NotNull Unit it) {
                Flowable items = FavouritePointService.this.indexManager.resolveItem(id).toFlowable();
                Flowable favourites = items.cast(FavoriteItem.class);
                return favourites.singleOrError();
            }
        });
        return found;
    }

    @NotNull
    @Override
    public Flowable<SearchResult> emptySearch(@NotNull SearchResult searchResult) {
        // Always completes empty, whatever result is passed in.
        Flowable<SearchResult> empty = Flowable.empty();
        return empty;
    }

    /**
     * The processor exists before loadFavoritesDb can run, so queries made earlier simply wait on
     * the gate.
     */
    public FavouritePointService(@NotNull final IndexService indexManager, @NotNull MapObject mapObject, @NotNull final DiskManager diskManager, @NotNull BooleanSetting settingsFavouritesLayerVisible) {
        this.indexManager = indexManager;
        this.mapObject = mapObject;
        this.diskManager = diskManager;
        this.settingsFavouritesLayerVisible = settingsFavouritesLayerVisible;
        BehaviorProcessor<Unit> processor = BehaviorProcessor.create();
        this.initProcessor = processor;
        ApiClient appLogger = LogBuilder.forClass((Object) this).build();
        this.logger = appLogger;
        // Registers a resolver with the index service that turns an indexed item into a
        // FavoriteItem with no reference coordinate, so no distance is computed for it.
        indexManager.registerClient((IndexService.ItemResolver) new IndexService.ItemResolver() {
            @NotNull
            @Override
            public Flowable<SearchResult> resolve(@NotNull IndexedItem indexItem) {
                Flowable<SearchResult> favouritePoint = Flowable.<SearchResult>just(FavouritePointService.this.toPoint(indexItem, (CountryQuery) null));
                return favouritePoint;
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
