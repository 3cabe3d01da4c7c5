/*
 * Shows one tab of text-search results, limited to the SearchCategory given in the arguments. The
 * parent fragment must implement ResultsProvider: it supplies the results stream for that category
 * and a RecycledViewPool shared between tabs. Each emitted SearchResults switches the page between
 * three states: null shows a blank empty-state area, a result with an emptyState shows its image
 * and two lines, and anything else fills the list. Rows highlight the request query of the current
 * result in the theme primary color, and the list jumps to the top when a new request replaces an
 * earlier one.
 */
package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveResultAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ListSpacingDecoration;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

import java.util.Collections;

public class AutomotiveQuickSearchTextTabFragment extends com.sysator.ui.common.fragments.BaseFragment {

    @BindView(R.id.recycler_view)
    AutomotiveRecyclerView recyclerView;

    @BindView(R.id.empty_state_container)
    View emptyStateContainer;

    @BindView(R.id.empty_state_view)
    AutomotiveEmptyStateView emptyStateView;

    private static final String FILTER_GROUP_KEY = "filterGroup";
    private ResultsProvider provider;
    private SearchResult.SearchCategory filterGroup;
    private DelegateAdapter adapter;
    private AutomotiveQuickSearchTextFragment.SearchResults currentResult;

    /**
     * Returns only the argument Bundle holding the category; the caller attaches it to a new
     * fragment.
     */
    public static Bundle newInstance(final SearchResult.SearchCategory filterGroup) {
        return new com.sysator.utils.BundleBuilder.ArgumentsBuilder()
                .putSerializable(FILTER_GROUP_KEY, filterGroup)
                .build();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting the parent means this fragment must be nested in a parent implementing
        // ResultsProvider, otherwise onCreate throws ClassCastException.
        provider = (ResultsProvider) getParentFragment();
        filterGroup = (SearchResult.SearchCategory) getArguments().getSerializable(FILTER_GROUP_KEY);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reset on each new view so the first result after a view rebuild is not compared with one
        // from the old view, and so never scrolls.
        currentResult = null;
        adapter = new DelegateAdapter.DelegateAdapterBuilder()
                .addDelegate(new AutomotiveResultAdapterDelegate<SearchResult>(navigator, locationService, distanceFormatter) {

                    private int primaryColor = ViewUtils.getColorFromAttr(
                            AutomotiveQuickSearchTextTabFragment.this.getContext(), R.attr.automotive_primary_color);

                    @Override
                    public void bind(final VH viewholder, final SearchResult data) {
                        super.bind(viewholder, data);

                        // Highlights against currentResult, so rows bound before any result
                        // arrives are drawn without a query.
                        bindHighlighted(viewholder, data,
                                currentResult == null ? null : currentResult.request.query, primaryColor);
                    }
                })
                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Sharing the provider's pool lets tabs reuse each other's row views.
        recyclerView.setRecycledViewPool(provider.getRecycledViewPool());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListSpacingDecoration(DisplayUtils.dpToPx(1.0F, getContext())));

        provider.loadResults(filterGroup).compose(bindToViewLifecycle()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(final Object o) {
                onResultsChanged((AutomotiveQuickSearchTextFragment.SearchResults) o);
            }

            public void onResultsChanged(final AutomotiveQuickSearchTextFragment.SearchResults it) {
                boolean requestChanged = false;

                // Compares only when both old and new exist: the first result, or a null, leaves
                // requestChanged false. Example: a result for "caf" followed by one for "cafe"
                // scrolls to the top; a second result with an equal request keeps the position.
                if (it != null && currentResult != null) {
                    requestChanged = !it.request.equals(currentResult.request);
                }

                // Stored before setItems so rows bound for the new items use the new query.
                currentResult = it;

                // A null result shows the empty-state area with its message view hidden, giving a
                // blank page with no list.
                if (it == null) {
                    emptyStateContainer.setVisibility(View.VISIBLE);
                    emptyStateView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);

                    adapter.setItems(Collections.emptyList());

                } else if (it.emptyState != null) {

                    emptyStateContainer.setVisibility(View.VISIBLE);
                    emptyStateView.setVisibility(View.VISIBLE);
                    emptyStateView.setImage(it.emptyState.image);
                    emptyStateView.setFirstLine(it.emptyState.firstLine);
                    emptyStateView.setSecondLine(it.emptyState.secondLine);

                    recyclerView.setVisibility(View.GONE);

                    adapter.setItems(Collections.emptyList());

                } else {
                    emptyStateContainer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    adapter.setItems(it.items);
                }

                // a new request starts the list from the top
                if (requestChanged) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_quick_search_text_tab_fragment;
    }

    public interface ResultsProvider {
        rx.Observable<AutomotiveQuickSearchTextFragment.SearchResults> loadResults(SearchResult.SearchCategory filterGroup);

        /**
         * The shared pool is handed to every tab's RecyclerView.
         */
        RecyclerView.RecycledViewPool getRecycledViewPool();
    }
}
