/*
 * Runs the main screen's startup downloads in a fixed order: first the selected background image
 * or GIF, then the selected Muyu image. Each step downloads only when its URL has no cached file
 * on disk. init chains the steps through MainInitCallback and hands the caller's callback only to
 * the second step, so it fires after both have finished or been skipped. A missing selection, an
 * empty URL or an existing cache file calls done at once; otherwise downloadFileShowProgress keeps
 * a dialog up until ResourceManager reports back or the user closes it.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.dialog.CircleProgressDialog;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.manager.ResourceManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class MainInitUtils {

    /**
     * Both steps share one WeakReference to the activity. downloadFileShowProgress reads it with
     * get() when building its dialog, so the activity itself is not held across the download.
     */
    public static void init(MainActivity activity, MainInitCallback callback){
        WeakReference<Activity>  activityWeakReference=new WeakReference<>(activity);
        //下载背景图
        MainInitUtils.downloadBg(activityWeakReference, new MainInitCallback() {
            @Override
            public void done() {
                //下载木鱼图
                MainInitUtils.downloadMuyu(activityWeakReference, callback);
            }
        });
    }

    private static void downloadBg(WeakReference<Activity> activityWeakReference, final MainInitCallback callback) {
        // Only the GIF-URL and image-URL background types supply a URL; any other type leaves url
        // empty and goes straight to done.
        BgCacheInfo bgCacheInfo=NewBgManager.getInstance().getSelectBgInfo();
        if(bgCacheInfo!=null){
            String url="";
            if(bgCacheInfo.getBg_type()==BgCacheInfo.BG_TYPE_GIF_URL) url=bgCacheInfo.getBg_gif_url();
            if(bgCacheInfo.getBg_type()==BgCacheInfo.BG_TYPE_IMAGE_URL) url=bgCacheInfo.getBg_image_url();
            if(!TextUtils.isEmpty(url)){
                String path= FileUtils.getCacheFilePath(url);
                Log.d("downloadMuyu","downloadBg url = "+url);
                Log.d("downloadMuyu","downloadBg cacheFilePath = "+path);
                // The file is downloaded again both when no path was ever stored for the URL and
                // when the stored file no longer exists.
                if(TextUtils.isEmpty(path))
                    downloadFileShowProgress(activityWeakReference,url,"正在下载背景...",callback);
                else{
                    File file = new File(path);
                    if(!file.exists()){
                        Log.d("downloadMuyu","downloadBg !file.exists() = "+path);
                        downloadFileShowProgress(activityWeakReference,url,"正在下载背景...",callback);
                    }
                    else {
                        if(callback!=null)
                            callback.done();
                    }
                }
            }
            else{
                if(callback!=null)
                    callback.done();
            }
        }
        else{
            if(callback!=null)
                callback.done();
        }
    }

    private static void downloadMuyu(WeakReference<Activity> activityWeakReference, final MainInitCallback callback) {
        MuyuCacheInfo muyuCacheInfo=NewMuyuManager.getInstance().getSelectMuyuInfo();
        // Only the image-URL type is fetched; no selection or any other type continues at once.
        if(muyuCacheInfo!=null&&muyuCacheInfo.getMuyu_type()==MuyuCacheInfo.MUYU_TYPE_IMAGE_URL){
            String url=muyuCacheInfo.getMuyu_image_url();
            String path= FileUtils.getCacheFilePath(url);
            Log.d("downloadMuyu","downloadMuyu url = "+url);
            Log.d("downloadMuyu","downloadMuyu cacheFilePath = "+path);
            if(TextUtils.isEmpty(path))
                downloadFileShowProgress(activityWeakReference,url,"正在下载木鱼...",callback);
            else{
                File file = new File(path);
                if(!file.exists()){
                    Log.d("downloadMuyu","downloadMuyu !file.exists() = "+path);
                    downloadFileShowProgress(activityWeakReference,url,"正在下载木鱼...",callback);
                }
                else {
                    if(callback!=null)
                        callback.done();
                }
            }
        }
        else{
            if(callback!=null)
                callback.done();
        }
    }

    /**
     * Shows a progress dialog while the file downloads. Closing the dialog, success and error all
     * dismiss it and continue startup once, so a failed download does not block init.
     */
    private static void downloadFileShowProgress(WeakReference<Activity> activityWeakReference,String url, String title, final MainInitCallback callback) {
        CircleProgressDialog progressDialog = new CircleProgressDialog(activityWeakReference.get());
        progressDialog.setOnCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here makes isShowing false, which is what the download callbacks
                // below check before continuing.
                if(progressDialog!=null&&progressDialog.isShowing())
                    progressDialog.dismiss();
                if(callback!=null){
                    callback.done();
                }
            }
        });
        progressDialog.setTitle(title);
        progressDialog.show();
        // isShowing acts as the shared flag between the close button and the download result:
        // whichever comes first dismisses the dialog and calls done.
        ResourceManager.getInstance().downloadFileWithError(url, new ResourceManager.DownloadCallBack() {
            @Override
            public void onSuccess(String path) {
                // Closed by the user: startup went on then, so it does not go on twice.
                if(!progressDialog.isShowing()) return;
                progressDialog.dismiss();
                if(callback!=null){
                    callback.done();
                }
            }

            @Override
            public void onError(String msg) {
                // Closed by the user: startup went on then, so it does not go on twice.
                if(!progressDialog.isShowing()) return;
                progressDialog.dismiss();
                if(callback!=null){
                    callback.done();
                }
            }
        });
    }


    /**
     * Signals that one startup step, or the whole chain, has finished. It carries no success flag,
     * so a failed or abandoned download looks the same as a completed one.
     */
    public interface MainInitCallback{
        void done();
    }

}
