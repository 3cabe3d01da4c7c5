/*
 * Stands in for the engine's GL surface view, a GLSurfaceView that runs the map renderer on its
 * GL thread. Without OpenGL the stand-in is a plain view: it paints the map's plain background
 * and drives the renderer from its own size changes and draws, and the work queued for the GL
 * thread runs at once on the calling thread.
 */
package com.sysator.ui.gl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view the map is drawn in.
 */
public class Cor3GLSurfaceView extends View {

    /**
     * The colour of land on the map.
     */
    private static final int MAP_BACKGROUND = Color.rgb(0xF2, 0xEF, 0xE9);

    /**
     * There is no GL to hand the renderer; it draws through the engine, never through this one.
     */
    private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

    private GLSurfaceView.Renderer renderer;
    private boolean surfaceCreated;
    private boolean resumed;

    public Cor3GLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (renderer == null) {
            return;
        }
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated(NO_GL, new EGLConfig() {
            });
        }
        renderer.onSurfaceChanged(NO_GL, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(MAP_BACKGROUND);
        if (renderer != null && resumed) {
            renderer.onDrawFrame(NO_GL);
        }
    }
}
