/*
 * Shows a message dialog whose title, message, button labels, result key and analytics screen all
 * come from the fragment arguments. createArguments writes these under fixed keys, and onCreate
 * and onCreateView read them back. A null button label falls back to a default string, while an
 * empty one hides that button. Confirming stores a true flag under the result key, if one was
 * given, and then dismisses the dialog.
 */
package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.utils.BundleBuilder;

public class NDialogMessage extends NDialogFragment implements BaseFragment.DismissListener {

	/**
	 * Read from the "screen" argument in onCreate and may be null; getScreenType reports it as is.
	 */
	private TrackingEvents.MessageKey screen;
	@BindView(R.id.message)
	TextView messageView;

	public static Bundle createArguments(String title, String message, String okBtn, String cancelBtn, String retCode) {
		// Leaves the screen argument null.
		return createArguments(title, message, okBtn, cancelBtn, retCode, null);
	}

	public static Bundle createArguments(String title, String message, String okBtn, String cancelBtn, String retCode, TrackingEvents.MessageKey screen) {
		// Every value is stored, null included, under the keys that onCreate and onCreateView read
		// back.
		return new BundleBuilder.ArgumentsBuilder()
				.put("title", title)
				.put("msg", message)
				.put("ok", okBtn)
				.put("cancel", cancelBtn)
				.put("ret_code", retCode)
				.put("screen", screen)
				.build();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.dialog_message;
	}

	@Override
	protected TrackingEvents.MessageKey getScreenType() {
		return screen;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, so the dialog must always be created with arguments.
		screen = (TrackingEvents.MessageKey) getArguments().getSerializable("screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The parent inflates and binds the views first; the setters below depend on the bound
		// fields.
		super.onCreateView(inflater, container, savedInstanceState);

		String title = getArguments().getString("title");
		String message = getArguments().getString("msg");
		// Only null falls back to a default label. A BootErrorDialog, for example, passes null for
		// ok and "" for cancel, so it gets the default OK label and a hidden cancel button.
		final String okBtn = getArguments().getString("ok") != null ? getArguments().getString("ok") : getString(R.string.ok_btn).toUpperCase();
		final String cancelBtn = getArguments().getString("cancel") != null ? getArguments().getString("cancel") : getString(R.string.cancel_btn_uppercase);

		setTitle(title);
		setCancelText(cancelBtn);
		setConfirmText(okBtn);
		setMessage(message);

		return rootView;
	}

	@Override
	@OnClick(R.id.confirm_button)
	public void onConfirm() {
		// With a retCode of "exit", for example, the result bundle holds true under "exit"; with
		// null, no result is set.
		final String ret_code = getArguments().getString("ret_code");
		if (ret_code != null) {
			setResult(new BundleBuilder.ArgumentsBuilder()
					.put(ret_code, true)
					.build());
		}
		dismissDialog();
	}

	protected void setMessage(CharSequence message) {
		this.messageView.setText(message);
	}

	protected void setMessageRes(@StringRes int messageRes) {
		// The id is resolved as a string resource, so it must name an existing string.
		this.messageView.setText(messageRes);
	}
}
