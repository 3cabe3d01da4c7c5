package com.sysator.common.services.search2;

import com.sysator.common.services.places.FavouriteType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base search result whose identity is its name plus its source, the only two fields used by
 * equals and hashCode.
 */
public abstract class SearchResult implements Serializable {
    protected final FavouriteSource sourcePlace;
    protected String sourceId = null;
    private final String name;
    protected String address = null;
    protected CountryQuery coordinate = null;
    protected CountryQuery preferredCoordinate = null;
    protected String subtitle = null;
    protected String title = null;
    protected String displayName = null;
    protected PhotoWrapper photo = null;
    protected Float distance = null;
    protected Float relevance = null;
    protected final List<String> phones = new ArrayList<>();
    protected final List<String> emails = new ArrayList<>();
    protected final List<String> websites = new ArrayList<>();
    protected final List<Photo> photos = new ArrayList<>();

    /**
     * The copy gets fresh lists with the same elements, so adding to either copy does not change
     * the other; displayName is not copied.
     */
    protected SearchResult(final SearchResult other) {
        this.sourcePlace = other.sourcePlace;
        this.sourceId = other.sourceId;
        this.name = other.name;
        this.coordinate = other.coordinate;
        this.preferredCoordinate = other.preferredCoordinate;
        this.distance = other.distance;
        this.relevance = other.relevance;
        this.subtitle = other.subtitle;
        this.title = other.title;
        this.photo = other.photo;
        this.address = other.address;

        this.phones.addAll(other.phones);
        this.emails.addAll(other.emails);
        this.websites.addAll(other.websites);
        this.photos.addAll(other.photos);
    }

    protected SearchResult(final FavouriteSource source, final String name, final String subtitle) {
        this.sourcePlace = source;
        this.name = name;
        this.subtitle = subtitle;
    }

    /** The car photo screen's name for getSourcePlace. */
    public FavouriteSource getSource() {
        return getSourcePlace();
    }

    public FavouriteSource getSourcePlace() {
        return sourcePlace;
    }

    /**
     * The id is the name passed to the constructor, so it must not change after construction or
     * hash-based collections break.
     */
    public final String getId() {
        return name;
    }

    public String getLabel() {
        return getDefaultLabel();
    }

    public String getShortLabel() {
        return getDefaultLabel();
    }

    public String getSearchId() {
        return getId();
    }

    public FavouriteSource getOwnerPlace() {
        return getSourcePlace();
    }

    public CountryQuery getCoordinate() {
        return coordinate;
    }

    /**
     * Null values are skipped so the lists never hold null entries.
     */
    protected final void addEmail(final String e) {
        if (e != null) {
            emails.add(e);
        }
    }

    protected final void addWebsite(final String w) {
        if (w != null) {
            websites.add(w);
        }
    }

    protected void addPhone(final String p) {
        if (p != null) {
            phones.add(p);
        }
    }

    protected void addPhotos(final List<Photo> photos) {
        if (photos != null) {
            this.photos.addAll(photos);
        }
    }

    /**
     * These return the live mutable lists, not copies.
     */
    public List<String> getPhones() {
        return phones;
    }

    public List<String> getEmails() {
        return emails;
    }

    public List<String> getWebsites() {
        return websites;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Items are built in a fixed order: phones, then emails, then websites. Photos are not
     * included.
     */
    public List<SearchEntry> getItems() {
        List<SearchEntry> items = new ArrayList<>();

        // get numbers
        for (String phone : phones) {
            items.add(new SearchEntry.PhoneEntry(phone));
        }

        // get emails
        for (String email : emails) {
            items.add(new SearchEntry.EmailEntry(email));
        }

        // get web urls
        for (String url : websites) {
            items.add(new SearchEntry.WebsiteEntry(url));
        }

        return items;
    }

    public String getAddress() {
        return address;
    }

    public List<Tip> getTips() {
        return new ArrayList<>();
    }

    public String getSourceId() {
        return sourceId;
    }

    public List<String> getAliases() {
        return new ArrayList<>();
    }

    public final Float getDistance() {
        return distance;
    }

    public final Float getRelevance() {
        return relevance;
    }

    /**
     * Falls back to getCoordinate, so subclasses that override it change this fallback too.
     */
    public CountryQuery getPreferredCoordinate() {
        return preferredCoordinate != null ? preferredCoordinate : getCoordinate();
    }

    public String getRawSubtitle() {
        return subtitle;
    }

    public abstract PlaceType getType();

    public abstract SearchCategory getCategory();

    public FavouriteStatus getFavouriteStatus() {
        return FavouriteStatus.NOT_FAVORITE;
    }

    public String getDescription() {
        return null;
    }

    public Rating getRating() {
        return null;
    }

    /**
     * The number of reviews behind the rating; 0 without a rating.
     */
    public int getRatingCount() {
        return getRating() == null ? 0 : getRating().reviewCount;
    }

    /**
     * The address of the first photo's small picture, or null without photos.
     */
    public String getImageUrl() {
        return getPhotos().isEmpty() ? null : getPhotos().get(0).getSmallUrl();
    }

    public OpeningHours getOpeningHours() {
        return null;
    }

    public PriceInfo getPriceInfo() {
        return null;
    }

    public String getSubtitle() {
        return getRawSubtitle();
    }

    public String getPhone() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return getTitle();
    }

    public PhotoWrapper getPhoto() {
        return photo;
    }

    public String getAddressLabel() {
        return null;
    }

    public String getDefaultLabel() {
        return null;
    }

    public boolean isMyLocation() {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * Subclasses must override this to allow coordinate changes; the base class always throws.
     */
    public SearchResult withCoordinate(CountryQuery coordinate) {
        throw new UnsupportedOperationException("This search result doesn't support coordinate updates:" + this.getClass().getName());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Only results of the exact same class can be equal, so a subclass never equals its
        // parent.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SearchResult that = (SearchResult) o;

        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }

        return sourcePlace == that.sourcePlace;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (sourcePlace != null ? sourcePlace.hashCode() : 0);
        return result;
    }

    public Integer getCategoryId() {
        return null;
    }

    /**
     * The id the result has in the source it came from.
     */
    public String getOriginalId() {
        return getId();
    }

    public FavouriteSource getOriginalIdSource() {
        return getSourcePlace();
    }

    /**
     * The name the source gave the result, which a favourite made from it keeps.
     */
    public String getOriginalName() {
        return getTitle();
    }

    public String getName() {
        return getTitle();
    }

    /**
     * The place the result lies in, such as the town of a street.
     */
    public String getParentName() {
        return getSubtitle();
    }

    public String getDetailedAddress() {
        return getAddress();
    }

    public String getPoiCategory() {
        return null;
    }

    /**
     * HOME or WORK for the user's home and work, otherwise null.
     */
    public FavouriteType getFavoriteType() {
        return null;
    }

    /**
     * The address of the picture that stands for the result, such as a contact's photo.
     */
    public String getFavouriteId() {
        return null;
    }

    /**
     * The reviews shown on the details screen: the provider's tips.
     */
    public List<Tip> getReviews() {
        return getTips();
    }

    /**
     * The public transport stops that serve the place.
     */
    /** The route actions the place offers: its transport stops. */
    public List<com.sysator.common.services.places.RouteEvent> getRouteEvents() {
        return new java.util.ArrayList<com.sysator.common.services.places.RouteEvent>(getStops());
    }

    public List<TransportStop> getStops() {
        return new ArrayList<>();
    }

    /**
     * The kinds of place the provider files it under, such as "Café".
     */
    public List<String> getCategories() {
        return new ArrayList<>();
    }

    /**
     * The address as several lines, as the provider formats it.
     */
    public String getFormattedAddress() {
        return getAddress();
    }

    /**
     * The place's own web page, or null.
     */
    public String getWebsite() {
        return websites.isEmpty() ? null : websites.get(0);
    }

    /**
     * The photo shown behind the details screen's header, or null.
     */
    public PhotoWrapper getBackdropPhoto() {
        return getPhoto();
    }

    /**
     * The id of the map's amenity (a building or area drawn on the map) the result stands for, or
     * null.
     */
    public String getAmenityId() {
        return null;
    }

    /**
     * Where the result is put on the map: its preferred coordinate.
     */
    public CountryQuery getMapPosition() {
        return getPreferredCoordinate();
    }

    /**
     * The position to search around for the result's own details: its coordinate.
     */
    public CountryQuery getLocation() {
        return getCoordinate();
    }

    public enum SearchCategory {
        ADDRESS,
        PLACE,
        ONLINE_PLACE,
        FAVOURITE,
        PEOPLE,
        NOT_SET;
    }
}
