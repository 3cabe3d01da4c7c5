/*
 * Manages the product license on the device. It reads a signed license package either from a file
 * under a base path or from a server sync response. It then checks the signature and the device,
 * imports the package into the license repository, opens the licensed files through the file list
 * resolver and fetches per-file info from a server endpoint. License state lives in the licensed,
 * binfoLoaded and pendingFileIds fields, and changes are announced through four subjects that
 * callers reach via refresh, reset and reloadAll. hasFeature must run first, because it sets the
 * base path that later saves and deletions of the license file use. The remaining methods turn
 * repository offers into catalog offers, download sets, voice lists and free-space checks.
 */
package com.sysator.common.services.licensing;

import android.annotation.SuppressLint;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.sysator.engine.core.files.FileListResolver;
import com.sysator.common.base.FileRef;
import com.sysator.common.base.optional.OptionalValue;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.bundle.BundleStorage;
import com.sysator.common.services.bundle.ProductFileEntry;
import com.sysator.common.services.voice.Voice;
import com.sysator.common.services.voice.VoiceFileHandler;
import com.sysator.common.services.voice.LocaleParser;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.store.model.DownloadUrlInfo;
import com.sysator.common.services.store.model.ProductDownloadInfo;
import com.sysator.common.services.store.model.ProductQuery;
import com.sysator.common.services.locale.LicenseStateProvider;
import com.sysator.common.services.extension_files.ExtensionFilesManager;
import com.sysator.common.services.files.FileAttributes;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.network.HttpMethods;
import com.sysator.common.services.network.RequestBuilder;
import com.sysator.common.services.network.RequestClient;
import com.sysator.common.services.deviceid.DeviceIdProvider;
import com.sysator.common.services.session.DeviceSession;
import com.sysator.common.services.remoteconfig.ConfigRemote;
import com.sysator.common.services.storage.DiskManager;
import com.sysator.security.SignatureVerifier;
import com.sysator.settings.NumberSetting;
import com.sysator.utils.JsonArrayUtils;
import com.sysator.utils.io.FileUtils;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;
import com.sysator.util.text.StringUtils;
import com.sysator.libmi9.liblicensing.objects.Device;
import com.sysator.libmi9.liblicensing.objects.DownloadPackage;
import com.sysator.libmi9.liblicensing.objects.DownloadUrl;
import com.sysator.libmi9.liblicensing.objects.File;
import com.sysator.libmi9.liblicensing.objects.FileWithSize;
import com.sysator.libmi9.liblicensing.objects.LicensedFile;
import com.sysator.libmi9.liblicensing.objects.PackageOffer;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Single;

/**
 * Implements LicenseService; every public method overrides it except getProductWithDownloads. Many
 * steps take repository results synchronously through RxUtils.await, so methods such as
 * updateFromJson and getTimestamp block the calling thread.
 */
public class LicenseManager implements LicenseService {

    private final ApiClient log = LogBuilder.forClass(this).build();
    private final LicenseRepository licenseStore;
    private final ExtensionFilesManager extensionFiles;
    private final DeviceSession requestManager;
    private final ConfigRemote serverApi;
    private final ApiConfig requestParams;
    private final DiskManager storageLimits;
    private final FileListResolver fileListResolver;
    private final VoiceFileHandler voiceFileHandler;
    private final BundleStorage bundleStorage;
    private final OfferSource offerSource;
    private final SignatureVerifier signatureVerifier;
    private final FileAttributes fileAttributes;
    private final LicenseStateProvider licenseStateProvider;
    private final DeviceIdProvider deviceIdentity;
    private final List<ProductFileEntry> productFileList;
    private final NumberSetting preferences;

    /**
     * Directory that holds the license file. Only hasFeature sets it, so saveLicenseFile and
     * clearLicense build their path from whatever was last passed there, or from null before the
     * first call.
     */
    private String basePath;
    /**
     * True once a per-file info import has succeeded in onBinfoAdded. It is cleared by
     * applyLicense, by onBinfoFailed and by loadBinfoIfLicensed while unlicensed. It gates the
     * reloads in refreshBinfo and updateFromJson.
     */
    private boolean binfoLoaded;
    /**
     * Result of the last applyLicense, whether from the file or the network. isReady returns it,
     * and most server-backed operations return early or skip while it is false.
     */
    private boolean licensed;

    /**
     * Names of files currently opened through the file list resolver. processFiles adds names, and
     * removeFiles drops only the names the resolver reports as closed.
     */
    private final Set<String> pendingFileIds = new HashSet<>();

    /**
     * Emits after each successful applyLicense. It is exposed through refresh and merged into the
     * voice pipeline in hasFeature.
     */
    private final rx.subjects.PublishSubject<Void> licenseLoaded = rx.subjects.PublishSubject.create();
    /**
     * Emitted by clearCache and deleteLicense so that the hasFeature pipeline rebuilds the voice
     * list.
     */
    private final rx.subjects.PublishSubject<Void> readySubject = rx.subjects.PublishSubject.create();
    /**
     * Emits when per-file info is imported and after init. reloadAll hands it out, keeping only
     * the latest value under backpressure.
     */
    private final rx.subjects.PublishSubject<Void> binfoUpdated = rx.subjects.PublishSubject.create();
    /**
     * A BehaviorSubject, so reset() still sees the most recent signal when it subscribes after
     * that signal was sent. It is emitted after every synchronize, when setOfflineMode(false) is
     * called, and when offers report as unavailable.
     */
    private final rx.subjects.BehaviorSubject<Void> binfoReset = rx.subjects.BehaviorSubject.create();

    /**
     * Set when refreshBinfo subscribes and never cleared, so the availability subscription is made
     * at most once per instance.
     */
    private boolean syncing;
    /**
     * Guards setOfflineMode(true) so the license-state subscription is created at most once; it is
     * never reset.
     */
    private boolean checkStarted;

    /**
     * Per-file info JSON keyed by canonical_url and filled by mergeBinfo. verifyProducts resends
     * these entries along with new ones. The map is cleared when a license is applied or a load
     * fails.
     */
    private final Map<String, JSONObject> binfoCache = new HashMap<>();

    /**
     * Only stores its collaborators. No file I/O or subscriptions happen until hasFeature or
     * setOfflineMode is called.
     */
    public LicenseManager(final LicenseRepository licenseStore, final ExtensionFilesManager extensionFiles,
                          final DeviceSession requestManager, final ConfigRemote serverApi,
                          final ApiConfig requestParams, final DiskManager storageLimits,
                          final FileListResolver fileListResolver, final VoiceFileHandler voiceFileHandler,
                          final BundleStorage bundleStorage, final OfferSource offerSource,
                          final SignatureVerifier signatureVerifier, final FileAttributes fileAttributes,
                          final LicenseStateProvider licenseStateProvider,
                          final DeviceIdProvider deviceIdentity,
                          final List<ProductFileEntry> productFileList, final NumberSetting preferences) {

        this.licenseStore = licenseStore;
        this.extensionFiles = extensionFiles;
        this.requestManager = requestManager;
        this.serverApi = serverApi;
        this.requestParams = requestParams;
        this.storageLimits = storageLimits;
        this.fileListResolver = fileListResolver;
        this.voiceFileHandler = voiceFileHandler;
        this.bundleStorage = bundleStorage;
        this.offerSource = offerSource;
        this.signatureVerifier = signatureVerifier;
        this.fileAttributes = fileAttributes;
        this.licenseStateProvider = licenseStateProvider;
        this.deviceIdentity = deviceIdentity;
        this.productFileList = productFileList;
        this.preferences = preferences;
    }

    /**
     * Returns false without touching state when the repository's refreshIfChanged reports false.
     * Otherwise it records the base path and loads the stored license file. It then subscribes a
     * pipeline that rebuilds the voice list whenever a license is applied or readySubject fires.
     */
    @Override
    public boolean hasFeature(final String basePath) {
        if (!this.licenseStore.refreshIfChanged()) {
            return false;
        }

        this.basePath = basePath;
        this.loadLicenseFile(basePath);

        final Observable<Void> o1 = Observable.merge(this.refresh(), this.readySubject);
        // licensed reflects loadLicenseFile just above, so a valid stored license starts one voice
        // scan immediately, before any subject emits.
        final Observable<Void> o2 = this.licensed ? Observable.just((Void) null) : Observable.empty();

        // Voice lookup runs on the io scheduler because it queries the repository. Each emitted
        // list replaces the handler's whole voice set.
        o1.startWith(o2)
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(v -> this.observeVoiceProducts(v)).subscribe((rx.functions.Action1<List>) this.voiceFileHandler::setVoices);
        return true;
    }

    /**
     * Collects all voice offers for one trigger into a single list, so setVoices receives a
     * complete set rather than one voice at a time.
     */
    private Observable observeVoiceProducts(final Void v) {
        return this.voiceProducts().toList();
    }

    /**
     * Syncs the device session, then fetches the license package using getTimestamp and applies it
     * via updateFromJson. binfoReset fires after success or error alike, and that signal is what
     * completes a waiting reset().
     */
    @Override
    public Single<Void> synchronize() {
        return this.requestManager.syncDevice().flatMap(v -> this.requestLicenseFile(v)).doAfterTerminate(this::notifyBinfoReset);
    }

    /**
     * The current revision is sent as the fetch argument; it is 0 while unlicensed or without a
     * device. updateFromJson runs inside doOnNext, so its blocking loads happen on the thread that
     * delivers the response.
     */
    private Single requestLicenseFile(final Void v) {
        return this.requestManager.fetchItem(this.getTimestamp())
                .toObservable()
                .doOnNext((rx.functions.Action1<JSONObject>) this::updateFromJson)
                .toSingle()
                .compose(RxUtils.asVoid());
    }

    private void notifyBinfoReset() {
        this.binfoReset.onNext((Void) null);
    }

    /**
     * The flag picks between two separate actions. false only emits binfoReset. true starts, at
     * most once, a chain that on each license-state change waits for offers to become available,
     * synchronizes, and then calls refreshBinfo.
     */
    @Override
    public void setOfflineMode(final boolean offline) {

        if (!offline) {
            this.binfoReset.onNext((Void) null);
        }
        else {
            if (this.checkStarted) {
                return;
            }

            this.checkStarted = true;

            this.log.debug("onLicenseChecked");

            // switchMap drops an account check still in flight when the license state emits again.
            // checkAccount does not use the emitted value.
            this.licenseStateProvider.observeLicenseState()
                    .switchMap(licensed -> this.checkAccount(licensed))
                    .doOnNext((rx.functions.Action1<Boolean>) this::onCheckDone)
                    .subscribe();
        }
    }

    /**
     * Follows offer availability and synchronizes each time it becomes true. takeUntil completes
     * the stream after the first true result, which is still emitted, so tracking stops after the
     * first successful sync.
     */
    private Observable checkAccount(final String s) {
        return this.offerSource.observeAvailability()
                .switchMap(this::onAccountChecked)
                .takeUntil(b1 -> identityFlag((Boolean) b1));
    }

    /**
     * When offers are unavailable, this signals binfoReset and reports false. Otherwise a
     * synchronize error is turned into false rather than an error, so the outer chain keeps
     * following availability.
     */
    private Observable onAccountChecked(final Boolean loaded) {
        if (!loaded) {
            this.binfoReset.onNext((Void) null);
            return Observable.just(false);
        }

        return this.synchronize().toObservable().map(v -> alwaysTrue(v)).onErrorReturn(e -> alwaysFalse(e)).subscribeOn(rx.schedulers.Schedulers.io());
    }

    /**
     * Adapters for onAccountChecked: a finished sync maps to true and any sync error maps to
     * false.
     */
    private static Boolean alwaysTrue(final Void v) {
        return true;
    }

    private static Boolean alwaysFalse(final Throwable e) {
        return false;
    }

    /**
     * Runs after every account check result, true or false. refreshBinfo ignores every call after
     * its first.
     */
    private void onCheckDone(final Boolean loaded) {
        this.refreshBinfo();
    }

    /**
     * Subscribes once to offer availability. On the io scheduler it loads per-file info each time
     * offers are available and none is loaded yet. Example: availability emits false, true, true;
     * the first true triggers a load, and if that succeeds, binfoLoaded turns the second true into
     * a no-op.
     */
    private void refreshBinfo() {
        if (this.syncing) {
            return;
        }

        this.syncing = true;

        this.offerSource.observeAvailability()
                .observeOn(rx.schedulers.Schedulers.io())
                .filter(this::isValidAndNew)
                .flatMap(this::reloadBinfo)
                .subscribe();
    }

    private Boolean isValidAndNew(final Boolean b1) {
        return b1 && !this.binfoLoaded;
    }

    private Observable reloadBinfo(final Boolean b1) {
        return this.loadBinfoIfLicensed().toObservable();
    }

    /**
     * Emits once per applied license, buffering for slow subscribers. As a PublishSubject it does
     * not replay signals sent before subscription.
     */
    @Override
    public Observable<Void> refresh() {
        return this.licenseLoaded.onBackpressureBuffer();
    }

    /**
     * Completes with the next binfoReset signal. If a signal was already sent, it completes at
     * once with that latest one, because the source is a BehaviorSubject.
     */
    @Override
    public Single<Void> reset() {
        return this.binfoReset.onBackpressureBuffer().first().toSingle();
    }

    /**
     * Reads the license package stored under the given directory. An empty read result leaves
     * licensed unchanged, while unparsable JSON sets it to false.
     */
    private void loadLicenseFile(final String s) {
        final String s1 = FileUtils.readFile(String.format("%s/%s.m9l", s, "mi9v2"));
        if (!TextUtils.isEmpty(s1)) {
            try {
                final JSONObject packageFile = new JSONObject(s1);
                log.debug("Loading license from file");
                this.licensed = applyLicense(packageFile);
            }
            catch (final JSONException e) {
                this.licensed = false;
            }
        }
    }

    @Override
    public void updateFromJson(final JSONObject responseObject) {
        if (responseObject == null) {
            return;
        }

        final JSONObject packageFile = responseObject.optJSONObject("data");
        // The package is saved before it is applied. Rejections that go through clearLicense
        // delete the saved file again, but a bad signature leaves it on disk.
        if (packageFile != null && packageFile.names() != null && saveLicenseFile(packageFile, String.format("%s/%s.m9l", this.basePath, "mi9v2"))) {
            log.debug("Loading license from network request");
            this.licensed = applyLicense(packageFile);
            if (this.licensed) {
                RxUtils.await(loadBinfoIfLicensed());
            }
        }
        else if (!this.binfoLoaded) {
            RxUtils.await(loadBinfoIfLicensed());
        }
    }

    @Override
    public boolean isReady() {
        return this.licensed;
    }

    /**
     * Returns the stored device revision only while licensed; without a license or a device the
     * result is 0. The device lookup blocks even when unlicensed.
     */
    @Override
    public long getTimestamp() {
        long timestamp = 0;
        final Device device = RxUtils.await(this.licenseStore.getDevice());
        if (this.licensed && device != null) {
            timestamp = device.revision;
        }

        log.debug("Revision: %s", timestamp);
        return timestamp;
    }

    /**
     * Yields every repository package offer except those typed RESOURCE. It is the base stream for
     * offer search, catalog mapping and the traffic lookup.
     */
    private Observable<PackageOffer> getPackageOffers() {
        return this.licenseStore.getPackageOffer().filter(offer -> isNotResource(offer));
    }

    private static Boolean isNotResource(final PackageOffer offer) {
        return offer.getType() != ProductOffer.OfferType.RESOURCE;
    }

    /**
     * Searches the children of every non-resource package for the given types, never the packages
     * themselves. Example: findOffer(VOICE) emits each VOICE child across all packages.
     */
    @Override
    public Observable<ProductOffer> findOffer(final ProductOffer.OfferType type, final ProductOffer.OfferType... types) {
        final EnumSet<ProductOffer.OfferType> set = EnumSet.of(type, types);
        return this.getPackageOffers()
                .flatMap(LicenseManager::getProductOffers)
                .filter(offer -> matchesType(set, offer));
    }

    private static Observable<ProductOffer> getProductOffers(final PackageOffer offer) {
        return Observable.from(offer.getChildren());
    }

    private static Boolean matchesType(final EnumSet set, final ProductOffer offer) {
        return set.contains(offer.getType());
    }

    /*
     * Saves the license data contained in the json object to the given path
     * @return true if saved OK, false otherwise
     */
    private boolean saveLicenseFile(final JSONObject packageFile, final String licenseFilePath) {
        // A package without a licensing key, or an empty path, is never written. After a
        // successful write while extension files are running, the extension status is stored in
        // preferences, and isUserValid later compares against that value.
        if (!(packageFile.has("licensing") && !TextUtils.isEmpty(licenseFilePath))) {
            return false;
        }

        if (!FileUtils.writeFile(licenseFilePath, packageFile.toString())) {
            log.debug("Error saving licenseFile");
            return false;
        }
        else if (this.extensionFiles.isRunning()) {
            this.preferences.set(String.valueOf(this.extensionFiles.getStatus()));
        }

        return true;
    }

    /**
     * Steps run in order: user check, signature check, repository import and device check, then
     * reconciliation of opened files. The licensing field is hex-encoded JSON, and the signature
     * is verified over the encoded text rather than the decoded object. An exception in decoding,
     * import or device check clears the license, while a bad signature only returns false.
     */
    private boolean applyLicense(final JSONObject packageFile) {
        // While extension files are running, the stored status must match the current one. A
        // mismatch deletes the stored license and closes all opened files.
        if (!isUserValid()) {
            clearLicense();
            return false;
        }

        JSONObject licensing;

        try {
            final String licensingData = packageFile.getString("licensing");
            licensing = new JSONObject(new String(StringUtils.hexToBytes(licensingData)));

            final String signature = packageFile.getString("signature");
            if (!signatureVerifier.verify(licensingData, signature)) {
                return false;
            }

            verifyLicense(licensing);
        }
        catch (final Throwable e) {
            log.warn(e, "Unable to init lib licensing");
            clearLicense();
            return false;
        }

        // Lists the files the new license covers. A failed query yields an empty list, which makes
        // the next step close every opened file.
        final List<File> licensedFiles = RxUtils.awaitOrDefault(this.licenseStore.getCurrentFile().toList(), new ArrayList<File>());
        final List<String> licensedFileNames = new ArrayList<>(licensedFiles.size());
        for (final File file : licensedFiles) {
            licensedFileNames.add(file.name);
        }

        // Closes opened files that the new license no longer names. Example: opened {a, b} and
        // licensed {b, c} closes a; c is opened by processFiles below.
        final List<String> toBeRemoved = new ArrayList<>(this.pendingFileIds);
        toBeRemoved.removeAll(licensedFileNames);
        removeFiles(toBeRemoved);

        // Old paths reported by the repository are deleted before the new files are opened.
        deleteOldFiles();
        RxUtils.await(this.processFiles(licensedFiles));

        // Per-file info belongs to the previous license, so it is dropped and must be reloaded.
        // updateFromJson reloads it right after a network apply.
        this.binfoLoaded = false;
        this.binfoCache.clear();

        // Emitted last, so listeners run after the new files are opened.
        this.licenseLoaded.onNext((Void) null);
        return true;
    }

    /**
     * Throws so that the catch in applyLicense clears the license. The import receives the
     * licensed and installed path lists for the current storage mode.
     */
    private void verifyLicense(final JSONObject licensing) {
        if (!RxUtils.awaitOrDefault(this.licenseStore.importLicenseLists(licensing, getLicensedPaths(), getInstalledPaths()), false)) {
            throw new RuntimeException("Unable to init ll");
        }

        if (!this.verifyDevice()) {
            throw new RuntimeException("Invalid deviceid");
        }
    }

    /**
     * Chooses the file list by storage mode, checked in this order: extension files running,
     * external data storage, bundle build. If none applies, the list is empty.
     */
    private List<String> getLicensedPaths() {
        if (this.extensionFiles.isRunning()) {
            return this.extensionFiles.getMissingFiles();
        }
        else if (this.storageLimits.isExternal()) {
            return listFilePaths(this.storageLimits.getDataPath());
        }
        else if (this.bundleStorage.isBundleBuild()) {
            return this.bundleStorage.getBundledFiles();
        }

        return Collections.emptyList();
    }

    /**
     * With external storage, the data directory already serves as the licensed list, so nothing is
     * reported as installed. Otherwise every entry of the data directory counts as installed.
     */
    private List<String> getInstalledPaths() {
        if (this.storageLimits.isExternal()) {
            return Collections.emptyList();
        }

        return listFilePaths(this.storageLimits.getDataPath());
    }

    /**
     * Lists the direct entries of the directory, files and subdirectories alike, as absolute
     * paths, without recursing.
     */
    private List<String> listFilePaths(final String basePath) {
        final List<String> paths = new ArrayList<>();
        final java.io.File[] files = new java.io.File(basePath).listFiles();
        for (final java.io.File file : files) {
            paths.add(file.getAbsolutePath());
        }

        return paths;
    }

    /**
     * Always valid when extension files are not running. Otherwise it is valid only when the
     * stored preference equals the current status string saved by saveLicenseFile.
     */
    private boolean isUserValid() {
        return !this.extensionFiles.isRunning() || TextUtils.equals((String) this.preferences.get(), String.valueOf(this.extensionFiles.getStatus()));
    }

    /**
     * A null device id is accepted. A non-null id must equal either the device id or the hardware
     * id. A missing device or a mismatch also clears the session.
     */
    private boolean verifyDevice() {
        final Device device = RxUtils.await(licenseStore.getDevice());

        if (device == null) {
            this.requestManager.clearSession();
            return false;
        }

        final String deviceId = device.deviceId;
        if (deviceId != null && !deviceId.equals(this.deviceIdentity.getId()) && !deviceId.equals(this.deviceIdentity.getHardwareId())) {
            this.requestManager.clearSession();
            return false;
        }

        return true;
    }

    /**
     * Deletes each path the repository reports through getLicenseKey. A failed query yields an
     * empty list and deletes nothing.
     */
    private void deleteOldFiles() {
        final List<String> oldFiles = RxUtils.awaitOrDefault(this.licenseStore.getLicenseKey().toList(), new ArrayList<String>());
        for (final String path : oldFiles) {
            log.debug("Delete: %s", path);
            FileUtils.deleteFile(path);
        }
    }

    /**
     * Deletes the license file and closes all opened files. While extension files are running, it
     * also clears the saved status.
     */
    private void clearLicense() {
        FileUtils.deleteFile(String.format("%s/%s.m9l", this.basePath, "mi9v2"));

        removeFiles(new ArrayList<>(this.pendingFileIds));

        if (this.extensionFiles.isRunning()) {
            this.preferences.clear();
        }
    }

    /**
     * When unlicensed or when per-file info is missing, this loads the info, then yields true if
     * it is loaded afterwards and an error otherwise. While licensed with info already loaded, it
     * yields false without loading.
     */
    @Override
    public Single<Boolean> isValid() {
        if (!this.licensed || !this.binfoLoaded) {
            return this.loadBinfoIfLicensed().flatMap(v -> binfoResult(v));
        }

        return Single.just(false);
    }

    private Single binfoResult(final Void v) {
        if (this.binfoLoaded) {
            return Single.just(true);
        }

        return Single.error(new Exception("Unable to load b-info"));
    }

    /**
     * Request chain for per-file info. It builds a body listing the files, resolves the endpoint
     * URL, POSTs with authentication, merges the response into the given entries, imports the
     * merged JSON into the repository, and marks the info loaded. Any failure clears binfoLoaded
     * and binfoCache before the error propagates.
     */
    private Single<Void> loadBinfoMap(final List<String> files, final Map<String, JSONObject> append) {
        return Single.just(files)
                .flatMap(list -> this.buildUpdateRequest(files, list))
                .flatMap(object -> this.postBinfo(object))
                .flatMap(request -> this.sendRequest(request))
                .flatMap(object -> this.mergeBinfo(append, object))
                .flatMap(this.licenseStore::importLicense)
                .flatMap(loaded -> this.onBinfoAdded(loaded))
                .doOnError(e -> this.onBinfoFailed(e));
    }

    /**
     * Builds a JSON object whose files key holds the names in order; an empty list gives an empty
     * array. Both parameters receive the same list.
     */
    private Single<JSONObject> buildUpdateRequest(final List<String> files, final List<String> list) {
        final JSONObject jsonObject = new JSONObject();
        try {
            final JSONArray files2 = new JSONArray();
            for (final String filename : files) {
                this.log.debug("file to update: %s", filename);
                files2.put(filename);
            }

            jsonObject.put("files", files2);
        }
        catch (JSONException e) {
            return Single.error(e);
        }

        return Single.just(jsonObject);
    }

    private Single<RequestBuilder> postBinfo(final JSONObject object) {
        return this.serverApi.getBinfoUrl().map(s -> buildRequest(object, s));
    }

    private static RequestBuilder buildRequest(final JSONObject object, final String s) {
        return RequestBuilder.forUrl(s)
                .withBody(object)
                .withMethod(HttpMethods.HttpMethod.POST)
                .withAuthentication(true);
    }

    /**
     * Each call creates a new legacy request client from the session and the stored request
     * params.
     */
    private Single<JSONObject> sendRequest(final RequestBuilder request) {
        return this.getRequestBuilder().execute(request);
    }

    /**
     * Copies the given entries, then overlays each response entry by its canonical_url, so the
     * server's entry wins on duplicates. The merged map goes into binfoCache, and the imported
     * JSON holds every merged entry. Example: cache {u1: A} and response [u1: B, u2: C] give {u1:
     * B, u2: C}. An entry without canonical_url throws JSONException and fails the chain.
     */
    private Single<JSONObject> mergeBinfo(final Map map, final JSONObject object) {
        try {
            final Map hashMap = new HashMap(map);

            for (final JSONObject entry : JsonArrayUtils.toObjects(object.optJSONArray("files"))) {
                hashMap.put(entry.getString("canonical_url"), entry);
            }

            this.binfoCache.putAll(hashMap);

            final JSONArray updatedFiles = new JSONArray();
            for (final JSONObject entry : (Collection<JSONObject>) hashMap.values()) {
                updatedFiles.put(entry);
            }

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("files", updatedFiles);
            return Single.just(jsonObject);
        }
        catch (JSONException e) {
            return Single.error(e);
        }
    }

    /**
     * A false import result becomes an error so that the doOnError in loadBinfoMap resets state.
     * Success is announced through binfoUpdated.
     */
    private Single<Void> onBinfoAdded(final Boolean loaded) {
        if (!loaded) {
            return Single.error(new RuntimeException("addBinfo failed"));
        }

        this.binfoLoaded = true;
        this.binfoUpdated.onNext((Void) null);
        return Single.just((Void) null);
    }

    private void onBinfoFailed(final Throwable e) {
        this.binfoLoaded = false;
        this.binfoCache.clear();
    }

    /**
     * Errors never reach callers. While unlicensed it clears per-file state and completes, and a
     * failed load is logged and turned into a null value. Callers read binfoLoaded to learn the
     * outcome.
     */
    private Single<Void> loadBinfoIfLicensed() {
        if (!this.licensed) {
            this.binfoLoaded = false;
            this.binfoCache.clear();

            return Single.just((Void) null);
        }

        return this.licenseStore.getProductIds()
                .flatMap(list -> this.loadBinfo(list))
                .compose(RxUtils.asVoid())
                .onErrorReturn(e -> logBinfoFailure(e));
    }

    /**
     * Starts from an empty map, so the import receives only the server's entries. binfoCache still
     * keeps older entries, because mergeBinfo uses putAll.
     */
    private Single<Void> loadBinfo(final List list) {
        return this.loadBinfoMap(list, Collections.<String, JSONObject>emptyMap());
    }

    private Void logBinfoFailure(final Throwable e) {
        this.log.error(e, "Load binfo failed");
        return null;
    }

    /**
     * Yields false while unlicensed. Otherwise it requests info for the named files, merges the
     * result with every cached entry, and imports it. It then reports whether any package offer is
     * now UPDATE_AVAILABLE. Errors are logged and passed on.
     */
    @Override
    public Single<Boolean> verifyProducts(final List<String> filenames) {
        if (!this.licensed) {
            return Single.just(false);
        }

        return Single.just(filenames)
                .flatMap(list -> this.loadBinfoForUpdate(list))
                .flatMap(v -> this.checkUpdates(v))
                .doOnError(e -> logUpdateFailure(e));
    }

    private Single<Void> loadBinfoForUpdate(final List list) {
        return this.loadBinfoMap(list, this.binfoCache);
    }

    private Single<Boolean> checkUpdates(final Void v) {
        return this.getActiveLicense().toList().toSingle().map(list -> hasItems(list));
    }

    private static Boolean hasItems(final List list) {
        return !list.isEmpty();
    }

    private void logUpdateFailure(final Throwable e) {
        this.log.error(e, "Load binfo for updates failed");
    }

    /**
     * Opens every file that has a name and path, is not yet pending and is not VOICE, and records
     * each opened name as pending. The Single fails when the resolver returns a different number
     * of names than were requested. Example: five files, one VOICE and one already pending, leaves
     * three to open; if only two names come back, the names are still recorded, and then the error
     * is raised.
     */
    private Single<Void> processFiles(final List<File> files) {
        // Carries the expected count from the first toList stage to the check after the second.
        final AtomicInteger openProductsCount = new AtomicInteger(0);

        return Observable.from(files)
                .doOnNext(this::logFileAdd)
                .filter(this::isFileNew)
                .map(file -> toBaseFile(file))
                .toList()
                .doOnNext(list -> setExpectedCount(openProductsCount, list))
                .flatMap(this::exportText)
                .doOnNext((rx.functions.Action1<String>) this::addPendingFile)
                .toList()
                .doOnNext(list -> checkCount(openProductsCount, list))
                .toSingle()
                .compose(RxUtils.asVoid());
    }

    private void logFileAdd(final File file) {
        this.log.debug("Add: %s -> %s", file.name, file.path);
    }

    private Boolean isFileNew(final File file) {
        return file.name != null && file.path != null && !this.pendingFileIds.contains(file.name) && file.type != File.FileType.VOICE;
    }

    private static FileRef toBaseFile(final File file) {
        return new FileRef(file.name, file.path);
    }

    private static void setExpectedCount(final AtomicInteger expectedOpenCount, final List fileList) {
        expectedOpenCount.set(fileList.size());
    }

    private void addPendingFile(final String fileName) {
        synchronized (pendingFileIds) {
            this.pendingFileIds.add(fileName);
        }
    }

    private static void checkCount(final AtomicInteger expectedOpenCount, final List mappedFiles) {
        if (mappedFiles.size() != expectedOpenCount.get()) {
            throw new RuntimeException("Number of Products opened doesn't match products to open count");
        }
    }

    /**
     * Deferred so the storage path lists are computed at subscribe time. It activates products
     * from those lists and then signals binfoUpdated, whatever the activation returned.
     */
    @Override
    public Single<Void> init() {
        return Single.defer(this::loadFromStorage).map(this::markReady);
    }

    private Single<Boolean> loadFromStorage() throws Exception {
        return this.licenseStore.activateProducts(this.getLicensedPaths(), this.getInstalledPaths());
    }

    private Void markReady(final Boolean ignored) {
        this.binfoUpdated.onNext((Void) null);
        return null;
    }

    /**
     * Keeps only the latest signal for slow subscribers and drops earlier ones that were not
     * consumed.
     */
    @Override
    public Observable<Void> reloadAll() {
        return this.binfoUpdated.onBackpressureLatest();
    }

    /**
     * Collects every non-resource package offer keyed by its id. A later package with the same id
     * replaces an earlier one.
     */
    @Override
    @SuppressLint("UseSparseArrays")
    public Single<Map<Long, ProductOffer>> getOffers() {
        return this.getPackageOffers()
                .reduce((Map<Long, ProductOffer>) new HashMap<Long, ProductOffer>(), (map, offer) -> addToMap(map, offer))
                .toSingle();
    }

    private static Map<Long, ProductOffer> addToMap(final Map<Long, ProductOffer> map, final PackageOffer offer) {
        map.put(offer.getId(), offer);
        return map;
    }

    /**
     * Looks up the id among all package offers and their descendants. With no match, first() makes
     * the Single fail.
     */
    @Override
    public Single<CatalogOffer> fetchLicense(final long productId) {
        return this.loadOffer(productId).map(CatalogOffer::new);
    }

    /**
     * A missing offer is turned into null, so the result pairs the query with a null offer instead
     * of failing.
     */
    @Override
    public Single<CatalogOffer> requestLicense(final ProductQuery productQuery) {
        return this.loadOffer(productQuery.getId())
                .onErrorReturn(e -> missingOffer(e))
                .map(offer -> toProduct(productQuery, offer));
    }

    private static CatalogOffer toProduct(final ProductQuery productQuery, final ProductOffer offer) {
        return new CatalogOffer(productQuery, offer);
    }

    /**
     * Flattens an offer tree depth-first, emitting each offer before its descendants. Example: P
     * with children A and B, where A has child A1, gives P, A, A1, B.
     */
    private Observable<ProductOffer> loadOfferFiles(final ProductOffer offer) {
        return Observable.from(offer.getChildren())
                .flatMap(this::loadOfferFiles)
                .startWith(offer);
    }

    /**
     * Takes the first match in the flattened order, so a package is returned before any descendant
     * that shares its id.
     */
    private Single<ProductOffer> loadOffer(final long productId) {
        return getOffersByIds(Collections.singleton(productId)).first().toSingle();
    }

    /**
     * Searches whole offer trees, so ids of child offers match too, subject to the isTopLevel
     * filter.
     */
    private Observable<ProductOffer> getOffersByIds(final Set<Long> offerIds) {
        return getPackageOffers()
                .cast(ProductOffer.class)
                .flatMap(this::loadOfferFiles)
                .filter(offer -> isInIds(offerIds, offer))
                .filter(offer -> isTopLevel(offer));
    }

    private static Boolean isInIds(final Set offerIds, final ProductOffer offer) {
        return offerIds.contains(offer.getId());
    }

    /**
     * Rejects an offer whose parent has the same id as the offer; an offer without a parent always
     * passes.
     */
    private static Boolean isTopLevel(final ProductOffer offer) {
        // only return actual top offers
        return offer.getParent() == null || offer.getParent().getId() != offer.getId();
    }

    /**
     * Skips null refs, then opens all remaining files in one resolver call and emits the names it
     * returns. processFiles compares that count against its request.
     */
    @Override
    public Observable<String> exportText(final List<FileRef> files) {
        return Observable.from(files)
                .filter(LicenseManager::hasValidPath)
                .map(LicenseManager::toFileEntry)
                .toList()
                .flatMap(list -> resolveFiles(list));
    }

    /**
     * The test applies to the ref's toString, which toFileEntry also passes on as the path.
     */
    private static Boolean hasValidPath(final FileRef fileRef) {
        return fileRef != null && fileRef.toString() != null;
    }

    private static FileListResolver.FileEntry toFileEntry(final FileRef fileRef) {
        return new FileListResolver.FileEntry(fileRef.getName(), fileRef.toString());
    }

    private Observable resolveFiles(final List files) {
        return ObservableFactory.from(this.fileListResolver.openFiles(files));
    }

    /**
     * An unknown id gives a null full offer, which attachOffer wraps back together with the stored
     * query.
     */
    public Observable<CatalogOffer> getProductWithDownloads(final CatalogOffer offer) {
        return loadOffer(offer.getId()).onErrorReturn(e -> noOffer(e)).toObservable().flatMap(fullOffer -> attachOffer(offer, fullOffer));
    }

    /**
     * An offer with more than one MAP child, counted in any state, is split into one catalog offer
     * per MAP child, and its other children are dropped. Example: children MAP, MAP, VOICE give
     * two entries.
     */
    private Observable attachOffer(final CatalogOffer offer, final ProductOffer fullOffer) {
        if (fullOffer != null && countFlags(fullOffer, null) > 1) {
            return Observable.from(fullOffer.getChildren())
                    .filter(LicenseManager::isMapOffer)
                    .map(CatalogOffer::new);
        }

        return Observable.just(new CatalogOffer(offer.query, fullOffer));
    }

    private static Boolean isMapOffer(final ProductOffer fullOffer) {
        return fullOffer.getType() == ProductOffer.OfferType.MAP;
    }

    /**
     * Each stored offer found in the current offer trees is rebuilt with its stored query and the
     * current offer, and stored offers not found pass through unchanged. Any result whose offer
     * has more than one child is then expanded into its children. Duplicate input ids keep only
     * the last stored entry.
     */
    @Override
    @SuppressLint("UseSparseArrays")
    public Observable<CatalogOffer> loadLicenses(final List<CatalogOffer> storedOffers) {
        final Map<Long, CatalogOffer> idMap = new HashMap<>();
        for (final CatalogOffer offer : storedOffers) {
            idMap.put(offer.getId(), offer);
        }

        return getOffersByIds(idMap.keySet())
                .flatMap(offer -> mapOffer(idMap, offer))
                .toList()
                .flatMap(list -> mergeProducts(idMap, list))
                .flatMap(LicenseManager::expandBundle);
    }

    private static Observable<CatalogOffer> mapOffer(final Map idMap, final ProductOffer offer) {
        if (offer == null) {
            return Observable.empty();
        }

        return Observable.just(new CatalogOffer(((CatalogOffer) idMap.get(offer.getId())).query, offer));
    }

    /**
     * Offers that were found come first, in lookup order, followed by the unmatched stored offers
     * in map iteration order.
     */
    private static Observable<CatalogOffer> mergeProducts(final Map<Long, CatalogOffer> idMap, final List<CatalogOffer> list) {
        final Map<Long, CatalogOffer> products = new HashMap<>();
        for (final CatalogOffer catalogOffer : list) {
            products.put(catalogOffer.getId(), catalogOffer);
        }

        final List<CatalogOffer> merged = new ArrayList<>();
        merged.addAll(list);

        for (final long inputId : idMap.keySet()) {
            if (!products.keySet().contains(inputId)) {
                merged.add(idMap.get(inputId));
            }
        }

        return Observable.from(merged);
    }

    /**
     * Expands into children only when there are two or more; a single-child offer keeps its parent
     * entry.
     */
    private static Observable<CatalogOffer> expandBundle(final CatalogOffer catalogOffer) {
        if (catalogOffer.offer != null && catalogOffer.offer.getChildren().size() > 1) {
            // Expand bundles
            return Observable.from(catalogOffer.offer.getChildren()).map(CatalogOffer::new);
        }

        return Observable.just(catalogOffer);
    }

    /**
     * Maps each URL in the merged download package to a local target path. Example: a bundle with
     * child A INSTALLED and child B not installed downloads only B's package.
     */
    @Override
    public Single<ProductDownloadInfo> purchase(final ProductOffer offer) {
        return this.fetchDownloadPackage(offer).map(dp -> buildDownloadSet(offer, dp));
    }

    /**
     * Target paths come from resolvePath, and the source file name is kept alongside each one. The
     * file list is passed through unchanged.
     */
    private ProductDownloadInfo buildDownloadSet(final ProductOffer offer, final DownloadPackage dp) {
        final List<DownloadUrl> urlLinks = dp.urls;
        final List<FileWithSize> fileDefinitions = dp.files;

        final List<DownloadUrlInfo> urls = new ArrayList<>(dp.urls.size());
        for (final DownloadUrl dt : urlLinks) {
            final String targetFileName = resolvePath(offer.isBundled(), dt.fileName);
            urls.add(new DownloadUrlInfo(dt, targetFileName, dt.fileName));
        }

        return new ProductDownloadInfo(fileDefinitions, urls);
    }

    /**
     * Takes the offer itself only when it has no children, otherwise its children that are not
     * INSTALLED. distinct prevents fetching the same id twice. If every child is installed, reduce
     * emits the empty seed package. mergePackages appends into that seed.
     */
    private Single<DownloadPackage> fetchDownloadPackage(final ProductOffer offer) {
        return Observable.concat(
                Observable.just(offer).filter(LicenseManager::hasNoChildren),
                Observable.from(offer.getChildren()).filter(LicenseManager::isNotInstalled))
                .map(ProductOffer::getId)
                .distinct()
                .flatMap(this.licenseStore::getDownloadPackage)
                .reduce(new DownloadPackage(new ArrayList<>(), new ArrayList<>()), LicenseManager::mergePackages)
                .first()
                .toSingle();
    }

    private static Boolean hasNoChildren(final ProductOffer offer) {
        return offer.getChildren().isEmpty();
    }

    private static Boolean isNotInstalled(final ProductOffer offer) {
        return offer.getOfferState() != ProductOffer.OfferState.INSTALLED;
    }

    private static DownloadPackage mergePackages(final DownloadPackage dp, final DownloadPackage dp1) {
        dp.files.addAll(dp1.files);
        dp.urls.addAll(dp1.urls);
        return dp;
    }

    /**
     * Emits the existing on-disk files of a licensed, non-bundled offer, then those of its direct
     * children. Bundled or unlicensed offers emit nothing, and paths that are missing or are not
     * regular files are dropped.
     */
    @Override
    public Observable<java.io.File> getLicenseFile(final CatalogOffer offer) {
        return Observable.just(offer)
                .filter(CatalogOffer::isLicensed)
                .filter(LicenseManager::hasNoFiles)
                .concatMap(LicenseManager::getFileOffers)
                .concatMap(this::getOfferFiles)
                .map(LicenseManager::toJavaFile)
                .filter(LicenseManager::fileExists);
    }

    /**
     * Passes only offers that are not bundled.
     */
    private static Boolean hasNoFiles(final CatalogOffer offer) {
        return !offer.offer.isBundled();
    }

    private static Observable<ProductOffer> getFileOffers(final CatalogOffer offer) {
        return Observable.from(offer.offer.getChildren()).startWith(offer.offer);
    }

    private Observable<File> getOfferFiles(final ProductOffer productOffer) {
        return this.licenseStore.getFileById(productOffer.getId());
    }

    private static java.io.File toJavaFile(final File f) {
        return new java.io.File(f.path);
    }

    private static Boolean fileExists(final java.io.File f) {
        return f.exists() && f.isFile();
    }

    @Override
    public Observable<File> getFile(final long id) {
        return this.licenseStore.getFileById(id);
    }

    /**
     * Counts direct MAP children whose state is in the filter; a null filter counts every MAP
     * child. Example: MAP INSTALLED, MAP UPDATE_AVAILABLE and VOICE with filter {INSTALLED} give
     * 1.
     */
    @Override
    public int countFlags(final ProductOffer offer, final EnumSet<ProductOffer.OfferState> statusFilter) {
        int total = 0;
        for (final ProductOffer child : offer.getChildren()) {
            if (ProductOffer.OfferType.MAP == child.getType() && (statusFilter == null || statusFilter.contains(child.getOfferState()))) {
                total++;
            }
        }

        return total;
    }

    @Override
    public Observable<CatalogOffer> observeLicense() {
        return this.getPackageOffers().map(CatalogOffer::new);
    }

    /**
     * Returns package-level offers in UPDATE_AVAILABLE state; verifyProducts only checks whether
     * any exist.
     */
    @Override
    public Observable<CatalogOffer> getActiveLicense() {
        return this.observeLicense().filter(offer -> isUpdateAvailable(offer));
    }

    private static Boolean isUpdateAvailable(final CatalogOffer offer) {
        return offer.offer.getOfferState() == ProductOffer.OfferState.UPDATE_AVAILABLE;
    }

    /**
     * Emits repository files whose names are not in the product file list, then one file built
     * from each list entry. The net effect is that list entries replace repository files of the
     * same name.
     */
    @Override
    public Observable<LicensedFile> getLicensedFile() {
        return Observable.from(this.productFileList)
                .map(LicenseManager::getFileKey)
                .toList()
                .map(HashSet::new)
                .flatMap(this::filterNewFiles)
                .concatWith(Observable.from(this.productFileList).map(LicenseManager::toLicensedFile));
    }

    private static String getFileKey(final ProductFileEntry file) {
        return file.getFileName();
    }

    private Observable filterNewFiles(final HashSet fileNames) {
        return this.licenseStore.getLicensedFile().filter(file -> isNewFile(fileNames, file));
    }

    private static Boolean isNewFile(final HashSet fileNames, final LicensedFile file) {
        return !fileNames.contains(file.name);
    }

    /**
     * STYLE and WORLD_MAP both become RESOURCE_MAP, and types not listed stay UNKNOWN. The version
     * is passed as its decimal string.
     */
    private static LicensedFile toLicensedFile(final ProductFileEntry file) {
        File.FileType fileType = File.FileType.UNKNOWN;
        switch (file.getType()) {
            case STYLE:
                fileType = File.FileType.RESOURCE_MAP;
                break;
            case TEXTURE:
                fileType = File.FileType.RESOURCE_TEXTURE;
                break;
            case INSTRUCTIONS:
                fileType = File.FileType.RESOURCE_INSTRUCTION;
                break;
            case MAP:
                fileType = File.FileType.MAP;
                break;
            case POI:
                fileType = File.FileType.RESOURCE_POI;
                break;
            case SHIELD_LIBRARY:
                fileType = File.FileType.RESOURCE_SHIELD_LIBRARY;
                break;
            case LOCATOR:
                fileType = File.FileType.LOCATOR;
                break;
            case WORLD_MAP:
                fileType = File.FileType.RESOURCE_MAP;
                break;
            case TRAFFIC_INCIDENTS:
                fileType = File.FileType.RESOURCE_TRAFFIC_INCIDENTS;
                break;
            default:
                break;
        }
        return new LicensedFile(file.getId(), file.getFileName(), fileType, file.getPath(), "" + file.getVersion(), "", true);
    }

    /**
     * Only signals readySubject when subscribed, which makes the hasFeature pipeline rebuild the
     * voice list; nothing is cleared here.
     */
    @Override
    public Single<Void> clearCache() {
        return Single.fromCallable(this::markReadySignal);
    }

    private Void markReadySignal() throws Exception {
        this.readySubject.onNext((Void) null);
        return null;
    }

    /**
     * Signals readySubject, then opens the files of a licensed offer that still needs downloading
     * through processFiles. A null or unlicensed offer makes the Single fail.
     */
    @Override
    public Single<Void> deleteLicense(final CatalogOffer offer) {
        return Observable.just(offer)
                .doOnNext(o -> this.checkDownloadable(offer, o))
                .toSingle()
                .flatMap(o -> this.downloadProductFiles(o));
    }

    private void checkDownloadable(final CatalogOffer original, final CatalogOffer offer) {
        if (original == null) {
            throw new RuntimeException("Empty product to download");
        }

        this.readySubject.onNext((Void) null);
    }

    private Single downloadProductFiles(final CatalogOffer offer) {
        return Observable.just(offer)
                .doOnNext(LicenseManager::checkFullLicensed)
                .filter(LicenseManager::needsDownload)
                .flatMap(this::getProductFiles)
                .toList()
                .flatMap(this::downloadFiles)
                .toSingle();
    }

    private static void checkFullLicensed(final CatalogOffer offer) {
        if (!offer.isLicensed()) {
            throw new RuntimeException("Full Offer not licensed");
        }
    }

    /**
     * True when the offer is neither downloaded nor downloading, or when its download state is not
     * complete; && binds before ||.
     */
    private static Boolean needsDownload(final CatalogOffer offer) {
        return !offer.isDownloaded() && !offer.isDownloading() || !offer.offer.getDownloadState().complete;
    }

    private Observable<File> getProductFiles(final CatalogOffer offer) {
        return this.licenseStore.getFileById(offer.getId());
    }

    private Observable downloadFiles(final List files) {
        return this.processFiles(files).toObservable();
    }

    /**
     * Resolves the offer, splitting offers with several maps. Voice files are registered with the
     * voice handler instead of being closed, and the names of pending non-voice files go to
     * removeFiles. The result is true only when the resolver closed every requested name; with
     * nothing pending it is true.
     */
    @Override
    public Single<Boolean> releaseLicense(final CatalogOffer offer) {
        return Observable.just(offer)
                .doOnNext(LicenseManager::checkOfferNotNull)
                .flatMap(this::fetchOfferFiles)
                .doOnNext(this::addVoiceFile)
                .filter(LicenseManager::isNotVoice)
                .filter(this::isPending)
                .map(LicenseManager::getFileId)
                .toList()
                .toSingle()
                .flatMap(this::isLoaded);
    }

    private static void checkOfferNotNull(final CatalogOffer offer) {
        if (offer == null) {
            throw new RuntimeException("Empty offer");
        }
    }

    private Observable<File> fetchOfferFiles(final CatalogOffer offer) {
        return this.getProductWithDownloads(offer).flatMap(this::getOfferFileList);
    }

    private Observable<File> getOfferFileList(final CatalogOffer offer) {
        return this.licenseStore.getFileById(offer.getId());
    }

    private void addVoiceFile(final File file) {
        if (file.type == File.FileType.VOICE) {
            this.voiceFileHandler.registerVoiceFile(file);
        }
    }

    private static Boolean isNotVoice(final File file) {
        return file.type != File.FileType.VOICE;
    }

    private Boolean isPending(final File file) {
        synchronized (this.pendingFileIds) {
            return this.pendingFileIds.contains(file.name);
        }
    }

    private static String getFileId(final File file) {
        return file.name;
    }

    private Single isLoaded(final List fileIds) {
        return Single.just(Boolean.valueOf(this.removeFiles(fileIds)));
    }

    /**
     * Takes VOICE children that are INSTALLED or UPDATE_AVAILABLE and yields one Voice for each of
     * their files with a non-empty locale attribute.
     */
    private Observable<Voice> voiceProducts() {
        return this.findOffer(ProductOffer.OfferType.VOICE).filter(o -> isInstalledOrUpdate(o)).flatMap(this::getVoiceFile);
    }

    private static Boolean isInstalledOrUpdate(final ProductOffer o) {
        return o.getOfferState() == ProductOffer.OfferState.INSTALLED || o.getOfferState() == ProductOffer.OfferState.UPDATE_AVAILABLE;
    }

    private Observable getVoiceFile(final ProductOffer offer) {
        return this.licenseStore.getFileById(offer.getId()).filter(f -> hasLocale(f)).map(f -> toVoiceProduct(offer, f));
    }

    private Boolean hasLocale(final File file) {
        return !TextUtils.isEmpty(this.fileAttributes.getAttribute(file, "locale"));
    }

    /**
     * The type attribute sets two of the Voice flags together. The voice id is the offer id as
     * text.
     */
    private Voice toVoiceProduct(final ProductOffer p, final File f) {
        final String localeString = this.fileAttributes.getAttribute(f, "locale");
        final String voiceType = this.fileAttributes.getAttribute(f, "type");

        final boolean isNuance = "nuance".equals(voiceType);
        final Locale locale = LocaleParser.parse(localeString);

        this.log.debug("Adding voice productOffer: %s type:%s locale:%s", p.getName(), voiceType, locale);
        return new Voice(String.valueOf(p.getId()), p.getName(), f, isNuance, false, isNuance, locale);
    }

    /**
     * Returns the first package whose group is TRAFFIC; the Single fails when there is none.
     */
    @Override
    public Single<ProductOffer> getCurrentOffer() {
        return this.getPackageOffers().filter(LicenseManager::isTraffic).first().cast(ProductOffer.class).toSingle();
    }

    private static Boolean isTraffic(final PackageOffer offer) {
        return offer.getGroupType() == ProductOffer.GroupType.TRAFFIC;
    }

    /**
     * Sums the bytes still to download across the refreshed stored offers and pairs that sum with
     * whether it is below free space. Offers without a current offer contribute their query's
     * size. Example: 300 and 200 remaining with 1000 free gives (true, 500).
     */
    @Override
    public Single<Pair<Boolean, Long>> checkVersions(final List<CatalogOffer> storedOffers) {
        return this.loadLicenses(storedOffers).flatMap(this::getDownloadSize).toList().toSingle().map(list -> sumSizes(list));
    }

    /**
     * Used by the takeUntil in checkAccount, where a true result ends availability tracking.
     */
    private static Boolean identityFlag(final Boolean b) {
        return b;
    }

    private Observable<Long> getDownloadSize(final CatalogOffer offer) {
        if (offer.offer != null) {
            return purchase(offer.offer).map(LicenseManager::getSize).toObservable();
        }

        return Observable.just(offer.query.getSize());
    }

    /**
     * Remaining bytes are the total minus the bytes already downloaded.
     */
    private static Long getSize(final ProductDownloadInfo d) {
        return d.totalSize - d.downloadedSize;
    }

    private Pair<Boolean, Long> sumSizes(final List fileSizes) {
        long totalSize = 0;
        for (final long fileSize : (List<Long>) fileSizes) {
            totalSize += fileSize;
        }

        return new Pair<>(totalSize < this.storageLimits.getFreeSpace(), totalSize);
    }

    /**
     * Readiness and ads removal both follow the same repository status stream.
     */
    @Override
    public Observable<Boolean> observeReady() {
        return this.licenseStore.observeStatus();
    }

    @Override
    public Observable<OptionalValue<Boolean>> observeAdsRemoval() {
        return this.licenseStore.observeStatus().map(OptionalValue::of);
    }

    /**
     * Reads the repository's cached status, not the licensed field that isReady returns.
     */
    @Override
    public Boolean isLicensed() {
        return this.licenseStore.getCachedStatus();
    }

    /**
     * A bundled file resolves through extension files when they are running, otherwise through
     * bundle storage in bundle builds; failing both, an error is reported and null returned. A
     * non-bundled file goes under the data path. Example: data path /d and file m give /d/m.
     */
    private String resolvePath(final boolean bundlePath, final String file) {
        if (bundlePath) {
            if (this.extensionFiles.isRunning()) {
                return this.extensionFiles.getPreference(file);
            }
            else if (this.bundleStorage.isBundleBuild()) {
                return this.bundleStorage.getBundledPath(file);
            }
            else {
                this.log.report(new RuntimeException("Trying to load from a bundle in a non bundle build" + file));
            }

            return null;
        }

        return String.format(Locale.ENGLISH, "%s/%s", this.storageLimits.getDataPath(), file);
    }

    /**
     * A null or empty list succeeds without calling the resolver. Otherwise only the names the
     * resolver reports as closed leave pendingFileIds, and a null reply returns false with all
     * names kept. Example: closing [a, b] when the resolver returns [a] removes a, keeps b pending
     * and returns false.
     */
    private boolean removeFiles(final List<String> filesToBeRemoved) {
        if (filesToBeRemoved == null || filesToBeRemoved.isEmpty()) {
            return true;
        }

        final List<String> files = this.fileListResolver.closeFiles(filesToBeRemoved);
        if (files == null) {
            return false;
        }

        synchronized (this.pendingFileIds) {
            for (final String id : files) {
                this.pendingFileIds.remove(id);
            }
        }

        return filesToBeRemoved.size() == files.size();
    }

    private RequestClient getRequestBuilder() {
        return this.requestManager.createLegacyRequest(this.requestParams);
    }

    /**
     * Error fallbacks that replace a failed lookup with a null offer.
     */
    private static ProductOffer noOffer(final Throwable e) {
        return null;
    }

    private static ProductOffer missingOffer(final Throwable e) {
        return null;
    }
}
