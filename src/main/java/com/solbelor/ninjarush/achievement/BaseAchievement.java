/*
 * An achievement that is reached once a value is at least goalValue.
 */
package com.solbelor.ninjarush.achievement;

public class BaseAchievement extends Achievement
{
    public int goalValue;

    @Override
    public boolean isReached(int value)
    {
        return value >= goalValue;
    }
}
