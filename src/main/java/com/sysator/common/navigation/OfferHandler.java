package com.sysator.common.navigation;

import com.sysator.common.services.store.model.CatalogOffer;

/**
 * Opens the screens that the side drawer leads to: the store, one of its offers, the settings
 * and the support menu.
 */
public interface OfferHandler {

    void openOffer(CatalogOffer offer);

    void openStore();

    void openSettings();

    void openSupport();
}
