// Stand-in for the solbelor GL engine's sound effect: no audio device, it only counts its plays.
package com.solbelor.glengine3d.engine.audio;

public class Sound
{
    private int _playCount;

    public void play()
    {
        _playCount++;
    }

    public int getPlayCount()
    {
        return _playCount;
    }
}
