/*
 * Turns stored material JSON into publish beans and keeps a record of which materials are saved
 * locally, with one greenDAO cache table for each material type. The type string (bg, muyu,
 * hammer, sound or music) picks the table. getDataCacheId builds the row key from the type and the
 * id, so isDownlodCached, downlodMaterials and goGetDressedNow all read or write the same key.
 * After a download, showLoadMsg asks whether to use the result. The four dress-up types go to
 * goGetDressedNow, which stores the key as the selected id in the matching manager, and any other
 * type offers to open the media player screen.
 */
package com.bririvan.wonderfish.activity.fanxinge.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.activity.MediaPlayerActivity;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishBgInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishHammerInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMusicInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishMuyuInfo;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishSoundInfo;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;
import com.bririvan.wonderfish.greendao.gen.BgCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.HammerCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.MusicCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.MuyuCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.SoundCacheInfoDao;
import com.bririvan.wonderfish.http.entry.MaterialInfo;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewHammerManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.manager.NewSoundManager;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.utils.DialogUtil;
import com.bririvan.wonderfish.utils.JsonUtil;

public class DataUtils {

    /**
     * Returns null for null or empty input and for any exception from JsonUtil.toObj, so callers
     * test the result for null instead of catching anything.
     */
    public static PublishBgInfo parseToBgData(String json){
        if(!TextUtils.isEmpty(json)){
            try {
                return JsonUtil.toObj(json,PublishBgInfo.class);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    /**
     * Same contract as parseToBgData: null on empty input or on any parse failure.
     */
    public static PublishMuyuInfo parseToMuyuData(String json){
        if(!TextUtils.isEmpty(json)){
            try {
                return JsonUtil.toObj(json,PublishMuyuInfo.class);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    /**
     * Same null-on-empty or null-on-failure contract, for the hammer bean.
     */
    public static PublishHammerInfo parseToHammerData(String json){
        if(!TextUtils.isEmpty(json)){
            try {
                return JsonUtil.toObj(json,PublishHammerInfo.class);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    /**
     * Same null-on-empty or null-on-failure contract, for the sound bean.
     */
    public static PublishSoundInfo parseToSoundData(String json){
        if(!TextUtils.isEmpty(json)){
            try {
                return JsonUtil.toObj(json,PublishSoundInfo.class);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    /**
     * Same null contract; downlodMaterials relies on it to store an empty URL instead of failing
     * when the JSON is bad.
     */
    public static PublishMusicInfo parseToMusicData(String json){
        if(!TextUtils.isEmpty(json)){
            try {
                return JsonUtil.toObj(json,PublishMusicInfo.class);
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    // 音乐是否已经下载
    public static boolean isMusicIdDownlodCached(String id){
        // Compares Music_id exactly, so a downloaded material must be checked with the key form
        // getDataCacheId produces, such as materials_music7. greenDAO's unique() returns null when
        // no row matches and throws when more than one does.
        MusicCacheInfo musicInfo = App.getDaoSession().getMusicCacheInfoDao().queryBuilder().where(MusicCacheInfoDao.Properties.Music_id.eq(id)).unique();
        return musicInfo != null;
    }

    // 素材是否已经下载
    public static boolean isDownlodCached(MaterialInfo info){
        // This is the same key downlodMaterials wrote, so a row saved for type bg and id 12 is
        // found under materials_bg12.
        String data_id = getDataCacheId(info);
        String materials_type = info.getMaterials_type();
        // Each branch queries only its own type's table. A null or unrecognised type matches no
        // branch and reports false.
        if("bg".equals(materials_type)){
            BgCacheInfo  bgInfo = App.getDaoSession().getBgCacheInfoDao().queryBuilder().where(BgCacheInfoDao.Properties.Bg_id.eq(data_id)).unique();
            return bgInfo != null;
        }else if("muyu".equals(materials_type)){
            MuyuCacheInfo  muyuInfo = App.getDaoSession().getMuyuCacheInfoDao().queryBuilder().where(MuyuCacheInfoDao.Properties.Muyu_id.eq(data_id)).unique();
            return muyuInfo != null;
        }else if("hammer".equals(materials_type)){
            HammerCacheInfo  hammerInfo = App.getDaoSession().getHammerCacheInfoDao().queryBuilder().where(HammerCacheInfoDao.Properties.Hammer_id.eq(data_id)).unique();
            return hammerInfo != null;
        }else if("sound".equals(materials_type)){
            SoundCacheInfo  soundInfo = App.getDaoSession().getSoundCacheInfoDao().queryBuilder().where(SoundCacheInfoDao.Properties.Sound_id.eq(data_id)).unique();
            return soundInfo != null;
        }else if("music".equals(materials_type)){
            MusicCacheInfo  musicInfo = App.getDaoSession().getMusicCacheInfoDao().queryBuilder().where(MusicCacheInfoDao.Properties.Music_id.eq(data_id)).unique();
            return musicInfo != null;
        }
        return false;
    }

    // 素材存储到本地的id
    public static String getDataCacheId(MaterialInfo info) {
        // Joins the prefix, type and id with no separator: type sound with id 5 gives
        // materials_sound5. A null type shows up as the text null.
        return "materials_" + info.getMaterials_type() + info.getMaterials_id();
    }

    //下载素材
    public static void downlodMaterials(MaterialInfo info) {

        // Only inserts a cache row built from the material's data. It does not look for an
        // existing row first; isDownlodCached answers whether one is already there.
        String data_id = getDataCacheId(info);
        String materials_type = info.getMaterials_type();
        if("bg".equals(materials_type)){
            BgCacheInfo cacheInfo = new BgCacheInfo();
            cacheInfo.setBg_id(data_id);
            cacheInfo.setBg_type(BgCacheInfo.BG_TYPE_UP_INFO);
            // For the four dress-up types, the raw materials JSON is stored as is and parsed
            // later, for example by parseToHammerData when the hammer is shown.
            cacheInfo.setBg_info_json(info.getMaterials_json());
            App.getDaoSession().getBgCacheInfoDao().insert(cacheInfo);
        }else if("muyu".equals(materials_type)){
            MuyuCacheInfo cacheInfo = new MuyuCacheInfo();
            cacheInfo.setMuyu_id(data_id);
            cacheInfo.setMuyu_type(MuyuCacheInfo.MUYU_TYPE_UP_INFO);
            cacheInfo.setMuyu_info_json(info.getMaterials_json());
            App.getDaoSession().getMuyuCacheInfoDao().insert(cacheInfo);
        }else if("hammer".equals(materials_type)){
            HammerCacheInfo  cacheInfo = new HammerCacheInfo();
            cacheInfo.setHammer_id(data_id);
            cacheInfo.setHammer_type(HammerCacheInfo.HAMMER_TYPE_UP_INFO);
            cacheInfo.setHammer_info_json(info.getMaterials_json());
            App.getDaoSession().getHammerCacheInfoDao().insert(cacheInfo);
        }else if("sound".equals(materials_type)){
            SoundCacheInfo  cacheInfo = new SoundCacheInfo();
            cacheInfo.setSound_id(data_id);
            cacheInfo.setSound_type(SoundCacheInfo.SOUND_TYPE_UP_INFO);
            cacheInfo.setSound_info_json(info.getMaterials_json());
            App.getDaoSession().getSoundCacheInfoDao().insert(cacheInfo);
        }else if("music".equals(materials_type)){
            MusicCacheInfo  cacheInfo = new MusicCacheInfo();

            cacheInfo.setMusic_id(data_id);
            // Music rows keep a URL and a display name instead of the JSON, and their type is the
            // literal 2.
            cacheInfo.setMusic_type(2);
            PublishMusicInfo musicData = DataUtils.parseToMusicData(info.getMaterials_json());
            // If the JSON cannot be parsed, an empty URL is stored instead of throwing.
            cacheInfo.setMusic_url(musicData == null ? "" : musicData.getUrl());
            cacheInfo.setMusic_name(info.getMaterials_name());
            App.getDaoSession().getMusicCacheInfoDao().insert(cacheInfo);
            // Runs after the insert so that the media player manager's refreshMenus call comes
            // once the new music row exists.
            MediaPlayerManager.getInstance().refreshMenus();
        }
    }

    public static void showLoadMsg(Context context,MaterialInfo info){
        String materials_type = info.getMaterials_type();
        // The four types that goGetDressedNow can apply get the dress-up prompt. Music and any
        // other type get the offer to open MediaPlayerActivity instead.
        if("bg".equals(materials_type) || "muyu".equals(materials_type)
                || "hammer".equals(materials_type)||"sound".equals(materials_type) ){

            DialogUtil.showMsgDialog(context, "下载成功，是否现在装扮？", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, "装扮", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs later, when the button is tapped, using the context and info
                            // captured at the time the dialog was shown.
                            goGetDressedNow(context,info);
                        }
                    });
        }else{
            DialogUtil.showMsgDialog(context, "下载成功，是否跳转到播放页面查看？", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, "跳转", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context,MediaPlayerActivity.class));
                        }
                    });
        }
    }

    // 立刻装扮
    public static void goGetDressedNow(Context context, MaterialInfo info){
        // Stores the cache key as the selected id in the manager for this type. For music or an
        // unrecognised type no selection changes, but the closing dialog still appears.
        String data_id = getDataCacheId(info);
        String materials_type = info.getMaterials_type();
        if("bg".equals(materials_type)){
            // 设置默认背景
            NewBgManager.getInstance().setSelectBgId(data_id);
        }else if("muyu".equals(materials_type)){
            // 设置默认木鱼
            NewMuyuManager.getInstance().setSelectMuyuId(data_id);
        }else if("hammer".equals(materials_type)){
            // 设置默认木锤
            NewHammerManager.getInstance().setSelectHammerId(data_id);
        }else if("sound".equals(materials_type)){
            // 设置默认声音
            NewSoundManager.getInstance().setSelectSoundId(data_id);
        }
        // Both buttons have empty handlers; the dialog only confirms that the choice was stored.
        DialogUtil.showMsgDialog(context, "设置完成，请返回主页查看", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

}
