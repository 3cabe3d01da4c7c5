/*
 * Loads the update offers from the catalog service through one named reload task and sends each
 * result, success or failure, to the view's Listener on the main thread. A second subscription to
 * the same task passes each result to fetchUpdates, and every emission from that stream reloads
 * the task. This means updates are fetched again once the offer source reports that it has loaded.
 * Both subscriptions use the presenter lifecycle transformer.
 */
package com.sysator.ui.store;

import android.os.Bundle;

import com.sysator.common.base.Result;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ReloadTask;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class StoreUpdatesFragment extends BasePresenter<StoreUpdatesFragment.Listener> {

    @Inject
    OfferSource updateService;
    @Inject
    CatalogService billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The task is built once and shared by both subscriptions below, so a reload started by
        // the first one also reaches the view through the second.
        final ReloadTask<Void, List<CatalogOffer>> updateDataTask = ReloadTask.builder(Observable.just((Void) null), v -> getUpdates())
                .scheduler(rx.schedulers.Schedulers.io())
                .name("GetUpdates")
                .build();
        updateDataTask.observe()
                // wait until the offers are ready, then reload
                .switchMap(this::fetchUpdates)
                .compose(untilDestroyed())
                .subscribe((ignore) -> updateDataTask.reload());

        // deliver the updates to the view
        updateDataTask.observe()
                .compose(applySchedulers())
                .compose(this.<Result<List<CatalogOffer>>>deliverLatest())
                .subscribe(split(Listener::onUpdates));
    }

    private Observable<List<CatalogOffer>> getUpdates() {
        return billing.getUpdates().asObservable();
    }

    /**
     * Only a successful result waits on the offer source's loaded stream; a failed result never
     * consults updateService.
     */
    private Observable<Void> fetchUpdates(Result<List<CatalogOffer>> updates) {
        if(updates.isSuccess()) {
            return updateService.observeAvailability()
                    .skip(1)
                    .filter((ready) -> ready)
                    .compose(RxUtils.toVoid());
        } else {
            return Observable.empty();
        }
    }

    /**
     * Implemented by the view; it receives every Result, including failures.
     */
    public interface Listener {

        void onUpdates(Result<List<CatalogOffer>> updates);

    }
}
