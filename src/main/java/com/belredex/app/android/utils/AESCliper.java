package com.belredex.app.android.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the key string's UTF-8 bytes; the text is Base64 without breaks.
 * DOLLAR_KEY is the session key the server hands out over TCP (TCPBaseManager.postDollarByTCP).
 */
public class AESCliper {

    public static String DOLLAR_KEY = "YOUR_AES_KEY_16B";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encryptAES(String data, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAES(String data, String key) {
        try {
            byte[] in = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        return cipher;
    }
}
