/*
 * Robolectric UI tests that launch the car activity already activated, open Settings from the main
 * menu, and walk the settings screens by tapping row texts. Each step waits until the expected
 * fragment class is on top, then reads results back from the texts of that screen's first
 * RecyclerView. Most screens are reopened after a change, so the assertions check the stored value
 * rather than the view that was just tapped. Every test starts on the main settings list with the
 * stub backend running, and teardown resets RxJavaHooks, closes the app, drains the main looper
 * and stops the backend, in that order.
 */
package com.sysator.automotive.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.automotive.ui.apk_update.AutomotiveApkUpdatePopup;
import com.sysator.config.ConfigSource;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.settings.DeveloperSettingsFragment;
import com.sysator.ui.settings.FeatureFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The car's settings, behind the activation, from the main menu's Settings: each screen stores
 * what it sets and shows it when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSettingsTest {

    /**
     * Set anew in each setup and read by every helper through CarHarness.top, so the helpers
     * always look at the fragment that is on top now.
     */
    private AutomotiveActivity activity;
    /**
     * Tests write these settings directly to set up a state before opening a screen, instead of
     * reaching it through the UI.
     */
    private final FeatureFlags flags = FeatureFlags.getInstance();

    /**
     * The wait for the text "Volume" means every test begins with the main settings list loaded,
     * not just with the Settings tap sent.
     */
    @Before
    public void openSettings() throws Exception {
        BackendServer.start();
        activity = CarHarness.launchActivated();
        CarHarness.tap(activity, "Settings");
        AppHarness.idleUntil(() -> texts().contains("Volume"));
    }

    /**
     * The reset undoes the computation scheduler that the About test swaps in. Idling the main
     * looper after closing runs any queued main-thread work before the backend goes away.
     */
    @After
    public void stopBackend() {
        RxJavaHooks.reset();
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    /**
     * valueOf relies on the order of these texts, with each label directly followed by its value.
     */
    private List<String> texts() {
        return AppHarness.texts(find(CarHarness.top(activity).getView(), RecyclerView.class));
    }

    /**
     * Depth-first search that returns the view itself if it matches, or else the first match among
     * its children in index order, or null. For a root LinearLayout holding a Toolbar and then a
     * FrameLayout that wraps a RecyclerView, the result is the nested RecyclerView. The loop
     * condition repeats the instanceof check, so a plain View never enters the loop.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the list's row that shows the text, or else the view that shows it.
     */
    private void tap(String text) {
        // Dialog-like screens such as the restore prompt have no list, so their buttons are tapped
        // by text through CarHarness instead.
        final RecyclerView list = find(CarHarness.top(activity).getView(), RecyclerView.class);
        if (list == null) {
            CarHarness.tap(activity, text);
        } else {
            CarHarness.click(AppHarness.row(list, text));
        }
    }

    /**
     * The wait uses isInstance, so a subclass of the expected screen also ends it.
     */
    private void open(String row, Class<?> screen) throws Exception {
        tap(row);
        AppHarness.idleUntil(() -> screen.isInstance(CarHarness.top(activity)));
    }

    private void back(Class<?> screen) throws Exception {
        activity.onBackPressed();
        AppHarness.idleUntil(() -> screen.isInstance(CarHarness.top(activity)));
    }

    /**
     * The row must hold a SwitchCompat; the first one found in the row is the one read.
     */
    private boolean checked(String row) {
        final RecyclerView list = find(CarHarness.top(activity).getView(), RecyclerView.class);
        return find(AppHarness.row(list, row), SwitchCompat.class).isChecked();
    }

    /**
     * For texts ["Volume", "80%", "Voice", "English"], valueOf("Voice") returns "English". If the
     * label is absent, indexOf gives -1 and the first text of the list comes back.
     */
    private String valueOf(String row) {
        final List<String> texts = texts();
        return texts.get(texts.indexOf(row) + 1);
    }

    @Test
    public void soundScreensStoreWhatTheySet() throws Exception {
        // Registers an en-US voice and an sv-SE voice with the shadow TextToSpeech, so the Voice
        // screen has exactly these two to offer.
        for (Locale locale : new Locale[] {Locale.US, new Locale("sv", "SE")}) {
            ShadowTextToSpeech.addVoice(new Voice(locale.toLanguageTag(), locale, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false,
                    Collections.<String>emptySet()));
        }
        // Completes the engine's initialisation by hand; only after this does the Voice row show a
        // language, which is why the next line waits for "English".
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppHarness.idleUntil(() -> "English".equals(valueOf("Voice")));
        open("Voice", VoiceSettingsFragment.class);
        tap("Swedish");
        back(AutomotiveSettingsMainFragment.class);
        assertEquals("Swedish", valueOf("Voice"));

        open("Volume", VolumeSettingsFragment.class);
        final SeekBar slider = find(CarHarness.top(activity).getView(), SeekBar.class);
        // setProgress alone does not count as a user change, so the listener is then called with
        // fromUser true, as a drag would.
        slider.setProgress(35);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 35, true);
        back(AutomotiveSettingsMainFragment.class);
        assertEquals("35%", valueOf("Volume"));

        open("Navigation sounds", AutomotiveSoundNavigationFragment.class);
        // Turning spoken instructions off removes the "Street names" row from the same screen at
        // once.
        tap("Spoken instructions");
        assertFalse(texts().contains("Street names"));
        back(AutomotiveSettingsMainFragment.class);
        open("Navigation sounds", AutomotiveSoundNavigationFragment.class);
        assertFalse(checked("Spoken instructions"));
        back(AutomotiveSettingsMainFragment.class);

        open("Sound alerts", AutomotiveSoundAlertsFragment.class);
        tap("Traffic");
        back(AutomotiveSettingsMainFragment.class);
        open("Sound alerts", AutomotiveSoundAlertsFragment.class);
        assertFalse(checked("Traffic"));
        // An alert that was not tapped stays on, so the Traffic tap changed only its own row.
        assertTrue(checked("Safety cameras"));
    }

    @Test
    public void mapScreensStoreWhatTheySet() throws Exception {
        open("Distance units", AutomotiveSettingsUnitsFragment.class);
        // Choosing a unit returns to the main list by itself, so the test waits for it instead of
        // pressing back.
        tap("MILES");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveSettingsMainFragment);
        assertEquals("Miles", valueOf("Distance units"));

        open("Visual alerts", AutomotiveVisualAlertsFragment.class);
        tap("Speed limit");
        back(AutomotiveSettingsMainFragment.class);
        open("Visual alerts", AutomotiveVisualAlertsFragment.class);
        assertFalse(checked("Speed limit"));
        back(AutomotiveSettingsMainFragment.class);

        open("Map details", AutomotiveMapDetailsFragment.class);
        open("Map theme", AutomotiveSettingsThemeFragment.class);
        // Choosing a theme also closes its screen, landing back on Map details.
        tap("NIGHT");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveMapDetailsFragment);
        assertEquals("Night", valueOf("Map theme"));
        tap("3D buildings");
        open("Places on the map", MapPoiSettingsFragment.class);
        // The kinds of places fill in after the screen opens, so the taps wait for the "Sights"
        // row.
        AppHarness.idleUntil(() -> texts().contains("Sights"));
        tap("Sights");
        back(AutomotiveMapDetailsFragment.class);
        assertFalse(checked("3D buildings"));
        open("Places on the map", MapPoiSettingsFragment.class);
        AppHarness.idleUntil(() -> texts().contains("Sights"));
        // The car's map shows no kind of place until the user picks it.
        assertTrue(checked("Sights"));
        assertFalse(checked("Food and drink"));
    }

    @Test
    public void aboutTapsShowDebugInfoAndAHoldOpensDeveloperSettings() throws Exception {
        // The test scheduler becomes the computation scheduler, so the hold below lasts only as
        // long as advanceTimeBy says. Teardown removes the hook.
        final TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        open("Version", AboutSettingsFragment.class);
        AppHarness.idleUntil(() -> texts().contains("Device id"));
        // The first six texts are three label and value pairs; the device id is taken from the
        // same provider the screen reads.
        assertEquals(Arrays.asList("Version", "1.0", "Device id", Application.getInstance().getAppComponent().deviceIdProvider().getId(),
                "Engine", "sans-serif"), texts().subList(0, 6));
        // Ten taps on the Version row reveal an extra "More info" entry right after those six
        // texts, at index 6.
        for (int i = 0; i < 10; i++) {
            tap("Version");
        }
        assertEquals("More info", texts().get(6));
        // Held on the title, beside the back button.
        final View toolbar = ((AboutSettingsFragment) CarHarness.top(activity)).toolbar;
        // Only ACTION_DOWN is sent, at 10 pixels from the toolbar's right edge and 10 from its
        // top, with no ACTION_UP, so the press counts as still held while virtual time moves 6
        // seconds.
        toolbar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, toolbar.getWidth() - 10, 10, 0));
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof DeveloperSettingsFragment);
    }

    @Test
    public void legalDocumentsOpenTheirPages() throws Exception {
        open("Legal terms", AutomotiveLegalTermsFragment.class);
        open("Privacy policy", AutomotiveWebViewFragment.class);
        final WebView page = find(CarHarness.top(activity).getView(), WebView.class);
        // The page must load exactly the URL from the privacy_policy_url string resource.
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(page).getLastLoadedUrl());
        back(AutomotiveLegalTermsFragment.class);
    }

    @Test
    public void restoreDefaultsPutsTheSettingsBack() throws Exception {
        // Both values differ from their defaults, so the restore has something to undo.
        flags.sound().volume().set(20);
        flags.mapDisplay().theme().set(ConfigSource.ThemeSettings.ThemeMode.NIGHT);
        open("RESTORE SETTINGS", AutomotiveRestoreFragment.class);
        tap("RESTORE");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveSettingsMainFragment);
        // After the restore the volume reads 80% and the theme is AUTOMATIC again.
        assertEquals("80%", valueOf("Volume"));
        assertEquals(ConfigSource.ThemeSettings.ThemeMode.AUTOMATIC, flags.mapDisplay().theme().get());
    }

    @Test
    public void updateEntryShowsOnlyWhenTheUpdateServiceReportsOne() throws Exception {
        final AutomotiveSettingsMainFragment settings = (AutomotiveSettingsMainFragment) CarHarness.top(activity);
        assertFalse(texts().contains("A new version of the app is ready"));
        // Replaces the fragment's update check with one that always reports an update, then
        // rebuilds the list and drains the main looper so the new row exists before it is tapped.
        settings.updateChecker = () -> true;
        settings.populateSettings();
        shadowOf(Looper.getMainLooper()).idle();
        open("A new version of the app is ready", AutomotiveApkUpdatePopup.class);
        tap("LATER");
        // Compared by identity: LATER must return to the same fragment instance, not a newly
        // created one.
        AppHarness.idleUntil(() -> CarHarness.top(activity) == settings);
    }

    /**
     * The car's dialogs, as the settings use them.
     */
    @Test
    public void dialogLeavesTheScreenInViewAndCancelOrItsBackgroundCloseIt() throws Exception {
        // Taken before the dialog opens, so isShown can prove the dialog sits over the settings
        // screen instead of replacing it.
        final View settings = CarHarness.top(activity).getView();
        // A restore would change this to 80%, so the final "20%" shows that neither Cancel nor the
        // background tap restored anything.
        flags.sound().volume().set(20);
        open("RESTORE SETTINGS", AutomotiveRestoreFragment.class);
        assertTrue(settings.isShown());
        tap("CANCEL");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveSettingsMainFragment);
        open("RESTORE SETTINGS", AutomotiveRestoreFragment.class);
        // Tapping the dialog's dimmed background must close it just as Cancel does.
        CarHarness.click(CarHarness.top(activity).getView().findViewById(R.id.dialog_background));
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveSettingsMainFragment);
        assertEquals("20%", valueOf("Volume"));
    }
}
