/*
 * Shows the recents in the shared quick list. The AutomotiveQuickFragment presenter delivers them
 * through deliverRecents, which passes them to showItems. The edit action opens
 * AutomotiveQuickDeleteFragment, and the no-recents text shows when none are left.
 */
package com.sysator.automotive.ui.quick_search;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.main_menu.MainMenuSection;
import com.sysator.common.services.recents.QuickSearchItem;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * The car's recents, newest first, from the phone's recents.
 */
@RequiresPresenter(AutomotiveQuickFragment.class)
public class AutomotiveQuickRecentsFragment extends AutomotiveQuickListFragment<QuickSearchItem, AutomotiveQuickFragment>
        implements AutomotiveQuickFragment.RecentsCallback {

    public AutomotiveQuickRecentsFragment() {
        super(MainMenuSection.RECENTS, AutomotiveQuickDeleteFragment.class, R.string.automotive_no_recents);
    }

    @Override
    public void deliverRecents(List<QuickSearchItem> items) {
        showItems(items);
    }
}
