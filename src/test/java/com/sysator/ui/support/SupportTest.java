/*
 * Exercises the support screens reached from the drawer under Robolectric with the local backend:
 * the support menu, the help centre, contact by e-mail, the rating prompt and the feedback form.
 * Before each test the app is launched to the map and animator durations are set to zero. After
 * each test the harness closes, the main looper drains and the backend stops. Small helpers find
 * the top fragment, read or tap rows and views by text or id, and drain the main looper where a
 * click posts work. Device state is shaped through Robolectric shadows: a resolvable app-store
 * intent decides whether rating is offered, a null active network means offline, and started
 * activities are read from the application's queue.
 */
package com.sysator.ui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.common.services.support.LocalSupportDesk;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.NDialogMessage;
import com.sysator.ui.main.MapViewerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The support jobs as a user does them: from the drawer's Support entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        activity = AppHarness.launch();
        AppHarness.idleUntil(() -> top() instanceof MapViewerFragment);
        // Set after launch but before any test opens the drawer, so the drawer closes at once and
        // the entry's action follows.
        Settings.Global.putFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
    }

    @After
    public void stop() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    private Fragment top() {
        // Every helper reads through this, so each one acts on whichever fragment is on top at the
        // moment it runs.
        return AppHarness.top(activity);
    }

    private void openSupport() throws Exception {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer opens without animation so the Support row can be tapped straight away.
        tap(activity.findViewById(R.id.sidemenu_recycler_view), activity.getString(R.string.support_menu_btn));
        // Waiting for the Help centre row makes sure the menu list has been filled.
        AppHarness.idleUntil(() -> top() instanceof SupportFragment && texts().contains("Help centre"));
    }

    private RecyclerView list() {
        return top().getView().findViewById(R.id.recycler_view);
    }

    private List<String> texts() {
        return AppHarness.texts(list());
    }

    private static void tap(RecyclerView list, String text) {
        AppHarness.row(list, text).performClick();
        // Drains the main looper after the click, so any work the click posted has run by the time
        // tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(String row, Class<? extends Fragment> screen) throws Exception {
        tap(list(), row);
        // The class is checked with isInstance, so a subclass of the expected screen also counts.
        AppHarness.idleUntil(() -> screen.isInstance(top()));
    }

    private List<String> shown(int id) {
        final List<String> shown = new ArrayList<>();
        // Reads the texts under a single view found by id, for views outside the recycler list
        // such as the empty and no-network views.
        AppHarness.collectTexts(top().getView().findViewById(id), shown);
        return shown;
    }

    private void tapView(int id) {
        top().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int action) {
        ((Toolbar) top().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(action, 0);
    }

    private MenuItem action(int id) {
        // Returns null when the toolbar menu has no item with this id.
        return ((Toolbar) top().getView().findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * An app store that shows the app's page.
     */
    private void appStore() {
        // The ResolveInfo names a made-up package and activity. All that matters is that the
        // market details intent for this app now resolves.
        final ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Details";
        // Registered for exactly the market details URI of this app's package, so only that intent
        // resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())), store);
    }

    private void goOffline() {
        // A null active network info is what the app sees as offline. The previous info is not
        // kept here, so a test that needs the network back must save it first.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private Intent startedActivity() throws Exception {
        // peek leaves the intent in the queue while waiting; getNextStartedActivity then removes
        // it, so a later call sees the next one.
        AppHarness.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void supportMenuOffersTheHelpCentreContactAndRatingWhereAStoreIsThere() throws Exception {
        openSupport();
        // Without a resolvable store the menu has only two rows.
        assertEquals(Arrays.asList("Help centre", "Contact us"), texts());
        // Leaving and reopening support builds the menu again, this time with the store
        // registered.
        activity.onBackPressed();
        appStore();
        openSupport();
        assertEquals(Arrays.asList("Help centre", "Contact us", "Rate the app"), texts());
        open("Help centre", HelpCenterFragment.class);
        activity.onBackPressed();
        AppHarness.idleUntil(() -> top() instanceof SupportFragment);
        // With a store present, the rating row opens the rating dialog.
        open("Rate the app", RateMyAppDialogFragment.class);
    }

    @Test
    public void helpCentreListsSectionsSearchesOpensArticlesAndTellsOfNoNetwork() throws Exception {
        openSupport();
        open("Help centre", HelpCenterFragment.class);
        AppHarness.idleUntil(() -> texts().contains("GETTING STARTED"));
        // Section headers appear in capitals above their articles, in this order.
        assertEquals(Arrays.asList("GETTING STARTED", "Finding a place", "Saving your home and work", "MAPS AND VOICES",
                "Downloading maps", "Changing the voice", "ACCOUNT AND PRIVACY", "Restoring purchases", "Sharing location data"), texts());

        choose(R.id.action_search);
        final EditText search = top().getView().findViewById(R.id.search_box);
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.search_edit_layout).getVisibility());
        // A two-word query must give exactly these two results, in this order.
        search.setText("maps network");
        AppHarness.idleUntil(() -> texts().equals(Arrays.asList("Downloading maps", "Maps and voices")));
        search.setText("zebra");
        // A query that matches nothing empties the list and shows the empty view with its message.
        AppHarness.idleUntil(() -> top().getView().findViewById(R.id.search_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(texts().isEmpty());
        assertEquals(Arrays.asList("No articles found"), shown(R.id.search_empty_view));

        search.setText("voice");
        AppHarness.idleUntil(() -> texts().contains("Changing the voice"));
        open("Changing the voice", ArticleFragment.class);
        // The article's toolbar shows "Maps and voices" rather than the article's own title, and
        // the body goes into the WebView as data with a base URL.
        assertEquals("Maps and voices", ((Toolbar) top().getView().findViewById(R.id.toolbar)).getTitle());
        assertTrue(shadowOf((WebView) top().getView().findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .contains("Changing the voice</h1><p>Open Settings, then Voice"));
        activity.onBackPressed();
        AppHarness.idleUntil(() -> top() instanceof HelpCenterFragment);

        goOffline();
        search.setText("");
        // With no network and the search cleared, the no-network view must become visible and show
        // these two lines.
        AppHarness.idleUntil(() -> top().getView().findViewById(R.id.no_net_view).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("The help centre could not be loaded.", "Connect to the internet and try again."), shown(R.id.no_net_view));
    }

    @Test
    public void contactUsWritesToSupportWithTheLogAttached() throws Exception {
        openSupport();
        tap(list(), "Contact us");
        // Contact us starts a chooser rather than the e-mail app itself, with the send intent
        // inside it.
        final Intent chooser = startedActivity();
        assertEquals("Contact support", chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Support request", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The log is shared through a content URI under the app's file provider, and the same file
        // must exist in the cache directory.
        final Uri log = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + activity.getPackageName() + ".fileprovider/support/feedback.txt", log.toString());
        final String attached = new String(Files.readAllBytes(new File(activity.getCacheDir(), "support/feedback.txt").toPath()), StandardCharsets.UTF_8);
        // The attached text starts with the package name and app version 1.0, then a line naming
        // the Android version.
        assertTrue(attached.startsWith("App: " + activity.getPackageName() + " 1.0\nAndroid: "));
    }

    @Test
    public void rateOpensTheStorePageSendFeedbackTheFormAndMaybeLaterIsRemembered() throws Exception {
        appStore();
        openSupport();
        open("Rate the app", RateMyAppDialogFragment.class);
        // Opened from the support menu, the prompt has no maybe-later button.
        assertEquals(View.GONE, top().getView().findViewById(R.id.rate_app_maybe_later).getVisibility());
        tapView(R.id.rate_app_positive);
        // The positive button opens this app's market page and stores "rated" under the key choice
        // in the rate_app preferences.
        assertEquals("market://details?id=" + activity.getPackageName(), startedActivity().getDataString());
        AppHarness.idleUntil(() -> top() instanceof SupportFragment);
        assertEquals("rated", activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE).getString("choice", null));

        open("Rate the app", RateMyAppDialogFragment.class);
        tapView(R.id.rate_app_negative);
        AppHarness.idleUntil(() -> top() instanceof SendFeedbackFragment);
        // The negative button opens the feedback form and removes the rating dialog from the
        // fragment manager.
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(RateMyAppDialogFragment.class::isInstance));

        // The prompt that asks from time to time also offers to be asked later.
        ((FragmentNavigation) activity).showFragment(RateMyAppDialogFragment.class, RateMyAppDialogFragment.createArguments(true),
                FragmentNavigation.FragmentTransactionMode.ON_TOP);
        tapView(R.id.rate_app_maybe_later);
        AppHarness.idleUntil(() -> top() instanceof SendFeedbackFragment);
        // Maybe later closes the prompt back to the form and stores "later".
        assertEquals("later", activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE).getString("choice", null));
    }

    private static String text(Fragment screen, int id) {
        // Casts to TextView, so the id must name a TextView in the fragment's view.
        return ((android.widget.TextView) screen.getView().findViewById(id)).getText().toString();
    }

    private SendFeedbackFragment feedbackForm() throws Exception {
        // The store must be registered before the second openSupport, because the Rate row appears
        // only when the market intent resolves; Back closes the first support screen.
        openSupport();
        appStore();
        activity.onBackPressed();
        openSupport();
        open("Rate the app", RateMyAppDialogFragment.class);
        tapView(R.id.rate_app_negative);
        AppHarness.idleUntil(() -> top() instanceof SendFeedbackFragment);
        return (SendFeedbackFragment) top();
    }

    @Test
    public void feedbackIsSentOnlyWithAddressAndTextAndLeavingWithTextAsksToDiscard() throws Exception {
        final SendFeedbackFragment form = feedbackForm();
        // The send action starts disabled, with both fields empty.
        assertFalse(action(R.id.action_send).isEnabled());
        // "ana@" is enough to enable sending. Enabling checks only that both fields have text, and
        // the address is validated only on send.
        form.emailAddress.setText("ana@");
        form.emailBody.setText("The map is great");
        AppHarness.idleUntil(() -> action(R.id.action_send).isEnabled());
        // Clearing either field disables send again, and refilling it enables send again.
        form.emailBody.setText("");
        AppHarness.idleUntil(() -> !action(R.id.action_send).isEnabled());
        form.emailBody.setText("The map is great");
        AppHarness.idleUntil(() -> action(R.id.action_send).isEnabled());
        form.emailAddress.setText("");
        AppHarness.idleUntil(() -> !action(R.id.action_send).isEnabled());
        form.emailAddress.setText("ana@");
        AppHarness.idleUntil(() -> action(R.id.action_send).isEnabled());

        // On send, the incomplete address brings up a message dialog instead of sending.
        choose(R.id.action_send);
        AppHarness.idleUntil(() -> top() instanceof NDialogMessage);
        final List<String> shown = new ArrayList<>();
        AppHarness.collectTexts(top().getView(), shown);
        assertTrue(shown.contains("Enter a valid e-mail address."));
        activity.onBackPressed();
        // Back closes only the message dialog, leaving the same form instance on top.
        AppHarness.idleUntil(() -> top() == form);

        // Back from a form that holds text asks whether to discard it; confirming returns to the
        // support menu.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> top() instanceof DiscardConfirmationFragment);
        tapView(R.id.confirm_button);
        AppHarness.idleUntil(() -> top() instanceof SupportFragment);
    }

    @Test
    public void feedbackShowsProgressThenNoNetworkOrSuccessFromTheDeskAndSentClosesTheForm() throws Exception {
        final SendFeedbackFragment form = feedbackForm();
        form.emailAddress.setText("ana@example.com");
        form.emailBody.setText("The map is great");
        AppHarness.idleUntil(() -> action(R.id.action_send).isEnabled());
        final ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before going offline so the same network can be restored later.
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        goOffline();
        choose(R.id.action_send);
        // The processing screen is on top right after send, before any idling.
        final FeedbackProcessingFragment offline = (FeedbackProcessingFragment) top();
        AppHarness.idleUntil(() -> text(offline, R.id.title_text).equals("Not sent"));
        assertEquals("Connect to the internet and try again.", text(offline, R.id.subtitle_text));
        // OK returns to the same form instance.
        tapView(R.id.ok_button_container);
        AppHarness.idleUntil(() -> top() == form);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        choose(R.id.action_send);
        final FeedbackProcessingFragment sending = (FeedbackProcessingFragment) top();
        // The spinner is visible right after send, before the desk answers.
        assertEquals(View.VISIBLE, sending.getView().findViewById(R.id.spinner).getVisibility());
        AppHarness.idleUntil(() -> text(sending, R.id.title_text).equals("Thank you"));
        // The local desk keeps each sent message as one string: the sender, a Feedback subject, a
        // blank line, then the body. The cast requires supportService() to be a LocalSupportDesk.
        assertEquals(Arrays.asList("From: ana@example.com\nSubject: Feedback\n\nThe map is great"),
                ((LocalSupportDesk) Application.getInstance().getAppComponent().supportService()).getSentFeedback());
        // OK after success closes the form and returns to the support menu.
        tapView(R.id.ok_button_container);
        AppHarness.idleUntil(() -> top() instanceof SupportFragment);
    }
}
