/*
 * Lists parking places near the route's destination, found by an address search around the
 * destination's map position. The toolbar's back action closes the screen. Results fill a list
 * whose row delegate gets the navigator, distance formatter and location service from the base
 * fragment. Without a destination, no search runs and the list stays empty.
 */
package com.sysator.ui.navigation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.DividerDecoration;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.ObservableFactory;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The parking places nearest to the destination, from the map's search. A tap opens the place,
 * whose main action takes it as a stop or as the new end of the route, as the navigation asked.
 */
public class NearbyParkingFragment extends BaseFragment {

    /**
     * The search asks for at most this many results, from offset 0, so only the first page is
     * shown.
     */
    static final int MAX_RESULTS = 10;

    public SearchService searchService;
    public RouteCalculationService routeService;

    @Override
    protected int getLayoutId() {
        return R.layout.nearby_parking_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.PARKING_NEAR_DESTINATION;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Tapping the toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(clicked -> requestDismiss());
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
        // The delegate turns each result into a row and reacts to taps, using services from the
        // base fragment.
        final ListAdapter<SearchResult> adapter = new ListAdapter<>(new ResultAdapterDelegate<>(navigator, distanceFormatter, locationService));
        final RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // A 1 dp divider, converted to pixels for the screen density; at density 2 it is 2 px.
        list.addItemDecoration(new DividerDecoration(DisplayUtils.dpToPx(1f, getContext())));
        // Read once when the view is created; a later change of destination does not refresh the
        // list.
        final SearchResult destination = routeService.getDestination();
        if (destination != null) {
            // The query text comes from a string resource, so the search term follows the app's
            // language. Results are set on the main thread, the subscription ends with the
            // fragment's lifecycle, and an error is passed to the tracker, leaving the list empty.
            ObservableFactory.from(searchService.searchAddresses(destination.getMapPosition(), getString(R.string.parking_search_query), 0, MAX_RESULTS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<List<SearchResult>>bindToLifecycle())
                    .subscribe(adapter::setItems, error -> tracker.trackError(error, false));
        }
    }
}
