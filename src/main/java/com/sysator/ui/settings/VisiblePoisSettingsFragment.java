/*
 * Lists the map's main place categories as toggle rows. loadSettings collects the categories from
 * the search service into one list, showCategories makes one row per category, and each toggle
 * writes through setVisible into the stored list of visible category ids.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Which kinds of places the map shows: a switch for each of the map's main place categories.
 */
public class VisiblePoisSettingsFragment extends SettingsFragment {

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_DISPLAY_MAP_MAP_DETAILS;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.settings_map_visible_pois_lbl);
        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new SettingsToggleAdapterDelegate())
                .build();
        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void loadSettings() {
        // toList emits only when the stream completes, so the adapter is filled once with every
        // category; errors are logged, and the subscription follows the fragment's lifecycle.
        ObservableFactory.from(Application.getInstance().getAppComponent().searchService().observeMainCategories())
                .toList()
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.logErrors())
                .compose(bindToLifecycle())
                .subscribe(this::showCategories);
    }

    private void showCategories(List<PoiCategory> categories) {
        final List<Object> items = new ArrayList<>();
        for (PoiCategory category : categories) {
            // The checked state is a lambda, so each read looks at the stored list at that moment,
            // not at a value fixed when the row was built.
            items.add(SettingsToggleAdapterDelegate.builder()
                    .title(category.getName())
                    .checked(() -> featureFlags.poiSettings().categories().get().contains(category.getId()))
                    .onToggled(checked -> setVisible(category.getId(), checked))
                    .build());
        }
        itemAdapter.setItems(items);
    }

    /**
     * Keeps the choice in the shared list of visible categories, which the car's screen reads too.
     */
    private void setVisible(String id, boolean visible) {
        // Copied so that the list held by the setting is not changed in place.
        final List<String> ids = new ArrayList<>(featureFlags.poiSettings().categories().get());
        // Removing first keeps each id at most once: with ids [a, b], turning b on gives [a, b]
        // again and turning a off gives [b]; remove drops only the first match.
        ids.remove(id);
        if (visible) {
            ids.add(id);
        }
        // The whole new list is stored at once.
        featureFlags.poiSettings().categories().set(ids);
    }
}
