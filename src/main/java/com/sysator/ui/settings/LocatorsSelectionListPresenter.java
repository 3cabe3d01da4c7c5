/*
 * Rebuilds the full list of marker styles each time the locator service reports a selected style,
 * and delivers the latest list to the attached view. selectLocator only tells the service; the
 * view is refreshed through the stream above when the service reports the change.
 */
package com.sysator.ui.settings;

import android.os.Bundle;

import com.sysator.common.services.locator.Locator;

import java.util.List;

/**
 * Lists the position marker styles for their screen, again each time another style is chosen.
 */
public class LocatorsSelectionListPresenter extends SettingsPresenter<LocatorsSelectionListPresenter.SelectionView> {

    public interface SelectionView {
        void showLocators(List<Locator> locators);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The emitted selection itself is dropped; each emission fetches the whole list again, and
        // that list is what the view shows.
        locatorService.observeSelectedLocator()
                .map(selected -> locatorService.getLocators())
                .compose(this.<List<Locator>>applySchedulers())
                .compose(this.<List<Locator>>deliverLatestCache())
                .subscribe(split(SelectionView::showLocators));
    }

    /**
     * Does not touch the view; any refresh depends on observeSelectedLocator emitting.
     */
    public void selectLocator(Locator locator) {
        locatorService.applyLocator(locator);
    }
}
