/*
 * Lists offers that have updates as tiles. It first shows the list passed in the arguments, then
 * replaces it each time its presenter reports a successful load through onUpdates; a failed result
 * leaves the current list. In onboarding the toolbar loses its navigation icon, and otherwise its
 * navigation dismisses the page. A tap hands the offer to the activity as an OfferHandler.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.base.Result;
import com.sysator.common.navigation.OfferHandler;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreProductAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreTilesAD;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.utils.BundleBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The offers that have updates: first those the store's updates row hands over, then those its
 * presenter (StoreUpdatesFragment) loads, again whenever the device comes back online. A tap opens
 * an offer. During onboarding there is no way back.
 */
@RequiresPresenter(StoreUpdatesFragment.class)
public class StoreUpdatesListFragment extends PresenterFragment<StoreUpdatesFragment> implements StoreUpdatesFragment.Listener {

    private static final String ARG_OFFERS = "offers";
    private static final String ARG_ONBOARDING = "onboarding";

    private ListAdapter<StoreProductAD.StoreTileItem> adapter;
    private View emptyView;

    /**
     * Copied into an ArrayList so the list can be stored and read back as a Serializable whatever
     * List type the caller passes.
     */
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
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.store_updates_header);
        // No icon and no listener, so the toolbar gives no way back during onboarding.
        if (getArguments().getBoolean(ARG_ONBOARDING)) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(v -> requestDismiss());
        }
        emptyView = view.findViewById(R.id.empty_view);
        final RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ListAdapter<>(new StoreTilesAD(imageLoader,
                Application.getInstance().getAppComponent().licenseService(),
                (offer, addToCart) -> ((OfferHandler) getActivity()).openOffer(offer)));
        list.setAdapter(adapter);
        // The handed-over offers show at once. The empty view keeps its layout state until
        // onUpdates sets it, even when this list is empty.
        show((List<CatalogOffer>) getArguments().getSerializable(ARG_OFFERS));
        // Runs after the adapter and emptyView are set, both of which onUpdates uses.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onUpdates(Result<List<CatalogOffer>> updates) {
        // Results that are not a success are ignored, and the list already shown stays.
        if (updates.isSuccess()) {
            show(updates.getValue());
            emptyView.setVisibility(updates.getValue().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call replaces every row, and an empty list clears the adapter.
     */
    private void show(List<CatalogOffer> offers) {
        final List<StoreProductAD.StoreTileItem> items = new ArrayList<>();
        for (CatalogOffer offer : offers) {
            items.add(new StoreProductAD.StoreTileItem(offer));
        }
        adapter.setItems(items);
    }
}
