/*
 * Models an offer that sits under a parent ProductOffer and has no children of its own. The
 * JniTarget constructor builds it without a parent from an InstallationState, and the copying
 * constructor attaches a parent afterwards. The installation state is turned into an OfferState
 * once, at construction. Availability and license state are not stored but read from the parent on
 * each call, so they follow any change there.
 */
package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ChildOffer extends ProductOffer implements Serializable {

    @JniTarget
    public enum InstallationState {
        UNKNOWN,
        MISSING,
        OK,
        OUTDATED
    }

    private final InstallationState installationState;
    private final OfferState offerState;
    private final ProductOffer parent;

    @Override
    public OfferState getOfferState() {
        return offerState;
    }

    @Override
    public List<ProductOffer> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public ProductOffer getParent() {
        return parent;
    }

    @JniTarget
    public ChildOffer(long id,
                String name,
                String type,
                OfferType offerType,
                String currency,
                GroupType group,
                List<String> geographies,
                InstallationState installationState) {
        // With a null parent, isAvailable returns false and getLicenseState returns null until a
        // copy is made with a parent.
        this(id, name, type, offerType, currency, group, geographies, installationState, null);
    }

    /**
     * Passes every field of from, including the same geographies list, to the full constructor and
     * links the given parent. offerState is recomputed from the copied installationState, so it
     * comes out equal.
     */
    public ChildOffer(ChildOffer from, ProductOffer parent) {
        this(
                from.id,
                from.name,
                from.type,
                from.offerType,
                from.currency,
                from.group,
                from.geographies,
                from.installationState,
                parent);
    }

    private ChildOffer(long id,
                String name,
                String type,
                OfferType offerType,
                String currency,
                GroupType group,
                List<String> geographies,
                InstallationState installationState,
                final ProductOffer parent) {
        super(id, name, type, offerType, currency, group, geographies);
        this.parent = parent;

        this.installationState = installationState;

        // OK maps to INSTALLED, MISSING to NOT_INSTALLED and OUTDATED to UPDATE_AVAILABLE; null
        // and UNKNOWN both end at NOT_SET.
        if (installationState == null) {
            offerState = OfferState.NOT_SET;
        } else if (installationState == InstallationState.OK) {
            offerState = OfferState.INSTALLED;
        } else if (installationState == InstallationState.MISSING) {
            offerState = OfferState.NOT_INSTALLED;
        } else if (installationState == InstallationState.OUTDATED) {
            offerState = OfferState.UPDATE_AVAILABLE;
        } else {
            offerState = OfferState.NOT_SET;
        }
    }

    @Override
    public boolean isAvailable() {
        return parent != null && parent.isAvailable();
    }

    @Override
    public LicenseState getLicenseState() {
        return parent == null ? null : parent.getLicenseState();
    }
}
