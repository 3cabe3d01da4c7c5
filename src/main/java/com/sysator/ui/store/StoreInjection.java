package com.sysator.ui.store;

import com.sysator.common.services.OfferSource;
import com.sysator.common.services.catalog.CatalogService;

/**
 * Sets the services of the store's presenters whose fields only this package sees.
 */
public final class StoreInjection {

    private StoreInjection() {
    }

    public static void inject(Object target, CatalogService catalogService, OfferSource offerSource) {
        if (target instanceof StoreLoadOsmCatalogPresenter) {
            ((StoreLoadOsmCatalogPresenter) target).catalogService = catalogService;
            ((StoreLoadOsmCatalogPresenter) target).mapsService = offerSource;
        }
    }
}
