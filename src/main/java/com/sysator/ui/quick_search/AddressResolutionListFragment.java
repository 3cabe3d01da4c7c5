/*
 * Shows a list of candidate addresses when resolution found more than one match, and lets the user
 * pick one. The original SearchResult and the candidate list arrive through the arguments.
 * onCreateView sets up the toolbar and a RecyclerView whose delegate reports clicks, and
 * onViewCreated fills the adapter. A click applies that candidate's coordinate to the original
 * result. The result is then either handed to the result picker or opened on top, depending on the
 * picker's options.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.decorations.ListSpacingDecoration;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressResolutionListFragment extends BaseFragment {

    /**
     * The builder is filled under keys that onCreate reads back with getSerializable, so the names
     * "searchResult" and "resultsList" must match there.
     */
    public static Bundle createArguments(SearchResult searchResult, List<? extends SearchResult> results) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("searchResult", searchResult)
                .put("resultsList", new ArrayList(results))
                .build();
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<SearchResult> results;
    private ListAdapter<SearchResult> adapter;
    private SearchResult searchResult;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.ADDRESS_DISAMBIGUATION;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchResult = (SearchResult) getArguments().getSerializable("searchResult");
        // The cast is unchecked. It relies on createArguments having stored an ArrayList of
        // SearchResult under this key.
        results = (List<SearchResult>) getArguments().getSerializable("resultsList");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.address_resolution_list_fragment, container, false);
        ButterKnife.bind(this, root);


        // Assumes the host is an AppCompatActivity. The toolbar becomes the activity's action bar,
        // and the null check below covers an activity that exposes none.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);


        // Only onResultClicked is overridden. The formatters and navigator come from the base
        // fragment and drive how each row is drawn.
        adapter = new ListAdapter<>(new ResultAdapterDelegate<SearchResult>(navigator, distanceFormatter, locationService) {
            @Override
            protected void onItemClick(int position, SearchResult result) {
                showResult(result.getCoordinate());
            }
        });


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Separates rows by 1 dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new ListSpacingDecoration(DisplayUtils.dpToPx(1.0F, getContext())));

        return root;
    }

    /**
     * The items are set here rather than in onCreateView, after the adapter already exists. The
     * full candidate list is shown in the order it was passed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setItems(results);
    }

    /**
     * Like the single-match path in AddressResolutionFragment, this keeps the original result and
     * swaps in the chosen candidate's coordinate.
     */
    private void showResult(CountryQuery countryQuery) {
        SearchResult resolvedResult = searchResult.withCoordinate(countryQuery);

        // When the picker's options ask to pick on select, the resolved result goes straight to
        // the picker. Otherwise it opens ON_TOP, unlike the REPLACE used for a single match.
        if (homeWorkSettings.getOptions().pickOnSelect) {
            homeWorkSettings.select(resolvedResult);
        } else {
            navigator.openResult(resolvedResult, FragmentNavigation.FragmentTransactionMode.ON_TOP);
        }
    }
}
