package com.sysator.common.services.support;

import rx.Observable;

/**
 * Says which optional entries the side drawer shows.
 */
public interface DrawerStateProvider {

    /**
     * Emits whether the support menu is offered, now and when that changes.
     */
    Observable<Boolean> observeSupportEnabled();
}
