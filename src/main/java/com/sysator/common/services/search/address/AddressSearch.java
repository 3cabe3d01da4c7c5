package com.sysator.common.services.search.address;

import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.rx.ObservableFactory;

import rx.Observable;

/**
 * Finds where an address lies: the places of the maps that the address names, nearest to the
 * position first.
 */
public class AddressSearch {

    private static final int MAX_RESULTS = 10;

    private final SearchService searchService;
    private final CountryQuery position;
    private final String address;

    public AddressSearch(SearchService searchService, CountryQuery position, String address) {
        this.searchService = searchService;
        this.position = position;
        this.address = address;
    }

    /**
     * Emits each place found once the search is complete.
     */
    public Observable<SearchResult> search() {
        return ObservableFactory.from(searchService.searchAddresses(position, address, MAX_RESULTS).lastOrError())
                .flatMapObservable(Observable::from);
    }
}
