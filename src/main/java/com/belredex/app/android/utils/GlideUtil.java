/*
 * Loads an image source into an ImageView through Glide with a placeholder and a fade-in. One
 * overload picks the loading mode from a String's file extension; the other applies rounded
 * corners. Both overloads swallow any exception thrown while building the request.
 */
package com.belredex.app.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 加载网络图片
 */

public class GlideUtil {



    public static void displayImage(Context mContext, Object imgObj, ImageView imgView, int loadingImg) {
        boolean isGif = false;
        boolean isJPG = false;
        // Only Strings are classified, after lowercasing. "A.GIF" counts as a gif, while
        // "x.png?w=2" or any non-String source matches no suffix and falls to the no-disk-cache
        // branch.
        if (imgObj instanceof String) {
            String value = ((String) imgObj).toLowerCase();
            if (value.endsWith(".gif")) {
                isGif = true;
            } else if (value.endsWith(".jpg") || value.endsWith(".jpeg") || value.endsWith(".png")) {
                isJPG = true;
            }
        }
        try {
            // Gif sources use asGif so they load as animated gifs; jpg, jpeg and png sources keep
            // Glide's default disk caching.
            if (isGif) {
                Glide.with(mContext).load(imgObj)
                    .asGif()
                    .placeholder(loadingImg)
                    .animate(android.R.anim.fade_in)
                    .into(imgView);
            } else {
                if (isJPG) {
                    Glide.with(mContext).load(imgObj)
                        .placeholder(loadingImg)
                        .animate(android.R.anim.fade_in)
                        .into(imgView);
                }else {
                    // 其他类型不做磁盘缓存
                    Glide.with(mContext).load(imgObj)
                        .placeholder(loadingImg)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .animate(android.R.anim.fade_in)
                        .into(imgView);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * coner goes through Util.dip2px before it becomes the corner radius of the
     * RoundedCornersTransformation, with a margin of 0; no extension check is made here.
     */
    public static void displayImage(Context mContext, Object imgObj, ImageView imgView, int loadingImg, int coner) {
        try {
            Glide.with(mContext).load(imgObj)
                .placeholder(loadingImg)
                .bitmapTransform(new RoundedCornersTransformation(mContext, Util.dip2px(mContext, coner), 0))
                .animate(android.R.anim.fade_in)
                .into(imgView);
        } catch (Exception e) {

        }
    }
}
