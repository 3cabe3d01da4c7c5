package com.sysator.common.services.details;

import com.sysator.common.services.search2.SearchResult;

import rx.Observable;

/**
 * Loads what is known about a place beyond the search result: it emits the place again each time
 * more of it is known.
 */
public interface LocationProvider {

    Observable<SearchResult> getDetails(SearchResult place);
}
