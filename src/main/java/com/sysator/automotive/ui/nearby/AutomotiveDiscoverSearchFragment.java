/*
 * Shows a two-column grid of search results for one discover category and lets the user filter it
 * with a toolbar search box. onCreate reads the category, the initial results and the origin
 * result from the arguments and hands them to a DiscoverSearchPresenter. That presenter reports
 * back through showResults, showStatus and showLoading. Typed text takes two paths: every change
 * is copied into the saved query at once, while a debounced copy feeds a BehaviorSubject whose
 * distinct values go to the presenter's search. The clear button pushes an empty query into that
 * subject directly.
 */
package com.sysator.automotive.ui.nearby;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveDiscoverSearchAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.model.discovery.CategoryEntry;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.Presenter;
import com.sysator.ui.common.fragments.PresenterFactory;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.SpacingItemDecoration;
import com.sysator.ui.near_by.DiscoverSearchPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutomotiveDiscoverSearchFragment extends PresenterFragment<DiscoverSearchPresenter> implements DiscoverSearchPresenter.Display {

  /**
   * Updated on every keystroke and kept in saved state, so a recreated view refills the search box
   * and seeds querySubject with the same text.
   */
  @State String query = "";
  /**
   * Decides whether the edit layout or the search button is shown, and whether the empty and
   * no-internet views may appear at all.
   */
  @State boolean isSearchBoxVisible = false;

  @BindView(R.id.toolbar) AutomotiveToolbar toolbar;
  @BindView(R.id.recycler_view) AutomotiveRecyclerView recyclerView;
  @BindView(R.id.waiting_spinner) View spinner;
  @BindView(R.id.empty_view) View noResultsContainer;
  @BindView(R.id.no_internet) View noInternetContainer;
  @BindView(R.id.search_edit_layout) View searchEditLayout;
  @BindView(R.id.search_btn) View searchButton;

  private ListAdapter<AutomotiveDiscoverSearchAdapterDelegate.Item> adapter;
  private rx.subjects.BehaviorSubject<String> querySubject;
  private CategoryEntry discoverData;
  private ArrayList<SearchResult> searchResults;
  private SearchResult originSearchResult;

  @Override
  protected TrackingEvents.MessageKey getScreenType() {
    return TrackingEvents.MessageKey.NEARBY_SUGGESTIONS_SELECTED_SECTION;
  }

  /**
   * These keys must match the ones onCreate reads back.
   */
  public static Bundle newArguments(CategoryEntry discoverData, ArrayList<SearchResult>
    searchResults, SearchResult originSearchResult) {
    return new BundleBuilder.ArgumentsBuilder()
      .put("discoverData", discoverData)
      .put("searchResults", searchResults)
      .put("originSearchResult", originSearchResult)
      .build();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.automotive_discover_search_fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    discoverData = (CategoryEntry) getArguments().getSerializable("discoverData");
    originSearchResult = (SearchResult) getArguments().getSerializable("originSearchResult");
    searchResults = (ArrayList<SearchResult>) getArguments().getSerializable("searchResults");

    // The factory's presenter takes the three fields read just above, so they have to be filled
    // before this point.
    setPresenterFactory(new PresenterFactory() {
      @Override
      protected Presenter createPresenter() {
        return newPresenter();
      }

      protected DiscoverSearchPresenter newPresenter() {
        return new DiscoverSearchPresenter(discoverData, originSearchResult, searchResults);
      }
    });

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar.setTitle(discoverData.title);
    toolbar.setMainMenuClickListener(this::onMainMenuClick);
    toolbar.setSearchBoxText(query);
    toolbar.setSearchMode(isSearchBoxVisible);

    searchEditLayout.setVisibility(isSearchBoxVisible ? View.VISIBLE : View.GONE);
    searchButton.setVisibility(isSearchBoxVisible ? View.GONE : View.VISIBLE);

    // A new adapter is built each time the view is created, replacing any from an earlier view.
    adapter = new ListAdapter<>(new AutomotiveDiscoverSearchAdapterDelegate(getContext(), imageLoader));
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Spacing of 16 dp, converted to pixels for the current display, laid out across the grid's
    // two columns.
    recyclerView.addItemDecoration(new SpacingItemDecoration(2, DisplayUtils.dpToPx(16.0F, getContext()), true));

    // Seeded with the restored query; a BehaviorSubject replays its latest value to new
    // subscribers, so the pipeline below submits that query once when it subscribes.
    querySubject = rx.subjects.BehaviorSubject.create(query);

    // This subscription has no debounce, so query holds the latest text for saving even if the
    // fragment goes away before a debounced search fires.
    com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(toolbar.getSearchBox())
      .map(AutomotiveDiscoverSearchFragment::textOf)
      .compose(this.<String>bindToLifecycle())
      .subscribe(this::setQuery);

    // Debounce waits for 1000 ms without a change, so typing "cafe" quickly gives one search for
    // "cafe" rather than four. The cast lets the subject receive the strings as an observer.
    com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(toolbar.getSearchBox()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
      .map(AutomotiveDiscoverSearchFragment::searchTextOf)
      .debounce(1000L, TimeUnit.MILLISECONDS)
      .compose(this.<String>bindToLifecycle())
      .subscribe((rx.Observer<String>) querySubject);

    // onBackpressureLatest keeps only the newest pending query. distinctUntilChanged stops a
    // repeated value from searching twice, such as the restored seed followed by the same text
    // coming through the debounced box.
    querySubject
      .onBackpressureLatest()
      .distinctUntilChanged()
      .compose(this.<String>bindToLifecycleOnMainThread())
      .subscribe(this::submitQuery);

  }

  private void onMainMenuClick(View view) {
    requestDismiss();
  }

  private static String textOf(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
    return event.text().toString();
  }

  private void setQuery(String query) {
    this.query = query;
  }

  private static String searchTextOf(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
    return event.text().toString();
  }

  private void submitQuery(String query) {
    getPresenter().search(query);
  }

  @OnClick void onShowSearchClick() {
    isSearchBoxVisible = true;
    searchEditLayout.setVisibility(View.VISIBLE);
    searchButton.setVisibility(View.GONE);
    toolbar.setSearchMode(true);
    showKeyboard(toolbar.getSearchBox());
  }

  /**
   * Sends "" straight into the subject so the presenter searches at once without waiting for the
   * debounce. The box change from setSearchBoxText reaches the debounced path later, and
   * distinctUntilChanged drops it.
   */
  @OnClick void onClearTextClick() {
    isSearchBoxVisible = false;
    query = "";
    toolbar.setSearchBoxText(query);
    querySubject.onNext((String) query);
    toolbar.setSearchMode(false);
    searchEditLayout.setVisibility(View.GONE);
    searchButton.setVisibility(View.VISIBLE);
    hideKeyboard();
  }

  @Override
  public void showStatus(DiscoverSearchPresenter.Status mode) {
    // While the search box is closed, both views stay hidden whatever the status.
    noResultsContainer.setVisibility(isSearchBoxVisible && mode == DiscoverSearchPresenter.Status.NO_RESULTS ? View.VISIBLE : View.GONE);
    noInternetContainer.setVisibility(isSearchBoxVisible && mode == DiscoverSearchPresenter.Status.NO_NET ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showResults(List<SearchResult> organizedSearchResults) {
    List<AutomotiveDiscoverSearchAdapterDelegate.Item> models = new ArrayList<>();
    for (SearchResult result: organizedSearchResults) {
      // The distance is formatted only when the result has one; otherwise the item gets null.
      String distance = result.getDistance() != null ? distanceFormatter.format(result.getDistance()) : null;
      // Foursquare results use a fixed big icon, and other sources take theirs from the provider
      // table. The boolean is true when that provider defines a background, meaning its colour
      // attribute is not 0.
      AutomotiveDiscoverSearchAdapterDelegate.Item item = new AutomotiveDiscoverSearchAdapterDelegate.Item(
        FavouriteSource.FOURSQUARE == result.getSourcePlace()
          ? R.drawable.ai_foursquare_big
          : com.sysator.ui.common.places.ProviderIconsKt.getProviderAiIcons(result.getSourcePlace()).iconRes,
        com.sysator.ui.common.places.ProviderIconsKt.getProviderAiIcons(result.getSourcePlace()).colorAttr != 0,
        result.getTitle(),
        result.getAddress(),
        result.getRating(),
        result.getRatingCount(),
        result.getSourcePlace(),
        distance,
        result.getImageUrl(),
        discoverData.color,
        view -> openResult(result, view));

      models.add(item);
    }
    adapter.setItems(models);
  }

  private void openResult(SearchResult result, View view) {
    // The clicked view is not used; the result opens on top of the current fragment.
    navigator.openResult(result, FragmentNavigation.FragmentTransactionMode.ON_TOP);
  }

  @Override
  public void showLoading(boolean active) {
    spinner.setVisibility(active ? View.VISIBLE : View.GONE);
  }
}
