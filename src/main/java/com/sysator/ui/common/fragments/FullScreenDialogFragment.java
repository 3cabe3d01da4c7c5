/*
 * Runs a full-screen screen that waits first and then shows a result. While resultShown is false,
 * a spinner shows and the content fades in. Once a subclass calls revealResult, the spinner gives
 * way to a result image and an OK button. Subclasses supply the result image, the button image,
 * the title and the subtitle through the abstract getters, and refreshViews reads all four again
 * on every call. The OK click and Back both close the screen through requestDismiss, but Back does
 * so only after the result has been revealed.
 */
package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;

public abstract class FullScreenDialogFragment<P extends BasePresenter>
        extends PresenterFragment<P>
        implements BaseFragment.DismissListener {

	@BindView(R.id.fade_in_content)
    View fadeInContent;
	@BindView(R.id.result_image)
    ImageView resultImage;
	@BindView(R.id.title_text)
    TextView titleText;
	@BindView(R.id.subtitle_text)
    TextView subtitleText;
	@BindView(R.id.spinner)
    View spinner;
	@BindView(R.id.ok_button_container)
    View okButtonContainer;
	@BindView(R.id.ok_button)
    ImageView okButtonImage;

	/**
	 * Switches between the waiting state and the result state; only revealResult sets it, and
	 * nothing here sets it back to false.
	 */
	private boolean resultShown = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		// The fade runs only when the view is new and no result is shown yet; the content starts
		// transparent and reaches full alpha after 350 + 600 = 950 ms.
		if (savedInstanceState == null && !resultShown) {
			fadeInContent.setAlpha(0);
			fadeInContent.animate()
					.setStartDelay(350)
					.setDuration(600)
					.alpha(1);
		}
		// Runs on every view creation, so a new view shows whatever state resultShown currently
		// holds.
		refreshViews();
	}

	protected void revealResult() {
		resultShown = true;
		// Cancelling the fade first keeps a running animation from leaving the revealed result
		// partly transparent after alpha is forced to 1.
		fadeInContent.animate().cancel();
		fadeInContent.setAlpha(1);
		refreshViews();
	}

	protected void refreshViews() {
		// The four getters are called each time, so a subclass can return other resources and call
		// refreshViews again; getContext must be non-null here.
		okButtonImage.setImageDrawable(ContextCompat.getDrawable(getContext(), getOkButtonImageRes()));
		resultImage.setImageDrawable(ContextCompat.getDrawable(getContext(), getResultImageRes()));
		titleText.setText(getTitleRes());
		subtitleText.setText(getSubtitleRes());
        // On a compact layout the result image stays hidden even after the reveal, while the OK
        // button still appears.
        resultImage.setVisibility(resultShown && !isCompactLayout() ? View.VISIBLE : View.GONE);
        okButtonContainer.setVisibility(resultShown ? View.VISIBLE : View.GONE);
		spinner.setVisibility(resultShown ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.full_screen_dialog_fragment;
    }

	@OnClick(R.id.ok_button_container)
	void onOkClicked() {
		closeDialog();
	}

	@Override
	public boolean onBackPressed() {
		// Before the reveal, Back leaves the screen open; the method returns false in both cases.
		if (resultShown) {
			closeDialog();
		}
		return false;
	}

	protected void closeDialog() {
		requestDismiss();
	}

    @DrawableRes
    protected abstract int getResultImageRes();

    @DrawableRes
    protected abstract int getOkButtonImageRes();

    @StringRes
    protected abstract int getTitleRes();

    @StringRes
    protected abstract int getSubtitleRes();
}
