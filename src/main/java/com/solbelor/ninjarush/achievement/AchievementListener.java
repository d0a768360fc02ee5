/*
 * Callback that AchievementGroup.check fires once for each achievement it newly finishes.
 */
package com.solbelor.ninjarush.achievement;

public interface AchievementListener
{
    void onAchievementFinished(Achievement achievement);
}
