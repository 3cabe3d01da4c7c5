package com.sysator.libmi9.liblicensing.objects;

import com.sysator.common.base.JniTarget;

import java.io.Serializable;
import java.util.List;

/**
 * An offer of the licensing library: a package or one of its children, with its install state
 * and licence.
 */
public abstract class ProductOffer implements Serializable {

    @JniTarget
    public enum OfferType {
        MAP,
        VOICE,
        RESOURCE,
        /** A position icon for the map. */
        LOCATOR,
        /** The app without its ads. */
        REMOVE_ADS
    }

    @JniTarget
    public enum GroupType {
        DEFAULT,
        TRAFFIC
    }

    public enum OfferState {
        NOT_SET,
        INSTALLED,
        NOT_INSTALLED,
        UPDATE_AVAILABLE
    }

    /**
     * Whether the offer's files are all on the device and current.
     */
    public static class DownloadState implements Serializable {
        public final boolean complete;

        DownloadState(boolean complete) {
            this.complete = complete;
        }
    }

    protected final long id;
    protected final String name;
    protected final String type;
    protected final OfferType offerType;
    protected final String currency;
    protected final GroupType group;
    protected final List<String> geographies;

    protected ProductOffer(long id, String name, String type, OfferType offerType, String currency,
                           GroupType group, List<String> geographies) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.offerType = offerType;
        this.currency = currency;
        this.group = group;
        this.geographies = geographies;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OfferType getType() {
        return offerType;
    }

    /**
     * The ISO 4217 code of the currency the offer is priced in.
     */
    public String getCurrency() {
        return currency;
    }

    public GroupType getGroupType() {
        return group;
    }

    public abstract OfferState getOfferState();

    public abstract List<ProductOffer> getChildren();

    public abstract ProductOffer getParent();

    public abstract boolean isAvailable();

    public abstract LicenseState getLicenseState();

    /**
     * A child is bundled when its parent is.
     */
    public boolean isBundled() {
        final ProductOffer parent = getParent();
        return parent != null && parent != this && parent.isBundled();
    }

    public DownloadState getDownloadState() {
        return new DownloadState(getOfferState() == OfferState.INSTALLED);
    }

    public boolean isLicensed() {
        final LicenseState state = getLicenseState();
        return state != null && !state.expired;
    }
}
