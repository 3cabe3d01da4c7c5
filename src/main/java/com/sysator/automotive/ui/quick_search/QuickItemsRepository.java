package com.sysator.automotive.ui.quick_search;

import com.sysator.app.Application;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.common.services.records.RecordRepository;
import com.sysator.common.services.search2.CountryQuery;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The recents that the car's delete screen lists and deletes.
 */
final class QuickItemsRepository {

  private QuickItemsRepository() {
  }

  /**
   * The recents whose fields contain the name (all without one), measured from the position.
   */
  static Observable<QuickSearchItem> query(String name, CountryQuery position) {
    return records().getRecents(name, position);
  }

  /**
   * Deletes the recents for good, as the car has no undo, and tells so on the main thread.
   */
  static Completable delete(List<QuickSearchItem> items) {
    return records().remove(items).andThen(records().clear()).observeOn(AndroidSchedulers.mainThread());
  }

  private static RecordRepository records() {
    return Application.getInstance().getAppComponent().recentsService();
  }
}
