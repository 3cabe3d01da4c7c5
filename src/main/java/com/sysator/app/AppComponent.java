/*
 * Builds the app's shared services in one constructor and keeps each in a final field, so every
 * holder of this component gets the same instance of each. Objects are created in dependency
 * order, and most of them read or write the private "settings" preferences or the app's files
 * folder. Two licence stacks are built side by side: one for the phone device session and one for
 * the car session, which is activated with a code. The getters hand out single services. inject
 * fills the fields of objects the app does not construct itself, by testing the target's type
 * against several independent groups of checks. Because inject reads the fields, it only works on
 * a component whose constructor has finished.
 */
package com.sysator.app;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.actions.EmailSharer;
import com.sysator.common.search.SearchProvider;
import com.sysator.common.search.context.SearchContextProvider;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.common.services.advertisement.AdvertisementServiceImpl;
import com.sysator.common.services.advertisement.admob.custom_events.AmazonCustomEventBanner;
import com.sysator.common.services.advertisement.admob.custom_events.AmazonCustomEventBanner_MembersInjector;
import com.sysator.common.services.advertisement.admob.custom_events.AmazonCustomEventInterstitial;
import com.sysator.common.services.advertisement.admob.custom_events.AmazonCustomEventInterstitial_MembersInjector;
import com.sysator.common.services.advertisement.network.NoFillAdNetwork;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.analytics.Tracker;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.StoreCatalogService;
import com.sysator.common.services.compass.CompassService;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.bundle.BundleStorage;
import com.sysator.common.services.deviceid.DefaultDeviceIdProvider;
import com.sysator.common.services.deviceid.DeviceIdProvider;
import com.sysator.common.services.details.LocationProvider;
import com.sysator.common.services.details.OnlinePlaceDetails;
import com.sysator.common.services.discovery.ConnectorDiscovery;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.common.services.eniro.EniroService;
import com.sysator.common.services.extension_files.NoExtensionFilesManager;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.favourites.FavouritePointService;
import com.sysator.common.services.files.FileAttributes;
import com.sysator.common.services.format.DistanceFormatter;
import com.sysator.common.services.index.IndexService;
import com.sysator.common.services.index.IndexServiceImpl;
import com.sysator.common.services.lanes.LaneSource;
import com.sysator.common.services.lanes.MonitorLaneSource;
import com.sysator.common.services.licensing.LicenseManager;
import com.sysator.common.services.licensing.LicenseRepositoryImpl;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.locale.LicenseStateProvider;
import com.sysator.common.services.login.LoginService;
import com.sysator.common.services.locator.LocatorService;
import com.sysator.common.services.consent.ConsentKeepingXModeSdk;
import com.sysator.common.services.consent.XModeSdkService;
import com.sysator.common.services.engine.map.CameraModeService;
import com.sysator.common.services.engine.moca.MocaService;
import com.sysator.common.services.login.SignedOutLoginService;
import com.sysator.common.services.location.AndroidLocationService;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.map.FontManager;
import com.sysator.common.services.map.FontProvider;
import com.sysator.common.services.mapobjects.MapObjectManager;
import com.sysator.common.services.map.renderer.MapRenderer;
import com.sysator.common.services.offers.trial.TrialModel;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.network.ApiRequestImpl;
import com.sysator.common.services.network.RequestClient;
import com.sysator.common.services.network.RequestClientImpl;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.common.services.remoteconfig.ConfigRemote;
import com.sysator.common.services.remoteconfig.DefaultsRemoteConfig;
import com.sysator.common.services.search.MapSearchService;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.session.DeviceSession;
import com.sysator.common.services.session.DeviceSessionImpl;
import com.sysator.common.services.sharing.ShareHelper;
import com.sysator.common.services.engine.routing.StraightLineRouting;
import com.sysator.common.services.location.GpsSettings;
import com.sysator.common.services.analytics.TaggingCoordinator;
import com.sysator.common.services.signpost.MonitorService;
import com.sysator.common.services.signpost.ShieldProvider;
import com.sysator.common.services.signpost.SignpostAudioController;
import com.sysator.common.services.signpost.SignpostShieldLoader;
import com.sysator.common.services.sound.SoundManager;
import com.sysator.common.services.startup.BootManager;
import com.sysator.common.services.startup.StartupFlow;
import com.sysator.common.services.apkupdate.ApkUpdateService;
import com.sysator.common.services.apkupdate.NoApkUpdateService;
import com.sysator.common.services.storage.DiskManager;
import com.sysator.common.services.store.StoreService;
import com.sysator.common.services.support.ConfigDrawerStateProvider;
import com.sysator.common.services.support.DrawerStateProvider;
import com.sysator.common.services.support.SupportService;
import com.sysator.common.services.support.LocalSupportDesk;
import com.sysator.common.services.voice.VoiceService;
import com.sysator.common.services.trial.TrialWarningPresenter;
import com.sysator.common.services.notification.NotificationService;
import com.sysator.common.services.updates.UpdatesInjection;
import com.sysator.common.services.updates.UpdatesJobCreator;
import com.sysator.common.services.updates.UpdatesService;
import com.sysator.common.services.updates.UpdatesServiceImpl;
import com.sysator.config.AppConfig;
import com.sysator.config.ConfigSource;
import com.sysator.common.services.voice.VoiceFileHandler;
import com.sysator.common.venue.FoursquareProvider;
import com.sysator.common.yelp.YelpSearchProvider;
import com.sysator.config.ResourceHelper;
import com.sysator.cor3.api.search.SearchObject;
import com.sysator.cor3.index.items.IndexManager;
import com.sysator.engine.core.FontModule;
import com.sysator.engine.core.files.FileListResolver;
import com.sysator.libmi9.liblicensing.LibLicensingMi9;
import com.sysator.map.MapController;
import com.sysator.security.SignatureVerifier;
import com.sysator.settings.BooleanSetting;
import com.sysator.settings.NumberSetting;
import com.sysator.settings.PersistentSettings;
import com.sysator.settings.RangeSetting;
import com.sysator.settings.app.AppSettings;
import com.sysator.automotive.ui.authentication.AutomotiveTokenVerifyPresenter;
import com.sysator.automotive.ui.authentication.AutomotiveTokenVerifyPresenter_MembersInjector;
import com.sysator.automotive.ui.route_planner.items.RoutePlannerItemsPresenter;
import com.sysator.automotive.ui.route_planner.items.RoutePlannerItemsPresenter_MembersInjector;
import com.sysator.automotive.ui.route_planner.AutomotiveLocationWarningsInjection;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickInjection;
import com.sysator.automotive.ui.settings.AutomotiveSettingsInjection;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.common.fragments.PresenterInjector;
import com.sysator.ui.quick_search.EniroSearchPresenter;
import com.sysator.ui.quick_search.EniroSearchPresenterMembersInjector;
import com.sysator.ui.quick_search.FavouritesListPresenter;
import com.sysator.ui.quick_search.FavouritesListPresenterInjector;
import com.sysator.ui.quick_search.ListResultsFragment;
import com.sysator.ui.quick_search.ListResultsFragmentMembersInjector;
import com.sysator.ui.quick_search.QuickRecentsPresenter;
import com.sysator.ui.quick_search.QuickSearchTextPresenter;
import com.sysator.ui.quick_search.QuickSearchTextPresenterMembersInjector;
import com.sysator.ui.quick_search.RecentsPresenter;
import com.sysator.ui.quick_search.RecentsPresenterMembersInjector;
import com.sysator.ui.quick_search.SearchPresenterMembersInjector;
import com.sysator.ui.details.CreateFavouriteFragment;
import com.sysator.ui.details.DetailsPresenter;
import com.sysator.ui.details.DetailsPresenter_MembersInjector;
import com.sysator.ui.details.OpeningHoursFragment;
import com.sysator.ui.image_loader.ImageLoader;
import com.sysator.ui.image_loader.glide.NlifeGlideModule;
import com.sysator.ui.image_loader.glide.NlifeGlideModule_MembersInjector;
import com.sysator.ui.main.CompassPresenter;
import com.sysator.ui.main.DashboardPresenter;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.main.MapViewerPresenter;
import com.sysator.ui.navigation.presenters.RadarsPresenter;
import com.sysator.ui.navigation.presenters.SpeedLimitPresenter;
import com.sysator.ui.navigation.presenters.SpeedometerPresenter;
import com.sysator.ui.settings.FeatureFlags;
import com.sysator.ui.main.XModeConsentDialogFragment;
import com.sysator.ui.onboard.OnboardFragment;
import com.sysator.ui.onboard.OnboardFragment_MembersInjector;
import com.sysator.ui.people.PeoplesListPresenter;
import com.sysator.ui.people.PeoplesListPresenter_MembersInjector;
import com.sysator.ui.settings.AboutPresenter;
import com.sysator.ui.settings.AboutPresenterMembersInjector;
import com.sysator.ui.settings.LocatorsPreviewPresenter;
import com.sysator.ui.settings.LocatorsPreviewPresenterMembersInjector;
import com.sysator.ui.settings.SettingsInjection;
import com.sysator.ui.settings.SettingsPresenter;
import com.sysator.ui.settings.SettingsPresenterMembersInjector;
import com.sysator.ui.navigation.NavigationInjection;
import com.sysator.ui.store.MemoryUsageFragment;
import com.sysator.ui.store.RemoveAdsPresenter;
import com.sysator.ui.store.RestorePresenter;
import com.sysator.ui.store.StoreCategoriesFragment;
import com.sysator.ui.store.StoreInjection;
import com.sysator.ui.store.StorePresenter;
import com.sysator.ui.store.StoreUpdatesFragment;
import com.sysator.ui.store.StoreUpdatesFragment_MembersInjector;
import com.sysator.ui.support.FeedbackPresenter;
import com.sysator.ui.support.HelpCenterPresenter;
import com.sysator.ui.support.RateMyAppPresenter;
import com.sysator.ui.support.SupportPresenter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.evernote.android.job.JobManager;

import io.reactivex.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Builds the app's services once, each with its real dependencies, and hands them out.
 */
public class AppComponent {

    /**
     * Backed by the shared "settings" preferences; both device sessions take this one instance.
     */
    private final AppSettings appSettings;
    private final DeviceIdProvider deviceIdProvider;
    private final FontProvider fontProvider;
    private final DiskManager diskManager;
    private final OfferSource offerSource;
    private final DeviceSession deviceSession;
    private final LicenseService licenseService;
    private final BootManager bootManager;
    private final PersistentSettings persistentSettings;
    /**
     * Licence manager bound to the car session. Only inject's AutomotiveTokenVerifyPresenter
     * branch receives it. licenseService() and every other consumer here get the phone manager.
     */
    private final LicenseService automotiveLicenseService;
    private final StartupFlow startupFlow;
    private final ApkUpdateService apkUpdateService;
    private final ImageLoader imageLoader;
    private final LocationService locationService;
    private final ResourceHelper resourceHelper;
    /**
     * This is the same object as tracker, kept under its listener type. The constructor assigns it
     * from tracker, so tagging calls and tracker() reach one instance.
     */
    private final TaggingListener taggingListener;
    private final DistanceFormatter distanceFormatter;
    /**
     * Holds the FavouritePointService built in the constructor. Its database is loaded before this
     * field is assigned.
     */
    private final FavouritePointProvider favouritePointProvider;
    private final FavouritesService favouritesService;
    private final RecentsService recentsService;
    private final HomeWorkSettings homeWorkSettings;
    private final SearchService searchService;
    private final OnlineSearchService onlineSearchService;
    private final ConnectorDiscovery connectorDiscovery;
    private final EniroService eniroService;
    private final SearchContextProvider searchContextProvider;
    private final ConfigSource configSource;
    private final FeatureFlags featureFlags;
    private final Tracker tracker;
    private final MapObject mapObject;
    private final MapRenderer mapRenderer;
    private final MapController mapController;
    private final CompassService compassService;
    private final MonitorService monitorService;
    private final LaneSource laneSource;
    private final ShieldProvider shieldProvider;
    private final CatalogService catalogService;
    private final TrialModel trialModel;
    /**
     * Built from the trial model, the phone licence and the catalogue. It reaches only
     * MapViewerPresenter, through inject.
     */
    private final TrialWarningPresenter trialWarning;
    private final Vibrator vibrator;
    private final LoginService loginService;
    private final DrawerStateProvider drawerStateProvider;
    private final StoreService storeService;
    private final SupportService supportService;
    private final VoiceService voiceService;
    private final LocatorService locatorService;
    private final XModeSdkService xModeSdkService;
    /**
     * This is a different BundleStorage from the services.bundle one imported above, hence the
     * full name. This one is built from the app's resources and package name, and it is handed
     * only to AboutPresenter.
     */
    private final com.sysator.common.services.locale.BundleStorage translations;
    private final MocaService mocaService;
    private final CameraModeService cameraModeService;
    private final ApiConfig apiConfig;
    /**
     * Built from the Application alone. It goes to both device sessions, both licence managers,
     * map search, connector discovery and OpeningHoursFragment.
     */
    private final LicenseStateProvider localeProvider;
    /**
     * Place details use the same provider list and discovery object as online search, so both look
     * places up through one list.
     */
    private final LocationProvider placeDetails;
    private final EmailSharer emailSharer;
    private final ShareHelper shareHelper;
    private final UpdatesService updatesService;
    private final StraightLineRouting routing;
    private final GpsSettings gpsSettings;
    private final TaggingCoordinator taggingCoordinator;
    /**
     * The factory the ad service is built with, which adNetworks() also returns.
     */
    private final NoFillAdNetwork.Factory adNetworks;
    /**
     * Built as AdvertisementServiceImpl but kept under the AdConstants type. Details, navigation
     * and both Amazon custom-event classes receive this one instance.
     */
    private final AdConstants advertisementService;

    /**
     * Runs once per Application. Each step uses only objects created before it, and a final field
     * or local read before its assignment does not compile, so moving a line above what it uses
     * fails at build time.
     */
    public AppComponent(Application app) {
        // Every setting below lives in this one private preference file, so equal keys mean shared
        // values. Both device sessions read user_name, user_email and gpu_extension, and both
        // licence managers read extension_files_status.
        final SharedPreferences preferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The app's private files folder. The fonts folder, the licence bundle folder and the disk
        // manager's data path all sit under it.
        final File dataDir = app.getFilesDir();
        apiConfig = new ApiConfig();
        // The backend base URL comes from a string resource. This single config feeds both
        // sessions, both licence managers and connector discovery.
        final ConfigRemote configRemote = new ConfigRemote(app.getString(R.string.backend_base_url));
        localeProvider = new LicenseStateProvider(app);

        appSettings = new AppSettings(preferences);
        deviceIdProvider = new DefaultDeviceIdProvider(app);
        // Fonts are looked up in a "fonts" folder inside the files folder. The provider goes to
        // both sessions, the boot manager and AboutPresenter.
        fontProvider = new FontManager(new FontModule(new File(dataDir, "fonts")));
        diskManager = new DiskManager(dataDir);
        offerSource = new OfferSource(app);
        // A phone build needs no activation code, so the serial setting stays empty.
        deviceSession = new DeviceSessionImpl(app.getPackageName(), fontProvider, apiConfig, configRemote,
                deviceIdProvider, localeProvider, appSettings, false,
                new NumberSetting(preferences, "session_payload"),
                new NumberSetting(preferences, "session_id"),
                new NumberSetting(preferences, "user_name"),
                new NumberSetting(preferences, "user_email"),
                new NumberSetting(preferences, "gpu_extension"),
                new NumberSetting(preferences, "activation_serial"));
        // One handler is shared by both licence managers and the voice service, so all three work
        // through the same object.
        final VoiceFileHandler voiceFiles = new VoiceFileHandler();
        // Phone licence manager. It takes deviceSession, configRemote, apiConfig, diskManager and
        // offerSource, so it must come after all of them. The boot manager, catalogue, trial
        // warning, updates, ads and AboutPresenter take it later.
        licenseService = new LicenseManager(new LicenseRepositoryImpl(new LibLicensingMi9()),
                new NoExtensionFilesManager(), deviceSession, configRemote, apiConfig, diskManager,
                new FileListResolver(), voiceFiles, new BundleStorage(new File(dataDir, "bundle")),
                offerSource, new SignatureVerifier(), new FileAttributes(), localeProvider, deviceIdProvider,
                Collections.emptyList(), new NumberSetting(preferences, "extension_files_status"));
        // Boot uses the phone licence, the fonts and the disk manager's data path; the updates
        // service takes the result.
        bootManager = new BootManager(licenseService, fontProvider, diskManager.getDataPath());
        // The car app is activated with a code, under a session of its own.
        persistentSettings = new PersistentSettings(preferences);
        // Unlike the phone session, this one is built with true. Its session id and activation
        // code come from persistentSettings' licence settings, so a code stored there is the one
        // this session uses. Its payload sits under automotive_session_payload, apart from the
        // phone's session_payload.
        final DeviceSession automotiveSession = new DeviceSessionImpl(app.getPackageName(), fontProvider, apiConfig, configRemote,
                deviceIdProvider, localeProvider, appSettings, true,
                new NumberSetting(preferences, "automotive_session_payload"),
                persistentSettings.getLicenseSettings().getSession(),
                new NumberSetting(preferences, "user_name"),
                new NumberSetting(preferences, "user_email"),
                new NumberSetting(preferences, "gpu_extension"),
                persistentSettings.getLicenseSettings().getActivationCode());
        // Takes the same arguments as the phone manager except the session, so the two managers
        // differ only in which device session they license against. Each one gets fresh
        // repository, resolver, bundle, verifier and attribute objects, although both bundles
        // point at the same "bundle" folder.
        automotiveLicenseService = new LicenseManager(new LicenseRepositoryImpl(new LibLicensingMi9()),
                new NoExtensionFilesManager(), automotiveSession, configRemote, apiConfig, diskManager,
                new FileListResolver(), voiceFiles, new BundleStorage(new File(dataDir, "bundle")),
                offerSource, new SignatureVerifier(), new FileAttributes(), localeProvider, deviceIdProvider,
                Collections.emptyList(), new NumberSetting(preferences, "extension_files_status"));
        // One startup flow, shared by startupFlow() and the car token presenter.
        startupFlow = new StartupFlow();
        apkUpdateService = new NoApkUpdateService();
        imageLoader = new ImageLoader();
        locationService = new AndroidLocationService(app);

        // Reads the same preferences. DashboardPresenter receives this object, and
        // MapViewerPresenter receives its map settings.
        configSource = new ConfigSource(preferences);
        // Supplies the distance units here and to the speed presenters, and the 3D perspective for
        // the camera mode service, so it must exist before those.
        featureFlags = new FeatureFlags(preferences);
        tracker = new Tracker();
        mapObject = new MapObject();
        mapRenderer = new MapRenderer();
        // Every map user here shares this one MapObject: the renderer, controller, favourites,
        // shield loader, details and locator preview.
        mapRenderer.setMapObject(mapObject);
        // The engine stand-in is set up as soon as it exists.
        mapRenderer.onCor3BasicSetup();
        mapController = new MapController(mapObject);
        compassService = new CompassService(app);
        // Cast from the system service; only CompassPresenter receives it.
        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Catalogue built over the phone licence and the app resources. Store presenters, store
        // updates, MapViewerFragment's updatesService field and StoreInjection all get it.
        catalogService = new StoreCatalogService(licenseService, app.getResources());
        // Both trial flags default to false, so a fresh install has no trial marked active or
        // ended.
        trialModel = new TrialModel(new BooleanSetting(preferences, "traffic_trial_active", false),
                new BooleanSetting(preferences, "traffic_trial_ended", false));
        // The info threshold is an integer resource. Every flag passed here defaults to false, so
        // on a fresh install no trial message counts as shown and no licence check counts as done.
        trialWarning = new TrialWarningPresenter(trialModel, licenseService, catalogService,
                app.getResources().getInteger(R.integer.traffic_trial_info_threshold),
                new RangeSetting(preferences, "traffic_trial_days", 0, 0, Integer.MAX_VALUE),
                new BooleanSetting(preferences, "traffic_trial_info_shown", false),
                new BooleanSetting(preferences, "traffic_trial_last_week_shown", false),
                new BooleanSetting(preferences, "traffic_trial_expired_shown", false),
                new BooleanSetting(preferences, "traffic_trial_warning", false),
                new BooleanSetting(preferences, "traffic_trial_license_checked", false));

        resourceHelper = new ResourceHelper(app.getResources());
        // Not a wrapper: the listener is the tracker object itself.
        taggingListener = tracker;
        // Units come from the feature flags, which is why featureFlags is built first.
        distanceFormatter = new DistanceFormatter(featureFlags.units());
        // One index service over one IndexManager is shared by favourites, recents and map search,
        // so all three work on the same index.
        final IndexService indexService = new IndexServiceImpl(new IndexManager());
        // Favourites use the index, the map and the disk. Whether their layer shows is a
        // preference that defaults to true.
        final FavouritePointService favourites = new FavouritePointService(indexService, mapObject, diskManager,
                new BooleanSetting(preferences, "favourites_layer_visible", true));
        // Loaded once here, before the service is stored in its field and passed to home-work
        // settings and the presenters.
        favourites.loadFavoritesDb();
        favouritePointProvider = favourites;
        favouritesService = new FavouritesService(locationService);
        recentsService = new RecentsService(indexService, diskManager);
        // Routing needs location and recents. Whether route alternatives are enabled comes from a
        // boolean resource.
        routing = new StraightLineRouting(locationService, recentsService, app.getResources().getBoolean(R.bool.routing_alternatives_enabled));
        // The lane source, shield loader and audio controller all take this monitor or the
        // routing, so they come after it.
        monitorService = new MonitorService(routing);
        laneSource = new MonitorLaneSource(monitorService, true);
        shieldProvider = new SignpostShieldLoader(monitorService, mapObject, diskManager, "shields");
        // Initialized right after construction, so the provider is ready before any getter or
        // presenter receives it.
        shieldProvider.initialize();
        // Started here and kept in no field, so this component holds no reference to it
        // afterwards.
        new SignpostAudioController(routing, monitorService, new SoundManager()).start();
        gpsSettings = new GpsSettings(app, locationService);
        // Home and work settings take favourites, location and routing. The email sharer built
        // later takes this object.
        homeWorkSettings = new HomeWorkSettings(favouritePointProvider, locationService, routing, app);
        // The search gets its own new SearchObject and MapObjectManager but shares the index with
        // favourites and recents.
        searchService = new MapSearchService(new SearchObject(), new MapObjectManager(), indexService, localeProvider, false);
        // The installed maps are ready as soon as the engine is, which its stand-in always is.
        searchService.initialize();
        // Requests through this client carry the phone device session. Only the Eniro service
        // takes it.
        final RequestClient searchClient = new RequestClientImpl(new ApiRequestImpl(apiConfig.getClient(), deviceSession));
        // One discovery object serves both place providers, online search, place details and
        // connectorDiscovery().
        final ConnectorDiscovery discovery = new ConnectorDiscovery(locationService, localeProvider, apiConfig, configRemote);
        // The list order is Foursquare, then Yelp, and the same list feeds both online search and
        // place details. Each provider gets its own ApiConfig with a base URL from resources and
        // an on/off switch from a boolean resource.
        final List<SearchProvider> placeProviders = Arrays.asList(
                new FoursquareProvider(new ApiConfig(app.getString(R.string.foursquare_base_url)), discovery,
                        app.getResources().getBoolean(R.bool.foursquare_enabled),
                        app.getString(R.string.foursquare_client_id), app.getString(R.string.foursquare_client_secret)),
                new YelpSearchProvider(new ApiConfig(app.getString(R.string.yelp_base_url)), discovery,
                        app.getResources().getBoolean(R.bool.yelp_search_enabled), app.getString(R.string.yelp_api_key)));
        onlineSearchService = new OnlineSearchService(app, placeProviders, discovery);
        // Stores the same discovery the providers use, so the getter returns that instance.
        connectorDiscovery = discovery;
        placeDetails = new OnlinePlaceDetails(placeProviders, discovery, locationService);
        emailSharer = new EmailSharer(app, homeWorkSettings);
        shareHelper = new ShareHelper(app.getString(R.string.share_link_template));
        // Eniro search uses its own base URL resource and the session-bound client.
        eniroService = new EniroService(searchClient, app.getString(R.string.eniro_base_url));
        // Joins favourites, routing and the tagging listener. Only navigation injection receives
        // it.
        taggingCoordinator = new TaggingCoordinator(favouritesService, routing, taggingListener);
        searchContextProvider = new SearchContextProvider();
        loginService = new SignedOutLoginService();
        // The drawer state is derived from resource values through the resource helper.
        drawerStateProvider = new ConfigDrawerStateProvider(resourceHelper);
        storeService = new StoreService();
        supportService = new LocalSupportDesk(offerSource);
        // The selected voice is stored under sound_selected_voice. The voice service shares the
        // voice file handler with both licence managers.
        voiceService = new VoiceService(voiceFiles, new NumberSetting(preferences, "sound_selected_voice"), app);
        // The selected locator is stored under locator_selected. When none is stored, the default
        // comes from a string resource.
        locatorService = new LocatorService(new NumberSetting(preferences, "locator_selected"),
                app.getString(R.string.settings_display_locator_default));
        // The stored consent defaults to false on a fresh install.
        xModeSdkService = new ConsentKeepingXModeSdk(new BooleanSetting(preferences, "xmode_consent", false));
        translations = new com.sysator.common.services.locale.BundleStorage(app.getResources(), app.getPackageName());
        mocaService = new MocaService();
        // Camera mode takes the 3D perspective setting from the feature flags' map view settings.
        cameraModeService = new CameraModeService(featureFlags.getMapViewSettings().getPerspective3d());
        // The job manager is created from the Application. The updates job creator is registered
        // before the updates service takes the manager, so jobs scheduled through it can be
        // created by that creator.
        final JobManager jobManager = JobManager.create(app);
        jobManager.addJobCreator(new UpdatesJobCreator());
        // Updates depend on boot, the phone session and licence, offers and tagging. Notifications
        // go through the system notification manager and a NotificationService.
        updatesService = new UpdatesServiceImpl(app, jobManager, bootManager, appSettings, offerSource, deviceSession,
                licenseService, taggingListener, (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE),
                new NotificationService(app));
        adNetworks = new NoFillAdNetwork.Factory();
        // Ads read AppConfig and defaults from resources, plus the stored settings, the phone
        // licence and the network factory. The clock is passed as a method reference, so each
        // reading asks System.currentTimeMillis afresh.
        advertisementService = new AdvertisementServiceImpl(new AppConfig(app.getResources()), offerSource, persistentSettings,
                licenseService, adNetworks, new DefaultsRemoteConfig(app.getResources()), taggingListener, System::currentTimeMillis);
        // Refreshed last, once every input exists, so the service has loaded its config before any
        // getter or inject hands it out.
        advertisementService.refreshConfig();
    }

    /**
     * Returns the ad service that the constructor already refreshed.
     */
    public AdConstants advertisementService() {
        return advertisementService;
    }

    /**
     * The stand-in ad network the ad service asks for its ads.
     */
    public NoFillAdNetwork.Factory adNetworks() {
        // Same factory instance the ad service was built with.
        return adNetworks;
    }

    /**
     * The phone session's licence manager. The car manager is reached only through inject.
     */
    public LicenseService licenseService() {
        return licenseService;
    }

    /**
     * The phone device session, not the car session built from persistentSettings.
     */
    public DeviceSession deviceSession() {
        return deviceSession;
    }

    public FontProvider fontProvider() {
        return fontProvider;
    }

    public DeviceIdProvider deviceIdProvider() {
        return deviceIdProvider;
    }

    public AppSettings appSettings() {
        return appSettings;
    }

    /**
     * The data folder, also the base path the licence file is kept under.
     */
    public DiskManager diskManager() {
        // Built over the files folder; the boot manager takes its data path.
        return diskManager;
    }

    public OfferSource offerSource() {
        return offerSource;
    }

    public BootManager bootManager() {
        return bootManager;
    }

    public ImageLoader imageLoader() {
        return imageLoader;
    }

    public LocationService locationService() {
        return locationService;
    }

    public ResourceHelper resourceHelper() {
        return resourceHelper;
    }

    /**
     * Same object that tracker() returns.
     */
    public TaggingListener taggingListener() {
        return taggingListener;
    }

    public DistanceFormatter distanceFormatter() {
        return distanceFormatter;
    }

    /**
     * Its favourites database was loaded in the constructor.
     */
    public FavouritePointProvider favouritePointProvider() {
        return favouritePointProvider;
    }

    public RecentsService recentsService() {
        return recentsService;
    }

    public LicenseStateProvider localeProvider() {
        return localeProvider;
    }

    public FavouritesService favouritesService() {
        return favouritesService;
    }

    public HomeWorkSettings homeWorkSettings() {
        return homeWorkSettings;
    }

    /**
     * Already initialized by the constructor.
     */
    public SearchService searchService() {
        return searchService;
    }

    public OnlineSearchService onlineSearchService() {
        return onlineSearchService;
    }

    /**
     * Same discovery object the Foursquare and Yelp providers use.
     */
    public ConnectorDiscovery connectorDiscovery() {
        return connectorDiscovery;
    }

    public ConfigSource configSource() {
        return configSource;
    }

    public FeatureFlags featureFlags() {
        return featureFlags;
    }

    public Tracker tracker() {
        return tracker;
    }

    /**
     * The map under the map screens.
     */
    public MapObject mapObject() {
        return mapObject;
    }

    public MapRenderer mapRenderer() {
        return mapRenderer;
    }

    public UpdatesService updatesService() {
        return updatesService;
    }

    public CatalogService catalogService() {
        return catalogService;
    }

    public LoginService loginService() {
        return loginService;
    }

    public DrawerStateProvider drawerStateProvider() {
        return drawerStateProvider;
    }

    /**
     * Also holds the car session's id and activation code settings.
     */
    public PersistentSettings persistentSettings() {
        return persistentSettings;
    }

    public StartupFlow startupFlow() {
        return startupFlow;
    }

    public StoreService storeService() {
        return storeService;
    }

    public SupportService supportService() {
        return supportService;
    }

    /**
     * The engine's guidance monitor, which reports the road ahead while a route is followed.
     */
    public MonitorService monitorService() {
        return monitorService;
    }

    public LaneSource laneSource() {
        return laneSource;
    }

    /**
     * Already initialized in the constructor.
     */
    public ShieldProvider shieldProvider() {
        return shieldProvider;
    }

    /**
     * The routing engine, which plans the routes and guides along them.
     */
    public StraightLineRouting routing() {
        // Shared with the monitor, the audio controller, home-work settings, tagging and several
        // presenters.
        return routing;
    }

    /**
     * Sets the injected fields of an object that the app did not construct itself, such as a
     * presenter made from its screen's annotation.
     */
    public void inject(Object target) {
        // Runs before the type groups, so every BasePresenter gets its io scheduler, main-thread
        // scheduler and tagging listener even when no group below matches it.
        if (target instanceof BasePresenter) {
            final BasePresenter presenter = (BasePresenter) target;
            // Work runs on the io scheduler. The main-thread scheduler is passed as a supplier on
            // the next line.
            presenter.scheduler = Schedulers.io();
            PresenterInjector.injectUiScheduler(presenter, AndroidSchedulers::mainThread);
            presenter.taggingListener = taggingListener;
        }
        // Within this chain only the first matching type is injected, so a class that passes two
        // checks gets only the earlier branch. The suppliers read final fields that the
        // constructor has already set.
        if (target instanceof EniroSearchPresenter) {
            new EniroSearchPresenterMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> resourceHelper, () -> searchService, () -> onlineSearchService, () -> searchContextProvider,
                    () -> offerSource, () -> locationService, () -> eniroService).injectMembers((EniroSearchPresenter) target);
        } else if (target instanceof QuickSearchTextPresenter) {
            // Gets the same search inputs as the Eniro branch, minus the Eniro service.
            new QuickSearchTextPresenterMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> resourceHelper, () -> searchService, () -> onlineSearchService, () -> searchContextProvider,
                    () -> offerSource, () -> locationService).injectMembers((QuickSearchTextPresenter) target);
        } else if (target instanceof ListResultsFragment) {
            new ListResultsFragmentMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> favouritePointProvider, () -> favouritesService).injectMembers((ListResultsFragment) target);
        } else if (target instanceof FavouritesListPresenter) {
            new FavouritesListPresenterInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> favouritesService, () -> favouritePointProvider).injectMembers((FavouritesListPresenter) target);
        } else if (target instanceof RecentsPresenter) {
            new RecentsPresenterMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> favouritesService, () -> recentsService).injectMembers((RecentsPresenter) target);
        } else if (target instanceof DetailsPresenter) {
            // Details get the widest set, including ads, routing, sharing and map search. The
            // tracker is assigned by hand after the injector runs.
            new DetailsPresenter_MembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> placeDetails, () -> locationService, () -> homeWorkSettings, () -> distanceFormatter,
                    () -> recentsService, () -> favouritePointProvider, () -> emailSharer, () -> mapObject,
                    () -> advertisementService, () -> routing, () -> searchService, () -> resourceHelper,
                    () -> shareHelper).injectMembers((DetailsPresenter) target);
            ((DetailsPresenter) target).tracker = tracker;
        } else if (target instanceof QuickRecentsPresenter) {
            // QuickRecentsPresenter is filled by the generic search injector, with recents and
            // favourites.
            new SearchPresenterMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> recentsService, () -> favouritesService).injectMembers((QuickRecentsPresenter) target);
        } else if (target instanceof RoutePlannerItemsPresenter) {
            // Beyond the common scheduler and listener suppliers, route planner items receive only
            // routing.
            RoutePlannerItemsPresenter_MembersInjector.create(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> routing).injectMembers((RoutePlannerItemsPresenter) target);
        }
        // A new chain, independent of the first, so a target can be matched here as well as above.
        if (target instanceof PeoplesListPresenter) {
            new PeoplesListPresenter_MembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> favouritesService, () -> onlineSearchService).injectMembers((PeoplesListPresenter) target);
        } else if (target instanceof AboutPresenter) {
            // About gets the phone licence, translations, fonts, device id, resources and the moca
            // service.
            new AboutPresenterMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> licenseService, () -> translations, () -> fontProvider, () -> deviceIdProvider, () -> resourceHelper,
                    () -> mocaService).injectMembers((AboutPresenter) target);
        } else if (target instanceof LocatorsPreviewPresenter) {
            // The locator preview gets the shared map, the locator and camera mode services, and
            // favourites.
            new LocatorsPreviewPresenterMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> mapObject, () -> locatorService, () -> favouritesService, () -> cameraModeService,
                    () -> resourceHelper).injectMembers((LocatorsPreviewPresenter) target);
        } else if (target instanceof SettingsPresenter) {
            new SettingsPresenterMembersInjector(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> locatorService).injectMembers((SettingsPresenter) target);
        } else if (target instanceof XModeConsentDialogFragment) {
            ((XModeConsentDialogFragment) target).xmodeSdkService = xModeSdkService;
        }
        // These store and support targets get plain field writes, except StoreUpdatesFragment,
        // which uses an injector.
        if (target instanceof StorePresenter) {
            ((StorePresenter) target).catalogService = catalogService;
        } else if (target instanceof RestorePresenter) {
            ((RestorePresenter) target).catalogService = catalogService;
        } else if (target instanceof RemoveAdsPresenter) {
            ((RemoveAdsPresenter) target).catalogService = catalogService;
        } else if (target instanceof StoreUpdatesFragment) {
            StoreUpdatesFragment_MembersInjector.create(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> offerSource, () -> catalogService).injectMembers((StoreUpdatesFragment) target);
        } else if (target instanceof StoreCategoriesFragment) {
            ((StoreCategoriesFragment) target).storeService = storeService;
        } else if (target instanceof MemoryUsageFragment) {
            ((MemoryUsageFragment) target).storeService = storeService;
            ((MemoryUsageFragment) target).storageService = diskManager;
        } else if (target instanceof SupportPresenter) {
            ((SupportPresenter) target).supportService = supportService;
            ((SupportPresenter) target).config = resourceHelper;
        } else if (target instanceof HelpCenterPresenter) {
            ((HelpCenterPresenter) target).supportService = supportService;
        } else if (target instanceof RateMyAppPresenter) {
            ((RateMyAppPresenter) target).supportService = supportService;
        } else if (target instanceof FeedbackPresenter) {
            ((FeedbackPresenter) target).supportService = supportService;
        }
        // These helpers receive every target, whatever its type, after the chains above. The
        // navigation helper also receives this component.
        SettingsInjection.inject(target, featureFlags, voiceService, locatorService, xModeSdkService);
        NavigationInjection.inject(this, target, routing, gpsSettings, mapController, emailSharer, taggingCoordinator, advertisementService);
        AutomotiveSettingsInjection.inject(target, featureFlags, voiceService, apkUpdateService, emailSharer, searchService);
        AutomotiveLocationWarningsInjection.inject(target, locationService, gpsSettings);
        AutomotiveQuickInjection.inject(target, taggingListener, favouritePointProvider, recentsService, favouritesService);
        if (target instanceof AutomotiveTokenVerifyPresenter) {
            // The only place the car licence manager is handed out. This injector gets no
            // main-thread supplier, and the target is passed without a cast.
            new AutomotiveTokenVerifyPresenter_MembersInjector(Schedulers::io, () -> taggingListener, () -> automotiveLicenseService,
                    () -> startupFlow, () -> offerSource, () -> persistentSettings).injectMembers(target);
        }
        // Another independent chain. CreateFavouriteFragment's favouritesService field takes the
        // favourite point provider.
        if (target instanceof CreateFavouriteFragment) {
            ((CreateFavouriteFragment) target).favouritesService = favouritePointProvider;
        } else if (target instanceof OpeningHoursFragment) {
            ((OpeningHoursFragment) target).licenseStateProvider = localeProvider;
        } else if (target instanceof NlifeGlideModule) {
            // The image module receives the same ApiConfig instance the sessions and licence
            // managers use.
            new NlifeGlideModule_MembersInjector(() -> apiConfig).injectMembers((NlifeGlideModule) target);
        } else if (target instanceof AmazonCustomEventBanner) {
            // Both Amazon custom-event classes receive the same ad service instance.
            AmazonCustomEventBanner_MembersInjector.create(() -> advertisementService).injectMembers((AmazonCustomEventBanner) target);
        } else if (target instanceof AmazonCustomEventInterstitial) {
            AmazonCustomEventInterstitial_MembersInjector.create(() -> advertisementService).injectMembers((AmazonCustomEventInterstitial) target);
        }
        // Like the helpers above, these two receive every target.
        UpdatesInjection.inject(target, updatesService);
        StoreInjection.inject(target, catalogService, offerSource);
        // Onboarding gets the app settings, beyond the common scheduler and listener suppliers.
        if (target instanceof OnboardFragment) {
            OnboardFragment_MembersInjector.create(Schedulers::io, () -> taggingListener, AndroidSchedulers::mainThread,
                    () -> appSettings).injectMembers((OnboardFragment) target);
        }
        // The last chain covers the map, dashboard, compass and navigation widgets. Some receive
        // values through their own inject method rather than field writes, and the speed
        // presenters take their units from the feature flags at the moment of injection.
        if (target instanceof MapViewerFragment) {
            ((MapViewerFragment) target).locationService = locationService;
            ((MapViewerFragment) target).updatesService = catalogService;
        } else if (target instanceof DashboardPresenter) {
            ((DashboardPresenter) target).helper = configSource;
            ((DashboardPresenter) target).signpostService = monitorService;
        } else if (target instanceof CompassPresenter) {
            ((CompassPresenter) target).compassService = compassService;
            ((CompassPresenter) target).vibrator = vibrator;
        } else if (target instanceof MapViewerPresenter) {
            ((MapViewerPresenter) target).inject(locationService, mapObject, mapController, compassService,
                    configSource.getMapSettings(), trialWarning, offerSource);
        } else if (target instanceof SpeedometerPresenter) {
            ((SpeedometerPresenter) target).inject(locationService, monitorService, featureFlags.units());
        } else if (target instanceof SpeedLimitPresenter) {
            ((SpeedLimitPresenter) target).inject(monitorService, featureFlags.units());
        } else if (target instanceof RadarsPresenter) {
            ((RadarsPresenter) target).inject(monitorService);
        }
    }
}
