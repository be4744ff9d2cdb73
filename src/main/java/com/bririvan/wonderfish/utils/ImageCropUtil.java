/*
 * Wraps the uCrop library for cropping images. It builds a file URI for the cropped output in the
 * image cache folder, starts the crop screen from an Activity or a Fragment with shared JPEG and
 * colour options, and turns the returned result Intent back into a file path. Callers start the
 * crop, then pass their onActivityResult arguments to onImageCropActivityResult.
 */
package com.bririvan.wonderfish.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageCropUtil {

    /**
     * The output file is named by the current millisecond time, e.g. …/1700000000000.jpg, so each
     * call made at a later millisecond gets a fresh name.
     */
    public static Uri createImageTempUri(Activity activity) {
        StringBuffer sb=new StringBuffer();
        sb.append("file:///");
        sb.append(FileUtils.getImageCachePath());
        sb.append(File.separator);
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        return Uri.parse(sb.toString());
    }

    /**
     * This variant delivers the result to the fragment's onActivityResult; the fragment must be
     * attached, because getActivity() supplies the context.
     */
    public static void startCropForResult(Fragment fragment, Uri iconUri, Uri outUri, int maxWidth, int maxHeight, int x, int y) {
        UCrop.Options options = createOptions(maxWidth, maxHeight, x, y);
        UCrop.of(iconUri, outUri)
                .withOptions(options)
                .start(fragment.getActivity(), fragment);
    }

    public static void startCropForResult(Activity activity, Uri iconUri, Uri outUri, int maxWidth, int maxHeight, int x, int y) {
        UCrop.Options options = createOptions(maxWidth, maxHeight, x, y);
        UCrop.of(iconUri, outUri)
                .withOptions(options)
                .start(activity);
    }

    private static UCrop.Options createOptions(int maxWidth, int maxHeight, int x, int y) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        //设置工具栏颜色
        options.setToolbarColor(Color.parseColor("#393A3F"));
        //设置状态栏颜色
        options.setStatusBarColor(Color.parseColor("#343636"));
        //设置工具栏ICON颜色
        options.setToolbarWidgetColor(Color.WHITE);
        // x and y form the aspect ratio, e.g. 1 and 1 for a square crop; maxWidth and maxHeight
        // cap the output size in pixels.
        options.withAspectRatio(x,y);
        //设置裁剪分辩率
        options.withMaxResultSize(maxWidth, maxHeight);
        return options;
    }

    /**
     * Returns the cropped file's absolute path only for a successful uCrop request; another
     * request code, a cancel or an error all give null.
     */
    public static String onImageCropActivityResult(int requestCode, int resultCode, Intent data) {
        String cropPath = null;
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            cropPath =  new File(resultUri.getPath()).getAbsolutePath();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
        return cropPath;
    }

   /**
    * Decodes the whole image at full size; null when the URI cannot be opened or its data does not
    * decode.
    */
   public static Bitmap dealCrop(Context context,Uri uri){
       Bitmap bitmap = null;
       try (InputStream in = context.getContentResolver().openInputStream(uri)) {
           bitmap = BitmapFactory.decodeStream(in);
       } catch (IOException e) {
           e.printStackTrace();
       }
       return bitmap;
   }

}
