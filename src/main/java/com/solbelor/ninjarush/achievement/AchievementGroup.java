package com.solbelor.ninjarush.achievement;

import android.content.Context;

import java.util.ArrayList;

/**
 * Achievements finished in the order they are added. The step is the index of the last finished
 * one (-1: none) and is what is saved under the preference key.
 */
public class AchievementGroup
{
    private int _step;
    private final String _preferenceKey;
    private final ArrayList<Achievement> _achievements = new ArrayList<Achievement>();
    private AchievementListener _listener;

    public AchievementGroup(int step, String preferenceKey, Context context)
    {
        _step = step;
        _preferenceKey = preferenceKey;
    }

    public void addAchievement(Achievement achievement)
    {
        achievement.isFinished = _achievements.size() <= _step;
        _achievements.add(achievement);
    }

    public void setAchievementListener(AchievementListener listener)
    {
        _listener = listener;
    }

    /** The new step is cached for AchievementManager.persistAchievement. */
    public void check(int value)
    {
        while (_step + 1 < _achievements.size() && _achievements.get(_step + 1).isReached(value))
        {
            Achievement achievement = _achievements.get(++_step);
            achievement.isFinished = true;
            AchievementManager.addToPersistCache(_preferenceKey, _step);
            if (_listener != null)
            {
                _listener.onAchievementFinished(achievement);
            }
        }
    }

    public ArrayList<Achievement> getAchievements()
    {
        return _achievements;
    }
}
