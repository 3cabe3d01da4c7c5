package com.sysator.common.search.model;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.OpeningHours;
import com.sysator.common.services.search2.Photo;
import com.sysator.common.services.search2.PhotoWrapper;
import com.sysator.common.services.search2.PriceInfo;
import com.sysator.common.services.search2.SearchResult;

import java.util.List;

/**
 * A result of an online search: a place, or a user, who comes with an address but no coordinate
 * until the address is resolved. An online provider's place also carries what the provider tells
 * about it (address lines, category, photos, description, hours, price).
 */
public class Place extends SearchResult {

    public enum PlaceType {
        PLACE,
        USER
    }

    private final PlaceType placeType;
    protected String addressLine;
    protected String formattedAddress;
    protected String categoryName;
    /**
     * The address of the category's icon at the provider.
     */
    protected String categoryIcon;
    protected String description;
    protected PhotoWrapper photoWrapper;

    public Place(FavouriteSource source, String id, CountryQuery location, Float distance, PlaceType placeType, String title, String address) {
        super(source, id, address);
        this.placeType = placeType;
        this.coordinate = location;
        this.distance = distance;
        this.title = title;
        this.address = address;
        // A user's address is what finds the user on the map.
        this.displayName = placeType == PlaceType.USER ? address : title;
    }

    /**
     * A provider's place; limit is how many results the provider gives for one search, which the
     * place does not keep.
     */
    public Place(FavouriteSource source, String id, CountryQuery location, Float distance, PlaceType placeType, String title, int limit) {
        this(source, id, location, distance, placeType, title, (String) null);
    }

    protected Place(Place other) {
        super(other);
        this.placeType = other.placeType;
        this.displayName = other.displayName;
        this.addressLine = other.addressLine;
        this.formattedAddress = other.formattedAddress;
        this.categoryName = other.categoryName;
        this.categoryIcon = other.categoryIcon;
        this.description = other.description;
        this.photoWrapper = other.photoWrapper;
    }

    public PlaceType getPlaceType() {
        return placeType;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public com.sysator.common.services.search2.PlaceType getType() {
        return placeType == PlaceType.USER ? com.sysator.common.services.search2.PlaceType.CONTACT : com.sysator.common.services.search2.PlaceType.ONLINE;
    }

    @Override
    public SearchCategory getCategory() {
        return placeType == PlaceType.USER ? SearchCategory.PEOPLE : SearchCategory.ONLINE_PLACE;
    }

    @Override
    public SearchResult withCoordinate(CountryQuery coordinate) {
        final Place copy = new Place(this);
        copy.coordinate = coordinate;
        copy.preferredCoordinate = coordinate;
        return copy;
    }

    /**
     * The provider the place comes from.
     */
    public FavouriteSource getProvider() {
        return getSourcePlace();
    }

    /**
     * Where the place stood among the provider's results, or null.
     */
    public Integer getPosition() {
        return null;
    }

    /**
     * The provider's own page about the place, or null.
     */
    public String getCanonicalUrl() {
        return null;
    }

    public OpeningHours getHours() {
        return null;
    }

    public PriceInfo getPrice() {
        return null;
    }

    @Override
    public OpeningHours getOpeningHours() {
        return getHours();
    }

    @Override
    public PriceInfo getPriceInfo() {
        return getPrice();
    }

    /**
     * The street line, or the town when the provider knows no street.
     */
    @Override
    public String getSubtitle() {
        return addressLine != null ? addressLine : super.getSubtitle();
    }

    @Override
    public String getFormattedAddress() {
        return formattedAddress != null ? formattedAddress : getAddress();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getPoiCategory() {
        return categoryName;
    }

    @Override
    public PhotoWrapper getBackdropPhoto() {
        return photoWrapper;
    }

    protected void setEmail(String email) {
        addEmail(email);
    }

    protected void setPhone(String phone) {
        addPhone(phone);
    }

    protected void setUrl(String url) {
        addWebsite(url);
    }

    protected void setPhotos(List<Photo> photos) {
        addPhotos(photos);
    }
}
