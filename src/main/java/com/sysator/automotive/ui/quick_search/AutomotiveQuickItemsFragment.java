/*
 * A presenter that builds a list from getHomeAndWorkPoints followed by searchFavourites, both
 * using the current FavouritesService settings. The items are gathered into lists, sorted with the
 * favourites comparator, and the latest list is delivered to an attached ItemsCallback view.
 * restoreState sets up the pipeline, each refresh signal restarts it, and untilDestroyed ends it
 * with the presenter.
 */
package com.sysator.automotive.ui.quick_search;

import android.os.Bundle;

import com.sysator.common.services.Comparators;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;

public class AutomotiveQuickItemsFragment extends BasePresenter<AutomotiveQuickItemsFragment.ItemsCallback> {

  @Inject FavouritePointProvider itemRepository;
  @Inject FavouritesService userSettings;

  public interface ItemsCallback {
    void deliver(List<FavoriteItem> items);
  }

  @Override
  protected void restoreState(Bundle bundle) {
    super.restoreState(bundle);
    // restartOn rebuilds the source from this factory for each refresh, so both queries are re-run
    // with the settings current at that moment. deliverLatestCache then keeps the newest list for
    // a view that attaches later.
    RxUtils.restartOn(refreshes(), new Func0<Observable<List<FavoriteItem>>>() {
      @Override
      public Observable<List<FavoriteItem>> call() {
        Observable<FavoriteItem> permObservable = ObservableFactory.from(itemRepository.getHomeAndWorkPoints(true, userSettings.getCurrent()));
        Observable<FavoriteItem> tempObservable = ObservableFactory.from(itemRepository.searchFavourites(null, userSettings.getCurrent(), false));
        // concatWith puts the home and work points ahead of the favourites. accumulateLists
        // gathers the items into lists, and the 25 ms throttle only passes a list after 25 ms with
        // no newer one, so a quick burst of items gives few deliveries.
        return permObservable
            .concatWith(tempObservable).compose(RxUtils.<FavoriteItem>accumulateLists())
            .throttleWithTimeout(25, TimeUnit.MILLISECONDS)
            .compose(applySchedulers())
            .doOnNext(new Action1<List<FavoriteItem>>() {
              @Override
              public void call(List<FavoriteItem> favoriteItems) {
                // The sort is done in place on the emitted list, after applySchedulers, so the
                // comparator's order replaces the concat order.
                Collections.sort(favoriteItems, Comparators.favouritesComparator());
              }
            })
            .compose(untilDestroyed());
      }
    }).compose(deliverLatestCache())
      .subscribe(split(new Action2<ItemsCallback, List<FavoriteItem>>() {
      @Override
      public void call(ItemsCallback itemsCallback, List<FavoriteItem> favoriteItems) {
        itemsCallback.deliver(favoriteItems);
      }
    }));
  }
}
