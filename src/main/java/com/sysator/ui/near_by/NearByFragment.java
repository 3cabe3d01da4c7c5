package com.sysator.ui.near_by;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapter_delegate.ResultAdapterDelegate;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.ObservableFactory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The places of interest around a place, or around the device when no place is given, nearest
 * first.
 */
public class NearByFragment extends BaseFragment {

    private static final int MAX_RESULTS = 20;
    private static final int RADIUS = 10000;

    public static Bundle createArguments(SearchResult origin) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("origin", origin)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.near_by_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SearchResult origin = (SearchResult) getArguments().getSerializable("origin");
        final CountryQuery position = origin != null ? origin.getCoordinate() : locationService.getLastLocation();
        final ListAdapter<SearchResult> adapter = new ListAdapter<>(new ResultAdapterDelegate<SearchResult>(navigator, distanceFormatter, locationService));
        final RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        ObservableFactory.from(Application.getInstance().getAppComponent().searchService()
                .searchPoisFiltered(position, null, null, MAX_RESULTS, RADIUS, null))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(adapter::setItems);
    }
}
