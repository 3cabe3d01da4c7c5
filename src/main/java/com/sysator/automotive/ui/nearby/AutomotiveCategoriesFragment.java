/*
 * Shows the categories delivered by CategoriesPresenter as rows of a list, acting as the
 * presenter's CategoriesView. The place they belong to is read from the arguments on first
 * creation and is kept afterwards in a @State field that survives recreation. Each row's click
 * opens a category search around that place. The adapter is created empty in onViewCreated and
 * filled when the presenter calls showCategories.
 */
package com.sysator.automotive.ui.nearby;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.lists.adapter_delegate.AutomotiveCategoryFilterAdapterDelegate;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.near_by.CategoriesPresenter;
import com.sysator.utils.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The car's Categories tab of the nearby screen: the map's point-of-interest categories found
 * around the place, one row each; a row opens the places of its category.
 */
@RequiresPresenter(CategoriesPresenter.class)
public class AutomotiveCategoriesFragment extends PresenterFragment<CategoriesPresenter>
        implements CategoriesPresenter.CategoriesView {

    /**
     * Saved and restored by the state library when the fragment is recreated.
     */
    @State
    SearchResult searchResult;

    private ListAdapter<AutomotiveCategoryFilterAdapterDelegate.CategoryItem> adapter;

    public static Bundle newArguments(SearchResult searchResult) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("searchResult", searchResult)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automotive_categories_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state the field has already been restored, so the arguments are read only on
        // first creation.
        if (savedInstanceState == null) {
            searchResult = (SearchResult) getArguments().getSerializable("searchResult");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showCategories needs the view to exist, because before this line adapter is still null.
        adapter = new ListAdapter<>(new AutomotiveCategoryFilterAdapterDelegate());
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCategories(List<PoiCategory> categories) {
        final List<AutomotiveCategoryFilterAdapterDelegate.CategoryItem> items = new ArrayList<>();
        for (PoiCategory category : categories) {
            // Each row gets the category name, null as its second value, and a listener that
            // captures both searchResult and this category.
            items.add(new AutomotiveCategoryFilterAdapterDelegate.CategoryItem(category.getName(), null,
                    clicked -> navigator.openCategorySearch(searchResult, category)));
        }
        // Replaces the whole list; an empty category list leaves the screen with no rows.
        adapter.setItems(items);
    }
}
