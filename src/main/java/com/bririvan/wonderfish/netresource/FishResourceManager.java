/*
 * Maps fish-resource URLs to local file paths stored through SpTools, keyed by "FISH_CACHE_MD5_"
 * plus the URL's MD5. It can delete a cached file together with its entry. getInstance lazily
 * creates one shared instance. The path setter and getter are private, so inside this class only
 * deleteCache reads the mapping.
 */
package com.bririvan.wonderfish.netresource;

import android.text.TextUtils;

import com.bririvan.wonderfish.utils.MD5Utils;
import com.bririvan.wonderfish.utils.SpTools;

import java.io.File;

/**
 * 鱼素材资源管理
 */
public class FishResourceManager {


    private static FishResourceManager sInstance;
    public static final String TAG = "FishResourceManager";

    public static FishResourceManager getInstance() {
        if (sInstance == null) {
            synchronized (FishResourceManager.class) {
                if (sInstance == null) {
                    sInstance = new FishResourceManager();
                }
            }
        }
        return sInstance;
    }

    private FishResourceManager() {

    }

    private void setFishCacheFilePath(String fishUrl, String path) {
        String key = getFishCacheKeyByUrl(fishUrl);
        SpTools.setString(key, path);
    }

    private String getFishCacheFilePath(String fishUrl) {
        String key = getFishCacheKeyByUrl(fishUrl);
        return SpTools.getString(key, "");
    }


    /**
     * Hashing gives one fixed-form key per URL; the prefix keeps these entries apart from the
     * background and music keys.
     */
    private String getFishCacheKeyByUrl(String fishUrl) {
        String md5 = MD5Utils.md5(fishUrl);
        return "FISH_CACHE_MD5_" + md5;
    }

    /**
     * An empty stored path means nothing is recorded, so the call does nothing. Otherwise the file
     * is deleted if present and the key is removed whether or not the file existed. Exceptions are
     * swallowed, so a failed deletion is silent.
     */
    public void deleteCache(String url) {
        try {
            String fileLocation = getFishCacheFilePath(url);
            if (!TextUtils.isEmpty(fileLocation)) {
                File fi = new File(fileLocation);
                if (fi.exists()) {
                    fi.delete(); // 删除文件
                }
                String key = getFishCacheKeyByUrl(url);
                SpTools.removeValue(key);
            }

        } catch (Exception e) {
        }
    }
}
