// Stand-in for the solbelor GL engine's audio loader: makes Music and Sound for a resource id, nothing is decoded.
package com.solbelor.glengine3d.engine.audio;

import android.content.Context;

public class AudioCenter
{
    private static final AudioCenter INSTANCE = new AudioCenter();

    public static AudioCenter getInstance()
    {
        return INSTANCE;
    }

    public Music createMusic(Context context, int resId)
    {
        return new Music();
    }

    public Sound createSound(Context context, int resId)
    {
        return new Sound();
    }
}
