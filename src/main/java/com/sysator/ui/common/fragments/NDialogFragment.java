/*
 * Provides the base dialog: a shared frame layout holding an image, a title, a cancel button and a
 * confirm button, into which each subclass inflates its own content layout. onCreate can add a
 * blur child fragment, onCreateView builds the view tree and binds the fields, and the setters
 * then fill or hide each part. A tap on the root or on cancel dismisses the dialog through
 * requestDismiss. Confirm does nothing unless a subclass overrides it. Subclasses choose the
 * content through getContentLayoutId and turn on the blur by overriding shouldShowBlur and
 * getBlurSourceId.
 */
package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.blur.BlurFragment;
import com.sysator.utils.DisplayUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public abstract class NDialogFragment extends BaseFragment implements BaseFragment.DismissListener {

	@BindView(R.id.image)
	ImageView image;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.cancel_button)
	TextView cancelButton;
	@BindView(R.id.confirm_button)
	TextView confirmButton;

	/**
	 * The inflated frame, stored so that subclasses can return it from their own onCreateView
	 * after calling this one.
	 */
	protected View rootView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The blur child is added only when no state was saved, because on recreation the child
		// fragment manager restores the child itself and adding it again would stack a second
		// copy.
		if (shouldShowBlur() && savedInstanceState == null) {
			final android.support.v4.app.FragmentTransaction transaction = super.getChildFragmentManager().beginTransaction();
			final BaseFragment blurFragment = new BlurFragment();
			blurFragment.setArguments(BlurFragment.createArguments(getBlurSourceId()));
			transaction.add(R.id.blur_place_holder, blurFragment);
			transaction.commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The frame is inflated without attaching it to container; the caller attaches the
		// returned view.
		rootView = inflater.inflate(R.layout.dialog_fragment, container, false);
		ViewGroup container2 = (ViewGroup) rootView.findViewById(R.id.container);
		// Passing container2 as the parent attaches the subclass content inside the frame's
		// container view.
		LayoutInflater.from(getContext()).inflate(getContentLayoutId(), container2);
		// Binding must come after both inflations, because ids such as the message text live in
		// the content layout and a required lookup would fail before it exists.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	protected abstract int getContentLayoutId();

	protected void setImage(@DrawableRes int resId) {
		// The corner radius is 2 dp converted to pixels for this screen, applied with no margin to
		// the top corners only.
		RoundedCornersTransformation transform = new RoundedCornersTransformation(DisplayUtils.dpToPx(2, getContext()),
				0,
				RoundedCornersTransformation.CornerType.TOP);

		final com.bumptech.glide.load.resource.bitmap.CenterCrop transition = new com.bumptech.glide.load.resource.bitmap.CenterCrop();
		// A resource id of 0, or a compact layout, hides the image instead of loading it.
		if (resId != 0 && !isCompactLayout()) {
			image.setVisibility(View.VISIBLE);
			// Integer.valueOf selects Glide's resource-id load; the image is center-cropped first
			// and then given rounded corners, in the order the transformations are listed.
			imageLoader.loaderFor(getContext()).asBitmap().load(Integer.valueOf(resId))
					.transforms(transition, transform)
					.into(image);
		} else {
			image.setVisibility(View.GONE);
		}
	}

	protected void setTitleRes(@StringRes int titleRes) {
		// An id of 0 maps to null, which setTitle treats as empty and hides.
		if (titleRes != 0) {
			setTitle(getString(titleRes));
		} else {
			setTitle(null);
		}
	}

	protected void setTitle(CharSequence title) {
		// Null or empty text hides the view; non-empty text only sets the text and leaves the
		// visibility as it was.
		if (TextUtils.isEmpty(title)) {
			this.title.setVisibility(View.GONE);
		} else {
			this.title.setText(title);
		}
	}

	protected void setCancelTextRes(@StringRes int textRes) {
		// Same 0-to-null rule as the title: an id of 0 hides the cancel button.
		if (textRes != 0) {
			setCancelText(getString(textRes));
		} else {
			setCancelText(null);
		}
	}

	protected void setCancelText(CharSequence cancelText) {
		// The rule is "empty hides", so passing "" removes the cancel button.
		if (TextUtils.isEmpty(cancelText)) {
			this.cancelButton.setVisibility(View.GONE);
		} else {
			this.cancelButton.setText(cancelText);
		}
	}

	protected void setConfirmTextRes(@StringRes int textRes) {
		// An id of 0 hides the confirm button.
		if (textRes != 0) {
			setConfirmText(getString(textRes));
		} else {
			setConfirmText(null);
		}
	}

	protected void setConfirmText(CharSequence confirmText) {
		if (TextUtils.isEmpty(confirmText)) {
			this.confirmButton.setVisibility(View.GONE);
		} else {
			this.confirmButton.setText(confirmText);
		}
	}

	/**
	 * A tap on the dialog root dismisses it, in the same way as cancel.
	 */
	@OnClick(R.id.dialog_root)
	protected void onDialogRootClick() {
		dismissDialog();
	}

	@OnClick(R.id.cancel_button)
	protected void onCancel() {
		dismissDialog();
	}

	/**
	 * Does nothing by default, so confirm neither dismisses nor returns a result unless a subclass
	 * overrides it.
	 */
	@OnClick(R.id.confirm_button)
	protected void onConfirm() {
	}

	protected void dismissDialog() {
		requestDismiss();
	}

	/**
	 * Blur stays off unless a subclass returns true here.
	 */
	protected boolean shouldShowBlur() {
		return false;
	}

	/**
	 * The view id handed to BlurFragment.createArguments; it is read only when shouldShowBlur
	 * returns true.
	 */
	protected int getBlurSourceId() {
		return 0;
	}

}
