/*
 * Shows the speed limit sign, which the presenter drives through SpeedLimitView. A SpeedLimitMode
 * from the arguments picks the text size and colour when the view is created. Visibility is either
 * set directly or faded together with a short vertical slide. Arguments must be built with
 * createArguments for a mode to apply; with no arguments the mode stays NORMAL.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.PresenterFragment;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SpeedLimitPresenter.class)
public class SpeedLimitFragment extends PresenterFragment<SpeedLimitPresenter> implements SpeedLimitPresenter.SpeedLimitView {
	@BindView(R.id.speed_limit)
	View speedLimitContainer;
	@BindView(R.id.speed_limit_text)
	TextView speedLimitText;

	private SpeedLimitMode mode = SpeedLimitMode.NORMAL;

	public static Bundle createArguments(final SpeedLimitMode mode) {
		return new BundleBuilder.ArgumentsBuilder()
				.put(ARG_MODE, mode)
				.build();
	}

	private static final String ARG_MODE = "argMode";

	public enum SpeedLimitMode {
		MINIMIZED, NORMAL, AUTOMOTIVE
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			// If the bundle lacks the key, mode becomes null; onViewCreated then behaves as for
			// NORMAL, since neither branch matches.
			mode = (SpeedLimitMode)getArguments().getSerializable(ARG_MODE);
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// NORMAL keeps the text size and colour from the layout.
		if (SpeedLimitMode.MINIMIZED == mode) {
			speedLimitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		} else if (SpeedLimitMode.AUTOMOTIVE == mode) {
			speedLimitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
			speedLimitText.setTextColor(ViewUtils.resolveColor(getContext(), R.attr.automotive_map_speed_limit_text_color));
		}
	}

	@Override
	public void setContainerVisible(final boolean isVisible) {
		if (isVisible) {
			speedLimitContainer.setVisibility(View.VISIBLE);
		} else {
			// Alpha is reset to 0 when hiding, so a later animateContainer(true) fades in from
			// transparent.
			speedLimitContainer.setAlpha(0f);
			speedLimitContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void setSpeedLimitText(final String text) {
		speedLimitText.setText(text);
	}

	@Override
	public void animateContainer(final boolean isVisible) {
		if (speedLimitContainer == null) return;

		// already at the target alpha: set it directly without animating
		boolean alphaDisplayed = (isVisible && 1f == speedLimitContainer.getAlpha())
				|| (!isVisible && 0f == speedLimitContainer.getAlpha());
		if (alphaDisplayed) {
			speedLimitContainer.setAlpha(isVisible? 1f: 0f);
		} else {
			speedLimitContainer.animate().alpha(isVisible? 1f: 0f).start();

			// With 10 dp: showing starts 10 dp lower and rises to 0, while hiding starts at 0 and
			// moves down 10 dp.
			float translationOffY = DisplayUtils.dpToPx(10f, getContext());
			speedLimitContainer.setTranslationY(isVisible ? translationOffY : 0f);

			// View.animate() returns the view's single animator, so this translation runs together
			// with the alpha fade started above.
			speedLimitContainer.animate()
					.translationY(isVisible ? 0f : translationOffY)
					.setInterpolator(AnimationUtils.defaultInterpolator());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.speed_limit_widget;
	}

}
