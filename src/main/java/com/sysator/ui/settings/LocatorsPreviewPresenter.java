/*
 * Presenter for the locator preview: it holds the candidate locators, keeps the one on screen in a
 * BehaviorSubject and applies each newly shown locator through LocatorService. On a fresh start it
 * remembers the camera mode and the first emitted camera attributes so they can be put back. It
 * then sets camera attributes from positionService.getCurrent(), switches the camera mode and
 * starts a long linear rotation. Next and previous wrap around the list and restart the rotation.
 * The view calls restoreOriginalLocator and restoreOriginalCamera to undo the preview, and the
 * list, subject and saved originals are @State fields.
 */
package com.sysator.ui.settings;

import android.os.Bundle;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.config.ResourceHelper;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.locator.Locator;
import com.sysator.common.services.locator.LocatorService;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.engine.map.CameraMode;
import com.sysator.common.services.engine.map.CameraModeService;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.engine.map.camera.CameraAnimation;
import com.sysator.engine.map.camera.CameraAttributes;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.StateSerializer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.subjects.BehaviorSubject;

public class LocatorsPreviewPresenter extends BasePresenter {
    private static final ApiClient LOG = LogBuilder.forClass(LocatorsPreviewPresenter.class).build();

    @Inject
    MapObject mapService;

    @Inject
    LocatorService locatorService;

    @Inject
    FavouritesService positionService;

    @Inject
    CameraModeService cameraModeService;

    @Inject
    ResourceHelper resourceManager;

    @State
    ArrayList<Locator> locators;

    /**
     * Saved through StateSerializer so the subject's current value survives state saving; every
     * value pushed into it comes from locators.
     */
    @State(StateSerializer.class)
    BehaviorSubject<Locator> currentLocator;

    /**
     * Captured once in the constructor, before any navigation, so restoreOriginalLocator can
     * reapply it.
     */
    @State
    Locator originalLocator;

    @State
    CameraMode originalCameraMode;

    @State
    CameraAttributes originalCameraAttributes;

    public LocatorsPreviewPresenter(List<Locator> locators) {
        this.locators = new ArrayList<>(locators);
        // findSelectedLocator throws if no locator reports isSelected, so the list passed in must
        // contain a selected one; if several are selected, the first wins.
        this.currentLocator = BehaviorSubject.create(findSelectedLocator());
        this.originalLocator = this.currentLocator.getValue();
    }

    @Override
    protected void onTakeView(Object view) {
        initView((PreviewView) view);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Originals are captured only on a fresh start; after a restore the @State copies already
        // hold the values from before the preview, and reading again would capture the preview
        // camera.
        if(savedState == null) {
            originalCameraMode = mapService.getCameraMode();
            // take(1) keeps only the first emission, so later preview camera changes never
            // overwrite it; until it arrives, originalCameraAttributes stays null.
            mapService.observeCameraAttributes()
                    .take(1)
                    .subscribe(this::storeCameraAttributes);
        }
        CountryQuery query = positionService.getCurrent();
        mapService.setCameraAttributes(new CameraAttributes(query, 0f, 60f, 1f), false);
        mapService.setCameraMode(cameraModeService.getCameraMode());
        startRotation();

        // distinctUntilChanged skips reapplying the same locator, and because the BehaviorSubject
        // replays its current value, the starting locator is applied and titled as soon as this
        // chain subscribes.
        currentLocator.distinctUntilChanged()
                .doOnNext(locatorService::applyLocator)
                .compose(applySchedulers())
                .compose(this.deliverLatestCache())
                .subscribe(split((view, locator) -> showLocatorTitle((PreviewView) view, (Locator) locator)));
    }

    private void storeCameraAttributes(CameraAttributes cameraAttributes) throws Exception {
        this.originalCameraAttributes = cameraAttributes;
    }

    private static void showLocatorTitle(PreviewView view, Locator locator) {
        view.setTitle(locator.getTitle());
    }

    /**
     * Also reached from onTakeView; navigation is enabled only when there are at least two
     * locators to switch between.
     */
    public void initView(PreviewView view) {
        super.onTakeView(view);
        view.setNavigationEnabled(locators.size() > 1);
    }

    private void startRotation() {
        // The configured time per turn is raised to at least 10 seconds: a configured 4 gives 10,
        // so the rotation covers 129600 degrees over 3600 seconds.
        float totalRotationAnimationTimeSeconds = Math.max(resourceManager.getDimension(R.dimen.moca_camera_locator_viewer_auto_rotation_time), 10f);
        // 360 full turns, each taking the configured time
        mapService.rotateCamera(360 * 360, CameraAnimation.Interpolation.LINEAR, totalRotationAnimationTimeSeconds * 360);
    }

    public void selectNextLocator() {
        // Finds the current locator by equals. With 3 locators and the current one at index 2,
        // index 3 is out of range, so it wraps to index 0; if no match exists, nothing changes and
        // an error is logged.
        for (int i =0; i < locators.size(); i++) {
            if(locators.get(i).equals(currentLocator.getValue())) {
                int nextLocatorIndex = i+1;
                Locator nextLocator = nextLocatorIndex < locators.size() ?
                        locators.get(nextLocatorIndex) :
                        locators.get(0);
                currentLocator.onNext(nextLocator);
                startRotation();
                return;
            }
        }
        LOG.error(null, "Current Locator not in list! Error!");
    }

    public void selectPreviousLocator() {
        for (int i =0; i < locators.size(); i++) {
            if(locators.get(i).equals(currentLocator.getValue())) {
                int nextLocatorIndex = i-1;
                // From index 0 the candidate is -1, so it wraps to the last locator; with 3
                // locators that is index 2.
                Locator nextLocator = (nextLocatorIndex >= 0 && nextLocatorIndex < locators.size()) ?
                        locators.get(nextLocatorIndex) :
                        locators.get(locators.size()-1);
                currentLocator.onNext(nextLocator);
                startRotation();
                return;
            }
        }
        LOG.error(null, "Current Locator not in list! Error!");
    }

    public void restoreOriginalLocator() {
        // Called by the view only when leaving without saving; it reapplies the locator captured
        // in the constructor.
        locatorService.applyLocator(originalLocator);
    }

    public void restoreOriginalCamera() {
        mapService.setCameraMode(originalCameraMode);
        // Skipped while no original attributes were captured, so only the mode is restored then.
        if(originalCameraAttributes != null) {
            mapService.setCameraAttributes(originalCameraAttributes, false);
        }
    }

    private Locator findSelectedLocator() {
        for(Locator l: locators) {
            if(l.isSelected()) {
                return l;
            }
        }
        throw new RuntimeException("No Selected Locator! Error!");
    }

    public interface PreviewView {
        void setTitle(String t);

        void setNavigationEnabled(boolean enabled);
    }

}
