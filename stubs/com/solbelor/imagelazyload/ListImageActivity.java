// Stand-in for the image lazy-load library's ListImageActivity (AchievementActivity's base): a plain
// ListActivity. The rows set their images themselves, so nothing is loaded lazily here.
package com.solbelor.imagelazyload;

import android.app.ListActivity;

public class ListImageActivity extends ListActivity
{
}
