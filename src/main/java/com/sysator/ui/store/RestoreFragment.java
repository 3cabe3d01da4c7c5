/*
 * Screen shown while purchases are being restored, with the presenter class named via
 * @RequiresPresenter. On first creation it places a blurred overlay child fragment behind the
 * content. The presenter later calls onRestoreResult, which swaps the spinner for a success or
 * error image and texts. The cancel button requests dismissal.
 */
package com.sysator.ui.store;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents.MessageKey;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.ui.common.blur.BlurFragment;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.views.NSpinner;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RestorePresenter.class)
public class RestoreFragment extends PresenterFragment<RestorePresenter> implements BaseFragment.DismissListener, RestorePresenter.RestoreView {
    @BindView(R.id.result_image) ImageView resultImage;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.subtitle_text) TextView subtitleText;
    @BindView(R.id.progress_bar) NSpinner progressBar;
    @BindView(R.id.cancel_button) ImageView cancelButton;

    @Override
    protected MessageKey getScreenType() {
        return MessageKey.DOWNLOADS_RESTORE_PURCHASES;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after re-creation the fragment manager restores the existing
        // blur child, so adding again would duplicate it.
        if (savedInstanceState == null) {
            final BlurFragment blurFragment = new BlurFragment();
            final Bundle blurArguments = BlurFragment.createArguments(R.attr.fullscreen_overlay_bg_color);
            blurFragment.setArguments(blurArguments);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.blur_place_holder, blurFragment)
                    .commit();
        }
    }

    @Override
    public void onRestoreResult(CatalogService.PurchaseResult purchaseResult) {
        // In landscape the result image's visibility is left unchanged, so it stays as the layout
        // set it.
        boolean isLandscape =  getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            resultImage.setVisibility(View.VISIBLE);
        }

        if(purchaseResult.isSuccess()){
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_purchases_correct));
            titleText.setText(getString(R.string.restore_purchases_success_title));
            subtitleText.setText(getString(R.string.restore_purchases_success_msg));
            // Only success changes the cancel button's image; on failure it keeps its current
            // image.
            cancelButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_full_screen_success_btn));
        } else {
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_purchases_error));
            titleText.setText(getString(R.string.restore_purchases_error_title));
            subtitleText.setText(getString(R.string.restore_purchases_error_msg));
        }

        // The spinner is hidden in both outcomes.
        progressBar.setVisibility(View.GONE);
    }

    @OnClick void onCancelClicked() {
        requestDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.store_restore_fragment;
    }
}
