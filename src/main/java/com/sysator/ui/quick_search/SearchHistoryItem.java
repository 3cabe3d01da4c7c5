package com.sysator.ui.quick_search;

import rx.Observable;

/**
 * A part of the search screen that loads in the background and says when it does.
 */
public interface SearchHistoryItem {

    Observable<Boolean> getLoadingObservable();

    default Observable<Boolean> loadingChanges() {
        return getLoadingObservable();
    }
}
