/*
 * Connects RateMyAppDialogFragment to its layout. The constructor looks up each required view,
 * stores it in the fragment's fields, and attaches debounced click listeners that call the
 * fragment's handlers. The mapping is: positive row to rateApp, negative row to sendFeedback,
 * maybe-later row to setMaybeLater, and dialog root to onDialogRootClick. unbind reverses every
 * step and may run only once.
 */
package com.sysator.ui.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class RateMyAppDialogFragment_ViewBinding implements Unbinder {
	private RateMyAppDialogFragment target;

	/**
	 * The clickable views are kept here so unbind can detach their listeners later.
	 */
	private View rateAppPositiveView;
	private View rateAppNegativeView;
	private View rateAppMaybeLaterView;
	private View dialogRootView;

	public RateMyAppDialogFragment_ViewBinding(final RateMyAppDialogFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws an IllegalStateException that names the field and method if the
		// layout lacks this id.
		view = Utils.findRequiredView(source, R.id.rate_app_positive, "field 'rateAppPositive' and method 'rateApp'");
		target.rateAppPositive = Utils.castView(view, R.id.rate_app_positive, "field 'rateAppPositive'", ViewGroup.class);
		rateAppPositiveView = view;
		// A debouncing listener ignores clicks that arrive before the previous one has been
		// handled, so a double tap cannot start rateApp twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) { target.rateApp(); }
		});
		view = Utils.findRequiredView(source, R.id.rate_app_negative, "field 'rateAppNegative' and method 'sendFeedback'");
		target.rateAppNegative = Utils.castView(view, R.id.rate_app_negative, "field 'rateAppNegative'", ViewGroup.class);
		rateAppNegativeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) { target.sendFeedback(); }
		});
		view = Utils.findRequiredView(source, R.id.rate_app_maybe_later, "field 'rateAppMaybeLater' and method 'setMaybeLater'");
		target.rateAppMaybeLater = Utils.castView(view, R.id.rate_app_maybe_later, "field 'rateAppMaybeLater'", ViewGroup.class);
		rateAppMaybeLaterView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) { target.setMaybeLater(); }
		});
		// The image is only assigned to its field; it gets no click listener.
		target.image = Utils.findRequiredViewAsType(source, com.mobfox.sdk.R.id.image, "field 'image'", ImageView.class);
		// The dialog root has no field on the fragment; it is looked up only to attach the
		// background-tap handler.
		view = Utils.findRequiredView(source, R.id.dialog_root, "method 'onDialogRootClick'");
		dialogRootView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) { target.onDialogRootClick(); }
		});
	}

	@Override
	public void unbind() {
		RateMyAppDialogFragment target = this.target;
		// A second unbind throws, because target was cleared by the first one.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fragment's fields and the listeners stops either side from holding views
		// after the layout is released.
		target.rateAppPositive = null;
		target.rateAppNegative = null;
		target.rateAppMaybeLater = null;
		target.image = null;

		rateAppPositiveView.setOnClickListener(null);
		rateAppPositiveView = null;
		rateAppNegativeView.setOnClickListener(null);
		rateAppNegativeView = null;
		rateAppMaybeLaterView.setOnClickListener(null);
		rateAppMaybeLaterView = null;
		dialogRootView.setOnClickListener(null);
		dialogRootView = null;
	}
}
