/*
 * Drives the settings screens under Robolectric: setup launches the app, opens the drawer without
 * animation and taps the Settings entry. It then waits for the overview list. Helpers find views
 * depth-first, read a list's texts, tap a row by its text, and open or leave a screen by waiting
 * for the expected fragment class on top. Tests check what each screen shows and what the app
 * component's stored flags hold afterwards. The about test swaps Rx's computation scheduler for a
 * test clock, and teardown resets it.
 */
package com.sysator.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.config.ConfigSource;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.main.XModeConsentDialogFragment;
import com.sysator.ui.store.StoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The settings jobs as a user does them: from the drawer's Settings entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private FragmentActivity activity;
    /**
     * Read each time JUnit builds the test instance, which happens once per test method. Tests use
     * it to check stored settings.
     */
    private final AppComponent app = Application.getInstance().getAppComponent();

    @Before
    public void start() throws Exception {
        BackendServer.start();
        activity = AppHarness.launch();
        AppHarness.idleUntil(() -> top() instanceof MapViewerFragment);
        // An animator scale of zero makes animations end at once, so screen changes need no real
        // time.
        Settings.Global.putFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        tap(activity.findViewById(R.id.sidemenu_recycler_view), activity.getString(R.string.settings_menu_btn));
        // The overview counts as ready once its list shows the "Volume" row.
        AppHarness.idleUntil(() -> top() instanceof SettingsOverviewFragment && texts().contains("Volume"));
    }

    @After
    public void stop() {
        // Removes the test scheduler hook so the next test runs on the real computation scheduler.
        RxJavaHooks.reset();
        AppHarness.close();
        // Runs work posted while the app closes, before the backend is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    private Fragment top() {
        return AppHarness.top(activity);
    }

    private RecyclerView list() {
        // The first RecyclerView found depth-first in the top fragment's view.
        return find(top().getView(), RecyclerView.class);
    }

    /**
     * Depth-first, pre-order search that returns the view itself when it matches. It returns null
     * when nothing below matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // For a view that is not a ViewGroup the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> texts() {
        return AppHarness.texts(list());
    }

    /**
     * Taps the row of the list that shows the text.
     */
    private static View tap(RecyclerView list, String text) {
        // Some rows put their listener on a child with id "root". That child is tapped when it has
        // a listener; otherwise the whole row is tapped.
        final View row = AppHarness.row(list, text);
        final View root = row.findViewById(R.id.root);
        (root != null && root.hasOnClickListeners() ? root : row).performClick();
        // Idling runs the click's posted effects. The row is returned so callers can inspect it,
        // for example its RadioButton.
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    private void open(String row, Class<? extends Fragment> screen) throws Exception {
        tap(list(), row);
        AppHarness.idleUntil(() -> screen.isInstance(top()));
    }

    private void back(Class<? extends Fragment> screen) throws Exception {
        activity.onBackPressed();
        AppHarness.idleUntil(() -> screen.isInstance(top()));
    }

    /**
     * Expects a non-empty list, since an empty one makes the index −1 and throws.
     */
    private static String last(List<String> texts) {
        return texts.get(texts.size() - 1);
    }

    private void tapView(int id) {
        top().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The system's text-to-speech engine comes up speaking the languages.
     */
    private static void systemVoices(Locale... locales) {
        // Each locale becomes a normal-quality voice named by its language tag, for example
        // "sv-SE".
        for (Locale locale : locales) {
            ShadowTextToSpeech.addVoice(new Voice(locale.toLanguageTag(), locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false,
                    Collections.<String>emptySet()));
        }
        // Completes the engine's start with SUCCESS on the last TextToSpeech the app created, so
        // it must be called after the app has made one.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void overviewShowsTheCurrentValuesAndEachRowOpensItsScreen() throws Exception {
        systemVoices(Locale.US);
        AppHarness.idleUntil(() -> texts().contains("English"));
        // The complete, ordered list of texts, which holds both row titles and their current
        // values.
        assertEquals(Arrays.asList("Sound", "Voice", "English", "Volume", "80%", "Navigation sounds", "Sound alerts",
                "Map display", "Map theme", "Automatic", "Position marker", "Arrow", "Distance units", "Automatic", "Map details",
                "Visual alerts", "About", "Legal terms", "Version", "1.0", "Restore settings"), texts());
        // Paired by index with rows below: rows.get(i) opens screens.get(i). For example,
        // "Version" opens AboutSettingsFragment.
        final List<Class<? extends Fragment>> screens = Arrays.asList(VoiceSettingsFragment.class, VolumeSettingsFragment.class,
                SoundNavigationSettingsFragment.class, SoundAlertsSettingsFragment.class, MapThemeSettingsDialogFragment.class,
                LocatorsSelectionListFragment.class, DistanceUnitsSettingsDialogFragment.class, MapDetailsSettingsFragment.class,
                VisualAlertsSettingsFragment.class, SettingsLegalTermsFragment.class, AboutSettingsFragment.class,
                RestoreSettingsDialogFragment.class);
        final List<String> rows = Arrays.asList("Voice", "Volume", "Navigation sounds", "Sound alerts", "Map theme", "Position marker",
                "Distance units", "Map details", "Visual alerts", "Legal terms", "Version", "Restore settings");
        for (int i = 0; i < rows.size(); i++) {
            // Each screen is left with back, which must return to the overview before the next row
            // is tapped.
            open(rows.get(i), screens.get(i));
            back(SettingsOverviewFragment.class);
        }
    }

    @Test
    public void voiceScreenListsTheSystemVoicesStoresTheChoiceAndLeadsToMore() throws Exception {
        systemVoices(Locale.US, new Locale("sv", "SE"));
        AppHarness.idleUntil(() -> texts().contains("English"));
        open("Voice", VoiceSettingsFragment.class);
        assertEquals(Arrays.asList("App voices", "Get more voices", "System voices", "English", "English (United States)",
                "Swedish", "Swedish (Sweden)", "Add a system voice"), texts());
        tap(list(), "Swedish");
        // The stored choice is "tts:" followed by the locale's language tag: new Locale("sv","SE")
        // gives "sv-SE", hence "tts:sv-SE".
        assertEquals("tts:sv-SE", app.featureFlags().sound().selectedVoice().get());

        final Intent install = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        final ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "com.example.tts";
        installer.activityInfo.name = "Installer";
        // Registers one activity for the install intent so the app finds an installer it can
        // start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(install, installer);
        tap(list(), "Add a system voice");
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        open("Get more voices", StoreFragment.class);
        back(VoiceSettingsFragment.class);
        back(SettingsOverviewFragment.class);
        // Back on the overview, the voice row shows the stored Swedish choice.
        assertTrue(texts().contains("Swedish"));
    }

    @Test
    public void volumeSliderStoresTheVolumeWhichShowsAgain() throws Exception {
        open("Volume", VolumeSettingsFragment.class);
        final SeekBar slider = find(list(), SeekBar.class);
        slider.setProgress(35);
        // setProgress alone reports fromUser as false, so the listener is also called with true,
        // as a drag would do.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 35, true);
        back(SettingsOverviewFragment.class);
        assertTrue(texts().contains("35%"));
        open("Volume", VolumeSettingsFragment.class);
        assertEquals(35, find(list(), SeekBar.class).getProgress());
    }

    @Test
    public void eachToggleStoresItsSettingAndStreetNamesFollowInstructions() throws Exception {
        final FeatureFlags flags = app.featureFlags();
        open("Navigation sounds", SoundNavigationSettingsFragment.class);
        tap(list(), "Street names");
        // The first tap switches street names off. The second tap turns them back on before
        // instructions are switched off.
        assertFalse(flags.sound().getStreetNames().get());
        tap(list(), "Street names");
        tap(list(), "Spoken instructions");
        assertFalse(flags.sound().getNavigationInstructions().get());
        // Street names show off, and cannot be switched, while instructions are off.
        final View streetNames = AppHarness.row(list(), "Street names");
        assertFalse(find(streetNames, SwitchCompat.class).isChecked());
        assertEquals(View.VISIBLE, streetNames.findViewById(R.id.disabled_view).getVisibility());
        // The stored street-names value stays true even though the row shows it off.
        assertTrue(flags.sound().getStreetNames().get());
        back(SettingsOverviewFragment.class);

        open("Sound alerts", SoundAlertsSettingsFragment.class);
        tap(list(), "Traffic");
        assertFalse(flags.getAlertSettings().getTrafficSoundAlert().get());
        back(SettingsOverviewFragment.class);
        open("Visual alerts", VisualAlertsSettingsFragment.class);
        tap(list(), "Speed limit");
        assertFalse(flags.getAlertSettings().getSpeedLimitVisualAlert().get());
        back(SettingsOverviewFragment.class);
        open("Map details", MapDetailsSettingsFragment.class);
        tap(list(), "3D buildings");
        assertFalse(flags.getMapViewSettings().getBuildings3d().get());
        open("Places on the map", VisiblePoisSettingsFragment.class);
        AppHarness.idleUntil(() -> texts().contains("Sights"));
        tap(list(), "Sights");
        // Kept where the car's screen and Restore find it.
        assertEquals(Collections.singletonList("c100"), flags.poiSettings().categories().get());
        back(MapDetailsSettingsFragment.class);
        open("Places on the map", VisiblePoisSettingsFragment.class);
        AppHarness.idleUntil(() -> texts().contains("Sights"));
        // The reopened screen reads the stored categories back, so only "Sights" is on.
        assertTrue(find(AppHarness.row(list(), "Sights"), SwitchCompat.class).isChecked());
        assertFalse(find(AppHarness.row(list(), "Food and drink"), SwitchCompat.class).isChecked());
    }

    @Test
    public void mapThemeAndDistanceUnitsAreStoredAndShownAndUnitsChangeDistances() throws Exception {
        open("Map theme", MapThemeSettingsDialogFragment.class);
        tapView(R.id.radio_theme_night);
        // Picking a radio button closes the dialog by itself.
        AppHarness.idleUntil(() -> top() instanceof SettingsOverviewFragment);
        open("Distance units", DistanceUnitsSettingsDialogFragment.class);
        tapView(R.id.radio_units_miles);
        AppHarness.idleUntil(() -> top() instanceof SettingsOverviewFragment);
        final List<String> rows = texts();
        assertEquals("Night", rows.get(rows.indexOf("Map theme") + 1));
        assertEquals("Miles", rows.get(rows.indexOf("Distance units") + 1));
        // Three miles is 3 × 1609.344 m, shown as "3.0 mi". Fifty metres is about 164 ft, which
        // the formatter shows as "160 ft".
        assertEquals("3.0 mi", app.distanceFormatter().format(3 * 1609.344f));
        assertEquals("160 ft", app.distanceFormatter().format(50));
        // The next start of the app reads the stored units back.
        assertEquals("3.0 mi", new AppComponent(Application.getInstance()).distanceFormatter().format(3 * 1609.344f));
    }

    @Test
    public void locatorIsSelectedAndPreviewedWhereSaveKeepsAndBackRestores() throws Exception {
        final MapObject map = app.mapObject();
        open("Position marker", LocatorsSelectionListFragment.class);
        AppHarness.idleUntil(() -> texts().contains("Arrow"));
        // Tapping the row checks its radio button, which the returned row allows the test to see.
        assertTrue(find(tap(list(), "Arrow"), RadioButton.class).isChecked());
        // Camera tilt and rotation are saved before the preview so that back and save can be
        // checked against them.
        final float tilt = map.getTilt();
        final float rotation = map.getRotation();
        open("Preview", LocatorsPreviewFragment.class);
        final LocatorsPreviewFragment preview = (LocatorsPreviewFragment) top();
        AppHarness.idleUntil(() -> "Arrow".contentEquals(preview.toolbar.getTitle()));
        // The preview tilts the map to 60 degrees.
        assertEquals(60, map.getTilt(), 0.01f);
        activity.onBackPressed();
        AppHarness.idleUntil(() -> top() instanceof LocatorsSelectionListFragment);
        assertEquals(tilt, map.getTilt(), 0.01f);
        assertEquals(rotation, map.getRotation(), 0.01f);

        open("Preview", LocatorsPreviewFragment.class);
        ((LocatorsPreviewFragment) top()).toolbar.getMenu().findItem(R.id.action_save).getActionView().performClick();
        AppHarness.idleUntil(() -> top() instanceof LocatorsSelectionListFragment);
        assertTrue(find(AppHarness.row(list(), "Arrow"), RadioButton.class).isChecked());
        // Saving keeps the chosen marker and still restores the camera's tilt.
        assertEquals(tilt, map.getTilt(), 0.01f);
    }

    @Test
    public void legalDocumentsOpenWithTheirTextAndConsentRowOpensItsDialog() throws Exception {
        open("Legal terms", SettingsLegalTermsFragment.class);
        for (String document : new String[] {"End-user licence agreement", "Legal notices", "Privacy policy"}) {
            open(document, LegalDocumentFragment.class);
            final WebView page = find(top().getView(), WebView.class);
            // Each page's HTML holds an h1 heading equal to the row's title.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>" + document + "</h1>"));
            back(SettingsLegalTermsFragment.class);
        }
        open("Location data for partners", XModeConsentDialogFragment.class);
    }

    @Test
    public void consentIsStoredByOkAndDeclineAndItsLinkOpensThePolicy() throws Exception {
        // Confirm runs first and cancel second. Each answer must show in the last row of the legal
        // terms list, "On" or "Off".
        for (int button : new int[] {R.id.confirm_button, R.id.cancel_button}) {
            open("Legal terms", SettingsLegalTermsFragment.class);
            open("Location data for partners", XModeConsentDialogFragment.class);
            tapView(button);
            back(SettingsOverviewFragment.class);
            open("Legal terms", SettingsLegalTermsFragment.class);
            assertEquals(button == R.id.confirm_button ? "On" : "Off", last(texts()));
            back(SettingsOverviewFragment.class);
        }
        open("Legal terms", SettingsLegalTermsFragment.class);
        open("Location data for partners", XModeConsentDialogFragment.class);
        final TextView message = top().getView().findViewById(R.id.message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        AppHarness.idleUntil(() -> top() instanceof LegalDocumentFragment);
        assertTrue(shadowOf(find(top().getView(), WebView.class)).getLastLoadDataWithBaseURL().data.contains("<h1>Privacy policy</h1>"));
    }

    @Test
    public void aboutShowsTheBuildTenTapsShowDebugInfoAndAHoldOpensDeveloperSettings() throws Exception {
        final TestScheduler clock = new TestScheduler();
        // With the test clock as the computation scheduler, the hold timer moves only when the
        // test advances it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        open("Version", AboutSettingsFragment.class);
        AppHarness.idleUntil(() -> texts().contains("Device id"));
        assertEquals(Arrays.asList("Version", "1.0", "Device id", app.deviceIdProvider().getId(), "Engine", "sans-serif"), texts());
        // Ten taps on "Version" add the "More info" pair after the six texts checked before.
        for (int i = 0; i < 10; i++) {
            tap(list(), "Version");
        }
        assertEquals("More info", texts().get(6));
        // The text starts with the backend base URL string resource, followed by the engine line.
        assertTrue(texts().get(7).startsWith(activity.getString(R.string.backend_base_url) + "\nEngine: Java stand-in"));

        ((AboutSettingsFragment) top()).toolbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // After 5 s the about screen is still on top, and one more second opens developer
        // settings, so the hold needs more than 5 s and at most 6 s.
        assertTrue(top() instanceof AboutSettingsFragment);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppHarness.idleUntil(() -> top() instanceof DeveloperSettingsFragment);
        tap(list(), "Safety cameras on the dashboard");
        assertFalse(app.featureFlags().radarsEnabled().get());
    }

    @Test
    public void restoreDefaultsPutsTheSettingsBackWhichTheOverviewShows() throws Exception {
        final FeatureFlags flags = app.featureFlags();
        // Non-default values are set so that restoring shows the defaults from the first test:
        // "80%" and "Automatic".
        flags.sound().volume().set(20);
        flags.mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.NIGHT);
        open("Restore settings", RestoreSettingsDialogFragment.class);
        tapView(R.id.confirm_button);
        AppHarness.idleUntil(() -> top() instanceof SettingsOverviewFragment);
        final List<String> rows = texts();
        assertEquals("80%", rows.get(rows.indexOf("Volume") + 1));
        assertEquals("Automatic", rows.get(rows.indexOf("Map theme") + 1));
    }
}
