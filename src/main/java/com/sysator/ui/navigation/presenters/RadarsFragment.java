/*
 * Shows the radar warning widget, which a presenter drives through the RadarsView callbacks:
 * visibility, the icon for the radar type, and the speed and distance text. While the fragment is
 * resumed, visibility changes slide the container in or out horizontally; otherwise they apply at
 * once. A feature flag can keep the whole widget hidden whatever the presenter asks.
 */
package com.sysator.ui.navigation.presenters;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.signpost.events.radar.RadarEvent;
import com.sysator.common.services.signpost.events.radar.RadarEvent.RadarType;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.settings.FeatureFlags;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RadarsPresenter.class)
public class RadarsFragment extends PresenterFragment<RadarsPresenter> implements RadarsPresenter.RadarsView {

	private static final String TAG = RadarsFragment.class.getSimpleName();

	@BindView(R.id.radars_container)
	View radarsContainer;
	@BindView(R.id.radars_distance)
	TextView radarsDistanceText;
	@BindView(R.id.radars_velocity)
	TextView radarsVelocityText;
	@BindView(R.id.radars_image)
	ImageView radarsImage;

	@BindView(R.id.zone_radars_image_start)
	View zoneRadarsImageStart;
	@BindView(R.id.zone_radars_image_end)
	View zoneRadarsImageEnd;

	/**
	 * Rotates about the icon's centre from 360 to 0 degrees, so it turns counter-clockwise; the
	 * constructor makes it loop forever at a steady speed of one turn per 3000 ms.
	 */
	private final RotateAnimation spinAnimation= new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	public RadarsFragment() {
		super();

		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setDuration(3000);
	}

	@Override
	public void setRadarsVisible(final Boolean isVisible) {
		// isVisible is unboxed here, so it must not be null; animation happens only while the
		// fragment is resumed.
		applyVisibility(isVisible, isResumed());
	}

	private void applyVisibility(final boolean isVisible, final boolean animate) {
		// The bound views are null before binding and after unbind, so calls made then are
		// ignored.
		if (radarsContainer == null) return;

		final boolean isEnabled = FeatureFlags.getInstance().radarsEnabled().get();

		// With the flag off, the container stays GONE even if the presenter asks to show it.
		if (!isEnabled) {
			radarsContainer.setVisibility(View.GONE);
			return;
		}

		if (!animate) {
			radarsContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			return;
		}

		// Hiding a container that is already GONE is skipped, so it is not made visible just to
		// slide out.
		if (!isVisible && radarsContainer.getVisibility() == View.GONE) return;

		radarsContainer.setVisibility(View.VISIBLE);

		// slide in from / out to the side of the screen
		final float offScreenXTranslation =
				-DisplayUtils.dpToPx(ViewUtils.getRelativeBounds(radarsContainer, radarsContainer.getRootView()).right, getContext())*(isLeftToRight()? 1: -1);
		// The offset is the container's right edge relative to the root view, passed through
		// dpToPx and negated in left-to-right layouts so the widget parks off the left edge. In
		// right-to-left layouts it is positive. When showing, the slide starts from that offset;
		// when hiding, it starts in place.
		radarsContainer.setTranslationX(isVisible ? offScreenXTranslation : 0);

		radarsContainer.animate()
				.translationX(isVisible ? 0 : offScreenXTranslation)
				.setInterpolator(AnimationUtils.defaultInterpolator())
				.setListener(new AnimationUtils.AnimationEndListener() {
					@Override
					protected void onAnimationEnded(boolean completed) {
						// Only a completed slide reruns the non-animated path, which sets the
						// final visibility; a cancelled slide leaves the container as it is.
						if (completed) applyVisibility(isVisible, false);
					}
				});
	}

	@Override
	public void setDisplayMode(final RadarEvent.RadarType radarMode) {
		// FIXED, ZONE_START and ZONE_END each show exactly one icon; any other value, or null,
		// hides all three.
		radarsImage.setVisibility(RadarType.FIXED == radarMode ? View.VISIBLE : View.GONE);
		zoneRadarsImageStart.setVisibility(RadarType.ZONE_START == radarMode ? View.VISIBLE : View.GONE);
		zoneRadarsImageEnd.setVisibility(RadarType.ZONE_END == radarMode ? View.VISIBLE : View.GONE);

		// Only fixed radars spin, and only outside low performance mode; in every other case the
		// animation is cleared and detached so it does not keep running.
		if (!Application.getInstance().isLowPerformanceMode() && RadarType.FIXED == radarMode) {
			radarsImage.startAnimation(spinAnimation);
		} else {
			radarsImage.clearAnimation();
			radarsImage.setAnimation(null);
		}
	}

	@Override
	public void setVelocity(final String velocity) {
		radarsVelocityText.setText(velocity);
	}

	@Override
	public void setDistance(final String distance) {
		radarsDistanceText.setText(distance);
		// A null or empty distance hides the distance text.
		radarsDistanceText.setVisibility(TextUtils.isEmpty(distance) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.radars_widget;
	}

}
