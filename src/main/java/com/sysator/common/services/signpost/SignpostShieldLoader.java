/*
 * Builds the text and route shields of a signpost for a maneuver, and renders the shields as
 * bitmaps. initialize resolves a shield directory through DiskManager, clears it and then signals
 * readiness; loadRouteShield waits for that signal before asking the map to export a shield file,
 * which it decodes and deletes. getSignpostContent2 finds the RoadSign for a signpost id in the
 * current navigation state and turns its items into exit text, ordered destination names and
 * shield entries. It then loads the shields one by one and returns a copy of the content that
 * carries them.
 */
package com.sysator.common.services.signpost;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.sysator.common.services.engine.map.MapObject;
import com.sysator.navigation.lanes.Maneuver;
import com.sysator.common.services.navigation.signpost.model.SignpostContent;
import com.sysator.common.services.navigation.signpost.model.SignpostContent.ShieldInfo;
import com.sysator.common.services.storage.DiskManager;
import com.sysator.core.engine.map.RouteMapExporter;
import com.sysator.core.engine.map.RouteMapExporter.ShieldExport;
import com.sysator.core.engine.navigation.model.Instruction.Direction;
import com.sysator.navigation.lanes.RoadSign;
import com.sysator.navigation.lanes.RoadSign.ColorInfo;
import com.sysator.navigation.lanes.RoadSign.SignpostInfo;
import com.sysator.navigation.lanes.RoadSign.SignpostInfo.SignpostItemType;
import com.sysator.utils.io.FileUtils;
import com.sysator.utils.rx.ProcessorUtils;

public final class SignpostShieldLoader implements ShieldProvider {

    final private MonitorService monitorService;

    final private MapObject mapObject;

    final private DiskManager diskManager;

    /**
     * Name handed to DiskManager to resolve the shield directory; the resolved path ends up in
     * shieldsPath.
     */
    final private String cacheDirPath;

    /**
     * Null until initialize runs; loadRouteShield reads it only after observeInit completes, so
     * exports get the resolved path.
     */
    private String shieldsPath;

    /**
     * Readiness signal fed by ProcessorUtils.notifyReady; a BehaviorProcessor hands its latest
     * item to each new subscriber, so requests made after initialize can see it and earlier ones
     * wait for it.
     */
    final private BehaviorProcessor<Unit> initializedProcessor;

    public SignpostShieldLoader(@NotNull MonitorService monitorService, @NotNull MapObject mapObject, @NotNull DiskManager diskManager, @NotNull String cacheDirPath) {
        this.monitorService = monitorService;
        this.mapObject = mapObject;
        this.diskManager = diskManager;
        this.cacheDirPath = cacheDirPath;
        BehaviorProcessor<Unit> processor = BehaviorProcessor.create();
        this.initializedProcessor = processor;
    }

    @Override
    public void initialize() {
        String path = diskManager.getInternalCacheDataPath(cacheDirPath);
        shieldsPath = path;
        // This runs before the ready signal, so no export can reach shieldsPath while it is being
        // cleared.
        FileUtils.deleteFile(shieldsPath);
        ProcessorUtils.notifyReady(initializedProcessor);
    }

    private Completable observeInit() {
        // Completes on the processor's first item and fails with NoSuchElementException if the
        // processor completes without one; the item itself is dropped because only its timing
        // matters.
        Completable completable = initializedProcessor.firstOrError().ignoreElement();
        return completable;
    }


    @Override
    @NotNull
    public Single<Bitmap> loadRouteShield(final int routeId, @NotNull final String routeNumber, @NotNull final String routeShieldNumber, final int size) {
        // andThen subscribes to mapObject.getMap() only after observeInit completes, so a shield
        // asked for before initialize waits until then.
        Single<Bitmap> result = observeInit().andThen(mapObject.getMap()).map(new Function() {
            @Override
            public Object apply(Object o) {
                return toBitmap((RouteMapExporter) o);
            }

            @NotNull
            public final Bitmap toBitmap(@NotNull RouteMapExporter cor3map) {
                // A null export or a null path falls through to the RuntimeException below, which
                // the Single delivers as an error.
                ShieldExport export = cor3map.exportShield(routeId, routeNumber, routeShieldNumber, shieldsPath, size, "px");
                if (export != null) {
                    String exportedShieldUri = export.getPath();
                    if (exportedShieldUri != null) {
                        // the exported file is only kept until it has been decoded
                        try {
                            // The finally block deletes the file whether decoding returns or
                            // throws.
                            return BitmapFactory.decodeFile(exportedShieldUri);
                        } finally {
                            FileUtils.deleteFile(exportedShieldUri);
                        }
                    }
                }
                throw new RuntimeException("Unable to export shield");
            }
        });
        return result;
    }

    @Override
    @NotNull
    public Single<SignpostContent> getSignpostContent2(@NotNull final String signpostId, @NotNull final Maneuver maneuver, @Nullable final String nameFilter, final int shieldSize) {
        // The content is built first; its shields are then loaded in order.
        Single<SignpostContent> result = getSignpostContent(signpostId, maneuver, nameFilter).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                return toShields((SignpostContent) o);
            }

            @NotNull
            public final Single toShields(@NotNull final SignpostContent content) {
                // concatMapSingle loads one shield at a time and emits in input order, so the list
                // keeps the sort order chosen in getSignpostContent.
                return io.reactivex.rxkotlin.FlowableKt.toFlowable(content.getShields()).concatMapSingle(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return loadShield((ShieldInfo) o);
                    }
                }).toList().map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return withShields((List<ShieldInfo>) o);
                    }

                    @NotNull
                    public final SignpostContent withShields(@NotNull List<ShieldInfo> it) {
                        // toList gives an empty list when the content has no shields; the copy
                        // carries the loaded list.
                        return SignpostContent.copy$default(content, null, null, null, null, it, null, null, 111, null);
                    }
                });
            }

            // onErrorReturnItem returns the shield as given, so one failing export cannot fail the
            // whole content Single.
            @NotNull
            public final Single loadShield(@NotNull final ShieldInfo shield) {
                // a shield whose image can't be loaded is kept without a bitmap
                return loadRouteShield(shield.getRouteId(), shield.getRouteNumber(), shield.getRouteShieldNumber(), shieldSize).map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return withBitmap((Bitmap) o);
                    }

                    @NotNull
                    public final ShieldInfo withBitmap(@NotNull Bitmap it) {
                        // The decoded bitmap is set on a copy of the shield.
                        return ShieldInfo.copy$default(shield, 0, null, null, it, 7, null);
                    }

                }).onErrorReturnItem(shield);
            }
        });
        return result;
    }

    private Single<SignpostContent> getSignpostContent(final String signpostId, final Maneuver maneuver, final String nameFilter) {
        // The RoadSign comes from NavigationLookup applied to the current navigation state with
        // signpostId; from maneuver only the direction is used.
        Single result = monitorService.getNavigationState().flatMap(new NavigationLookup(signpostId)).map(new Function() {

            @Override
            public Object apply(Object o) {
                return toContent((RoadSign) o);
            }

            @NotNull
            public final SignpostContent toContent(@NotNull RoadSign signPostInfo) {
                String infoId = signPostInfo.getId();
                ColorInfo color = signPostInfo.getColor();
                // first item that carries the exit number
                Iterator iterator = signPostInfo.getItems().iterator();
                // Stays null when no item is an exit number, which makes exit null below.
                SignpostInfo exitNumber = null;
                while (iterator.hasNext()) {
                    SignpostInfo item = (SignpostInfo) iterator.next();
                    if (item.getType() == SignpostItemType.EXIT_NUMBER) {
                        exitNumber = item;
                        break;
                    }
                }
                String exit = exitNumber != null ? exitNumber.getText() : null;
                Collection destinations = new ArrayList();
                for (Object element : signPostInfo.getItems()) {
                    SignpostInfo item = (SignpostInfo) element;
                    // Only these four item types count as destinations; exit numbers and other
                    // types are left out.
                    if (CollectionsKt.listOf(new SignpostItemType[]{SignpostItemType.NAMED_PLACE, SignpostItemType.OTHER_DESTINATIONS, SignpostItemType.STREET_NAME, SignpostItemType.EXIT_NAME}).contains(item.getType())) {
                        destinations.add(element);
                    }
                }


                // Destinations sort ascending by priority, then row, then column, and the sort is
                // stable. Example: A(priority 1, row 2), B(priority 1, row 0), C(priority 0, row
                // 5) come out as C, B, A.
                Iterable sortedDestinations = CollectionsKt.sortedWith((List) destinations, ComparisonsKt.compareBy(SignpostMapperKey3.INSTANCE, SignpostMapperKey1.INSTANCE, SignpostMapperKey2.INSTANCE));
                Collection names = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedDestinations, 10));
                Iterator nameIterator = sortedDestinations.iterator();
                while (nameIterator.hasNext()) {
                    SignpostInfo destination = (SignpostInfo) nameIterator.next();
                    names.add(destination.getText());
                }

                String joinedDestinations;
                List nameList = (List) names;
                // No names gives an empty string, and a single name is used as it is, with no
                // newline. With two or more names, each one is followed by a newline.
                if (nameList.isEmpty()) {
                    joinedDestinations = "";
                } else if (nameList.size() == 1) {
                    joinedDestinations = (String) nameList.get(0);
                } else {
                    // the name equal to nameFilter goes first, the others follow in order
                    String matchingName = "";
                    String otherNames = "";
                    Iterator joinIterator = nameList.iterator();
                    while (joinIterator.hasNext()) {
                        String name = (String) joinIterator.next();
                        // The match ignores case, and a null nameFilter matches nothing, which
                        // keeps the sorted order. Example: Bonn, Koeln, Berlin with filter "koeln"
                        // give "Koeln\nBonn\nBerlin\n".
                        if (StringsKt.equals(name, nameFilter, true)) {
                            matchingName = name + "\n";
                        } else {
                            otherNames = otherNames + name + "\n";
                        }
                    }

                    joinedDestinations = matchingName + otherNames;
                }

                String mainDestination = joinedDestinations;
                Collection shieldItems = new ArrayList();
                for (Object element : signPostInfo.getItems()) {
                    SignpostInfo item = (SignpostInfo) element;
                    // An item of any type, destinations included, becomes a shield only when both
                    // its route shield number and its route number are non-empty.
                    if (item.getRouteShieldNumber().length() > 0 && item.getRouteNumber().length() > 0) {
                        shieldItems.add(element);
                    }
                }


                // Shields sort ascending by shield priority, then row, then column.
                Iterable sortedShieldItems = CollectionsKt.sortedWith((List) shieldItems, ComparisonsKt.compareBy(SignpostMapperKey6.INSTANCE, SignpostMapperKey1.INSTANCE, SignpostMapperKey2.INSTANCE));
                Collection shields = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedShieldItems, 10));


                for (Object element : sortedShieldItems) {
                    SignpostInfo item = (SignpostInfo) element;
                    // Each ShieldInfo starts without a bitmap; loadShield adds one when the export
                    // succeeds.
                    shields.add(new ShieldInfo(item.getRouteId(), item.getRouteNumber(), item.getRouteShieldNumber(), null, 8, null));
                }
                List shieldList = (List) shields;
                Direction direction = maneuver.getDirection();
                // nameFilter is stored on the content as well as being used to order the names.
                return new SignpostContent(infoId, color, exit, mainDestination, shieldList, direction, nameFilter);
            }


        });
        return result;
    }


}
