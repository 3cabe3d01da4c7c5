/*
 * The place comes from the "origin" argument. Without one, the first location fix is reverse
 * geocoded on the io scheduler, and the answer becomes the place; if geocoding fails, the bare
 * position does. updateViews draws the header from whatever is known, and once a place exists it
 * attaches the categories child fragment for it. While no place is known, the reverse geocoding
 * container is shown and the name line reads unknown location.
 */
package com.sysator.ui.near_by;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search2.CoordinateResult;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.api.search.results.ResultKind;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.ObservableFactory;

import java.util.Arrays;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The nearby hub: the place's name and address, or the device's position found by reverse
 * geocoding when no place is given, above the POI categories around it.
 */
public class NearByFragment extends BaseFragment {

    /**
     * Null until a place is given or found.
     */
    private SearchResult searchResult;

    /**
     * Set when no place was given: the name line then invites to the places near the user.
     */
    private boolean forceCallToAction;

    private TextView nameText;
    private TextView locationText;
    private View reverseGeocodingContainer;

    public static Bundle createArguments(SearchResult origin) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("origin", origin)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.near_by_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.NEARBY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "origin" key gives null here, which makes onViewCreated start reverse
        // geocoding.
        searchResult = (SearchResult) getArguments().getSerializable("origin");
        // Set before geocoding fills searchResult, so it stays true afterwards and the name line
        // keeps the call to action even for a found street.
        forceCallToAction = searchResult == null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.places_nearby_header);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> requestDismiss());
        nameText = view.findViewById(R.id.actionbar_name_text);
        locationText = view.findViewById(R.id.actionbar_location_text);
        reverseGeocodingContainer = view.findViewById(R.id.reverse_geocoding_container);
        // The first drawing runs at once, so the unknown-location state shows before any fix
        // arrives.
        updateViews();

        // Without a place, the first position found is named by reverse geocoding.
        if (searchResult == null) {
            // first() takes one fix only. The work is bound to the fragment's lifecycle by
            // bindToLifecycleOnMainThread.
            locationService.observeLocation()
                    .first()
                    .flatMap(this::reverseGeocode)
                    .compose(bindToLifecycleOnMainThread())
                    .subscribe(this::onResultResolved);
        }
    }

    private Observable<SearchResult> reverseGeocode(CountryQuery position) {
        // Only streets, areas, settlements and coordinates are asked for as results.
        return ObservableFactory.from(Application.getInstance().getAppComponent().searchService().reverseGeocode(position,
                Arrays.asList(ResultKind.STREET, ResultKind.AREA, ResultKind.SETTLEMENT, ResultKind.COORDINATE), true))
                .toObservable()
                .subscribeOn(Schedulers.io())
                // Where no address is known, the position itself is the place.
                .onErrorReturn(error -> new CoordinateResult(position));
    }

    private void onResultResolved(SearchResult searchResult) {
        // Drawing again now that a place exists also adds the categories around it.
        this.searchResult = searchResult;
        updateViews();
    }

    private void updateViews() {
        // Visible only while the place is unknown.
        reverseGeocodingContainer.setVisibility(searchResult == null ? View.VISIBLE : View.GONE);
        if (searchResult == null) {
            nameText.setText(R.string.places_unknown_location);
            locationText.setVisibility(View.GONE);
            return;
        }
        // The categories are added once; after a recreation the restored ones stay.
        if (getChildFragmentManager().findFragmentById(R.id.categories_container) == null) {
            final CategoriesFragment categories = new CategoriesFragment();
            // The categories screen is given the place, so its search is centred there.
            categories.setArguments(CategoriesFragment.createArguments(searchResult));
            getChildFragmentManager().beginTransaction().add(R.id.categories_container, categories).commitNow();
        }
        final String caption = PlaceDisplayKt.getPlaceName(searchResult);
        // Example: a given place named "Town Hall" shows that name. A place with an empty name, or
        // a position found by geocoding, shows the call to action. The address goes on the line
        // below.
        nameText.setText(TextUtils.isEmpty(caption) || forceCallToAction ? getString(R.string.nearby_places_call_to_action) : caption);
        locationText.setVisibility(View.VISIBLE);
        locationText.setText(searchResult.getAddress());
    }
}
