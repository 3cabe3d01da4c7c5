/*
 * Shows the results for the search screen's typed text as section headers followed by their
 * results. The parent, which must be a QuickSearchFragment because it is cast, supplies a stream
 * of queries. Each query goes to the presenter's setQuery while this fragment's lifecycle allows.
 * The presenter answers through onResults, which flattens the sections into rows for one
 * DelegateAdapter. getLoadingObservable passes on the presenter's loading flag to the search
 * screen.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.base.Result;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.ui.common.views.EmptyStateView;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;

/**
 * The results of the text typed on the search screen, one section per category. A result without
 * a coordinate has its address resolved first.
 */
@RequiresPresenter(QuickSearchTextPresenter.class)
public class QuickSearchTextFragment extends PresenterFragment<QuickSearchTextPresenter>
        implements QuickSearchTextPresenter.ResultsCallback, SearchHistoryItem {

    /**
     * Indexed by each section's key in the results, so a key must lie from 0 to 5 or the lookup
     * throws; key 3, for example, gives the favourites title.
     */
    private static final int[] SECTION_TITLES = {R.string.search_section_addresses, R.string.search_section_places,
            R.string.search_section_online_places, R.string.search_section_favourites, R.string.search_section_people,
            R.string.search_section_other};

    private DelegateAdapter adapter;
    private EmptyStateView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.quick_search_text_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.empty_state_view);
        emptyView.setFirstLine(R.string.search_no_results);
        // The rows mix two types: String rows render as section headers and SearchResult rows as
        // results, each delegate picking its own type.
        adapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SimpleAdapterDelegate<String>(String.class, R.layout.search_section_header) {
                    @Override
                    public void bindViewHolder(ListItemHolder holder, String title) {
                        ((TextView) holder.getView()).setText(title);
                    }
                })
                .add(new ResultAdapterDelegate<SearchResult>(navigator, distanceFormatter, locationService) {
                    @Override
                    protected void onItemClick(int position, SearchResult result) {
                        // Without a coordinate there is no place to go to yet, so the parent
                        // resolves the address first; otherwise the delegate's own tap handling
                        // runs.
                        if (result.getCoordinate() == null) {
                            ((QuickSearchFragment) getParentFragment()).showAddressResolution(result);
                        } else {
                            super.onItemClick(position, result);
                        }
                    }
                })
                .build();
        final RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ((QuickSearchFragment) getParentFragment()).getQueryObservable()
                .compose(bindToLifecycle())
                .subscribe(getPresenter()::setQuery);
    }

    @Override
    public void onResults(Result<QuickSearchTextPresenter.Results> result) {
        // While loading, the rows from the previous result stay on screen until a final result
        // arrives.
        if (result.isLoading()) {
            return;
        }
        // A failed result leaves rows empty, so it shows the same empty state as a search with no
        // hits.
        final List<Object> rows = new ArrayList<>();
        if (result.isSuccess()) {
            final SparseArray<List<SearchResult>> sections = result.getValue().sectionResults;
            // SparseArray walks its keys in ascending order, so sections follow the order of
            // SECTION_TITLES. For example, keys {3, 0} give the addresses header and its results,
            // then the favourites header and its results.
            for (int i = 0; i < sections.size(); i++) {
                rows.add(getString(SECTION_TITLES[sections.keyAt(i)]));
                rows.addAll(sections.valueAt(i));
            }
        }
        adapter.setItems(rows);
        // The empty state shows only when there are neither headers nor results.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public Observable<Boolean> getLoadingObservable() {
        return getPresenter().observeLoading();
    }
}
