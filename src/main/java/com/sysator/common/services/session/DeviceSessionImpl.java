/*
 * Maintains the device's server session through request and response chains built on rx.Single.
 * ensureActivated posts a payload describing the device, application, locale and account to the
 * activation URL from ConfigRemote, then stores the returned session. syncDevice then PUTs the
 * same kind of payload to the user URL, but only when it differs from the last one stored. The
 * payload cache, session id, GPU extension, user name and email, and serial all live in
 * NumberSetting stores passed in by the caller. Other methods fetch country, country info and
 * items, create request clients bound to this session, and expand URL templates with a screen
 * density bucket.
 */
package com.sysator.common.services.session;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sysator.common.services.country.model.Country;
import com.sysator.common.services.store.model.ProductQuery;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.network.ApiRequest;
import com.sysator.common.services.network.ErrorHandler;
import com.sysator.common.services.network.HttpMethods;
import com.sysator.common.services.network.RequestBuilder;
import com.sysator.common.services.network.RequestClient;
import com.sysator.common.services.network.RequestClientImpl;
import com.sysator.settings.NumberSetting;
import com.sysator.utils.HoursEntry;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.VersionUtils;
import com.sysator.utils.rx.RxUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;

public class DeviceSessionImpl implements DeviceSession {

    /**
     * Config behind every internal request client that newRequestBuilder creates.
     */
    private final ApiConfig endpoints;

    private final String uid;
    /**
     * Supplies the selected-name stream copied into gpuExtensionStore, and the mapping whose key
     * and value become the files version in the payload.
     */
    private final com.sysator.common.services.map.FontProvider networkClient;
    /**
     * String form of the last payload stored after activation or user sync; syncUser compares
     * against it to skip unchanged uploads.
     */
    private final NumberSetting payloadCache;
    /**
     * Holds the session id; an empty value means no session, which makes ensureActivated request
     * activation.
     */
    private final NumberSetting sessionStore;
    private final NumberSetting userName;
    private final NumberSetting userEmail;
    private final NumberSetting gpuExtensionStore;
    private final com.sysator.common.services.remoteconfig.ConfigRemote api;
    private final com.sysator.common.services.deviceid.DeviceIdProvider deviceIdProvider;
    private final com.sysator.common.services.locale.LicenseStateProvider localeProvider;
    private final com.sysator.settings.app.AppSettings appSettings;
    private final NumberSetting serialProvider;
    /**
     * When true, activation fails unless serialProvider holds a non-empty value.
     */
    private final boolean requiresActivation;

    public boolean hasSession() {
        return !TextUtils.isEmpty((CharSequence) sessionStore.get());
    }

    @Override
    public String getUid() {
        return uid;
    }

    public DeviceSessionImpl(
            String uid,
            com.sysator.common.services.map.FontProvider networkClient,
            ApiConfig endpoints,
            com.sysator.common.services.remoteconfig.ConfigRemote api,
            com.sysator.common.services.deviceid.DeviceIdProvider deviceIdProvider,
            com.sysator.common.services.locale.LicenseStateProvider localeProvider,
            com.sysator.settings.app.AppSettings appSettings,
            boolean requiresActivation,
            NumberSetting payloadCache,
            NumberSetting sessionStore,
            NumberSetting userName,
            NumberSetting userEmail,
            NumberSetting gpuExtensionStore,
            NumberSetting serialProvider
    ) {
        this.uid = uid;
        this.endpoints = endpoints;
        this.networkClient = networkClient;
        this.requiresActivation = requiresActivation;
        this.payloadCache = payloadCache;
        this.sessionStore = sessionStore;
        this.userName = userName;
        this.userEmail = userEmail;
        this.gpuExtensionStore = gpuExtensionStore;
        this.api = api;
        this.deviceIdProvider = deviceIdProvider;
        this.localeProvider = localeProvider;
        this.appSettings = appSettings;
        this.serialProvider = serialProvider;

        // Keep the gpu extension store updated with every reported value
        networkClient.getSelectedFontName().subscribe((rx.functions.Action1<String>) gpuExtensionStore::set);
    }

    private Single<Void> requestActivation() {
        // The activation URL is fetched first, then the payload is posted to it.
        return api.getActivationUrl().flatMap((rx.functions.Func1<String, Single<? extends Void>>) this::postActivation);
    }

    private Single postActivation(String url) {
        // Thrown inside flatMap, so it reaches subscribers as an error of the returned Single
        // instead of escaping to the caller.
        if (requiresActivation && TextUtils.isEmpty(serialProvider.get())) {
            throw new RuntimeException("No activation code found");
        }
        // Built once, so the object that was posted is the same one storeSession saves.
        final JSONObject payload = buildPayload();
        final ErrorHandler errorHandler = new ErrorHandler();
        final RequestBuilder request = RequestBuilder.forUrl(url).withBody(payload).withMethod(HttpMethods.HttpMethod.POST).withErrorHandler(errorHandler);

        // extractSession maps the response to a session id or null. RxUtils.skipNulls sits before
        // storeSession, and storeSession saves the payload and session only for a value that gets
        // through.
        return newRequestBuilder()
                .execute(request)
                .map(response -> extractSession(response))
                .toObservable()
                .compose(RxUtils.skipNulls())
                .doOnNext((rx.functions.Action1<String>) session -> storeSession(payload, session))
                .compose(RxUtils.toVoid())
                .toSingle();
    }

    private static boolean isNonEmpty(@Nullable final String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * The argument is ignored; it only chains this step after ensureActivated. Example: right
     * after activation, storeSession cached this same payload text, so unless something such as
     * the push token changed in between, the strings match and no PUT is sent.
     */
    private Single<Void> syncUser(Void session) {

        final String current = buildPayload().toString();
        // A null cache never equals the built string, so when nothing is cached the sync uploads.
        final String old = (String) payloadCache.get();

        if (TextUtils.equals(current, old)) {
            // Nothing to sync, payload hasn't changed since the last sync
            return Single.just((Void) null);
        }

        // The payload is cached only after the PUT succeeds, so a failed upload still differs from
        // the cache and is sent again on the next sync.
        return api.getUserUrl().flatMap(this::putUserInfo).toObservable().doOnNext(this::storePayload).toSingle().compose(RxUtils.asVoid());
    }

    /**
     * Drops the server response and keeps the sent payload, which is what storePayload records.
     */
    private static JSONObject passThrough(JSONObject requestInfo, JSONObject requestResponse) {
        return requestInfo;
    }

    private Single<JSONObject> putUserInfo(String url) {
        // We need to provide the request info to the response, so we pass them together
        final JSONObject requestInfo = buildPayload();

        // The payload is built here and not reused from syncUser, so the stored payload is exactly
        // the one in this PUT body.
        return newRequestBuilder()
                .execute(RequestBuilder.forUrl(url).withBody(requestInfo).withMethod(HttpMethods.HttpMethod.PUT))
                .map(requestResponse -> passThrough(requestInfo, requestResponse));
    }

    private void storePayload(JSONObject requestInfo) {
        // Keep in which state we synced the user.
        // If no change, no need to resync it on the next app restart.
        payloadCache.set(requestInfo.toString());
    }

    @Override
    public Single<java.lang.Void> ensureActivated() {
        // defer re-checks hasSession on every subscription, so a session cleared after this call
        // was made still triggers activation.
        return Single.defer(
                () -> {
                    if (this.hasSession()) {
                        return Single.just((java.lang.Void)null);
                    } else {
                        return this.requestActivation();
                    }
                }
        );
    }

    @Override
    @NotNull
    public Single<Void> syncDevice() {
        return ensureActivated().flatMap(this::syncUser);
    }

    /**
     * Returns null for any response with an "error" key or without a "user" object; otherwise
     * returns the "session" string, or null if it is absent. Example: {"user":{},"session":"abc"}
     * gives "abc", while the same object plus an "error" key gives null.
     */
    private static String extractSession(JSONObject response) {
        if (response.has("error")) {
            return null;
        }

        // Don't save the session when the response has no "user" section
        JSONObject user = response.optJSONObject("user");
        if (user == null) {
            return null;
        }

        return response.optString("session", null);
    }

    private void storeSession(JSONObject payload, String lastSession) {
        // Don't keep the credentials in the payload cache
        payload.remove("credentials");
        // Written before the session id, so the cache matches the payload the session was granted
        // for, and the syncUser that follows finds nothing new.
        payloadCache.set(payload.toString());

        // Store session separately
        sessionStore.set(lastSession);
    }

    @Override
    public String getSessionId() {
        return (String) sessionStore.get();
    }

    @Override
    public void clearSession() {
        // Emptying the id makes hasSession false, so the next ensureActivated or syncDevice
        // requests a new activation.
        sessionStore.set("");
    }

    private static rx.Observable<JSONObject> toObservable(JSONArray array) {
        // Splits a JSON array into its objects so each can be mapped on its own.
        return rx.Observable.from(JsonArrayUtils.toObjects(array));
    }

    @NotNull
    @Override
    public Single<JSONObject> fetchItem(long ndId) {
        return api.getItemUrl(ndId).flatMap(this::getItemRequest);
    }

    private Single<JSONObject> getItemRequest(String url) {
        return newRequestBuilder().execute(RequestBuilder.forUrl(url).withMethod(HttpMethods.HttpMethod.GET));
    }

    @NotNull
    @Override
    public Single<Country> fetchCountry() {
        return api.getCountryUrl()
                .flatMap(this::getCountryRequest)
                .map(DeviceSessionImpl::parseCountry)
                .toObservable()
                .compose(RxUtils.skipNulls())
                .toSingle();
    }

    private Single<JSONObject> getCountryRequest(String url) {
        // The country request is the only one here marked withAuthentication(true).
        return newRequestBuilder().execute(RequestBuilder.forUrl(url).withMethod(HttpMethods.HttpMethod.GET).withAuthentication(true));
    }

    /**
     * Returns null when any level is missing or when name or alpha3 is empty; optString yields an
     * empty string for absent keys, so those count as empty. Example:
     * {"data":{"country":{"name":"France","alpha3":"FRA"}}} gives Country("France","FRA").
     */
    @Nullable
    private static Country parseCountry(JSONObject object) {
        if (object == null) {
            return null;
        }

        final JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }

        final JSONObject country = data.optJSONObject("country");
        if (country == null) {
            return null;
        }

        final String name = country.optString("name");
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        final String alphaCode = country.optString("alpha3");
        if (TextUtils.isEmpty(alphaCode)) {
            return null;
        }

        return new Country(name, alphaCode);
    }

    @NotNull
    @Override
    public Single<ProductQuery> fetchCountryInfo(Country country) {

        // Entries are parsed in array order, and first() keeps the earliest one that passes
        // skipNulls; with no such entry, first() ends in NoSuchElementException.
        return api.getCountryInfoUrl(country)
                .flatMap(this::getCountryInfoRequest)
                .flatMapObservable(DeviceSessionImpl::toObservable)
                .map(ProductQuery::fromJson)
                .compose(RxUtils.skipNulls())
                .first()
                .toSingle();
    }

    private Single<JSONArray> getCountryInfoRequest(String url) {
        return newRequestBuilder().executeArray(RequestBuilder.forUrl(url).withMethod(HttpMethods.HttpMethod.GET));
    }

    private String currentGpuExtension() {
        // Waits for the first non-empty value of the store's stream, so payload building depends
        // on the constructor's subscription having reported a name.
        final String extension = RxUtils.await(gpuExtensionStore.observe().filter(DeviceSessionImpl::isNonEmpty).first());
        if (extension == null) {
            throw new RuntimeException("Unable to get the current gpu extension");
        }
        return extension;
    }

    @Override
    public boolean isGpuKnown() {
        // Reads the current value without waiting, unlike currentGpuExtension.
        return !((String) gpuExtensionStore.get()).isEmpty();
    }

    @Override
    @NotNull
    public JSONObject buildPayload() {
        try {
            // Device info
            final JSONObject deviceJson = new JSONObject();
            deviceJson.put("identifier", deviceIdProvider.getId());
            {
                // The hardware id is added as old_identifier only when the provider returns one.
                final String oldIdentifier = deviceIdProvider.getHardwareId();
                if (oldIdentifier != null) {
                    deviceJson.put("old_identifier", oldIdentifier);
                }
            }
            // The serial is sent only when it is set and non-empty.
            if (serialProvider != null && !TextUtils.isEmpty(serialProvider.get())) {
                deviceJson.put("serial", serialProvider.get());
            }
            final JSONObject osJson = new JSONObject();
            osJson.put("name", "Android");
            osJson.put("version", Build.VERSION.RELEASE);
            deviceJson.put("os", osJson);
            final JSONObject hardwareJson = new JSONObject();
            hardwareJson.put("manufacturer", Build.MANUFACTURER);
            hardwareJson.put("model", Build.MODEL);
            // The whole payload fails with RuntimeException when no extension value is obtained.
            hardwareJson.put("gpu_extension", currentGpuExtension());
            deviceJson.put("hardware", hardwareJson);
            {
                final String pushToken = appSettings.pushToken().get();
                if (!TextUtils.isEmpty(pushToken)) {
                    deviceJson.put("push_token", pushToken);
                }
            }

            // Compose payload
            final JSONObject payload = new JSONObject();
            payload.put("device", deviceJson);

            // Application info
            final JSONObject applicationJson = new JSONObject();
            applicationJson.put("uid", getUid());
            applicationJson.put("version", VersionUtils.getVersionName());
            applicationJson.put("merchant", "2");
            // Cor3
            final JSONObject cor3Json = new JSONObject();

            // A null mapping fails the payload. Otherwise its key and value form the two-element
            // all_files array under GetFilesVersions; for example, key k and value v give
            // {"all_files":[k,v]}.
            final HoursEntry filesVersion = RxUtils.await(networkClient.getFontMapping());
            if( filesVersion == null) {
                throw new RuntimeException("Get Files version null");
            }

            final JSONObject filesVersionJson = new JSONObject();
            final JSONArray version = new JSONArray();
            version.put(filesVersion.key);
            version.put(filesVersion.value);
            filesVersionJson.put("all_files", version);
            cor3Json.put("GetFilesVersions", filesVersionJson);

            applicationJson.put("cor3", cor3Json);

            payload.put("application", applicationJson);

            payload.put("locale", localeProvider.getLocaleCode());

            // Account info
            final com.sysator.common.services.session.Account account = getAccount();
            // The account section appears when at least one of name or email is set; the other may
            // then be empty or null.
            if (account != null) {
                final JSONObject accountJson = new JSONObject();
                accountJson.put("name", account.getName());
                accountJson.put("email", account.getEmail());

                payload.put("account", accountJson);
            }
            return payload;
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need no JSONException handler.
            throw new RuntimeException(e);
        }
    }

    @Nullable
    private com.sysator.common.services.session.Account getAccount() {
        String name = (String) userName.get();
        String email = (String) userEmail.get();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(email)) {
            return null;
        } else {
            return new com.sysator.common.services.session.Account(name, email);
        }
    }

    @Override
    public ApiRequest createRequest(ApiConfig apiConfig) {
        // Binds a new request to this session; no instance is cached.
        return new com.sysator.common.services.network.ApiRequestImpl(apiConfig.getClient(), this);
    }

    @NotNull
    private RequestClient newRequestBuilder() {
        // Always uses endpoints and creates a fresh client on each call.
        return createLegacyRequest(endpoints);
    }

    @Override
    public RequestClient createLegacyRequest(ApiConfig apiConfig) {
        return new RequestClientImpl(createRequest(apiConfig));
    }

    /**
     * Returns the suffix of the first density whose scale is at least the given one, relying on
     * the enum's ascending order; anything above 4 maps to the last entry, "4x". Example: 2.5
     * gives "3x", and 0.75 gives "1x".
     */
    private String suffixFor(float screenDensity) {
        for (Density density : Density.values()) {
            if (screenDensity <= density.scale) {
                return density.suffix;
            }
        }
        return Density.values()[Density.values().length - 1].suffix;
    }

    private float screenDensity() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // setToDefaults fills in the device's default display density, not one taken from a
        // particular window or resources.
        displayMetrics.setToDefaults();
        return displayMetrics.density;
    }

    @Override
    public String buildUrl(String endpoint) {
        // Query Urls with screen density
        Map<String, Object> urlParams = new HashMap<>(1);
        String bucket = suffixFor(screenDensity());
        urlParams.put("bucket", bucket);
        // Fills the template's bucket variable; for example, "/icons/{bucket}/a.png" with density
        // 2.0 expands to "/icons/2x/a.png".
        return com.damnhandy.uri.template.UriTemplate.fromTemplate(endpoint).set(urlParams).expand();
    }

    /**
     * Declaration order must stay ascending by scale for suffixFor's first-match search.
     */
    private enum Density {
        X1(1f, "1x"),
        X1_5(1.5f, "1.5x"),
        X2(2f, "2x"),
        X3(3f, "3x"),
        X4(4f, "4x");

        Density(float scale, String suffix) {
            this.scale = scale;
            this.suffix = suffix;
        }

        private final float scale;
        private final String suffix;
    }
}
