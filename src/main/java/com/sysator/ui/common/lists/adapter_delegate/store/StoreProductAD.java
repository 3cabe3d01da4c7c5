package com.sysator.ui.common.lists.adapter_delegate.store;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

/**
 * The row of a store offer: its kind, name and state. A tap on the row opens the offer; the
 * button asks for it to be added to the purchase.
 */
public class StoreProductAD extends AdapterDelegate<StoreProductAD.StoreTileItem, StoreProductAD.VH> {

    /**
     * Receives the taps on an offer; addToCart is true for the button and false for the row.
     */
    public interface OfferClickListener {
        void onOfferClick(CatalogOffer offer, boolean addToCart);
    }

    private final OfferClickListener listener;

    public StoreProductAD(OfferClickListener listener) {
        super(StoreTileItem.class, R.layout.store_product_item);
        this.listener = listener;
    }

    @Override
    protected VH createViewHolder(View view) {
        final VH holder = new VH(view);
        view.setOnClickListener(clicked -> listener.onOfferClick(holder.offer, false));
        holder.action.setOnClickListener(clicked -> listener.onOfferClick(holder.offer, true));
        return holder;
    }

    @Override
    public void bindViewHolder(VH holder, StoreTileItem item) {
        holder.offer = item.offer;
        final ProductOffer offer = item.offer.offer;
        holder.title.setText(offer != null ? offer.getName() : null);
        holder.image.setImageResource(offer != null && offer.getType() == ProductOffer.OfferType.VOICE
                ? R.drawable.ic_store_voice : R.drawable.ic_store_menu);
        holder.subtitle.setText(item.offer.getUpdateCount() > 0 ? R.string.store_offer_update
                : item.offer.isDownloaded() ? R.string.store_offer_installed
                : item.offer.isLicensed() ? R.string.store_offer_licensed : R.string.store_offer_available);
        holder.action.setVisibility(item.offer.isLicensed() ? View.GONE : View.VISIBLE);
    }

    /**
     * An offer shown as a row or a tile.
     */
    public static class StoreTileItem {

        public final CatalogOffer offer;

        public StoreTileItem(CatalogOffer offer) {
            this.offer = offer;
        }
    }

    public static class VH extends AdapterDelegate.DelegateViewHolder {

        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;
        public final Button action;
        CatalogOffer offer;

        public VH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.store_product_image);
            title = itemView.findViewById(R.id.store_product_title);
            subtitle = itemView.findViewById(R.id.store_product_subtitle);
            action = itemView.findViewById(R.id.store_product_action);
        }
    }
}
