package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.utils.BundleBuilder;

/**
 * A store offer's page. So far it only names the offer, or the traffic product when it is opened
 * for no particular offer; buying and installing come with the store.
 */
public class StoreOfferDetailsFragment extends BaseFragment {

    private static final String ARG_OFFER = "offer";

    public static Bundle createArguments(CatalogOffer offer) {
        return new BundleBuilder.ArgumentsBuilder().put(ARG_OFFER, offer).build();
    }

    /**
     * The page of the traffic product.
     */
    public static Bundle createArguments() {
        return createDefaultArguments();
    }

    public static Bundle createDefaultArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_offer_details_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final CatalogOffer offer = getArguments() == null ? null : (CatalogOffer) getArguments().getSerializable(ARG_OFFER);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(offer != null && offer.offer != null ? offer.offer.getName() : getString(R.string.store_traffic_offer));
        toolbar.setNavigationOnClickListener(v -> requestDismiss());
    }
}
