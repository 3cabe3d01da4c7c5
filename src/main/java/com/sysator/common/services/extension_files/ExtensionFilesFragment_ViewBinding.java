/*
 * Fills the fragment's six annotated view fields from the inflated layout and clears them again on
 * unbind. Each id here matches the one in the field's @BindView annotation.
 */
package com.sysator.common.services.extension_files;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.OldEmptyStateView;
import com.sysator.ui.common.views.RoundedProgressView;

public class ExtensionFilesFragment_ViewBinding implements Unbinder {
	private ExtensionFilesFragment target;

	/**
	 * Each field is assigned from c_2.b, given the source view, the field's id, a description
	 * naming the field and the expected view class.
	 */
	public ExtensionFilesFragment_ViewBinding(ExtensionFilesFragment target, View source) {
		this.target = target;

		target.progressBar = c_2.b(source, R.id.expansion_files_progress_bar, "field 'progressBar'", RoundedProgressView.class);
		target.stateView = c_2.b(source, R.id.empty_state_view, "field 'stateView'", OldEmptyStateView.class);
		target.cancelButton = c_2.b(source, R.id.expansion_files_button2, "field 'cancelButton'", TextView.class);
		target.actionButton = c_2.b(source, R.id.expansion_files_button1, "field 'actionButton'", ViewGroup.class);
		target.actionButtonText = c_2.b(source, R.id.expansion_files_button1_text, "field 'actionButtonText'", TextView.class);
		target.retryButton = c_2.b(source, R.id.expansion_files_retry, "field 'retryButton'", ViewGroup.class);
	}

	@Override
	public void unbind() {
		ExtensionFilesFragment target = this.target;
		// A second unbind throws, because the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Target is cleared before the views so that a later call fails the check above, while the
		// local copy still reaches the fragment's fields.
		this.target = null;

		target.progressBar = null;
		target.stateView = null;
		target.cancelButton = null;
		target.actionButton = null;
		target.actionButtonText = null;
		target.retryButton = null;
	}
}
