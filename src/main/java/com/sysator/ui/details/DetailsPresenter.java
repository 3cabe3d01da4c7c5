/*
 * Drives a place details screen by keeping the current favourite entry and the latest DetailsState
 * in two BehaviorSubjects that survive recreation and feeding their values to the attached
 * DetailsView. onCreate wires the long-lived streams: the details state goes to render, location
 * fixes become distance text, and the loaded place details, optional street crossings and
 * favourite changes combine into each new DetailsState. The public methods handle user actions and
 * read the subjects' current values. onStart shows the place marker and onStop clears the map.
 */
package com.sysator.ui.details;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.actions.EmailSharer;
import com.sysator.common.services.Comparators;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.advertisement.AdsTracker;
import com.sysator.common.services.analytics.Tracker;
import com.sysator.common.services.details.LocationProvider;
import com.sysator.common.services.engine.map.MapMode;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult;
import com.sysator.common.services.cor3.search.data_model.Cor3StreetSearchResult;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.format.DistanceFormatter;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.navigation.NavigationService;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.places.RouteEvent;
import com.sysator.common.services.search2.SearchItem;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.sharing.ShareHelper;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.utils.geo.DistanceUtil;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;
import com.sysator.utils.rx.StateSerializer;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class DetailsPresenter
extends BasePresenter<DetailsPresenter.DetailsView> {

    @Inject
    LocationProvider locationService;
    @Inject
    LocationService mapService;
    @Inject
    HomeWorkSettings appMode;
    @Inject
    DistanceFormatter distanceFormatter;
    @Inject
    NavigationService navigationService;
    @Inject
    FavouritePointProvider favouriteService;
    @Inject
    EmailSharer emailSharer;
    @Inject
    MapObject mapView;
    @Inject
    AdsTracker adsTracker;
    @Inject
    RouteCalculationService routeHolder;
    @Inject
    SearchService routePlanner;
    @Inject
    ResourceHelper settings;
    @Inject
    ShareHelper shareHelper;
    public Tracker tracker;

    /**
     * Holds the favourite entry for the place, or null when it is not a favourite; StateSerializer
     * keeps it across recreation.
     */
    @State(StateSerializer.class)
    BehaviorSubject<FavoriteItem> favouriteSubject = BehaviorSubject.create();
    /**
     * Holds the latest state from updateState; share returns early while it is still empty.
     */
    @State(StateSerializer.class)
    BehaviorSubject<DetailsState> detailsStateSubject = BehaviorSubject.create();

    private final boolean showFavourite;
    private final SearchResult place;

    public DetailsPresenter(SearchResult place, boolean showFavourite) {
        this.place = place;
        this.showFavourite = showFavourite;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Because the subject replays its latest value, a restored state is rendered again without
        // being rebuilt.
        detailsStateSubject
                .compose(RxUtils.mainThread())
                .compose(untilDestroyed())
                .compose(deliverLatestCache())
                .subscribe(split(DetailsView::render), errorHandler());

        if (showFavourite) {
            navigationService.markVisited(place);
        }

        // The first distinctUntilChanged skips repeated fixes; the second skips fixes whose
        // distance formats to the same text, so showDistance is not called with unchanged text.
        mapService.observeLocation()
                .distinctUntilChanged()
                .map(this::distanceTo)
                .map(this::formatDistance)
                .distinctUntilChanged()
                .compose(untilDestroyed())
                .compose(deliverLatestCache())
                .subscribe(split(DetailsView::showDistance), errorHandler());

        // Looks up the saved favourite off the main thread and pushes it through setFavourite. In
        // the combined stream below, the details side starts with the place itself and the
        // favourite side starts with null, so the first DetailsState is built without waiting for
        // either lookup.
        ObservableFactory.from(favouriteService.searchByOriginalName(place))
                .compose(untilDestroyed())
                .subscribeOn(Schedulers.io())
                .subscribe(this::setFavourite);

        // re-emit the details whenever the favourite state changes
        Observable.combineLatest(locationService.getDetails(place)
                        .startWith(place)
                        .switchMap(this::loadStreetDetails),
                favouriteSubject.distinctUntilChanged().startWith((FavoriteItem) null),
                (details, favourite) -> details)
                .compose(untilDestroyed())
                .subscribe(this::updateState);
    }

    private Float distanceTo(CountryQuery location) {
        return DistanceUtil.distance(place.getCoordinate(), location);
    }

    private String formatDistance(Float distance) {
        return distanceFormatter.format(distance);
    }

    /**
     * A STREET place that resolves to a street result first yields a state with no crossings, then
     * one with the crossings found from the last known location. Any other place yields one state
     * with no crossings. It runs under switchMap, so newer details drop a search still running.
     */
    private Observable<DetailsState> loadStreetDetails(SearchResult place) {
        if (place.getType() == PlaceType.STREET && findStreet(place) != null) {
            Cor3StreetSearchResult street = findStreet(place);
            routePlanner.flush();
            // last() keeps only the final list the search emits; sortList runs in doOnNext before
            // map, so buildState gets the list already sorted by distance.
            return ObservableFactory.from(routePlanner.searchCrossings(mapService.getLastLocation(), street, ""))
                    .last()
                    .doOnNext(DetailsPresenter::sortList)
                    .map(routePoints -> buildState(place, routePoints))
                    .compose(RxUtils.applySchedulers())
                    .startWith(createDetailsState(place, Collections.emptyList()))
                    .distinctUntilChanged();
        } else {
            return Observable.just(createDetailsState(place, Collections.emptyList()));
        }
    }

    private static void sortList(List<Cor3CrossingSearchResult> routePoints) {
        Collections.sort(routePoints, Comparators.byDistance());
    }

    private DetailsState buildState(SearchResult place, List<Cor3CrossingSearchResult> routePoints) {
        return createDetailsState(place, routePoints);
    }

    private void updateState(DetailsState state) {
        detailsStateSubject.onNext(state);
    }

    private DetailsState createDetailsState(SearchResult place, List<Cor3CrossingSearchResult> routePoints) {
        // Uses the loaded place as owner only when its owner is the very same object as the
        // opening place's (reference comparison), otherwise the opening place. For the first
        // emission both are the opening place, so it is its own owner.
        SearchResult owner = this.place.getOwnerPlace() == place.getOwnerPlace() ? place : this.place;
        return new DetailsState(this.place, place, owner, routePoints);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        resetMapMarkers();
        mapView.setMode(MapMode.DEFAULT);
    }

    @Override
    protected void onTakeView(DetailsView view) {
        super.onTakeView(view);

        // Attaching a view in DESTINATION mode starts the ENTER_ROUTE_PLANNER ads event;
        // onPrimaryAction completes it on its selecting path.
        if (appMode.getType() == HomeWorkSettings.HomeWorkType.DESTINATION) {
            adsTracker.onActionStarted(AdsTracker.AdsEvent.ENTER_ROUTE_PLANNER);
        }
    }

    public void setFavourite(FavoriteItem value) {
        favouriteSubject.onNext(value);
    }

    /**
     * In CHOOSE_STOP mode, when a destination is set and lies less than 1.0 from this place by
     * DistanceUtil, only the view is closed; nothing is selected or cleared.
     */
    public void onPrimaryAction() {
        if (appMode.getType() == HomeWorkSettings.HomeWorkType.CHOOSE_STOP &&
            routeHolder.getDestination() != null &&
            DistanceUtil.distance( place.getMapPosition(), routeHolder.getDestination().getMapPosition()) < 1.0F) {
            // the place coincides with the current destination: just close the details screen
            DetailsView view = getView();
            if (view != null) {
                view.close();
            }
            return;
        }
        if (appMode.getType() == HomeWorkSettings.HomeWorkType.DESTINATION) {
            adsTracker.onActionCompleted(AdsTracker.AdsEvent.ENTER_ROUTE_PLANNER);
        }

        mapView.clear();
        appMode.select(place);
    }

    /**
     * Returns null for null input and for any result that is neither a street nor a SearchItem,
     * which sends loadStreetDetails down its plain path.
     */
    private Cor3StreetSearchResult findStreet(SearchResult place) {
        if (place == null) return null;
        if (place instanceof Cor3StreetSearchResult)
            return (Cor3StreetSearchResult) place;
        // unwrap search items to their underlying result
        if (place instanceof SearchItem)
            return findStreet(((SearchItem) place).getResult());
        return null;
    }

    public boolean isFavourite() {
        return favouriteSubject.getValue() != null;
    }

    /**
     * The amenity case shrinks the caller's rect in place by expand on each side, e.g. 0,0,100,200
     * with expand 10 becomes 10,10,90,190.
     */
    public void highlightOnMap(Rect screenRect, boolean amenityClicked, int expand) {
        if (amenityClicked && !TextUtils.isEmpty(place.getAmenityId())) {
            screenRect.inset(expand, expand);
            mapView.zoomToAmenity(place.getAmenityId(), screenRect, 0.5F);
        } else {
            mapView.zoomToPlace(place, screenRect, 0.77F, null);
        }
    }

    private void resetMapMarkers() {
        mapView.clear();
        mapView.showMarker(place);
    }

    /**
     * Shares the place from the latest DetailsState, the loaded one, by email. If link creation
     * fails, a fixed link string is used. SHARE_DETAILS is completed only after the email Single
     * succeeds, since errors are dropped.
     */
    public void share(String email) {
        DetailsState state = detailsStateSubject.getValue();
        if (state == null) {
            return;
        }
        SearchResult place = state.getPlace();
        adsTracker.onActionStarted(AdsTracker.AdsEvent.SHARE_DETAILS);

        shareHelper.createShareLink(Application.getInstance(), getFavouriteTitle(place), place)
                .onErrorReturn(DetailsPresenter::getShareLink)
                .map(link -> getShareText(place, link))
                .flatMap((Func1<String, Single<Void>>) text -> sendShareEmail(email, text))
                .subscribe(this::onShareDone, error -> { });
    }

    private static String getShareLink(Throwable ignored) {
        return Application.getInstance().getString(R.string.moca_share_details_link);
    }

    private String getShareText(SearchResult place, String link) {
        return Application.getInstance().getString(R.string.details_share_text_plain, getFavouriteTitle(place), place.getDisplayName(), place.getCoordinate().format(), link);
    }

    private Single<Void> sendShareEmail(String email, String text) {
        return emailSharer.sendEmail(
                email,
                Application.getInstance().getString(R.string.details_share_email_subject),
                text);
    }

    private void onShareDone(Void x) {
        adsTracker.onActionCompleted(AdsTracker.AdsEvent.SHARE_DETAILS);
    }

    /**
     * Adding passes only the first favourite point found to showCreateFavourite and leaves the
     * subject unchanged. Removing runs the second call only after the first completes, via
     * andThen, and clears the subject only on completion, so the state stays as it was after an
     * error.
     */
    public void toggleFavourite() {
        FavoriteItem currentFavorite = favouriteSubject.getValue();

        // add to favorites
        if (currentFavorite == null) {
            ObservableFactory.from(favouriteService.getFavouritePointForSearchResult(place))
                    .toObservable()
                    .compose(RxUtils.applySchedulers())
                    .compose(untilDestroyed())
                    .compose(deliverFirst())
                    .subscribe(split(DetailsView::showCreateFavourite));

            // remove from favorites
        } else {
            ObservableFactory.from(favouriteService.removeFavouritePoints(Collections.singletonList(currentFavorite)))
                    .andThen(ObservableFactory.from(favouriteService.removeAllFavourites()))
                    .toObservable()
                    .compose(RxUtils.applySchedulers())
                    .compose(untilDestroyed())
                    .subscribe(result -> { }, error -> { }, this::clearFavourite);
        }
    }

    private void clearFavourite() {
        setFavourite(null);
    }

    /**
     * Prefers the favourite entry's title over the given result's.
     */
    public String getFavouriteTitle(SearchResult result) {
        FavoriteItem favourite = favouriteSubject.getValue();
        return PlaceDisplayKt.getDisplayTitle(favourite != null ? favourite : result);
    }

    /**
     * Tracks the event and then hands its target to emailSharer; event types other than Navigate,
     * Simulate and Preview are ignored.
     */
    public void handleRouteEvent(SearchResult result, RouteEvent event) {
        if (event instanceof RouteEvent.Navigate) {
            tracker.trackNavigate();
            emailSharer.navigate(((RouteEvent.Navigate) event).getTarget(), null, result);
        } else if (event instanceof RouteEvent.Simulate) {
            tracker.trackSimulate();
            emailSharer.simulate(((RouteEvent.Simulate) event).getTarget(), result);
        } else if (event instanceof RouteEvent.Preview) {
            tracker.trackPreview();
            emailSharer.preview(((RouteEvent.Preview) event).getTarget(), result);
        }
    }

    public interface DetailsView {
        void showCreateFavourite(FavoriteItem item);
        void render(DetailsState state);
        void showDistance(String text);
        void close();
        void showPlace(SearchResult destination);
        void showSameStopError();
    }
}
