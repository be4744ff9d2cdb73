/*
 * Maps background-resource URLs to local file paths stored through SpTools, and deletes a cached
 * file together with its entry on request. Each entry is keyed by "BG_CACHE_MD5_" plus the URL's
 * MD5. getInstance lazily creates one shared instance. The path setter and getter are private, so
 * inside this class only deleteCache reads the mapping.
 */
package com.bririvan.wonderfish.netresource;

import android.text.TextUtils;

import com.bririvan.wonderfish.utils.MD5Utils;
import com.bririvan.wonderfish.utils.SpTools;

import java.io.File;

/**
 * 背景素材资源管理
 */
public class BgResourceManager {


    private static BgResourceManager sInstance;
    public static final String TAG = "BgResourceManager";

    public static BgResourceManager getInstance() {
        if (sInstance == null) {
            synchronized (BgResourceManager.class) {
                if (sInstance == null) {
                    sInstance = new BgResourceManager();
                }
            }
        }
        return sInstance;
    }

    private BgResourceManager() {

    }

    private void setBgCacheFilePath(String bgUrl, String path) {
        String key = getBgCacheKeyByUrl(bgUrl);
        SpTools.setString(key, path);
    }

    private String getBgCacheFilePath(String bgUrl) {
        String key = getBgCacheKeyByUrl(bgUrl);
        return SpTools.getString(key, "");
    }


    /**
     * Hashing gives one fixed-form key per URL; the prefix keeps these entries apart from the fish
     * and music keys.
     */
    private String getBgCacheKeyByUrl(String bgUrl) {
        String md5 = MD5Utils.md5(bgUrl);
        return "BG_CACHE_MD5_" + md5;
    }

    /**
     * An empty stored path means nothing is recorded, so the call does nothing. Otherwise the file
     * is deleted if it exists and the key is removed either way. Any exception is swallowed, so
     * callers never see a failure.
     */
    public void deleteCache(String url) {
        try {
            String fileLocation = getBgCacheFilePath(url);
            if (!TextUtils.isEmpty(fileLocation)) {
                File fi = new File(fileLocation);
                if (fi.exists()) {
                    fi.delete(); // 删除文件
                }
                String key = getBgCacheKeyByUrl(url);
                SpTools.removeValue(key);
            }

        } catch (Exception e) {
        }
    }
}
