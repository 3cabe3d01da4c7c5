package com.sysator.common.services.locator;

import android.text.TextUtils;

import com.sysator.settings.NumberSetting;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The position marker styles the user has and the one the map shows: the app's own style and the
 * styles bought in the store (none while the store has sold none).
 */
public class LocatorService {

    private static final String DEFAULT_ID = "default";

    private final NumberSetting selected;
    private final String defaultTitle;

    public LocatorService(NumberSetting selected, String defaultTitle) {
        this.selected = selected;
        this.defaultTitle = defaultTitle;
    }

    public List<Locator> getLocators() {
        final String selectedId = selectedId();
        final List<Locator> locators = new ArrayList<>();
        locators.add(new Locator(DEFAULT_ID, defaultTitle, DEFAULT_ID.equals(selectedId)));
        return locators;
    }

    /**
     * Emits the style the map shows, now and when another is chosen.
     */
    public Observable<Locator> observeSelectedLocator() {
        return selected.observe().map(ignored -> {
            for (Locator locator : getLocators()) {
                if (locator.isSelected()) {
                    return locator;
                }
            }
            return getLocators().get(0);
        });
    }

    public void applyLocator(Locator locator) {
        selected.set(locator.getId());
    }

    private String selectedId() {
        final String id = selected.get();
        return !TextUtils.isEmpty(id) ? id : DEFAULT_ID;
    }
}
