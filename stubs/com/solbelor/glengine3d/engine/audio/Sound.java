// Stand-in for the solbelor GL engine's sound effect: no audio device, it only counts its plays.
package com.solbelor.glengine3d.engine.audio;

public class Sound
{
    public final int resId;
    private int _playCount;

    Sound(int resId)
    {
        this.resId = resId;
    }

    public void play()
    {
        _playCount++;
    }

    public int getPlayCount()
    {
        return _playCount;
    }
}
