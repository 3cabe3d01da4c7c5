package com.sysator.ui.settings;

import android.os.Bundle;

import com.sysator.common.services.locator.Locator;
import com.sysator.common.services.locator.LocatorService;
import com.sysator.ui.common.fragments.BasePresenter;

import java.util.List;

/**
 * Lists the position marker styles for their screen, again each time another style is chosen.
 */
public class LocatorsSelectionListPresenter extends BasePresenter<LocatorsSelectionListPresenter.SelectionView> {

    public interface SelectionView {
        void showLocators(List<Locator> locators);
    }

    LocatorService locatorService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        locatorService.observeSelectedLocator()
                .map(selected -> locatorService.getLocators())
                .compose(this.<List<Locator>>deliverLatestCache())
                .subscribe(split(SelectionView::showLocators));
    }

    public void selectLocator(Locator locator) {
        locatorService.applyLocator(locator);
    }
}
