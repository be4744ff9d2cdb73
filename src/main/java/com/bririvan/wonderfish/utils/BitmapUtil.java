package com.bririvan.wonderfish.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Draws a laid-out view, background included, into a new bitmap of its size.
     */
    public static Bitmap shotView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes fileName + ".png" into the image cache, which the file provider shares, and returns
     * its path; "" when the bitmap could not be written.
     */
    public static String saveBitmapToCachePNG(Context context, Bitmap bitmap, String fileName) {
        File file = new File(FileUtils.getImageCachePath(), fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
