/*
 * Reads and writes ints in the app's default SharedPreferences; setInt commits synchronously.
 */
package com.solbelor.ninjarush.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class DefaultPreferenceUtil
{
    public static int getInt(Context context, String key, int defValue)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value)
    {
        // commit() writes before returning, unlike apply(), so a following read sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
