package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;

import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.common.services.records.RecordRepository;
import com.sysator.ui.common.fragments.BasePresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Presenter that loads the recents, newest first, with their distance from the current position,
 * and hands the newest list to the attached view; the twin of AutomotiveQuickItemsFragment.
 */
public class AutomotiveQuickFragment extends BasePresenter<AutomotiveQuickFragment.RecentsCallback> {

  @Inject RecordRepository recordRepository;
  @Inject FavouritesService userSettings;

  public interface RecentsCallback {
    void deliverRecents(List<QuickSearchItem> items);
  }

  @Override
  protected void restoreState(Bundle bundle) {
    super.restoreState(bundle);
    refreshes()
        .switchMap(ignored -> recordRepository.getRecents(null, userSettings.getCurrent()).toList())
        .compose(applySchedulers())
        .compose(untilDestroyed())
        .compose(deliverLatestCache())
        .subscribe(split(RecentsCallback::deliverRecents));
  }
}
