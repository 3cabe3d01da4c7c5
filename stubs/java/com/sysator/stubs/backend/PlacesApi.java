/*
 * Stands in for the online place providers' servers (the Foursquare venues API and the Yelp
 * businesses API), for the discovery configuration server that says which provider serves which
 * country, and for the providers' photo hosts. It answers on the backend stand-in's port (the
 * app's foursquare_base_url, yelp_base_url and backend_base_url settings) with places of the map
 * stand-in's place list that match the words asked for, nearest to the position asked about,
 * and with details of each place from place_details.json. Photos are plain pictures of one
 * colour drawn for each address asked for.
 */
package com.sysator.stubs.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The places servers' answers, worked out from the request and the place data.
 */
final class PlacesApi {

    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * A venue asked for by name and position matches only within this distance, in degrees.
     */
    private static final double MATCH_DISTANCE = 0.002;

    private final JSONArray places;
    private final JSONObject details;
    private final JSONObject discovery;

    PlacesApi(JSONArray places, JSONObject details, JSONObject discovery) {
        this.places = places;
        this.details = details;
        this.discovery = discovery;
    }

    /**
     * The answer to the endpoint, or null when it is none of the places servers'.
     */
    JSONObject answer(String endpoint, Map<String, String> parameters, String base, String authorization) throws JSONException {
        final String[] parts = endpoint.split("/");
        if (endpoint.equals("discovery/config")) {
            return discovery;
        } else if (parts[0].equals("foursquare") && parts.length == 4 && parts[1].equals("v2") && parts[2].equals("venues")) {
            // Any non-empty client_id and client_secret pass here, whereas the Foursquare API
            // refuses credentials it does not know.
            if (parameters.getOrDefault("client_id", "").isEmpty() || parameters.getOrDefault("client_secret", "").isEmpty()) {
                return status(400, "Missing client credentials");
            }
            if (parts[3].equals("explore")) {
                return explore(parameters, base);
            }
            return parts[3].equals("search") ? venues(parameters, base) : venue(parts[3], base);
        } else if (parts[0].equals("yelp") && parts.length >= 4 && parts[1].equals("v3") && parts[2].equals("businesses")) {
            // Any non-empty bearer token passes here, whereas Yelp answers 401 to an API key it
            // does not know.
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() == "Bearer ".length()) {
                return status(401, "Missing API key");
            }
            if (parts[3].equals("search")) {
                return businesses(parameters, base);
            }
            return parts.length == 5 && parts[4].equals("reviews") ? reviews(parts[3], base) : business(find(parts[3]), base, true);
        }
        return null;
    }

    /**
     * The status an answer made by answer() carries.
     */
    static int statusOf(JSONObject answer) {
        final JSONObject meta = answer.optJSONObject("meta");
        return meta == null ? 200 : meta.optInt("code", 200);
    }

    /**
     * A picture of one colour, which the address decides, at the size its last part names.
     */
    static void photo(HttpExchange exchange, String path) throws IOException {
        // Only the original size is honoured, as a 120 by 90 picture, and every other size name
        // gives 60 by 45, whereas the photo hosts serve the size the address names.
        final int size = path.endsWith("/original.png") ? 120 : 60;
        final BufferedImage image = new BufferedImage(size, size * 3 / 4, BufferedImage.TYPE_INT_RGB);
        final java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(path.substring(0, path.lastIndexOf('/')).hashCode() & 0xffffff));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JSONObject venues(Map<String, String> parameters, String base) throws JSONException {
        final String[] ll = parameters.getOrDefault("ll", "").split(",");
        final Double lat = ll.length == 2 ? Double.valueOf(ll[0]) : null;
        final Double lon = ll.length == 2 ? Double.valueOf(ll[1]) : null;
        List<JSONObject> found = matching(parameters.get("query"), lat, lon);
        if ("match".equals(parameters.get("intent"))) {
            found = found.isEmpty() || lat == null || Math.sqrt(squaredDistance(found.get(0), lat, lon)) > MATCH_DISTANCE
                    ? new ArrayList<>() : found.subList(0, 1);
        }
        final JSONArray venues = new JSONArray();
        for (JSONObject place : limit(found, parameters.get("limit"))) {
            venues.put(venueJson(place, base, false));
        }
        return new JSONObject().put("response", new JSONObject().put("venues", venues));
    }

    /**
     * A discover category's places: those that match any of the comma-separated sections, nearest
     * first, as the group of recommended venues.
     */
    private JSONObject explore(Map<String, String> parameters, String base) throws JSONException {
        final String[] ll = parameters.getOrDefault("ll", "").split(",");
        final Double lat = ll.length == 2 ? Double.valueOf(ll[0]) : null;
        final Double lon = ll.length == 2 ? Double.valueOf(ll[1]) : null;
        final List<JSONObject> found = new ArrayList<>();
        for (String section : parameters.getOrDefault("section", "").split(",")) {
            for (JSONObject place : matching(section, lat, lon)) {
                if (!section.trim().isEmpty() && !found.contains(place)) {
                    found.add(place);
                }
            }
        }
        if (lat != null) {
            found.sort((a, b) -> Double.compare(squaredDistance(a, lat, lon), squaredDistance(b, lat, lon)));
        }
        final JSONArray results = new JSONArray();
        for (JSONObject place : limit(found, parameters.get("limit"))) {
            results.put(new JSONObject().put("venue", venueJson(place, base, false)));
        }
        return new JSONObject().put("response", new JSONObject().put("group", new JSONObject().put("results", results)));
    }

    private JSONObject venue(String id, String base) throws JSONException {
        final JSONObject place = find(id);
        if (place == null) {
            return status(404, "No venue " + id);
        }
        return new JSONObject().put("response", new JSONObject().put("venue", venueJson(place, base, true)));
    }

    private JSONObject venueJson(JSONObject place, String base, boolean full) throws JSONException {
        final String id = place.getString("id");
        final JSONObject venue = new JSONObject().put("id", id).put("name", place.getString("name"))
                .put("canonicalUrl", base + "foursquare/v/" + id)
                .put("location", new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lon"))
                        .put("address", place.optString("parent")).put("city", place.optString("parent"))
                        .put("formattedAddress", new JSONArray().put(place.optString("parent")).put(country(place))))
                .put("categories", new JSONArray().put(new JSONObject().put("name", place.optString("category")).put("primary", true)
                        .put("icon", new JSONObject().put("prefix", base + "photos/icon-" + id + "/").put("suffix", ".png"))))
                .put("contact", new JSONObject().put("phone", place.optString("phone", null)))
                .put("url", place.optString("website", null));
        final JSONObject about = details.optJSONObject(id);
        if (!full || about == null) {
            return venue;
        }
        final JSONArray photos = new JSONArray();
        for (int i = 0; i < about.optInt("photos"); i++) {
            photos.put(new JSONObject().put("prefix", base + "photos/" + id + "-" + i + "/").put("suffix", ".png"));
        }
        final JSONArray tips = new JSONArray();
        for (JSONObject tip : objects(about.optJSONArray("tips"))) {
            final String[] name = tip.getString("user").split(" ", 2);
            tips.put(new JSONObject().put("text", tip.getString("text")).put("createdAt", tip.getLong("created"))
                    .put("user", new JSONObject().put("firstName", name[0]).put("lastName", name.length > 1 ? name[1] : "")
                            .put("photo", new JSONObject().put("prefix", base + "photos/user-" + name[0] + "/").put("suffix", ".png"))));
        }
        final JSONArray timeframes = new JSONArray();
        for (JSONArray slot : arrays(about.optJSONArray("hours"))) {
            timeframes.put(new JSONObject().put("days", DAYS[slot.getInt(0)]).put("open", new JSONArray()
                    .put(new JSONObject().put("renderedTime", time(slot.getString(1)) + "–" + time(slot.getString(2))))));
        }
        venue.put("description", about.optString("description", null))
                .put("rating", about.optDouble("rating"))
                .put("photos", new JSONObject().put("count", photos.length())
                        .put("groups", new JSONArray().put(new JSONObject().put("type", "venue").put("items", photos))))
                .put("tips", new JSONObject().put("groups", new JSONArray().put(new JSONObject().put("type", "others").put("items", tips))))
                .put("hours", new JSONObject().put("isOpen", isOpenNow(about.optJSONArray("hours"))).put("timeframes", timeframes));
        if (about.has("price")) {
            venue.put("price", new JSONObject().put("tier", about.getInt("price")).put("currency", currency(place))
                    .put("message", "Tier " + about.getInt("price")));
        }
        return venue;
    }

    private JSONObject businesses(Map<String, String> parameters, String base) throws JSONException {
        // With no latitude and longitude the search covers every place, whereas Yelp refuses a
        // business search that names no location.
        final Double lat = parameters.containsKey("latitude") ? Double.valueOf(parameters.get("latitude")) : null;
        final Double lon = parameters.containsKey("longitude") ? Double.valueOf(parameters.get("longitude")) : null;
        final JSONArray businesses = new JSONArray();
        for (JSONObject place : limit(matching(parameters.get("term"), lat, lon), parameters.get("limit"))) {
            businesses.put(business(place, base, false));
        }
        return new JSONObject().put("businesses", businesses);
    }

    private JSONObject business(JSONObject place, String base, boolean full) throws JSONException {
        if (place == null) {
            return status(404, "No business");
        }
        final String id = place.getString("id");
        final JSONObject about = details.optJSONObject(id) != null ? details.getJSONObject(id) : new JSONObject();
        final JSONObject business = new JSONObject().put("id", id).put("name", place.getString("name"))
                .put("url", place.optString("website", base + "yelp/biz/" + id))
                .put("display_phone", place.optString("phone", ""))
                .put("rating", Math.round(about.optDouble("rating", 0)) / 2.0)
                .put("review_count", objects(about.optJSONArray("tips")).size())
                .put("coordinates", new JSONObject().put("latitude", place.getDouble("lat")).put("longitude", place.getDouble("lon")))
                .put("location", new JSONObject().put("city", place.optString("parent"))
                        .put("display_address", new JSONArray().put(place.optString("parent")).put(country(place))))
                .put("categories", new JSONArray().put(new JSONObject().put("title", place.optString("category"))));
        if (about.optInt("photos") > 0) {
            business.put("image_url", base + "photos/y-" + id + "-0/original.png");
        }
        if (about.has("price")) {
            business.put("price", new String(new char[about.getInt("price")]).replace("\0", "$"));
        }
        if (full) {
            final JSONArray photos = new JSONArray();
            final JSONArray open = new JSONArray();
            for (int i = 0; i < about.optInt("photos"); i++) {
                photos.put(base + "photos/y-" + id + "-" + i + "/original.png");
            }
            for (JSONArray slot : arrays(about.optJSONArray("hours"))) {
                open.put(new JSONObject().put("day", slot.getInt(0)).put("start", slot.getString(1)).put("end", slot.getString(2)));
            }
            business.put("photos", photos).put("hours", new JSONArray().put(new JSONObject().put("hours_type", "REGULAR")
                    .put("is_open_now", isOpenNow(about.optJSONArray("hours"))).put("open", open)));
        }
        return business;
    }

    private JSONObject reviews(String id, String base) throws JSONException {
        final JSONObject about = details.optJSONObject(id);
        final JSONArray reviews = new JSONArray();
        int index = 0;
        // Every tip of the place becomes a review, whereas Yelp's reviews endpoint gives at most
        // three excerpts.
        for (JSONObject tip : objects(about == null ? null : about.optJSONArray("tips"))) {
            final String user = tip.getString("user");
            reviews.put(new JSONObject().put("text", tip.getString("text")).put("rating", tip.getInt("rating"))
                    .put("url", base + "yelp/biz/" + id + "#review-" + index++)
                    .put("time_created", LocalDateTime.ofEpochSecond(tip.getLong("created"), 0, ZoneOffset.ofHours(-8))
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    .put("user", new JSONObject().put("name", user)
                            .put("image_url", base + "photos/user-" + user.split(" ")[0] + "/original.png")));
        }
        return new JSONObject().put("reviews", reviews);
    }

    /**
     * The points of interest whose name, category or town hold every word of the query, nearest
     * to the position first when there is one.
     */
    private List<JSONObject> matching(String query, Double lat, Double lon) throws JSONException {
        final List<String> words = new ArrayList<>();
        for (String word : BackendServer.normalize(query == null ? "" : query).split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        final List<JSONObject> found = new ArrayList<>();
        for (JSONObject place : objects(places)) {
            final String text = BackendServer.normalize(place.optString("name") + " " + place.optString("category") + " " + place.optString("parent"));
            boolean all = place.getString("kind").equals("POI");
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(place);
            }
        }
        if (lat != null) {
            found.sort((a, b) -> Double.compare(squaredDistance(a, lat, lon), squaredDistance(b, lat, lon)));
        }
        return found;
    }

    private static List<JSONObject> limit(List<JSONObject> found, String limit) {
        // A missing limit returns every match and a large one is not capped, whereas Yelp's search
        // gives 20 businesses by default and at most 50.
        return limit == null || limit.isEmpty() ? found : found.subList(0, Math.min(Integer.parseInt(limit), found.size()));
    }

    private JSONObject find(String id) {
        for (JSONObject place : objects(places)) {
            if (place.optString("id").equals(id)) {
                return place;
            }
        }
        return null;
    }

    /**
     * The name of the country the place lies in, following its parents.
     */
    private String country(JSONObject place) {
        JSONObject current = place;
        while (current != null && !current.optString("kind").equals("COUNTRY")) {
            JSONObject parent = null;
            for (JSONObject candidate : objects(places)) {
                if (candidate.optString("name").equals(current.optString("parent")) && !candidate.optString("kind").equals("STREET")) {
                    parent = candidate;
                }
            }
            current = parent;
        }
        return current == null ? "" : current.optString("name");
    }

    private String currency(JSONObject place) {
        return country(place).equals("Sverige") ? "kr" : "€";
    }

    /**
     * Whether a slot of the week's hours holds the present moment (UTC).
     */
    private static boolean isOpenNow(JSONArray hours) throws JSONException {
        // Opening is judged against the present time in UTC, whereas Foursquare and Yelp judge
        // whether a place is open by its own local time.
        final LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        final String time = String.format(Locale.ROOT, "%02d%02d", now.getHour(), now.getMinute());
        for (JSONArray slot : arrays(hours)) {
            if (slot.getInt(0) == now.getDayOfWeek().getValue() - 1 && time.compareTo(slot.getString(1)) >= 0
                    && time.compareTo(slot.getString(2)) < 0) {
                return true;
            }
        }
        return false;
    }

    private static String time(String hhmm) {
        return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
    }

    private static double squaredDistance(JSONObject place, double lat, double lon) {
        final double dLat = place.optDouble("lat") - lat;
        final double dLon = (place.optDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    private static JSONObject status(int code, String message) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("code", code).put("errorDetail", message));
    }

    private static List<JSONObject> objects(JSONArray array) {
        final List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static List<JSONArray> arrays(JSONArray array) {
        final List<JSONArray> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONArray(i));
        }
        return list;
    }
}
