package com.sysator.ui.common.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.navigation.map.OverlayModes;
import com.sysator.map.MapController;
import com.sysator.ui.gesture.GestureFactory;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.route_planner.RouteInfoFormatter;
import com.sysator.ui.settings.CameraGestureHandler;

import android.view.ViewTreeObserver;
import com.sysator.ui.actions.ToolbarAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus.factory.ReflectionPresenterFactory;
import nucleus.view.PresenterLifecycleDelegate;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A screen driven by a presenter. The presenter is made from the class's @RequiresPresenter or
 * from a PresenterFactory, gets its services from the app, survives recreation of the screen and
 * holds the screen as its view while the screen's view exists.
 */
public abstract class PresenterFragment<P extends Presenter> extends BaseFragment {

    private static final String PRESENTER_STATE = "presenter_state";

    private final PresenterLifecycleDelegate<P> presenterDelegate =
            new PresenterLifecycleDelegate<>(injected(ReflectionPresenterFactory.<P>fromViewClass(getClass())));

    private final PublishSubject<MotionEvent> mapTouches = PublishSubject.create();
    private final View.OnTouchListener mapTouchListener = this::onMapTouch;
    private List<TouchInput> touchInputs;

    /**
     * The presenter, once the screen is created.
     */
    protected P presenter;
    /**
     * The route planners' map, the format of their routes' lengths and times, the map's overlay
     * modes and the map's general gestures.
     */
    public MapController mapController;
    public RouteInfoFormatter routeInfoFormatter;
    protected final OverlayModes overlayModes = new OverlayModes();
    protected final GestureFactory gestureFactory = () -> new CameraGestureHandler(Application.getInstance().getAppComponent().mapObject(), getContext());

    /**
     * The presenter of a screen that closed, kept for what the screen does after it closed
     * rather than made anew.
     */
    private P closedPresenter;

    public P getPresenter() {
        return closedPresenter != null ? closedPresenter : presenterDelegate.getPresenter();
    }

    @SuppressWarnings("unchecked")
    public void setPresenterFactory(final PresenterFactory factory) {
        presenterDelegate.setPresenterFactory(injected(() -> (P) factory.createPresenter()));
    }

    /**
     * The same, for a factory given as a lambda or a method reference.
     */
    public void setPresenterFactory(nucleus.factory.PresenterFactory<P> factory) {
        presenterDelegate.setPresenterFactory(injected(factory));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE));
            restoreState(savedInstanceState);
        }
        presenter = getPresenter();
    }

    /**
     * Called when the screen is made anew, with what it saved.
     */
    protected void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenterDelegate.onResume(this);
        attachMapGestures(view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (getView() != null) {
                    onPostLayout();
                }
            }
        });
    }

    /**
     * Runs once after the first layout of the view, when its sizes are known.
     */
    protected void onPostLayout() {
    }

    /**
     * The actions the screen offers in its toolbar; none by default.
     */
    protected List<ToolbarAction> getDetailsItems() {
        return new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A screen may do without a presenter.
        if (getPresenter() != null) {
            getPresenter().onStart();
        }
        if (!isHidden()) {
            attachMapTouches();
        }
        final Observable<MapOverlayOptions> overlayOptions = getOverlayOptions();
        if (overlayOptions != null) {
            overlayOptions.compose(bindToStart()).subscribe(Application.getInstance().getAppComponent().mapObject()::setOverlayOptions);
        }
    }

    @Override
    public void onStop() {
        detachMapTouches();
        super.onStop();
        if (getPresenter() != null) {
            getPresenter().onStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            detachMapTouches();
        } else if (isResumed()) {
            attachMapTouches();
        }
        if (!hidden) {
            onMapShown();
        }
    }

    /**
     * Called when the screen shows again after one above it closed, with the map beneath it.
     */
    protected void onMapShown() {
    }

    /**
     * How the map beneath draws the position marker while this screen is shown; null leaves it
     * as it is.
     */
    public Observable<MapOverlayOptions> getOverlayOptions() {
        return null;
    }

    /**
     * A map screen hands the map the touches on the view that no child takes: by default its
     * whole view, or the part of it that shows the map.
     */
    protected void attachMapGestures(View view) {
        if (touchInputs == null) {
            touchInputs = getTouchInputs();
        }
        if (view != null && touchInputs != null) {
            view.setOnTouchListener(mapTouchListener);
        }
    }

    /**
     * A map screen lists here the handlers of the touches on the map beneath it, first to last;
     * other screens have none.
     */
    protected List<TouchInput> getTouchInputs() {
        return createDelegates();
    }

    /**
     * The car screens' name for getTouchInputs.
     */
    protected List<TouchInput> createDelegates() {
        return null;
    }

    /**
     * The handlers every map screen has: the renderer's, which draws faster while the map moves,
     * and the camera's, which moves the map with the fingers.
     */
    protected List<TouchInput> getDefaultActionItems() {
        final AppComponent component = Application.getInstance().getAppComponent();
        return Arrays.asList(component.mapRenderer().getTouchListener(), new CameraGestureHandler(component.mapObject(), getContext()));
    }

    /**
     * A handler that runs the action when the map is tapped.
     */
    protected TouchInput createActionItem(Runnable action) {
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                action.run();
                return true;
            }
        });
        return detector::onTouchEvent;
    }

    /**
     * Emits the touches on the map while this screen handles them.
     */
    protected Observable<MotionEvent> observeMapTouches() {
        return mapTouches;
    }

    private void attachMapTouches() {
        final View mapView = getActivity().findViewById(R.id.map_view);
        if (touchInputs == null) {
            touchInputs = getTouchInputs();
        }
        if (touchInputs != null && mapView != null) {
            mapView.setOnTouchListener(mapTouchListener);
            mapView.setTag(R.id.map_view, this);
        }
    }

    /**
     * Lets go of the map, unless another screen has taken it since.
     */
    private void detachMapTouches() {
        final View mapView = getActivity().findViewById(R.id.map_view);
        if (mapView != null && mapView.getTag(R.id.map_view) == this) {
            mapView.setOnTouchListener(null);
            mapView.setTag(R.id.map_view, null);
        }
    }

    private boolean onMapTouch(View mapView, MotionEvent event) {
        mapTouches.onNext(event);
        for (TouchInput input : touchInputs) {
            input.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE, presenterDelegate.onSaveInstanceState());
    }

    @Override
    public void onDestroyView() {
        presenterDelegate.onDropView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!getActivity().isChangingConfigurations()) {
            closedPresenter = presenterDelegate.getPresenter();
        }
        presenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
    }

    private nucleus.factory.PresenterFactory<P> injected(final nucleus.factory.PresenterFactory<P> factory) {
        if (factory == null) {
            return null;
        }
        return () -> {
            final P presenter = factory.createPresenter();
            Application.getInstance().getAppComponent().inject(presenter);
            return presenter;
        };
    }
}
