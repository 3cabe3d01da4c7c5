package com.sysator.automotive.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.automotive.ui.main_menu.MainMenuFragment;
import com.sysator.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car app's activation, from its start: the code screen, and the verification that the
 * licence server always refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * Replaced in startCar before every test, so no test sees another test's activity.
     */
    private AutomotiveActivity activity;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        activity = CarHarness.launch();
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        // Runs callbacks that closing the activities posted while the backend can still answer
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void activationRequiredOpensTheCodeScreenAndBackLeaves() {
        assertTrue(activity.getTopFragment() instanceof AutomotiveActivationRequiredFragment);
        CarHarness.tap(activity, "ENTER CODE");
        assertTrue(activity.getTopFragment() instanceof AutomotiveEnterCodeFragment);
        activity.onBackPressed();
        assertTrue(activity.getTopFragment() instanceof AutomotiveActivationRequiredFragment);
        // The code screen is gone, so this Back leaves the first screen and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enteredCodeIsRefusedAndRetryGoesBackToTheCode() throws Exception {
        CarHarness.tap(activity, "ENTER CODE");
        final EditText code = activity.findViewById(R.id.ec_code);
        // A non-empty text first, so the clear button's effect can be seen.
        code.setText("WRONG");
        CarHarness.click(activity.findViewById(R.id.ec_clear_text_btn));
        assertEquals("", code.getText().toString());
        code.setText("ABC-123");
        CarHarness.click(activity.findViewById(R.id.ec_button));
        // Read right after the click, before the looper runs again, so the code is stored when it
        // is submitted, not when the server answers.
        assertEquals("ABC-123", Application.getInstance().getAppComponent().persistentSettings()
                .getLicenseSettings().getActivationCode().get());
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("The activation failed"));

        CarHarness.tap(activity, "RETRY");
        assertTrue(activity.getTopFragment() instanceof AutomotiveEnterCodeFragment);
        // Retry brings back the code screen with the code still in it.
        assertEquals("ABC-123", ((EditText) activity.findViewById(R.id.ec_code)).getText().toString());
    }

    @Test
    public void withoutNetworkTheVerifySaysSo() throws Exception {
        // With no active network the device counts as offline; the code is submitted empty.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CarHarness.tap(activity, "ENTER CODE");
        CarHarness.click(activity.findViewById(R.id.ec_button));
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("No internet connection"));
    }

    @Test
    public void verifiedActivationGoesOnToTheMainMenu() throws Exception {
        CarHarness.tap(activity, "ENTER CODE");
        CarHarness.click(activity.findViewById(R.id.ec_button));
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("The activation failed"));
        // Behind the gate: the screen is told the activation succeeded, as a licensed car's is.
        ((AutomotiveTokenVerifyFragment) activity.getTopFragment()).showState(AutomotiveTokenVerifyPresenter.VerifyState.OK);
        CarHarness.tap(activity, "GO TO MAP");
        // The main menu comes through the flow, not at once, so it is awaited.
        AppHarness.idleUntil(() -> activity.getTopFragment() instanceof MainMenuFragment);
    }
}
