/*
 * Binds the splash logo and spinner from the inflated view into the fragment's fields, and clears
 * them on unbind. findRequiredView throws if either id is missing. Because target is nulled, a
 * second unbind throws IllegalStateException.
 */
package com.sysator.ui.startup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class SplashFragment_ViewBinding implements Unbinder
{
	private SplashFragment target;

	public SplashFragment_ViewBinding(SplashFragment target, View source)
	{
		this.target = target;

		target.logo = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
		target.spinner = Utils.findRequiredView(source, R.id.spinner, "field 'spinner'");
	}

	@Override
	public void unbind()
	{
		SplashFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.logo = null;
		target.spinner = null;
	}
}
