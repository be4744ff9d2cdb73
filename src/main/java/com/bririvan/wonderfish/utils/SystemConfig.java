/*
 * Keeps app settings and tap counters in SpTools under fixed keys, with getters that supply
 * defaults and, for some list positions, replace out-of-range values. Per-day totals live in the
 * NewGongdeInfo table, whose JSON payload GongdeJsonUtils parses and builds. addGongDe bumps a
 * counter in preferences and inserts or updates today's row. When the auto-play type is
 * AUTO_PLAY_TYPE_KEMU, it also counts the tap against the selected KemuInfo for that day. The
 * selected KemuInfo is cached in a static field that setSelectKemuId refreshes and
 * getSelectKemuInfo fills on first use.
 */
package com.bririvan.wonderfish.utils;

import android.graphics.Color;
import android.util.Log;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.greendao.GongdeJsonUtils;
import com.bririvan.wonderfish.greendao.NewGongdeJsonInfo;
import com.bririvan.wonderfish.greendao.bean.KemuDataInfo;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;
import com.bririvan.wonderfish.greendao.gen.KemuDataInfoDao;
import com.bririvan.wonderfish.greendao.gen.KemuInfoDao;
import com.bririvan.wonderfish.greendao.gen.NewGongdeInfoDao;
import com.bririvan.wonderfish.media.MediaPlayerManager;

import java.util.List;

public class SystemConfig {

    private final static String SYSTEM_WISH_TEXT_COLOR_KEY = "SYSTEM_WISH_TEXT_COLOR_KEY";

    /**
     * Palette of ARGB ints offered for the wish text; its first entry, Color.WHITE, matches the
     * default returned by getWishTextColor.
     */
    public static final Integer[] FISH_TEXT_COLORS = {Color.WHITE, -14605531,
            -2613754, -726486,
            -15009239, -15558949,
            -15523206, -7697782,
            -9408400, -7237231
    };
    /**
     * Returns the stored ARGB int, or Color.WHITE when nothing has been saved yet.
     */
    public static int getWishTextColor() {

        return SpTools.getInt(SYSTEM_WISH_TEXT_COLOR_KEY, Color.WHITE);
    }
    public static void setWishTextColor(int color) {
        SpTools.setInt(SYSTEM_WISH_TEXT_COLOR_KEY,color);
    }

    /**
     * Bounds for getGongDeTextSize, which maps a ratio of 0 to 8 and a ratio of 1 to 40.
     */
    public final static float MIN_TEXT_SIZE = 8;
    public final static float MAX_TEXT_SIZE = 40;

    public final static float MIN_AUTO_PLAY_DURATION = 100;
    public final static float MAX_AUTO_PLAY_DURATION = 10000;

    private final static String SYSTEM_FISH_TYPE_POS_KEY = "SYSTEM_FISH_TYPE_POS_KEY";
    private final static String SYSTEM_FISH_BG_POS_KEY = "SYSTEM_FISH_BG_POS_KEY";
    private final static String SYSTEM_QIAO_POS_KEY = "SYSTEM_QIAO_POS_KEY";
    private final static String SYSTEM_SOUNDPOS_KEY = "SYSTEM_SOUNDPOS_KEY";
    private final static String SYSTEM_SOUNDVOLUME_KEY = "SYSTEM_SOUNDVOLUME_KEY";
    private final static String SYSTEM_MUSICVOLUME_KEY = "SYSTEM_MUSICVOLUME_KEY";
    private final static String SYSTEM_AUTOSPEED_KEY = "SYSTEM_AUTOSPEED_KEY";
    private final static String SYSTEM_GONGDE_TEXTSIZE_KEY = "SYSTEM_GONGDE_TEXTSIZE_KEY";
    private final static String SYSTEM_GONGDETEXT_KEY = "SYSTEM_GONGDETEXT_KEY";

    private final static String SYSTEM_KEEP_SCREEN_ON_KEY = "SYSTEM_KEEP_SCREEN_ON_KEY";

    private final static String SYSTEM_VIBRATE_KEY = "SYSTEM_VIBRATE_KEY";

    private final static String SYSTEM_MUYU_SOUND_KEY = "SYSTEM_MUYU_SOUND_KEY";

    private final static String SYSTEM_ANIMATION_KEY = "SYSTEM_ANIMATION_KEY";

    private final static String SYSTEM_GONGDE_TEMP_COUNT_KEY = "SYSTEM_GONGDE_TEMP_COUNT_KEY";


    private final static String AUTO_PLAY_TYPE_KEY = "AUTO_PLAY_TYPE_KEY";
    private final static String AUTO_PLAY_COUNTDOWN_TIME_KEY = "AUTO_PLAY_COUNTDOWN_TIME_KEY";
    private final static String AUTO_PLAY_CYCLES_COUNT_KEY = "AUTO_PLAY_CYCLES_COUNT_KEY2";
    private final static String STOP_MUSIC_WHEN_AUTO_CLICK_STOP_KEY = "STOP_MUSIC_WHEN_AUTO_CLICK_STOP_KEY";

    public final static String GONGDE_DEF = "功德+1";

    /**
     * Values stored under AUTO_PLAY_TYPE_KEY; LOOP is returned when nothing is stored, and in this
     * class only KEMU changes what addGongDe records.
     */
    public static final int AUTO_PLAY_TYPE_LOOP = 1;
    public static final int AUTO_PLAY_TYPE_COUNTDOWN = 2;
    public static final int AUTO_PLAY_TYPE_CYCLES = 3;
    public static final int AUTO_PLAY_TYPE_KEMU = 4;

    public static void setFishTypePos(int pos) {
        SpTools.setInt(SYSTEM_FISH_TYPE_POS_KEY, pos);
    }

    /**
     * A negative stored value falls back to 0; larger values are returned as stored, so callers
     * bound them against their own list.
     */
    public static int getFishTypePos() {
        int pos = SpTools.getInt(SYSTEM_FISH_TYPE_POS_KEY, 0);
        return pos < 0 ? 0 : pos;
    }

    public static void setFishBgPos(int pos) {
        SpTools.setInt(SYSTEM_FISH_BG_POS_KEY, pos);
    }

    public static int getFishBgPos() {
        int pos = SpTools.getInt(SYSTEM_FISH_BG_POS_KEY, 0);
        return pos < 0 ? 0 : pos;
    }

    public static void setSelectQiaoPos(int pos) {
        SpTools.setInt(SYSTEM_QIAO_POS_KEY, pos);
    }

    /**
     * Defaults to 1, and a stored position at or past the end of Constants.QIAOS also falls back
     * to 1; for example, with 3 entries a stored 5 yields 1.
     */
    public static int getSelectQiaoPos() {
        int pos = SpTools.getInt(SYSTEM_QIAO_POS_KEY, 1);
        return pos < Constants.QIAOS.length ? pos : 1;
    }

    public static int[] getSelectQiao() {
        return Constants.QIAOS[getSelectQiaoPos()];
    }


    public static void setSoundPos(int pos) {
        SpTools.setInt(SYSTEM_SOUNDPOS_KEY, pos);
    }

    /**
     * Defaults to 0, and a stored position at or past the end of Constants.SOUNDS also falls back
     * to 0.
     */
    public static int getSoundPos() {
        int pos = SpTools.getInt(SYSTEM_SOUNDPOS_KEY, 0);
        return pos < Constants.SOUNDS.length ? pos : 0;
    }

    public static void setSoundVolume(float volume) {
        SpTools.setFloat(SYSTEM_SOUNDVOLUME_KEY, volume);
    }

    public static float getSoundVolume() {
        return SpTools.getFloat(SYSTEM_SOUNDVOLUME_KEY, 1.0f);
    }

    /**
     * Persists the value and also applies it to the running MediaPlayerManager, so the change is
     * heard without a restart.
     */
    public static void setMusicVolume(float volume) {
        SpTools.setFloat(SYSTEM_MUSICVOLUME_KEY, volume);
        MediaPlayerManager.getInstance().setVolume(volume);
    }

    public static float getMusicVolume() {
        return SpTools.getFloat(SYSTEM_MUSICVOLUME_KEY, 0.5f);
    }

    public static void setAutoSpeed(float speed) {
        SpTools.setFloat(SYSTEM_AUTOSPEED_KEY, speed);
    }

    public static float getAutoSpeed() {
        // Returns 0.16 when no speed has been stored; the value is not range-checked here.
        return SpTools.getFloat(SYSTEM_AUTOSPEED_KEY, 0.16f);
    }

    public static void setGongDeTextSizeRadio(float radio) {
        SpTools.setFloat(SYSTEM_GONGDE_TEXTSIZE_KEY, radio);
    }

    public static float getGongDeTextSizeRadio() {
        return SpTools.getFloat(SYSTEM_GONGDE_TEXTSIZE_KEY, 0.5f);
    }

    /**
     * Linear map of the stored ratio onto the size range: the default 0.5 gives 0.5 × 32 + 8 = 24,
     * 0 gives 8 and 1 gives 40; ratios outside 0..1 are not clamped, so 2 would give 72.
     */
    public static float getGongDeTextSize() {
        return getGongDeTextSizeRadio() * (MAX_TEXT_SIZE - MIN_TEXT_SIZE) + MIN_TEXT_SIZE;
    }

    public static void setGongDeText(String text) {
        SpTools.setString(SYSTEM_GONGDETEXT_KEY, text);
    }

    public static String getGongDeText() {
        // Falls back to GONGDE_DEF when no custom text has been saved.
        return SpTools.getString(SYSTEM_GONGDETEXT_KEY, GONGDE_DEF);
    }

    public static boolean isKeepScreenON() {
        return SpTools.getBoolean(SYSTEM_KEEP_SCREEN_ON_KEY, true);
    }

    public static void setKeepScreenON(boolean keepScreenOn) {
        SpTools.setBoolean(SYSTEM_KEEP_SCREEN_ON_KEY, keepScreenOn);
    }

    public static boolean isVibrate() {
        return SpTools.getBoolean(SYSTEM_VIBRATE_KEY, false);
    }

    public static void setVibrate(boolean vibrate) {
        SpTools.setBoolean(SYSTEM_VIBRATE_KEY, vibrate);
    }

    public static boolean isPlayMuyuSound() {
        return SpTools.getBoolean(SYSTEM_MUYU_SOUND_KEY, true);
    }

    public static void setPlayMuyuSound(boolean play) {
        SpTools.setBoolean(SYSTEM_MUYU_SOUND_KEY, play);
    }

    public static boolean isAnimation() {
        return SpTools.getBoolean(SYSTEM_ANIMATION_KEY, true);
    }

    public static void setAnimation(boolean animation) {
        SpTools.setBoolean(SYSTEM_ANIMATION_KEY, animation);
    }

    /**
     * Resets only the preference counter that addGongDe increments; the per-day database totals
     * are left untouched.
     */
    public static void clearGongDeTempCount() {
        SpTools.setLong(SYSTEM_GONGDE_TEMP_COUNT_KEY, 0);
    }

    public static long getGongDeTempCount() {
        return SpTools.getLong(SYSTEM_GONGDE_TEMP_COUNT_KEY, 0);
    }

    /**
     * Sums the counts of all day rows. A row whose JSON parsing returns null is skipped, and a
     * null or empty table gives 0.
     */
    public static long getTotalGongDeCount() {
        long totalGongDe = 0;

        List<NewGongdeInfo> list = App.getDaoSession().getNewGongdeInfoDao().loadAll();

        if (list == null || list.size() == 0) {
            return totalGongDe;
        }

        NewGongdeJsonInfo info;

        for (int i = 0; i < list.size(); i++) {

            info = GongdeJsonUtils.parsJsonToData(list.get(i));
            if (info == null) {
                continue;
            }
            totalGongDe += info.getCount();
        }

        return totalGongDe;
    }

    /**
     * Finds today's row by the DateUtil.getToday string; when parsJsonToData returns null for it,
     * 0 is reported instead of a count.
     */
    public static long getTodayGongDeCount() {
        String today = DateUtil.getToday();

        NewGongdeInfo info = App.getDaoSession().getNewGongdeInfoDao().queryBuilder()
                .where(NewGongdeInfoDao.Properties.Day.eq(today)).unique();
        NewGongdeJsonInfo newGongdeJsonInfo = GongdeJsonUtils.parsJsonToData(info);
        if (newGongdeJsonInfo == null) {
            return 0;
        }
        return newGongdeJsonInfo.getCount();
    }

    /**
     * Records one tap in three steps: the preference counter, then today's total row, then the
     * per-subject row. The counter is bumped before any database work, so it counts the tap even
     * if a later step throws.
     */
    public static void addGongDe(String text) {
        SpTools.setLong(SYSTEM_GONGDE_TEMP_COUNT_KEY, getGongDeTempCount() + 1);

        String day = DateUtil.getToday();

        // greenDAO's unique() returns null when no row matches and throws when several do, so the
        // code relies on one row per day.
        NewGongdeInfo info = App.getDaoSession().getNewGongdeInfoDao().queryBuilder()
                .where(NewGongdeInfoDao.Properties.Day.eq(day)).build().forCurrentThread().unique();

        NewGongdeInfo newInfo;
        // The first tap of a day creates the row through createNewGongdeInfo with the text; later
        // taps go through addOne and update that same row.
        if (info == null) {
            newInfo = GongdeJsonUtils.createNewGongdeInfo(day, text);
            App.getDaoSession().getNewGongdeInfoDao().insert(newInfo);
        } else {
            Log.d("addOne", "addOne addGongDe  json = " + info.getData_json());
            newInfo = GongdeJsonUtils.addOne(info);
            App.getDaoSession().getNewGongdeInfoDao().update(newInfo);
        }

        // Subject accounting happens only in KEMU auto-play mode and only when a selected KemuInfo
        // can be resolved.
        int playType = getAutoPlayType();

        if (playType == AUTO_PLAY_TYPE_KEMU) {
            KemuInfo kemuInfo = getSelectKemuInfo();
            if (kemuInfo != null) {
                day = DateUtil.getToday();
                List<KemuDataInfo> list = App.getDaoSession().getKemuDataInfoDao().queryBuilder()
                        .where(
                                KemuDataInfoDao.Properties.Day.eq(day),
                                KemuDataInfoDao.Properties.Kemu_id.eq(kemuInfo.getId())
                        ).build().list();
                // Only the first matching row is updated: it takes the latest text as content and
                // its count grows by one. With no row, a new one is inserted with count 1.
                if (list != null && !list.isEmpty()) {
                    KemuDataInfo kemuDataInfo = list.get(0);
                    kemuDataInfo.setContent(text);
                    kemuDataInfo.setCount(kemuDataInfo.getCount() + 1);
                    App.getDaoSession().getKemuDataInfoDao().update(kemuDataInfo);
                } else {
                    KemuDataInfo kemuDataInfo = new KemuDataInfo();
                    kemuDataInfo.setDay(day);
                    kemuDataInfo.setKemu_id(kemuInfo.getId());
                    kemuDataInfo.setContent(text);
                    kemuDataInfo.setCount(1L);
                    App.getDaoSession().getKemuDataInfoDao().insert(kemuDataInfo);
                }
            }
        }
    }

    public static int getAutoPlayType() {
        return SpTools.getInt(AUTO_PLAY_TYPE_KEY, AUTO_PLAY_TYPE_LOOP);
    }

    public static void setAutoPlayType(int type) {
        SpTools.setInt(AUTO_PLAY_TYPE_KEY, type);
    }

    public static long getAutoPlayCountdownTime() {
        // Defaults to 60 * 1000 = 60000 when nothing is stored.
        return SpTools.getLong(AUTO_PLAY_COUNTDOWN_TIME_KEY, 60 * 1000L);
    }

    public static long getAutoPlayCyclesCount() {
        // Defaults to 60 cycles when nothing is stored.
        return SpTools.getLong(AUTO_PLAY_CYCLES_COUNT_KEY, 60);
    }

    public static boolean isStopMusicWhenAutoClickStop() {
        return SpTools.getBoolean(STOP_MUSIC_WHEN_AUTO_CLICK_STOP_KEY, false);
    }

    public static void setAutoPlayCountdownTime(long time) {
        SpTools.setLong(AUTO_PLAY_COUNTDOWN_TIME_KEY, time);
    }

    public static void setAutoPlayCyclesCount(long count) {
        SpTools.setLong(AUTO_PLAY_CYCLES_COUNT_KEY, count);
    }

    public static void setStopMusicWhenAutoClickStop(boolean stop) {
        SpTools.setBoolean(STOP_MUSIC_WHEN_AUTO_CLICK_STOP_KEY, stop);
    }


    private final static String save_province_key = "save_province_key";

    public static String getSaveProvince(){
        // Returns an empty string until a province is saved; UploadClickDataManager sends nothing
        // while it is empty.
        return SpTools.getString(save_province_key,"");
    }

    public static void setSaveProvince(String province){
        SpTools.setString(save_province_key,province);
    }

    private final static String save_font_name = "save_font_name";

    public static void setFontName(String fontName){
        SpTools.setString(save_font_name,fontName);
    }

    public static String getFontName(){
        // Returns a fixed default font name when none has been saved.
        return SpTools.getString(save_font_name,"阿里妈妈数黑体");
    }


    private final static String save_theme_name = "save_theme_name";

    public static void setThemeName(String themeName){
        SpTools.setString(save_theme_name,themeName);
    }

    public static String getThemeName(){
        // Returns a fixed default theme name when none has been saved.
        return SpTools.getString(save_theme_name,"跟随系统");
    }


    private final static String save_SelectKemuId = "save_SelectKemuId";

    /**
     * Cache shared by setSelectKemuId and getSelectKemuInfo. It lasts for the process, so an id
     * stored by other means is not picked up while the cache is non-null.
     */
    private static KemuInfo sSelectKemuInfo = null;

    /**
     * Stores the id first, then reloads the cache. An id with no matching row leaves the cache
     * null, so the next getSelectKemuInfo queries again.
     */
    public static void setSelectKemuId(long kemuId){
        SpTools.setLong(save_SelectKemuId,kemuId);
        sSelectKemuInfo = App.getDaoSession().getKemuInfoDao().queryBuilder().where(
                KemuInfoDao.Properties.Id.eq(kemuId)
        ).unique();
    }

    public static long getSelectKemuId(){
        return  SpTools.getLong(save_SelectKemuId, -1);
    }

    /**
     * Returns the cached entry when present, otherwise loads it for a positive stored id. The
     * default of -1, or any id of 0 or below, means no selection and yields null without a query.
     */
    public static KemuInfo getSelectKemuInfo(){

        if (sSelectKemuInfo != null){
            return sSelectKemuInfo;
        }

        long kemuId = getSelectKemuId();
        if (kemuId > 0){
            sSelectKemuInfo = App.getDaoSession().getKemuInfoDao().queryBuilder().where(
                    KemuInfoDao.Properties.Id.eq(kemuId)
            ).unique();
            return sSelectKemuInfo;
        }
        return null;
    }

    private final static String save_isShowKemuToMain = "save_isShowKemuToMain";

    /**
     * Defaults to true when the flag has never been stored.
     */
    public static boolean isShowKemuToMain(){
       return SpTools.getBoolean(save_isShowKemuToMain,true);
    }

    public static void setShowKemuToMain(boolean isShow){
        SpTools.setBoolean(save_isShowKemuToMain,isShow);
    }
}
