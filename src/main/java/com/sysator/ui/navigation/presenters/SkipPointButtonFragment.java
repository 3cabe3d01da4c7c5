/*
 * Shows one button that stops navigation when the presenter passes no owner place, and skips the
 * waypoint when it does. updateButton sets the icon, label and click action, then
 * VisibilityAnimator moves a shown fraction toward shown or hidden and reports each step to
 * applyShownPercentage. The fraction is kept in buttonShownPercentage, so a new animation starts
 * from the current point and the value is saved with state. The floating layout slides the button
 * in from the side; the top layout slides it down.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.VisibilityAnimator;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.places.PlaceDisplayKt;

@nucleus.factory.RequiresPresenter(SkipPointPresenter.class)
public class SkipPointButtonFragment extends PresenterFragment<SkipPointPresenter> implements SkipPointPresenter.SkipPointView {
	@BindView(R.id.stop_navigation_container) ViewGroup buttonContainer;
	@BindView(R.id.skip_point_image) ImageView buttonImage;
	@BindView(R.id.skip_point_text) TextView buttonText;

	/**
	 * Used as the interpolation fraction: 0 means hidden and off screen, 1 means fully in place.
	 */
	@State
	float buttonShownPercentage = 0f;

	public interface SkipPointListener {
		void onStopNavigationRequested();
		void onSkipWaypointRequested();
	}

	private SkipPointListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A parent that is not a SkipPointListener throws ClassCastException here.
		listener = (SkipPointListener)getParentFragment();
	}

	@Override
	public int getLayoutId() {
		// applyShownPercentage branches on the same check, so the chosen layout and the slide
		// direction always agree.
		return isFloatingLayout()? R.layout.skip_point_button_float_fragment: R.layout.skip_point_button_top_fragment;
	}

	@Override
	public void updateButton(final boolean isVisible, final SearchResult ownerPlace, final SearchResult place) {
		// Content changes only when showing with a non-null place, so a hiding button keeps its
		// old label and action while it slides out.
		if (isVisible && place != null) {
			buttonImage.setImageResource(ownerPlace == null ? R.drawable.ic_stop_navigation : R.drawable.ic_skip_waypoint);
			// Labels: with no owner, the stop text; with an owner and a named place that is not
			// COORDINATE, the skip-to text with the place name; otherwise the generic skip text.
			// For example, an owner plus a place with an empty name gives the generic skip text.
			buttonText.setText(ownerPlace == null
					? getString(R.string.stop_navigation_btn) : !TextUtils.isEmpty(place.getName()) && place.getType() != PlaceType.COORDINATE
					? getString(R.string.navigation_skip_waypoint_to_btn, PlaceDisplayKt.getPlaceName(place))
					: getString(R.string.navigation_skip_waypoint_btn));

			// The lambda captures this call's ownerPlace, so a click follows the most recent
			// visible update.
			buttonContainer.setOnClickListener(v -> onButtonClicked(ownerPlace, v));
		}

		animateButton(isVisible);
	}

	private void onButtonClicked(SearchResult ownerPlace, View view) {
		if (ownerPlace == null) {
			listener.onStopNavigationRequested();
		} else {
			listener.onSkipWaypointRequested();
		}
	}

	private void animateButton(final boolean isVisible) {
		VisibilityAnimator.animate(isVisible, buttonShownPercentage, this, shownPercentage -> applyShownPercentage(shownPercentage));
	}

	private void applyShownPercentage(final float shownPercentage) {
		buttonShownPercentage = shownPercentage;

		// Only exactly 0 makes the container GONE; any positive fraction shows it.
		buttonContainer.setVisibility(shownPercentage <= 0f ? View.GONE : View.VISIBLE);

		if (isFloatingLayout()) {
			// floating button slides in horizontally from the side of the screen
			final float offScreenXTranslation =
					-DisplayUtils.dpToPx(ViewUtils.getRelativeBounds(buttonContainer, buttonContainer.getRootView()).right, getContext())*(isLeftToRight()? 1: -1);
			// At fraction 0 the button sits at the off-screen offset, at 1 it is at 0; the offset
			// is worked out as in RadarsFragment, from the right edge and layout direction.
			buttonContainer.setTranslationX(AnimationUtils.lerp(offScreenXTranslation, 0, shownPercentage));
		} else {
			// top button slides down from above its own height
			buttonContainer.setTranslationY(AnimationUtils.lerpInt(-buttonContainer.getHeight(), 0, shownPercentage));
			ViewUtils.applyVerticalOffset(buttonContainer, AnimationUtils.lerpInt(-buttonContainer.getHeight(), 0, shownPercentage));
		}
	}
}
