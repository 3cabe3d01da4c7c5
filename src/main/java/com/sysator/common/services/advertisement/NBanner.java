package com.sysator.common.services.advertisement;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * The banner ad at the edge of a screen. It asks the ad service whether its unit's banner is due,
 * and only then has the ad network load one; it stays collapsed until an ad fills it.
 */
public class NBanner extends FrameLayout {

    private final BehaviorProcessor<State> states = BehaviorProcessor.createDefault(State.COLLAPSED);
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private Fragment container;
    private AdConstants.BannerAdUnit adUnit;
    private AdConstants.BannerController controller;

    public NBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.NBanner);
        final int placement = values.getInt(R.styleable.NBanner_adUnitBanner, -1);
        values.recycle();
        adUnit = placement < 0 ? null : AdConstants.Placement.values()[placement];
        setVisibility(View.GONE);
    }

    /**
     * The screen that shows the banner; ads are asked for only once it is set.
     */
    public void setContainer(Fragment container) {
        this.container = container;
        loadIfDue();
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
    public void setAdUnitBanner(AdConstants.BannerAdUnit unit) {
        adUnit = unit;
        loadIfDue();
    }

    /**
     * Emits the banner's state now and on each change.
     */
    public Flowable<State> getStates() {
        return states;
    }

    private void loadIfDue() {
        final AdConstants advertisementService = Application.getComponent().advertisementService();
        if (container == null || adUnit == null || controller != null || !advertisementService.shouldShowBanner(adUnit)) {
            return;
        }
        final AdConstants.BannerController banner = advertisementService.createBannerView(getContext());
        controller = banner;
        subscriptions.add(banner.getBannerState().subscribe(states::onNext));
        subscriptions.add(banner.loadBanner(adUnit, AdConstants.BannerSize.BANNER, true).subscribe(filled -> {
            if (filled && banner.getView() != null) {
                addView(banner.getView());
                setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.clear();
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }
}
