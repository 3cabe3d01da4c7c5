/*
 * Builds the About settings screen: a divider, rows for app version, device id and SDK version,
 * then one header and its rows for each section the presenter loads. Rows go into a local list and
 * a map of header styles in populateSettings, and updateLists hands both to the adapters once the
 * sections arrive. Two hidden gestures sit on top. Holding the toolbar for six seconds opens
 * developer settings, and tapping the version row ten times inserts a row of debug information.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsDividerAdapterDelegate;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsHeaderAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.decorations.ItemDecoration;
import com.sysator.ui.settings.AboutPresenter;
import com.sysator.ui.settings.AboutPresenter.AboutItem;
import com.sysator.ui.settings.AboutPresenter.AboutSection;
import com.sysator.ui.settings.DeveloperSettingsFragment;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;
import rx.Observable;

@RequiresPresenter(AboutPresenter.class)
public class AboutSettingsFragment extends AutomotiveSettingsFragment<AboutPresenter> {

    /**
     * Counts taps on the version row. It is never reset within a fragment instance, so the
     * equality check fires on the tenth tap only and later taps add nothing.
     */
    private int clickCount = 0;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_ABOUT_VERSION;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupBackToolbar(R.string.settings_about_version_header);

        // The delegates must cover every item type put in the list: the divider and plain rows
        // added in populateSettings and addSections, and the items addHeader adds.
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .addDelegate(new AutomotiveSettingsDividerAdapterDelegate())
                .addDelegate(new AutomotiveSettingsAdapterDelegate())
                .addDelegate(new AutomotiveSettingsHeaderAdapterDelegate())
                .build();

        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());

        // Holding the toolbar pressed for six seconds opens the developer settings
        ViewUtils.touchEvents(toolbar)
                .map(AboutSettingsFragment::mapTouchAction)
                .compose(RxUtils.skipNulls())
                .switchMap(AboutSettingsFragment::delayIfPressed)
                .compose(RxUtils.applySchedulers())
                .compose(bindToLifecycle())
                .subscribe(this::openDeveloperSettings);
    }

    /**
     * Maps touches for the six-second toolbar hold: DOWN gives true, UP and CANCEL give false.
     * MOVE and every other action give null, which skipNulls drops, so dragging a finger does not
     * cancel a pending timer.
     */
    private static Boolean mapTouchAction(MotionEvent e) {
        switch (MotionEventCompat.getActionMasked(e)) {

            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return false;

            case MotionEvent.ACTION_MOVE:
            default:
                return null;

        }
    }

    /**
     * Called through switchMap, so each new value replaces the previous inner observable. A true
     * starts a fresh six-second delayed emission, and a false switches to an empty one, dropping
     * any pending emission. For example, a press at 0 s and a release at 4 s emit nothing, while a
     * press held past 6 s emits once. The argument is never null here because skipNulls runs
     * upstream, which matters since unboxing null would throw.
     */
    private static Observable delayIfPressed(Boolean pressed) {
        if (pressed) {
            return Observable.just((Object) null).delay(6, TimeUnit.SECONDS);
        } else {
            return Observable.empty();
        }
    }

    /**
     * The 300 ms vibration is feedback that the hold was recognised before the developer screen is
     * pushed.
     */
    private void openDeveloperSettings(Object ignore) {
        vibrator.vibrate(300L);
        pushFragment(DeveloperSettingsFragment.class);
    }

    @Override
    public void populateSettings() {
        // The fixed rows sit at indexes 0 to 3: divider, version, device id, SDK. Index 4 is where
        // onMainMenuClick inserts the debug row. The list and map are captured by the subscription
        // lambda, and addSections appends to them later.
        List<Object> items = new ArrayList<>();
        Map<Object, ItemDecoration> styles = new HashMap<>();

        items.add(new AutomotiveSettingsDividerAdapterDelegate.Divider());

        items.add(AutomotiveSettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_version_lbl))
                .subtitle(Application.getInstance().getVersionName())
                .onClick(this::onMainMenuClick)
                .build());
        items.add(AutomotiveSettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_device_id_lbl))
                .subtitle(getPresenter().getDeviceId())
                .onClick(this::onBackClick)
                .build());
        items.add(AutomotiveSettingsAdapterDelegate.builder()
                .title(getString(R.string.settings_about_sdk_lbl))
                .subtitle(getPresenter().getSdkVersion())
                .build());


        // No items are given to the adapter until the sections arrive, so if this fails the fixed
        // rows are not shown either. The error only goes to analytics.
        getPresenter().getSections()
                .toObservable()
                .compose(bindToLifecycle())
                .subscribe(aboutSections -> updateLists(items, styles, aboutSections), this::showError);
    }

    private void onMainMenuClick(View view) {
        clickCount++;

        // The tenth tap reveals an extra row with debug information
        if (clickCount == 10) {
            // Index 4 places the debug row right after the SDK row and before the first section
            // header.
            itemAdapter.insertItem(4, AutomotiveSettingsAdapterDelegate.builder()
                    .title("More info")
                    .subtitle(getPresenter().getDebugInfo())
                    .build());
        }
    }

    private void onBackClick(View view) {
        Log.w("id",getPresenter().getSdkVersion());
    }

    /**
     * Appends the sections to the fixed rows already in items, then passes the full list to the
     * item adapter and the header styles to the settings adapter.
     */
    private void updateLists(List<Object> items,
                             Map<Object, ItemDecoration> styles,
                             List<Pair<AboutSection, List<AboutItem>>> aboutSections) {

        addSections(aboutSections, items, styles);

        itemAdapter.setItems(items);
        settingsAdapter.setHeaders(styles);
    }

    private void showError(Throwable throwable) {
        analytics.trackError(throwable, false);
    }

    /**
     * Each section yields its header followed by one row per item, in list order. A section with
     * no items still gets its header.
     */
    private void addSections(List<Pair<AboutSection, List<AboutItem>>> sections,
                             List<Object> items,
                             Map<Object, ItemDecoration> styles) {

        for (Pair<AboutSection, List<AboutItem>> section : sections) {
            AboutSection aboutSection = section.first;
            List<AboutItem> aboutItems = section.second;

            addHeader(getSectionLabel(aboutSection), items, styles);


            for (AboutItem aboutItem : aboutItems) {
                items.add(AutomotiveSettingsAdapterDelegate.builder()
                        .title(aboutItem.title)
                        .subtitle(aboutItem.subtitle)
                        .build());
            }
        }
    }

    /**
     * Returns null for a null section or for any enum value not listed, and that null becomes the
     * header title in addSections.
     */
    private String getSectionLabel(AboutSection aboutSection) {
        if (aboutSection != null) {
            switch (aboutSection) {
                case MAP:
                    return getString(R.string.settings_about_maps_lbl_uppercase);

                case ADDON:
                    return getString(R.string.settings_about_addons_lbl_uppercase);

                case RESOURCES:
                    return getString(R.string.settings_about_resources_lbl_uppercase);

                case VOICE:
                    return getString(R.string.settings_about_voices_lbl_uppercase);

                case CUSTOMISATION:
                    return getString(R.string.settings_about_customisation_lbl_uppercase);

                default:
                    break;
            }
        }
        return null;
    }
}
