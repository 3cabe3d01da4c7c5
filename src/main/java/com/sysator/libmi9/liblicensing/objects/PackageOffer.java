/*
 * Top-level ProductOffer whose constructor rewraps each child as a ChildOffer tied to this package
 * and stores the result in an unmodifiable list. Its offer state is derived from the children's
 * states. Its parent is always null, and it answers isBundled from its own flag instead of from a
 * parent.
 */
package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A top-level offer as the native library lists it; its children are attached to it here.
 */
public class PackageOffer extends ProductOffer {

    private final List<ProductOffer> children;
    private final LicenseState licenseState;
    private final boolean available;
    private final boolean bundled;

    @JniTarget
    public PackageOffer(long id, String name, String type, OfferType offerType, String currency,
                        GroupType group, List<String> geographies, List<ChildOffer> children,
                        LicenseState licenseState, boolean available, boolean bundled) {
        super(id, name, type, offerType, currency, group, geographies);
        // The children list must not be null; its size only presizes the copy.
        final List<ProductOffer> attached = new ArrayList<>(children.size());
        for (ChildOffer child : children) {
            attached.add(new ChildOffer(child, this));
        }
        this.children = Collections.unmodifiableList(attached);
        this.licenseState = licenseState;
        this.available = available;
        this.bundled = bundled;
    }

    /**
     * An update on any child makes the package updatable; it is installed only when every child is.
     */
    @Override
    public OfferState getOfferState() {
        // Starts true only for a non-empty list, so no children gives NOT_SET. For example,
        // [INSTALLED, UPDATE_AVAILABLE] returns UPDATE_AVAILABLE at the second child, [INSTALLED,
        // NOT_INSTALLED] ends with installed false and returns NOT_INSTALLED, and [INSTALLED,
        // INSTALLED] returns INSTALLED.
        boolean installed = !children.isEmpty();
        for (ProductOffer child : children) {
            if (child.getOfferState() == OfferState.UPDATE_AVAILABLE) {
                return OfferState.UPDATE_AVAILABLE;
            }
            installed &= child.getOfferState() == OfferState.INSTALLED;
        }
        if (installed) {
            return OfferState.INSTALLED;
        }
        return children.isEmpty() ? OfferState.NOT_SET : OfferState.NOT_INSTALLED;
    }

    @Override
    public List<ProductOffer> getChildren() {
        return children;
    }

    @Override
    public ProductOffer getParent() {
        // With no parent, ProductOffer.isBundled would always give false here, so this class's
        // override returns its own flag instead.
        return null;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public LicenseState getLicenseState() {
        return licenseState;
    }

    @Override
    public boolean isBundled() {
        return bundled;
    }
}
