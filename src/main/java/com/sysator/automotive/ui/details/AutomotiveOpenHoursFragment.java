/*
 * Full-screen list of a place's opening hours. The schedule and its data provider travel in the
 * fragment arguments, are read back in onCreate, and drive the view set up in onViewCreated. The
 * provider chooses the title icon and its tint. The schedule's source type chooses between its
 * text hours and its time slots, and both are rendered by the opening-hours row delegate with the
 * shared locale provider. The toolbar's main menu button dismisses the screen.
 */
package com.sysator.automotive.ui.details;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.settings.ProviderIcon;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.OpeningHours;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.places.ProviderIconsKt;

public class AutomotiveOpenHoursFragment extends BaseFragment {

	@BindView(R.id.toolbar)
	AutomotiveToolbar toolbar;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.title_icon)
	ImageView titleIcon;

	private OpeningHours placeSchedule;
	/** The locale and clock format the hours are shown in. */
	private final com.sysator.common.services.locale.LicenseStateProvider settings = com.sysator.app.Application.getComponent().localeProvider();
	private FavouriteSource scheduleProvider;

	/**
	 * Argument keys: createArguments writes under them and onCreate reads them back, so the two
	 * must stay in step.
	 */
	public final static String SELECTED_PLACE_SCHEDULE = "SELECTED_PLACE_SCHEDULE";
	public final static String SELECTED_PLACE_SCHEDULE_PROVIDER = "SELECTED_PLACE_SCHEDULE_PROVIDER";

	@Override
	protected TrackingEvents.MessageKey getMessageKey() {
		return TrackingEvents.MessageKey.DETAILS_OPENING_HOURS;
	}

	/** The car details' name for createArguments. */
	public static Bundle createArgs(OpeningHours placeSchedule, FavouriteSource scheduleProvider) {
		return createArguments(placeSchedule, scheduleProvider);
	}

	/**
	 * Both values are stored as Serializable. A null schedule is allowed and only leaves the list
	 * without an adapter.
	 */
	public static Bundle createArguments(OpeningHours placeSchedule, FavouriteSource scheduleProvider) {
		Bundle args = new Bundle();
		args.putSerializable(SELECTED_PLACE_SCHEDULE, placeSchedule);
		args.putSerializable(SELECTED_PLACE_SCHEDULE_PROVIDER, scheduleProvider);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null here, so the fragment has to be created with the bundle
		// from createArguments or createArgs.
		placeSchedule = (OpeningHours) getArguments().getSerializable(SELECTED_PLACE_SCHEDULE);
		scheduleProvider = (FavouriteSource) getArguments().getSerializable(SELECTED_PLACE_SCHEDULE_PROVIDER);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolbar.setMainMenuClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDismiss();
			}
		});
		ProviderIcon providerIcon = ProviderIconsKt.getProviderAiPlainIcons(scheduleProvider);
		titleIcon.setImageResource(providerIcon.iconRes);
		// A tint of 0 means none, and the icon keeps its own colours.
		if (providerIcon.tintColor != 0) {
			titleIcon.setColorFilter(ViewUtils.resolveColor(getContext(), providerIcon.tintColor), PorterDuff.Mode.SRC_IN);
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setHasFixedSize(true);
		// Without a schedule no adapter is set and the list stays empty.
		if (placeSchedule != null) {
			ListAdapter adapter;
			// A HUMAN source shows its text hours and every other source shows its time slots,
			// both through a fresh row delegate.
			if (OpeningHours.SourceType.HUMAN == placeSchedule.source) {
				adapter = new ListAdapter(placeSchedule.getTextHours(), new AutomotiveOpenHoursAdapterDelegate(settings, getContext()));
			} else {
				adapter = new ListAdapter(placeSchedule.getTimeSlots(), new AutomotiveOpenHoursAdapterDelegate(settings, getContext()));
			}
			recyclerView.setAdapter(adapter);
		}
		//animation
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.automotive_open_hours_fragment;
	}
}
