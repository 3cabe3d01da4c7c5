package com.sysator.ui.store.state;

import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.purchases.PurchaseRequest;

/**
 * Immutable snapshot of the store screen: the offer shown, visibility, pane, purchase request,
 * lock flag and the Source it was opened from. All fields are set once by the constructor. equals
 * and hashCode cover the same six fields, so two states are equal exactly when every field
 * matches.
 */
public class StoreViewState {

    public enum Source {
        NONE,
        GENERAL,
        VOICE,
        LOCATOR
    }

    private final CatalogOffer item;
    private final boolean visible;
    private final StorePane pane;
    private final PurchaseRequest request;
    private final boolean locked;
    private final Source origin;

    public StoreViewState(CatalogOffer item, boolean visible, StorePane pane, PurchaseRequest request, boolean locked, Source origin) {
        this.item = item;
        this.visible = visible;
        this.pane = pane;
        this.request = request;
        this.locked = locked;
        this.origin = origin;
    }

    public CatalogOffer getItem() {
        return item;
    }

    public StorePane getPane() {
        return pane;
    }

    public boolean isVisible() {
        return visible;
    }

    public PurchaseRequest getRequest() {
        return request;
    }

    public boolean isLocked() {
        return locked;
    }

    public Source getOrigin() {
        return origin;
    }

    /**
     * item may be null, but pane and request are compared by calling equals on them directly, so
     * both must be non-null in this instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreViewState that = (StoreViewState) o;

        if (visible != that.visible) return false;
        if (locked != that.locked) return false;
        if (item != null ? !item.equals(that.item) : that.item != null) return false;
        if (!pane.equals(that.pane)) return false;
        if (!request.equals(that.request)) return false;
        // Enum constants are singletons, so identity comparison is enough for origin.
        return origin == that.origin;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual 31 multiplier, with a null item counting as 0 and each
        // boolean as 1 or 0. For example, item null with pane hash 5 gives 0*31+5 = 5 before
        // visible is folded in.
        int result = item != null ? item.hashCode() : 0;
        result = 31 * result + pane.hashCode();
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + request.hashCode();
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + origin.hashCode();
        return result;
    }
}
