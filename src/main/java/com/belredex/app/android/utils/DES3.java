package com.belredex.app.android.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES of ids and points (DESede/ECB/PKCS5Padding, UTF-8 text, Base64 without breaks). The
 * server uses the same key. A value that cannot be encoded or decoded gives "".
 */
public class DES3 {

    private static final String SECRET_KEY = "YOUR_DES3_KEY_24_CHARS__";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String plainText) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF8));
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decode(String encryptText) {
        try {
            byte[] in = android.util.Base64.decode(encryptText, android.util.Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return cipher;
    }
}
