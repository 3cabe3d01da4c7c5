package com.sysator.automotive.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.ui.common.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the car app as its display does and taps its screens by their texts.
 */
public final class CarHarness {

    private CarHarness() {
    }

    /**
     * Starts the car app as the README's start command does.
     */
    public static AutomotiveActivity launch() throws Exception {
        System.setProperty("launch.activity", AutomotiveActivity.class.getName());
        try {
            return AppHarness.<AutomotiveActivity>build().setup().get();
        } finally {
            System.clearProperty("launch.activity");
        }
    }

    /**
     * Starts the car app behind its activation: the flow goes on as the verify screen's
     * "Go to map" makes it go on.
     */
    public static AutomotiveActivity launchActivated() throws Exception {
        final AutomotiveActivity activity = launch();
        Application.getInstance().getAppComponent().startupFlow().continueFlow();
        return activity;
    }

    public static BaseFragment top(AutomotiveActivity activity) {
        return activity.getTopFragment();
    }

    public static List<String> texts(AutomotiveActivity activity) {
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(top(activity).getView(), texts);
        return texts;
    }

    /**
     * Taps the clickable view that holds the text on the top screen.
     */
    public static void tap(AutomotiveActivity activity, String text) {
        final View view = find(top(activity).getView(), text);
        assertTrue("no " + text + " in " + texts(activity), view != null);
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        click(clickable);
    }

    /**
     * Taps the view and lets the main looper run, as the next tap finds it.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
