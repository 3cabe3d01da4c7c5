/*
 * Fills in the services a car settings screen needs, chosen by the screen's runtime type. The
 * shared fields of every AutomotiveSettingsFragment are set first, then at most one
 * screen-specific service, so one call serves any of these screens.
 */
package com.sysator.automotive.ui.settings;

import android.content.Context;
import android.os.Vibrator;

import com.sysator.common.actions.EmailSharer;
import com.sysator.common.services.apkupdate.ApkUpdateService;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.voice.VoiceService;
import com.sysator.ui.settings.FeatureFlags;
import com.sysator.utils.PackageUtils;

/**
 * Sets the services of the car's settings screens, whose fields only this package sees; they
 * are set when a screen is attached, so it has its context.
 */
public final class AutomotiveSettingsInjection {

    /**
     * Holds only a static method, so it is never instantiated.
     */
    private AutomotiveSettingsInjection() {
    }

    public static void inject(Object target, FeatureFlags featureFlags, VoiceService voiceService,
                              ApkUpdateService apkUpdateService, EmailSharer emailSharer, SearchService searchService) {
        if (target instanceof AutomotiveSettingsFragment) {
            final AutomotiveSettingsFragment fragment = (AutomotiveSettingsFragment) target;
            fragment.featureFlags = featureFlags;
            fragment.voiceService = voiceService;
            // getContext() is non-null only while the fragment is attached; called earlier, this
            // line throws NullPointerException.
            fragment.vibrator = (Vibrator) fragment.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            fragment.packageUtils = new PackageUtils(fragment.getContext());
        }
        // The else-if chain sets at most one extra service; a settings screen matching none of the
        // three keeps just the shared fields.
        if (target instanceof AutomotiveSettingsMainFragment) {
            ((AutomotiveSettingsMainFragment) target).updateChecker = apkUpdateService;
        } else if (target instanceof MapPoiSettingsFragment) {
            ((MapPoiSettingsFragment) target).poiCategories = searchService;
        } else if (target instanceof AutomotiveWebViewFragment) {
            ((AutomotiveWebViewFragment) target).emailService = emailSharer;
        }
    }
}
