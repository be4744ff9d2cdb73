/*
 * Loads remote media into views through a local file cache. Every image, GIF, audio or video
 * request first turns a URL into a cached file path, and downloads the file when none is recorded.
 * downloadFileWithError is the single-file entry: it checks FileUtils' URL-to-path mapping and
 * otherwise calls downloadAndCache, which fetches a signed CDN URL on a new thread and posts the
 * result back through App.handler. downloadFiles does the same for a list on one background
 * thread. The show and play methods hold the Activity and view only through weak references and
 * check that the Activity is not destroyed before Glide, an AnimationDrawable or the texture view
 * touches them.
 */
package com.bririvan.wonderfish.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.activity.fanxinge.publish.view.CenterCropTextureView;
import com.bririvan.wonderfish.service.autoclick.AutoClickManager;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.utils.cos.COSManger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class ResourceManager {
    /**
     * Set lazily by getInstance. It is the only field, so callers share no state here beyond the
     * cache kept by FileUtils.
     */
    private static ResourceManager instance;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        if (null == instance) {
            // The second null check inside the lock covers a thread that waited on the lock while
            // another thread created the instance.
            synchronized (ResourceManager.class) {
                if (null == instance) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the loading animation as both the placeholder and the error image.
     */
    public void showBgGif(Activity activity, ImageView imageView, String url) {
        showImageGif(activity, imageView, url, R.drawable.loading_gif);
    }


    public void showHeadImageGif(Activity activity, ImageView imageView, String url) {
        showImageGif(activity, imageView, url, R.drawable.loading_gif);
    }

    /**
     * Shows the placeholder at once, then decodes the resolved file as an animated GIF with center
     * cropping. On a cache hit the callback runs on the calling thread before this method returns.
     * After a download it arrives through App.handler, possibly after the screen has gone, which
     * is why only weak references are held.
     */
    public void showImageGif(Activity activity, ImageView imageView, String url, int defaultImg) {
        Log.d("showHeadImage", "showHeadImage url = " + url);
        // Set before the lookup so the previous image is replaced at once rather than lingering
        // while a download runs.
        imageView.setImageResource(defaultImg);
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<ImageView> imageViewRef = new WeakReference<>(imageView);
        downloadFileWithError(url, new DownloadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                try {
                    Activity activity = activityRef.get();
                    ImageView imageView = imageViewRef.get();
                    // A destroyed Activity is skipped because Glide.with throws for one. A cleared
                    // view reference means the view was already collected.
                    if (activity != null && !activity.isDestroyed()) {
                        if (imageView != null) {
                            Glide.with(activity)//配置上下文
                                    .asGif()
                                    .load(new File(filePath))
                                    .centerCrop().into(imageView);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String errorMsg) {
                try {
                    // Falls back to the caller's default image when the URL is empty or the
                    // download fails.
                    imageViewRef.get().setImageResource(defaultImg);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Static image with loading_gif as both the placeholder and the error image.
     */
    public void showBgImage(Activity activity, ImageView imageView, String url) {
        showImage(activity, imageView, url, R.drawable.loading_gif);
    }

    public void showFishImage(Activity activity, ImageView imageView, String url) {
        showImage(activity, imageView, url, R.drawable.loading_gif);
    }


    /**
     * Avatar variant: head_def replaces loading_gif, but only as the error image.
     */
    public void showHeadImage(Activity activity, ImageView imageView, String url) {
        showImage(activity, imageView, url, R.drawable.head_def);
    }

    /**
     * Works like showImageGif, but Glide decodes the file as a static image without cropping. The
     * placeholder here is always loading_gif, and defaultImg is used only when resolving fails.
     */
    public void showImage(Activity activity, ImageView imageView, String url, int defaultImg) {
        Log.d("showHeadImage", "showHeadImage url = " + url);
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<ImageView> imageViewRef = new WeakReference<>(imageView);
        imageView.setImageResource(R.drawable.loading_gif);
        downloadFileWithError(url, new DownloadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                try {
                    Activity activity = activityRef.get();
                    ImageView imageView = imageViewRef.get();
                    if (activity != null && !activity.isDestroyed()) {
                        if (imageView != null) {
                            Glide.with(activity)//配置上下文
                                    .load(new File(filePath))
                                    .into(imageView);
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String errorMsg) {
                try {
                    imageViewRef.get().setImageResource(defaultImg);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Only success reaches callBack, since CallBack has no error method. An empty URL or a failed
     * download produces no call at all.
     */
    public void getAudio(String url, final CallBack callBack) {
        //先进行音频下载
        downloadFileWithError(url, new DownloadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                try {
                    if (null != callBack) {
                        callBack.onSuccess(filePath);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Same wrapper as getAudio for any file type: success delivers the local path, and failures
     * are not reported.
     */
    public void downloadFile(String url, final CallBack callBack) {
        downloadFileWithError(url, new DownloadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                try {
                    if (null != callBack) {
                        callBack.onSuccess(filePath);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Resolution order: an empty URL fails immediately; a recorded cache path whose file still
     * exists succeeds synchronously; anything else downloads again. That covers both no record and
     * a record whose file has since been deleted. Example: a URL cached earlier whose file was
     * removed falls to the second downloadAndCache call.
     */
    public void downloadFileWithError(String url, DownloadCallBack callBack) {
        //先从cache进行读取，没有的话，重新下载
        if (TextUtils.isEmpty(url)) {
            if (null != callBack) {
                callBack.onError("url 为空");
            }
            return;
        }
        // The cache is keyed by the original URL, not by the signed CDN address built at download
        // time.
        String cachePath = FileUtils.getCacheFilePath(url);
        if (TextUtils.isEmpty(cachePath)) {
            downloadAndCache(url, callBack);
        } else {
            File file = new File(cachePath);
            if (file.exists()) {
                if (null != callBack) {
                    callBack.onSuccess(file.getAbsolutePath());
                }
            } else {
                downloadAndCache(url, callBack);
            }
        }
    }

    /**
     * Runs one blocking download on a new thread per call. Two requests for the same uncached URL
     * therefore download twice, each into its own file.
     */
    private void downloadAndCache(String url, DownloadCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh UUID name per download means concurrent downloads never write the same
                // file. A failed download leaves a file that no cache entry points to.
                String destPath = FileUtils.getFileCachePath() + Utils.getUUIDStr();
                String cdnUrl = COSManger.getInstance().getCDNSignUrl(url);
                final boolean isDownloaded = downloadFile(cdnUrl, destPath);
                if (isDownloaded) {
                    final File file = new File(destPath);
                    // The mapping is stored only once the file is on disk, so a failed fetch never
                    // leaves a cache entry pointing at nothing.
                    if (file.exists()) {
                        FileUtils.setCacheFilePath(url, destPath);
                        // Posted through App.handler so the callback runs on that handler's thread
                        // rather than on this worker thread.
                        App.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callBack) {
                                    callBack.onSuccess(destPath);
                                }
                            }
                        });
                    } else {
                        App.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != callBack) {
                                    callBack.onError("下载失败");
                                }
                            }
                        });
                    }
                } else {
                    App.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callBack) {
                                callBack.onError("下载失败");
                            }
                        }
                    });

                }

            }
        }).start();
    }


    /**
     * Resolves every URL one after another on a single new thread, then posts one onSuccess with
     * the paths that resolved, in input order. Empty URLs and failed downloads are dropped rather
     * than reported. The result can therefore be shorter than the input, and indices need not line
     * up. When nothing resolves, the list is empty rather than null.
     */
    public void downloadFiles(List<String> files, MutiDownloadCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<String> lastCacheFiles = new ArrayList<>();
                for (String url : files) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    //先从cache进行读取，没有的话，重新下载
                    String cachePath = FileUtils.getCacheFilePath(url);

                    // Same cache rule as downloadFileWithError, but the download runs inline
                    // because this code is already off the calling thread.
                    if (TextUtils.isEmpty(cachePath)) {
                        String downloadedPath = downloadFileSyc(url);
                        if (!TextUtils.isEmpty(downloadedPath)) {
                            lastCacheFiles.add(downloadedPath);
                        }
                    } else {
                        File file = new File(cachePath);
                        if (file.exists()) {
                            lastCacheFiles.add(cachePath);
                        } else {
                            String downloadedPath = downloadFileSyc(url);
                            if (!TextUtils.isEmpty(downloadedPath)) {
                                lastCacheFiles.add(downloadedPath);
                            }
                        }
                    }
                }
                App.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callBack) {
                            callBack.onSuccess(lastCacheFiles);
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Blocking counterpart of downloadAndCache for use on a worker thread. Returns the newly
     * cached path, or null when the fetch fails or no file appears.
     */
    private String downloadFileSyc(String url) {
        String destPath = FileUtils.getFileCachePath() + Utils.getUUIDStr();
        String cdnUrl = COSManger.getInstance().getCDNSignUrl(url);
        final boolean isDownloaded = downloadFile(cdnUrl, destPath);
        if (isDownloaded) {
            final File file = new File(destPath);
            if (file.exists()) {
                FileUtils.setCacheFilePath(url, destPath);
                return destPath;
            }
        }
        return null;
    }

    /**
     * Streams the body to destPath and returns true only for an HTTP 200 whose body was read to
     * the end. Any other status or an IOException returns false. OkHttp's execute blocks the
     * calling thread, so callers here run it on worker threads.
     */
    private boolean downloadFile(String url, String destPath) {
        Response response = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            response = OkHttpUtils.get().url(url).build().execute();
            if (response != null && response.code() == 200) {
                inputStream = response.body().byteStream();
                int len;
                fileOutputStream = new FileOutputStream(destPath);
                byte[] bytes = new byte[4096];
                // read returns -1 at the end of the body, and only the bytes actually read are
                // written. A final partial chunk is therefore not padded out to 4096 bytes.
                while ((len = inputStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                }
                return true;
            }
        } catch (IOException e) {

        } finally {
            // Closes the file, the stream and the response on every path. Close errors are ignored
            // because the return value is already settled.
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (inputStream != null)
                    inputStream.close();
                if (response != null)
                    response.close();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * onSuccess receives an absolute local file path. onError receives a message text.
     */
    public interface DownloadCallBack {
        void onSuccess(String filePath);

        void onError(String errorMsg);
    }

    /**
     * Success-only callback used by getAudio and downloadFile.
     */
    public interface CallBack {
        void onSuccess(String filePath);

    }

    /**
     * Receives the list built by downloadFiles; see there for which URLs are left out.
     */
    public interface MutiDownloadCallBack {
        void onSuccess(List<String> filePaths);

    }

    /**
     * Alias of showLastImage.
     */
    public void showHammerLastImage(Activity activity, ImageView imageView, List<String> urls) {
        showLastImage(activity, imageView, urls);
    }

    public void showFishLastImage(Activity activity, ImageView imageView, List<String> urls) {
        showLastImage(activity, imageView, urls);
    }

    /**
     * Downloads every URL but shows only the last resolved path. If the last URL fails, the most
     * recent earlier URL that succeeded is shown instead, since failed entries are missing from
     * the list.
     */
    public void showLastImage(Activity activity, ImageView imageView, List<String> urls) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<ImageView> imageViewRef = new WeakReference<>(imageView);
        downloadFiles(urls, new MutiDownloadCallBack() {
            @Override
            public void onSuccess(List<String> filePaths) {
                try {
                    if (null != filePaths && !filePaths.isEmpty()) {
                        Activity activity = activityRef.get();
                        ImageView imageView = imageViewRef.get();
                        if (activity != null && !activity.isDestroyed()) {
                            if (imageView != null) {
                                String path = filePaths.get(filePaths.size() - 1);
                                Glide.with(activity)//配置上下文
                                        .load(new File(path))
                                        .into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * The total animation time is 1200 ms, or the auto-click duration when that is shorter.
     * Example: an auto-play duration of 800 gives 800, while 3000 is capped to 1200.
     */
    public void showStartFishImageAnimationOneShot(Activity activity, ImageView imageView, List<String> urls) {
        long time = 1200;
        if (AutoClickManager.getInstance().isRuning()) {
            time = AutoClickManager.getInstance().getAutoPlayDuration();
            if (time >= 1200) {
                time = 1200;
            }
        }
        showStartImageAnimation(activity, imageView, urls, time, true);
    }


    /**
     * A fixed 300 ms total, played once. With many frames, the 10 ms per-frame floor stretches it:
     * 40 frames give 300/40 = 7, raised to 10, so the animation runs 400 ms.
     */
    public void showStartHammerImageAnimationOneShot(Activity activity, ImageView imageView, List<String> urls) {
        long time = 300;
        showStartImageAnimation(activity, imageView, urls, time, true);
    }

    /**
     * Repeats without end, each pass lasting about 1000 ms split across the frames.
     */
    public void showStartImageAnimationLoop(Activity activity, ImageView imageView, List<String> urls) {
        long time = 1000;
        showStartImageAnimation(activity, imageView, urls, time, false);
    }

    /**
     * Builds an AnimationDrawable from the downloaded frames, decoding each file down to about the
     * target size so long sequences fit in memory. The time is divided by the number of resolved
     * paths, not by the frames that decoded, so a frame that fails to decode shortens the total.
     * Example: a time of 1200 with 6 paths gives 200 ms per frame.
     */
    public void showStartImageAnimation(Activity activity, ImageView imageView, List<String> urls, long time, boolean isOneShot) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<ImageView> imageViewRef = new WeakReference<>(imageView);
        downloadFiles(urls, new MutiDownloadCallBack() {
            @Override
            public void onSuccess(List<String> filePaths) {
                try {
                    if (null != filePaths && !filePaths.isEmpty()) {
                        Activity activity = activityRef.get();
                        ImageView imageView = imageViewRef.get();
                        if (activity != null && !activity.isDestroyed()) {
                            if (imageView != null) {
                                int width = imageView.getWidth();
                                int height = imageView.getHeight();
                                // Before layout the view reports a zero size, so the screen size
                                // serves as the sampling target instead.
                                if (width <= 0 || height <= 0) {
                                    DisplayMetrics dm = new DisplayMetrics();
                                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    width = dm.widthPixels;
                                    height = dm.heightPixels;
                                }
                                AnimationDrawable animationDrawable = new AnimationDrawable();
                                int size = filePaths.size();
                                int timePer = (int) (time / size);
                                // The floor keeps a short total spread over many frames from
                                // producing zero or near-zero frame durations.
                                if (timePer < 10) {
                                    timePer = 10;
                                }
                                for (int i = 0; i < filePaths.size(); i++) {
                                    Drawable drawable = decodeSampledBitmapFromFile(activity, filePaths.get(i), width, height);
                                    if (null != drawable) {
                                        animationDrawable.addFrame(drawable, timePer);
                                    }
                                }
                                // A one-shot animation stops on its last frame; otherwise the
                                // sequence repeats.
                                animationDrawable.setOneShot(isOneShot);
                                imageView.setImageDrawable(animationDrawable);
                                animationDrawable.start();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Two passes: first read only the image bounds, then decode at a power-of-two reduction.
     * Null when the file does not decode.
     */
    private Drawable decodeSampledBitmapFromFile(Activity activity, String file, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize reads those values next.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // RGB_565 uses two bytes per pixel instead of four and drops transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file, options);
            return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
        } catch (OutOfMemoryError e) {
            // One retry at double the reduction, halving each dimension again. A second
            // OutOfMemoryError is not caught here.
            options.inSampleSize = options.inSampleSize * 2;
            bitmap = BitmapFactory.decodeFile(file, options);
            return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. Example: a 2000 x 1000 image for a 500 x 500 target has halves of 1000 and 500. Since
     * 500/1 >= 500 and 1000/1 >= 500, the size becomes 2. Then 500/2 = 250 < 500 stops the loop,
     * giving 2 and a 1000 x 500 decode. An image already within the target returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options o, int reqWidth, int reqHeight) {
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int inSampleSize = 1;
        if (height_tmp > reqHeight || width_tmp > reqWidth) {
            final int halfWidth = width_tmp / 2;
            final int halfHeight = height_tmp / 2;
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Plays a local path muted and looping on the texture view. The work is posted to the view's
     * queue, and the view is stopped and reset first, so a view already playing can switch to a
     * new source. Playback starts only when prepare reports ready and the Activity is still alive.
     * An IOException from setting the source ends the attempt with nothing played.
     */
    public void playLocalVideo(Activity activity, CenterCropTextureView ttv, String url) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<CenterCropTextureView> ttvRef = new WeakReference<>(ttv);

        ttv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = activityRef.get();
                    CenterCropTextureView ttv = ttvRef.get();
                    if (activity != null && !activity.isDestroyed()) {
                        if (ttv != null) {
                            ttv.stop();
                            ttv.reset();
                            ttv.setDataSource(url);
                            ttv.setVolume(0, 0);
                            ttv.setLooping(true);
                            ttv.prepare(mp -> {
                                if (activity != null && !activity.isDestroyed()) {
                                    if (ttv != null) {
                                        ttv.start();
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                }
            }
        });
    }

    /**
     * Same sequence as the String overload, but the source is a Uri resolved with the Activity as
     * context.
     */
    public void playLocalVideo(Activity activity, CenterCropTextureView ttv, Uri url) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<CenterCropTextureView> ttvRef = new WeakReference<>(ttv);

        ttv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = activityRef.get();
                    CenterCropTextureView ttv = ttvRef.get();
                    if (activity != null && !activity.isDestroyed()) {
                        if (ttv != null) {
                            ttv.stop();
                            ttv.reset();
                            ttv.setDataSource(activity, url);
                            ttv.setVolume(0, 0);
                            ttv.setLooping(true);
                            ttv.prepare(mp -> {
                                if (activity != null && !activity.isDestroyed()) {
                                    if (ttv != null) {
                                        ttv.start();
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                }
            }
        });
    }


    /**
     * Resolves the URL through the cache or a download, then plays the local file via
     * playLocalVideo. A failed download leaves the view as it was.
     */
    public void playVideo(Activity activity, CenterCropTextureView ttv, String url) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        WeakReference<CenterCropTextureView> ttvRef = new WeakReference<>(ttv);

        downloadFileWithError(url, new DownloadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        Activity activity = activityRef.get();
                        CenterCropTextureView ttv = ttvRef.get();
                        if (activity != null && !activity.isDestroyed()) {
                            if (ttv != null) {
                                playLocalVideo(activity, ttv, filePath);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
