/*
 * Shows a place's opening hours as a full-screen overlay over a blurred background. Callers build
 * the arguments with createArguments, and onCreate reads them back. onViewCreated then picks the
 * small or large provider icon and fills the list from the schedule's text hours or its time
 * slots, depending on the source type. Dismissal first plays the hide animation and only
 * afterwards calls the base class dismissal.
 */
package com.sysator.ui.details;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.locale.LicenseStateProvider;
import com.sysator.common.services.search2.OpeningHours;
import com.sysator.utils.AnimationUtils;
import com.sysator.ui.common.blur.BlurFragment;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.lists.adapters.ListAdapter;

public class OpeningHoursFragment extends BaseFragment implements BaseFragment.DismissListener {

    /**
     * These keys must match the ones read back in onCreate.
     */
    public static Bundle createArguments(OpeningHours schedule, int iconResId, boolean isLarge) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("SELECTED_PLACE_SCHEDULE", schedule);
        bundle.putInt("SELECTED_PLACE_SCHEDULE_PROVIDER", iconResId);
        bundle.putBoolean("SELECTED_PLACE_IS_SCHEDULE_PROVIDER_LARGE", isLarge);
        return bundle;
    }

    OpeningHours schedule;
    int providerIconRes;
    boolean providerIconLarge;
    /**
     * Not read from arguments. Whatever it holds when the view is created goes to the row
     * delegate, which uses it for the locale and clock format of every row.
     */
    public LicenseStateProvider licenseStateProvider;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.open_hours_provider_icon_small)
    ImageView openHoursProviderIconSmall;

    @BindView(R.id.open_hours_provider_icon_large)
    ImageView openHoursProviderIconLarge;

    @BindView(R.id.open_hours_layout)
    ViewGroup openHoursLayout;

    @BindView(R.id.content_layout)
    ViewGroup contentLayout;

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.DETAILS_OPENING_HOURS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment needs arguments from createArguments. A
        // missing icon or size entry reads as 0 or false.
        schedule = (OpeningHours) getArguments().getSerializable("SELECTED_PLACE_SCHEDULE");
        providerIconRes = getArguments().getInt("SELECTED_PLACE_SCHEDULE_PROVIDER");
        providerIconLarge = getArguments().getBoolean("SELECTED_PLACE_IS_SCHEDULE_PROVIDER_LARGE");

        // The blur child is added only on first creation; after recreation the child fragment
        // manager restores it.
        if (savedInstanceState == null) {
            final BlurFragment fragment = new BlurFragment();
            fragment.setArguments(BlurFragment.createArguments(R.attr.fullscreen_overlay_bg_color));
            getChildFragmentManager().beginTransaction()
                .replace(R.id.blur_place_holder, fragment, "blur")
                .commit();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.opening_hours_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (providerIconLarge) {
            openHoursProviderIconSmall.setVisibility(View.GONE);
            openHoursProviderIconLarge.setVisibility(View.VISIBLE);
            openHoursProviderIconLarge.setImageResource(providerIconRes);
        } else {
            openHoursProviderIconSmall.setVisibility(View.VISIBLE);
            openHoursProviderIconLarge.setVisibility(View.GONE);
            openHoursProviderIconSmall.setImageResource(providerIconRes);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // With a null schedule no adapter is set and the list stays empty.
        if (schedule != null) {
            // HUMAN-sourced schedules list their text hours, and all others their time slots. Both
            // go through the same delegate, which formats weekday entries and prints any other
            // entry as text.
            if (OpeningHours.SourceType.HUMAN == schedule.source) {
                final ListAdapter adapter =
                        new ListAdapter<>(schedule.getTextHours(), new OpeningHoursAdapterDelegate(licenseStateProvider, getContext()));
                recyclerView.setAdapter(adapter);
            } else {
                final ListAdapter adapter =
                        new ListAdapter<>(schedule.getTimeSlots(), new OpeningHoursAdapterDelegate(licenseStateProvider, getContext()));
                recyclerView.setAdapter(adapter);
            }
        }
        // The show animation runs only on first creation, so a restored fragment does not replay
        // it.
        if (savedInstanceState == null) {
            AnimationUtils.showOverlay(view, contentLayout, null);
        }
    }

    /**
     * No id is given here; the binding class attaches this handler to R.id.close_button.
     */
    @OnClick
    public void onClosePressed() {
        requestDismiss();
    }

    @Override
    public void requestDismiss() {

        // Both end and cancel complete the dismissal, so an interrupted animation still closes the
        // fragment.
        AnimationUtils.hideOverlay(openHoursLayout, contentLayout, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishDismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    /**
     * Calls the base requestDismiss and skips this class's override, which would otherwise start
     * the hide animation again.
     */
    private void finishDismiss() {
        super.requestDismiss();
    }
}
