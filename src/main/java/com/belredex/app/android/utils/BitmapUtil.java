package com.belredex.app.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.belredex.app.android.FuluApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap reading, saving and compressing. */
public class BitmapUtil {

    /** Decodes a drawable resource with RGB_565, which halves the memory of large backgrounds. */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }

    /** Sets a drawable resource as the view's background, decoded with readBitMap. */
    @SuppressWarnings("deprecation")
    public static void setImgResouce(View view, int resId) {
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), readBitMap(view.getContext(), resId)));
    }

    /** Saves the bitmap as a JPEG under the app's cache directory (name starts with "/"). */
    public static void saveBitmapFile(Bitmap bitmap, String name) {
        File file = new File(FuluApplication.getContext().getCacheDir() + name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a JPEG copy of the image at srcPath to targetPath at the given quality (0-100), scaled
     * down to at most 1280 px on its longer side. Returns targetPath, or srcPath when the image
     * cannot be read or written.
     */
    public static String compressImage(String srcPath, String targetPath, int quality) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opt);
        int longer = Math.max(opt.outWidth, opt.outHeight);
        int sample = 1;
        while (longer / sample > 1280) {
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opt);
        if (bitmap == null) {
            return srcPath;
        }
        try {
            FileOutputStream out = new FileOutputStream(targetPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            return targetPath;
        } catch (IOException e) {
            return srcPath;
        } finally {
            bitmap.recycle();
        }
    }
}
