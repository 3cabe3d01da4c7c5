/*
 * Connects SendFeedbackFragment to its layout. It assigns the two text fields and the toolbar, and
 * attaches a debounced listener on the email container that calls onEmailClick. unbind clears
 * these once and throws on a second call.
 */
package com.sysator.ui.support;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class SendFeedbackFragment_ViewBinding implements Unbinder {
	private SendFeedbackFragment target;

	private View emailContainerView;

	public SendFeedbackFragment_ViewBinding(final SendFeedbackFragment target, View source) {
		this.target = target;

		target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", EditText.class);
		target.emailBody = Utils.findRequiredViewAsType(source, R.id.email_body, "field 'emailBody'", EditText.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

		View view;
		// The container has no field on the fragment; only its click handler is bound, which
		// focuses the email field.
		view = Utils.findRequiredView(source, R.id.email_container, "method 'onEmailClick'");
		emailContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) { target.onEmailClick(); }
		});
	}

	@Override
	public void unbind() {
		SendFeedbackFragment target = this.target;
		// A second unbind throws, because target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.emailAddress = null;
		target.emailBody = null;
		target.toolbar = null;

		emailContainerView.setOnClickListener(null);
		emailContainerView = null;
	}
}
