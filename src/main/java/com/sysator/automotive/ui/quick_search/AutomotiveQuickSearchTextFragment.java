package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.common.base.Result;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.TabsPagerAdapter;
import com.sysator.ui.quick_search.QuickSearchTextPresenter;
import com.sysator.ui.quick_search.SearchHistoryItem;

import java.util.Collections;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The car's text search: the phone's search runs on the query that the parent screen types, and
 * its results show in one tab per category. Without a query it shows the call to search, and a
 * search that finds nothing says so.
 */
@RequiresPresenter(QuickSearchTextPresenter.class)
public class AutomotiveQuickSearchTextFragment extends PresenterFragment<QuickSearchTextPresenter>
        implements QuickSearchTextPresenter.ResultsCallback, SearchHistoryItem,
        AutomotiveQuickSearchTextTabFragment.ResultsProvider {

    private static final int[] TAB_TITLES = {R.string.search_section_addresses, R.string.search_section_places,
            R.string.search_section_online_places, R.string.search_section_favourites, R.string.search_section_people,
            R.string.search_section_other};

    TabLayout tabLayout;
    View emptyStateContainer;
    AutomotiveEmptyStateView emptyStateView;
    ViewPager viewPager;

    /**
     * The results of the last search, null while there is no query.
     */
    private final BehaviorSubject<SearchResults> results = BehaviorSubject.create((SearchResults) null);
    private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_quick_search_text_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TabsPagerAdapter tabs = new TabsPagerAdapter(this);
        for (SearchResult.SearchCategory category : SearchResult.SearchCategory.values()) {
            tabs.addTab(AutomotiveQuickSearchTextTabFragment.class, AutomotiveQuickSearchTextTabFragment.newInstance(category),
                    getString(TAB_TITLES[category.ordinal()]));
        }
        viewPager.setAdapter(tabs);
        tabLayout.setupWithViewPager(viewPager);
        showResults(results.getValue());
        ((AutomotiveQuickSearchFragment) getParentFragment()).queryChanges()
                .compose(bindToViewLifecycle())
                .subscribe(this::search);
    }

    /**
     * The presenter answers an empty query with nothing, so a cleared box shows the call to search
     * here.
     */
    private void search(String query) {
        getPresenter().setQuery(query);
        if (TextUtils.isEmpty(query)) {
            results.onNext(null);
            showResults(null);
        }
    }

    @Override
    public void onResults(Result<QuickSearchTextPresenter.Results> result) {
        if (result.isLoading()) {
            return;
        }
        if (result.isSuccess() && !TextUtils.isEmpty(result.getValue().params.query)) {
            results.onNext(new SearchResults(result.getValue().params, result.getValue().sectionResults, null));
        } else {
            results.onNext(null);
        }
        showResults(results.getValue());
    }

    /**
     * Without a query the call to search shows, with no results the word of it; else the tabs.
     */
    private void showResults(SearchResults shown) {
        if (getView() == null) {
            return;
        }
        final boolean found = shown != null && shown.sections.size() > 0;
        emptyStateContainer.setVisibility(found ? View.GONE : View.VISIBLE);
        emptyStateView.setFirstLine(shown == null ? R.string.generic_search_hint : R.string.search_no_results);
        tabLayout.setVisibility(found ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(found ? View.VISIBLE : View.GONE);
    }

    @Override
    public Observable<SearchResults> loadResults(SearchResult.SearchCategory filterGroup) {
        return results.map(all -> all == null ? null : all.forCategory(filterGroup));
    }

    @Override
    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    @Override
    public Observable<Boolean> getLoadingObservable() {
        return getPresenter().observeLoading();
    }

    /**
     * The results of one search: all of them by category, or those of one tab, with the empty
     * state that tab shows when it has none.
     */
    public static class SearchResults {

        public final QuickSearchTextPresenter.SearchParams request;
        public final List<SearchResult> items;
        public final EmptyState emptyState;
        final SparseArray<List<SearchResult>> sections;

        SearchResults(QuickSearchTextPresenter.SearchParams request, SparseArray<List<SearchResult>> sections, List<SearchResult> items) {
            this.request = request;
            this.sections = sections;
            this.items = items;
            this.emptyState = items != null && items.isEmpty()
                    ? new EmptyState(0, R.string.search_no_results, 0) : null;
        }

        SearchResults forCategory(SearchResult.SearchCategory category) {
            final List<SearchResult> found = sections.get(category.ordinal());
            return new SearchResults(request, sections, found == null ? Collections.<SearchResult>emptyList() : found);
        }
    }

    /**
     * What a tab shows without results: a picture and two lines, each 0 when left out.
     */
    public static class EmptyState {

        public final int image;
        public final int firstLine;
        public final int secondLine;

        EmptyState(int image, int firstLine, int secondLine) {
            this.image = image;
            this.firstLine = firstLine;
            this.secondLine = secondLine;
        }
    }
}
