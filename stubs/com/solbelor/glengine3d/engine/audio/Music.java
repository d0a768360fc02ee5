// Stand-in for the solbelor GL engine's music track: no audio device, it only remembers whether it plays.
package com.solbelor.glengine3d.engine.audio;

public class Music
{
    private boolean _playing;

    public void play()
    {
        _playing = true;
    }

    public void pause()
    {
        _playing = false;
    }

    public boolean isPlaying()
    {
        return _playing;
    }
}
