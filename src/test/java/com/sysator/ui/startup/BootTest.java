/*
 * Drives the app's boot under Robolectric and checks the splash, the connection error with its
 * retry, and the fatal error dialog. Each test starts whatever server it needs, and the After
 * method closes the harness and every server so no test leaves a listening port for the next. The
 * fatal test installs a SecurityManager that turns the process exit into an exception, so the exit
 * status can be asserted without ending the test JVM.
 */
package com.sysator.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sun.net.httpserver.HttpServer;
import com.sysator.AppHarness;
import com.sysator.ui.common.fragments.BootErrorDialog;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.onboard.OnboardPagerFragment;

import com.sysator.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The boot as a user sees it from the launcher: the splash, the connection error with its retry,
 * and the fatal error.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /**
     * Only the fatal-error test sets this. JUnit builds a new instance for each test, so in the
     * others it stays null and stopServers skips it.
     */
    private HttpServer brokenServer;

    @After
    public void stopServers() {
        AppHarness.close();
        BackendServer.stop();
        if (brokenServer != null) {
            // A delay of zero stops the server at once rather than waiting for exchanges still
            // running.
            brokenServer.stop(0);
        }
    }

    @Test
    public void splashShowsUntilBootIsReady() throws Exception {
        BackendServer.start();
        final ActivityController<FragmentActivity> controller = AppHarness.build();
        // The activity is created and started but not resumed, so the fade-in has not yet changed
        // the alphas when they are read.
        final FragmentActivity activity = controller.create().start().get();
        final SplashFragment splash = (SplashFragment) AppHarness.top(activity);
        // The logo and spinner start their fade-in from transparent.
        assertEquals(0f, splash.spinner.getAlpha(), 0f);
        assertTrue(splash.logo.getAlpha() < 1f);

        // Resuming lets the boot go on, and the splash must be gone once the map is on top.
        controller.resume().visible();
        AppHarness.throughOnboarding(activity);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        assertFalse(splash.isAdded());
    }

    @Test
    public void connectionErrorRetriesUntilTheServerAnswers() throws Exception {
        // No backend is started here, so the boot's first request fails and the connection error
        // screen appears.
        final FragmentActivity activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StartupErrorFragment);
        final StartupErrorFragment error = (StartupErrorFragment) AppHarness.top(activity);
        assertEquals(View.VISIBLE, error.retryView.getVisibility());

        // The server comes up before the click, so the retry the click starts finds it answering.
        BackendServer.start();
        error.retryView.performClick();
        // Right after the click, with no idling, the retry control is hidden and the retrying
        // indicator is shown.
        assertEquals(View.VISIBLE, error.retryingView.getVisibility());
        assertEquals(View.GONE, error.retryView.getVisibility());
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof OnboardPagerFragment);
        AppHarness.throughOnboarding(activity);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @Test
    public void backOnTheConnectionErrorClosesTheApp() throws Exception {
        final FragmentActivity activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StartupErrorFragment);

        // Back on this screen finishes the activity instead of returning to a splash.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void fatalErrorEndsTheProcess() throws Exception {
        // A server that answers every request with an error is a fault no retry can mend.
        final Uri backend = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.backend_base_url));
        // Bound to loopback on the port of the configured backend URL, so the app's boot requests
        // reach this server; a backlog of 0 leaves the system default.
        brokenServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), backend.getPort()), 0);
        brokenServer.createContext("/", exchange -> {
            // A response length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        brokenServer.start();

        final FragmentActivity activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof BootErrorDialog);
        final View dialog = AppHarness.top(activity).getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        // The dialog has no cancel button, and its message must include the status code.
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("500"));

        // Neither Back nor a tap beside it leaves the dialog for a splash that waits on nothing.
        activity.onBackPressed();
        dialog.findViewById(R.id.dialog_root).performClick();
        // Runs the work that Back and the tap posted before checking that the dialog is still on
        // top.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHarness.top(activity) instanceof BootErrorDialog);

        final SecurityManager previous = System.getSecurityManager();
        // Only exit checks are refused; every other permission passes, so the app and the test
        // keep working while this manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException(permission.getName());
                }
            }
        });
        try {
            dialog.findViewById(R.id.confirm_button).performClick();
            // Reached only if the confirm click returned without asking to exit.
            throw new AssertionError("confirm did not end the process");
        } catch (SecurityException e) {
            // Runtime.exit checks a permission named exitVM. followed by the status, so this
            // asserts that confirm exits with status -1.
            assertEquals("exitVM.-1", e.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even if an
            // assertion here fails.
            System.setSecurityManager(previous);
            // ButterKnife takes clicks again only once the click has run what it posted.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
