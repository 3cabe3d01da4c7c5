/*
 * Base of the store's category pages: it sets up the layout, asks the subclass for an adapter,
 * loads the catalogue for each created view and re-runs the subclass's buildRows whenever the
 * catalogue arrives or the search text changes. The category comes from the parent fragment when
 * that parent is a CategoryProvider, and otherwise from the catalogue's top-level sections. Both
 * streams are bound to the fragment's lifecycle. Rows appear only once the catalogue has loaded
 * and the category has been found.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.RxUtils;

import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * A page of a store category: the rows of the category from the catalogue, and in search mode a
 * box whose text keeps the rows whose names hold it. A page of its own (not inside the
 * category's tabs) has a toolbar.
 */
abstract class CategoryPageFragment extends BaseFragment {

    /**
     * Subclasses build their bundles through arguments, so these keys are written only there and
     * read only here.
     */
    private static final String ARG_CATEGORY = "category_id";
    private static final String ARG_ONBOARDING = "onboarding";
    private static final String ARG_SEARCH = "search";

    private DelegateAdapter adapter;
    private CatalogResponse catalog;
    /**
     * Holds the lower-cased search text; the first text event replaces it.
     */
    private String filter = "";

    static Bundle arguments(long categoryId, boolean onboarding, boolean search) {
        return new BundleBuilder.ArgumentsBuilder().put(ARG_CATEGORY, categoryId).put(ARG_ONBOARDING, onboarding)
                .put(ARG_SEARCH, search).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_category_page_fragment;
    }

    protected boolean isOnboarding() {
        return getArguments().getBoolean(ARG_ONBOARDING);
    }

    protected abstract DelegateAdapter createAdapter();

    /**
     * The rows of the category whose names hold the filter, lower case.
     */
    protected abstract List<Object> buildRows(CatalogResponse catalog, CatalogCategory category, String filter);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(isStandalone() ? View.VISIBLE : View.GONE);
        toolbar.setNavigationOnClickListener(v -> requestDismiss());
        final EditText search = view.findViewById(R.id.search_box);
        search.setVisibility(getArguments().getBoolean(ARG_SEARCH) ? View.VISIBLE : View.GONE);
        final RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before either subscription below, since both end in showRows,
        // which writes to it.
        adapter = createAdapter();
        list.setAdapter(adapter);
        // RxTextView emits the box's current text on subscription, so this runs at once. The
        // catalogue is still null then, so showRows does nothing until the load ends.
        RxTextView.textChanges(search).compose(bindToLifecycle()).subscribe(text -> {
            // Lowered with the same default locale that matches uses, so matching ignores case;
            // for example "Maps" becomes "maps" and keeps a row named "City Maps".
            filter = text.toString().toLowerCase(Locale.getDefault());
            showRows();
        });
        // defer postpones reaching the application component and calling load until subscription.
        Observable.defer(() -> Application.getInstance().getAppComponent().catalogService().load().toObservable())
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.logErrors())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // Kept so that later text changes can rebuild the rows without loading again.
                    catalog = response;
                    showRows();
                });
    }

    private void showRows() {
        // If the catalogue is missing or the category is not found, the adapter keeps whatever
        // rows it had.
        final CatalogCategory category = catalog != null ? findCategory() : null;
        if (category != null) {
            adapter.setItems(buildRows(catalog, category, filter));
        }
    }

    /**
     * The category from the screen holding the page, else from the catalogue's sections.
     */
    private CatalogCategory findCategory() {
        final long id = getArguments().getLong(ARG_CATEGORY);
        // A providing parent decides alone, even when it returns null; the sections are searched
        // only when the parent is not a CategoryProvider.
        if (getParentFragment() instanceof CategoryProvider) {
            return ((CategoryProvider) getParentFragment()).getCategoryById(id);
        }
        // Only top-level sections are searched, so a nested category's id is found only through a
        // providing parent.
        for (CatalogResponse.CatalogSection section : catalog.sections) {
            if (section.category.getId() == id) {
                return section.category;
            }
        }
        return null;
    }

    protected static boolean matches(String name, String filter) {
        // Null names never match. The filter must already be lower-case, since only the name is
        // lowered here.
        return name != null && name.toLowerCase(Locale.getDefault()).contains(filter);
    }
}
