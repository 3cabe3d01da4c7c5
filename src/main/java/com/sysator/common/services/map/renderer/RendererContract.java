package com.sysator.common.services.map.renderer;

import android.opengl.GLSurfaceView;

import com.sysator.common.services.engine.map.MapObject;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.gl.Cor3GLSurfaceView;

import io.reactivex.Flowable;

/**
 * Draws the engine's map into a GL surface and tells the engine how fast to draw.
 */
public interface RendererContract {

    /**
     * How many frames a second the map is drawn at.
     */
    enum FrameRateMode {
        /** While the map is at rest. */
        DEFAULT(30),
        /** While the user moves the map, so it follows the fingers smoothly. */
        FAST(60);

        private final int framesPerSecond;

        FrameRateMode(int framesPerSecond) {
            this.framesPerSecond = framesPerSecond;
        }

        public int getFramesPerSecond() {
            return framesPerSecond;
        }
    }

    GLSurfaceView.Renderer asRenderer();

    /**
     * Watches the touches on the map, to draw faster while the user moves it.
     */
    TouchInput getTouchListener();

    void setMapObject(MapObject mapObject);

    /**
     * The engine has finished its basic setup, so graphics can start.
     */
    void onCor3BasicSetup();

    /**
     * The engine asks for a new frame.
     */
    void onCallback();

    void setFrameRateMode(FrameRateMode frameRateMode);

    /**
     * Emits true once the first frame is drawn, and false when the graphics are released.
     */
    Flowable<Boolean> getFirstFrameObservable();

    void onResume(Cor3GLSurfaceView cor3GLSurfaceView);

    void onPause();
}
