package com.sysator.common.services.records;

import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.common.services.search2.CountryQuery;

import java.util.List;

import rx.Completable;
import rx.Observable;

/**
 * The places the user opened, newest first: the recents of the phone's and the car's lists.
 */
public interface RecordRepository {

    /**
     * The recents whose fields contain the name (all without one), with their distance from the
     * position.
     */
    Observable<QuickSearchItem> getRecents(String name, CountryQuery position);

    /**
     * Removes the recents until the removal is made final or taken back.
     */
    Completable remove(List<QuickSearchItem> recents);

    /**
     * Makes the pending removals final.
     */
    Completable clear();
}
