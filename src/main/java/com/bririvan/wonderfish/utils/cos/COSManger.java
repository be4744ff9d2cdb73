package com.bririvan.wonderfish.utils.cos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.utils.MD5Utils;
import com.bririvan.wonderfish.utils.Utils;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads the user's pictures and videos to the cloud file store under the session keys that
 * CustomQCloudCredentialProvider fetches, each upload on a worker thread of its own. An object
 * stored under key is served at {API.HOST}/cos/key, and that URL is what an upload returns. Every
 * callback runs on the main thread.
 */
public class COSManger {
    private static final String TAG = "COSUtils";
    private static final String COS_URL = API.HOST + "/cos/";
    /**
     * Key of the CDN's URL signing (sign=timestamp-rand-uid-md5), shared with the CDN.
     */
    private static final String CDN_SIGN_KEY = "wonderfish_cdn_sign";
    /**
     * Report pictures are scaled down to this longest side when they are compressed.
     */
    private static final int COMPRESS_MAX_SIDE = 1920;
    private static COSManger instance;

    private final CustomQCloudCredentialProvider credentialProvider = new CustomQCloudCredentialProvider();

    private COSManger() {
    }

    public static COSManger getInstance() {
        if (null == instance) {
            synchronized (COSManger.class) {
                if (null == instance) {
                    instance = new COSManger();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a fresh signature to URLs of the file store; any other URL comes back unchanged.
     */
    public String getCDNSignUrl(String url) {
        if (url == null || !url.startsWith(COS_URL)) {
            return url;
        }
        String path = Uri.parse(url).getPath();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String rand = Utils.getUUIDStr();
        String sign = timestamp + "-" + rand + "-0-" + MD5Utils.md5(path + "-" + timestamp + "-" + rand + "-0-" + CDN_SIGN_KEY);
        return url + (url.contains("?") ? "&" : "?") + "sign=" + sign;
    }

    public void uploadBg(Uri uri, UploadCallBack callBack) {
        upload(Collections.singletonList(uri), false, "bg", callBack, null);
    }

    public void uploadFish(Uri uri, UploadCallBack callBack) {
        upload(Collections.singletonList(uri), false, "fish", callBack, null);
    }

    public void uploadFishs(Activity activity, List<Uri> uris, MutiUploadCallBack callBack) {
        upload(uris, false, "fish", new MyUploadCallBack(activity), callBack);
    }

    public void uploadHammers(Activity activity, List<Uri> uris, MutiUploadCallBack callBack) {
        upload(uris, false, "hammer", new MyUploadCallBack(activity), callBack);
    }

    /**
     * compress turns every picture into a JPEG of at most COMPRESS_MAX_SIDE pixels before upload.
     */
    public void uploadImages(Activity activity, List<Uri> uris, boolean compress, String dir, MutiUploadCallBack callBack) {
        upload(uris, compress, dir, new MyUploadCallBack(activity), callBack);
    }

    /**
     * Uploads the uris in order under dir. The progress goes to callBack over all files together.
     * A single upload ends in callBack.onUploadSuccess(url) or onError. With a result callback, it
     * also gets the URLs in input order; after a failure or cancel, only those uploaded before it.
     */
    private void upload(final List<Uri> uris, final boolean compress, final String dir, final UploadCallBack callBack,
                        final MutiUploadCallBack resultCallBack) {
        final List<Uri> files = new ArrayList<>(uris);
        callBack.onProgramStart();
        new Thread(() -> {
            List<String> urls = new ArrayList<>();
            COSXMLUploadTask task = null;
            try {
                QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
                List<byte[]> datas = new ArrayList<>();
                if (compress) {
                    App.handler.post(callBack::onStartCompression);
                }
                long total = 0;
                for (Uri uri : files) {
                    byte[] data = read(uri);
                    if (compress) {
                        data = compress(data);
                        final long progress = datas.size() + 1;
                        App.handler.post(() -> callBack.compressionProgress(progress, files.size()));
                    }
                    datas.add(data);
                    total += data.length;
                }
                long uploaded = 0;
                for (int i = 0; i < files.size(); i++) {
                    String type = compress ? "image/jpeg" : App.app.getContentResolver().getType(files.get(i));
                    String url = COS_URL + dir + "/" + Utils.getUUIDStr() + extension(files.get(i), type);
                    final COSXMLUploadTask current = task = new COSXMLUploadTask(url, datas.get(i), type, credentials);
                    App.handler.post(() -> callBack.onStartUpload(current));
                    final long before = uploaded, target = total;
                    task.upload((complete, fileTarget) -> App.handler.post(() -> callBack.onUploadProgress(before + complete, target)));
                    if (task.isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    uploaded += datas.get(i).length;
                    urls.add(url);
                }
                final String lastUrl = urls.get(urls.size() - 1);
                App.handler.post(() -> {
                    callBack.onUploadSuccess(lastUrl);
                    if (resultCallBack != null) {
                        resultCallBack.onUploadResult(urls);
                    }
                });
            } catch (QCloudClientException | IOException | RuntimeException e) {
                Log.e(TAG, "upload failed", e);
                final String error = e instanceof QCloudClientException ? "获取上传凭证失败"
                        : task != null && task.isCanceled() ? "上传已取消" : "上传失败";
                App.handler.post(() -> {
                    callBack.onError(error);
                    if (resultCallBack != null) {
                        resultCallBack.onUploadResult(urls);
                    }
                });
            }
        }).start();
    }

    private static byte[] read(Uri uri) throws IOException {
        InputStream in = App.app.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readByteArray();
        }
    }

    /**
     * Data that does not decode as a picture is uploaded as it is.
     */
    private static byte[] compress(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        float scale = Math.min(1f, (float) COMPRESS_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /**
     * ".ext" from the MIME type, else from the uri's last segment, else nothing.
     */
    private static String extension(Uri uri, String type) {
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null) {
            String name = uri.getLastPathSegment();
            int dot = name == null ? -1 : name.lastIndexOf('.');
            ext = dot < 0 ? "" : name.substring(dot + 1);
        }
        return ext.isEmpty() ? "" : "." + ext;
    }

    /**
     * The steps of one upload, in order: onProgramStart, then onStartCompression and
     * compressionProgress when pictures are compressed, onStartUpload with the task that can be
     * cancelled, onUploadProgress, and at last onUploadSuccess with the URL, or onError.
     */
    public interface UploadCallBack {
        void onProgramStart();

        void onStartCompression();

        void compressionProgress(long progress, long max);

        void onStartUpload(COSXMLUploadTask uploadTask);

        void onError(String error);

        void onUploadProgress(long complete, long target);

        void onUploadSuccess(String url);
    }

    public interface MutiUploadCallBack {
        /**
         * The URLs in the order of the uploaded uris; fewer than the uris when the upload failed.
         */
        void onUploadResult(List<String> urls);
    }
}
