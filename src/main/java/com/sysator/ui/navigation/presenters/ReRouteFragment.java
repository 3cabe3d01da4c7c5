/*
 * Shows or hides the reroute banner when the presenter says so, and passes the cancel button on to
 * the parent fragment, which must implement ReRouteListener. The last requested visibility is kept
 * in a @State field so it is saved with the fragment's state.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.PresenterFragment;

@nucleus.factory.RequiresPresenter(ReRoutePresenter.class)
public class ReRouteFragment extends PresenterFragment<ReRoutePresenter> implements ReRoutePresenter.ReRouteView {
	@BindView(R.id.reroute_container) View reRouteContainer;

	@State
	boolean isVisible = false;

	public interface ReRouteListener {
		void onCancelRequested();
	}

	ReRouteListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The parent is cast once, at creation; a parent that is not a ReRouteListener throws
		// ClassCastException here.
		listener = (ReRouteListener)getParentFragment();
	}

	@OnClick
	void onCancelClicked() {
		listener.onCancelRequested();
	}

	@Override
	public void setVisible(boolean visible) {
		// Stored before the view changes, so saved state always matches the latest request.
		isVisible = visible;
		reRouteContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.reroute_fragment;
	}

}
