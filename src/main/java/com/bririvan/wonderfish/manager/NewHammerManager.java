/*
 * Keeps a database table of built-in hammer animations in step with the drawables packed in the
 * app, and tracks which hammer the user has picked. The first getInstance call builds the
 * singleton. Its constructor writes one row per entry of RES_NAMES, then runs a one-time move of
 * an older position-based choice into the id-based one. The chosen id is kept in preferences and
 * mirrored, with its database row, in two fields that setSelectHammerId refreshes together and the
 * getters fill lazily.
 */
package com.bririvan.wonderfish.manager;

import android.util.Log;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.gen.HammerCacheInfoDao;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;

import java.util.List;

public class NewHammerManager  {


    private static NewHammerManager sInstance;

    /**
     * The first call also runs the constructor's database writes on the calling thread.
     */
    public static NewHammerManager getInstance() {
        if (sInstance == null) {
            synchronized (NewHammerManager.class) {
                if (sInstance == null) {
                    sInstance = new NewHammerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Index i pairs with row i of RES_IDS, so both arrays must keep the same order and length. The
     * stored id is "drawable_" plus the name, so "qiao_muyu2_1" becomes "drawable_qiao_muyu2_1",
     * which is also the default selection.
     */
    private static final String[] RES_NAMES = {
            "hammer_null",
            "qiao_muyu2_1",

            "qiao_red_1",
            "qiao_muyu_w_1",
            "qiao_muyu1_1",
            "qiao_muyu3_1",
            "qiao_muyu4_1",
            "qiao_katong_1",
            "qiao_guchui_1",
            "qiao_jgb_1",
            "qiao_chui_w_1",
            "qiao_chuizi1_1",
            "qiao_muzhi_1",
            "qiao_jitui_1",
            "qiao_gun_1",
            "qiao_saoba_1",
    };
    /**
     * Each non-null row lists the five frame drawables of one hammer, numbered 1 to 5. Index 0
     * pairs with "hammer_null" and has no frames.
     */
    public static final int[][] RES_IDS = {
            null,
            { R.drawable.qiao_muyu2_1,R.drawable.qiao_muyu2_2,R.drawable.qiao_muyu2_3,R.drawable.qiao_muyu2_4,R.drawable.qiao_muyu2_5},

            { R.drawable.qiao_red_1,R.drawable.qiao_red_2,R.drawable.qiao_red_3,R.drawable.qiao_red_4,R.drawable.qiao_red_5},
            { R.drawable.qiao_muyu_w_1,R.drawable.qiao_muyu_w_2,R.drawable.qiao_muyu_w_3,R.drawable.qiao_muyu_w_4,R.drawable.qiao_muyu_w_5},
            { R.drawable.qiao_muyu1_1,R.drawable.qiao_muyu1_2,R.drawable.qiao_muyu1_3,R.drawable.qiao_muyu1_4,R.drawable.qiao_muyu1_5},
            { R.drawable.qiao_muyu3_1,R.drawable.qiao_muyu3_2,R.drawable.qiao_muyu3_3,R.drawable.qiao_muyu3_4,R.drawable.qiao_muyu3_5},
            { R.drawable.qiao_muyu4_1,R.drawable.qiao_muyu4_2,R.drawable.qiao_muyu4_3,R.drawable.qiao_muyu4_4,R.drawable.qiao_muyu4_5},
            { R.drawable.qiao_katong_1,R.drawable.qiao_katong_2,R.drawable.qiao_katong_3,R.drawable.qiao_katong_4,R.drawable.qiao_katong_5},
            { R.drawable.qiao_guchui_1,R.drawable.qiao_guchui_2,R.drawable.qiao_guchui_3,R.drawable.qiao_guchui_4,R.drawable.qiao_guchui_5},
            { R.drawable.qiao_jgb_1,R.drawable.qiao_jgb_2,R.drawable.qiao_jgb_3,R.drawable.qiao_jgb_4,R.drawable.qiao_jgb_5},
            { R.drawable.qiao_chui_w_1,R.drawable.qiao_chui_w_2,R.drawable.qiao_chui_w_3,R.drawable.qiao_chui_w_4,R.drawable.qiao_chui_w_5},
            { R.drawable.qiao_chuizi1_1,R.drawable.qiao_chuizi1_2,R.drawable.qiao_chuizi1_3,R.drawable.qiao_chuizi1_4,R.drawable.qiao_chuizi1_5},
            { R.drawable.qiao_muzhi_1,R.drawable.qiao_muzhi_2,R.drawable.qiao_muzhi_3,R.drawable.qiao_muzhi_4,R.drawable.qiao_muzhi_5},
            { R.drawable.qiao_jitui_1,R.drawable.qiao_jitui_2,R.drawable.qiao_jitui_3,R.drawable.qiao_jitui_4,R.drawable.qiao_jitui_5},
            { R.drawable.qiao_gun_1,R.drawable.qiao_gun_2,R.drawable.qiao_gun_3,R.drawable.qiao_gun_4,R.drawable.qiao_gun_5},
            { R.drawable.qiao_saoba_1,R.drawable.qiao_saoba_2,R.drawable.qiao_saoba_3,R.drawable.qiao_saoba_4,R.drawable.qiao_saoba_5},
    };


    /**
     * The sync runs during construction, so the table is filled before any getter below can be
     * reached through getInstance.
     */
    private NewHammerManager() {
        refreshHammers();
    }

    // Inserts the built-in hammers or refreshes their drawable frames in the database
    private void refreshHammers() {

        // Android resource ids are generated at build time, so existing rows have their frame JSON
        // rewritten every time the manager is built, not only on insert.
        for (int i = 0 ; i < RES_NAMES.length ; i ++){
            String hammer_id = "drawable_"+RES_NAMES[i];
            HammerCacheInfo hammerCacheInfo = App.getDaoSession().getHammerCacheInfoDao().queryBuilder().where(HammerCacheInfoDao.Properties.Hammer_id.eq(hammer_id)).unique();
            if(hammerCacheInfo == null){
                hammerCacheInfo = new HammerCacheInfo();
                hammerCacheInfo.setHammer_id(hammer_id);
                hammerCacheInfo.setHammer_type(HammerCacheInfo.HAMMER_TYPE_DRAWABLE);
                hammerCacheInfo.setHammer_drawable_ids_json(JsonUtil.toJson(RES_IDS[i]));
                App.getDaoSession().getHammerCacheInfoDao().insert(hammerCacheInfo);
            }else {
                String hammer_drawable_ids_json = JsonUtil.toJson(RES_IDS[i]);
                Log.d("showHammer", "hammer_id = "+hammer_id+"  json = "+hammer_drawable_ids_json);
                hammerCacheInfo.setHammer_drawable_ids_json(hammer_drawable_ids_json);
                App.getDaoSession().getHammerCacheInfoDao().update(hammerCacheInfo);
            }
        }
        // Runs after every built-in row exists, since the migration maps the old index onto the
        // rows returned by loadAll.
        selectOldPos();
    }

    // One-time migration of the old position-based selection to a hammer id
    private void selectOldPos() {
        try {
            // The flag defaults to true and is cleared before any work, so the migration is tried
            // at most once. An exception thrown in the body is swallowed and not retried.
            if (SpTools.getBoolean("is_hammer_selectOldPos",true)) {
                SpTools.setBoolean("is_hammer_selectOldPos", false);
                int qiaoIndex = SystemConfig.getSelectQiaoPos();
                List<HammerCacheInfo> hammerCacheInfos = App.getDaoSession().getHammerCacheInfoDao().loadAll();
                // Index 0 is not migrated and leaves the default in place. For example, an old
                // index of 3 with 16 rows selects the row at index 3 of loadAll, then resets the
                // old index to 0.
                if (qiaoIndex > 0 && qiaoIndex < hammerCacheInfos.size()) {
                    setSelectHammerId(hammerCacheInfos.get(qiaoIndex).getHammer_id());
                    SystemConfig.setSelectQiaoPos(0);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Persists the id, then drops the cached row before reloading it. Without the drop,
     * getSelectHammerInfo would return the previous hammer's row.
     */
    public void setSelectHammerId(String hammer_id) {
        SpTools.setString("f_m_select_hammer_id", hammer_id);
        this.hammer_id = hammer_id;
        this.hammerCacheInfo = null;
        this.hammerCacheInfo = getSelectHammerInfo();
    }

    /**
     * Preferences are read only when nothing is cached. The fallback is the first built-in hammer
     * with frames.
     */
    public String getSelectHammerId() {
        if (this.hammer_id != null) {
            return this.hammer_id;
        }
        this.hammer_id = SpTools.getString("f_m_select_hammer_id", "drawable_qiao_muyu2_1");
        return this.hammer_id;
    }

    /**
     * Cached selected id. It stays null until it is first read or set.
     */
    String hammer_id;

    /**
     * Cached row for hammer_id, kept in step with it by setSelectHammerId.
     */
    HammerCacheInfo hammerCacheInfo;


    /**
     * A missing row leaves the cache null, so later calls query the database again until a row
     * with that id exists.
     */
    public HammerCacheInfo getSelectHammerInfo() {
        if (hammerCacheInfo != null) {
            return hammerCacheInfo;
        }
        String selectHammerId = getSelectHammerId();
        hammerCacheInfo = App.getDaoSession().getHammerCacheInfoDao().queryBuilder().where(HammerCacheInfoDao.Properties.Hammer_id.eq(selectHammerId)).unique();
        return hammerCacheInfo;
    }

}
