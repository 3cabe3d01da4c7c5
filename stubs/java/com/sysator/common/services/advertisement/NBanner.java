/*
 * Stands in for the app's banner ad view over the ad networks' SDKs (AdMob, Amazon, MobFox).
 * Ads would show only while the app is unlicensed; the stand-in has no ad network to load one
 * from, so it stays collapsed and takes no space, whatever ad unit it is given.
 */
package com.sysator.common.services.advertisement;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.reactivex.Flowable;

/**
 * The banner ad at the edge of a screen.
 */
public class NBanner extends FrameLayout {

    private Fragment container;

    public NBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /**
     * The screen that shows the banner; ads are asked for only while it is shown.
     */
    public void setContainer(Fragment container) {
        this.container = container;
    }

    /**
     * The states of the banner: collapsed while no ad shows.
     */
    public enum State {
        COLLAPSED,
        EXPANDED
    }

    /**
     * The ad unit of the screen's banner; null for none.
     */
    public void setAdUnitBanner(AdConstants.Placement unit) {
    }

    /**
     * Emits the banner's state now and on each change.
     */
    public Flowable<State> getStates() {
        return Flowable.just(State.COLLAPSED);
    }
}
