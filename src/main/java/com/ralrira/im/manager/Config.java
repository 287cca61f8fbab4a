/*
 * Holds process-wide settings for the chat module in mutable static fields: a build flavour code,
 * two server base URLs, and click listeners that other code installs. init must run before
 * API_FULUGOU or API_PUBLIC is read, since both stay null until then. init can also copy a stored
 * flavour code and log switch, through reflection, into two classes looked up by name.
 */
package com.ralrira.im.manager;

import android.view.View;

import com.ralrira.im.event.SystemMessageClickListener;
import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Config {

    public static String API_FULUGOU;
    public static String API_PUBLIC;
    public static int IS_ALPHA = 100;
    public static int IS_BATE = 101;
    public static int IS_RELEASE = 102;
    public static int IS_P = 103;

    public static int curVersion = IS_ALPHA;
    /**
     * Maps curVersion to a one-letter tag. Any code other than 100, 101 or 102 yields "P",
     * including 103 or a stored value such as 7.
     */
    public static String getVersionTypeName() {
        if (curVersion == IS_RELEASE) {
            return "R";
        }
        if (curVersion == IS_BATE) {
            return "B";
        }
        if (curVersion == IS_ALPHA) {
            return "A";
        }
        return "P";
    }

    public static SystemMessageClickListener systemMessageClickListener;
    public static View.OnClickListener onKefuClickListener;



    public static View.OnClickListener meiQiaListener;

    public static void init() {
        DataKeeper dataKeeper = new DataKeeper(FuluIMApplication.getContext(), "im_door");
        // With imver at its default of 0 the reflection block is skipped, so curVersion keeps its
        // current value and logging stays off.
        int ver = dataKeeper.getInt("imver", 0);
        boolean ismeiqia = dataKeeper.get("imlog", false);
        Log.isPrint = false;

        if(ver != 0){
            // Any exception, such as a missing class or field, is swallowed. If the first lookup
            // fails, curVersion and the log flag both stay unchanged, because the second lookup is
            // never reached.
            try {
                Class<?> AsyncHttpClientClass = Class.forName("com.belredex.app.android.common.Config");
                if (AsyncHttpClientClass != null) {
                    Field curVersionField = AsyncHttpClientClass.getDeclaredField("curVersion");
                    Method initMethod = AsyncHttpClientClass.getDeclaredMethod("init");
                    curVersionField.setAccessible(true);
                    initMethod.setAccessible(true);
                    curVersionField.setInt(null, ver);
                    initMethod.invoke(null);
                    // Updated only after the other class's init has run without throwing, so the
                    // two copies of the flavour code stay in step.
                    curVersion = ver;
                }
                AsyncHttpClientClass = Class.forName("com.belredex.app.tools.Log");
                if (AsyncHttpClientClass != null) {
                    Field logEnabledField = AsyncHttpClientClass.getDeclaredField("logEnabled");
                    logEnabledField.setAccessible(true);
                    logEnabledField.setBoolean(null,ismeiqia);
                    Log.isPrint = ismeiqia;
                }
            } catch (Exception e) {
            }
        }

        if (curVersion == IS_ALPHA) {
            // When the system property fulu.server is set, it overrides the built-in local default
            // for both URLs.
            API_FULUGOU = System.getProperty("fulu.server", "http://127.0.0.1:8080/");
            API_PUBLIC = System.getProperty("fulu.server", "http://127.0.0.1:8080/");
        } else {
            API_FULUGOU = System.getProperty("fulu.server", "http://127.0.0.1:8080/");
            API_PUBLIC = System.getProperty("fulu.server", "http://127.0.0.1:8080/");
        }
    }

}
