/*
 * Keeps the table of selectable fish in step with built-in drawables and a server list, tracks the
 * user's choice, and draws a chosen fish into an ImageView. Creating the singleton upserts the
 * built-in rows, then requests the fish list. The reply, or on failure the last reply saved in
 * preferences, adds image-URL rows and clears their resource cache, and only then runs the
 * one-time move of an old position-based choice. The selected id is stored in preferences and
 * cached with its row. showMuyu picks the drawing path from the row's type: drawable id,
 * downloaded file through Glide, or parsed JSON handed to ResourceManager.
 */
package com.bririvan.wonderfish.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.gen.MuyuCacheInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.entry.FishInfo;
import com.bririvan.wonderfish.netresource.FishResourceManager;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class NewMuyuManager extends BaseManager {

    public static final String TAG = "NewFishManager";

    private static NewMuyuManager sInstance;

    /**
     * The first call does the database writes and starts the network request from the constructor.
     */
    public static NewMuyuManager getInstance() {
        if (sInstance == null) {
            synchronized (NewMuyuManager.class) {
                if (sInstance == null) {
                    sInstance = new NewMuyuManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Pairs by index with RES_IDS, so both must keep the same order and length. Each name becomes
     * the row id "drawable_" plus the name, so index 0 gives "drawable_fish_1", the default
     * selection.
     */
    private static final String[] RES_NAMES = {
            "fish_1",
            "fish_2",
            "fish_3",
            "fish_2_1",
            "fish_3_1",
            "fish_red",
            "fish_pup",
            "fish_blue",
            "fish_qin",
            "fish_yellow",
            "fish_4",
            "fish_5",
            "fish_ct",
            "fish_w_l",
    };
    /**
     * One drawable per fish, at the same index as its name.
     */
    private static final int[] RES_IDS = {
            R.drawable.fish_1,
            R.drawable.fish_2,
            R.drawable.fish_3,
            R.drawable.fish_2_1,
            R.drawable.fish_3_1,
            R.drawable.fish_red,
            R.drawable.fish_pup,
            R.drawable.fish_blue,
            R.drawable.fish_qin,
            R.drawable.fish_yellow,
            R.drawable.fish_4,
            R.drawable.fish_5,
            R.drawable.fish_ct,
            R.drawable.fish_w_l,
    };

    /**
     * Starts the chain in order: built-in rows, then the network list, then the migration.
     */
    private NewMuyuManager() {
        refreshFishs();
    }

    // Inserts the built-in fish or refreshes their drawable ids in the database
    private void refreshFishs() {

        // Resource ids can change between builds, so existing built-in rows have their drawable id
        // rewritten every time, not only on insert.
        for (int i = 0 ; i < RES_NAMES.length ; i ++){
            String muyu_id = "drawable_"+RES_NAMES[i];
            MuyuCacheInfo muyuCacheInfo = App.getDaoSession().getMuyuCacheInfoDao().queryBuilder().where(MuyuCacheInfoDao.Properties.Muyu_id.eq(muyu_id)).unique();
            if(muyuCacheInfo == null){
                muyuCacheInfo = new MuyuCacheInfo();
                muyuCacheInfo.setMuyu_id(muyu_id);
                muyuCacheInfo.setMuyu_type(MuyuCacheInfo.MUYU_TYPE_DRAWABLE);
                muyuCacheInfo.setMuyu_drawable_id(RES_IDS[i]);
                App.getDaoSession().getMuyuCacheInfoDao().insert(muyuCacheInfo);
            }else {
                muyuCacheInfo.setMuyu_drawable_id(RES_IDS[i]);
                App.getDaoSession().getMuyuCacheInfoDao().update(muyuCacheInfo);
            }
        }
        // Started after the built-in rows exist, so the migration at the end of the chain sees
        // them in loadAll.
        loadFishsFromNet();
    }

    // Falls back to the last cached fish list when the request fails
    private void loadFishsFromNet() {
        OkHttpUtils
                .get()
                .url(API.get_fishs)
                .build()
                .execute(new ListCallBack<FishInfo>(App.app,false,false) {
                    @Override
                    public void onResponse(List<FishInfo> response, int status, String msg) {
                        // A null reply does nothing at all. selectOldPos then does not run on this
                        // start, and its flag stays set for the next one.
                        if(response != null){
                            SpTools.setString("fish_resource_key", JsonUtil.toJson(response));
                            checkAndAddFishFiles(response);
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        // An empty saved value also skips checkAndAddFishFiles, and with it the
                        // migration.
                        String fish_resource_value = SpTools.getString("fish_resource_key", "");
                        if(!TextUtils.isEmpty(fish_resource_value)){
                            List<FishInfo> response = JsonUtil.toList(fish_resource_value,FishInfo.class);
                            checkAndAddFishFiles(response);
                        }
                    }
                });
    }

    private void checkAndAddFishFiles(List<FishInfo> response) {
        if(response != null){

            for (int i = 0 ; i < response.size() ; i ++){
                FishInfo fishInfo = response.get(i);

                // The URL-derived key identifies the row, so a fish already stored is not inserted
                // a second time.
                String muyuId = FileUtils.getSaveKeyByUrl(fishInfo.getFish_url());
                List<MuyuCacheInfo> muyuInfos = App.getDaoSession().getMuyuCacheInfoDao().queryBuilder().where(MuyuCacheInfoDao.Properties.Muyu_id.eq(muyuId)).list();

                // Existing rows are left unchanged. Only new fish are inserted, as image-URL rows,
                // which is the one type downloadOneByOnePos fetches.
                if(muyuInfos == null || muyuInfos.isEmpty()){

                    MuyuCacheInfo muyuCacheInfo = new MuyuCacheInfo();
                    muyuCacheInfo.setMuyu_id(muyuId);
                    muyuCacheInfo.setMuyu_type(MuyuCacheInfo.MUYU_TYPE_IMAGE_URL);
                    muyuCacheInfo.setMuyu_image_url(fishInfo.getFish_url());
                    App.getDaoSession().getMuyuCacheInfoDao().insert(muyuCacheInfo);

                }
                // Clears the resource cache for every listed fish, whether new or existing.
                FishResourceManager.getInstance().deleteCache(fishInfo.getFish_url());
            }
        }
        // Runs after all inserts, so the old position is matched against the full table.
        selectOldPos();
    }

    // One-time migration of the old position-based selection to a muyu id
    private void selectOldPos() {
        try {
            // The flag is cleared before the work, so the move is tried once. A thrown exception
            // is dropped without retry.
            if (SpTools.getBoolean("is_fish_selectOldPos",true)) {
                SpTools.setBoolean("is_fish_selectOldPos", false);
                int oldSelectFishPos = SystemConfig.getFishTypePos();
                List<MuyuCacheInfo> muyuInfos = App.getDaoSession().getMuyuCacheInfoDao().loadAll();
                // Position 0 is left as the default. For example, an old position of 5 with at
                // least six rows selects the row at index 5 of loadAll and resets the stored
                // position to 0.
                if (oldSelectFishPos > 0 && oldSelectFishPos < muyuInfos.size()) {
                    setSelectMuyuId(muyuInfos.get(oldSelectFishPos).getMuyu_id());
                    SystemConfig.setFishTypePos(0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Walks every row present at call time, one download at a time.
     */
    public void initDownloadFiles() {
        downloadOneByOne();
    }

    private void downloadOneByOne() {
        List<MuyuCacheInfo> muyuInfos = App.getDaoSession().getMuyuCacheInfoDao().loadAll();
        if (muyuInfos == null || muyuInfos.isEmpty()) {
            return;
        }
        downloadOneByOnePos(muyuInfos, 0);
    }

    // Downloads the network fish images sequentially, moving on whether each download succeeds or fails
    private void downloadOneByOnePos(final List<MuyuCacheInfo> muyuInfos, final int pos) {
        // These guards end the chain once pos reaches the list size.
        if (pos < 0){
            return;
        }
        if (muyuInfos == null){
            return;
        }
        if (pos >= muyuInfos.size()){
            return;
        }

        MuyuCacheInfo muyuCacheInfo = muyuInfos.get(pos);
        // Drawable and JSON-backed rows keep the empty URL and are skipped.
        String image_url = "";
        if(muyuCacheInfo.getMuyu_type() == MuyuCacheInfo.MUYU_TYPE_IMAGE_URL){
            image_url = muyuCacheInfo.getMuyu_image_url();
        }
        if(!TextUtils.isEmpty(image_url)){
            // The next row starts only from the callback, so downloads within one walk never
            // overlap.
            downloadFile(image_url, new FileCallBack() {
                @Override
                public void onResult(String path) {
                    downloadOneByOnePos(muyuInfos, pos + 1);
                }

                @Override
                public void onError(String errorMsg) {
                    downloadOneByOnePos(muyuInfos, pos + 1);
                }
            });
        }else{
            // Skipped rows advance within the same call.
            downloadOneByOnePos(muyuInfos, pos + 1);
        }
    }

    /**
     * Clears the cached row before reloading it; otherwise getSelectMuyuInfo would return the
     * previous fish.
     */
    public void setSelectMuyuId(String muyu_id) {
        SpTools.setString("f_m_select_muyu_id", muyu_id);
        this.muyu_id = muyu_id;
        this.muyuCacheInfo = null;
        this.muyuCacheInfo = getSelectMuyuInfo();
    }

    /**
     * Read lazily. The default is the first built-in fish.
     */
    public String getSelectMuyuId() {
        if (this.muyu_id != null) {
            return this.muyu_id;
        }
        this.muyu_id = SpTools.getString("f_m_select_muyu_id", "drawable_fish_1");
        return this.muyu_id;
    }

    /**
     * Cached selected id. It stays null until it is first read or set.
     */
    String muyu_id;

    /**
     * Cached row for muyu_id. A null value makes the next getSelectMuyuInfo call query the
     * database.
     */
    MuyuCacheInfo muyuCacheInfo;


    /**
     * A missing row is not cached, so each call queries again until a row with that id exists.
     */
    public MuyuCacheInfo getSelectMuyuInfo() {
        if (muyuCacheInfo != null) {
            return muyuCacheInfo;
        }
        String selectMuyuId = getSelectMuyuId();
        muyuCacheInfo = App.getDaoSession().getMuyuCacheInfoDao().queryBuilder().where(MuyuCacheInfoDao.Properties.Muyu_id.eq(selectMuyuId)).unique();
        return muyuCacheInfo;
    }

    /**
     * The mode string matters only for JSON-backed fish; drawable and image-URL fish look the same
     * in all three of these methods.
     */
    public void showFishLastImage(Activity mActivity,MuyuCacheInfo muyuCacheInfo,ImageView imageView){
        showMuyu(mActivity,muyuCacheInfo,imageView,"LastImage");
    }
    public void showMuyuOneShot(Activity mActivity,MuyuCacheInfo muyuCacheInfo,ImageView imageView){
        showMuyu(mActivity,muyuCacheInfo,imageView,"OneShot");
    }
    public void showMuyuLoop(Activity mActivity,MuyuCacheInfo muyuCacheInfo,ImageView imageView){
        showMuyu(mActivity,muyuCacheInfo,imageView,"Loop");
    }
    /**
     * The weak references let the activity and view be collected while a download is still
     * pending.
     */
    private void showMuyu(final Activity mActivity, final MuyuCacheInfo muyuCacheInfo, final ImageView imageView, final String mode){

        final WeakReference<Activity> activityRef = new WeakReference<Activity>(mActivity);
        final WeakReference<ImageView> imageViewRef = new WeakReference<ImageView>(imageView);
        // Reads the stored row instead of the passed object, so the drawable id rewritten at
        // startup is used. With no stored row, the view is left unchanged.
        if(muyuCacheInfo.getMuyu_type() == MuyuCacheInfo.MUYU_TYPE_DRAWABLE) {
            MuyuCacheInfo storedInfo = App.getDaoSession().getMuyuCacheInfoDao().queryBuilder().where(MuyuCacheInfoDao.Properties.Muyu_id.eq(muyuCacheInfo.getMuyu_id())).unique();
            if(storedInfo != null){
                imageView.setImageResource(storedInfo.getMuyu_drawable_id());
            }
        }else if(muyuCacheInfo.getMuyu_type() == MuyuCacheInfo.MUYU_TYPE_IMAGE_URL) {
            String image_url = muyuCacheInfo.getMuyu_image_url();
            // On success, path is a local file path and is loaded with Glide. On error,
            // the view keeps its current image.
            downloadFile(image_url, new FileCallBack() {
                @Override
                public void onResult(String path) {
                    Activity innerActivity = activityRef.get();
                    ImageView innerImageView = imageViewRef.get();
                    // Glide cannot start a load for a destroyed activity, so a result that arrives
                    // after the screen has closed is dropped.
                    if(innerActivity == null || innerActivity.isDestroyed()){
                        return;
                    }
                    if(innerImageView == null){
                        return;
                    }
                    Glide.with(innerActivity)
                            .load(new File(path))
                            .into(innerImageView);
                }

                @Override
                public void onError(String errorMsg) {
                }
            });
        }else {
            // Any other type is read as published fish data stored as JSON.
            PublishMuyuInfo publishMuyuInfo = DataUtils.parseToMuyuData(muyuCacheInfo.getMuyu_info_json());
            // A single-image fish shows its one URL whatever the mode. Animated fish pass their
            // URL list to the call for the given mode, and an unknown mode draws nothing.
            if(publishMuyuInfo.getType() == PublishMuyuInfo.TYPE_IMAGE){
                ResourceManager.getInstance().showHeadImage(mActivity, imageView, publishMuyuInfo.getUrl());
            }else if("OneShot".equals(mode)){
                ResourceManager.getInstance().showStartFishImageAnimationOneShot(mActivity, imageView, publishMuyuInfo.getUrls());
            }else if("Loop".equals(mode)){
                ResourceManager.getInstance().showStartImageAnimationLoop(mActivity, imageView, publishMuyuInfo.getUrls());
            }else if("LastImage".equals(mode)){
                ResourceManager.getInstance().showFishLastImage(mActivity, imageView, publishMuyuInfo.getUrls());
            }
        }
    }
}
