/*
 * Builds a Place that comes from Yelp. The first constructor tags it with FavouriteSource.YELP,
 * passes the shared fields to Place, and keeps position, rating, hours, price, categories and
 * reviews in its own fields, which the overridden getters return. The second constructor takes a
 * built business and gives it a new list of reviews, while keeping the other business's position,
 * rating, hours, price and categories.
 */
package com.sysator.common.yelp;

import com.sysator.common.search.model.Place;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.OpeningHours;
import com.sysator.common.services.search2.Photo;
import com.sysator.common.services.search2.PhotoWrapper;
import com.sysator.common.services.search2.PriceInfo;
import com.sysator.common.services.search2.Rating;
import com.sysator.common.services.search2.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * A Yelp business: a place with Yelp's rating, photos, hours, price, categories and reviews.
 */
public class LocationInfoBusiness extends Place {

    private final Integer position;
    private final Rating rating;
    private final OpeningHours hours;
    private final PriceInfo price;
    /**
     * Both lists start empty and are filled by copying, so a null argument leaves a list empty and
     * later changes to the caller's list don't reach this object.
     */
    private final List<String> categories = new ArrayList<>();
    private final List<Tip> reviews = new ArrayList<>();

    public LocationInfoBusiness(String id, Integer position, CountryQuery location, Float distance, PlaceType placeType,
                                String title, int limit, Photo defaultImage, List<Photo> photos, String phone,
                                String addressLine, String formattedAddress, Rating rating, String url,
                                String description, List<Tip> reviews, OpeningHours hours, PriceInfo price,
                                List<String> categories) {
        super(FavouriteSource.YELP, id, location, distance, placeType, title, limit);
        this.position = position;
        this.rating = rating;
        this.hours = hours;
        this.price = price;
        this.addressLine = addressLine;
        this.formattedAddress = formattedAddress;
        // address takes the formatted form as well, so both fields hold the same text.
        this.address = formattedAddress;
        this.description = description;
        // With no default image the wrapper stays null rather than wrapping null.
        this.photoWrapper = defaultImage != null ? new PhotoWrapper(defaultImage) : null;
        setPhone(phone);
        setUrl(url);
        setPhotos(photos);
        if (reviews != null) {
            this.reviews.addAll(reviews);
        }
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    /**
     * The business with the reviews Yelp gives for it.
     */
    public LocationInfoBusiness(LocationInfoBusiness other, List<Tip> reviews) {
        super(other);
        this.position = other.position;
        this.rating = other.rating;
        this.hours = other.hours;
        this.price = other.price;
        this.categories.addAll(other.categories);
        // The other business's reviews are not carried over and only the given list is kept; it
        // must not be null, since addAll throws on null.
        this.reviews.addAll(reviews);
    }

    @Override
    public Integer getPosition() {
        return position;
    }

    @Override
    public Rating getRating() {
        return rating;
    }

    @Override
    public OpeningHours getHours() {
        return hours;
    }

    @Override
    public PriceInfo getPrice() {
        return price;
    }

    @Override
    public List<String> getCategories() {
        // Returns the live list, so a caller that changes it changes this business's categories.
        return categories;
    }

    @Override
    public List<Tip> getTips() {
        return reviews;
    }
}
