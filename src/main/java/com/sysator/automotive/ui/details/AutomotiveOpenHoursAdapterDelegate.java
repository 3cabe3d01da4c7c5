/*
 * Renders one opening-hours row for a RecyclerView list. When an entry's key is a weekday and its
 * value is a nested open/close entry, bindRow shows the localized day name from dayName and the
 * time range from formatHours. Any other entry is shown through its key's and value's toString.
 * The row's top margin then depends on whether the day text is empty. Day names and the 12- or
 * 24-hour clock both come from the locale provider passed in.
 */
package com.sysator.automotive.ui.details;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.locale.LicenseStateProvider;
import com.sysator.common.services.search2.OpeningHours;
import com.sysator.utils.HoursEntry;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AutomotiveOpenHoursAdapterDelegate extends AdapterDelegate<HoursEntry, AutomotiveOpenHoursAdapterDelegate.VH> {
	private final Context context;
	private final LicenseStateProvider settings;

	public AutomotiveOpenHoursAdapterDelegate(LicenseStateProvider settings, Context context) {
		super(HoursEntry.class, R.layout.automotive_opening_hours_row);
		this.settings = settings;
		this.context = context;
	}

	@Override
	protected VH createViewHolder(View itemView) {
		return new VH(itemView);
	}

	@Override
	public void bindRow(VH holder, HoursEntry item) {
		// Both checks must pass before the casts. An entry whose value is not itself an entry
		// falls through to the plain-text branch.
		if (item.key instanceof OpeningHours.Weekday && item.value instanceof HoursEntry) {
			final String day = dayName((OpeningHours.Weekday) item.key);
			holder.day.setText(day);
			String formattedHours = formatHours((HoursEntry) item.value);
			// formatHours returns null for a missing value, or for bounds that are not both
			// Integers, so such rows read as closed.
			holder.hour.setText(formattedHours == null ? context.getString(R.string.details_opening_hours_closed)
					: formattedHours);
		} else {
			holder.day.setText(item.key.toString());
			holder.hour.setText(item.value.toString());
		}

		// Rows that start a new day get extra top spacing
		if (!TextUtils.isEmpty(holder.day.getText())) {
			// Margins are set in both branches because RecyclerView reuses holders: without the
			// reset, a row bound earlier with a day label would keep its gap. The cast requires
			// the root view to be laid out directly by the RecyclerView.
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
			// 20 dp is scaled by the display density and rounded, so at density 2.0 the top margin
			// is 40 px.
			layoutParams.setMargins(0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
					context.getResources().getDisplayMetrics())), 0, 0);
			holder.root.setLayoutParams(layoutParams);
			holder.root.requestLayout();
		} else {
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.root.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			holder.root.setLayoutParams(layoutParams);
			holder.root.requestLayout();
		}
	}

	/**
	 * Bounds are minutes since midnight. Each one is added to a calendar set to the epoch, and the
	 * resulting instant is formatted, so only the time of day shows. For example, 540 and 1080
	 * give 09:00 - 18:00 on a 24-hour clock, or 09:00 AM - 06:00 PM in 12-hour form, with the
	 * AM/PM text following the locale. A value of 1440 wraps to 00:00.
	 */
	private String formatHours(HoursEntry hours) {
		if (hours == null)
			return null;
		// Equal bounds: both missing means closed, otherwise open all day
		if (hours.key == hours.value)
			return context.getString(hours.key == null ? R.string.details_opening_hours_closed
					: R.string.details_opening_hours_always_open);
		final Object openMinute = hours.key;
		final Object closeMinute = hours.value;
		if (openMinute instanceof Integer && closeMinute instanceof Integer) {
			SimpleDateFormat formatA = new SimpleDateFormat("hh:mm a", settings.getLocale());
			// Both formatters use UTC because the instants are built from epoch 0. Formatting in
			// the device zone would shift every time by that zone's offset.
			formatA.setTimeZone(TimeZone.getTimeZone("UTC"));
			SimpleDateFormat formatB = new SimpleDateFormat("HH:mm", settings.getLocale());
			formatB.setTimeZone(TimeZone.getTimeZone("UTC"));
			Calendar time1 = Calendar.getInstance();
			time1.setTimeInMillis(0);
			time1.add(Calendar.MINUTE, (int) openMinute);
			final Date open = new Date(time1.getTimeInMillis());
			time1.setTimeInMillis(0);
			time1.add(Calendar.MINUTE, (int) closeMinute);
			final Date close = new Date(time1.getTimeInMillis());

			// The provider's 24-hour setting for its own locale picks the formatter, and both
			// bounds use the same one.
			return settings.is24HourFormat(settings.getLocale())
					? formatB.format(open) + " - " + formatB.format(close)
					: formatA.format(open) + " - " + formatA.format(close);
		}
		return null;
	}

	private String dayName(OpeningHours.Weekday day) {
		// getWeekdays is indexed by the Calendar day constants, Sunday at 1 through Saturday at 7,
		// with index 0 unused. So Monday maps to 2 and Sunday to 1.
		final String[] days = DateFormatSymbols.getInstance(settings.getLocale()).getWeekdays();
		switch (day) {
			case MONDAY:
				return days[2];
			case TUESDAY:
				return days[3];
			case WEDNESDAY:
				return days[4];
			case THURSDAY:
				return days[5];
			case FRIDAY:
				return days[6];
			case SATURDAY:
				return days[7];
			case SUNDAY:
				return days[1];
		}
		// A day matched by no case yields an empty label, which also leaves the row without a top
		// margin.
		return "";
	}

	/**
	 * Holder whose three views are filled in by the generated view binding from the row layout.
	 */
	static class VH extends DelegateViewHolder {
		@BindView(R.id.root)
		LinearLayout root;
		@BindView(R.id.day)
		TextView day;
		@BindView(R.id.hour)
		TextView hour;

		VH(View itemView) {
			super(itemView);
		}
	}
}
