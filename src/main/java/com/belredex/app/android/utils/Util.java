package com.belredex.app.android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.bean.BaseSkipData;
import com.belredex.app.android.bean.ChooseIntentBean;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CacheUpdate;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's general helpers: units, image options, version, dates, keyboard, device facts and
 * routing.
 */
public class Util {

    /** The city the user picked last (TelBroSelectCityActivity). */
    public static String address;

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    // ---------------------------------------------------------------- units, screen

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dip2px2float(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** {width, height} in pixels. */
    public static int[] getScreenDispaly(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static String getResolution(Context context) {
        int[] size = getScreenDispaly(context);
        return size[0] + "*" + size[1];
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void showProgress(View progress) {
        progress.setVisibility(View.VISIBLE);
    }

    public static void hideProgress(View progress) {
        progress.setVisibility(View.GONE);
    }

    public static void ShowTips(String msg) {
        CommToast.showToast(FuluApplication.getContext(), msg);
    }

    // ---------------------------------------------------------------- image options

    private static DisplayImageOptions.Builder options(int defaultRes, boolean showOnLoading) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (defaultRes != 0) {
            builder.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
            if (showOnLoading) {
                builder.showImageOnLoading(defaultRes);
            }
        }
        return builder;
    }

    public static DisplayImageOptions getOptions() {
        return options(0, false).build();
    }

    /** cacheOnDisk: keep the pictures on disk as well as in memory. */
    public static DisplayImageOptions getOptions(boolean cacheOnDisk) {
        return options(0, false).cacheOnDisk(cacheOnDisk).build();
    }

    public static DisplayImageOptions getOptions(int defaultRes) {
        return options(defaultRes, true).build();
    }

    /** Corners of 4 dp. */
    public static DisplayImageOptions getRoundOptions(int defaultRes) {
        return getRoundOptions(dip2px(FuluApplication.getContext(), 4), defaultRes);
    }

    public static DisplayImageOptions getRoundOptions(int cornerRadiusPixels, int defaultRes) {
        return getRoundOptions(cornerRadiusPixels, defaultRes, false);
    }

    /** showOnLoading: the default picture stands in while the image loads. */
    public static DisplayImageOptions getRoundOptions(int cornerRadiusPixels, int defaultRes, boolean showOnLoading) {
        return options(defaultRes, showOnLoading).displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
    }

    public static DisplayImageOptions getCycleOptions(int defaultRes) {
        return getCycleOptions(defaultRes, false);
    }

    public static DisplayImageOptions getCycleOptions(int defaultRes, boolean showOnLoading) {
        return options(defaultRes, showOnLoading).displayer(new CircleBitmapDisplayer()).build();
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }

    /** A blurred copy of the bitmap; radius 0 < r <= 25. */
    public static Bitmap blurBitmapByRender(Context context, Bitmap bitmap, float radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation in = Allocation.createFromBitmap(rs, bitmap);
        Allocation all = Allocation.createFromBitmap(rs, out);
        blur.setRadius(radius);
        blur.setInput(in);
        blur.forEach(all);
        all.copyTo(out);
        rs.destroy();
        return out;
    }

    /** Saves the bitmap into the phone's gallery; imgType "png" keeps PNG, anything else JPEG. */
    public static void saveImageToGallerys(Context context, Bitmap bitmap, String imgType) {
        boolean png = "png".equalsIgnoreCase(imgType);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            CommToast.showToast(context, "图片已保存到相册");
        } catch (Exception e) {
            CommToast.showToast(context, "图片保存失败");
        }
    }

    // ---------------------------------------------------------------- version

    private static PackageInfo packageInfo() {
        Context context = FuluApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /** The version name without dots, as the goods lists take it ("3.1.0" gives "310"). */
    public static String getVersion() {
        return getVersionName().replace(".", "");
    }

    // ---------------------------------------------------------------- dates and times

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when it does not parse. */
    public static long dateToLong(String date) {
        Date d = date == null ? null : parse(DATE_TIME, date);
        return d == null ? 0 : d.getTime();
    }

    public static String dateToHHmm(String date) {
        return format("HH:mm", new Date(dateToLong(date)));
    }

    public static String dateToYYYYMMDD(String date) {
        return format("yyyy-MM-dd", new Date(dateToLong(date)));
    }

    /** The weekday of a "yyyy-MM-dd" date ("周一" … "周日"). */
    public static String getWeekOfDate(String date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Date d = parse("yyyy-MM-dd", date);
        Calendar cal = Calendar.getInstance();
        if (d != null) {
            cal.setTime(d);
        }
        return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getCurrentHour() {
        return format("HH", new Date());
    }

    public static String getDateFromTimeLine_2(long time) {
        return format("MM-dd HH:mm", new Date(time));
    }

    /** How long ago a time (ms) was: 刚刚, N分钟前, N小时前, N天前, or the date. */
    public static String getUpdateTime(long time) {
        long diff = (System.currentTimeMillis() - time) / 1000;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        if (diff < 30L * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return format("yyyy-MM-dd", new Date(time));
    }

    private static String twoDigits(long n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /** A span in ms as two-digit {days, hours, minutes, seconds}. */
    public static String[] formatTime(long ms) {
        long s = Math.max(ms, 0) / 1000;
        return new String[]{twoDigits(s / 86400), twoDigits(s / 3600 % 24), twoDigits(s / 60 % 60), twoDigits(s % 60)};
    }

    /** A span in ms as "HH:mm:ss" (hours may exceed 24). */
    public static String msToTime(long ms) {
        long s = Math.max(ms, 0) / 1000;
        return twoDigits(s / 3600) + ":" + twoDigits(s / 60 % 60) + ":" + twoDigits(s % 60);
    }

    /** Seconds as "N小时N分N秒", leaving out the leading zero parts. */
    public static String secondToString(int seconds) {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分" + s + "秒";
        }
        if (m > 0) {
            return m + "分" + s + "秒";
        }
        return s + "秒";
    }

    /** Seconds as "mm分ss秒". */
    public static String getFormatTime2(int seconds) {
        return twoDigits(seconds / 60) + "分" + twoDigits(seconds % 60) + "秒";
    }

    // ---------------------------------------------------------------- numbers and text

    /** A number from 10000 up is shown in 万 with two decimals; the unit follows. */
    public static String getFormatNumToW(String num, String unit) {
        if (TextUtils.isEmpty(num)) {
            return "0" + unit;
        }
        try {
            double value = Double.parseDouble(num);
            if (value >= 10000) {
                return new DecimalFormat("#0.##").format(value / 10000) + "万" + unit;
            }
            return new DecimalFormat("#0.##").format(value) + unit;
        } catch (NumberFormatException e) {
            return num + unit;
        }
    }

    /** Drops the trailing zeros of a decimal ("8.50" gives "8.5", "9.00" gives "9"). */
    public static String fomatDoubleNum(String num) {
        try {
            return new DecimalFormat("#0.##").format(Double.parseDouble(num));
        } catch (Exception e) {
            return num;
        }
    }

    /** Each character as a \\uXXXX escape. */
    public static String string2Unicode(String string) {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            unicode.append("\\u").append(String.format("%04x", (int) string.charAt(i)));
        }
        return unicode.toString();
    }

    /** Turns \\uXXXX escapes back into characters. */
    public static String unicodeToUtf8(String theString) {
        if (theString == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(theString.length());
        for (int i = 0; i < theString.length(); i++) {
            char c = theString.charAt(i);
            if (c == '\\' && i + 5 < theString.length() && theString.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(theString.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    /** Whether the text matches the rule; no rule accepts everything. */
    public static boolean match(String regex, String text) {
        if (TextUtils.isEmpty(regex)) {
            return true;
        }
        return text != null && Pattern.compile(regex).matcher(text).find();
    }

    /** A link's "key=value" pairs (one a line, or joined by "&"); null for an empty link. */
    public static Map<String, String> linkToParam(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : link.split("[\n&]")) {
            int index = pair.indexOf("=");
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }

    /** The name of a catalogue id. */
    public static String getCatalogName(String catalogId) {
        Map<String, String> names = new HashMap<String, String>();
        names.put(CatalogId.CATALOG_ID_HUAFEI_CONGZHI, "话费充值");
        names.put(CatalogId.CATALOG_ID_SHOUJI_LIULIANG, "手机流量");
        names.put(CatalogId.CATALOG_ID_QQ_CONGZHI, "QQ充值");
        names.put(CatalogId.CATALOG_ID_GUHUA, "固话");
        names.put(CatalogId.CATALOG_ID_KUAIDAI, "宽带");
        names.put(CatalogId.CATALOG_ID_JIAYOUKA, "加油卡");
        names.put(CatalogId.CATALOG_ID_WANGYOU_CONGZHI, "网游充值");
        names.put(CatalogId.CATALOG_ID_YEYOU, "页游");
        names.put(CatalogId.CATALOG_ID_ANDROID_SHOUYOU, "安卓手游");
        names.put(CatalogId.CATALOG_ID_IOS_SHOUYOU, "苹果手游");
        names.put(CatalogId.CATALOG_ID_SHIPIN_HUIYUAN, "视频会员");
        names.put(CatalogId.CATALOG_ID_LIPINGKA, "礼品卡");
        names.put(CatalogId.CATALOG_ID_WANGYU, "网娱");
        names.put(CatalogId.CATALOG_ID_DJ_QQ_SKIN, "QQ皮肤");
        names.put(CatalogId.CATALOG_ID_DJ_WX_SKIN, "微信皮肤");
        return names.get(catalogId);
    }

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        CommToast.showToast(context, "已复制");
    }

    // ---------------------------------------------------------------- keyboard

    public static void showKeyBoard(boolean show, Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyBoard(Context context, View view) {
        showKeyBoard(false, context, view);
    }

    // ---------------------------------------------------------------- local cache times

    private static Dao<CacheUpdate, Integer> cacheDao() throws Exception {
        return OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class).getCacheUpdateDao();
    }

    /** The server time of a column's cached data, or "" when none is cached. */
    public static String getCacheTime(String columnId) {
        try {
            List<CacheUpdate> list = cacheDao().queryForEq("ColumnID", columnId);
            return list.isEmpty() || list.get(0).time == null ? "" : list.get(0).time;
        } catch (Exception e) {
            return "";
        }
    }

    public static void updateCacheTime(String columnId, String time) {
        try {
            Dao<CacheUpdate, Integer> dao = cacheDao();
            List<CacheUpdate> list = dao.queryForEq("ColumnID", columnId);
            if (list.isEmpty()) {
                dao.create(new CacheUpdate(columnId, time));
            } else {
                CacheUpdate cache = list.get(0);
                cache.time = time;
                dao.update(cache);
            }
        } catch (Exception e) {
            Log.e("Util", "updateCacheTime: " + e);
        }
    }

    /** Logs how long a server call took (from startTime, ms) and whether it succeeded. */
    public static void uploadInterfaceTimeToMta(long startTime, String interfaceName, boolean success) {
        Log.i("interface_time", interfaceName + " " + (System.currentTimeMillis() - startTime) + "ms " + (success ? "ok" : "fail"));
    }

    // ---------------------------------------------------------------- device

    @SuppressWarnings("MissingPermission")
    public static String getIMEI(Context context) {
        return TOPUtils.getDeviceId(context);
    }

    /** An id kept for this installation. */
    public static String getUUID(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's first non-loopback IPv4 address, or "". */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getLocalHostIp() {
        return getLocalIpAddress();
    }

    /** The mobile operator's name, from the SIM. */
    public static String getProvidersName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return "";
        }
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return "中国移动";
        }
        if (operator.startsWith("46001") || operator.startsWith("46006")) {
            return "中国联通";
        }
        if (operator.startsWith("46003") || operator.startsWith("46011")) {
            return "中国电信";
        }
        return operator;
    }

    /** The package names of the installed apps. */
    public static List<String> getAppList(Context context) {
        List<String> list = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            list.add(info.packageName);
        }
        return list;
    }

    // ---------------------------------------------------------------- routing

    /** The distribution channel (manifest meta-data FULU_CHANNEL). */
    public static String getChannel(Context context) {
        return ActivityUtility.getChannel(context);
    }

    /** Opens the url in the browser. */
    public static void gotoIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the app that handles the url (a scheme link); false when none is installed. */
    public static boolean startIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens what a banner or entry points at: its router URL when it may use the router, else its
     * link (a "fulu://" route or a web page). from is the entrance, passed on to the web page.
     */
    public static void startActivityByParam(Context context, BaseSkipData data, String from) {
        if (data == null) {
            return;
        }
        if ("1".equals(data.canUseRouter) && !TextUtils.isEmpty(data.androidRouterUrl)) {
            ARouter.getInstance().build(Uri.parse(data.androidRouterUrl)).navigation(context);
        } else if (!TextUtils.isEmpty(data.linkUrl)) {
            if (data.linkUrl.contains("fulu://")) {
                ARouter.getInstance().build(Uri.parse(data.linkUrl)).navigation(context);
            } else if (data.linkUrl.contains("http")) {
                Intent intent = new Intent(context, MobileWebActivity.class);
                intent.putExtra("link", data.linkUrl);
                intent.putExtra("from", from);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens the recharge screen of a saved one-key record by its category: 1 phone, 2 QQ, 4 mobile
     * game, 6 web game, any other a client game.
     */
    public static void chooseWhichIntent(Context context, ChooseIntentBean bean, int categoryCode) {
        Intent intent = new Intent();
        String ui = "com.belredex.app.android.ui.";
        switch (categoryCode) {
            case 1:
                intent.setClassName(context, ui + "ChongZhiPhoneActivity");
                intent.putExtra("account", bean.getAccount());
                break;
            case 2:
                intent.setClassName(context, ui + "ChongZhiQQActivity");
                intent.putExtra("tab", "qq");
                intent.putExtra("QQNum", bean.getAccount());
                intent.putExtra("qqId", bean.getcID());
                intent.putExtra("qqName", bean.getGameName());
                break;
            default:
                intent.setClassName(context, ui + (categoryCode == 4 ? "ChongZhiGameMobActivity"
                        : categoryCode == 6 ? "ChongZhiGameWebActivity" : "ChongZhiGameActivity"));
                intent.putExtra("gameId", bean.getcID());
                intent.putExtra("gameName", bean.getGameName());
                intent.putExtra("titlename", bean.getGameName());
                intent.putExtra("account", bean.getAccount());
                intent.putExtra("serverName", bean.getServerName());
                intent.putExtra("serverID", bean.getServerID());
                break;
        }
        intent.putExtra("parvalue", bean.getParvalue());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shares a link through the share panel. */
    public static void showShareDialog(Context context, String url, boolean showContentEdit, String text, String title) {
        ShareUtils.showShare(context, null, showContentEdit, url, text, title, null);
    }

    // ---------------------------------------------------------------- customer service

    public static void startKefu() {
        startKefu(null, null);
    }

    /** Opens the customer-service chat with the user's details (may be null). */
    public static void startKefu(Map<String, String> clientInfo) {
        startKefu(null, clientInfo);
    }

    /** Opens the customer-service chat with a first message ready to send. */
    public static void startKefu(String preSendText, Map<String, String> clientInfo) {
        Context context = FuluApplication.getContext();
        MQIntentBuilder builder = new MQIntentBuilder(context);
        if (clientInfo != null) {
            builder.setClientInfo(new HashMap<String, String>(clientInfo));
        }
        if (!TextUtils.isEmpty(preSendText)) {
            builder.setPreSendTextMessage(preSendText);
        }
        Intent intent = builder.build();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendMeiQiaMessage(String message, Context context) {
        startKefu(message, null);
    }
}
