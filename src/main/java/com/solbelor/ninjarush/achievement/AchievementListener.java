package com.solbelor.ninjarush.achievement;

public interface AchievementListener
{
    /**
     * Called once for each achievement that a check finishes.
     */
    void onAchievementFinished(Achievement achievement);
}
