/*
 * Settings screen that shows the app version, device id and SDK version rows, then the licensed
 * content sections from AboutPresenter, each under its own header. It also hosts two hidden
 * gestures: a long toolbar hold opens DeveloperSettingsFragment, and version row taps add a debug
 * row. loadSettings builds the fixed rows synchronously. The sections arrive asynchronously, and
 * the whole list reaches the adapter only when they do.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.RxUtils;

@nucleus.factory.RequiresPresenter(AboutPresenter.class)
public class AboutSettingsFragment extends SettingsFragment<AboutPresenter> {
    /**
     * Counts taps on the version row; it is never reset, so only the tenth tap inserts the debug
     * row and later taps add nothing.
     */
    private int debugTapCount = 0;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_ABOUT_VERSION;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.settings_about_version_header);

        // Three delegates let one adapter render the logotype item, plain settings rows and
        // section headers.
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new VersionLogotypeDelegate())
                .add(new SettingsAdapterDelegate())
                .add(new SettingsHeaderAdapterDelegate())
                .build();

        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());

        // Holding the toolbar for six seconds opens the developer settings.
        ViewUtils.touchEvents(toolbar)
                .map(AboutSettingsFragment::toTapState)
                .compose(RxUtils.skipNulls())
                .switchMap(AboutSettingsFragment::delayIfPressed)
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(this::openDeveloperSettings);
    }

    /**
     * Down gives true, up or cancel gives false, and every other action, such as a move, gives
     * null so the chain's skipNulls step can drop it and a move does not restart the wait.
     */
    private static Boolean toTapState(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return false;
            default:
                return null;
        }
    }

    /**
     * Used through switchMap, so each new down or up replaces the previous inner stream. A release
     * before six seconds cancels the pending delayed item, and only an unbroken hold reaches
     * openDeveloperSettings. The emitted value is never read.
     */
    private static rx.Observable delayIfPressed(Boolean pressed) {
        if (pressed) {
            return rx.Observable.just((Object) null).delay(6L, TimeUnit.SECONDS);
        } else {
            return rx.Observable.empty();
        }
    }

    /**
     * Vibrates for 300 ms as feedback and then navigates; the event argument is ignored.
     */
    private void openDeveloperSettings(Object event) {
        ((android.os.Vibrator) getContext().getSystemService(android.content.Context.VIBRATOR_SERVICE)).vibrate(300L);
        showFragment(DeveloperSettingsFragment.class);
    }

    @Override
    public void loadSettings() {
        // The fixed rows are added first so the sections append after them; idSet collects the
        // header entries later passed to listAdapter.
        List data = new ArrayList();
        Map idSet = new HashMap();

        data.add(new VersionLogotypeDelegate.VersionLogotypeItem());
        data.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_version_lbl))
                .subtitle(Application.getInstance().getVersionName())
                .onClick(this::onVersionClicked)
                .build());
        data.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_device_id_lbl))
                .subtitle(getPresenter().getDeviceId())
                .onClick(this::onDeviceIdClicked)
                .build());
        data.add(SettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_sdk_lbl))
                .subtitle(getPresenter().getSdkVersion())
                .build());

        // Nothing reaches the adapter until the sections arrive; on error the failure is tracked
        // and no rows are set.
        getPresenter().getSections()
            .toObservable()
            .compose(bindToLifecycle())
            .subscribe(sections -> applyItems(data, idSet, sections),
                    this::handleError);
    }

    private void onVersionClicked(View view) {
        // The tenth tap reveals the build details.
        debugTapCount++;
        if (debugTapCount == 10) {
            // Index 4 puts the row right after the logotype, version, device id and SDK rows at
            // indices 0 to 3.
            itemAdapter.insertItem(4, SettingsAdapterDelegate.builder()
                    .title("More info")
                    .subtitle(getPresenter().getDebugInfo())
                    .build());
        }
    }

    private void onDeviceIdClicked(View view) {
        Log.w("id", getPresenter().getDeviceId());
    }

    /**
     * Appends the sections to the list built in loadSettings, then sets the rows and the header
     * map on their adapters together.
     */
    private void applyItems(List data, Map idSet, List<Pair<AboutPresenter.AboutSection, List<AboutPresenter.AboutItem>>> sections) {
        addSections(sections, data, idSet);

        itemAdapter.setItems(data);
        listAdapter.setHeaders(idSet);
    }

    private void handleError(Throwable throwable) {
        analytics.trackError(throwable, false);
    }

    /**
     * Each section adds one header and then one row per item, in the order getSections produced,
     * so the screen follows AboutSection order.
     */
    private void addSections(List<Pair<AboutPresenter.AboutSection, List<AboutPresenter.AboutItem>>> sections, List<Object> data, Map<Object, ItemDecoration> idSet) {
        for (Pair<AboutPresenter.AboutSection, List<AboutPresenter.AboutItem>> section : sections) {
            AboutPresenter.AboutSection category = section.first;
            List<AboutPresenter.AboutItem> info = section.second;

            // An UNKNOWN section passes a null title to addHeader.
            addHeader(getCategoryTitle(category), data, idSet);

            for (AboutPresenter.AboutItem item : info) {
                data.add(SettingsAdapterDelegate.builder()
                        .title(item.title)
                        .subtitle(item.subtitle)
                        .build());
            }
        }
    }

    /**
     * UNKNOWN and any other unlisted value return null.
     */
    private String getCategoryTitle(AboutPresenter.AboutSection category) {
        switch (category) {
            case MAP:
                return getString(R.string.settings_about_maps_lbl);
            case ADDON:
                return getString(R.string.settings_about_addons_lbl);
            case RESOURCES:
                return getString(R.string.settings_about_resources_lbl);
            case VOICE:
                return getString(R.string.settings_about_voices_lbl);
            case CUSTOMISATION:
                return getString(R.string.settings_about_customisation_lbl);
            default:
                return null;
        }
    }
}
