/*
 * Shows the POI categories for a SearchResult as a grid and opens a category search when a tile is
 * tapped. The SearchResult arrives in the fragment arguments and is kept as @State, so after
 * recreation it comes from the restored state. The presenter pushes category lists in through
 * showCategories. An empty list reveals noMapsView, whose button opens StoreFragment.
 */
package com.sysator.ui.near_by;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentListener;
import com.sysator.ui.common.layout_managers.GridAutofitLayoutManager;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapter_delegate.PoiCategoryAdapterDelegate;
import com.sysator.ui.common.views.EmptyStateView;
import com.sysator.ui.store.StoreFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CategoriesPresenter.class)
public class CategoriesFragment extends PresenterFragment<CategoriesPresenter>
        implements CategoriesPresenter.CategoriesView {

    @State
    SearchResult searchResult;

    @BindView(R.id.category_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.no_maps)
    EmptyStateView noMapsView;

    private ListAdapter<PoiCategory> adapter;

    /**
     * onCreate reads the bundle back under the same "searchResult" key, so both places must agree
     * on it.
     */
    public static Bundle createArguments(SearchResult searchResult) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("searchResult", searchResult)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.categories_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on a fresh start; on recreation searchResult has already been
        // restored through @State.
        if (savedInstanceState == null) {
            searchResult = (SearchResult) getArguments().getSerializable("searchResult");
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ListAdapter<>(new PoiCategoryAdapterDelegate() {
            @Override
            protected void onItemClick(int position, PoiCategory item) {
                // Uses the searchResult field at click time, paired with the tapped category.
                navigator.openCategorySearch(searchResult, item);
            }
        });
        // The adapter lives only as long as the view: it is dropped on onDestroyView and the
        // listener removes itself, so the next onViewCreated builds a fresh adapter and adds a
        // fresh listener.
        addFragmentListener(new FragmentListener() {
            @Override public void onDestroyView(BaseFragment fragment) {
                adapter = null;
                removeFragmentListener(this);
            }
        });

        // 112 dp converted for this display, e.g. 336 px at density 3, passed as the grid's
        // minimum column width.
        int minColumnWidth = DisplayUtils.dpToPx(112, getContext());
        recyclerView.setLayoutManager(new GridAutofitLayoutManager(getContext(), minColumnWidth, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //noinspection Convert2MethodRef
        noMapsView.setEmptyStateBtnListener(v -> openStore(v));
    }

    private void openStore(View view) {
        showFragment(StoreFragment.class);
    }

    @Override
    public void showCategories(@NotNull List<PoiCategory> categories) {
        // Expects a live view, because adapter is set only between onViewCreated and
        // onDestroyView.
        adapter.setItems(categories);
        noMapsView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }

}
