/*
 * Carries a place found by a search, filling the shared SearchResult fields from its constructor
 * and overriding several accessors to return its own extra fields instead.
 */
package com.sysator.common.services.search2;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaceResult extends SearchResult {
    private final String placeName;
    private final String placeSubtitle;
    private final FavouriteSource originalSource;
    private final String placeDescription;
    private final PlaceType kind;
    private final String placePhone;
    private final boolean isOpen;

    public PlaceResult(@Nullable final String id, @NotNull final FavouriteSource source, @Nullable final CountryQuery coordinate, @Nullable final CountryQuery preferredCoordinate,
                       @Nullable final Float distance, @Nullable final String subtitle, @Nullable final String title, @Nullable final String displayName, @Nullable final String address,
                       @Nullable final Float relevance, @NotNull final List<String> phones, @NotNull final List<String> websites, @NotNull final List<String> emails, @Nullable final String sourceId,
                       @NotNull final FavouriteSource originalSource, @Nullable final String placeName,
                       @Nullable final String placeSubtitle, @Nullable final String placeDescription,
                       @NotNull final PlaceType kind, @Nullable final String placePhone,
                       final boolean isOpen) {
        // The subtitle argument goes to the base class, where getRawSubtitle still returns it,
        // while getSubtitle below returns placeSubtitle.
        super(source, id, subtitle);

        this.originalSource = originalSource;
        this.placeName = placeName;
        this.placeSubtitle = placeSubtitle;
        this.placeDescription = placeDescription;
        this.kind = kind;
        this.placePhone = placePhone;
        this.isOpen = isOpen;

        // These inherited fields are set directly after super, since the base constructor takes
        // only the source, id and subtitle.
        this.coordinate = coordinate;
        this.preferredCoordinate = preferredCoordinate;
        this.distance = distance;
        this.title = title;
        this.displayName = displayName;
        this.address = address;
        this.relevance = relevance;
        this.sourceId = sourceId;

        // The entries are copied into the base class's own lists, so later changes to the argument
        // lists do not show here; a null list throws NullPointerException.
        this.phones.addAll(phones);
        this.websites.addAll(websites);
        this.emails.addAll(emails);
    }

    @Override
    @Nullable
    public String getSubtitle() {
        return placeSubtitle;
    }

    @Override
    @NotNull
    public PlaceType getType() {
        return kind;
    }

    @Override
    @NotNull
    public SearchCategory getCategory() {
        // Always NOT_SET whatever the place kind, while getType reports the kind passed in.
        return SearchCategory.NOT_SET;
    }

    @Override
    @Nullable
    public String getDisplayName() {
        // Returns the stored displayName as is, without the base class's fallback to the title.
        return displayName;
    }

    @Override
    @Nullable
    public String getSearchId() {
        return placeDescription;
    }

    @Nullable
    @Override
    public String getUrl() {
        return placePhone;
    }

    @Override
    @Nullable
    public String getAddressLabel() {
        return placeName;
    }

    @NotNull
    @Override
    public FavouriteSource getOwnerPlace() {
        return originalSource;
    }

    @Override
    public boolean isMyLocation() {
        return isOpen;
    }
}
