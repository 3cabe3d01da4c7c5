/*
 * Renders one opening-hours row per HoursEntry in a RecyclerView list. The adapter base creates
 * holders through createViewHolder and fills them through onBindViewHolder. Binding turns an entry
 * whose key is a Weekday and whose value is another HoursEntry into a localized day name and a
 * time range. Any other entry is shown through toString of its key and value. The locale and the
 * 12- or 24-hour choice come from the LicenseStateProvider.
 */
package com.sysator.ui.details;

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

public class OpeningHoursAdapterDelegate extends AdapterDelegate {
    /**
     * Supplies the locale for weekday names and time formats, and decides whether times print in
     * 12- or 24-hour form.
     */
    private final LicenseStateProvider timeSettings;
    private final Context context;

    static class VH extends AdapterDelegate.DelegateViewHolder {

        @BindView(R.id.root)
        LinearLayout root;

        @BindView(R.id.hour)
        TextView hour;
        @BindView(R.id.day)
        TextView day;

        VH(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindRow((VH) holder, (HoursEntry) item);
    }

    @Override
    protected DelegateViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    public OpeningHoursAdapterDelegate(LicenseStateProvider timeSettings, Context context) {
        // Registers HoursEntry as the item type this delegate handles and opening_hours_row as the
        // layout to inflate.
        super(HoursEntry.class, R.layout.opening_hours_row);
        this.timeSettings = timeSettings;
        this.context = context;
    }

    protected VH newViewHolder(View root) {
        return new VH(root);
    }

    public void bindRow(VH row, HoursEntry data) {
        // The outer key is the weekday, and the inner entry carries the opening and closing
        // bounds.
        if (data.key instanceof OpeningHours.Weekday && data.value instanceof HoursEntry) {
            row.day.setText(dayName((OpeningHours.Weekday) data.key));
            final String hours = formatHours((HoursEntry) data.value);
            // formatHours returns null for bounds it cannot format, and that shows the same closed
            // text as a day whose bounds are both null.
            row.hour.setText(hours == null ? context.getString(R.string.details_opening_hours_closed) : hours);
        } else {
            // Fallback for free-text rows; a null key or value throws a NullPointerException here.
            row.day.setText(data.key.toString());
            row.hour.setText(data.value.toString());
        }

        // rows that carry a day label get extra top spacing
        if (!TextUtils.isEmpty(row.day.getText())) {
            final RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) row.root.getLayoutParams();
            // Sets a 20dp top margin converted to pixels; at density 2.0 that is 40px. The margin
            // is reset to zero below for rows with an empty day label.
            rlp.setMargins(0, (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())), 0, 0);
            row.root.setLayoutParams(rlp);
            row.root.requestLayout();
        } else {
            // The margin is reset explicitly because row views are recycled, and a reused row that
            // once had a day label would otherwise keep its 20dp margin.
            final RecyclerView.LayoutParams rlp = (RecyclerView.LayoutParams) row.root.getLayoutParams();
            rlp.setMargins(0, 0, 0, 0);
            row.root.setLayoutParams(rlp);
            row.root.requestLayout();
        }
    }

    /**
     * Bounds are minutes after midnight. For example, key 540 and value 1050 give 09:00 - 17:30 in
     * 24-hour mode and 09:00 - 05:30 with locale-specific AM/PM markers in 12-hour mode.
     */
    private String formatHours(HoursEntry data) {
        if (data == null) {
            return null;
        } else if (data.key == data.value) {
            // equal bounds: closed when both are null, otherwise open all day
            return context.getString(data.key == null ? R.string.details_opening_hours_closed : R.string.details_opening_hours_always_open);
        } else if (data.key instanceof Integer && data.value instanceof Integer) {
            SimpleDateFormat format12 = new SimpleDateFormat("hh:mm a", timeSettings.getLocale());
            // Formatting in UTC matches the epoch-based arithmetic below, so the device time zone
            // cannot shift the printed time. Only the time of day is printed, so a value of 1440
            // shows as 00:00.
            format12.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat format24 = new SimpleDateFormat("HH:mm", timeSettings.getLocale());
            format24.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date f = new Date();
            Date t = new Date();
            // Starting from epoch zero and adding minutes gives a timestamp of minutes times 60000
            // ms. The calendar is reset to zero before the second bound so the two results stay
            // independent.
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.add(Calendar.MINUTE, (Integer) data.key);
            f.setTime(c.getTimeInMillis());
            c.setTimeInMillis(0);
            c.add(Calendar.MINUTE, (Integer) data.value);
            t.setTime(c.getTimeInMillis());

            // The same locale drives both the pattern output and the 24-hour decision.
            return timeSettings.uses24HourClock(timeSettings.getLocale())
                ? format24.format(f) + " - " + format24.format(t)
                : format12.format(f) + " - " + format12.format(t);
        } else {
            // unknown format
            return null;
        }
    }

    private String dayName(OpeningHours.Weekday day) {
        // getWeekdays() is indexed by Calendar day constants, SUNDAY=1 through SATURDAY=7, and
        // index 0 is empty. That is why Monday maps to 2 and Sunday to 1.
        switch (day) {
            case MONDAY:
                return DateFormatSymbols.getInstance(timeSettings.getLocale()).getWeekdays()[2];
            case TUESDAY:
                return DateFormatSymbols.getInstance(timeSettings.getLocale()).getWeekdays()[3];
            case WEDNESDAY:
                return DateFormatSymbols.getInstance(timeSettings.getLocale()).getWeekdays()[4];
            case THURSDAY:
                return DateFormatSymbols.getInstance(timeSettings.getLocale()).getWeekdays()[5];
            case FRIDAY:
                return DateFormatSymbols.getInstance(timeSettings.getLocale()).getWeekdays()[6];
            case SATURDAY:
                return DateFormatSymbols.getInstance(timeSettings.getLocale()).getWeekdays()[7];
            case SUNDAY:
                return DateFormatSymbols.getInstance(timeSettings.getLocale()).getWeekdays()[1];
            default:
                // An empty label also makes bindRow drop the row's top margin.
                return "";
        }
    }
}
