/*
 * Models a place result from the venue service that adds a list position, a rating, tips, category
 * names, opening hours, price, a canonical URL and a best photo. The main constructor copies the
 * list arguments into the venue's own lists. The copy constructor shares those lists and the other
 * fields with the source, replacing only the address and the best photo. The photo wrapper is
 * always rebuilt from bestPhoto.
 */
package com.sysator.common.venue;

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

public class Venue extends Place {

  private final Integer position;
  private Rating rating;
  private List<Tip> tips = new ArrayList<>();
  private List<String> categories = new ArrayList<>();
  private OpeningHours hours;
  private PriceInfo price;
  private String canonicalUrl;
  private final Photo bestPhoto;

  /**
   * Null tip or category lists leave the venue's empty lists in place; the rating string is
   * wrapped in a Rating with fixed remaining arguments.
   */
  public Venue(String id, Integer position, String canonicalUrl, CountryQuery location,
               Float distance, PlaceType placeType, String title, int limit, String addressLine,
               String formattedAddress, String phone, String email, String url, String category,
               String categoryIcon, List<String> categories,
               Photo bestPhoto, List<Photo> photos, String description, String rating,
               List<Tip> tips, OpeningHours hours, PriceInfo price) {
    super(FavouriteSource.FOURSQUARE, id, location, distance, placeType, title, limit);
    this.position = position;
    this.canonicalUrl = canonicalUrl;

    this.addressLine = addressLine;
    this.formattedAddress = formattedAddress;
    setEmail(email);
    setPhone(phone);
    setUrl(url);
    this.categoryName = category;
    this.categoryIcon = categoryIcon;
    this.bestPhoto = bestPhoto;
    setPhotos(photos);
    // Must run after bestPhoto is assigned, because the wrapper is derived from it and is null
    // when there is no best photo.
    initWrapper();
    this.description = description;
    this.rating = new Rating(rating, false, 0);
    if (tips != null) {
      this.tips.addAll(tips);
    }
    if (categories != null) {
      this.categories.addAll(categories);
    }
    this.hours = hours;
    this.price = price;
  }

  private void initWrapper() {
    if (bestPhoto != null) {
      this.photoWrapper = new PhotoWrapper(bestPhoto);
    } else {
      this.photoWrapper = null;
    }
  }

  @Override
  public Integer getPosition() {
    return position;
  }

  /**
   * Tips and categories are the same list objects as in other, so a change through either venue
   * shows in both.
   */
  protected Venue(Venue other, String addressLine, String formattedAddress, Photo bestPhoto) {
    super(other);
    this.position = other.position;
    this.rating = other.rating;
    this.tips = other.tips;
    this.hours = other.hours;
    this.price = other.price;
    this.canonicalUrl = other.canonicalUrl;
    this.categories = other.categories;
    this.addressLine = addressLine;
    this.formattedAddress = formattedAddress;
    this.bestPhoto = bestPhoto;
    initWrapper();
  }

  /**
   * Returns a copy with the same addresses and the given photo as its best photo; this venue is
   * left unchanged.
   */
  public Venue withQuery(Photo photo) {
    return new Venue(this, this.addressLine, this.formattedAddress, photo);
  }

  @Override
  public FavouriteSource getProvider() {
    return FavouriteSource.FOURSQUARE;
  }

  @Override
  public Rating getRating() {
    return rating;
  }

  @Override
  public List<Tip> getTips() {
    return tips;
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
  public String getCanonicalUrl() {
    return canonicalUrl;
  }

  @Override
  public List<String> getCategories() {
    return categories;
  }

  @Override
  public String getAddress() {
    // Returns the multi-line formatted address rather than the single address line.
    return formattedAddress;
  }
}
