/*
 * Drives map drawing on a GLSurfaceView by tying native Cor3Jni graphics to the surface, the map
 * object, the engine's basic setup and resume or pause. Native graphics start only once the
 * surface exists, the map object is set and basic setup is done, and they are released on pause.
 * Initialization runs from onSurfaceChanged or from a job queued on the GL thread. onDrawFrame
 * paces native renders to the current FrameRateMode, and touch switches to FAST until three
 * seconds after release. graphicsLock keeps init, release and background renders from overlapping.
 */
package com.sysator.common.services.map.renderer;

import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sysator.common.services.engine.map.MapObject;
import com.sysator.libmi9.cor3.Cor3Jni;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.gl.Cor3GLSurfaceView;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.jetbrains.annotations.NotNull;

/**
 * {@link RendererContract}
 */
public final class MapRenderer implements GLSurfaceView.Renderer, RendererContract {
    /**
     * Logger
     */
    @NotNull
    private final ApiClient logger = LogBuilder.forClass(this).build();
    /**
     * The callback update signal
     */
    @NotNull
    private final BehaviorProcessor<Unit> updateSignal;
    /**
     * The map object
     */
    @NotNull
    private MapObject mapObject;
    /**
     * Lock used to synchronize data changes.
     */
    private final Object graphicsLock;
    /**
     * Flag telling us if the graphics are initialized.
     */
    private boolean graphicsInitialized;
    /**
     * Flag telling us if the surface is created.
     */
    private boolean surfaceCreated;
    /**
     * Flag telling us if the map was set.
     */
    private boolean mapReady;
    /**
     * Current frame rate.
     */
    @NotNull
    private FrameRateMode frameRateMode;
    /**
     * Frame interval -- used to keep the frame rate relatively stable.
     */
    private long frameIntervalMs;
    /**
     * Handler to reset frame rate.
     */
    private final Handler handler;
    /**
     * Reset frame rate action.
     */
    @NotNull
    private final Function0<Unit> resetFrameRate;
    /**
     * Flag for basic setup done.
     */
    private boolean basicSetupDone;
    /**
     * The GlSurfaceView -- used for GlThread, etc.
     */
    private Cor3GLSurfaceView glSurfaceView;
    /**
     * The last frame time.
     */
    private long lastFrameTime;

    /**
     * The signal for the first frame drawn.
     */
    @NotNull
    private final BehaviorProcessor<Boolean> firstFrameSignal;

    /**
     * Flag telling us if we are resumed / not resumed.
     */
    private  boolean resumed;

    /**
     * The surface size -- used for setting the layout size.
     */
    private Point surfaceSize;

    /**
     * Return the {@link GLSurfaceView.Renderer}.
     */
    @Override
    @NotNull
    public GLSurfaceView.Renderer asRenderer() {
        return (GLSurfaceView.Renderer) this;
    }

    /**
     * Used to listen for gestures.
     */
    @Override
    @NotNull
    public TouchInput getTouchListener() {
        // Each call returns a new listener. Only a single-pointer ACTION_DOWN (0) switches to
        // FAST, while ACTION_UP (1) or ACTION_CANCEL (3) schedules the reset whatever the pointer
        // count.
        return (TouchInput) (new TouchInput.TouchListener() {
            @Override
            public void onMotionEvent(@NotNull MotionEvent event) {
                int action = event.getActionMasked();
                int pointerCount = event.getPointerCount();
                if (pointerCount == 1 && action == 0) {
                    onTouchDown();
                } else if (action == 1 || action == 3) {
                    onTouchUp();
                }

            }
        });
    }

    @Override
    public void setMapObject(@NotNull MapObject mapObject) {
        Intrinsics.checkParameterIsNotNull(mapObject, "mapObject");
        logger.debug("init");
        this.mapObject = mapObject;
        mapReady = true;
        // The surface may have been sized before the map arrived; onSurfaceChanged saved that size
        // so it can be applied now.
        Point size = surfaceSize;
        if (size != null) {
            mapObject.setLayoutSize(size.x, size.y);
        }

        // Callbacks are handled on the single scheduler's thread, keeping only the latest signal
        // when renders fall behind.
        this.updateSignal.onBackpressureLatest().observeOn(Schedulers.single()).subscribe((Consumer) (new Consumer() {
            public void accept(Object value) {
                onUpdate((Unit) value);
            }

            public final void onUpdate(Unit it) {
                synchronized (graphicsLock) {
                    // Once graphics are initialized, onDrawFrame renders on the GL thread, so this
                    // background render is skipped; holding the lock keeps it from overlapping
                    // init or release.
                    if (graphicsInitialized) {
                        logger.trace("skipping background update graphics because we are initialized");
                    } else {
                        logger.trace("updatingGraphicsOnBackground");
                        Cor3Jni.nativeRender();
                    }

                    Unit unit = Unit.INSTANCE;
                }

            }
        }));
    }

    @Override
    public void onSurfaceCreated(@NotNull GL10 gl, @NotNull EGLConfig config) {
        Intrinsics.checkParameterIsNotNull(gl, "gl");
        Intrinsics.checkParameterIsNotNull(config, "config");
        // Only records the surface; graphics init waits for onSurfaceChanged or the queued setup
        // job.
        surfaceCreated = true;
        logger.debug("onSurfaceCreated");
    }

    @Override
    public void onSurfaceChanged(@NotNull GL10 unused, int width, int height) {
        Intrinsics.checkParameterIsNotNull(unused, "unused");
        logger.debug("onSurfaceChanged(width:%s, height:%s)", width, height);
        // Kept so that a map object set later can receive the size.
        surfaceSize = new Point(width, height);
        if (!graphicsInitialized) {
            // set viewport
            GLES20.glViewport(0, 0, width, height);
        }

        if (mapReady) {
            logger.debug("onSurfaceChanged rendererReady");
            mapObject.setLayoutSize(width, height);
            // Without basic setup, init is left to the job queued by onCor3BasicSetup.
            if (basicSetupDone) {
                initGraphics();
            }
        }
    }

    /**
     * Holds a reference to the surface view used to queue work on its GL thread.
     */
    private void setGlView(final Cor3GLSurfaceView glView) {
        glSurfaceView = glView;
    }

    @Override
    public void onCor3BasicSetup() {
        logger.debug("onCor3BasicSetup");
        basicSetupDone = true;
        // glSurfaceView is set only between onResume and onPause, so a setup arriving while paused
        // queues nothing and init is left to onSurfaceChanged.
        Cor3GLSurfaceView glView = glSurfaceView;
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public final void run() {
                    // Checked when the job runs on the GL thread, since a pause may have come in
                    // between.
                    if (isResumed(MapRenderer.this)) {
                        runInitGraphics(MapRenderer.this);
                    }
                }
            });
        }
    }

    /**
     * Initialize graphics if it has not been initialized, a surface was created and the map was set.
     */
    private void initGraphics() {
        // Both callers run on the GL thread, and the graphicsInitialized check under the lock
        // makes any further call a no-op.
        if (surfaceCreated && mapReady) {
            synchronized (graphicsLock) {
                if (!graphicsInitialized) {
                    logger.debug("initGraphics");
                    Cor3Jni.nativeInitGraphics();
                    logger.debug("initGraphicsDone");
                    mapObject.onGraphicsInitialized();
                    // Set only after the map object is notified, so onDrawFrame and the background
                    // update path switch over only then.
                    graphicsInitialized = true;
                }

                Unit unit = Unit.INSTANCE;
            }
        }

    }

    @Override
    public void onDrawFrame(@NotNull GL10 unused) {
        Intrinsics.checkParameterIsNotNull(unused, "unused");
        if (isReady()) {
            // Paces frames: with a 16 ms interval and 10 ms since the last frame, the thread
            // sleeps 6 ms. lastFrameTime starts at 0, so the first frame never sleeps.
            long elapsed = SystemClock.elapsedRealtime() - lastFrameTime;
            long sleepTime = frameIntervalMs - elapsed;
            if (sleepTime > 0L) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            lastFrameTime = SystemClock.elapsedRealtime();
            Cor3Jni.nativeRender();
            // firstFrameSignal is created with false, so it holds a value here.
            Object firstFrameDone = firstFrameSignal.getValue();
            if (firstFrameDone == null) {
                Intrinsics.throwNpe();
            }

            // true is published once per graphics lifetime; releaseGraphics resets it to false so
            // the next first frame is reported again.
            if (!((Boolean) firstFrameDone).booleanValue()) {
                logger.debug("first frame done");
                firstFrameSignal.onNext(true);
            }

        }
    }

    private boolean isReady() {
        return graphicsInitialized && mapReady;
    }

    @Override
    public void onResume(@NotNull Cor3GLSurfaceView cor3GLSurfaceView) {
        Intrinsics.checkParameterIsNotNull(cor3GLSurfaceView, "cor3GLSurfaceView");
        logger.debug("onResume");
        // Resume only stores the view and flag; graphics are initialized later through
        // onCor3BasicSetup or onSurfaceChanged.
        setGlView(cor3GLSurfaceView);
        resumed = true;
    }

    /**
     * Called when the application is paused.
     * - Marks the renderer as not resumed.
     * - Releases the graphics on the GL thread and waits for it.
     * - Drops the reference to the surface view.
     */
    @Override
    public void onPause() {
        logger.debug("onPause");
        // Cleared first so that an init job already queued on the GL thread skips its work.
        resumed = false;
        runOnGlThread(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                runReleaseGraphics(MapRenderer.this);
            }
        });
        // The view is dropped only after the release has run, because runOnGlThread blocks until
        // then.
        setGlView(null);
    }

    /**
     * Queues action on the GL thread and blocks the caller until waitVar is opened, with
     * QueuedAction receiving both. glSurfaceView must be set by onResume, or a
     * NullPointerException is thrown.
     */
    private final void runOnGlThread(Function0<Unit> action) {
        ConditionVariable waitVar = new ConditionVariable();
        Cor3GLSurfaceView glView = glSurfaceView;
        if (glView == null) {
            Intrinsics.throwNpe();
        }

        glView.queueEvent((Runnable) (new QueuedAction(action, waitVar)));
        waitVar.block();
    }

    /**
     * Releases the native graphics context if it is initialized.
     */
    private void releaseGraphics() {
        synchronized (graphicsLock) {
            logger.debug("releaseGraphics");
            if (graphicsInitialized) {
                // From here isReady is false, so onDrawFrame stops rendering and callback updates
                // render in the background again.
                graphicsInitialized = false;
                firstFrameSignal.onNext(false);
                Cor3Jni.nativeReleaseGraphics();
            }

            Unit unit = Unit.INSTANCE;
        }

    }

    @Override
    public void onCallback() {
        logger.trace("callback called");
        // Many callbacks between renders collapse into one through onBackpressureLatest; before
        // setMapObject nothing consumes them.
        updateSignal.onNext(Unit.INSTANCE);
    }

    @Override
    public void setFrameRateMode(@NotNull FrameRateMode frameRateMode) {
        Intrinsics.checkParameterIsNotNull(frameRateMode, "frameRateMode");
        this.frameRateMode = frameRateMode;
        // Integer division: 30 fps gives 33 ms and 60 fps gives 16 ms; a mode with 0 frames per
        // second would throw ArithmeticException.
        frameIntervalMs = (long) (1000 / frameRateMode.getFramesPerSecond());
    }

    /**
     * Called on touch down.
     */
    public void onTouchDown() {
        // Cancels any pending reset, so a new touch keeps FAST mode.
        handler.removeCallbacksAndMessages(null);
        setFrameRateMode(FrameRateMode.FAST);
    }

    public void onTouchUp() {
        handler.removeCallbacksAndMessages(null);
        Handler resetHandler = handler;
        Runnable resetAction = (Runnable) (new PostedAction(resetFrameRate));
        // FAST lasts until 3000 ms after the last release, and a touch-down in between cancels
        // this reset.
        resetHandler.postDelayed(resetAction, 3000L);
    }

    @Override
    @NotNull
    public Flowable<Boolean> getFirstFrameObservable() {
        // As a BehaviorProcessor it replays its current value, so a late subscriber learns at once
        // whether a frame was drawn since the last init.
        return (Flowable) firstFrameSignal;
    }

    public MapRenderer() {
        BehaviorProcessor<Unit> createdSignal = BehaviorProcessor.create();
        Intrinsics.checkExpressionValueIsNotNull(createdSignal, "BehaviorProcessor.create<Unit>()");
        this.updateSignal = createdSignal;
        this.graphicsLock = new Object();
        this.frameRateMode = FrameRateMode.DEFAULT;
        this.frameIntervalMs = (long) (1000 / this.frameRateMode.getFramesPerSecond());
        // new Handler() binds to the constructing thread's looper, so the renderer must be created
        // on a thread that has one; the frame-rate reset runs there.
        this.handler = new Handler();
        this.resetFrameRate = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                setFrameRateMode(FrameRateMode.DEFAULT);
            }
        };

        BehaviorProcessor<Boolean> firstFrame = BehaviorProcessor.createDefault(false);
        Intrinsics.checkExpressionValueIsNotNull(firstFrame, "BehaviorProcessor.createDefault(false)");
        this.firstFrameSignal = firstFrame;
    }

    /**
     * These static accessors let the anonymous inner classes read renderer state and run the
     * private init and release.
     */
    static public  boolean isResumed(MapRenderer renderer) {
        return renderer.resumed;
    }

    static public void runInitGraphics(MapRenderer renderer) {
        renderer.initGraphics();
    }

    static public void  runReleaseGraphics(MapRenderer renderer) {
        renderer.releaseGraphics();
    }

    static public  ApiClient getLogger(MapRenderer renderer) {
        return renderer.logger;
    }
    static public  Object getLock(MapRenderer renderer) {
        return renderer.graphicsLock;
    }
    static public boolean  isGraphicsInitialized(MapRenderer renderer) {
        return renderer.graphicsInitialized;
    }
}
