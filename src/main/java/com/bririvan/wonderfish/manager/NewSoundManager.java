/*
 * Plays a short notification sound chosen by the user, either a bundled raw resource or a
 * downloaded audio file, through a lazily created singleton. On construction it seeds one database
 * row per bundled sound and runs a one-time move of an older position-based choice to an id-based
 * one. The chosen sound id lives in shared preferences and in memory, and its database row is
 * cached. playOnce looks up the chosen row and sends raw rows to a fresh player, and URL rows
 * through ResourceManager to the shared player.
 */
package com.bririvan.wonderfish.manager;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.bean.PublishSoundInfo;
import com.bririvan.wonderfish.activity.fanxinge.utils.DataUtils;
import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;
import com.bririvan.wonderfish.greendao.gen.SoundCacheInfoDao;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;

import java.io.IOException;
import java.util.List;

public class NewSoundManager {

    //static_sound
    private static final String[] RES_NAMES = {
            "sound2",
            "sound12",
            "sound3",
            "sound4",
            "sound5",
            "sound6",
            "sound7",
            "sound8",
            "sound9",
            "sound10",
            "sound11",
            "sound1",
            "sound13",
            "sound14",
            "sound15",
            "sound16"
    };

    /**
     * Must stay index-aligned with RES_NAMES: refreshSounds pairs RES_NAMES[i] with RES_IDS[i], so
     * index 0 gives row "raw_sound2" with R.raw.sound2.
     */
    public static final int[] RES_IDS = {
            R.raw.sound2,
            R.raw.sound12,
            R.raw.sound3,
            R.raw.sound4,
            R.raw.sound5,
            R.raw.sound6,
            R.raw.sound7,
            R.raw.sound8,
            R.raw.sound9,
            R.raw.sound10,
            R.raw.sound11,
            R.raw.sound1,
            R.raw.sound13,
            R.raw.sound14,
            R.raw.sound15,
            R.raw.sound16
    };

    //static_sound

    private MediaPlayer mediaPlayer;


    private static NewSoundManager sInstance;

    public static NewSoundManager getInstance() {
        if (sInstance == null) {
            synchronized (NewSoundManager.class) {
                if (sInstance == null) {
                    sInstance = new NewSoundManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Order matters: refreshSounds inserts the bundled rows before selectOldPos reads them with
     * loadAll.
     */
    private NewSoundManager() {
        initMediaPlayer();
        refreshSounds();
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Cached row for the chosen sound; setSelectSoundId clears and reloads it, and
     * getSelectSoundInfo fills it on demand.
     */
    SoundCacheInfo soundCacheInfo;

    /**
     * Last id and row looked up by playLocalOnceById, kept apart from soundCacheInfo so playing
     * never changes the chosen-sound cache.
     */
    SoundCacheInfo tem_soundInfo;
    String tem_sound_id;
    private void playLocalOnceById(String sound_id) {
        if (TextUtils.isEmpty(sound_id)) {
            return;
        }
        // Same id as last time reuses the cached row, but queries again if the earlier lookup
        // found nothing, so a row added later is still picked up.
        if (tem_sound_id != null && tem_sound_id.equals(sound_id)) {
            if (tem_soundInfo == null) {
                tem_soundInfo = App.getDaoSession().getSoundCacheInfoDao().queryBuilder().where(SoundCacheInfoDao.Properties.Sound_id.eq(sound_id)).unique();
            }
        } else {
            tem_sound_id = sound_id;
            tem_soundInfo = App.getDaoSession().getSoundCacheInfoDao().queryBuilder().where(SoundCacheInfoDao.Properties.Sound_id.eq(sound_id)).unique();
        }
        // An id with no database row plays nothing and leaves the current sound running.
        if (tem_soundInfo == null) {
            return;
        }
        mediaPlayer.reset();

        if(tem_soundInfo.getSound_type() == SoundCacheInfo.SOUND_TYPE_RAW) {
            // Type 1 rows play through a new player on each call, so repeated calls can overlap;
            // each player is released when its sound ends.
            // The shared player was still reset above, which stops any URL sound.
            MediaPlayer mp = MediaPlayer.create(App.app, tem_soundInfo.getSound_raw_id());
            mp.setVolume(SystemConfig.getSoundVolume(), SystemConfig.getSoundVolume());
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        }else {
            // Any type other than raw is treated as a JSON description of a remote sound.
            playOnceSoundInfo(DataUtils.parseToSoundData(tem_soundInfo.getSound_info_json()));
        }
    }

    public void playOnceSoundInfo(final PublishSoundInfo sound) {
        if (sound == null) {
            return;
        }
        // Stops the current sound at once, before the possibly slow fetch of the file.
        mediaPlayer.reset();
        ResourceManager.getInstance().getAudio(sound.getUrl(), new ResourceManager.CallBack() {
            @Override
            public void onSuccess(String local_path) {
                try {
                    // Reset again because other plays may have run on the shared player while the
                    // audio was being fetched.
                    mediaPlayer.reset();//重置为初始状态
                    mediaPlayer.setDataSource(local_path);
                    Log.d("setDataSource", "local_path : " + local_path);
                    Log.d("setDataSource", "url : " + sound.getUrl());
                    mediaPlayer.setVolume(SystemConfig.getSoundVolume(), SystemConfig.getSoundVolume());
                    // prepare is synchronous, so it blocks whichever thread delivers this callback
                    // until the file is ready.
                    mediaPlayer.prepare();//进行缓冲
                    mediaPlayer.start();
                } catch (IOException e) {
                    // A failed load is only logged; the player stays reset and nothing plays.
                    Log.d("setDataSource", "e : " + e.getMessage());
                }
            }
        });
    }

    public void playOnce(){
        playLocalOnceById(getSelectSoundId());
    }

    private void refreshSounds() {
        for(int i = 0;i < RES_NAMES.length;i++){
            // Ids for bundled sounds are "raw_" plus the resource name, e.g. "raw_sound12" for
            // index 1; getSelectSoundId's default "raw_sound2" matches index 0.
            String sound_id = "raw_" + RES_NAMES[i];
            SoundCacheInfo info = App.getDaoSession().getSoundCacheInfoDao().queryBuilder().where(SoundCacheInfoDao.Properties.Sound_id.eq(sound_id)).unique();
            if(info == null) {
                info = new SoundCacheInfo();
                info.setSound_id(sound_id);
                info.setSound_type(SoundCacheInfo.SOUND_TYPE_RAW);
                info.setSound_raw_id(RES_IDS[i]);
                App.getDaoSession().getSoundCacheInfoDao().insert(info);
            }else {
                // An existing row keeps its other fields; only its raw id is rewritten so it
                // matches the current R value.
                info.setSound_raw_id(RES_IDS[i]);
                App.getDaoSession().getSoundCacheInfoDao().update(info);
            }
        }
        selectOldPos();
    }


    private void selectOldPos(){
        try {
            boolean is_sound_selectOldPos = SpTools.getBoolean("is_sound_selectOldPos", true);
            if(is_sound_selectOldPos){
                // Cleared before the work, so the move runs at most once even if a step below
                // throws.
                SpTools.setBoolean("is_sound_selectOldPos",false);
                int old_pos = SystemConfig.getSoundPos();
                List<SoundCacheInfo> list = App.getDaoSession().getSoundCacheInfoDao().loadAll();
                // Position 0 and positions past the row list are left alone; e.g. old_pos 3 with
                // 16 rows selects the fourth row from loadAll, then the old position is zeroed.
                if(old_pos > 0 && old_pos < list.size()){
                    setSelectSoundId(list.get(old_pos).getSound_id());
                    SystemConfig.setSoundPos(0);
                }
            }
        }catch (Exception e){

        }
    }

    String sound_id;

    /**
     * Persists the id, then drops the cached row and queries it again so getSelectSoundInfo
     * returns the row for the new id.
     */
    public void setSelectSoundId(String sound_id){
        SpTools.setString("f_m_select_sound_id",sound_id);
        this.sound_id = sound_id;
        soundCacheInfo = null;
        soundCacheInfo = getSelectSoundInfo();
    }

    public String getSelectSoundId(){
        if(sound_id != null){
            return sound_id;
        }
        // Read from preferences only once; later calls return the in-memory id.
        sound_id = SpTools.getString("f_m_select_sound_id","raw_sound2");
        return sound_id;
    }

    public SoundCacheInfo getSelectSoundInfo(){
        // A null lookup is not kept as a result, so each call queries again until a row exists.
        if(soundCacheInfo != null){
            return soundCacheInfo;
        }
        String sound_id = getSelectSoundId();
        soundCacheInfo = App.getDaoSession().getSoundCacheInfoDao().queryBuilder().where(SoundCacheInfoDao.Properties.Sound_id.eq(sound_id)).unique();
        return soundCacheInfo;
    }

}
