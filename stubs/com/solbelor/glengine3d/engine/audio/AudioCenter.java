// Stand-in for the solbelor GL engine's audio loader: makes Music and Sound for a raw resource, nothing is decoded.
package com.solbelor.glengine3d.engine.audio;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class AudioCenter
{
    private static final AudioCenter INSTANCE = new AudioCenter();

    public static AudioCenter getInstance()
    {
        return INSTANCE;
    }

    public Music createMusic(Context context, int resId)
    {
        open(context, resId);
        return new Music();
    }

    public Sound createSound(Context context, int resId)
    {
        open(context, resId);
        return new Sound();
    }

    // The engine plays raw resources: an id that names none fails here as it would there.
    private static void open(Context context, int resId)
    {
        try (InputStream in = context.getResources().openRawResource(resId))
        {
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
