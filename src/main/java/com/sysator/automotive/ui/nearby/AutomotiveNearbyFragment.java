/*
 * Shows the area around a search result: a header with the place name and address above a pager of
 * discover and category tabs. When no result is passed in, it waits for the first location fix and
 * reverse geocodes it. If that lookup fails it uses a coordinate-only result instead, then runs
 * updateViews again. Until a result exists, the header shows an unknown-location text, the tabs
 * are hidden, and the reverse-geocoding and location-warning views are shown. The result is kept
 * in saved state, so a restored fragment reuses it.
 */
package com.sysator.automotive.ui.nearby;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.route_planner.AutomotiveLocationWarningsPresenter;
import com.sysator.cor3.api.search.results.ResultKind;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.CoordinateResult;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.TabsPagerAdapter;

import java.util.Arrays;

import rx.functions.Func1;

public class AutomotiveNearbyFragment extends BaseFragment {

  /**
   * Restored from saved state when there is one, so onCreate reads the argument only on a fresh
   * start.
   */
  @State SearchResult searchResult;
  @BindView(R.id.toolbar) AutomotiveToolbar toolbar;
  @BindView(R.id.actionbar_name_text) TextView nameText;
  @BindView(R.id.actionbar_location_text) TextView locationText;
  @BindView(R.id.tabs) TabLayout tabLayout;
  @BindView(R.id.nearby_view_pager) ViewPager nearbyViewPager;
  @BindView(R.id.fixed_content) ViewGroup fixedContent;
  @BindView(R.id.location_warnings_layout) ViewGroup locationWarningsLayout;
  @BindView(R.id.reverse_geocoding_container) View reverseGeocodingContainer;

  /**
   * Set when the fragment starts without a result. The header then shows the call-to-action text
   * instead of the place name, even after the lookup resolves.
   */
  private boolean forceCallToAction = false;
  private final SearchService geocoder = Application.getInstance().getAppComponent().searchService();
  private NearbyTab selectedTab = NearbyTab.UNDEFINED;

  @Override
  protected TrackingEvents.MessageKey getScreenType() {
    return TrackingEvents.MessageKey.NEARBY;
  }

  /** The car details' name for newArguments. */
  public static Bundle createArgs(SearchResult searchResult) {
    return newArguments(searchResult);
  }

  public static Bundle newArguments(SearchResult searchResult) {
    return newArgumentsWithTab(searchResult, NearbyTab.UNDEFINED);
  }

  public static Bundle newArgumentsWithTab(SearchResult searchResult, NearbyTab selectedTab) {
    return new com.sysator.utils.BundleBuilder.ArgumentsBuilder()
      .put("searchResult", searchResult)
      .put("tabSelect", selectedTab)
      .build();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.automotive_nearby_fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read from the arguments on every creation, restored or not; it is UNDEFINED when the caller
    // gave no tab.
    selectedTab = (NearbyTab) getArguments().getSerializable("tabSelect");
    if (savedInstanceState == null) {
      searchResult = (SearchResult) getArguments().getSerializable("searchResult");
    }
    if (searchResult == null) {
      forceCallToAction = true;
    }

    new AutomotiveLocationWarningsPresenter(this, R.id.location_warnings_layout,
      R.string.no_gps, R.string.no_gps_call_to_action);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar.setMainMenuClickListener(this::onMainMenuClick);

    updateViews(savedInstanceState);

    if (searchResult == null) {
      // first() ends the stream after one resolved result, so later location updates do not start
      // new lookups.
      locationService.observeLocation()
        .flatMap((Func1<CountryQuery, rx.Observable<SearchResult>>) this::reverseGeocode)
        .first()
        .compose(RxUtils.applySchedulers())
        .compose(bindToLifecycleOnMainThread())
        .subscribe(result -> {
          this.onResultResolved(savedInstanceState, result);
        });
    }
  }


  private void onMainMenuClick(View v) {
    requestDismiss();
  }

  /**
   * Asks for street, area, settlement or coordinate results. Any error becomes a coordinate-only
   * result, so the stream always delivers a value.
   */
  private rx.Observable<SearchResult> reverseGeocode(CountryQuery location) {
    return ObservableFactory.from(geocoder.reverseGeocode(
      location, Arrays.asList(ResultKind.STREET, ResultKind.AREA, ResultKind.SETTLEMENT, ResultKind.COORDINATE), true))
      .toObservable()
      .onErrorReturn((t) -> fallbackSearchResult(location, t));
  }

  // Used when reverse geocoding fails: a result holding only the coordinate
  private static SearchResult fallbackSearchResult(CountryQuery location, Throwable throwable) {
    return new CoordinateResult(location);
  }

  private void onResultResolved(Bundle savedInstanceState, SearchResult searchResult) {
    this.searchResult = searchResult;
    updateViews(savedInstanceState);
  }

  private void updateViews(Bundle savedInstanceState) {
    reverseGeocodingContainer.setVisibility(searchResult == null ? View.VISIBLE : View.GONE);
    locationWarningsLayout.setVisibility(searchResult == null ? View.VISIBLE : View.GONE);

    if (searchResult == null) {
      nameText.setText(getString(R.string.places_unknown_location));
      locationText.setVisibility(View.GONE);
      tabLayout.setVisibility(View.GONE);
      return;
    } else {
      tabLayout.setVisibility(isDiscoverEnabled() ? View.VISIBLE : View.GONE);
    }

    // The pager is built only once. The first call with no result returns early, so the pager is
    // built on the call that follows the lookup.
    if (nearbyViewPager.getAdapter() == null) {
      TabsPagerAdapter adapter = new TabsPagerAdapter(this);
      if (isDiscoverEnabled()) {
        adapter.addTab(AutomotiveDiscoverFragment.class, AutomotiveDiscoverFragment.newArguments(searchResult), getResources().getString(R.string.places_discover_tab));
      }
      // The categories tab is always added, so it is at index 1 when discover is on and at index 0
      // when it is off.
      adapter.addTab(AutomotiveCategoriesFragment.class, AutomotiveCategoriesFragment.newArguments(searchResult), getResources().getString(R.string.places_categories_tab));
      nearbyViewPager.setAdapter(adapter);
      tabLayout.setupWithViewPager(nearbyViewPager);

      // Select the proper tab - but only if it isn't the restored fragment and the passed tab
      // specifies the category tab
      if (adapter.getTabCount() > 1 && savedInstanceState == null && selectedTab == NearbyTab.CATEGORIES) {
        // Set the category tab (but only if there are multiple tabs)
        nearbyViewPager.setCurrentItem(1);
      }
    }

    // An empty place name or a fragment opened without a result both show the call-to-action text.
    String caption = PlaceDisplayKt.getPlaceName(searchResult);
    nameText.setText((TextUtils.isEmpty(caption) || forceCallToAction) ?
      getResources().getString(R.string.nearby_places_call_to_action) : caption);

    locationText.setVisibility(View.VISIBLE);
    locationText.setText(searchResult.getAddress());
  }

  private boolean isDiscoverEnabled() {
    // This config flag decides both whether the tab row is shown and whether the discover tab is
    // added.
    return appConfig.getBoolean(R.bool.moca_search_discover_enabled);
  }

  /**
   * Passed through the arguments; only CATEGORIES changes which tab is selected first.
   */
  public enum NearbyTab {
    UNDEFINED, SUGGESTIONS, CATEGORIES
  }
}
