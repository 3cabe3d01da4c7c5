/*
 * Binds one search result into a row: its icon, tinted or not, its name, a subtitle that hides
 * when empty, and a distance. The distance is worked out from the device's last known location
 * when both that and the result's coordinate exist, and otherwise falls back to the distance the
 * result carries. Taps open the result on top of the current screen, and long presses go
 * unhandled. Subclasses change the layout, the taps or highlight the typed text in the title.
 */
package com.sysator.ui.common.lists.adapter_delegate;

import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.format.DistanceFormatter;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.places.ListIcon;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.lists.adapters.AdapterDelegate;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.utils.ViewUtils;
import com.sysator.util.text.StringUtils;
import com.sysator.utils.geo.DistanceUtil;

/**
 * The row of a place in a list: its icon, name, the place it lies in and how far it is from the
 * device. A tap opens the place; screens override the taps to do otherwise.
 */
public class ResultAdapterDelegate<T extends SearchResult> extends AdapterDelegate<T, ResultAdapterDelegate.VH> {

    private final FragmentNavigation navigator;
    private final DistanceFormatter distanceFormatter;
    private final LocationService locationService;

    @SuppressWarnings("unchecked")
    public ResultAdapterDelegate(FragmentNavigation navigator, DistanceFormatter distanceFormatter, LocationService locationService) {
        // Uses the phone layout; the protected constructor takes another one.
        this(navigator, distanceFormatter, locationService, R.layout.search_result_item);
    }

    /**
     * A row drawn by another layout with the same views, such as the car's.
     */
    @SuppressWarnings("unchecked")
    protected ResultAdapterDelegate(FragmentNavigation navigator, DistanceFormatter distanceFormatter, LocationService locationService, @LayoutRes int layout) {
        // The unchecked cast lets this delegate claim every SearchResult while screens work with
        // their own subtype T.
        super((Class<T>) (Class<?>) SearchResult.class, layout);
        this.navigator = navigator;
        this.distanceFormatter = distanceFormatter;
        this.locationService = locationService;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected VH createViewHolder(View view) {
        final VH holder = new VH(view);
        // Both listeners are set once per holder and read holder.item at tap time, so they act on
        // whatever result the row shows now.
        view.setOnClickListener(clicked -> onItemClick(holder.getAdapterPosition(), (T) holder.item));
        view.setOnLongClickListener(clicked -> onItemLongClick(holder.getAdapterPosition(), (T) holder.item));
        return holder;
    }

    @Override
    public void bindViewHolder(VH holder, T item) {
        holder.item = item;
        // The icon decides whether it is tinted; an untinted one clears the filter, because a
        // reused row may still carry the tint of an earlier result.
        final ListIcon icon = PlaceDisplayKt.getFavoriteListIcon(item);
        holder.icon.setImageResource(icon.iconRes);
        if (icon.tinted) {
            holder.icon.setColorFilter(ViewUtils.resolveColor(holder.getContext(), R.attr.search_result_icon_color));
        } else {
            holder.icon.clearColorFilter();
        }
        holder.title.setText(PlaceDisplayKt.getPlaceName(item));
        holder.subtitle.setText(item.getSubtitle());
        // A null or empty subtitle hides the line instead of leaving a blank gap.
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
        final Float distance = distanceTo(item);
        holder.distance.setText(distance != null ? distanceFormatter.format(distance) : null);
        // No distance from either source hides the distance view.
        holder.distance.setVisibility(distance != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The distance from where the device is now, else the one the result came with.
     */
    private Float distanceTo(T item) {
        // Needs both ends; if either is missing, the result's own distance is used instead, and
        // that may itself be null.
        final CountryQuery position = locationService.getLastLocation();
        if (position != null && item.getCoordinate() != null) {
            return DistanceUtil.distance(position, item.getCoordinate());
        }
        return item.getDistance();
    }

    protected void onItemClick(int position, T item) {
        // Default tap; subclasses override it to pick a result rather than open it.
        navigator.openResult(item, FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    /**
     * Colours in the row's title the start of each word that starts with a word of the text.
     */
    protected void highlightText(VH holder, T item, String text, @ColorInt int color) {
        if (!TextUtils.isEmpty(text)) {
            // Works on the title already set by bindViewHolder, so call it after binding; an empty
            // or null text leaves the title untouched.
            holder.title.setText(StringUtils.highlight(holder.title.getText(), text, () -> new ForegroundColorSpan(color)));
        }
    }

    /**
     * True when the long press was handled.
     */
    protected boolean onItemLongClick(int position, T item) {
        // False lets the long press go on as unhandled.
        return false;
    }

    public static class VH extends AdapterDelegate.DelegateViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final TextView distance;
        /**
         * Object because the static holder cannot name T; the listeners cast it back.
         */
        Object item;

        public VH(View view) {
            super(view);
            icon = view.findViewById(R.id.result_icon);
            title = view.findViewById(R.id.result_title);
            subtitle = view.findViewById(R.id.result_subtitle);
            distance = view.findViewById(R.id.result_distance);
        }
    }
}
