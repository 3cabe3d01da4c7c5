package com.sysator.ui.store;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.MessageKey;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.ui.common.blur.BlurFragment;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.BaseFragment2;
import com.sysator.ui.common.views.NSpinner;

@f.a.d_2(a = RestorePresenter.class)
public class RestoreFragment extends BaseFragment2<RestorePresenter> implements BaseFragment.DismissListener, RestorePresenter.RestoreView {
    @BindView ImageView resultImage;
    @BindView TextView titleText;
    @BindView TextView subtitleText;
    @BindView NSpinner progressBar;
    @BindView ImageView cancelButton;

    @Override
    protected MessageKey getAnalyticsScreen() {
        return MessageKey.DOWNLOADS_RESTORE_PURCHASES;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added only on first creation. After recreation the child fragment manager restores the
        // blur, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            final BlurFragment blurFragment = new BlurFragment();
            final Bundle blurArguments = BlurFragment.createArguments(R.attr.fullscreen_overlay_bg_color);
            blurFragment.setArguments(blurArguments);
            getChildFragmentManager()
                    .beginTransaction()
                    .a(R.id.blur_place_holder, blurFragment)
                    .c();
        }
    }

    @Override
    public void onRestoreResult(CatalogService.PurchaseResult purchaseResult) {
        // The result image is made visible only in portrait; in landscape it keeps whatever
        // visibility the layout gave it.
        boolean isLandscape =  getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            resultImage.setVisibility(View.VISIBLE);
        }

        if(purchaseResult.isSuccess()){
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_purchases_correct));
            titleText.setText(getString(R.string.restore_purchases_success_title));
            subtitleText.setText(getString(R.string.restore_purchases_success_msg));
            // Only success swaps the button image; on failure the button keeps its existing
            // drawable.
            cancelButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_full_screen_success_btn));
        } else {
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_purchases_error));
            titleText.setText(getString(R.string.restore_purchases_error_title));
            subtitleText.setText(getString(R.string.restore_purchases_error_msg));
        }

        // The spinner is hidden for both outcomes.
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
