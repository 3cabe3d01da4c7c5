/*
 * Full-screen list of the streets that cross a given street. The arguments carry the street and
 * the crossing results. onViewCreated shows the street name, installs the toolbar as the action
 * bar and fills a RecyclerView whose rows come from ResultAdapterDelegate. The toolbar's
 * navigation button dismisses the fragment.
 */
package com.sysator.ui.details;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.cor3.search.data_model.Cor3CrossingSearchResult;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.decorations.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class CrossingStreetsFragment extends BaseFragment {

    @BindView(R.id.crossing_streets_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.street_name_text)
    TextView streetName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The list is copied into an ArrayList so it can be stored as a Serializable. onViewCreated
     * reads both values back under the same keys.
     */
    public static Bundle newArguments(SearchResult streets, List<Cor3CrossingSearchResult> crossingStreets) {

        return new BundleBuilder.ArgumentsBuilder()
                .put("streets", streets)
                .put("crossingStreets", new ArrayList(crossingStreets))
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crossing_streets_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreen() {
        return TrackingEvents.MessageKey.DETAILS_INTERSECTION;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationOnClickListener(view1 -> onNavigationClick(view1));

        // Assumes the host activity is an AppCompatActivity; with any other host this cast fails.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // The options menu is requested only when the support action bar exists.
            setHasOptionsMenu(true);
        }

        // Raw List cast, and the items are handed to the adapter unchanged.
        List crossingStreets = (List) getArguments().getSerializable("crossingStreets");
        SearchResult streets = (SearchResult) getArguments().getSerializable("streets");

        streetName.setText(streets.getName());

        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);

        // navigator, distanceFormatter and locationService are not declared here, so they come
        // from BaseFragment and must be ready by this point.
        ListAdapter adapter = new ListAdapter(new ResultAdapterDelegate(navigator, distanceFormatter, locationService));
        adapter.setItems(crossingStreets);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fixed size lets the RecyclerView skip relaying out itself when its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        // Adds a 1dp divider between rows.
        recyclerView.addItemDecoration(new DividerDecoration(DisplayUtils.dpToPx(1f, getContext())));

    }

    private void onNavigationClick(View view) {
        requestDismiss();
    }
}
