/*
 * Shows the favourites in the shared quick list. The AutomotiveQuickItemsFragment presenter
 * delivers them through deliver, and they go straight to showItems. The constructor fixes the
 * favourites section, the AutomotiveQuickSearchEditFragment edit screen and the no-favourites
 * empty text.
 */
package com.sysator.automotive.ui.quick_search;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.main_menu.MainMenuSection;
import com.sysator.common.services.favourites.FavoriteItem;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The car's favourites, home and work first, from the phone's favourites.
 */
@RequiresPresenter(AutomotiveQuickItemsFragment.class)
public class AutomotiveQuickFavoritesFragment extends AutomotiveQuickListFragment<FavoriteItem, AutomotiveQuickItemsFragment>
        implements AutomotiveQuickItemsFragment.ItemsCallback {

    public AutomotiveQuickFavoritesFragment() {
        super(MainMenuSection.FAVOURITES, AutomotiveQuickSearchEditFragment.class, R.string.automotive_no_favourites);
    }

    @Override
    public void deliver(List<FavoriteItem> items) {
        showItems(items);
    }
}
