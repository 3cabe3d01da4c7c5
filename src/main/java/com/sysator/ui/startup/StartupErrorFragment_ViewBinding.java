/*
 * Binds the retry and retrying views into the fragment, and wires the retry view's clicks to
 * onRetryClicked. retryClickTarget keeps the retry view so unbind can still detach the listener
 * after the fragment's fields are nulled. Because target is nulled, a second unbind throws
 * IllegalStateException.
 */
package com.sysator.ui.startup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class StartupErrorFragment_ViewBinding implements Unbinder
{
	private StartupErrorFragment target;

	private View retryClickTarget;

	public StartupErrorFragment_ViewBinding(final StartupErrorFragment target, final View source)
	{
		this.target = target;

		View retryView = Utils.findRequiredView(source, R.id.retry, "field 'retryView' and method 'onRetryClicked'");
		target.retryView = retryView;
		retryClickTarget = retryView;
		// DebouncingOnClickListener suppresses rapid repeated clicks before they reach
		// onRetryClicked.
		retryView.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(final View view)
			{
				target.onRetryClicked();
			}
		});
		target.retryingView = Utils.findRequiredView(source, R.id.retrying, "field 'retryingView'");
	}

	@Override
	public void unbind()
	{
		final StartupErrorFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.retryView = null;
		target.retryingView = null;

		// Detaching the listener stops the anonymous class from keeping a reference to the
		// fragment after unbind.
		retryClickTarget.setOnClickListener(null);
		retryClickTarget = null;
	}
}
