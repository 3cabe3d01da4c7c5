/*
 * Full-screen map preview of locators driven by LocatorsPreviewPresenter, which is built from the
 * locator list that createArguments packs into the arguments and which calls back through setTitle
 * and setNavigationEnabled. While resumed, the map camera is zoomed to a preview scale and the
 * renderer runs in fast frame-rate mode. Pausing restores the default frame rate, and destroying
 * resets the scale to 1. Previous and next taps step through the locators. The save action keeps
 * the locator shown, any other dismissal reapplies the one active before, and the camera is
 * restored either way.
 */
package com.sysator.ui.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.locator.Locator;
import com.sysator.app.Application;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.map.renderer.RendererContract;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

@nucleus.factory.RequiresPresenter(LocatorsPreviewPresenter.class)
public class LocatorsPreviewFragment extends PresenterFragment<LocatorsPreviewPresenter> implements LocatorsPreviewPresenter.PreviewView {

    /**
     * The list is copied into an ArrayList because Bundle needs a Serializable value, which the
     * List interface does not guarantee; createPresenter reads it back under the same key.
     */
    public static Bundle createArguments(List<Locator> locators) {
        Bundle args = new Bundle();
        args.putSerializable("LOCATORS", new ArrayList<>(locators));
        return args;
    }

    @BindView(R.id.settings_locator_preview_toolbar)
    Toolbar toolbar;

    @BindView(R.id.settings_locator_preview_previous_container)
    LinearLayout previousLocatorBtn;

    @BindView(R.id.settings_locator_preview_next_container)
    LinearLayout nextLocatorBtn;

    @BindView(R.id.settings_locator_preview_previous_icon)
    ImageView previousIcon;

    @BindView(R.id.settings_locator_preview_next_icon)
    ImageView nextIcon;

    @BindView(R.id.settings_locator_preview_previous_label)
    TextView previousLabel;

    @BindView(R.id.settings_locator_preview_next_label)
    TextView nextLabel;

    /**
     * Set only by the save action, just before dismissing, so requestDismiss can tell a save from
     * a back or navigation exit.
     */
    private boolean saveRequested = false;

    private LocatorsPreviewPresenter createPresenter() {
        // Unchecked cast of the list stored by createArguments; this throws if the fragment was
        // shown without those arguments.
        return new LocatorsPreviewPresenter((List<Locator>) getArguments().getSerializable("LOCATORS"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the factory is already in place when the base
        // class's creation logic runs.
        setPresenterFactory(this::createPresenter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<TouchInput> getTouchInputs() {
        // Camera gestures on the shared map object are the only touch input handled on this
        // screen.
        return Collections.singletonList(new CameraGestureHandler(Application.getInstance().getAppComponent().mapObject(), getContext()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_locator_preview_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        // Left empty here; the presenter sets the title of the locator being shown.
        toolbar.setTitle("");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        final ActionBar actionBar = activity.getSupportActionBar();
        // The options menu holding the save action is requested only when the activity really has
        // an action bar.
        if (actionBar != null) {
            setHasOptionsMenu(true);
        }
        ViewUtils.tintToolbar(toolbar, R.attr.app_bar_icon_color);
    }

    private void onNavigationClicked(View v) {
        requestDismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The frame-rate change is undone in onPause, but the camera scale only in onDestroy.
        Application.getInstance().getAppComponent().mapObject().setCameraScale(appConfig.getDimension(R.dimen.moca_locator_preview_scale));
        Application.getInstance().getAppComponent().mapRenderer().setFrameRateMode(RendererContract.FrameRateMode.FAST);
    }

    @Override
    public void onPause() {
        super.onPause();
        Application.getInstance().getAppComponent().mapRenderer().setFrameRateMode(RendererContract.FrameRateMode.DEFAULT);
    }

    @Override
    public void onDestroy() {
        Application.getInstance().getAppComponent().mapObject().setCameraScale(1);
        super.onDestroy();
    }

    @Override
    public void requestDismiss() {
        super.requestDismiss();
        // Leaving without saving reverts to the locator that was active before the preview
        if(!saveRequested) {
            getPresenter().restoreOriginalLocator();
        }
        // The camera is restored whether or not the user saved.
        getPresenter().restoreOriginalCamera();
    }

    @Override
    public Observable<MapOverlayOptions> getOverlayOptions() {
        // Emits a single options object with the overlay enabled, then completes.
        return Observable.just(new MapOverlayOptions.Builder(Application.getInstance().getAppComponent().mapObject()).setEnabled(true).build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_locators_preview, menu);
        ViewUtils.tintMenu(menu, getContext(), R.attr.app_bar_icon_color);
        // The listener is attached to the item's action view, so the menu resource must declare
        // one or getActionView returns null.
        menu.findItem(R.id.action_save)
                .getActionView()
                .setOnClickListener(this::onSaveClicked);
    }

    private void onSaveClicked(View v) {
        // Must be set before requestDismiss, which reads it to skip restoring the original
        // locator.
        saveRequested = true;
        requestDismiss();
    }

    private void onNextClicked(View v) {
        getPresenter().selectNextLocator();
    }

    private void onPreviousClicked(View v) {
        getPresenter().selectPreviousLocator();
    }

    @Override
    public void setTitle(String t) {
        toolbar.setTitle(t);
    }

    @Override
    public void setNavigationEnabled(boolean enabled) {
        // With a single locator no listeners are attached; the buttons are only dimmed to alpha
        // 0.2, so taps on them do nothing.
        if(enabled) {
            nextLocatorBtn.setOnClickListener(this::onNextClicked);
            previousLocatorBtn.setOnClickListener(this::onPreviousClicked);
        } else {
            dimNavigationButtons();
        }
    }

    private void dimNavigationButtons() {
        previousIcon.setAlpha(0.2f);
        previousLabel.setAlpha(0.2f);
        nextLabel.setAlpha(0.2f);
        nextIcon.setAlpha(0.2f);
    }

}
