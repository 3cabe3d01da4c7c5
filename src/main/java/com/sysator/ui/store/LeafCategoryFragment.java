/*
 * Builds the rows of a category page that lists offers: the catalogue's offers for this category,
 * shown as tiles and kept when their names contain the base class's search text. The base class
 * decides when buildRows runs. A tap hands the offer to the hosting activity, which must implement
 * OfferHandler.
 */
package com.sysator.ui.store;

import android.os.Bundle;

import com.sysator.app.Application;
import com.sysator.common.navigation.OfferHandler;
import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreProductAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreTilesAD;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A store category that lists offers; a tap opens an offer.
 */
public class LeafCategoryFragment extends CategoryPageFragment {

    /**
     * Search stays off unless createSearchArguments is used.
     */
    public static Bundle createArguments(long categoryId, boolean onboarding) {
        return arguments(categoryId, onboarding, false);
    }

    public static Bundle createSearchArguments(long categoryId, boolean onboarding) {
        return arguments(categoryId, onboarding, true);
    }

    @Override
    protected DelegateAdapter createAdapter() {
        // The cast requires the hosting activity to implement OfferHandler. The addToCart flag is
        // not used.
        return new DelegateAdapter.DelegateAdapterBuilder()
                .add(new StoreTilesAD(imageLoader, Application.getInstance().getAppComponent().licenseService(),
                        (offer, addToCart) -> ((OfferHandler) getActivity()).openOffer(offer)))
                .build();
    }

    @Override
    protected List<Object> buildRows(CatalogResponse catalog, CatalogCategory category, String filter) {
        final List<Object> rows = new ArrayList<>();
        for (CatalogOffer offer : catalog.getOffers(category.getId())) {
            // Entries without an offer object are skipped before matching, so their names are
            // never read; null names are dropped by matches.
            if (offer.offer != null && matches(offer.offer.getName(), filter)) {
                rows.add(new StoreProductAD.StoreTileItem(offer));
            }
        }
        return rows;
    }
}
