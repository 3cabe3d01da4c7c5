/*
 * Lists the main point-of-interest categories as toggle rows sorted by name. Each toggle reads and
 * writes the list of visible category ids stored in featureFlags.poiSettings().categories().
 * onViewCreated sets up an adapter that knows only toggle items, and populateSettings fills it
 * once with the whole list.
 */
package com.sysator.automotive.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.settings.adapter.AutomotiveSettingsToggleAdapterDelegate;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search.SearchService;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.utils.rx.ObservableFactory;

import java.util.ArrayList;
import java.util.List;

public class MapPoiSettingsFragment extends AutomotiveSettingsFragment {

    /**
     * The map's search, which knows the categories of places.
     */
    SearchService poiCategories;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.SETTINGS_DISPLAY_MAP_POI_CATEGORIES;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupBackToolbar(R.string.settings_map_visible_pois_header);

        itemAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .addDelegate(new AutomotiveSettingsToggleAdapterDelegate())
                .build();

        settingsList.setAdapter(itemAdapter);
        settingsList.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void populateSettings() {
        // toList collects every mapped row before one setItems call, so the list is shown complete
        // rather than row by row.
        ObservableFactory.from(poiCategories.observeMainCategories())
                .sorted(MapPoiSettingsFragment::compareItems)
                .compose(bindToLifecycle())
                .map(this::createToggleDelegate)
                .toList()
                .subscribe(this::showItems);
    }

    /**
     * Uses String.compareTo, which is case-sensitive: "Zoo" sorts before "bank" because uppercase
     * letters have lower code points.
     */
    private static Integer compareItems(PoiCategory o1, PoiCategory o2) {
        return o1.getName().compareTo(o2.getName());
    }

    /**
     * The checked supplier reads the stored ids each time it is called, so the toggle reflects the
     * saved state instead of a value captured when the row was built.
     */
    private AutomotiveSettingsToggleAdapterDelegate.ToggleItem createToggleDelegate(PoiCategory poiCategory) {
        return AutomotiveSettingsToggleAdapterDelegate.builder()
                .title(poiCategory.getName())
                .checked(() -> isItemEnabled(poiCategory))
                .onToggle((enabled) -> setItemEnabled(poiCategory, enabled))
                .build();
    }

    private boolean isItemEnabled(PoiCategory poiCategory) {
        return featureFlags.poiSettings().categories().get().contains(poiCategory.getId());
    }

    /**
     * Edits a copy and writes the whole list back. add does not check for an id already present,
     * and remove(Object) drops only its first occurrence. The argument is a String, so the index
     * overload of remove is not chosen.
     */
    private void setItemEnabled(PoiCategory poiCategory, boolean isEnabled) {
        List<String> visibleCategories = new ArrayList<>(featureFlags.poiSettings().categories().get());
        if (isEnabled) {
            visibleCategories.add(poiCategory.getId());
        } else {
            visibleCategories.remove(poiCategory.getId());
        }
        featureFlags.poiSettings().categories().set(visibleCategories);
    }

    private void showItems(List items) {
        itemAdapter.setItems(items);
    }

}
