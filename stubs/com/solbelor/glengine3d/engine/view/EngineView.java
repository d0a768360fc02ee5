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
    /** gl is null: nothing draws in the stand-in. */
    public interface SurfaceListener
    {
        void onSurfaceCreated(GL10 gl);
    }

    public static final long FRAME_MILLIS = 16;

    private final Scene2D _scene;
    private final SurfaceListener _listener;
    private final ArrayList<Runnable> _events = new ArrayList<Runnable>();
    private boolean _surfaceCreated;
    private final Runnable _frame = new Runnable()
    {
        @Override
        public void run()
        {
            frame();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public EngineView(Context context, Scene2D scene, SurfaceListener listener)
    {
        super(context);
        _scene = scene;
        _listener = listener;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public Scene2D getScene()
    {
        return _scene;
    }

    /** Runs r on the engine's loop before the next frame's updates. */
    public void queueEvent(Runnable r)
    {
        _events.add(r);
    }

    private void frame()
    {
        if (!_surfaceCreated)
        {
            _surfaceCreated = true;
            _listener.onSurfaceCreated(null);
            return;
        }
        ArrayList<Runnable> events = new ArrayList<Runnable>(_events);
        _events.clear();
        for (Runnable r : events)
        {
            r.run();
        }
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
            float x = getWidth() > 0 ? event.getX() * Scene2D.WIDTH / getWidth() : event.getX();
            float y = getHeight() > 0 ? event.getY() * Scene2D.HEIGHT / getHeight() : event.getY();
            _scene.touch(x, Scene2D.HEIGHT - y);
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
