/*
 * Formats one int into a format string, for example ("%dm", 5) gives "5m".
 */
package com.solbelor.ninjarush.utils;

public class StringUtil
{
    public static String format(String str, int value)
    {
        return String.format(str, value);
    }
}
