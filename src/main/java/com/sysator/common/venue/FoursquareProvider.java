/*
 * Queries a venue web service and turns its JSON replies into Venue search results. Each search
 * mode supplies an anonymous VenueRequestBuilder that pairs URL building with a parser.
 * executeSearch resolves a locale string from the discovery service, expands the URL with it, and
 * fetches JSON through a ten-minute cache interceptor and a 403 handler. It then parses the venues
 * and caps them at the request limit. Detail lookups fetch one venue by id through the same URL
 * template, and all parsing funnels into parseVenue, which drops entries lacking an id, a name or
 * coordinates.
 */
package com.sysator.common.venue;

import android.text.TextUtils;

import com.damnhandy.uri.template.UriTemplate;
import com.sysator.common.search.SearchProvider;
import com.sysator.common.search.model.Place.PlaceType;
import com.sysator.common.search.model.SearchRequest;
import com.sysator.common.services.discovery.ApiLimits;
import com.sysator.common.services.discovery.ConnectorDiscoveryContract;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.OpeningHours;
import com.sysator.common.services.search2.Photo;
import com.sysator.common.services.search2.PriceInfo;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.search2.Tip;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.network.ErrorHandler;
import com.sysator.common.services.network.HttpClient;
import com.sysator.common.services.network.HttpClientImpl;
import com.sysator.common.services.network.RequestBuilder;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.geo.DistanceUtil;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.util.text.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class FoursquareProvider extends SearchProvider {

  /**
   * Strategy for one search mode: executeSearch passes the resolved locale to buildUrl, then hands
   * the fetched JSON to parseVenues; a null list from parseVenues turns into an empty result
   * stream.
   */
  interface VenueRequestBuilder {

    String buildUrl(final String lang);

    List<Venue> parseVenues(final CountryQuery location, final JSONObject jsonObject);
  }

  private static final String TAG = "a";

  /**
   * Ten minutes is 600 seconds, so successful responses get "public, max-age=600".
   */
  private static final long CACHE_MAX_AGE_SECONDS = TimeUnit.MINUTES.toSeconds(10);
  // Makes successful responses cacheable for CACHE_MAX_AGE_SECONDS
  static final Interceptor CACHE_INTERCEPTOR = chain -> {
    Response response = chain.proceed(chain.request());
    if (response.isSuccessful()) {
      response = response.newBuilder()
          .removeHeader("Pragma")
          .header("Cache-Control", String.format(Locale.US,
              "public, max-age=%d", CACHE_MAX_AGE_SECONDS))
          .build();
    }
    return response;
  };

  private final String clientId;
  private final String clientSecret;

  private final ConnectorDiscoveryContract service;
  private final HttpClient loader;
  /**
   * Reporter used both for per-venue parse failures and for rate-limit hits.
   */
  private final ApiClient client = LogBuilder.forClass(this).build();
  private final boolean enabled;
  private final String baseUrl;

  /**
   * Both the HTTP loader and the base URL come from apiConfig; the credentials are kept only to be
   * placed into every request URL by baseParams.
   */
  public FoursquareProvider(ApiConfig apiConfig, ConnectorDiscoveryContract service,
                            boolean enabled, String clientId, String clientSecret) {
    loader = new HttpClientImpl(apiConfig);
    baseUrl = apiConfig.getBaseUrl();
    this.service = service;
    this.enabled = enabled;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
  }

  @Override
  public FavouriteSource getSource() {
    return FavouriteSource.FOURSQUARE;
  }

  @Override
  public boolean isOnline() {
    return true;
  }

  @Override
  public final boolean isPaginated() {
    return false;
  }

  @Override
  public boolean supportsResultType(PlaceType placeType) {
    return placeType == PlaceType.PLACE;
  }

  @Override
  public boolean isEnabled() {
    // Both the flag and a non-empty client secret are required; the client id is not checked.
    return enabled && !TextUtils.isEmpty(clientSecret);
  }

  public int getLimit() {
    return ApiLimits.limit();
  }

  @Override
  public Flowable<SearchResult> searchPlaces(final SearchRequest request,
                                        final CountryQuery location) {
    // Runs only for PLACE searches with a location, because searchParams reads latitude and
    // longitude from request.location; anything else yields an empty Flowable.
    if (request.types.contains(PlaceType.PLACE) && request.location != null) {
      return ObservableFactory.toFlowable(executeSearch(request, location,
          new VenueRequestBuilder() {
            @Override
            public String buildUrl(String locale) {
              Map<String, Object> params = searchParams(request.location, request.limit,
                  request.query, locale);
              // Fills "{/endpoint}" so the path becomes ".../v2/venues/search".
              params.put("endpoint", "search");
              return UriTemplate.fromTemplate(URL_TEMPLATE).set(params).expand();
            }

            @Override
            public List<Venue> parseVenues(CountryQuery location, JSONObject jsonObject) {
              return parseVenuesResult(location, jsonObject, "response", "venues");
            }
          }));
    }

    return Flowable.empty();
  }

  @Override
  public Flowable<SearchResult> searchMatching(final SearchResult result,
                                          final CountryQuery location) {
    // Builds a one-type PLACE request from the existing result, with its subtitle as the query and
    // its location as the search centre.
    SearchRequest request = new SearchRequest.SearchRequestBuilder()
        .setQuery(result.getSubtitle())
        .setPlaceTypes(EnumSet.of(PlaceType.PLACE))
        .setLocation(result.getLocation())
        .build();

    return ObservableFactory.toFlowable(executeSearch(request, location,
        new VenueRequestBuilder() {
          @Override
          public String buildUrl(String locale) {
            Map<String, Object> params = searchParams(request.location, request.limit,
                request.query, locale);
            params.put("endpoint", "search");
            // Only this mode sets intent, which "{&intent}" expands to "&intent=match"; other
            // modes leave it unset and the parameter disappears.
            params.put("intent", "match");
            return UriTemplate.fromTemplate(URL_TEMPLATE).set(params).expand();
          }

          @Override
          public List<Venue> parseVenues(CountryQuery location, JSONObject jsonObject) {
            return parseVenuesResult(location, jsonObject, "response", "venues");
          }
        }));
  }

  @Override
  public Flowable<SearchResult> searchCustom(final SearchRequest request,
                                        final CountryQuery location) {
    // Requires a caller-supplied URL template and a location; otherwise it yields an empty
    // Flowable.
    if (!TextUtils.isEmpty(request.urlTemplate) && request.location != null) {
      return ObservableFactory.toFlowable(executeSearch(request, location,
          new VenueRequestBuilder() {
            @Override
            public String buildUrl(String locale) {
              Map<String, Object> params = searchParams(request.location, request.limit,
                  request.query, locale);
              // Multi-valued extras are joined with commas, e.g. a key with values ["a","b"]
              // becomes "a,b"; since putAll runs after the base parameters, an extra key with the
              // same name as a base key replaces it.
              if (request.extraParams != null) {
                Map<String, Object> extra = new HashMap<>();
                for (Map.Entry<String, List<String>> entry : request.extraParams.entrySet()) {
                  extra.put(entry.getKey(), StringUtils.join(entry.getValue(), ","));
                }
                params.putAll(extra);
              }
              // Expands the request's own template rather than URL_TEMPLATE, so only the variables
              // that template names end up in the URL.
              return UriTemplate.fromTemplate(request.urlTemplate).set(params).expand();
            }

            @Override
            public List<Venue> parseVenues(CountryQuery location, JSONObject jsonObject) {
              // Custom-template responses are read from response.group.results, each item wrapping
              // a venue and an optional photo.
              return parseGroupResults(location, jsonObject);
            }
          }));
    }

    return Flowable.empty();
  }

  private Observable<SearchResult> executeSearch(final SearchRequest request,
                                             final CountryQuery location,
                                             final VenueRequestBuilder builder) {
    // The caller's location is preferred and request.location is the fallback; it serves only as
    // the origin for distance calculation in parsing.
    CountryQuery effectiveLocation = location == null ? request.location : location;
    final CountryQuery finalLocation = effectiveLocation;
    // Order: resolve the locale, build the URL, fetch the JSON, then parse and emit the venues one
    // by one.
    return service.resolveConnector(FavouriteSource.FOURSQUARE)
        .map(builder::buildUrl)
        .flatMap(this::fetchJsonUrl)
        .flatMapObservable(object -> parseResults(builder, finalLocation, request, object));
  }

  private rx.Single<JSONObject> fetchJsonUrl(final String url) {
    return loader.getExecutor().execute(
        RequestBuilder.forUrl(url)
            .interceptor(CACHE_INTERCEPTOR)
            .withErrorHandler(new RateLimitHandler())
    );
  }

  /**
   * A null parse result becomes an empty stream; with a limit only the first N venues are emitted,
   * e.g. a limit of 5 over 8 parsed venues emits 5.
   */
  private static Observable<SearchResult> parseResults(final VenueRequestBuilder builder,
                                     final CountryQuery location,
                                     final SearchRequest request,
                                     final JSONObject object) {
    List<Venue> results = builder.parseVenues(location, object);
    if (results == null) {
      return Observable.empty();
    }
    if (request.limit != null) {
      return Observable.<SearchResult>from(results).limit(request.limit.intValue());
    }
    return Observable.<SearchResult>from(results);
  }

  /**
   * Intermediate holder for the parsed coordinates and address parts; parseVenue combines them
   * into the address line and the formatted address.
   */
  static class VenueLocation {
    final CountryQuery location;
    String address;
    String city;
    String formattedAddress;

    VenueLocation(CountryQuery location, String address, String city, String formattedAddress) {
      this.location = location;
      this.address = address;
      this.city = city;
      this.formattedAddress = formattedAddress;
    }
  }

  // A 403 answer is reported as the API limit being reached
  private class RateLimitHandler extends ErrorHandler {
    @Override
    public boolean onHttpError(int code) {
      // Only a 403 is reported as a limit hit; every code still goes to the default handling, and
      // its return value is passed on unchanged.
      if (code == 403) {
        reportLimitReached();
      }
      return super.onHttpError(code);
    }
  }

  private void reportLimitReached() {
    client.report(new RuntimeException("Foursquare limit reached"));
  }

  /**
   * "{+base}" keeps the slashes of the base URL unescaped, "{/endpoint}" adds "/value" only when
   * set, and "{&ll}" and "{&intent}" add "&name=value" only when set; plain variables such as
   * {query} expand to empty when unset, leaving "query=" in the URL.
   */
  private static final String URL_TEMPLATE =
      "{+base}v2/venues{/endpoint}"
          + "?client_id={client_id}&client_secret={client_secret}&limit={limit}"
          + "&v={version}&m={mode}&locale={locale}&query={query}{&ll}{&intent}";

  /**
   * Limit is added only when non-null; otherwise "limit=" is left empty in the URL.
   */
  private Map<String, Object> baseParams(Integer limit, String locale) {
    Map<String, Object> params = new HashMap<>();
    params.put("base", baseUrl);
    params.put("client_id", clientId);
    params.put("client_secret", clientSecret);
    // Fixed version and mode values are sent on every request.
    params.put("version", "20150715");
    params.put("mode", "foursquare");
    if (limit != null) {
      params.put("limit", String.valueOf(limit));
    }
    params.put("locale", locale);
    return params;
  }

  private Map<String, Object> searchParams(CountryQuery location, Integer limit, String query,
                                           String locale) {
    Map<String, Object> params = baseParams(limit, locale);
    // ll is "lat,lng", e.g. 51.5 and -0.12 give "51.5,-0.12"; latitude and longitude are also put
    // separately, but URL_TEMPLATE names neither, so only custom templates can use them.
    params.put("ll", String.format("%s,%s", String.valueOf(location.latitude),
        String.valueOf(location.longitude)));
    params.put("latitude", String.valueOf(location.latitude));
    params.put("longitude", String.valueOf(location.longitude));
    params.put("query", query);
    return params;
  }

  /**
   * The path walks nested objects down to the array; null when the array is absent. Each venue is
   * parsed on its own, and a throw is reported and skipped so one bad entry does not lose the
   * rest.
   */
  private List<Venue> parseVenuesResult(final CountryQuery location, final JSONObject jsonObject,
                                        String... path) {
    JSONArray venues = JsonArrayUtils.getArray(jsonObject, path);
    if (venues == null) {
      return null;
    }
    List<Venue> result = new ArrayList<>();
    for (JSONObject venue : JsonArrayUtils.toObjects(venues)) {
      try {
        // Position is the count of venues kept so far, so positions stay consecutive: if the first
        // entry is dropped, the second gets 0.
        Venue parsedVenue = parseVenue(result.size(), venue, location, null);
        if (parsedVenue != null) {
          result.add(parsedVenue);
        }
      } catch (Throwable error) {
        client.report(error);
      }
    }
    return result;
  }

  private List<Venue> parseGroupResults(final CountryQuery location, final JSONObject jsonObject) {
    JSONArray venues = JsonArrayUtils.getArray(jsonObject, "response", "group", "results");
    if (venues == null) {
      return null;
    }
    List<Venue> result = new ArrayList<>();
    for (JSONObject item : JsonArrayUtils.toObjects(venues)) {
      try {
        // The group item's own photo replaces the venue's best photo through withQuery; when that
        // photo is missing or incomplete, parsePhoto returns null and the copy has no best photo.
        Venue parsedVenue = parseVenue(result.size(), item.optJSONObject("venue"), location, null);
        if (parsedVenue != null) {
          result.add(parsedVenue.withQuery(parsePhoto(item.optJSONObject("photo"))));
        }
      } catch (Throwable error) {
        client.report(error);
      }
    }
    return result;
  }

  /**
   * Returns null when the JSON, coordinates, id or name are missing; distance is computed from
   * searchLocation only when the caller passed none.
   */
  private Venue parseVenue(final Integer position, final JSONObject jsonVenue,
                           final CountryQuery searchLocation, Float distance) {
    if (jsonVenue == null) {
      return null;
    }
    String id = jsonVenue.optString("id", null);
    String name = jsonVenue.optString("name", null);
    String url = jsonVenue.optString("canonicalUrl");
    VenueLocation venueLocation = parseLocation(jsonVenue.optJSONObject("location"));
    String addressLine = null;
    String formattedAddress = null;
    CountryQuery location = null;
    if (venueLocation != null) {
      location = venueLocation.location;
      // The street address is preferred, then the city, otherwise null.
      addressLine = venueLocation.address != null ? venueLocation.address :
          venueLocation.city != null ? venueLocation.city : null;
      // An empty formatted address falls back to the address line.
      formattedAddress = TextUtils.isEmpty(venueLocation.formattedAddress) ?
          addressLine : venueLocation.formattedAddress;
    }
    if (location == null || id == null || name == null) {
      return null;
    }
    if (distance == null && searchLocation != null) {
      distance = DistanceUtil.distance(searchLocation, location);
    }
    String phone = null;
    String email = null;
    JSONObject contact = jsonVenue.optJSONObject("contact");
    if (contact != null) {
      email = contact.optString("email", null);
      phone = contact.optString("phone", null);
    }
    JSONArray categories = jsonVenue.optJSONArray("categories");
    JSONObject primary = null;
    List<String> categoryNames = new ArrayList<>();
    // Collects every named category and takes the first one flagged primary; unnamed categories
    // are neither listed nor eligible as primary here.
    for (JSONObject category : JsonArrayUtils.toObjects(categories)) {
      String name1 = category.optString("name", null);
      if (name1 != null) {
        categoryNames.add(name1);
        if (primary == null && category.optBoolean("primary", false)) {
          primary = category;
        }
      }
    }
    // Without a primary flag, the first array element becomes primary, even if it has no name.
    if (primary == null && categories != null && categories.length() > 0) {
      primary = categories.optJSONObject(0);
    }
    String category = null;
    String icon = null;
    if (primary != null) {
      category = primary.optString("name", null);
      JSONObject cat = primary.optJSONObject("icon");
      if (cat != null) {
        String size = cat.optString("suffix", "");
        // The icon URL is prefix + "88" + suffix, with missing parts as empty strings.
        icon = cat.optString("prefix", "") + "88" + size;
      }
    }
    String description = jsonVenue.optString("description", null);
    String rating = jsonVenue.optString("rating", null);
    List<Tip> friendTips = new ArrayList<>();
    List<Tip> otherTips = new ArrayList<>();
    // Walks every tip group and its items; tips without a user object are skipped entirely.
    for (JSONObject tipGroupItem : JsonArrayUtils.toObjects(JsonArrayUtils.getArray(jsonVenue, "tips",
        "groups"))) {
      for (JSONObject tipItem : JsonArrayUtils.toObjects(JsonArrayUtils.getArray(tipGroupItem,
          "items"))) {
        String tipText = tipItem.optString("text", "");
        String createdAtString = tipItem.optString("createdAt", "");
        Date createdAt = null;
        if (!TextUtils.isEmpty(createdAtString)) {
          try {
            // createdAt is read as seconds and scaled to milliseconds, e.g. "1000" becomes
            // 1,000,000 ms; a non-numeric value leaves the date null.
            long tipMillis = Long.parseLong(createdAtString) * 1000;
            createdAt = new Date(tipMillis);
          } catch (NumberFormatException ignored) {
          }
        }
        JSONObject user = tipItem.optJSONObject("user");
        if (user != null) {
          // Missing name parts become empty strings and trim drops the extra space, e.g. "Ann"
          // with no last name gives "Ann".
          String tipAuthor = (user.optString("firstName", "") + " " +
              user.optString("lastName", "")).trim();
          JSONObject photo = user.optJSONObject("photo");
          String tipAvatar = photo != null ? photoUrl(photo) : "";
          Tip tip = new Tip(FavouriteSource.FOURSQUARE, null, tipAuthor, createdAt, tipText,
              tipAvatar, null, null);
          if (TextUtils.equals(tipGroupItem.optString("type"), "friends")) {
            // Friend tips are inserted at the front, so their order is reversed; other tips keep
            // their order and are appended after them below.
            friendTips.add(0, tip);
          } else {
            otherTips.add(tip);
          }
        }
      }
    }
    friendTips.addAll(otherTips);

    JSONObject hoursObj = jsonVenue.optJSONObject("hours");
    OpeningHours hours = null;
    if (hoursObj != null) {
      OpeningHours.TextHoursBuilder builder = new OpeningHours.TextHoursBuilder();
      // isNull separates a missing or null flag from false, since optBoolean alone would turn an
      // unknown state into closed.
      Boolean isOpen = hoursObj.isNull("isOpen") ? null : hoursObj.optBoolean("isOpen");
      if (isOpen != null) {
        builder.setOpenNow(isOpen);
      }
      JSONArray timeFrames = JsonArrayUtils.getArray(jsonVenue, "hours", "timeframes");
      for (JSONObject jsonObject : JsonArrayUtils.toObjects(timeFrames)) {
        String dayString = jsonObject.optString("days");
        JSONArray times = JsonArrayUtils.getArray(jsonObject, "open");
        for (JSONObject timeObj : JsonArrayUtils.toObjects(times)) {
          builder.addTextHours(dayString, timeObj.optString("renderedTime"));
          dayString = ""; // only the first slot of a timeframe carries the days label
        }
      }
      hours = builder.build();
    }

    JSONObject priceObj = jsonVenue.optJSONObject("price");
    PriceInfo price = null;
    // Without a top-level price object, the first "price" attribute group's first item supplies
    // the tier, and the currency is the first character of its display value, e.g. "$$" gives "$".
    if (priceObj == null) {
      JSONArray attributes = JsonArrayUtils.getArray(jsonVenue, "attributes", "groups");
      for (JSONObject attribute : JsonArrayUtils.toObjects(attributes)) {
        if("price".equals(attribute.optString("type", ""))) {
          if (attribute.has("items")){
            JSONArray items = attribute.optJSONArray("items");
            if (items != null && items.length() > 0) {
              JSONObject item = items.optJSONObject(0);
              int tier = item.optInt("priceTier");
              String displayValue = item.optString("displayValue");
              String currency = displayValue.isEmpty() ? "" : displayValue.substring(0, 1);
              String message = "";
              // Both price paths pass the same range of 1 to 4 for the tier.
              price = new PriceInfo(tier, 1, 4, currency, message);
              break;
            }
          }
        }
      }
    } else {
      int tier = priceObj.optInt("tier");
      String currency = priceObj.optString("currency");
      String message = priceObj.optString("message");
      price = new PriceInfo(tier, 1, 4, currency, message);
    }

    // Gallery photos need both prefix and suffix; incomplete items are dropped.
    List<Photo> photos = new ArrayList<>();
    JSONArray photoGroups = JsonArrayUtils.getArray(jsonVenue, "photos", "groups");
    for (JSONObject photoGroup : JsonArrayUtils.toObjects(photoGroups)) {
      JSONArray photoItems = JsonArrayUtils.getArray(photoGroup, "items");
      for (JSONObject item : JsonArrayUtils.toObjects(photoItems)) {
        if (item != null) {
          String prefix = item.optString("prefix", null);
          String suffix = item.optString("suffix", null);
          if (prefix != null && suffix != null) {
            photos.add(new VenuePhoto(prefix, suffix));
          }
        }
      }
    }
    Photo bestPhoto = parsePhoto(jsonVenue.optJSONObject("bestPhoto"));
    // bestPhoto falls back to the first gallery photo when the venue has none of its own.
    if (bestPhoto == null && !photos.isEmpty()) {
      bestPhoto = photos.get(0);
    }
    String venueUrl = jsonVenue.optString("url", null);
    // canonicalUrl goes in as the venue's canonical URL, while the "url" field goes in as its
    // website URL.
    return new Venue(id, position, url, location, distance, PlaceType.PLACE, name, getLimit(),
        addressLine, formattedAddress, phone, email, venueUrl, category, icon, categoryNames,
        bestPhoto, photos, description, rating, friendTips, hours, price);
  }

  /**
   * Builds a full image URL as prefix + "original" + suffix, e.g. "p/" and "/a.jpg" give
   * "p/original/a.jpg"; null when either part is missing.
   */
  private String photoUrl(JSONObject photo) {
    if (photo == null) {
      return null;
    }
    String prefix = photo.optString("prefix", null);
    String suffix = photo.optString("suffix", null);
    if (prefix != null && suffix != null) {
      return prefix + "original" + suffix;
    }
    return null;
  }

  private VenuePhoto parsePhoto(JSONObject jsonPhoto) {
    if (jsonPhoto == null) {
      return null;
    }
    String prefix = jsonPhoto.optString("prefix", null);
    String suffix = jsonPhoto.optString("suffix", null);
    if (prefix != null && suffix != null) {
      return new VenuePhoto(prefix, suffix);
    }
    return null;
  }

  /**
   * NaN defaults detect missing coordinates; both lat and lng must be present, otherwise no
   * location and the venue is dropped.
   */
  private static VenueLocation parseLocation(final JSONObject jsonLocation) {
    if (jsonLocation == null) {
      return null;
    }
    double lng = jsonLocation.optDouble("lng", Double.NaN);
    double lat = jsonLocation.optDouble("lat", Double.NaN);
    if (!Double.isNaN(lng) && !Double.isNaN(lat)) {
      // The constructor takes latitude first.
      CountryQuery location = new CountryQuery(lat, lng);
      String city = jsonLocation.optString("city", null);
      String venueAddress = jsonLocation.optString("address", null);
      // The location's name stands in when the address is empty.
      if (TextUtils.isEmpty(venueAddress)) {
        venueAddress = jsonLocation.optString("name", null);
      }
      // Non-empty lines are joined with newlines, e.g. ["1 Main St", "Town"] gives "1 Main
      // St\nTown".
      JSONArray formattedAddressArray = jsonLocation.optJSONArray("formattedAddress");
      String formattedAddress = "";
      if (formattedAddressArray != null) {
        for (int i = 0; i <= formattedAddressArray.length(); i++) {
          String addressLine = formattedAddressArray.optString(i, null);
          if (!TextUtils.isEmpty(addressLine)) {
            if (TextUtils.isEmpty(formattedAddress)) {
              formattedAddress += addressLine;
            } else {
              formattedAddress += "\n" + addressLine;
            }
          }
        }
      }
      return new VenueLocation(location, venueAddress, city, formattedAddress);
    }
    return null;
  }

  /**
   * Used with a venue id as the endpoint, giving ".../v2/venues/<id>"; no limit, ll, query or
   * intent is set.
   */
  private String buildUrl(String endpoint, String lang) {
    Map<String, Object> params = baseParams(null, lang);
    params.put("endpoint", endpoint);
    return UriTemplate.fromTemplate(URL_TEMPLATE).set(params).expand();
  }

  private rx.Single<JSONObject> fetchJson(String url) {
    return loader.getExecutor().execute(
        RequestBuilder.forUrl(url)
            .interceptor(CACHE_INTERCEPTOR)
            .withErrorHandler(new RateLimitHandler())
    );
  }

  private static JSONObject extractVenue(JSONObject object) {
    return JsonArrayUtils.getObject(object, "response", "venue");
  }

  /**
   * Parses a single detail venue with no position or search location, keeping the caller's
   * distance; a failed parse throws so the Single ends in an error.
   */
  private Venue parseVenueOrThrow(Float distance, JSONObject object) {
    Venue venue = parseVenue(null, object, null, distance);
    if (venue != null) {
      return venue;
    }
    throw new RuntimeException("Error parsing Foursquare Venue Object");
  }

  /**
   * Same locale, URL, fetch and parse order as executeSearch, but the venue is read from
   * response.venue.
   */
  private rx.Single<Venue> fetchVenue(final String venueId, final Float distance) {
    return service.resolveConnector(FavouriteSource.FOURSQUARE)
        .map(locale -> buildUrl(venueId, locale))
        .flatMap(this::fetchJson)
        .map(FoursquareProvider::extractVenue)
        .map(venuJson -> parseVenueOrThrow(distance, venuJson));
  }

  @Override
  public Flowable<SearchResult> fetchDetailsWithReviews(final SearchResult result) {
    // Non-Venue results are handled by the superclass.
    if (!(result instanceof Venue)) {
      return super.fetchDetailsWithReviews(result);
    }
    Venue venue = (Venue) result;
    return ObservableFactory.toFlowable(
        fetchVenue(venue.getId(), venue.getDistance()).toObservable().cast(SearchResult.class)
    );
  }

  @Override
  public Single<? extends SearchResult> getDetails(final SearchResult venue) {
    // Looks up by the search id and passes no distance, so the returned venue carries none.
    return ObservableFactory.toSingle(fetchVenue(venue.getSearchId(), null));
  }
}
