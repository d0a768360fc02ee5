package com.solbelor.ninjarush.utils;

public class StringUtil
{
    /**
     * Fills the %d of a resource string, e.g. "Defeat %d enemies in all" with 30.
     */
    public static String format(String str, int value)
    {
        return String.format(str, value);
    }
}
