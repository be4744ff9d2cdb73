/*
 * Shares files to WeChat or QQ by building explicit send intents aimed at each app's share
 * activity and wrapping them in a chooser. WeChat images and zip files go through
 * shareWechatFriend, which exposes the file through the app's FileProvider. QQ images become a
 * content Uri through Utils.getUriForFile and are sent as a one-item ACTION_SEND_MULTIPLE list.
 * The public entry points pass a request code of -1, so they use startActivity rather than
 * startActivityForResult.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class ShareUtil {

    /**
     * 发送图片到微信好友
     */
    public static void sendImageToWeiXinFriend(Activity activity, String imgPath) {
        sendImageToWeiXinFriendForResult(activity, imgPath, -1);
    }

    /**
     * 发送图片到微信好友
     */
    private static void sendImageToWeiXinFriendForResult(Activity activity, String imgPath, int requestCode) {
        // Whether the file exists is checked later, in shareWechatFriend.
        File file = new File(imgPath);
        String type = "image/*";
        shareWechatFriend(activity, file, type, requestCode);
    }


    /**
     * 发送压缩包到微信好友
     */
    public static void sendZipFileToWeiXinFriend(Activity activity, File zipFile) {
        sendZipFileToWeiXinFriendForResult(activity, zipFile, -1);
    }

    /**
     * 发送压缩包到微信好友
     */
    public static void sendZipFileToWeiXinFriendForResult(Activity activity, File zipFile, int requestCode) {
        String type = "application/zip";
        shareWechatFriend(activity, zipFile, type, requestCode);
    }

    /**
     * 分享到微信好友
     */
    private static void shareWechatFriend(Activity activity, File file, String type, int requestCode) {
        // Any exception from building or starting the intent is swallowed, so callers get no sign
        // of failure.
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(type);
            // For a null path, a directory or a missing file, the chooser still opens, but with no
            // EXTRA_STREAM attached.
            if (file != null && file.isFile() && file.exists()) {
                // The authority must match the provider the app declares, or getUriForFile throws
                // and the share silently does nothing.
                Uri uri = FileProvider.getUriForFile(activity, "com.bririvan.wonderfish.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only positive request codes use startActivityForResult; -1 and 0 start without a
            // result.
            if (requestCode > 0) {
                activity.startActivityForResult(Intent.createChooser(intent, "Share"), requestCode);
            } else {
                activity.startActivity(Intent.createChooser(intent, "Share"));
            }
        } catch (Exception e) {
        }
    }


    /**
     * 发送图片到QQ
     */
    public static void sendImageToQQ(Activity activity, String imgPath) {
        sendImageToQQForResult(activity, imgPath, -1);
    }

    /**
     * 发送图片到QQ
     */
    private static void sendImageToQQForResult(Activity activity, String imgPath, int requestCode) {
        Uri uri = Utils.getUriForFile(activity, imgPath);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        imageUris.add(uri);
        String type = "image/*";
        sendFileToQQ(activity, imageUris, type, requestCode);
    }


    /**
     * 分享到QQ
     */
    private static void sendFileToQQ(Activity activity, ArrayList<Uri> imageUris, String type, int requestCode) {
        try {
            // ACTION_SEND_MULTIPLE carries a list, even though callers here put a single Uri in
            // it.
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.setType(type);
            // Lets the receiving app read the content Uris in the list.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (requestCode > 0) {
                activity.startActivityForResult(Intent.createChooser(intent, "发送"), requestCode);
            } else {
                activity.startActivity(Intent.createChooser(intent, "发送"));
            }
        } catch (Exception e) {
        }
    }


    public static boolean isWeixinAvilible(Activity activity) {
        return true;
    }


}
