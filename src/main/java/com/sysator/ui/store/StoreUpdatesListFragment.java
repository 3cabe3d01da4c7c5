package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.navigation.OfferHandler;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreProductAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreTilesAD;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.utils.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers that have updates, as the store's updates row hands them over; a tap opens an offer.
 * During onboarding there is no way back.
 */
public class StoreUpdatesListFragment extends BaseFragment {

    private static final String ARG_OFFERS = "offers";
    private static final String ARG_ONBOARDING = "onboarding";

    public static Bundle createArguments(List<CatalogOffer> offers, boolean onboarding) {
        return new BundleBuilder.ArgumentsBuilder().put(ARG_OFFERS, new ArrayList<>(offers)).put(ARG_ONBOARDING, onboarding).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_updates_fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.store_updates_header);
        if (getArguments().getBoolean(ARG_ONBOARDING)) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(v -> requestDismiss());
        }
        final List<StoreProductAD.StoreTileItem> items = new ArrayList<>();
        for (CatalogOffer offer : (List<CatalogOffer>) getArguments().getSerializable(ARG_OFFERS)) {
            items.add(new StoreProductAD.StoreTileItem(offer));
        }
        final RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new ListAdapter<>(items, new StoreTilesAD(imageLoader,
                Application.getInstance().getAppComponent().licenseService(),
                (offer, addToCart) -> ((OfferHandler) getActivity()).openOffer(offer))));
    }
}
