/*
 * Maps music-resource URLs to local file paths stored through SpTools, keyed by "MUSIC_CAHE_MD5_"
 * plus the URL's MD5. It can delete a cached file together with its entry. getInstance lazily
 * creates one shared instance. Unlike the background and fish managers, the path getter is public,
 * so other code can look up where a track was saved.
 */
package com.bririvan.wonderfish.netresource;

import android.text.TextUtils;

import com.bririvan.wonderfish.utils.MD5Utils;
import com.bririvan.wonderfish.utils.SpTools;

import java.io.File;

/**
 * 声音素材资源管理
 */
public class MusicResourceManager {


    private static MusicResourceManager sInstance;
    public static final String TAG = "MusicResourceManager";

    public static MusicResourceManager getInstance() {
        if (sInstance == null) {
            synchronized (MusicResourceManager.class) {
                if (sInstance == null) {
                    sInstance = new MusicResourceManager();
                }
            }
        }
        return sInstance;
    }

    private MusicResourceManager() {

    }

    private void setMusicCacheFilePath(String musicUrl, String path) {
        String key = getMusicCacheKeyByUrl(musicUrl);
        SpTools.setString(key, path);
    }

    /**
     * Returns an empty string when no path has been recorded for the URL.
     */
    public String getMusicCacheFilePath(String musicUrl) {
        String key = getMusicCacheKeyByUrl(musicUrl);
        return SpTools.getString(key, "");
    }


    /**
     * Hashing gives one fixed-form key per URL; the prefix keeps these entries apart from the
     * background and fish keys.
     */
    private String getMusicCacheKeyByUrl(String musicUrl) {
        String md5 = MD5Utils.md5(musicUrl);
        return "MUSIC_CAHE_MD5_" + md5;
    }

    /**
     * An empty stored path means nothing is recorded, so the call does nothing. Otherwise the file
     * is deleted if present and the key is removed whether or not the file existed. Exceptions are
     * swallowed, so a failed deletion goes unreported.
     */
    public void deleteCache(String url) {
        try {
            String fileLocation = getMusicCacheFilePath(url);
            if (!TextUtils.isEmpty(fileLocation)) {
                File fi = new File(fileLocation);
                if (fi.exists()) {
                    fi.delete(); // 删除文件
                }
                String key = getMusicCacheKeyByUrl(url);
                SpTools.removeValue(key);
            }

        } catch (Exception e) {
        }
    }
}
