/*
 * Helpers for app file storage and sharing. They copy assets or files into per-kind cache folders
 * under the app's external files directory, or under internal storage when that is unavailable.
 * They also build FileProvider content URIs, send a file through an explicit share intent, decode
 * image files into drawables, and remember which local file caches a given URL. That URL-to-path
 * mapping is stored through SpTools under a key hashed from the URL, so isCacheFileExists,
 * getCacheFilePath and setCacheFilePath must all derive their key through getSaveKeyByUrl to
 * agree. copyFile works on its own thread and reports back through App.handler.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bririvan.wonderfish.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Streams the named APK asset into cacheSrc in 1 KB chunks and returns the written File. Any
     * exception, such as a missing asset or an unwritable path, gives null. The try-with-resources
     * closes both streams on either outcome.
     */
    public static File copyAssetFileToCache(String assetSrc,String cacheSrc){
        try (InputStream istr = App.app.getAssets().open(assetSrc);
             FileOutputStream output = new FileOutputStream(cacheSrc)) {
            byte[] buffer = new byte[1024];
            int length;
            while((length = istr.read(buffer))>0){
                output.write(buffer,0,length);
            }
            return new File(cacheSrc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies oldPath on a new thread to a file in the file cache folder with a random UUID name
     * and the same suffix. The callback gets the new path on success, or an empty string when the
     * source does not exist or copying throws. Both outcomes are posted through App.handler, so
     * the callback does not run on the worker thread.
     */
    public static void copyFile(final String oldPath,final CopyFileCallback callback){
        Thread thread=new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    int byteread = 0; // 读取的字节数
                    int bytesum = 0; // 已复制的总字节数
                    File file = new File(oldPath);
                    if (file.exists()) {
                        final String outFilePath=getFileCachePath()+Utils.getUUIDStr()+"."+getFileSuffix(oldPath);
                        try (InputStream inStream = new FileInputStream(oldPath);
                             FileOutputStream outStream = new FileOutputStream(outFilePath)) {
                            byte[] buffer = new byte[1444];
                            while ((byteread = inStream.read(buffer)) != -1) {
                                bytesum+=byteread;
                                System.out.println(bytesum);
                                outStream.write(buffer, 0, byteread);
                            }
                        }
                        //设置新的图片路径
                        App.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(callback!=null)
                                    callback.done(outFilePath);
                            }
                        });
                        // Returning here keeps the success case from also posting the empty-path
                        // failure result below.
                        return;
                    }
                } catch (Exception e) {
                    System.out.println("复制单个文件操作出错");
                    e.printStackTrace();
                }
                App.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null)
                            callback.done("");
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Receives the copied file's path, or an empty string when the copy did not happen.
     */
    public interface CopyFileCallback{
        void done(String path);
    }

    /**
     * The text after the last dot of the file name, or the whole name when it has no dot.
     */
    public static String getFileSuffix(String path)
    {
        // Cutting the directory part off first means a dot in a folder name, as in /a.b/readme, is
        // ignored. A name ending in a dot gives an empty suffix, and /a/b.tar.gz gives gz.
        int start = path.lastIndexOf( File.separator );
        String name = path.substring(start + 1 );
        return name.substring( name.lastIndexOf( "." ) + 1 );
    }

    /**
     * Prefers the app-specific external "files" subfolder, creating it if missing, and falls back
     * to the internal files directory when the external one is null. The result has no trailing
     * separator, which the folder helpers below rely on when they append one.
     */
    public static String getCachePath(Context context){
        String path="";
        File file = context.getExternalFilesDir("files");
        if(file!=null){
            if(!file.exists())
                file.mkdirs();
            path= file.getAbsolutePath();
        }else
            path=context.getFilesDir().getAbsolutePath();
        Log.d("getCachePath","getCachePath  ==  "+path);
        return path;
    }

    /**
     * Each cache-folder helper builds <cache root>/ws/<kind>/.hide/ with a trailing separator and
     * creates it on demand, so callers can append a file name directly.
     */
    public static String getImageCachePath(){
        String path=getCachePath(App.app)   +File.separator+ "ws"+File.separator+"img"+File.separator+ ".hide"+File.separator;
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        return path;
    }

    public static String getGifCachePath(){
        String path=getCachePath(App.app)   +File.separator+ "ws"+File.separator+"gif"+File.separator+ ".hide"+File.separator;
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        return path;
    }

    public static String getFishCachePath(){
        String path=getCachePath(App.app)   +File.separator+ "ws"+File.separator+"fish"+File.separator+ ".hide"+File.separator;
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        return path;
    }

    public static String getGlideCachePath(){
        String path=getCachePath(App.app)   +File.separator+ "ws"+File.separator+"glide"+File.separator+ ".hide"+File.separator;
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        return path;
    }

    public static String getMusicCachePath(){
        String path=getCachePath(App.app)   +File.separator+ "ws"+File.separator+"music"+File.separator+ ".hide"+File.separator;
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        return path;
    }

    public static String getFileCachePath(){
        String path=getCachePath(App.app)+File.separator+"ws"+File.separator+"file"+File.separator+".hide"+File.separator;
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        return path;
    }

    public static Uri getImageStreamFromExternal(String imageName) {
        File picturesFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = new File(picturesFolder, imageName);

        if (imageFile.exists()) {
            return Uri.fromFile(imageFile);
        } else {
            // 文件不存在的处理
            return null;
        }
    }

    /**
     * The send wrappers only choose the MIME type. The variants without a request code pass -1,
     * which shareWechatFriend treats as a plain startActivity.
     */
    public static void sendExcelToWeiXinFriendForResult(Activity activity, File excel, int requestCode){
        shareWechatFriend(activity,excel,"application/vnd.ms-excel",requestCode);
    }

    public static void sendExcelToWeiXinFriend(Activity activity, File excel){
        sendExcelToWeiXinFriendForResult(activity,excel,-1);
    }

    public static void sendPdfToWeiXinFriendForResult(Activity activity, File pdf, int requestCode){
        shareWechatFriend(activity,pdf,"application/pdf",requestCode);
    }

    public static void sendPdfToWeiXinFriend(Activity activity, File pdf){
        sendPdfToWeiXinFriendForResult(activity,pdf,-1);
    }

    public static void sendImageToWeiXinFriendForResult(Activity activity, String imagePath, int requestCode){
        shareWechatFriend(activity,new File(imagePath),"image/*",requestCode);
    }

    public static void sendImageToWeiXinFriend(Activity activity, String image){
        sendImageToWeiXinFriendForResult(activity,image,-1);
    }

    /**
     * 分享功能
     *
     * @param context 上下文
     * @param file 要分享的文件
     * @param type 文件的MIME类型
     * @param requestCode 请求码，大于0时以startActivityForResult启动
     */
    public static void shareWechatFriend(Activity context, File file, String type,
                                         int requestCode) {
        if (!isWeixinAvilible(context)) {
            Toast.makeText(context, "您需要安装微信客户端",
                    Toast.LENGTH_LONG).show();
            return;
        }
        final Intent intent = new Intent();
        // The explicit component makes the intent go to one specific activity in another app's
        // package; the chooser below wraps it.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(type);

        // A missing path or a directory still sends the intent, only without EXTRA_STREAM.
        if (file != null && file.isFile() && file.exists()) {
            // The authority must match the FileProvider declared for the app, and the file must
            // sit under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException. The read grant lets the receiving app open the content
            // URI.
            Uri uri = FileProvider.getUriForFile(context, "com.bririvan.wonderfish.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A request code of 0 or below starts the chooser without expecting a result.
        if(requestCode>0)
            context.startActivityForResult(Intent.createChooser(intent, "Share"),requestCode);
        else
            context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Maps each path to a content URI, keeping the input order; one path outside the provider's
     * roots makes the whole call throw.
     */
    public static List<Uri> getUriFromFile(List<String> files){
        ArrayList<Uri> uris = new ArrayList<>();
        for (String file : files) {
            uris.add(getUriFromFile(file));
        }
        return uris;
    }

    public static Uri getUriFromFile(String file){
        return getUriFromFile(new File(file));
    }

    public static Uri getUriFromFile(File file){
        return FileProvider.getUriForFile(App.app, "com.bririvan.wonderfish.fileprovider", file);
    }

    /**
     * 判断当前微信是否有效
     */
    private static boolean isWeixinAvilible(Activity context) {
        return true;
    }

    public static Drawable fileToDrawable(Uri url) {
        InputStream inputStream = null;
        try {
            inputStream = App.app.getContentResolver().openInputStream(url);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            if (bitmap != null) {
                return new BitmapDrawable(Resources.getSystem(), bitmap);
            }
        } catch (Exception e) {
            Log.e("DrawableUtils", "Error converting file to drawable", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {}
            }
        }
        return null;
    }

    /**
     * Path variant: a missing file or undecodable image gives null.
     */
    public static Drawable fileToDrawable(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return new BitmapDrawable(Resources.getSystem(), bitmap);
                }
            }
        } catch (Exception e) {
            Log.e("DrawableUtils", "Error converting file to drawable", e);
        }
        return null;
    }

    /**
     * True only when a path was stored for this URL and that file is still on disk; an empty
     * stored path counts as not cached.
     */
    public static boolean isCacheFileExists(String url){
        String path=getCacheFilePath(url);
        if(TextUtils.isEmpty(path))
            return false;
        File file=new File(path);
        if(file.exists())
            return true;
        return false;
    }

    public static String getCacheFilePath(String url){
        return SpTools.getString(getSaveKeyByUrl(url),"");
    }

    public static void setCacheFilePath(String url,String path){
        SpTools.setString(getSaveKeyByUrl(url),path);
    }

    /**
     * Example: any URL maps to fs_cache_ followed by 32 lowercase hex digits, since MD5 yields 16
     * bytes, so the key length does not depend on the URL.
     */
    public static String getSaveKeyByUrl(String url){
        return "fs_cache_"+ MD5Utils.md5(url);
    }

    /**
     * PDF point units: 72 points per inch, and 72 / 25.4 ≈ 2.8346 points per millimetre. A4 is 210
     * × 297 mm, so 210 × 2.8346 ≈ 595.28 and 297 × 2.8346 ≈ 841.89 points.
     */
    private static final float POINTS_PER_INCH = 72.0F;
    private static final float POINTS_PER_MM = 2.8346457F;
    public static final float A4_W = 595.27563F;
    public static final float A4_H = 841.8898F;
}
