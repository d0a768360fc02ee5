/*
 * Base type for achievements: a finished flag, display texts and an abstract test for whether a
 * value reaches the goal.
 */
package com.solbelor.ninjarush.achievement;

public abstract class Achievement
{
    public boolean isFinished = false;
    public String title;
    public String description;

    public abstract boolean isReached(int value);
}
