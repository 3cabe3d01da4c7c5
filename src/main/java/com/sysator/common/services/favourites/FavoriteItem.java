package com.sysator.common.services.favourites;

import com.sysator.common.services.places.FavouriteType;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchItem;
import com.sysator.common.services.search2.SearchResult;

import java.util.List;

/**
 * A place the user keeps among the favourites: an ordinary starred one, or home or work. Its id is
 * the id of its entry in the favourites index. Home and work without a place are placeholders
 * with no coordinate.
 */
public class FavoriteItem extends SearchItem {

    /**
     * The kinds of favourite.
     */
    public enum PointType {
        HOME,
        WORK,
        NORMAL
    }

    private final String originalId;
    private final FavouriteSource originalIdSource;
    private final PointType pointType;
    private final String originalName;
    private final String parentName;
    private final String detailedAddress;
    private final String description;
    private final PlaceType category;
    private final String poiCategory;
    private final boolean deleted;

    public FavoriteItem(String id, String originalId, FavouriteSource originalIdSource, PointType pointType,
                        CountryQuery coordinate, Float distance, String originalName, String name, String parentName,
                        String address, String detailedAddress, String description, List<String> telephones,
                        List<String> websites, List<String> emails, PlaceType category, String poiCategory,
                        boolean deleted) {
        super(FavouriteSource.FAVORITES, id, parentName);
        this.originalId = originalId;
        this.originalIdSource = originalIdSource;
        this.pointType = pointType;
        this.originalName = originalName;
        this.parentName = parentName;
        this.detailedAddress = detailedAddress;
        this.description = description;
        this.category = category;
        this.poiCategory = poiCategory;
        this.deleted = deleted;
        this.coordinate = coordinate;
        this.distance = distance;
        this.title = name;
        this.address = address;
        this.phones.addAll(telephones);
        this.websites.addAll(websites);
        this.emails.addAll(emails);
    }

    /**
     * A copy of a favourite under another type and name, in the order the car's make-favourite
     * screen hands the fields over. The timestamp and extras are not kept.
     */
    public FavoriteItem(String id, CountryQuery coordinate, FavouriteSource originalIdSource, PointType pointType,
                        String originalId, PlaceType category, String originalName, String name,
                        String description, String address, String phone, String website, String parentName,
                        String detailedAddress, Float distance, Long timestamp, java.util.Map<String, String> extras,
                        boolean deleted) {
        this(id, originalId, originalIdSource, pointType, coordinate, distance, originalName, name, parentName,
                address, detailedAddress, description,
                phone == null ? new java.util.ArrayList<>() : java.util.Collections.singletonList(phone),
                website == null ? new java.util.ArrayList<>() : java.util.Collections.singletonList(website),
                new java.util.ArrayList<>(), category, null, deleted);
    }

    public FavouriteSource getSource() {
        return originalIdSource;
    }

    public String getExternalId() {
        return originalId;
    }

    /** The name the favourite was made under, which seeds a custom name. */
    public String getQuery() {
        return originalName;
    }

    /** Favourites keep no time of their own. */
    public Long getTimestamp() {
        return null;
    }

    /** Favourites keep no extra fields. */
    public java.util.Map<String, String> getExtras() {
        return null;
    }

    public PointType getPointType() {
        return pointType;
    }

    public boolean isHome() {
        return pointType == PointType.HOME;
    }

    public boolean isHomeOrWork() {
        return pointType != PointType.NORMAL;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * A copy with the deleted flag set as given.
     */
    public FavoriteItem setDeleted(boolean deleted) {
        return new FavoriteItem(getId(), originalId, originalIdSource, pointType, coordinate, distance, originalName,
                getName(), parentName, address, detailedAddress, description, phones, websites, emails, category,
                poiCategory, deleted);
    }

    /**
     * The favourite itself, or null for a home or work that has no place yet.
     */
    @Override
    public SearchResult getResult() {
        return coordinate != null ? this : null;
    }

    @Override
    public FavouriteType getFavoriteType() {
        if (pointType == PointType.HOME) {
            return FavouriteType.HOME;
        }
        return pointType == PointType.WORK ? FavouriteType.WORK : null;
    }

    @Override
    public String getOriginalId() {
        return originalId;
    }

    @Override
    public FavouriteSource getOriginalIdSource() {
        return originalIdSource;
    }

    @Override
    public String getOriginalName() {
        return originalName;
    }

    @Override
    public String getParentName() {
        return parentName;
    }

    @Override
    public String getDetailedAddress() {
        return detailedAddress;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getPoiCategory() {
        return poiCategory;
    }

    /**
     * The kind of place the favourite was made from.
     */
    @Override
    public PlaceType getType() {
        return category;
    }

    @Override
    public SearchCategory getCategory() {
        return SearchCategory.FAVOURITE;
    }
}
