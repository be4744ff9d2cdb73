/*
 * Builds a local table of music tracks from a server list and fetches their files. Creating the
 * singleton sends a request that carries the app channel. A list reply is saved as JSON in
 * preferences; on failure, the last saved JSON is used instead. Either way each track is keyed by
 * a name derived from its URL, inserted and downloaded if new, and has its resource cache cleared,
 * and then the media player's menus are rebuilt. initDownloadFiles separately walks every stored
 * row and downloads the files one at a time.
 */
package com.bririvan.wonderfish.manager;

import android.text.TextUtils;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;
import com.bririvan.wonderfish.greendao.gen.MusicCacheInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.entry.MusicInfo;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.netresource.MusicResourceManager;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.Utils;

import java.util.List;

public class NewMusicManager extends BaseManager{


    private static NewMusicManager sInstance;

    /**
     * The first call starts the network request from the constructor.
     */
    public static NewMusicManager getInstance() {
        if (sInstance == null) {
            synchronized (NewMusicManager.class) {
                if (sInstance == null) {
                    sInstance = new NewMusicManager();
                }
            }
        }
        return sInstance;
    }


    private NewMusicManager() {
        refreshMusics();
    }

    private void refreshMusics() {
        loadMusicsFromNet();
    }



    // Falls back to the last cached music list when the request fails
    private void loadMusicsFromNet() {


        // The channel goes out as the app_channel query parameter.
        String channel = Utils.getUmengChannel();
        OkHttpUtils
                .get()
                .url(API.get_musics)
                .addParams("app_channel",channel)
                .build()
                .execute(new ListCallBack<MusicInfo>(App.app,false,false) {
                    @Override
                    public void onResponse(List<MusicInfo> response, int status, String msg) {

                        // A null list changes nothing. The saved JSON is used as a fallback only
                        // in onError, not here.
                        if(response != null){
                            SpTools.setString("music_resource_key", JsonUtil.toJson(response));
                            checkAndAddmusicFiles(response);
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        // An empty saved value skips the whole update, including the menu refresh.
                        String music_resource_value = SpTools.getString("music_resource_key", "");
                        if(!TextUtils.isEmpty(music_resource_value)){
                            List<MusicInfo> response = JsonUtil.toList(music_resource_value,MusicInfo.class);
                            checkAndAddmusicFiles(response);
                        }
                    }
                });

    }

    private void checkAndAddmusicFiles(List<MusicInfo> response) {
        if(response != null){

            for (int i = 0 ; i < response.size() ; i ++){
                MusicInfo musicInfo = response.get(i);

                // The key is derived from the URL, so the same URL always maps to the same row and
                // a changed URL produces a new row.
                String musicId = FileUtils.getSaveKeyByUrl(musicInfo.getMusic_url());
                MusicCacheInfo musicCacheInfo = App.getDaoSession().getMusicCacheInfoDao().queryBuilder().where(MusicCacheInfoDao.Properties.Music_id.eq(musicId)).unique();

                // Existing rows keep their stored name and URL. Only new tracks are inserted, with
                // type 1, which is one of the types downloadOneByOnePos fetches.
                if(musicCacheInfo == null ){

                    musicCacheInfo = new MusicCacheInfo();
                    musicCacheInfo.setMusic_id(musicId);
                    musicCacheInfo.setMusic_type(1);
                    musicCacheInfo.setMusic_name(musicInfo.getMusic_name());
                    musicCacheInfo.setMusic_url(musicInfo.getMusic_url());

                    App.getDaoSession().getMusicCacheInfoDao().insert(musicCacheInfo);
                    // initDownloadFiles may have run before this row existed, so its file is fetched now.
                    downloadFile(musicInfo.getMusic_url(), null);

                }
                // Runs for every listed track, whether new or already stored.
                MusicResourceManager.getInstance().deleteCache(musicInfo.getMusic_url());
            }
        }
        // Runs even when the list is null, so the menus reflect whatever the table currently
        // holds.
        MediaPlayerManager.getInstance().refreshMenus();
    }



    public void initDownloadFiles() {
        downloadOneByOne();
    }

    /**
     * Takes a snapshot of the table, so rows added after this call are not part of the walk.
     */
    private void downloadOneByOne() {
        List<MusicCacheInfo> musics = App.getDaoSession().getMusicCacheInfoDao().loadAll();
        if (musics == null || musics.isEmpty()) {
            return;
        }
        downloadOneByOnePos(musics, 0);
    }

    // Downloads the music files sequentially, moving on whether each download succeeds or fails
    private void downloadOneByOnePos(final List<MusicCacheInfo> musics, final int pos) {
        // These guards end the chain, which stops once pos reaches musics.size() after the last
        // row.
        if (pos < 0){
            return;
        }
        if (musics == null){
            return;
        }
        if (pos >= musics.size()){
            return;
        }

        final MusicCacheInfo musicCacheInfo = musics.get(pos);
        // Only types 1, 2 and 4 are fetched; any other row is skipped.
        if(musicCacheInfo.getMusic_type() != 1 && musicCacheInfo.getMusic_type() != 2&&musicCacheInfo.getMusic_type() != 4){
            downloadOneByOnePos(musics, pos + 1);
            return;
        }
        String music_url = musicCacheInfo.getMusic_url();
        if(!TextUtils.isEmpty(music_url)){
            // The next position is started only from inside the callback, so at most one download
            // from this chain is in flight at a time.
            downloadFile(music_url, new FileCallBack() {
                @Override
                public void onResult(String path) {
                    downloadOneByOnePos(musics, pos + 1);
                }

                @Override
                public void onError(String errorMsg) {
                    downloadOneByOnePos(musics, pos + 1);
                }
            });
        }else{
            // Skipped rows advance within the same call, nesting one stack frame per consecutive
            // skip.
            downloadOneByOnePos(musics, pos + 1);
        }

    }

    /**
     * Reads the table fresh on each call; nothing is cached.
     */
    public List<MusicCacheInfo> getMusics(){
        return App.getDaoSession().getMusicCacheInfoDao().loadAll();
    }
}
