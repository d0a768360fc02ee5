// Stand-in for the solbelor GL engine's surface view: no GL surface. It ticks the scene's frames on the main
// looper, forwards touches (scaled to scene units) and the back key, and reports its "surface" once attached.
package com.solbelor.glengine3d.engine.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solbelor.glengine3d.engine.scene.Scene2D;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class EngineView extends View
{
    public interface SurfaceListener
    {
        void onSurfaceCreated(GL10 gl);
    }

    public static final long FRAME_MILLIS = 16;

    private final Scene2D _scene;
    private final SurfaceListener _listener;
    private final ArrayList<Runnable> _events = new ArrayList<Runnable>();
    private boolean _surfaceCreated;
    private final Runnable _frame = this::frame;

    public EngineView(Context context, Scene2D scene, SurfaceListener listener)
    {
        super(context);
        _scene = scene;
        _listener = listener;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void queueEvent(Runnable r)
    {
        _events.add(r);
    }

    private void frame()
    {
        postDelayed(_frame, FRAME_MILLIS);
        if (!_surfaceCreated)
        {
            _surfaceCreated = true;
            _listener.onSurfaceCreated(null);
            return;
        }
        ArrayList<Runnable> events = new ArrayList<Runnable>(_events);
        _events.clear();
        events.forEach(Runnable::run);
        _scene.update();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        requestFocus();
        post(_frame);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        removeCallbacks(_frame);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            _scene.touch(event.getX() * Scene2D.WIDTH / getWidth(),
                Scene2D.HEIGHT - event.getY() * Scene2D.HEIGHT / getHeight());
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && _scene.keyBack())
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
