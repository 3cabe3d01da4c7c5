package com.sysator.ui.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evernote.android.state.StateSaver;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.activity.ActivityResults;
import com.sysator.common.permissions.PermissionEvents;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.analytics.Tracker;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.format.DistanceFormatter;
import com.sysator.common.services.location.LocationService;
import com.sysator.config.ResourceHelper;
import com.sysator.common.services.startup.BootManager;
import com.sysator.common.services.startup.StartupService;
import com.sysator.settings.app.AppSettings;
import com.sysator.ui.image_loader.ImageLoader;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Root of every screen: takes the app's services from the application, inflates and binds the
 * layout that getLayoutId names, keeps @State fields across recreation and closes itself through
 * the host's screen stack.
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * Marks dialog-like screens: the screen beneath stays visible while they are shown.
     */
    public interface DismissListener {
    }

    protected StartupService appStartup;
    protected BootManager bootManager;
    protected AppSettings appSettings;
    protected ImageLoader imageLoader;
    protected FragmentNavigation navigator;
    protected TaggingListener analytics;
    protected HomeWorkSettings homeWorkSettings;
    /**
     * The car change of starting point's name for homeWorkSettings.
     */
    protected HomeWorkSettings routePlanner;
    protected LocationService locationService;
    protected DistanceFormatter distanceFormatter;
    /**
     * The car roadbook's name for distanceFormatter.
     */
    protected DistanceFormatter unitFormatter;
    protected ResourceHelper appConfig;
    protected final ActivityResults activityResults = new ActivityResults(this);
    protected final PermissionEvents permissions = new PermissionEvents(this);
    protected Tracker tracker;
    protected DialogBus dialogBus;
    /**
     * The car route planner's names for navigator, locationService and appConfig.
     */
    protected FragmentNavigation fragmentNavigation;
    protected LocationService locationSupport;
    protected ResourceHelper resourceReader;
    protected final FragmentFactory fragmentFactory = new FragmentFactory();

    private final List<FragmentListener> fragmentListeners = new ArrayList<>();
    private Unbinder unbinder;
    private Bundle result;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final AppComponent component = Application.getInstance().getAppComponent();
        appStartup = component.bootManager();
        bootManager = component.bootManager();
        appSettings = component.appSettings();
        imageLoader = component.imageLoader();
        navigator = (FragmentNavigation) getActivity();
        fragmentNavigation = navigator;
        analytics = component.taggingListener();
        homeWorkSettings = component.homeWorkSettings();
        routePlanner = homeWorkSettings;
        locationService = component.locationService();
        locationSupport = locationService;
        distanceFormatter = component.distanceFormatter();
        unitFormatter = distanceFormatter;
        appConfig = component.resourceHelper();
        resourceReader = appConfig;
        tracker = component.tracker();
        dialogBus = new DialogBus(getActivity());
        component.inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Screens that build their own view (the dialogs) name no layout here.
        final int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        final View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyToolbarTheme();
        for (FragmentListener listener : new ArrayList<>(fragmentListeners)) {
            listener.onViewCreated(this, view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            onShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onShown();
        }
    }

    /**
     * Called each time the screen comes into view: when it starts, and when the screens above it
     * close.
     */
    public void onShown() {
        onFragmentVisible();
    }

    /**
     * Called each time the screen comes into view, as onShown.
     */
    protected void onFragmentVisible() {
    }

    /**
     * Whether the host shows its own title over the screen.
     */
    public boolean showsDefaultTitle() {
        return true;
    }

    /**
     * Called when the screen is to forget what it was doing.
     */
    public void onReset() {
    }

    /**
     * Tints the screen's toolbar, if it has one, for the current theme.
     */
    protected void applyToolbarTheme() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResults.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (FragmentListener listener : new ArrayList<>(fragmentListeners)) {
            listener.onDestroyView(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected int getLayoutId() {
        return getLayoutRes();
    }

    /**
     * The car screens' name for getLayoutId.
     */
    protected int getLayoutRes() {
        return getLayoutResId();
    }

    /**
     * The car favourite screens' name for getLayoutId.
     */
    protected int getLayoutResId() {
        return getDefaultStyle();
    }

    /**
     * The car route planner screens' name for getLayoutId.
     */
    protected int getDefaultStyle() {
        return 0;
    }

    /**
     * The key under which analytics reports this screen, or null.
     */
    protected TrackingEvents.MessageKey getScreenType() {
        return getTrackingScreen();
    }

    /**
     * The car screens' name for getScreenType.
     */
    protected TrackingEvents.MessageKey getTrackingScreen() {
        return getMessageKey();
    }

    /**
     * The car details screens' name for getScreenType.
     */
    protected TrackingEvents.MessageKey getMessageKey() {
        return getScreen();
    }

    /**
     * The details, settings and store screens' name for getScreenType.
     */
    protected TrackingEvents.MessageKey getScreen() {
        return getScreenKey();
    }

    /**
     * The photo screens' name for getScreenType.
     */
    protected TrackingEvents.MessageKey getScreenKey() {
        return null;
    }

    /**
     * Called on Back while this screen is on top. False means the screen dealt with Back itself
     * and stays; otherwise the host closes the screen.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Whether the screen lets the navigation happen; a screen that holds it back asks the user.
     */
    public boolean canNavigate(FragmentNavigation.NavigationRequest request) {
        return true;
    }

    /**
     * Whether the screen lets the user leave it; a screen that holds the exit back asks first.
     */
    public boolean onExitRequested(ExitHandler.ExitRequest exitRequest) {
        return onConfirmRequested(new DialogEvents.ConfirmRequest(getTag()));
    }

    /**
     * Whether the screen may close at once; a screen that asks the user first returns false and
     * leaves through onExit once the user confirmed.
     */
    public boolean onConfirmRequested(DialogEvents.ConfirmRequest request) {
        return true;
    }

    /**
     * Leaves the screen for good.
     */
    public void onExit() {
        requestDismiss();
    }

    /**
     * Whether the screens beneath show through this one.
     */
    public boolean isTransparent() {
        return this instanceof DismissListener;
    }

    /**
     * True where floating buttons sit on the map beside the panels rather than in a bar on top.
     */
    protected boolean isFloatingLayout() {
        return isWideLayout();
    }

    /**
     * Called once the screen is closed for good, not when it is only made anew.
     */
    public void onClosed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (FragmentListener listener : new ArrayList<>(fragmentListeners)) {
            listener.onFragmentDestroyed(this);
        }
        if (isRemoving()) {
            onClosed();
        }
    }

    /**
     * True for a screen of its own, false for a page inside another screen.
     */
    protected boolean isStandalone() {
        return getParentFragment() == null;
    }

    /**
     * Called when boot stops waiting, so screens that show a spinner can hide it.
     */
    public void onHideSpinner() {
    }

    /**
     * Called when the side drawer opens over this screen.
     */
    public void onNavigationDrawerOpened() {
    }

    /**
     * Ends a stream when the screen stops, for what only matters while it is on screen.
     */
    protected <T> LifecycleTransformer<T> bindToStart() {
        return bindUntilEvent(FragmentEvent.STOP);
    }

    /**
     * Moves a stream's items onto the main thread.
     */
    protected <T> Observable.Transformer<T, T> mainScheduler() {
        return observable -> observable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The car route planner's name for bindToViewLifecycle.
     */
    protected <T> LifecycleTransformer<T> bindToView() {
        return bindToViewLifecycle();
    }

    /**
     * Ends the stream when the screen pauses.
     */
    protected <T> LifecycleTransformer<T> bindUntilPause() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    /**
     * Ends a stream when the screen's view goes, for what only updates that view.
     */
    protected <T> LifecycleTransformer<T> bindToViewLifecycle() {
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    /**
     * Opens a screen on top of this one.
     */
    protected void showFragment(Class<? extends BaseFragment> fragmentClass) {
        showFragment(fragmentClass, null);
    }

    /**
     * Opens a screen on top of this one.
     */
    protected void showFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments) {
        navigator.showFragment(fragmentClass, arguments, FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    /**
     * The car route planner's name for showFragment.
     */
    protected void openFragment(Class<? extends BaseFragment> fragmentClass) {
        showFragment(fragmentClass);
    }

    protected void openFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments) {
        showFragment(fragmentClass, arguments);
    }

    protected void openFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments, FragmentNavigation.FragmentTransactionMode mode) {
        showFragment(fragmentClass, arguments, mode);
    }

    /**
     * Pushes a screen onto the stack, on top of this one: the car screens' way of opening one.
     */
    /**
     * Opens a screen whose result comes back through onFragmentResult once it closes.
     */
    protected void startFragmentForResult(Class<? extends BaseFragment> fragmentClass, Bundle arguments) {
        showFragment(fragmentClass, arguments);
    }

    protected void pushFragment(Class<? extends BaseFragment> fragmentClass) {
        showFragment(fragmentClass, null);
    }

    protected boolean isRightToLeft() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    protected boolean isLeftToRight() {
        return !isRightToLeft();
    }

    public void requestDismiss() {
        navigator.dismissFragment(this);
    }

    /**
     * Sets what this screen hands to the screen beneath when it closes.
     */
    protected void setResult(Bundle result) {
        this.result = result;
    }

    /**
     * The car screens' name for setResult.
     */
    protected void deliverResult(Bundle result) {
        setResult(result);
    }

    /**
     * The car dialogs' name for setResult.
     */
    protected void sendResult(Bundle result) {
        setResult(result);
    }

    public Bundle getResult() {
        return result;
    }

    /**
     * Receives the result of a screen that closed above this one.
     */
    protected void onFragmentResult(Bundle result) {
    }

    /**
     * Hands the screen the result of the screen that closed above it.
     */
    public void receiveResult(Bundle result) {
        onFragmentResult(result);
    }

    /**
     * True on short screens, where dialogs leave out their images.
     */
    protected boolean isCompactLayout() {
        return getResources().getConfiguration().screenHeightDp < 480;
    }

    /**
     * True on wide screens, where dialogs lay their fields out side by side.
     */
    protected boolean isWideLayout() {
        return getResources().getConfiguration().screenWidthDp >= 600;
    }

    /**
     * Opens a screen as the mode says.
     */
    protected void showFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments, FragmentNavigation.FragmentTransactionMode mode) {
        navigator.showFragment(fragmentClass, arguments, mode);
    }

    /**
     * The child screens of this screen that are of the type.
     */
    protected <T> List<T> findChildFragments(Class<T> type) {
        return findFragmentsOfType(type);
    }

    protected <T> List<T> findFragmentsOfType(Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
        }
        return found;
    }

    /**
     * Like bindToLifecycle, and hands the items over on the main thread.
     */
    protected <T> Observable.Transformer<T, T> bindToLifecycleOnMainThread() {
        return observable -> observable.observeOn(AndroidSchedulers.mainThread()).compose(this.<T>bindToLifecycle());
    }

    protected void showKeyboard(View view) {
        requestKeyboard(view, true);
    }

    protected void showKeyboard(View view, boolean visible) {
        requestKeyboard(view, visible);
    }

    /**
     * Shows the keyboard for the view, which takes the focus, or hides it.
     */
    protected void requestKeyboard(View view, boolean visible) {
        setKeyboardVisible(view, visible);
    }

    protected void setKeyboardVisible(View view, boolean visible) {
        final InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            view.requestFocus();
            keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard, whichever view of the screen it is typing into.
     */
    protected void hideKeyboard() {
        if (getView() != null) {
            requestKeyboard(getView(), false);
        }
    }

    public void addFragmentListener(FragmentListener listener) {
        fragmentListeners.add(listener);
    }

    public void removeFragmentListener(FragmentListener listener) {
        fragmentListeners.remove(listener);
    }
}
