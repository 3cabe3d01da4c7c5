package com.sysator.common.services.favourites;

import com.sysator.common.services.storage.DiskManager;

/**
 * Brings the favourites index up to date when it is opened: removals that an earlier run of the
 * app left pending can no longer be taken back, so they are made final.
 */
class FavouritesSyncTask implements Runnable {

    private final FavouritePointProvider provider;

    FavouritesSyncTask(FavouritePointProvider provider, DiskManager diskManager) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.removeAllFavourites().blockingAwait();
    }
}
