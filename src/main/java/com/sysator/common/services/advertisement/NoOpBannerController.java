/*
 * A banner controller that never shows or loads anything. Its state stream holds only COLLAPSED,
 * canShowBanner and loadBanner return false, getView returns null and release does nothing.
 */
package com.sysator.common.services.advertisement;

import android.view.View;

import com.sysator.utils.rx.ProcessorUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoOpBannerController implements AdConstants.BannerController {

    NoOpBannerController() {
    }

    @Override
    @NotNull
    public Flowable<NBanner.State> getBannerState() {
        // Anyone observing the state sees one fixed value, so the banner always counts as hidden.
        final Flowable<NBanner.State> just = Flowable.just(NBanner.State.COLLAPSED);

        return ProcessorUtils.toOptionalFlowable(just);
    }

    @Override
    public boolean canShowBanner(@NotNull AdConstants.BannerAdUnit adUnitBanner) {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public Single<Boolean> loadBanner(@NotNull AdConstants.BannerAdUnit adUnitBanner, @NotNull AdConstants.BannerSize bannerSize, boolean load) {
        return Single.just(false);
    }

    @Override
    @Nullable
    public View getView() {
        return null;
    }


}
