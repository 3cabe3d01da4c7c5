/*
 * Saves the @State fields of a NavigationFragment into a Bundle and reads them back, so the
 * full-screen flag, the GPS popup flag and the five visibility percentages survive recreation.
 * Primitive fields go through InjectionHelper's typed put and get calls, under keys equal to the
 * field names. The BehaviorSubject field is the only one that needs a custom Bundler, which the
 * static block registers under its key. save and restore must use the same keys for a value to
 * round-trip.
 */
package com.sysator.ui.navigation;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.sysator.utils.rx.StateSerializer;

import java.util.HashMap;

public class NavigationFragment$$StateSaver<T extends NavigationFragment> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.sysator.ui.navigation.NavigationFragment$$StateSaver", BUNDLERS);

    static {
        {
            // fullScreen is a BehaviorSubject, not a Bundle type, so StateSerializer converts it;
            // this map key must match the one passed to putWithBundler and getWithBundler.
            BUNDLERS.put("fullScreen", new StateSerializer<>());
        }
    }

    @Override
    public void save(T t, Bundle b) {
        HELPER.putBoolean(b, "gpsPopupShowing", t.gpsPopupShowing);
        HELPER.putFloat(b, "navigationMapComponentsPercentage", t.navigationMapComponentsPercentage);
        HELPER.putFloat(b, "navigationBottomBarPercentage", t.navigationBottomBarPercentage);
        HELPER.putFloat(b, "topBarShownPercentage", t.topBarShownPercentage);
        HELPER.putFloat(b, "navigationTopComponentsPercentage", t.navigationTopComponentsPercentage);
        HELPER.putFloat(b, "rtmlPercentage", t.rtmlPercentage);
        HELPER.putWithBundler(b, "fullScreen", t.fullScreen);
    }

    @Override
    public void restore(T t, Bundle b) {
        t.gpsPopupShowing = (boolean) HELPER.getBoolean(b, "gpsPopupShowing");
        t.navigationMapComponentsPercentage = HELPER.getFloat(b, "navigationMapComponentsPercentage");
        t.navigationBottomBarPercentage = HELPER.getFloat(b, "navigationBottomBarPercentage");
        t.topBarShownPercentage = HELPER.getFloat(b, "topBarShownPercentage");
        t.navigationTopComponentsPercentage = HELPER.getFloat(b, "navigationTopComponentsPercentage");
        t.rtmlPercentage = HELPER.getFloat(b, "rtmlPercentage");
        // This replaces the subject object itself, not just its value, so anything still
        // subscribed to the old subject sees none of the restored one's emissions.
        t.fullScreen = (rx.subjects.BehaviorSubject<Boolean>) HELPER.getWithBundler(b, "fullScreen");
    }
}
