/*
 * Stands in for the maker's device and licence backend: device activation, user sync, country
 * lookup, the country's product list, b-info and the device licence. It answers on 127.0.0.1 at
 * the port of the app's backend_base_url setting (src/main/res/values/config.xml) and works every
 * answer out from the request and from products.json beside this class. The licence part always
 * refuses: the licence item carries no licence data.
 * It also stands in for the business directory (eniro_base_url in config_search.xml), which finds
 * the places of the map stand-in's place list whose names or trades contain the words asked for,
 * nearest to the position first.
 * The online place providers and their discovery configuration are answered by PlacesApi.
 */
package com.sysator.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.UUID;

/**
 * The backend stand-in, started and stopped for the whole process.
 */
public final class BackendServer {

    /**
     * The port named by backend_base_url.
     */
    static final int PORT = 28471;
    private static final String API = "/api/";

    private static HttpServer server;
    private static JSONObject products;
    private static JSONArray places;
    private static PlacesApi placesApi;

    private BackendServer() {
    }

    /**
     * Starts the server unless it already runs.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            products = new JSONObject(read(BackendServer.class.getResourceAsStream("products.json")));
            places = new JSONObject(read(BackendServer.class.getResourceAsStream("/com/sysator/cor3/api/search/places.json")))
                    .getJSONArray("places");
            placesApi = new PlacesApi(places, new JSONObject(read(BackendServer.class.getResourceAsStream("place_details.json"))),
                    new JSONObject(read(BackendServer.class.getResourceAsStream("discovery.json"))));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
        } catch (IOException | JSONException e) {
            server = null;
            throw new IllegalStateException("The backend stand-in did not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        final String endpoint = path.startsWith(API) ? path.substring(API.length()) : path;
        final String[] parts = endpoint.split("/");
        if (method.equals("GET") && parts[0].equals("photos")) {
            PlacesApi.photo(exchange, endpoint);
            return;
        }
        int status = 200;
        Object answer;
        try {
            final JSONObject placesAnswer = method.equals("GET") ? placesApi.answer(endpoint, parameters(exchange),
                    "http://" + exchange.getRequestHeaders().getFirst("Host") + API,
                    exchange.getRequestHeaders().getFirst("Authorization")) : null;
            final String body = read(exchange.getRequestBody());
            final JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            if (method.equals("POST") && endpoint.equals("device/activate")) {
                answer = activate(request);
            } else if (method.equals("PUT") && endpoint.equals("device/user")) {
                answer = request;
            } else if (method.equals("GET") && parts.length == 2 && parts[0].equals("license")) {
                // The licence server refuses every device: the answer holds no licence data.
                answer = new JSONObject().put("data", new JSONObject());
            } else if (method.equals("GET") && endpoint.equals("country")) {
                answer = country(exchange.getRequestHeaders().getFirst("Accept-Language"));
            } else if (method.equals("GET") && parts.length == 3 && parts[0].equals("country") && parts[2].equals("products")) {
                final JSONArray list = products.optJSONArray(parts[1]);
                answer = list != null ? list : new JSONArray();
            } else if (method.equals("POST") && endpoint.equals("binfo")) {
                answer = binfo(request);
            } else if (method.equals("GET") && endpoint.equals("eniro/search")) {
                answer = directory(parameters(exchange));
            } else if (placesAnswer != null) {
                status = PlacesApi.statusOf(placesAnswer);
                answer = placesAnswer;
            } else {
                status = 404;
                answer = error(status, "No endpoint " + method + " " + path);
            }
        } catch (JSONException e) {
            status = 400;
            answer = error(status, e.getMessage());
        }
        final byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The session is derived from the device identifier, so one device always gets the same one.
     * An activation with a code (the car app's serial) is the licence server's to judge: it refuses
     * every code.
     */
    private static JSONObject activate(JSONObject request) throws JSONException {
        if (request.getJSONObject("device").has("serial")) {
            return error(403, "The activation code is not valid");
        }
        final String identifier = request.getJSONObject("device").getString("identifier");
        final JSONObject user = new JSONObject().put("identifier", identifier);
        final JSONObject account = request.optJSONObject("account");
        if (account != null) {
            user.put("name", account.optString("name")).put("email", account.optString("email"));
        }
        final String session = UUID.nameUUIDFromBytes(identifier.getBytes(StandardCharsets.UTF_8)).toString();
        return new JSONObject().put("session", session).put("user", user);
    }

    /**
     * The country of the request's first language tag; no country when the tag names no region.
     */
    private static JSONObject country(String acceptLanguage) throws JSONException {
        final JSONObject data = new JSONObject();
        if (acceptLanguage != null) {
            final Locale locale = Locale.forLanguageTag(acceptLanguage.split("[,;]")[0].trim());
            final Locale region = new Locale("", locale.getCountry());
            try {
                if (!locale.getCountry().isEmpty()) {
                    data.put("country", new JSONObject()
                            .put("name", region.getDisplayCountry(Locale.ENGLISH))
                            .put("alpha3", region.getISO3Country()));
                }
            } catch (MissingResourceException e) {
                // An unknown region code has no alpha-3 code, so no country is named.
            }
        }
        return new JSONObject().put("data", data);
    }

    /**
     * Echoes the files asked about, one b-info entry each.
     */
    private static JSONObject binfo(JSONObject request) throws JSONException {
        final JSONArray files = new JSONArray();
        final JSONArray names = request.optJSONArray("files");
        for (int i = 0; names != null && i < names.length(); i++) {
            files.put(new JSONObject().put("canonical_url", names.getString(i)));
        }
        return new JSONObject().put("files", files);
    }

    /**
     * Businesses whose names or trades match the query.
     */
    private static JSONObject directory(Map<String, String> parameters) throws JSONException {
        final JSONArray results = new JSONArray();
        for (JSONObject place : nearest(parameters, "POI", Integer.parseInt(parameters.getOrDefault("limit", "10")), "name", "category")) {
            results.put(new JSONObject().put("id", "directory-" + place.getString("id")).put("name", place.getString("name"))
                    .put("address", place.optString("parent")).put("lat", place.getDouble("lat")).put("lon", place.getDouble("lon")));
        }
        return new JSONObject().put("results", results);
    }

    /**
     * The places of the kind whose fields hold every word of the query, nearest to the position
     * first when one is given.
     */
    private static List<JSONObject> nearest(Map<String, String> parameters, String kind, int limit, String... fields) throws JSONException {
        final List<String> words = words(parameters.get("q"));
        final List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            final JSONObject place = places.getJSONObject(i);
            final StringBuilder text = new StringBuilder();
            for (String field : fields) {
                text.append(place.optString(field)).append(' ');
            }
            if (place.getString("kind").equals(kind) && matches(words, text.toString())) {
                found.add(place);
            }
        }
        if (parameters.containsKey("lat")) {
            final double lat = Double.parseDouble(parameters.get("lat"));
            final double lon = Double.parseDouble(parameters.get("lon"));
            found.sort((a, b) -> Double.compare(squaredDistance(a, lat, lon), squaredDistance(b, lat, lon)));
        }
        return found.subList(0, Math.min(limit, found.size()));
    }

    private static double squaredDistance(JSONObject place, double lat, double lon) {
        final double dLat = place.optDouble("lat") - lat;
        final double dLon = (place.optDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    private static List<String> words(String query) {
        final List<String> words = new ArrayList<>();
        for (String word : normalize(query == null ? "" : query).split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static boolean matches(List<String> words, String text) {
        final String normalized = normalize(text);
        for (String word : words) {
            if (!normalized.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lower case without accents.
     */
    static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> parameters(HttpExchange exchange) throws UnsupportedEncodingException {
        final Map<String, String> parameters = new HashMap<>();
        final String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            final int split = pair.indexOf('=');
            if (split > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return parameters;
    }

    private static JSONObject error(int status, String message) {
        try {
            return new JSONObject().put("error", new JSONObject().put("status", status).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
