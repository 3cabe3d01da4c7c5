package com.sysator.ui.common.lists.adapter_delegate.store;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.lists.adapters.ListItemHolder;
import com.sysator.ui.image_loader.ImageLoader;
import com.sysator.ui.store.OfferStore;

import java.util.List;

import rx.functions.Action1;

/**
 * The store's advertised products, one card at a time: a tap on the card opens its product, a
 * tap on the arrow turns to the next card. The card shown is reported so that it can be shown
 * again after the screen is made anew; a long press hides the cards, after asking. The products
 * carry no pictures, so the card shows the product's name.
 */
public class StorePromotionsRowAdapterDelegate extends StoreRowAD<StorePromotionsRowAdapterDelegate.PromotionsItem> {

    private final Action1<CatalogService.ProductRef> listener;
    private final Action1<Integer> indexListener;
    private int currentIndex;

    public StorePromotionsRowAdapterDelegate(int currentIndex, ImageLoader imageLoader,
                                             Action1<CatalogService.ProductRef> listener, Action1<Integer> indexListener) {
        super(PromotionsItem.class);
        this.currentIndex = currentIndex;
        this.listener = listener;
        this.indexListener = indexListener;
    }

    @Override
    public void bindViewHolder(ListItemHolder holder, PromotionsItem item) {
        final CatalogService.ProductRef promotion = item.promotions.get(currentIndex % item.promotions.size());
        bind(holder, promotion.product.offer != null ? promotion.product.offer.getName() : null,
                item.promotions.size() > 1 ? holder.getContext().getString(R.string.store_next_btn) : null,
                () -> listener.call(promotion));
        holder.findView(R.id.store_row_action).setOnClickListener(view -> {
            currentIndex = (currentIndex + 1) % item.promotions.size();
            indexListener.call(currentIndex);
            bindViewHolder(holder, item);
        });
        holder.getView().setOnLongClickListener(view -> {
            OfferStore.dismissPromotions((FragmentNavigation) holder.getContext());
            return true;
        });
    }

    public static class PromotionsItem {
        public final List<CatalogService.ProductRef> promotions;

        public PromotionsItem(List<CatalogService.ProductRef> promotions) {
            this.promotions = promotions;
        }
    }
}
