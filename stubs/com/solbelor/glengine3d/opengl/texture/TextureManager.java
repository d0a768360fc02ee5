// Stand-in for the solbelor GL engine's texture loader: names the bitmaps, reads the atlas files, uploads nothing.
package com.solbelor.glengine3d.opengl.texture;

import android.content.Context;
import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager
{
    private static final TextureManager INSTANCE = new TextureManager();

    public static TextureManager getInstance()
    {
        return INSTANCE;
    }

    public Texture loadBitmap(Resources res, int id)
    {
        return new Texture(res.getResourceEntryName(id));
    }

    public Texture loadBitmapDirectToHardWare(GL10 gl, Resources res, int id)
    {
        return loadBitmap(res, id);
    }

    /** Each asset: region name -> [x, y, width, height] in the texture of the same index; one map for all. */
    public HashMap<String, TextureRegion> createRegions(Context context, String[] jsonFiles, Texture[] textures)
    {
        HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
        for (int i = 0; i < jsonFiles.length; i++)
        {
            try (InputStream in = context.getAssets().open(jsonFiles[i]))
            {
                JSONObject atlas = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                for (Iterator<String> it = atlas.keys(); it.hasNext();)
                {
                    String name = it.next();
                    JSONArray r = atlas.getJSONArray(name);
                    regions.put(name, new TextureRegion(name, (float) r.getDouble(2), (float) r.getDouble(3)));
                }
            }
            catch (IOException | JSONException e)
            {
                throw new RuntimeException("atlas " + jsonFiles[i], e);
            }
        }
        return regions;
    }
}
