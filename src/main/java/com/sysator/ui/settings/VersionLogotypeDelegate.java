/*
 * Adapter delegate that inflates R.layout.version_logotype for each VersionLogotypeItem, which the
 * About screen adds as its first row.
 */
package com.sysator.ui.settings;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.common.lists.adapters.SimpleAdapterDelegate;

public class VersionLogotypeDelegate extends SimpleAdapterDelegate<VersionLogotypeDelegate.VersionLogotypeItem> {

    public VersionLogotypeDelegate() {
        super(VersionLogotypeItem.class, R.layout.version_logotype);
    }

    // The logotype layout is static, there is nothing to bind.
    @Override
    public void bindViewHolder(ListItemHolder holder, VersionLogotypeItem item) {}

    /**
     * Empty marker type; its class is what routes the item to this delegate.
     */
    public static class VersionLogotypeItem {}
}
