/*
 * Lists the discover categories for one place and opens the places of a tapped category.
 * onViewCreated reads the place from the arguments, attaches the list and starts load. load asks
 * the discovery connector for the category configuration at the place's coordinate on the io
 * scheduler, and brings the answer back under the fragment's lifecycle. showCategories then
 * handles both outcomes: a configuration becomes one row per entry, and a failure arrives as null,
 * which shows the no-connection view. Each row's click hands its entry and the place to
 * openCategory.
 */
package com.sysator.automotive.ui.nearby;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveCategoryFilterAdapterDelegate;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.common.model.discovery.CategoryConfig;
import com.sysator.common.model.discovery.CategoryEntry;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.utils.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * The car's Discover tab of the nearby screen: the online providers' discover categories of the
 * place's country, one row each; a row opens the places of that category around the place.
 */
public class AutomotiveDiscoverFragment extends BaseFragment {

    /**
     * load and showCategories set the visibility of these four views, so all of them must be bound
     * before onViewCreated runs.
     */
    AutomotiveRecyclerView recyclerView;
    View spinner;
    View noResultsContainer;
    View noInternetContainer;

    private SearchResult searchResult;
    private ListAdapter<AutomotiveCategoryFilterAdapterDelegate.CategoryItem> adapter;

    /**
     * The key must match the one read back in onViewCreated; a fragment built without these
     * arguments fails there.
     */
    public static Bundle newArguments(SearchResult searchResult) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("searchResult", searchResult)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_discover_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be created with
        // newArguments.
        searchResult = (SearchResult) getArguments().getSerializable("searchResult");
        adapter = new ListAdapter<>(new AutomotiveCategoryFilterAdapterDelegate());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // load comes last because its result goes to adapter.setItems, which needs the adapter
        // created and attached above.
        load();
    }

    /**
     * The categories come from the discovery configuration; a failed request says there is no
     * connection.
     */
    private void load() {
        // Both messages are hidden first, so only the spinner shows while the request runs.
        spinner.setVisibility(View.VISIBLE);
        noInternetContainer.setVisibility(View.GONE);
        noResultsContainer.setVisibility(View.GONE);
        // The callbacks change views, so they must run on the main thread. Any error is turned
        // into showCategories(null) rather than passed on.
        Application.getInstance().getAppComponent().connectorDiscovery().resolveCategory(searchResult.getCoordinate())
                .subscribeOn(Schedulers.io())
                .toObservable()
                .compose(bindToLifecycleOnMainThread())
                .subscribe(this::showCategories, error -> showCategories(null));
    }

    /**
     * Null config: the providers could not be reached.
     */
    private void showCategories(CategoryConfig config) {
        spinner.setVisibility(View.GONE);
        noInternetContainer.setVisibility(config == null ? View.VISIBLE : View.GONE);
        final List<AutomotiveCategoryFilterAdapterDelegate.CategoryItem> items = new ArrayList<>();
        if (config != null) {
            for (CategoryEntry entry : config.categories) {
                items.add(new AutomotiveCategoryFilterAdapterDelegate.CategoryItem(entry.title, null,
                        clicked -> openCategory(entry)));
            }
            // The no-results view is judged only when a configuration arrived. For example, a
            // configuration with zero categories shows it with the no-connection view hidden.
            // After a failure it stays hidden as load left it, and only the no-connection view
            // shows.
            noResultsContainer.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // This runs on both paths, so a failure replaces any earlier rows with an empty list.
        adapter.setItems(items);
    }

    private void openCategory(CategoryEntry entry) {
        showFragment(AutomotiveDiscoverSearchFragment.class,
                AutomotiveDiscoverSearchFragment.newArguments(entry, null, searchResult));
    }
}
