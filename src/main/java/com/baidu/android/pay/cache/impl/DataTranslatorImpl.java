/*
 * Turns the content behind a cached URI into the object the request's resource type calls for. Api
 * content is read into one string, image content is decoded into a drawable, and raw or other
 * types get the URI itself back. Both readers open the URI through the context's ContentResolver
 * and return null when reading fails. So a caller gets null, not the URI, for a failed api or
 * image read.
 */
package com.baidu.android.pay.cache.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.baidu.android.pay.cache.IDataTranslator;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.ResType;
import com.baidu.android.pay.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DataTranslatorImpl implements IDataTranslator {
    private static final String TAG = DataTranslatorImpl.class.getSimpleName();

    private Drawable getImageData(Context context, Uri uri) {
        Drawable d = null;
        InputStream is = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
        // but dropping alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // 先进行一次尝试，如果有异常，只重试一次
        try {
            is = context.getContentResolver().openInputStream(uri);
            d = new BitmapDrawable(BitmapFactory.decodeStream(is, null, opt));
        } catch (FileNotFoundException fe) {
            // A missing file gets no retry and returns null.
            LogUtil.e(TAG, "file not found error when create Drawable from URI=" + uri, fe);
        } catch (Exception e) {
            LogUtil.e(TAG, "Do retry, after unknow error when create Drawable from URI=" + uri, e);
            try {
                // The retry decodes the same stream object again rather than reopening the URI.
                d = new BitmapDrawable(BitmapFactory.decodeStream(is, null, opt));
            } catch (Exception e1) {
                LogUtil.e(TAG, "Failed. Unknow error when create Drawable from URI=" + uri, e);
            }
        } finally {
            // Runs on every path, so the stream is closed after the retry too.
            if (is != null) try {
                is.close();
            } catch (Exception e) {
            }
        }
        return d;
    }

    private String getAPIData(Context context, Uri uri) {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            // Lines are appended without separators, so "a\nb" comes back as "ab".
            StringBuffer bb = new StringBuffer();
            is = context.getContentResolver().openInputStream(uri);
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            reader = new BufferedReader(new InputStreamReader(is));
            String b = "";
            while ((b = reader.readLine()) != null) {
                bb.append(b);
            }
            // The finally block still closes both streams before this value is returned.
            return bb.toString();
        } catch (FileNotFoundException fe) {
            Log.e(TAG, "file not found error when get api data from URI=" + uri, fe);
        } catch (Exception e) {
            Log.e(TAG, "Translate to JSONObject failed.", e);
        } finally {
            if (null != is) try {
                is.close();
            } catch (Exception e) {
            }
            if (null != reader) try {
                reader.close();
            } catch (Exception e) {
            }
        }

        // Reached only after one of the exceptions above.
        return null;
    }

    @Override
    public Object translator(Context context, RequestInfo requestInfo, Uri uri) {
        // The URI itself is the default result: a missing context, type or URI, the raw type, and
        // unmatched types all get it back unchanged.
        Object o = uri;
        ResType type = null;
        if (null != requestInfo) {
            type = requestInfo.mType;
        }
        if (null == context || null == type || null == uri) {
            return o;
        }

        switch (type) {
        case api:
            o = getAPIData(context, uri);
            break;
        case raw:
            // Do nothing
            break;
        case image:
            o = getImageData(context, uri);
            break;
        default:
            break;
        }

        return o;
    }
}
