package com.solbelor.ninjarush;

import android.os.Bundle;

import com.solbelor.imagelazyload.ListImageActivity;
import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.adapter.AchievementAdapter;
import com.unicom.dcLoader.R;

/**
 * Shows every achievement from AchievementManager in a list whose row images are loaded lazily by
 * the base activity.
 */
public class AchievementActivity extends ListImageActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout or building the list runs out of memory, the screen is closed
        // instead of crashing the app.
        try {
            setContentView(R.layout.activity_main);
            initListView();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            finish();
        }
    }
    
    private void initListView() {
        // This list is empty unless AchievementManager.init has already built the groups.
        _adapter = new AchievementAdapter(this, AchievementManager.getAllAchievements(this));
        this.setListAdapter(_adapter);
    }

    AchievementAdapter _adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // None is set when onCreate ran out of memory and closed the screen.
        if (_adapter != null) {
            _adapter.release();
        }
    }

}
