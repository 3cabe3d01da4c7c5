/*
 * Resolves, per app locale, which connector id serves a favourite source and which category
 * configuration applies to a country, both from one discovery config fetched over HTTP. Both
 * public lookups go through loadConfig. It takes the config last pushed into configSubject and
 * reuses it while its locale equals the current locale code. Otherwise it asks ConfigRemote for a
 * URL, GETs the JSON, parses it and pushes the result back into configSubject. Connector lookup
 * then picks among a source's ids by locale country, and category lookup maps a query to a country
 * code, falling back to the "default" entry.
 */
package com.sysator.common.services.discovery;

import android.text.TextUtils;

import com.sysator.app.Application;
import com.sysator.common.model.discovery.CategoryConfig;
import com.sysator.common.model.discovery.CategoryEntry;
import com.sysator.common.model.discovery.DiscoveryConfig;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.network.HttpClient;
import com.sysator.common.services.network.HttpClientImpl;
import com.sysator.common.services.network.HttpMethods;
import com.sysator.common.services.network.RequestBuilder;
import com.sysator.common.services.locale.LicenseStateProvider;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.remoteconfig.ConfigRemote;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.rx.storage.ConfigStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.subjects.BehaviorSubject;

public class ConnectorDiscovery implements ConnectorDiscoveryContract {

	private final LocationService locationService;
	private final LicenseStateProvider localeProvider;
	private final HttpClient httpClient;
	private final ConfigRemote configRemote;

	/**
	 * Starts as null, which reuseOrFetch treats as having no usable config; each successful fetch
	 * replaces the value through saveConfig.
	 */
	private BehaviorSubject<DiscoveryConfig> configSubject = BehaviorSubject.create((DiscoveryConfig) null);
	private final ConfigStorage storage = new ConfigStorage("connectorConfig");

	public ConnectorDiscovery(final LocationService locationService, final LicenseStateProvider localeProvider, final ApiConfig apiConfig, final ConfigRemote configRemote) {
		this.locationService = locationService;
		this.localeProvider = localeProvider;
		// Each instance builds its own HTTP client from apiConfig; only execute uses it.
		this.httpClient = new HttpClientImpl(apiConfig);
		this.configRemote = configRemote;
	}

	@Override
	public Single<String> resolveConnector(final FavouriteSource source) {
		// A failed load or the error thrown by pickConnector reaches the subscriber as the
		// Single's error.
		return loadConfig().map(config -> sourcesFor(source, config)).map(sources -> pickConnector(source, sources));
	}

	private static List<String> sourcesFor(final FavouriteSource source, final DiscoveryConfig config) {
		// Yields null when the config has no entry for source, which pickConnector turns into an
		// error.
		return (List<String>) config.getConnectors().get(source);
	}

	/**
	 * With no ids this throws and with one id returns it; with several, the first id whose suffix
	 * equals the country of the language locale or of the country locale wins, else the first id.
	 */
	private String pickConnector(final FavouriteSource source, final List<String> sources) {
		if (sources == null || sources.isEmpty()) {
			throw new RuntimeException("Source Connector not found! " + source.value);
		}
		if (sources.size() == 1) {
			return sources.get(0);
		}

		final String language = localeProvider.getLanguageLocale().getCountry();
		final String country = localeProvider.getCountryLocale().getCountry();
		for (final String id: sources) {
			// Takes the text after the first underscore, e.g. "xyz_AT" gives "AT"; an id without
			// one gives indexOf -1, so the whole id is compared.
			final String sourceCountry = id.substring(id.indexOf("_") + 1);
			// List order decides, not which locale matches: for ["a_DE", "b_AT"] with language
			// country AT and country DE, "a_DE" is returned.
			if (TextUtils.equals(language, sourceCountry)
					|| TextUtils.equals(country, sourceCountry)) {
				return id;
			}
		}

		return sources.get(0);  // Return first, if nothing matches
	}

	@Override
	public Single<CategoryConfig> resolveCategory(final CountryQuery query) {
		return loadConfig().flatMap(config -> resolveForCountry(query, config));
	}

	private Single<CategoryConfig> resolveForCountry(final CountryQuery query, final DiscoveryConfig config) {
		// A null query skips the location lookup and uses "default", which parseConfig guarantees
		// exists.
		if (query == null) {
			return Single.just(config.getCategoryConfigs().get("default"));
		}
		else {
			// Unknown codes fall back to "default" in findConfigForCountry and lookup errors do
			// the same in defaultOnError, so location failures never reach the caller.
			return locationService.getCountryCode(query)
					.map(countryCode -> findConfigForCountry(config, countryCode))
					.onErrorReturn(error -> defaultOnError(config, error));
		}
	}

	private static CategoryConfig findConfigForCountry(final DiscoveryConfig config, final String countryCode) {
		return config.getCategoryConfigs().containsKey(countryCode) ? (CategoryConfig) config.getCategoryConfigs().get(countryCode) : (CategoryConfig) config.getCategoryConfigs().get("default");
	}

	private static CategoryConfig defaultOnError(final DiscoveryConfig config, final Throwable error) {
		return (CategoryConfig) config.getCategoryConfigs().get("default");
	}

	/**
	 * Returns an observable that when subscribed will return a connector-config for the current locale. First try the
	 * stored connectors. If they are from the same locale reuse them, otherwise refresh them.
	 */
	private Single<DiscoveryConfig> loadConfig() {
		// configSubject.first() emits the subject's current value at once, including the initial
		// null, so toSingle does not wait; the whole chain is passed to storage.cache.
		return storage.cache(
				configSubject.first()
						.toSingle()
						.flatMap(config -> reuseOrFetch(config)));
	}

	private Single<DiscoveryConfig> reuseOrFetch(final DiscoveryConfig config) {
		// The locale code is read on each subscription, so a locale change since the last fetch
		// triggers a new fetch.
		final String locale = localeProvider.getLocaleCode();
		if (config != null && TextUtils.equals(locale, config.getLocale())) {
			return Single.just(config);
		}
		else {
			return fetchConfig(locale);
		}
	}

	/**
	 * Returns an observable that when subscribed will return a connector-config for the current locale. Refresh stored
	 * connectors with a new config.
	 */
	private Single<DiscoveryConfig> fetchConfig(final String locale) {
		// The URL and the parsed config share the same locale, and doOnSuccess stores the config
		// only after parsing succeeds, so a failed request or parse leaves the previous config in
		// configSubject.
		return configRemote.getConfigUrl(locale)
				.map(ConnectorDiscovery::buildRequest)
				.flatMap(this::execute)
				.map(json -> parseConfig(locale, json))
				.doOnSuccess(this::saveConfig);
	}

	private static RequestBuilder buildRequest(final String url) {
		return RequestBuilder.forUrl(url).withMethod(HttpMethods.HttpMethod.GET);
	}

	private Single<JSONObject> execute(final RequestBuilder request) {
		return httpClient.getExecutor().execute(request);
	}

	/**
	 * Builds the config from "sources" and "discover_categories". Each category entry with
	 * "categories" yields one CategoryConfig for every code in its "countries" list. A missing
	 * required key throws JSONException, rethrown as RuntimeException so the Single fails.
	 */
	private static DiscoveryConfig parseConfig(final String locale, final JSONObject json) {
		try {
			// parse sources
			final Map<FavouriteSource, List<String>> connectors = new HashMap<>();
			for (final JSONObject sourceEntry: JsonArrayUtils.toObjects(json.getJSONArray("sources"))) {
				final FavouriteSource favouriteSource = FavouriteSource.fromString(sourceEntry.getString("source"));
				final List<String> localesOfSource = JsonArrayUtils.toStrings(sourceEntry.getJSONArray("locales"));
				// A source listed twice keeps only its last id list.
				connectors.put(favouriteSource, localesOfSource);
			}

			// parse discovery categories
			final Map<String, CategoryConfig> configsPerCountry = new HashMap<>();
			final JSONArray countries = json.getJSONArray("discover_categories");
			for (final JSONObject countryConfig : JsonArrayUtils.toObjects(countries)) {
				// Entries without categories add nothing, so their countries resolve to "default"
				// unless another entry lists them.
				if (!countryConfig.has("categories")) {
					continue;
				}

				// read all country specific configs
				final List<CategoryEntry> categories = new ArrayList<>();
				for (final JSONObject categoryConfig : JsonArrayUtils.toObjects(countryConfig.getJSONArray("categories"))) {
					final FavouriteSource source = FavouriteSource.fromString(categoryConfig.getString("source"));
					// Resolves the optional empty_drawable name to a drawable resource id in the
					// app package; getIdentifier returns 0 when the name is empty or unknown.
					final int emptyDrawableId = Application.getInstance().getApplicationContext().getResources().getIdentifier(categoryConfig.optString("empty_drawable", ""), "drawable", Application.getInstance().getApplicationContext().getPackageName());
					final String uri = categoryConfig.getString("uri");
					final String taggingId = categoryConfig.getString("tagging_id");
					final JSONObject uriVariables = categoryConfig.getJSONObject("uri_variables");
					// Only the first key of uri_variables is used, with its array as values; the
					// object needs at least one key, or next() throws.
					final String firstVariableName = uriVariables.keys().next();
					final List<String> values = JsonArrayUtils.toStrings(uriVariables.getJSONArray(firstVariableName));
					final String uppercaseTitle = categoryConfig.getString("uppercase_name");
					final String lowercaseTitle = categoryConfig.getString("lowercase_name");
					final int order = categoryConfig.getInt("sort_order");
					categories.add(new CategoryEntry(order, source, taggingId, emptyDrawableId, uri, firstVariableName, values, uppercaseTitle, lowercaseTitle));
				}

				// sort categories ascending
				Collections.sort(categories, ConnectorDiscovery::compareByOrder);

				final List<FavouriteSource> suggestionSources = new ArrayList<>();
				for (final String s : JsonArrayUtils.toStrings(countryConfig.getJSONArray("quicksearch_sources"))) {
					suggestionSources.add(FavouriteSource.fromString(s));
				}

				// When online_matching_source is absent, the CategoryConfig gets null as its
				// matching source.
				final String matchingSourceStr = countryConfig.optString("online_matching_source", null);
				final FavouriteSource sourceForOnlineMatching = matchingSourceStr == null ? null : FavouriteSource.fromString(matchingSourceStr);

				// set config for all countries listed in country-config
				for (final String isoCountry : JsonArrayUtils.toStrings(countryConfig.optJSONArray("countries"))) {
					// Each listed country gets its own CategoryConfig over the same read-only
					// category list and suggestion list; a country named again by a later entry is
					// overwritten.
					configsPerCountry.put(isoCountry, new CategoryConfig(Collections.unmodifiableList(categories), suggestionSources, sourceForOnlineMatching));
				}
			}
			// Some entry's countries list must contain "default", since every category lookup uses
			// it as the fallback.
			if (!configsPerCountry.containsKey("default")) {
				throw new RuntimeException("Error parsing discovery Json: No default config found!!!");
			}
			return new DiscoveryConfig(configsPerCountry, connectors, locale);
		} catch (JSONException e) {
			throw new RuntimeException("Error parsing discovery Json: " + e);
		}
	}

	private static int compareByOrder(final CategoryEntry left, final CategoryEntry right) {
		// Used to sort categories ascending by subtraction: orders 3 and 1 give 2, so the entry
		// with order 1 comes first.
		return left.sortOrder - right.sortOrder;
	}

	private void saveConfig(final DiscoveryConfig config) {
		// Publishing here is what lets reuseOrFetch reuse this config on later calls while the
		// locale stays the same.
		configSubject.onNext(config);
	}
}
