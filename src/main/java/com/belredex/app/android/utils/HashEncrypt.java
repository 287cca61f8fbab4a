package com.belredex.app.android.utils;

import java.nio.charset.Charset;

/** Hash of a text as lowercase hex, by the chosen algorithm. */
public class HashEncrypt {

    public enum CryptType {
        MD5
    }

    public static String encode(CryptType type, String text) {
        return MD5.getMessageDigest(text.getBytes(Charset.forName("UTF-8")));
    }
}
