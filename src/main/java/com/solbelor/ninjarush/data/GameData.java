package com.solbelor.ninjarush.data;

public class GameData
{
    /** 1 tutorial, 2 regular, 3 PK. */
    public static int GameMode = 2;
    public static int totalRunMeter = 0;

    /** The PK opponent's final distance and how far the opponent has run so far. */
    public static int m_pkUserRunMeter = 0;
    public static int m_pkUserCurrentMeter = 0;

    public static int m_pkTimes = 0;
    public static int m_pkWinTimes = 0;
    public static int m_pkLoseTimes = 0;
    public static int m_pkCurrentWinningStreakTimes = 0;
    public static int m_pkHighestWinningStreakTimes = 0;
    public static int m_pkExperience = 0;

    public static void cleanForRestart()
    {
        totalRunMeter = 0;
        m_pkUserCurrentMeter = 0;
    }
}
