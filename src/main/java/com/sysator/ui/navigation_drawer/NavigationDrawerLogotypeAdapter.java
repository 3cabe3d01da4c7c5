/*
 * Shows the fixed navigation_drawer_logotype layout for any LogotypeItem in the drawer list. The
 * item carries no data, so there is nothing to bind.
 */
package com.sysator.ui.navigation_drawer;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

public class NavigationDrawerLogotypeAdapter extends SimpleAdapterDelegate<NavigationDrawerLogotypeAdapter.LogotypeItem> {

    public NavigationDrawerLogotypeAdapter() {
        super(LogotypeItem.class, R.layout.navigation_drawer_logotype);
    }

    @Override
    public void bindViewHolder(ListItemHolder viewHolder, LogotypeItem item) {
    }

    public static class LogotypeItem {

    }
}
