/*
 * Shows the in-navigation options menu as a list that slides up over a fading tint, and acts on
 * the option the user taps. buildOptions decides which rows appear from the current stop and two
 * configuration flags, and binds each row to its own click handler. Those handlers open another
 * screen through showFragment, share the arrival time by email, or dismiss the menu and return a
 * stop-navigation result. The public service fields must be assigned before onViewCreated, because
 * building the list already reads routeService and configService.
 */
package com.sysator.ui.navigation;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.actions.EmailSharer;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.engine.routing.RoutingService;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.config.ResourceHelper;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.ui.common.fragments.FragmentStack;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.decorations.DividerDecoration;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.common.lists.adapter_delegate.NavigationOptionsAdapterDelegate;
import com.sysator.ui.common.fragments.ConfirmDialogFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.ui.route_planner.RoutePlannerFragment;
import com.sysator.ui.route_planner.RoutePlannerPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MoreOptionsFragment extends BaseFragment implements BaseFragment.DismissListener
{
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.tint_view) View tintView;

    /* Services, set by the app component */
    public RouteCalculationService routeService;
    public RoutingService navigationService;
    public ResourceHelper configService;
    public HomeWorkSettings placeSelectionService;
    public FragmentStack fragmentStack;
    public EmailSharer shareService;
    /**
     * Used only when sharing the ETA fails because the navigation monitor has no time to
     * destination.
     */
    private final ApiClient errorReporter = LogBuilder.forClass(this).build();

    @Override protected TrackingEvents.MessageKey getScreenType()
    {
        return TrackingEvents.MessageKey.NAVIGATION_OPTIONS;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.more_options_fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ListAdapter adapter = new ListAdapter(new NavigationOptionsAdapterDelegate());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider is 1 dp converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new DividerDecoration(DisplayUtils.dpToPxSize(1.f, getContext())));

        // The list is built once, when the view is created, so the rows reflect the stop and flags
        // read at that moment.
        adapter.setItems(buildOptions());

        // Animations
        if(savedInstanceState == null)
        {
            // Guarded by savedInstanceState == null, so the entry animation runs only on first
            // creation; a restored view appears at its final alpha and position.
            tintView.setAlpha(0.f);
            tintView.animate().alpha(1.f);
            // The list starts one 56 dp step per row below its place, so with four options it
            // starts 224 dp down and slides up to zero.
            recyclerView.setTranslationY(DisplayUtils.dpToPx(adapter.getItemCount() * 56, getContext()));
            recyclerView.animate().translationY(0.f).setInterpolator(AnimationUtils.defaultInterpolator());
        }
    }

    /**
     * The list holds three to five rows: add or remove stop first, then report and share ETA when
     * their flags are on, then route overview, with stop navigation last in the highlighted
     * colour.
     */
    private List<NavigationOptionsAdapterDelegate.OptionItem> buildOptions()
    {
        List<NavigationOptionsAdapterDelegate.OptionItem> options = new ArrayList<>();

        // Exactly one of the two stop rows is offered: add when the route service has no stop,
        // remove when it has one.
        if(routeService.getStop() == null)
        {
            options.add(new NavigationOptionsAdapterDelegate.OptionItem(R.string.navigation_options_add_stop,
                                                    ViewUtils.resolveColor(getContext(), R.attr.navigation_options_menu_cell_text_color),
                                                    this::onAddStopClicked));
        }
        else
        {
            options.add(new NavigationOptionsAdapterDelegate.OptionItem(R.string.navigation_options_remove_stop,
                                                    ViewUtils.resolveColor(getContext(), R.attr.navigation_options_menu_cell_text_color),
                                                    this::onRemoveStopClicked));
        }

        if(configService.getBoolean(R.bool.moca_reports_enabled))
        {
            options.add(new NavigationOptionsAdapterDelegate.OptionItem(R.string.navigation_options_report,
                                                    ViewUtils.resolveColor(getContext(), R.attr.navigation_options_menu_cell_text_color),
                                                    this::onReportClicked));
        }

        if(configService.getBoolean(R.bool.moca_share_eta_enabled))
        {
            options.add(new NavigationOptionsAdapterDelegate.OptionItem(R.string.navigation_options_share_eta,
                                                    ViewUtils.resolveColor(getContext(), R.attr.navigation_options_menu_cell_text_color),
                                                    this::onShareEtaClicked));
        }

        options.add(new NavigationOptionsAdapterDelegate.OptionItem(R.string.navigation_options_route_overview,
                                                ViewUtils.resolveColor(getContext(), R.attr.navigation_options_menu_cell_text_color),
                                                this::onRouteOverviewClicked));
        options.add(new NavigationOptionsAdapterDelegate.OptionItem(R.string.stop_navigation_btn,
                                                ViewUtils.resolveColor(getContext(), R.attr.navigation_options_menu_highlighted_cell_text_color),
                                                this::onStopNavigationClicked));

        return options;
    }

    private void onAddStopClicked(View view)
    {
        // The selection is started with the stack index just below this fragment's entry; for
        // example, if this menu sits at index 3, the value 2 is passed. Quick search then replaces
        // this screen.
        placeSelectionService.startSelection(HomeWorkSettings.HomeWorkType.CHOOSE_STOP, fragmentStack.indexOf(fragmentStack.getEntry(this)) - 1);
        showFragment(QuickSearchFragment.class, QuickSearchFragment.createArguments(true), FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    private void onRemoveStopClicked(View view)
    {
        // This only opens the confirmation dialog; no stop is removed in this method.
        showFragment(ConfirmDialogFragment.class, ConfirmDialogFragment.createArguments(getString(R.string.remove_stop_warning_title),
                                               getString(R.string.remove_stop_warning_msg),
                                               getString(R.string.yes_btn_uppercase)),
          FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    private void onReportClicked(View view)
    {
        showFragment(ReportsFragment.class, null, FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    private void onShareEtaClicked(View view)
    {
        String placeName = PlaceDisplayKt.getDisplayTitle(routeService.getDestination());

        // The value is added below as seconds, and intValue drops the fraction, so 90.7 becomes 90
        // seconds after now.
        Float eta = navigationService.getMonitor().getTimeToDestination();

        if(eta != null)
        {
            Calendar timeOfArrival = Calendar.getInstance();
            timeOfArrival.add(Calendar.SECOND, eta.intValue());
            shareService.shareEta(placeName, timeOfArrival);
            // The menu closes only after a successful share; when the ETA is null it stays open
            // and the missing value is reported instead.
            requestDismiss();
        }
        else
        {
            errorReporter.report(new Throwable("Share ETA, no time to destination in navigation monitor"), false);
        }
    }

    private void onRouteOverviewClicked(View view)
    {
        showFragment(RoutePlannerFragment.class, RoutePlannerFragment.createArguments(RoutePlannerPresenter.OverviewMode.NAVIGATION), FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    private void onStopNavigationClicked(View view)
    {
        // The result bundle carries true under the key "stop_navigation" for whichever screen
        // reads this fragment's result.
        requestDismiss();
        Bundle result = new Bundle();
        result.putBoolean("stop_navigation", true);
        setResult(result);
    }

    /**
     * Tapping the view bound as more_options_layout closes the menu without choosing an option.
     */
    @OnClick(R.id.more_options_layout) public void onLayoutPressed()
    {
        requestDismiss();
    }
}
