package com.solbelor.ninjarush.achievement;

import android.content.Context;

import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.Game;
import com.solbelor.ninjarush.utils.DefaultPreferenceUtil;
import com.solbelor.ninjarush.utils.StringUtil;
import com.telbevia.game.server.MDS_Rank;
import com.telbevia.game.server.MDS_User;
import com.unicom.dcLoader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static registry of achievement groups keyed by tag. Each group's progress step is kept in
 * default preferences under the matching PREFERENCE_ key.
 */
public class AchievementManager{
    /**
     * These strings are stored preference keys. Renaming one, including the "platfrom" spelling,
     * loses progress already saved under it.
     */
    public static final String PREFERENCE_ACHIEVEMENT_PLATFORM_JUMP = "platfrom_jump";
    public static final String PREFERENCE_ACHIEVEMENT_HIGH_SPEED_RUN = "high_speed_run";
    public static final String PREFERENCE_ACHIEVEMENT_TOTAL_KILL = "total_kill";
    public static final String PREFERENCE_ACHIEVEMENT_TOTAL_JUMP = "total_jump";
    public static final String PREFERENCE_ACHIEVEMENT_TOTAL_RUN = "total_run";
    public static final String PREFERENCE_ACHIEVEMENT_FINISHED_ALL = "finish_all";
    public static final String PREFERENCE_ACHIEVEMENT_HIGH_FLY_NINJA = "high_fly_ninja";

    public static final String PREFERENCE_WAITING_ADD_PK_PHYSICAL_POINTS = "waiting_add_pk_physical_points";
    public static final String PREFERENCE_HISTORY_BEST_SCORE = "history_best_score";

    /**
     * Tags are only map keys and must stay distinct. They are not in creation order: total run is
     * 5 and total jump is 6.
     */
    public static final int ACHIEVEMENT_TAG_PLATFORM_JUMP = 2;
    public static final int ACHIEVEMENT_TAG_HIGH_SPEED_RUN = 3;
    public static final int ACHIEVEMENT_TAG_TOTAL_KILL = 4;
    public static final int ACHIEVEMENT_TAG_TOTAL_JUMP = 6;
    public static final int ACHIEVEMENT_TAG_TOTAL_RUN = 5;
    public static final int ACHIEVEMENT_TAG_FINISHED_ALL = 7;           
    public static final int ACHIEVEMENT_TAG_HIGH_FLY_NINJA = 8;

    /**
     * Once true, init returns at once, so steps saved later are not read back into the groups. It
     * is public, so outside code can reset it.
     */
    public static boolean isInit = false;
    
    /**achievement group map*/
    private static HashMap<Integer, AchievementGroup> _achievementMap = new HashMap<Integer, AchievementGroup>();
    
    /**cache of achievements which should be persisted*/
    private static HashMap<String, Integer> _achiPersistCache = new HashMap<String, Integer>();

    /**
     * Saved progress per group, read in load. They stay -1 when nothing has been stored for that
     * key.
     */
    private static int _platformJumpStep = -1;
    private static int _highSpeedRunStep = -1;
    private static int _totalKillStep = -1;
    private static int _totalJumpStep = -1;
    private static int _totalRunStep = -1;
    private static int _finishedAllStep = -1;
    private static int _highFlyBambooStep = -1;
    
    public static int historyBestScore = 0;
    
    /**
     * Set outside this class. The super ninja group is only checked when this is exactly 5.
     */
    public static int finishCount = 0;
    
    public static final void init(Context context) {
        if (isInit) {
            return;
        }
        // load must run before the create calls, because each group is built from the step fields
        // they fill.
        load(context);
        createPlatformJumpGroup(context);
        createHighSpeedGroup(context);
        createTotalKillGroup(context);
        createTotalJumpGroup(context);
        createTotalRunGroup(context);
        createHighFlyNinjaGroup(context);
        createSuperNinjiaGroup(context);
        
        isInit = true;
    }
    
    /**
     * Only groups already in the map receive the listener, so call this after init.
     */
    public static final void setAchievementListener(AchievementListener l) {
        for (int i : _achievementMap.keySet()) {
            _achievementMap.get(i).setAchievementListener(l);
        }
    }
    
    /**
     * A missing key yields -1 for steps and 0 for the best score, so any positive run beats a
     * fresh best score.
     */
    private static final void load(Context context) {
        
        _platformJumpStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_PLATFORM_JUMP, -1);
        _highSpeedRunStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_HIGH_SPEED_RUN, -1);
        _totalKillStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_KILL, -1);
        _totalJumpStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_JUMP, -1);
        _totalRunStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_RUN, -1);
        _finishedAllStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_FINISHED_ALL, -1);
        _highFlyBambooStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_HIGH_FLY_NINJA, -1);
        
        historyBestScore = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_HISTORY_BEST_SCORE, 0);
    }
    
    /**
     * Rereads every step from preferences and overwrites the fields, but groups keep the step they
     * were built with. Returns entries such as "total_kill:-1".
     */
    public static final List<String> getStringData(Context context) {
        List<String> result = new ArrayList<String>();
        _platformJumpStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_PLATFORM_JUMP, -1);
        result.add(AchievementManager.PREFERENCE_ACHIEVEMENT_PLATFORM_JUMP + ":" + _platformJumpStep);
        _highSpeedRunStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_HIGH_SPEED_RUN, -1);
        result.add(AchievementManager.PREFERENCE_ACHIEVEMENT_HIGH_SPEED_RUN + ":" + _highSpeedRunStep);
        _totalKillStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_KILL, -1);
        result.add(AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_KILL + ":" + _totalKillStep);
        _totalJumpStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_JUMP, -1);
        result.add(AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_JUMP + ":" + _totalJumpStep);
        _totalRunStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_RUN, -1);
        result.add(AchievementManager.PREFERENCE_ACHIEVEMENT_TOTAL_RUN + ":" + _totalRunStep);
        _finishedAllStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_FINISHED_ALL, -1);
        result.add(AchievementManager.PREFERENCE_ACHIEVEMENT_FINISHED_ALL + ":" +_finishedAllStep);
        _highFlyBambooStep = DefaultPreferenceUtil.getInt(context, AchievementManager.PREFERENCE_ACHIEVEMENT_HIGH_FLY_NINJA, -1);
        result.add(AchievementManager.PREFERENCE_ACHIEVEMENT_HIGH_FLY_NINJA + ":" +_highFlyBambooStep);
        
        return result;
    }
    
    /**
     * Iterates in HashMap order, not creation order, and returns an empty list before init.
     */
    public static final ArrayList<Achievement> getAllAchievements(Context context) {
        ArrayList<Achievement> result = new ArrayList<Achievement>();
        for (int i : _achievementMap.keySet()) {
            result.addAll(_achievementMap.get(i).getAchievements());
        }
        return result;
    }
    /**
     * check all achievements
     * 
     * @param platformJump
     * @param highSpeedRunLength
     * @param totalKill
     * @param totalJump
     * @param totalRun
     * @param flyBambooCount
     */
    public static final void check(int platformJump, int highSpeedRunLength, int totalKill, int totalJump, int totalRun, int flyBambooCount) {
        //check platfrom jump
        checkPlatformJump(platformJump);
        
        //check high speed run
        checkHighSpeedRun(highSpeedRunLength);
        
        //check total kill
        checkTotalKill(totalKill);
        
        //check total jump
        checkTotalJump(totalJump);
        
        //checck total run
        checkTotalRun(totalRun);

        //check fly bamboo
        checkHighFlyNinja(flyBambooCount);
        
        //check super ninjia
        checkSuperNinja();
    }
    
    /**
     * check platform jump achievement
     * 
     * @param value
     */
    private static final void checkPlatformJump(int value) {
        // Each check below needs init to have run. Otherwise get returns null and the call throws
        // NullPointerException.
        _achievementMap.get(ACHIEVEMENT_TAG_PLATFORM_JUMP).check(value);
    }
    
    /**
     * check high speed run achievement
     * 
     * @param length
     */
    private static final void checkHighSpeedRun(int length) {
        _achievementMap.get(ACHIEVEMENT_TAG_HIGH_SPEED_RUN).check(length);
    }
    
    /**
     * check total kill achievement
     * 
     * @param bonus
     */
    private static final void checkTotalKill(int bonus) {
        _achievementMap.get(ACHIEVEMENT_TAG_TOTAL_KILL).check(bonus);
    }
    
    /**
     * check total jump achievement
     *
     * @param bonus
     */
    private static final void checkTotalJump(int bonus) {
        _achievementMap.get(ACHIEVEMENT_TAG_TOTAL_JUMP).check(bonus);
    }
    
    /**
     * check super ninja achievement, only once all five runs are finished
     */
    private static final void checkSuperNinja() {
        // Exactly 5, matching the goal of 5 given to the only super ninja achievement. Any other
        // count skips the check.
        if (finishCount == 5) {
            _achievementMap.get(ACHIEVEMENT_TAG_FINISHED_ALL).check(finishCount);
        }
    }
    
    /**
     * check total run
     * 
     * @param value
     */
    private static final void checkTotalRun(int value) {
        _achievementMap.get(ACHIEVEMENT_TAG_TOTAL_RUN).check(value);
    }
    
    /**
     * check fly bamboo
     * 
     * @param flyBambooCount
     */
    private static final void checkHighFlyNinja(int flyBambooCount) {
        _achievementMap.get(ACHIEVEMENT_TAG_HIGH_FLY_NINJA).check(flyBambooCount);
    }
    
    /**
     * create high fly ninja achievement group
     */
    private static final void createHighFlyNinjaGroup(Context context) {
        AchievementGroup group = new AchievementGroup(_highFlyBambooStep, PREFERENCE_ACHIEVEMENT_HIGH_FLY_NINJA, context);
        group.addAchievement(createHighFlyNinjaAchievement(1, R.string.achi_title_high_fly_ninja_1, context));
        _achievementMap.put(ACHIEVEMENT_TAG_HIGH_FLY_NINJA, group);
    }
    
    /**
     * create platform jump achievement group
     */
    private static final void createPlatformJumpGroup(Context context) {
        AchievementGroup group = new AchievementGroup(_platformJumpStep, PREFERENCE_ACHIEVEMENT_PLATFORM_JUMP, context);
        // Goals rise 2, 3, 4 in the order they are added. The saved step is passed to the group
        // alongside this list.
        group.addAchievement(createPlatformJumpAchievement(2, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_platform_jump_1, context));
        group.addAchievement(createPlatformJumpAchievement(3, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_platform_jump_2, context));
        group.addAchievement(createPlatformJumpAchievement(4, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_platform_jump_3, context));
        _achievementMap.put(ACHIEVEMENT_TAG_PLATFORM_JUMP, group);
    }
    
    /**
     * create high speed run achievement group
     */
    private static final void createHighSpeedGroup(Context context) {
        AchievementGroup group = new AchievementGroup(_highSpeedRunStep, PREFERENCE_ACHIEVEMENT_HIGH_SPEED_RUN, context);
        // Goals are 1000, 3000, 8000 and 15000. The value passed to checkHighSpeedRun is compared
        // by the group against these.
        group.addAchievement(createHighSpeedRunAchievement(1000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_high_speed_run_1, context));
        group.addAchievement(createHighSpeedRunAchievement(3000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_high_speed_run_2, context));
        group.addAchievement(createHighSpeedRunAchievement(8000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_high_speed_run_3, context));
        group.addAchievement(createHighSpeedRunAchievement(15000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_high_speed_run_4, context));
        _achievementMap.put(ACHIEVEMENT_TAG_HIGH_SPEED_RUN, group);
    }
    
    /**
     * create total kill achievement group
     */
    private static final void createTotalKillGroup(Context context) {
        AchievementGroup group = new AchievementGroup(_totalKillStep, PREFERENCE_ACHIEVEMENT_TOTAL_KILL, context);
        group.addAchievement(createTotalKillAchievement(30, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_kill_1, context));
        group.addAchievement(createTotalKillAchievement(100, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_kill_2, context));
        group.addAchievement(createTotalKillAchievement(200, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_kill_3, context));
        _achievementMap.put(ACHIEVEMENT_TAG_TOTAL_KILL, group);
    }
    
    /**
     * create total jump achievement group
     */
    private static final void createTotalJumpGroup(Context context) {
        AchievementGroup group = new AchievementGroup(_totalJumpStep, PREFERENCE_ACHIEVEMENT_TOTAL_JUMP, context);
        group.addAchievement(createTotalJumpAchievement(30, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_jump_1, context));
        group.addAchievement(createTotalJumpAchievement(80, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_jump_2, context));
        group.addAchievement(createTotalJumpAchievement(150, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_jump_3, context));
        _achievementMap.put(ACHIEVEMENT_TAG_TOTAL_JUMP, group);
    }
    
    /**
     * create total run achievement group
     */
    private static final void createTotalRunGroup(Context context) {
        AchievementGroup group = new AchievementGroup(_totalRunStep, PREFERENCE_ACHIEVEMENT_TOTAL_RUN, context);
        group.addAchievement(createTotalRunAchievement(3000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_run_1, context));
        group.addAchievement(createTotalRunAchievement(9000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_run_2, context));
        group.addAchievement(createTotalRunAchievement(12000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_run_3, context));
        group.addAchievement(createTotalRunAchievement(20000, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_run_4, context));
        _achievementMap.put(ACHIEVEMENT_TAG_TOTAL_RUN, group);
    }
    
    /**
     * create super ninjia achievement group
     */
    private static final void createSuperNinjiaGroup(Context context) {
        AchievementGroup group = new AchievementGroup(_finishedAllStep, PREFERENCE_ACHIEVEMENT_FINISHED_ALL, context);
        // Single achievement with goal 5. Its progress is stored under the finish_all key.
        group.addAchievement(createSuperNinjiaAchievement(com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_super_ninjia, context));
        _achievementMap.put(ACHIEVEMENT_TAG_FINISHED_ALL, group);
    }
    
    /**
     * create a platform jump achievement
     * 
     * @param goalValue
     * @return
     */
    private static final Achievement createPlatformJumpAchievement(int goalValue, int title, Context context) {
        return createAchievement(goalValue, title, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_platform_jump_desc, context);
    }

    /**
     * create a high fly ninja achievement
     * 
     * @param goalValue
     * @return
     */
    private static final Achievement createHighFlyNinjaAchievement(int goalValue, int title, Context context) {
        return createAchievement(goalValue, title, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_high_fly_ninja_desc, context);
    }
    
    /**
     * create a high speed run achievement
     * 
     * @param goalValue
     * @return
     */
    private static final Achievement createHighSpeedRunAchievement(int goalValue, int title, Context context) {
        return createAchievement(goalValue, title, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_high_speed_run_desc, context);
    }
    
    /**
     * create a total kill achievement
     * 
     * @param goalValue
     * @return
     */
    private static final Achievement createTotalKillAchievement(int goalValue, int title, Context context) {
        return createAchievement(goalValue,title, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_kill_desc, context);
    }
    
    /**
     * create a total jump achievement
     * 
     * @param goalValue
     * @return
     */
    private static final Achievement createTotalJumpAchievement(int goalValue, int title , Context context) {
        return createAchievement(goalValue, title, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_jump_desc, context);
    }
    
    /**
     * create a total run achievement
     * 
     * @param goalValue
     * @return
     */
    private static final Achievement createTotalRunAchievement(int goalValue, int title , Context context) {
        return createAchievement(goalValue, title, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_total_run_desc, context);
    }
    
    /**
     * create super ninjia achievement
     * 
     * @param title
     * @return
     */
    private static final Achievement createSuperNinjiaAchievement(int title, Context context) {
        return createAchievement(5, title, com.telbevia.game.ninjarushpk.lenovo.R.string.achi_title_super_ninjia_desc,context);
    }
    
    /**
     * create achievement info
     * 
     * @param goalValue
     * @param title
     * @param description
     * @return
     */
    private static final BaseAchievement createAchievement(int goalValue, int title, int description, Context context) {
            // Builds an achievement from string resources. For example, goal 30 is formatted into
            // the total kill description. getString throws Resources.NotFoundException for an
            // unknown id.
            BaseAchievement achi = new BaseAchievement();
        achi.goalValue = goalValue;
        achi.title = context.getString(title);
        achi.description = StringUtil.format(context.getString(description), achi.goalValue);
        return achi;
    }
    
    /**
     * 
     * @param tag
     * @param step
     */
    public static final void addToPersistCache(String tag, int step) {
        // A later step for the same tag replaces the earlier one, so only the latest is written.
        _achiPersistCache.put(tag, step);
    }
    /**
     * Flushes cached steps, saves a new best distance, and posts score uploads.
     */
    public static final void persistAchievement(Context context) {
        //save data in cache
        if (_achiPersistCache.size() > 0) {
            for (String key : _achiPersistCache.keySet()) {
                DefaultPreferenceUtil.setInt(context, key, _achiPersistCache.get(key));
            }
            _achiPersistCache.clear();
        }
        
        //history and upload to server
        if (GameData.totalRunMeter > historyBestScore) {
            DefaultPreferenceUtil.setInt(context, PREFERENCE_HISTORY_BEST_SCORE, GameData.totalRunMeter);
            historyBestScore = GameData.totalRunMeter;
            // The profile update is posted to Game.context's UI thread rather than run on the
            // caller's thread.
            Game.context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads historyBestScore when the runnable runs, not when it is posted. A
                    // score of 1234 is sent as "1234".
                    String historyBestScoreString = historyBestScore + "";
                    MDS_User.getInstance().updateUserInfo(null, null, historyBestScoreString, null, null, null, null, null, null, null);
                }
            });
        }
        
        //upload score
        Game.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads GameData.totalRunMeter when this runs, so a change made before then is
                // what gets uploaded.
                MDS_Rank.getInstance().uploadMyScore(GameData.totalRunMeter, null);
            }
        });
    }
}
