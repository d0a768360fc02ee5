package com.solbelor.ninjarush.achievement;

/**
 * One entry of an AchievementGroup, as the achievement list shows it.
 */
public abstract class Achievement
{
    public boolean isFinished = false;
    public String title;
    public String description;

    /**
     * Whether the checked value reaches this achievement.
     */
    public abstract boolean isReached(int value);
}
