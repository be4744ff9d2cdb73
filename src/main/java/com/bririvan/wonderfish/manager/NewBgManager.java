/*
 * Keeps a database table of background rows and the chosen one. The first getInstance call writes
 * a row for each bundled drawable, then requests a list from the server, caching it as JSON in
 * preferences and reusing that cache when the request fails; each entry becomes a row keyed from
 * its URL. initDownloadFiles then downloads image and gif URLs one after another, each callback
 * starting the next. The chosen id lives in preferences, memoized with its row, and selectOldPos
 * converts an older position-based choice into an id once.
 */
package com.bririvan.wonderfish.manager;

import android.text.TextUtils;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.gen.BgCacheInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.entry.BgInfo;
import com.bririvan.wonderfish.netresource.BgResourceManager;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;

import java.util.List;

public class NewBgManager extends BaseManager {
    public static final String TAG = "NewBgManager";
    private static NewBgManager sInstance;
    /**
     * RES_NAMES and RES_IDS are parallel: entry i of one pairs with entry i of the other, so both
     * must keep the same length and order, or refreshBgs throws ArrayIndexOutOfBoundsException.
     */
    private final static String[] RES_NAMES = new String[]{
            "bg_main", "bg_main_b", "bg_main_w", "bg_main_y", "bg_main_p", "bg_main_g", "bg_main_blue", "bg_main_pup"};
    private final static int[] RES_IDS = new int[]{
            R.drawable.bg_main, R.drawable.bg_main_b, R.drawable.bg_main_w, R.drawable.bg_main_y
            , R.drawable.bg_main_p, R.drawable.bg_main_g, R.drawable.bg_main_blue, R.drawable.bg_main_pup};

    /**
     * Memo of the current selection: null means not yet read, and setSelectBgId resets both
     * fields.
     */
    String bg_id;
    BgCacheInfo bgCacheInfo;

    /**
     * The first call builds the instance, and the constructor's refreshBgs does database writes
     * and starts the server request on the calling thread.
     */
    public static NewBgManager getInstance() {
        if (sInstance == null) {
            synchronized (NewBgManager.class) {
                if (sInstance == null) {
                    sInstance = new NewBgManager();
                }
            }
        }
        return sInstance;
    }

    private NewBgManager() {
        refreshBgs();
    }

    /**
     * bg_main
     bg_main_b
     bg_main_w
     bg_main_y
     bg_main_p
     bg_main_g
     bg_main_blue
     bg_main_pup
     */
    private void refreshBgs() {
        //@维护背景列表
        for (int i = 0; i < RES_NAMES.length; i++) {
            String bg_id = "drawable_" + RES_NAMES[i];

            BgCacheInfo bgCacheInfo;
            bgCacheInfo = App.getDaoSession().getBgCacheInfoDao()
                    .queryBuilder().where(BgCacheInfoDao.Properties.Bg_id.eq(bg_id))
                    .unique();

            // Insert when missing, else rewrite only the drawable id, since generated R ids may
            // change between builds while the row and its id string stay.
            if (bgCacheInfo == null) {
                bgCacheInfo = new BgCacheInfo();
                bgCacheInfo.setBg_id(bg_id);
                bgCacheInfo.setBg_type(BgCacheInfo.BG_TYPE_DRAWABLE);
                bgCacheInfo.setBg_drawable_id(RES_IDS[i]);
                App.getDaoSession().getBgCacheInfoDao().insert(bgCacheInfo);
            } else {
                bgCacheInfo.setBg_drawable_id(RES_IDS[i]);
                App.getDaoSession().getBgCacheInfoDao().update(bgCacheInfo);
            }
        }

        loadBgsFromNet();
    }

    private void loadBgsFromNet() {
        OkHttpUtils
                .get()
                .url(API.get_bgs)
                .build()
                .execute(new ListCallBack<BgInfo>(App.app, false, false) {
                    @Override
                    public void onResponse(List<BgInfo> bgInfos, int status, String msg) {
                        // A null list leaves the cached JSON and the table as they were and skips
                        // selectOldPos for this run.
                        if (bgInfos != null) {
                            SpTools.setString("bg_resource_key",
                                    JsonUtil.toJson(bgInfos));

                            //@添加bgs
                            checkAndAddBgFiles(bgInfos);
                        }
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        // On failure, rebuild the list from the last cached JSON; an empty cache
                        // adds nothing and selectOldPos is not reached.
                        String bgs = SpTools.getString("bg_resource_key", "");
                        if(!TextUtils.isEmpty(bgs)){
                            List<BgInfo> bgInfos = JsonUtil.toList(bgs, BgInfo.class);
                            checkAndAddBgFiles(bgInfos);
                        }
                    }
                });
    }

    private void checkAndAddBgFiles(List<BgInfo> bgInfos) {
        if (bgInfos != null)
            for (int i = 0; i < bgInfos.size(); i++) {
                final BgInfo bgInfo = bgInfos.get(i);
                // Keyed from the URL, so a URL already present finds its row and is not inserted
                // twice; rows whose URLs leave the list are never removed here.
                String bg_id = FileUtils.getSaveKeyByUrl(bgInfo.getBg_url());

                BgCacheInfo bgCacheInfo;
                bgCacheInfo = App.getDaoSession().getBgCacheInfoDao()
                        .queryBuilder().where(BgCacheInfoDao.Properties.Bg_id.eq(bg_id))
                        .unique();


                if (bgCacheInfo == null) {
                    bgCacheInfo = new BgCacheInfo();
                    bgCacheInfo.setBg_id(bg_id);
                    // Type 1 becomes an image-URL row; every other value, 0 included, becomes a
                    // gif-URL row.
                    if (bgInfo.getBg_type() == 1) {
                        bgCacheInfo.setBg_type(BgCacheInfo.BG_TYPE_IMAGE_URL);
                        bgCacheInfo.setBg_image_url(bgInfo.getBg_url());
                    } else {
                        bgCacheInfo.setBg_type(BgCacheInfo.BG_TYPE_GIF_URL);
                        bgCacheInfo.setBg_gif_url(bgInfo.getBg_url());
                    }
                    App.getDaoSession().getBgCacheInfoDao().insert(bgCacheInfo);
                }

                BgResourceManager.getInstance().deleteCache(bgInfo.getBg_url());
            }
        selectOldPos();
    }

    /**
     * 设置背景选择，保持和老的一致
     */
    private void selectOldPos() {
         try {
            // The flag is cleared before the lookup, so the migration runs at most once, even when
            // the position is out of range or a later step throws.
            boolean isBgSelectOldPos = SpTools.getBoolean("is_bg_selectOldPos", true);
             if(isBgSelectOldPos){
                 SpTools.setBoolean("is_bg_selectOldPos", false);
                 int fishBgPos = SystemConfig.getFishBgPos();
                 List<BgCacheInfo> allBgs = App.getDaoSession().getBgCacheInfoDao().loadAll();
                 // Position 0 is skipped, keeping the default; a stored position 3 with 10 rows
                 // selects row 3 of loadAll's result and resets the position to 0.
                 if (fishBgPos > 0 && fishBgPos < allBgs.size()) {
                     setSelectBgId(allBgs.get(fishBgPos).getBg_id());
                     SystemConfig.setFishBgPos(0);
                 }
             }
        } catch (Exception e) {

        }
    }

    public void initDownloadFiles() {
        //@一个接一个下载背景
        downloadOneByOne();
    }

    private void downloadOneByOne() {
        //@拉取数据库中的网络背景列表
        List<BgCacheInfo> bgCacheInfos = App.getDaoSession().getBgCacheInfoDao().loadAll();
        boolean isDownloadOver = false;
        if (bgCacheInfos == null || bgCacheInfos.isEmpty()) {
            isDownloadOver = true;
        }

        if (!isDownloadOver) {
            //@一个一个下载
            downloadOneByOnePos(bgCacheInfos, 0);
        }
    }

    private void downloadOneByOnePos(final List<BgCacheInfo> bgCacheInfos, final int pos) {
        if (pos < 0) return;
        if (bgCacheInfos == null) return;
        if (pos >= bgCacheInfos.size()) return;

        final BgCacheInfo bgCacheInfo = bgCacheInfos.get(pos);
        // Drawable rows keep "" and take the skip branch, so rows [drawable, image, gif] skip 0,
        // download 1, then download 2 after 1's callback.
        String url = "";
        if (bgCacheInfo.getBg_type() == BgCacheInfo.BG_TYPE_IMAGE_URL) {
            //@普通图片
            url = bgCacheInfo.getBg_image_url();
        } else if (bgCacheInfo.getBg_type() == BgCacheInfo.BG_TYPE_GIF_URL) {
            //@gif图片
            url = bgCacheInfo.getBg_gif_url();
        }

        if (!TextUtils.isEmpty(url)) {
            //@下载文件
            downloadFile(url, new BaseManager.FileCallBack() {
                // Success and failure both advance, so one failed download does not stop the
                // chain, and only one download runs at a time.
                @Override
                public void onResult(String path) {
                    //@下一个需要下载
                    downloadOneByOnePos(bgCacheInfos, pos + 1);
                }

                @Override
                public void onError(String errorMsg) {
                    //@下一个需要下载
                    downloadOneByOnePos(bgCacheInfos, pos + 1);
                }
            });

        } else {
            downloadOneByOnePos(bgCacheInfos, pos + 1);
        }
    }

    public void setSelectBgId(String bg_id) {
        SpTools.setString("f_m_select_bg_id", bg_id);
        this.bg_id = bg_id;
        // Clearing the memo first makes getSelectBgInfo query again with the new id instead of
        // returning the previous row.
        bgCacheInfo = null;
        bgCacheInfo = getSelectBgInfo();
    }

    public String getSelectBgId() {
        if (bg_id != null) {
            return bg_id;
        }

        // Reads preferences once and memoizes the result; the default matches the id refreshBgs
        // builds for the first bundled drawable.
        return this.bg_id = SpTools
                .getString("f_m_select_bg_id", "drawable_bg_main");
    }

    public BgCacheInfo getSelectBgInfo() {
        if (bgCacheInfo != null) {
            return bgCacheInfo;
        }
        String bg_id = getSelectBgId();
        // greenDAO's unique() returns null when no row has this id, and a null is not memoized, so
        // the query repeats on each call until such a row exists.
        return bgCacheInfo = App.getDaoSession().getBgCacheInfoDao()
                .queryBuilder()
                .where(BgCacheInfoDao.Properties.Bg_id.eq(bg_id))
                .unique();
    }
}
