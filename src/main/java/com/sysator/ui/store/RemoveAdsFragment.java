/*
 * Full-screen dialog that follows a purchase of the offer passed in the "fullOffer" argument and
 * then shows success or failure. succeeded has three states: null while in progress, then the
 * stored result. The title, subtitle and image getters pick their resources from it. closeDialog
 * decides how far to dismiss.
 */
package com.sysator.ui.store;

import android.os.Bundle;

import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.fragments.FullScreenDialogFragment;
import com.sysator.ui.common.fragments.Presenter;
import com.sysator.ui.common.fragments.PresenterFactory;
import com.sysator.utils.BundleBuilder;

public class RemoveAdsFragment extends FullScreenDialogFragment<RemoveAdsPresenter> implements RemoveAdsPresenter.RemoveAdsView {
    /**
     * Null until onPurchaseResult runs; getTitleRes and getSubtitleRes show progress texts while
     * it is null.
     */
    private Boolean succeeded = null;

    public static Bundle createArguments(CatalogOffer offer) {
        return new BundleBuilder.ArgumentsBuilder()
                .put("fullOffer", offer)
                .build();
    }

    /**
     * Adds "dimissToLevel" on top of the offer-only arguments; without it closeDialog reads the
     * default -1.
     */
    public static Bundle createArguments(CatalogOffer offer, int dimissToLevel) {
        return new BundleBuilder.ArgumentsBuilder(createArguments(offer))
                .put("dimissToLevel", dimissToLevel)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPresenterFactory(new PresenterFactory() {
            @Override
            protected Presenter createPresenter() {
                return createRemoveAdsPresenter();
            }

            protected RemoveAdsPresenter createRemoveAdsPresenter() {
                // Requires arguments built by createArguments, since the offer is read from them
                // when the presenter is created.
                return new RemoveAdsPresenter((CatalogOffer) RemoveAdsFragment.this.getArguments().getSerializable("fullOffer"));
            }
        });

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPurchaseResult(CatalogService.PurchaseResult purchaseResult) {
        // Stored before branching so the getters and closeDialog see the new result.
        succeeded = purchaseResult.isSuccess();
        // A cancelled purchase closes at once without revealing a result screen.
        if (purchaseResult.status == CatalogService.PurchaseStatus.CANCEL) {
            closeDialog();
        } else {
            revealResult();
        }
    }

    @Override
    protected int getResultImageRes() {
        // Only TRUE selects the success image, so a null (pending) state also yields the error
        // image.
        return succeeded == Boolean.TRUE ? R.drawable.ic_purchases_ads_correct : R.drawable.ic_purchases_ads_error;
    }

    @Override
    protected int getOkButtonImageRes() {
        return succeeded == Boolean.TRUE ? R.drawable.ic_full_screen_success_btn : R.drawable.ic_full_screen_error_btn;
    }

    @Override
    protected int getTitleRes() {
        return succeeded == null ? R.string.remove_ads_progress_title : (
                succeeded == Boolean.TRUE ? R.string.remove_ads_success_title : R.string.remove_ads_error_title
        );
    }

    @Override
    protected int getSubtitleRes() {
        return succeeded == null ? R.string.remove_ads_progress_msg : (
                succeeded == Boolean.TRUE ? R.string.remove_ads_success_msg : R.string.remove_ads_error_msg
        );
    }

    @OnClick
    void onOkClicked() {
        closeDialog();
    }

    @Override
    protected void closeDialog() {
        int dimissToLevel = getArguments().getInt("dimissToLevel", -1);

        // only on success dismiss up to the requested level
        if (succeeded == Boolean.TRUE && dimissToLevel > 0) {
            navigator.dismissToLevel(dimissToLevel);
        }else
            requestDismiss();
    }

    @Override
    protected MessageKey getScreenType() {
        return null;
    }
}
