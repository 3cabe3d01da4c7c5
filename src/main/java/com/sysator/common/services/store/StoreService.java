package com.sysator.common.services.store;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The state of the store's downloads: which offers are downloading, and the news the store
 * screens refresh on (an item changed, a refresh was asked for).
 */
public class StoreService {

    private final Set<Long> activeDownloads = new HashSet<>();
    private final PublishSubject<Void> itemChanges = PublishSubject.create();
    private final PublishSubject<Void> refreshRequests = PublishSubject.create();

    public Observable<Void> observeItemChanges() {
        return itemChanges;
    }

    public Observable<Void> observeRefreshRequests() {
        return refreshRequests;
    }

    public synchronized boolean hasActiveDownloads() {
        return !activeDownloads.isEmpty();
    }

    /**
     * Stops every download; the items they were for have changed.
     */
    public void stopDownloads() {
        synchronized (this) {
            activeDownloads.clear();
        }
        itemChanges.onNext(null);
    }

    /**
     * Forgets what the store screens showed, so that they load it again.
     */
    public void resetState() {
        refreshRequests.onNext(null);
    }
}
