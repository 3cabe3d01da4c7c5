/*
 * Lists the crossing streets passed in the arguments, one single-line row each, under a toolbar
 * titled with the place's address. createArgs stores the place and a copy of the street list, and
 * onViewCreated reads both back. Tapping a row asks the navigator to open that street with the
 * ON_TOP mode. The toolbar button asks for the screen to be dismissed.
 */
package com.sysator.automotive.ui.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;
import com.sysator.utils.BundleBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The streets crossing a place's street, listed under the place's address; a tap opens the
 * crossing's details.
 */
public class AutomotiveCrossingStreetsFragment extends BaseFragment {

    /**
     * Copies the streets into an ArrayList, which is Serializable, so any List the caller passes
     * can go into the bundle.
     */
    public static Bundle createArgs(SearchResult result, List<Cor3CrossingSearchResult> streets) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("searchResult", result)
                .put("streets", (Serializable) new ArrayList<>(streets))
                .build();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SearchResult result = (SearchResult) getArguments().getSerializable("searchResult");
        // This unchecked cast matches the ArrayList that createArgs stored.
        final List<Cor3CrossingSearchResult> streets = (List<Cor3CrossingSearchResult>) getArguments().getSerializable("streets");
        final AutomotiveToolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(result.getAddress());
        toolbar.setMainMenuClickListener(v -> requestDismiss());
        final RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // An anonymous delegate binds each street into automotive_single_line_text_row_item: its
        // title as the text and a click listener that opens it.
        list.setAdapter(new ListAdapter<>(streets, new SimpleAdapterDelegate<Cor3CrossingSearchResult>(
                Cor3CrossingSearchResult.class, R.layout.automotive_single_line_text_row_item) {
            @Override
            public void bindViewHolder(ListItemHolder holder, Cor3CrossingSearchResult street) {
                ((TextView) holder.findView(R.id.title_text)).setText(street.getTitle());
                // The street object itself is handed to openResult, along with
                // FragmentTransactionMode.ON_TOP.
                holder.getView().setOnClickListener(v -> navigator.openResult(street,
                        com.sysator.ui.common.fragments.FragmentNavigation.FragmentTransactionMode.ON_TOP));
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the toolbar and recycler_view ids that onViewCreated looks up.
        return R.layout.automotive_expanded_reviews_fragment;
    }
}
