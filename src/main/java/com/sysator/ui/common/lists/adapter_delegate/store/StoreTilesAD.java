package com.sysator.ui.common.lists.adapter_delegate.store;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.ui.image_loader.ImageLoader;

/**
 * The tile of a highlighted store offer: the offer's row with, below its name, how many maps the
 * offer holds, or its state if it holds none. The offers carry no pictures, so the tile shows the
 * icon of the offer's kind.
 */
public class StoreTilesAD extends StoreProductAD {

    private final LicenseService licenseService;

    public StoreTilesAD(ImageLoader imageLoader, LicenseService licenseService, OfferClickListener listener) {
        super(listener);
        this.licenseService = licenseService;
    }

    @Override
    public void bindViewHolder(VH holder, StoreTileItem item) {
        super.bindViewHolder(holder, item);
        final int maps = item.offer.offer != null ? licenseService.countFlags(item.offer.offer, null) : 0;
        if (maps > 0) {
            holder.subtitle.setText(holder.getContext().getResources().getQuantityString(R.plurals.store_offer_maps, maps, maps));
        }
    }
}
