package com.solbelor.ninjarush.achievement;

/**
 * An achievement reached once the checked value is at least its goal.
 */
public class BaseAchievement extends Achievement
{
    public int goalValue;

    @Override
    public boolean isReached(int value)
    {
        return value >= goalValue;
    }
}
