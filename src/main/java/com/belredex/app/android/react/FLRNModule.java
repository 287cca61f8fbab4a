/*
 * Bridges a React Native JavaScript layer to native Android screens and services. Each
 * @ReactMethod reads the ReadableMap or array sent from JS and then does one of three things:
 * starts an Activity, posts an EventBus event, or runs an asynchronous request whose outcome goes
 * back to JS through a Promise, a Callback or an RCTDeviceEventEmitter event. Nearly every method
 * works on getCurrentActivity(), so JS should call them only while a native activity is in the
 * foreground. Three fields hold shared state: mPromise links getGps to the location listener,
 * timer drives the unread-message poll that getOnLineService starts, and pwd carries the typed
 * digits from the password dialog to its dismiss listener. The static openReactNative and
 * openNativeView methods let other native code use the same name-based routing without a module
 * instance.
 */
package com.belredex.app.android.react;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.fulusdk.activity.ChangeFunction1_ResetPwdActivity;
import com.android.fulusdk.activity.ChangeFunction1_SetPaymentPwdActivity;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.android.fulusdk.util.CommToast;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralrira.im.manager.FuluIMAPI;
import com.google.gson.Gson;
import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.baidumap.LocationService;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_GoodShelf;
import com.belredex.app.android.event.EventBus_Push_MainCodeEvent;
import com.belredex.app.android.event.EventBus_UserRankGetContactEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.ChangeFunction1Manager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.NewLoopRequestManager;
import com.belredex.app.android.manager.NewTaobaoBuyManager;
import com.belredex.app.android.manager.SafeControl2Manager;
import com.belredex.app.android.manager.WxPayManager;
import com.belredex.app.android.response.CheckPayPwdResponse;
import com.belredex.app.android.response.PayBalanceResponse;
import com.belredex.app.android.ui.AppSettingActivity;
import com.belredex.app.android.ui.Dib2_VerifiedActivity;
import com.belredex.app.android.ui.FeedBackActivity2;
import com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity;
import com.belredex.app.android.ui.GoodShelf3_TelFareActivity;
import com.belredex.app.android.ui.KajishouFileManagerActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.ui.OperationalTools6_FillOrderActivity;
import com.belredex.app.android.ui.PlatformFramework5_FillOrderActivity;
import com.belredex.app.android.ui.SelectAccountActivity;
import com.belredex.app.android.ui.TelBroSelectCityActivity;
import com.belredex.app.android.ui.VipCenter_Activity;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MusicPlayUtil;
import com.belredex.app.android.utils.ShareUtils;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;
import com.weldebex.app.android.activity.MyMedalActivity;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import obnevel.android.app.XPay;

/**
 * Exposed to JS under the name getName returns. The map from getConstants is handed to JS as fixed
 * constants, so values that change at runtime belong in a method, not there.
 */
public class FLRNModule extends ReactContextBaseJavaModule {
    /**
     * 号码盒的号码选择
     */
    public static final int SELECT_STJNumber = 10011;
    /**
     * 加油卡的号码选择
     */
    public static final int SELECT_FuelCardNumber = 10010;
    /**
     * 文件选择
     */
    public static final int FILE_SELECT_CODE = 273;
    /**
     * Assigned from the application object on every getlocation call. The listener reads it after
     * a fix to unregister itself and stop the service.
     */
    private LocationService locationService;
    /**
     * Holds the Promise of the most recent getGps call. A second call made before a fix arrives
     * overwrites it, so only the latest caller is resolved by the listener.
     */
    private Promise mPromise;

    /**
     * The context passed here is the one getReactApplicationContext later returns, and every event
     * emitter in this class is reached through it.
     */
    public FLRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> Constants = new HashMap<>();
        // "1" when Config.curVersion equals Config.IS_ALPHA, otherwise "0". strToJson's "released"
        // field and the welFare bundle's apiVer use the same rule, so changing one means changing
        // all three.
        Constants.put("RELEASED", Config.curVersion == Config.IS_ALPHA ? "1" : "0");
        Constants.put("FONT_FAMILY_DEFAULT", "DINPro-Medium");
        Constants.put("FONT_FAMILY_BOLD", "DINPro-Bold");
        return Constants;
    }

    /**
     * App 常用数据
     *
     * @param name    key
     * @param promise
     */
    @ReactMethod
    public void getStorage(ReadableArray name, Promise promise) {
        Log.i("fulu", "getStorage");
        // Copies the JS array of key names into a list so strToJson can test membership.
        // Unrecognized names are ignored, and duplicate names still yield one field each.
        ArrayList<String> strList = new ArrayList<>();
        for (int i = 0; i < name.size(); i++) {
            strList.add(name.getString(i));
        }
        // Resolves with a JSON string, not a map, so JS must parse it. For example,
        // ["mid","version"] yields an object with just those two fields, and a failure inside
        // strToJson resolves null.
        promise.resolve(strToJson(strList));
    }

    /**
     * 跳转到原生
     *
     * @param map 键值 view
     */
    @ReactMethod
    public void goToNativeView(ReadableMap map) throws ClassNotFoundException {
        // Dispatches on the "view" value. Most branches act and return. Only "order" reaches the
        // generic launch at the end on purpose; a "huoban" call missing url or contentTitle, or
        // any unlisted view, arrives there with activity still "".
        Activity currentActivity = getCurrentActivity();
        String view = map.getString("view");
        Log.i("fulu", "view:" + view);
        String activity = "";
        // -1 means "add no position extra" to the generic launch below.
        int position = -1;
        // "home" just closes the current screen. This branch alone checks that a current activity
        // exists.
        if (view.equals("home")) {
            if (currentActivity != null)
                currentActivity.finish();
            return;
        } else if (view.equals("order")) {
            // The one branch that sets a class name for the generic launch: MainActivity with
            // position 3.
            activity = "com.belredex.app.android.ui.MainActivity";
            position = 3;
        } else if (view.equals("kefu")) {
            // Customer service starts only when the map has "content". Util.startKefu receives an
            // empty parameter map.
            if (map.hasKey("content")) {
                String content = map.getString("content");
                Util.startKefu(new HashMap<String, String>());
            }
            return;
        } else if (view.equals("huoban")) {
            // Both keys are required. Without them the branch does not return, and control falls
            // to Class.forName with an empty name, which throws the declared
            // ClassNotFoundException.
            if (map.hasKey("url") && map.hasKey("contentTitle")) {
                String url = map.getString("url");
                String contentTitle = map.getString("contentTitle");
                Intent intent = new Intent(currentActivity, MyWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("contentTitle", contentTitle);
                if (map.hasKey("questionId")) {
                    // Read as an int and sent as a string extra, so 42 becomes "42".
                    String questionId = map.getInt("questionId") + "";
                    intent.putExtra("questionId", questionId);
                }
                if (map.hasKey("resultList")) {
                    // Sent as the ReadableArray's toString text, so the web screen gets a string
                    // to parse, not an array.
                    intent.putExtra("resultList", map.getArray("resultList").toString());
                }
                currentActivity.startActivity(intent);
                return;
            }
        } else if (view.equals("city")) {
            Intent intent = new Intent(currentActivity, TelBroSelectCityActivity.class);
            // Request code 0. The chosen city comes back to the current activity's
            // onActivityResult, not to this module.
            currentActivity.startActivityForResult(intent, 0);
            return;
        } else if (view.equals("exitView") || view.equals("exitApp")) {
            currentActivity.finish();
            return;
        } else if (view.equals("CustomerService")) {
            // Only the keys present are copied, so the Kefu screen must cope with a missing id or
            // title.
            Bundle bundle = new Bundle();
            if (map.hasKey("id")) {
                bundle.putString("id", map.getString("id"));
            }
            if (map.hasKey("contentTitle")) {
                bundle.putString("contentTitle", map.getString("contentTitle"));
            }

            // ReactManager.putParameter is applied to the bundle before ReactManager.startActivity
            // opens the screen registered as KefuReactNativeActivity.
            ReactManager.putParameter(bundle);
            ReactManager.startActivity(currentActivity, "KefuReactNativeActivity", bundle);
            return;
        } else if (view.equals("root")) {
            // Index 0 is posted to EventBus subscribers before the current screen finishes, so
            // they get the event while this activity is still alive.
            EventBus_Push_MainCodeEvent event = new EventBus_Push_MainCodeEvent();
            event.index = 0;
            EventBus.getDefault().post(event);
            currentActivity.finish();
            return;
        } else if (view.equals("pop")) {
            currentActivity.finish();
            return;
        } else if (view.equals("activity")) {
            // Same as "root" but posts index 1.
            EventBus_Push_MainCodeEvent event = new EventBus_Push_MainCodeEvent();
            event.index = 1;
            EventBus.getDefault().post(event);
            currentActivity.finish();
            return;
        } else if (view.equals("welFare")) {
            Bundle bundle = new Bundle();
            // typeCode is optional and stays an int in the bundle.
            if (map.hasKey("typeCode")) {
                bundle.putInt("typeCode", map.getInt("typeCode"));
            }
            // This bundle is built by hand with mid, mkey and apiVer instead of going through
            // ReactManager.putParameter. apiVer follows the same alpha rule as the RELEASED
            // constant.
            bundle.putString("mid", LoginUtil.getMid(FuluApplication.getContext()));
            bundle.putString("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
            bundle.putString("apiVer", Config.curVersion == Config.IS_ALPHA ? "1" : "0");
            ReactManager.startActivity(getCurrentActivity(), "WelFareReactNativeActivity", bundle);
            return;
        }

        Log.i("fulu", "activity:" + activity);

        // For "order" this resolves MainActivity. The raw Class is used because the name is only
        // known as a string here.
        Class toActivity = Class.forName(activity);

        Intent intent = new Intent(currentActivity, toActivity);
        Log.i("fulu", "position:" + position);
        if (position != -1)
            intent.putExtra("position", position);
        if (map.hasKey("typeId")) {
            // typeId is forwarded only when it equals 11, as the string "11". Any other value is
            // dropped.
            int typeId = map.getInt("typeId");
            if (typeId == 11) {
                intent.putExtra("typeId", typeId + "");
            }
        }
        currentActivity.startActivity(intent);
    }

    @ReactMethod
    public void openFileManagerAndroid(Promise promise) {
        // Resolves "success" as soon as the picker opens, not when a file is chosen. The picked
        // file arrives in onActivityResult with request code FILE_SELECT_CODE.
        openFileManager(promise);
    }


    @ReactMethod
    public void toadyCheckPlayMp3() {
        // Plays the local sound named "qiandao" through MusicPlayUtil, using the application
        // context, so no activity is needed.
        MusicPlayUtil.playLocalSound(FuluApplication.getContext(), "qiandao");
    }

    /**
     * 分享
     */
    @ReactMethod
    public void shareSNS(ReadableMap param) {
        // A null param does nothing. The "type" key is required, and getInt fails if it is
        // missing.
        if (param != null) {
            int type = param.getInt("type");
            String platformToShare = null;
            // A type not listed here leaves platformToShare null: ShareUtils.showShare then opens the platform page.
            switch (type) {
                case 1://新浪微博
                    platformToShare = SinaWeibo.NAME;
                    break;
                case 19://短信
                    platformToShare = "ShortMessage";
                    break;
                case 22://微信好友
                    platformToShare = Wechat.NAME;
                    break;
                case 23://微信朋友圈
                    // Moments is addressed by the Wechat platform name plus the suffix "Moments".
                    // For example, type 23 selects that name, while type 22 selects plain
                    // Wechat.NAME.
                    platformToShare = Wechat.NAME + "Moments";
                    break;
                case 24://QQ
                    platformToShare = QQ.NAME;
                    break;
            }
            // url, content and contentTitle are read unconditionally, so JS must send all three.
            String url = param.getString("url");
            String content = param.getString("content");
            String title = param.getString("contentTitle");
            String imageUrl = "imageUrl";
            ShareUtils.showShare(getCurrentActivity(), platformToShare, false, url, content, title, imageUrl);//分享
        }
    }

    /**
     * 选择文件
     */
    private void openFileManager(Promise promise) {
        // Opens the app's own file manager activity rooted at /sdcard and accepting any MIME type.
        Intent intent = new Intent(getCurrentActivity(), KajishouFileManagerActivity.class);
        Uri uri = Uri.fromFile(new File("/sdcard"));
        intent.setDataAndType(uri, "*/*");
        // FILE_SELECT_CODE (273) tags the result, so the current activity's onActivityResult can
        // tell it apart from the number-box codes 10010 and 10011.
        getCurrentActivity().startActivityForResult(intent, FILE_SELECT_CODE);
        promise.resolve("success");
    }

    private void showFileChooser(Promise promise) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("file/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            getCurrentActivity().startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), FILE_SELECT_CODE);
            promise.resolve("success");
        } catch (ActivityNotFoundException ex) {
            promise.reject("请安装文件管理器");
        }
    }

    /**
     * 获取缓存
     *
     * @param list key
     * @return
     */
    private String strToJson(ArrayList<String> list) {
        // Each recognized key adds one field, and the order of the checks does not affect the
        // output. Any exception inside, such as a null current activity for growthSystemToken, uid
        // or biztype, is swallowed, and null is returned.
        try {
            JSONObject headParam = new JSONObject();
            if (list.contains("mid")) {
                headParam.put("mid", LoginUtil.getMid(FuluApplication.getContext()));
                Log.i("fulu", "mid:" + LoginUtil.getMid(FuluApplication.getContext()));
            }
            if (list.contains("mkey")) {
                headParam.put("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
            }

            if (list.contains("account")) {
                // The account field is filled from FuluSdk.getPhone().
                String userAccount = FuluSdk.getPhone();
                Log.i("fulu", "account:" + userAccount);
                headParam.put("account", userAccount);
            }
            if (list.contains("nickName")) {
                String nickName = FuluAccountPreference.getUserName();
                // The string from Util.string2Unicode is encoded as GBK and the bytes are decoded
                // as UTF-8. For ASCII text both encodings give identical bytes, so such text
                // passes through unchanged.
                headParam.put("nickName", new String(Util.string2Unicode(nickName).getBytes("gbk"), "utf-8"));
            }

            if (list.contains("packageType")) {
                Log.i("fulu", "packageType:" + Config.curVersion);
                headParam.put("packageType", Config.curVersion);
            }
            if (list.contains("version")) {
                Log.i("fulu", "version:" + Util.getVersion());
                headParam.put("version", Util.getVersion());
            }
            if (list.contains("growthSystemToken")) {
                // Missing stored values become "", so the field is always present when requested.
                headParam.put("growthSystemToken", FuluSharePreference.getStringValue(getCurrentActivity(), "token", ""));
                Log.i("fulu", "mid:" + LoginUtil.getMid(FuluApplication.getContext()));
            }
            if (list.contains("uid")) {
                Log.i("fulu", "uid:" + FuluSharePreference.getStringValue(getCurrentActivity(), "uid", ""));
                headParam.put("uid", FuluSharePreference.getStringValue(getCurrentActivity(), "uid", ""));
            }
            if (list.contains("appkey")) {
                // appkey and appsecret are constant values, not read from storage. The Integral
                // branch of openReactNative puts the same pair into its bundle.
                headParam.put("appkey", "1");
            }
            if (list.contains("appsecret")) {
                headParam.put("appsecret", "APP_SECRET_PLACEHOLDER");
            }
            if (list.contains("biztype")) {
                Log.i("fulu", "biztype:" + getCurrentActivity().getIntent().getStringExtra("biztype"));
                // Read from the extras of the intent that started the current activity. If the
                // extra is absent the value is null, and JSONObject.put with a null value leaves
                // the key out.
                headParam.put("biztype", getCurrentActivity().getIntent().getStringExtra("biztype"));
            }
            if (list.contains("RELEASED")) {
                // The key requested is "RELEASED", but the field written is lowercase "released".
                headParam.put("released", Config.curVersion == Config.IS_ALPHA ? "1" : "0");
            }
            if (list.contains("tbAccount")) {
                Log.i("fulu", "TaobaoAccount:" + AliBaichuanSDK.getTaobaoUserName());
                // Filled from AliBaichuanSDK.getTaobaoUserName().
                headParam.put("tbAccount", AliBaichuanSDK.getTaobaoUserName());
            }
            Log.i("fulu", "json:" + headParam.toString());
            return headParam.toString();
        } catch (Exception e) {
        }
        // Reached only through the swallowed exception above.
        return null;
    }

    /**
     * 获取版本信息
     *
     * @return
     */
    public String getVersion() {
        try {
            // Looks up versionName through the current activity's PackageManager. Any failure,
            // including a null activity, returns "". This method is not a @ReactMethod, so JS
            // cannot call it.
            PackageManager manager = this.getCurrentActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getCurrentActivity().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getName() {
        // JS finds this module as NativeModules.FLRNModule. Renaming the string breaks every JS
        // caller.
        return "FLRNModule";
    }

    /**
     * 客服
     */
    @ReactMethod
    public void getOnLineService() {
        Log.i("fulu", "getOnLineService...");
        // Each call adds another repeating task to the shared timer. All of them stop together
        // when one of them sees unread messages and cancels the timer.
        startTimer();
    }


    private void sendMassageEvent(ReactContext reactContext, String eventName, boolean bool) {

        // Delivers a boolean payload to JS listeners subscribed to eventName on the device event
        // emitter.
        reactContext.
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                emit(eventName, bool);

    }

    /**
     * Null whenever no poll is running. It is set back to null after cancel because a cancelled
     * Timer throws IllegalStateException on schedule. Access is guarded by this module's monitor.
     */
    private Timer timer;

    private synchronized void startTimer() {
        if (timer == null)
            timer = new Timer();
        // The first check runs after 1000 ms and then every 3000 ms on the Timer's background
        // thread, so the unread query starts off the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getUnReadMassage();
            }
        }, 1000, 3000);
    }

    private void getUnReadMassage() {
        // Asks MQManager for unread messages. onFailure does nothing, so a failed check just waits
        // for the next tick.
        MQManager.getInstance(getCurrentActivity()).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> messageList) {
                Log.i("fulu", "messageList:" + messageList.size());
                if (messageList.size() != 0) {
                    // The lock plus the null check make sure that when several pending checks
                    // succeed, only the first one emits onLineService and cancels. Later ones find
                    // timer null and return.
                    synchronized (FLRNModule.this) {
                        if (timer == null)
                            return;
                        sendMassageEvent(getReactApplicationContext(), "onLineService", true);
                        timer.cancel();
                        timer = null;
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 支付宝支付跳转到淘宝
     *
     * @param map
     * @param successBack
     */
    @ReactMethod
    public void alipay(ReadableMap map, Callback successBack) {
        Log.i("fulu", "alipay");
        // Each key is required. Numbers are turned into strings by concatenation: a price of 9.9
        // gives "9.9", 10 gives "10.0" because it is read as a double, and a parvalue of 50 gives
        // "50".
        String itemId = map.getString("itemId");
        String account = map.getString("account");
        String price = map.getDouble("price") + "";
        String goodsId = map.getString("goodsId");
        String parvalue = map.getInt("parvalue") + "";
        String payName = map.getString("payName");
        Log.i("fulu", "itemId:" + itemId);
        Log.i("fulu", "account:" + account);
        Log.i("fulu", "price:" + price);
        Log.i("fulu", "goodsId:" + goodsId);
        Log.i("fulu", "parvalue:" + parvalue);
        Log.i("fulu", "payName:" + payName);
        // The argument order matches the taobaoPay signature, with goodsId before price.
        taobaoPay(itemId, account, goodsId, price, parvalue, payName, successBack);
    }

    /**
     * 淘宝跳转
     *
     * @param account  充值账号
     * @param goodsId  商品ID
     * @param price    售价
     * @param parvalue 面值
     * @param payName  充值的运营商
     */
    public void taobaoPay(String itemId, String account, String goodsId, String price, String parvalue, String payName, final Callback successBack) {
        // The empty strings fill NewTaobaoBuyManager slots this bridge has no values for. The
        // listener receives mTBEptId and passes it to JS as a one-element array.
        new NewTaobaoBuyManager(getCurrentActivity(), itemId, account, "", "", "", goodsId, price, parvalue, "", payName, new NewLoopRequestManager.OnLoopRequestListener() {
            @Override
            public void onResult(String mTBEptId) {
                Log.i("fulu", "onResult");
                WritableArray array = Arguments.createArray();
                array.pushString(mTBEptId);
                Log.i("fulu", "array[0]:" + array.getString(0));
                // A React Native Callback may be invoked only once, so the listener must fire at
                // most once per alipay call.
                successBack.invoke(array);
            }
        });
    }

    /**
     * @param map 优惠券信息
     */
    @ReactMethod
    public void orderUseCoupon(ReadableMap map) {
        // Code "0" means cancel: the result carries only the "oncancel" extra.
        // SELECT_FuelCardNumber is used here as the result code, not RESULT_OK, so the caller
        // tells outcomes apart by their extras.
        Log.i("fulu", "map:" + map.toString());
        String code = map.getString("code");
        if (code.equals("0")) {
            Intent intent = new Intent();
            intent.putExtra("oncancel", "oncancel");
            getCurrentActivity().setResult(SELECT_FuelCardNumber, intent);
            getCurrentActivity().finish();
        } else {
            String msg = null;
            String msg1 = null;
            String id = null;
            String type = null;
            String amount = null;
            String price = null;
            String discountLimit = null;
            String orderLimit = null;
            // msg is taken only when "msg" has exactly one entry, and msg1 (the second element)
            // only when it has two. For ["a","b"], msg stays null and msg1 is "b". Other sizes
            // leave both null.
            if (map.getArray("msg").size() == 1) {
                msg = map.getArray("msg").getString(0);
            } else if (map.getArray("msg").size() == 2) {
                msg1 = map.getArray("msg").getString(1);
            }
            ReadableMap coupon = map.getMap("coupon");
            // amount and id are read from numbers. An amount of 5 becomes "5.0", and an id of 12
            // becomes "12".
            amount = coupon.getDouble("amount") + "";
            id = coupon.getInt("id") + "";
            discountLimit = coupon.getString("discountLimit");
            Log.i("fulu", "discountLimit:" + discountLimit);
            orderLimit = coupon.getString("orderLimit");
            Log.i("fulu", "orderLimit:" + orderLimit);
            type = coupon.getInt("type") + "";
            // couponAmount, when present, wins as the price. Otherwise type 1 moves amount into
            // price and empties amount (5 gives price "5.0", amount ""). Type 2 sets price to ""
            // and keeps amount.
            if (coupon.hasKey("couponAmount")) {
                price = coupon.getString("couponAmount") + "";
            } else if (type.equals("1")) {
                price = amount;
                amount = "";
            } else if (type.equals("2")) {
                price = "";
                amount = coupon.getDouble("amount") + "";
            }
            // 9999 closes the screen without setting any result.
            if (code.equals("9999")) {
                getCurrentActivity().finish();
            } else if (code.equals("10000")) {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(msg))
                    intent.putExtra("msg", msg);
                intent.putExtra("type", type);
                if (type.equals("1")) {
                    // The Chinese prefix and suffix are stripped to leave only the number:
                    // "订单额满100元" becomes "100", and "最多抵20元" becomes "20".
                    orderLimit = orderLimit.replace("订单额满", "").replace("元", "");
                    intent.putExtra("price", price);
                } else if (type.equals("2")) {
                    discountLimit = discountLimit.replace("最多抵", "").replace("元", "");
                    orderLimit = orderLimit.replace("订单额满", "").replace("元", "");
                    intent.putExtra("amount", amount);
                    intent.putExtra("price", price);
                }
                // Extras are added only when non-empty. For type 1, discountLimit is passed
                // without stripping because only type 2 strips it.
                if (!TextUtils.isEmpty(orderLimit))
                    intent.putExtra("orderLimit", orderLimit);
                if (!TextUtils.isEmpty(discountLimit))
                    intent.putExtra("discountLimit", discountLimit);
                intent.putExtra("id", "" + id);
                getCurrentActivity().setResult(SELECT_FuelCardNumber, intent);
                getCurrentActivity().finish();
            } else {
                // Any other code returns only the message extras that are present.
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(msg))
                    intent.putExtra("msg", msg);
                if (!TextUtils.isEmpty(msg1))
                    intent.putExtra("msg1", msg1);
                getCurrentActivity().setResult(SELECT_FuelCardNumber, intent);
                getCurrentActivity().finish();
            }
        }

    }

    /**
     * 选择加油卡号码
     */
    @ReactMethod
    public void getFuelCardNumberBox(ReadableMap map, Promise promise) {
        Intent intent = new Intent(getCurrentActivity(), SelectAccountActivity.class);
        if (map.hasKey("goodsId")) {
            // goodsId is read as an int and forwarded as a string.
            intent.putExtra("goodsId", "" + map.getInt("goodsId"));
        }
        intent.putExtra("FuelCardNumber", true);
        // Alpha builds send catalogId "8"; all other builds send "6".
        if (Config.curVersion == Config.IS_ALPHA) {
            intent.putExtra("catalogId", "8");

        } else {
            intent.putExtra("catalogId", "6");
        }
        // The chosen number comes back through onActivityResult with request code 10010. The
        // promise below resolves only to confirm the launch.
        getCurrentActivity().startActivityForResult(intent, SELECT_FuelCardNumber);
        promise.resolve("success");
    }


    /**
     * 授权登录
     */
    @ReactMethod
    public void setTmallAuthorization() {
        Intent intent = new Intent(getCurrentActivity(), LoginActivity.class);
        // Config.useFuluSDK selects the "taobaologin" entry mode of LoginActivity; otherwise
        // "from" is an empty string.
        if (Config.useFuluSDK) {
            intent.putExtra("from", "taobaologin");
        } else {
            intent.putExtra("from", "");
        }
        // Request code 10000 is a bare literal here, separate from the class constants.
        getCurrentActivity().startActivityForResult(intent, 10000);
    }

    /**
     * 选择号码盒号码
     */
    @ReactMethod
    public void getNumberBox(ReadableMap map) {
        Intent intent = new Intent(getCurrentActivity(), SelectAccountActivity.class);
        // numberBoxId is sent as a string. eventName is passed through so the selection screen can
        // tag its answer; the selection returns with request code SELECT_STJNumber, and this
        // method returns nothing to JS.
        if (map.hasKey("numberBoxId")) {
            intent.putExtra("numberBoxId", map.getInt("numberBoxId") + "");
        }
        if (map.hasKey("eventName")) {
            intent.putExtra("eventName", map.getString("eventName"));
        }
        getCurrentActivity().startActivityForResult(intent, SELECT_STJNumber);
    }

    /**
     * 版本信息
     */
    @ReactMethod
    public void getActivityFetchNativeParams(Promise promise) {
        JSONObject jsonObject = new JSONObject();
        try {
            // versionName comes from Config.getVersionTypeName and currentVersionNumber from
            // Util.getVersionName.
            jsonObject.put("versionName", Config.getVersionTypeName());
            jsonObject.put("currentVersionNumber", Util.getVersionName());
            promise.resolve(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 活动页使用
     */
    @ReactMethod
    public void activityNativeView(ReadableMap map) {
        // Router mode requires canUseRouter to be the string "1" and androidRouterUrl to be
        // present. getString needs canUseRouter to be a string, not a number.
        if (map.hasKey("canUseRouter") && !TextUtils.isEmpty(map.getString("canUseRouter")) && map.getString("canUseRouter").equals("1") && map.hasKey("androidRouterUrl")) {
            ARouter.getInstance().build(Uri.parse(map.getString("androidRouterUrl"))).navigation();
        } else {
            String account = null;
            if (map.hasKey("account")) {
                account = map.getString("account");
            }
            if (map.hasKey("catalogCode")) {
                ReadableType type = map.getType("catalogCode");
                // The type is checked before getInt, so a string catalogCode skips this block
                // instead of throwing. Codes 11 and 1 open the tel-fare shelf, 3 opens the
                // phone-broad shelf, and other values fall through to actionType.
                if (type.name().equals("Number")) {
                    int catalogCode = map.getInt("catalogCode");
                    if (catalogCode == 11 || catalogCode == 1) {
                        Intent intent = new Intent(getCurrentActivity(), GoodShelf3_TelFareActivity.class);
                        // catalogId must be numeric here. It is read with getInt and forwarded as
                        // a string.
                        intent.putExtra("catalogId", "" + map.getInt("catalogId"));
                        if (!TextUtils.isEmpty(account)) {
                            intent.putExtra("account", account);
                        }
                        getCurrentActivity().startActivity(intent);
                        return;
                    } else if (catalogCode == 3) {
                        Intent intent = new Intent(getCurrentActivity(), GoodShelf3_PhoneBroadActivity.class);
                        intent.putExtra("catalogId", "" + map.getInt("catalogId"));
                        if (!TextUtils.isEmpty(account)) {
                            intent.putExtra("account", account);
                        }
                        getCurrentActivity().startActivity(intent);
                        return;
                    }
                }
            }
            // actionType is required. 0 opens the product chooser when catalogId is numeric and
            // MainActivity otherwise; 1 opens goods detail; any other value does nothing.
            int actionType = map.getInt("actionType");
            if (actionType == 0) {
                if (map.hasKey("catalogId") && map.getType("catalogId").name().equals("Number")) {
                    Intent intent = new Intent(getCurrentActivity(), GoodShelf3_ChooseProductActivity.class);
                    intent.putExtra("catalogId", "" + map.getInt("catalogId"));
                    if (!TextUtils.isEmpty(account)) {
                        intent.putExtra("account", account);
                    }
                    getCurrentActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getCurrentActivity(), MainActivity.class);
                    getCurrentActivity().startActivity(intent);
                }
            } else if (actionType == 1) {
                Intent intent = new Intent(getCurrentActivity(), GoodShelf3_GoodDetailActivity.class);
                intent.putExtra("goodsId", "" + map.getInt("goodsId"));
                intent.putExtra("catalogId", "" + map.getInt("catalogId"));
                // parvalueId must be sent as a string, unlike goodsId and catalogId, which are
                // read as ints.
                intent.putExtra("parvalueId", "" + map.getString("parvalueId"));
                intent.putExtra("type", "0");
                intent.putExtra("from", "AppActivityReactNativeActivity");
                if (!TextUtils.isEmpty(account)) {
                    intent.putExtra("account", account);
                }

                if (map.hasKey("templateCode")) {
                    // templateCode maps to an OrderEntrance: 1 to "30000", 3 to "20000", 4 to
                    // "21010", 6 to "21012". Any other value sends an empty OrderEntrance.
                    String OrderEntrance = "";
                    if (map.getInt("templateCode") == 1) {
                        OrderEntrance = "30000";
                    } else if (map.getInt("templateCode") == 3) {
                        OrderEntrance = "20000";
                    } else if (map.getInt("templateCode") == 4) {
                        OrderEntrance = "21010";
                    } else if (map.getInt("templateCode") == 6) {
                        OrderEntrance = "21012";
                    }
                    intent.putExtra("OrderEntrance", OrderEntrance);
                }

                getCurrentActivity().startActivity(intent);
            }
        }
    }

    /**
     * 套餐批量下单跳转
     */
    @ReactMethod
    public void activityPackageBatchOrder(ReadableMap map) {
        int packageChargeId = map.getInt("packageChargeId");
        Log.i("fulu", "packageChargeId :" + packageChargeId);
        ReadableArray array = map.getArray("supplyList");
        Log.i("fulu", "array :" + array.toString());
        Intent intent = new Intent(getCurrentActivity(), PlatformFramework5_FillOrderActivity.class);
        // supplyList is passed as its toString text; the fill-order screen parses it back.
        // packageChargeId goes from an int to a string.
        intent.putExtra("array", array.toString());
        intent.putExtra("packageChargeId", packageChargeId + "");
        getCurrentActivity().startActivity(intent);
    }

    /**
     * 活动页跳转
     */
    @ReactMethod
    public void activityTrialView(ReadableMap map) {
        String actionUrl = map.getString("actionUrl");
        // Each pair of codes opens the same target. Unlisted codes do nothing.
        switch (actionUrl) {
            case "102000":
            case "102010":
                Intent intent = new Intent(getCurrentActivity(), MainActivity.class);
                // Position 2 selects a tab of MainActivity, the same index openNativeView uses for
                // "NumberBox".
                intent.putExtra("position", 2);
                getCurrentActivity().startActivity(intent);
                break;
            case "103000":
            case "103010":
                Bundle bundle = new Bundle();
                ReactManager.putParameter(bundle);
                ReactManager.startActivity(getCurrentActivity(), "VolumeDiscountsReactNativeActivity", bundle);
                break;
            default:
        }
    }

    @ReactMethod
    public void packageOrder(ReadableMap map) {
        // Unlike activityPackageBatchOrder, the id arrives here as a string and is forwarded under
        // the key packageChargeId.
        String packageId = map.getString("packageId");
        Log.i("fulu", "packageId :" + packageId);
        Intent intent = new Intent(getCurrentActivity(), OperationalTools6_FillOrderActivity.class);
        intent.putExtra("packageChargeId", packageId + "");
        getCurrentActivity().startActivity(intent);
    }

    /**
     * 零钱充值
     */
    @ReactMethod
    public void smallChangeRecharge(ReadableMap map) {
        Log.i("fulu_rn", "smallChangeRecharge");
        final String payType = map.getString("payType");
        String amount = map.getString("amount");
        // Both outcomes report through the onSmallChangeRecharge event, not a promise, so JS must
        // subscribe before calling this method.
        ChangeFunction1Manager.payBalanceByTCP(payType, amount, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty response shows a toast only and emits no event.
                if (TextUtils.isEmpty(result)) {
                    CommToast.showToast(getCurrentActivity(), "请求失败");
                } else {
                    // The response body is Base64 text that decodes to JSON, which Gson maps to
                    // PayBalanceResponse.
                    result = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu_safe", "responseJson :" + result);
                    Gson gson = new Gson();
                    PayBalanceResponse response = gson.fromJson(result, PayBalanceResponse.class);
                    Log.i("fulu_safe", "response gson 解析成功");
                    if (response != null) {
                        // Status 0 is emitted for every parsed response before the code is
                        // checked. The pay flow below may then emit a second event with the final
                        // status.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getReactApplicationContext().
                                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                emit("onSmallChangeRecharge", jsonObject.toString());

                        if (response.code.equals("10000")) {
                            if (payType.equals("ALIPAY")) {
                                Log.i("fulu_safe", "淘宝下单");
                                //淘宝下单
                                XPay pay = new XPay();
                                // The listener maps result codes: "3" gives status 1 and pay 1;
                                // "-1" gives status 0 and pay 1; "2", "0" and any other code give
                                // status 0 and pay 0.
                                pay.pay(getCurrentActivity(), "", "lqcz", response.data, new LoopRequestManager.OnLoopRequestListener() {
                                    @Override
                                    public void onResult(String resultCode) {
                                        Log.i("fulu_safe", "淘宝下单返回：" + resultCode);
                                        int status = 0;
                                        int pay = 0;
                                        if ("3".equals(resultCode)) {
                                            status = 1;
                                            pay = 1;
                                        } else if ("2".equals(resultCode) || "0".equals(resultCode)) {
                                        } else if ("-1".equals(resultCode)) {
                                            pay = 1;
                                        }

                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("status", status);
                                            jsonObject.put("pay", pay);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        getReactApplicationContext().
                                                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                                emit("onSmallChangeRecharge", jsonObject.toString());

                                    }
                                });
                            } else {
                                //微信下单
                                Log.i("fulu_safe", "微信下单");
                                // isWxClientValid shows its own toast when the client is missing.
                                // Status 0 is then emitted again using the same JSON object.
                                if (!isWxClientValid()) {
                                    try {
                                        jsonObject.put("status", 0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    getReactApplicationContext().
                                            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                            emit("onSmallChangeRecharge", jsonObject.toString());
                                } else {
                                    // response.data is handed to WxPayManager.wxPay. The final
                                    // result reaches JS only through whatever that flow posts, not
                                    // from this method.
                                    WxPayManager.wxPay(getCurrentActivity(), response.data, 2);
                                }
                            }
                        } else {
                            Log.i("fulu_safe", "response is null");
                        }

                    }
                }
            }

            @Override
            public void onFailure() {
                // A failed request reports status 0 and nothing else.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getReactApplicationContext().
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("onSmallChangeRecharge", jsonObject.toString());
            }
        });
    }

    /**
     * 零钱提现
     *
     * @param map
     */
    @ReactMethod
    public void smallChangeCashOut(ReadableMap map) {
        // All six keys must be present. If any is missing, the call only logs, and JS gets no
        // event.
        if (map.hasKey("uid") && map.hasKey("token") && map.hasKey("cashAccount") && map.hasKey("realName") && map.hasKey("amount") && map.hasKey("payPwd")) {
            // Defaults to 2 when absent. The key may be a number or a numeric string, so "1"
            // becomes 1 through the catch.
            int hasRealAuth = 2;
            if (map.hasKey("hasRealAuth")) {
                try {
                    hasRealAuth = map.getInt("hasRealAuth");
                } catch (Exception e) {
                    hasRealAuth = Integer.valueOf(map.getString("hasRealAuth"));
                }
                Log.i("fulu_dib", "hasRealAuth: " + hasRealAuth);
            }
            final String uid = map.getString("uid");
            final String token = map.getString("token");
            final String cashAccount = map.getString("cashAccount");
            final String realName = map.getString("realName");
            final String amount = map.getString("amount");
            final String payPwd = map.getString("payPwd");

            // Values 0 and 1 submit the cash-out directly. Any other value, including the default
            // 2, first checks the pay password and then opens the verification screen.
            if (hasRealAuth == 1 || hasRealAuth == 0) {
                //提交提现申请
                getReactApplicationContext().
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("onSmallChangeCashOut", "{\"isSubmitLoading\":1}");
                ChangeFunction1Manager.submitCashOutV1ByTCP(uid, token, cashAccount, realName, amount, payPwd, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            CommToast.showToast(getCurrentActivity(), "请求失败");
                        } else {
                            // The decoded server JSON is forwarded to JS unchanged.
                            result = new String(Base64.decode(result, Base64.DEFAULT));
                            Log.i("fulu_safe", "responseJson :" + result);
                            getReactApplicationContext().
                                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                    emit("onSmallChangeCashOut", result);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A network failure is reported in the same code/msg shape as a server
                        // reply, with code 1.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", 1);
                            jsonObject.put("msg", "网络请求失败，请稍后重试");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getReactApplicationContext().
                                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                emit("onSmallChangeCashOut", jsonObject.toString());
                    }
                });
            } else {
                //跳到原生验证提现充值
                ChangeFunction1Manager.checkPayPwd(payPwd, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            CommToast.showToast(getCurrentActivity(), "请求失败");
                        } else {
                            result = new String(Base64.decode(result, Base64.DEFAULT));
                            Log.i("fulu_dib", "responseJson :" + result);
                            try {
                                Gson gson = new Gson();
                                CheckPayPwdResponse response = gson.fromJson(result, CheckPayPwdResponse.class);
                                // The password counts as verified only when code is "10000" and
                                // resultStatus is 0. Any parse failure is only logged, and then JS
                                // gets no event.
                                if ("10000".equals(response.code) && response.data.resultStatus == 0) {
                                    getReactApplicationContext().
                                            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                            emit("onSmallChangeCashOut", "{\"isSubmitLoading\":0}");

                                    //密码验证成功
                                    Intent intent = new Intent(getCurrentActivity(), Dib2_VerifiedActivity.class);
                                    // All six values go to the verification screen, which carries
                                    // out the cash-out itself.
                                    intent.putExtra("cashAccount", cashAccount);
                                    intent.putExtra("realName", realName);
                                    intent.putExtra("uid", uid);
                                    intent.putExtra("token", token);
                                    intent.putExtra("amount", amount);
                                    intent.putExtra("payPwd", payPwd);
                                    getCurrentActivity().startActivity(intent);
                                } else {
                                    // A failed check forwards the server's raw reply so JS can
                                    // show its message.
                                    getReactApplicationContext().
                                            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                            emit("onSmallChangeCashOut", result);
                                }
                            } catch (Exception e) {
                                Log.i("fulu_dib", e.getLocalizedMessage() + "");
                            }

                        }
                    }

                    @Override
                    public void onFailure() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", 1);
                            jsonObject.put("msg", "网络请求失败，请稍后重试");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        getReactApplicationContext().
                                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                                emit("onSmallChangeCashOut", jsonObject.toString());
                    }
                });
            }
        } else {
            Log.i("fulu_dib", "__RN__传值不全");
        }

    }

    @ReactMethod
    public void smallChangeCashBack(ReadableMap map) {
        // uid and token are required; getString fails if they are missing.
        String uid = map.getString("uid");
        String token = map.getString("token");
        SafeControl2Manager.submitCashbackTransByTCP(uid, token, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.showToast(getCurrentActivity(), "请求失败");
                } else {
                    result = new String(Base64.decode(result, Base64.DEFAULT));
                    // An empty decoded body becomes "{}", so JS listeners always receive parseable
                    // JSON.
                    if(TextUtils.isEmpty(result)){
                        result = "{}";
                    }
                    Log.i("fulu_safe", "responseJson :" + result);
                    getReactApplicationContext().
                            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                            emit("onSmallChangeCashBack", result);
                }
            }

            @Override
            public void onFailure() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", "网络请求失败，请稍后重试");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A failure uses the same code 1 payload as the cash-out methods.
                getReactApplicationContext().
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("onSmallChangeCashBack", jsonObject.toString());
            }
        });
    }

    private boolean isWxClientValid() {
        boolean valid = false;
        // Asks ShareSDK whether the Wechat client is usable, and shows a toast when it is not.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            com.belredex.app.tools.CommToast.getInstance().showToast(FuluApplication.getContext(), "请先下载微信客户端");

        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * 支付密码
     */
    String pwd;

    @ReactMethod
    public void payPasswordModal(ReadableMap map, final Promise promise) {
        Log.i("fulu_rn", "payPasswordModal");
        // The stored flag "payPwdExists" decides the flow. Without it, JS gets
        // onOpenPayPasswordModal and a prompt to set a password, and the promise is not used in
        // that branch.
        if (SPUtil.getBoolValue("payPwdExists", false)) {
            showZFMM(map, promise);
        } else {
            getReactApplicationContext().
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("onOpenPayPasswordModal", "");
            CommDialogManager cmp = new CommDialogManager();
            // CommDialogProperty is an inner class, so it has to be created through a
            // CommDialogManager instance.
            CommDialogManager.CommDialogProperty property = cmp.new CommDialogProperty();
            property.isMsgAlignCenter = true;
            CommDialogManager.showCommDialog(
                    getCurrentActivity(),
                    null,
                    "设置",
                    "取消",
                    "你还没有设置支付密码，请先设置",
                    null,
                    new View.OnClickListener() {// 确定按钮
                        @Override
                        public void onClick(View v) {
                            // The set-password screen gets the current mid and mkey.
                            Intent intent = new Intent(getCurrentActivity(), ChangeFunction1_SetPaymentPwdActivity.class);
                            intent.putExtra("mid", LoginUtil.getMid(getCurrentActivity()));
                            intent.putExtra("mkey", LoginUtil.getCurrentKey(getCurrentActivity()));
                            getCurrentActivity().startActivity(intent);
                        }
                    },
                    property);
        }
    }

    private void showZFMM(ReadableMap map, final Promise promise) {
        // pwd is cleared first so that an entry from an earlier dialog is never reported for this
        // promise.
        pwd = null;
        final Dialog dialog = CommDialogManager.showZFMM(getCurrentActivity());
        final EditText et_pwd = (EditText) dialog.findViewById(R.id.et_pwd);
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching exactly 6 characters stores the digits and dismisses the dialog. The
                // dismiss listener then resolves with them.
                if (et_pwd.getText().toString().length() == 6) {
                    pwd = et_pwd.getText().toString();
                    dialog.dismiss();
                }
            }
        });
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling dismisses with pwd still null, so the promise is rejected with an
                // empty message.
                dialog.dismiss();
            }
        });
        TextView tv_forgetpwd = (TextView) dialog.findViewById(R.id.tv_forgetpwd);
        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Forgot password" opens the reset screen and leaves the dialog and its promise
                // pending.
                Intent intent = new Intent(getCurrentActivity(), ChangeFunction1_ResetPwdActivity.class);
                intent.putExtra("mid", LoginUtil.getMid(getCurrentActivity()));
                intent.putExtra("mkey", LoginUtil.getCurrentKey(getCurrentActivity()));
                getCurrentActivity().startActivity(intent);
            }
        });

        //显示出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after being posted, which is after the visibility handling below has
                // already finished.
                Util.showKeyBoard(true, getCurrentActivity(), et_pwd);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 100);
        // A missing or 0 "visible" hides the dialog. Any other value shows it and emits
        // onOpenPayPasswordModal.
        int visible = 0;
        if (map.hasKey("visible")) {
            visible = map.getInt("visible");
        }
        if (visible == 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
                getReactApplicationContext().
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("onOpenPayPasswordModal", "");
            }
        }
        // Registered last. The promise is settled only by a dismissal that happens after this
        // line.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (pwd != null) {
                    JSONObject jo = new JSONObject();
                    try {
                        // Resolves with a JSON string such as {"password":"123456"}.
                        jo.put("password", pwd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    promise.resolve(jo.toString());
                } else {
                    promise.reject("");
                }
            }
        });
    }

    @ReactMethod
    public void smallChangeRechargeNoticeNative() {
        // Posts Event_SetPwdSuccess with the "充值成功" message for native EventBus subscribers.
        Event_SetPwdSuccess event_setPwdSuccess = new Event_SetPwdSuccess();
        event_setPwdSuccess.msg = "充值成功";
        EventBus.getDefault().post(event_setPwdSuccess);
    }

    @ReactMethod
    public void openNativeViewBadge() {
        Intent intent = new Intent(getCurrentActivity(), VipCenter_Activity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void openNativeViewPrivilege() {
        Intent intent = new Intent(getCurrentActivity(), MyMedalActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void goodsShelvesNativeView(ReadableMap map) {
        // Router mode follows the same rule as activityNativeView. Otherwise catalogId is required
        // as a string, and goodsId is optional.
        if (map.hasKey("canUseRouter") && !TextUtils.isEmpty(map.getString("canUseRouter")) && map.getString("canUseRouter").equals("1") && map.hasKey("androidRouterUrl")) {
            ARouter.getInstance().build(Uri.parse(map.getString("androidRouterUrl"))).navigation();
        } else {
            Intent intent = new Intent();
            String catalogId = map.getString("catalogId");
            String goodsId = null;
            if (map.hasKey("goodsId")) {
                goodsId = map.getString("goodsId");
            }
            // Class choice: the GUHUA and KUAIDAI catalogs open the phone-broad shelf; "3" opens
            // tel fare; "9" opens tel fare only on alpha builds and "12" only on the others;
            // everything else opens goods detail. So "12" on an alpha build opens goods detail.
            if (catalogId.equals(CatalogId.CATALOG_ID_GUHUA) || catalogId.equals(CatalogId.CATALOG_ID_KUAIDAI)) {
                intent.setClass(getCurrentActivity(), GoodShelf3_PhoneBroadActivity.class);
            } else if ("3".equals(catalogId)) {
                intent.setClass(getCurrentActivity(), GoodShelf3_TelFareActivity.class);
            } else if ("9".equals(catalogId) && Config.curVersion == Config.IS_ALPHA) {
                intent.setClass(getCurrentActivity(), GoodShelf3_TelFareActivity.class);
            } else if ("12".equals(catalogId) && Config.curVersion != Config.IS_ALPHA) {
                intent.setClass(getCurrentActivity(), GoodShelf3_TelFareActivity.class);
            } else {
                intent.setClass(getCurrentActivity(), GoodShelf3_GoodDetailActivity.class);
            }

            intent.putExtra("catalogId", catalogId);
            // goodsId may be null, in which case the extra is present with a null value.
            intent.putExtra("goodsId", goodsId);
            // Every launch from this method is tagged with OrderEntrance "20003".
            intent.putExtra("OrderEntrance", "20003");
            // The skin catalogs replace the component chosen above with the skin purchase screen,
            // because setClassName overrides the earlier setClass. They also require goodsName.
            if (CatalogId.CATALOG_ID_DJ_QQ_SKIN.equals(catalogId) || CatalogId.CATALOG_ID_DJ_WX_SKIN.equals(catalogId)) {
                //皮肤
                intent.setClassName(getCurrentActivity(), "com.belredex.app.android.ui.Props1_BuySkinActivity");
                intent.putExtra("name", map.getString("goodsName"));
            }
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void openNativeOrderDetails(ReadableMap map) {
        Intent intent = new Intent(getCurrentActivity(), MyOrderInfoDetailAcitivity.class);
        intent.putExtra("orderId", map.getString("orderId"));
        // isJIshouka is added only when the value is 1. Otherwise the extra is absent, not false.
        if (map.hasKey("isJIshouka")) {
            if (map.getInt("isJIshouka") == 1)
                intent.putExtra("isJIshouka", true);
        }
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void addIMFriend(ReadableMap map, Promise promise) {
        // Without "mid" nothing happens. The promise is never used by this method.
        if (map.hasKey("mid")) {
            String mid = map.getString("mid");
            String nickname = "";
            if (map.hasKey("nickName")) {
                nickname = map.getString("nickName");
            }
            // For an existing friend, ON_IM_ADD is emitted with a null payload before the chat
            // opens. Otherwise FuluIMAPI.addFriend handles the request.
            if (FuluIMAPI.isFriend(mid)) {
                getReactApplicationContext().
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("ON_IM_ADD", null);
                FuluIMAPI.intoIMChatting(getCurrentActivity(), mid, nickname);
            } else {
                FuluIMAPI.addFriend(getCurrentActivity(), mid);
            }
        }
    }

    @ReactMethod
    public void chatIM(ReadableMap map) {
        if (map.hasKey("mid")) {
            String mid = map.getString("mid");
            String nickname = "";
            if (map.hasKey("nickName")) {
                nickname = map.getString("nickName");
            }
            // A missing nickName opens the chat with an empty name.
            FuluIMAPI.intoIMChatting(getCurrentActivity(), mid, nickname);
        }
    }

    @ReactMethod
    public void getPhoneContacts(Promise promise) {
        EventBus_UserRankGetContactEvent event = new EventBus_UserRankGetContactEvent();
        // The promise travels inside the event. It is settled only by whichever EventBus
        // subscriber receives it.
        event.promise = promise;
        EventBus.getDefault().post(event);
    }

    @ReactMethod
    public void getGps(Promise promise) {
        // The promise is stored before starting, because the fix arrives later in mListener.
        mPromise = promise;
        getlocation();
    }

    private void getlocation() {
        // The service comes from the application. The listener is registered on every call and
        // removed after the first callback.
        locationService = ((FuluApplication) getCurrentActivity().getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        // The option is chosen from the current activity's "from" extra: 0 (also the value when it
        // is absent) uses the default option, 1 uses getOption(), and other values keep whatever
        // option was already set.
        int type = getCurrentActivity().getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is accepted only if it is non-null, is not TypeServerError, and has a
            // province. Anything else resolves "".
            if (location != null && location.getLocType() != BDLocation.TypeServerError && !TextUtils.isEmpty(location.getProvince())) {
                Log.i("fulu", "latitude:" + location.getLatitude() + "lontitude:" + location.getLongitude());
                JSONObject jo = new JSONObject();
                try {
                    // Longitude comes first, for example {"gps":"116.4,39.9"}.
                    jo.put("gps", location.getLongitude() + "," + location.getLatitude());
                    if (mPromise != null) {
                        mPromise.resolve(jo.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unregistering and stopping after the first callback means each getGps call gets
                // at most one answer.
                locationService.unregisterListener(mListener);
                locationService.stop();
            } else {
                mPromise.resolve("");
                locationService.unregisterListener(mListener);
                locationService.stop();
            }

        }
    };

    @ReactMethod
    public void getLogInfo(Promise promise) {
        LogInfo logInfo = new LogInfo();
        // log_time is the current epoch time in milliseconds, as a string.
        logInfo.log_time = System.currentTimeMillis() + "";
        try {
            // fulunick goes through the same GBK/UTF-8 round trip as nickName in strToJson.
            logInfo.fulunick = new String(Util.string2Unicode(logInfo.fulunick).getBytes("gbk"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String info = gson.toJson(logInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            // Gson's output is parsed back into a JSONObject so "logInfo" is a nested object and
            // not an escaped string.
            jsonObject.put("logInfo", new JSONObject(info));
            promise.resolve(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void webViewOpenReactNative(ReadableMap map) {
        Bundle bundle = new Bundle();
        // Shared parameters are added before any optional key. A missing "name" means nothing
        // opens.
        ReactManager.putParameter(bundle);
        if (map.hasKey("name")) {
            if (map.hasKey("webViewRequest")) {
                bundle.putString("webViewRequest", map.getString("webViewRequest"));
            }
            String name = map.getString("name");
            // Names that openReactNative does not list are ignored.
            openReactNative(getCurrentActivity(), name, bundle);
        }
    }

    @ReactMethod
    public void webViewOpenNativeView(ReadableMap map) {
        // Uses the static ReadableMap overload, so routing matches native callers of that
        // overload.
        openNativeView(getCurrentActivity(), map);

    }

    public static void openReactNative(Activity context, String name, Bundle bundle) {
        // Maps a page name to a registered React Native activity. Unlisted names do nothing.
        // GrowthSystem and Integral open the same activity, and Integral adds its extra
        // parameters.
        switch (name) {
            case "WelFare":
                ReactManager.startActivity(context, "WelFareReactNativeActivity", bundle);
                break;
            case "Coupon":
                ReactManager.startActivity(context, "VolumeDiscountsReactNativeActivity", bundle);
                break;
            case "QAService":
                ReactManager.startActivity(context, "KefuReactNativeActivity", bundle);
                break;
            case "LeaderBoard":

                // LeaderBoard adds edition and version, using the same Config and Util sources as
                // getActivityFetchNativeParams and strToJson.
                bundle.putString("edition", Config.getVersionTypeName());
                bundle.putString("version", Util.getVersion());
                ReactManager.startActivity(context, "UserRankingReactNativeActivity", bundle);
                break;
            case "CombinationPackages":
                ReactManager.startActivity(context, "CzbReactNativeActivity", bundle);
                break;
            case "RecoverCardRN":
                ReactManager.startActivity(context, "MyReactNativeActivity", bundle);
                break;
            case "GrowthSystem":
                ReactManager.startActivity(context, "LingQianReactNativeActivity", bundle);
                break;
            case "Integral":
                // Integral applies ReactManager.putParameter itself. When the call comes from
                // webViewOpenReactNative, the bundle goes through it twice.
                ReactManager.putParameter(bundle);
                // code is a one-element string array, not a single string.
                bundle.putStringArray("code", new String[]{"3"});
                bundle.putString("appsecret", "APP_SECRET_PLACEHOLDER");
                bundle.putString("appkey", "1");
                ReactManager.startActivity(context, "LingQianReactNativeActivity", bundle);
                break;
        }
    }

    /**
     * Routes by "name". MainActivity tabs are NumberBox 2, Order 3, MySelf 4 and GoodsShelf 1.
     * Unlisted names do nothing. The JSONObject overload below repeats these rules, so a change
     * must be made in both.
     */
    public static void openNativeView(Activity activity, ReadableMap map) {
        Intent intent = new Intent();
        if (map.hasKey("name")) {
            String name = map.getString("name");
            switch (name) {
                case "NumberBox"://号码盒
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("position", 2);
                    activity.startActivity(intent);
                    break;
                case "Order"://订单
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("position", 3);
                    activity.startActivity(intent);
                    break;
                case "MySelf"://我的
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("position", 4);
                    activity.startActivity(intent);
                    break;
                case "MyFuncSetting"://系统设置
                    Intent intent1 = new Intent(activity, AppSettingActivity.class);
                    activity.startActivity(intent1);
                    break;
                case "Feedback"://意见反馈
                    // Feedback builds a fresh intent instead of reusing the shared one.
                    intent = new Intent(activity, FeedBackActivity2.class);
                    activity.startActivity(intent);
                    break;
                case "OrderDetails"://订单详情
                    intent.setClass(activity, MyOrderInfoDetailAcitivity.class);
                    if (map.hasKey("orderId")) {
                        intent.putExtra("orderId", map.getString("orderId"));
                    }
                    if (map.hasKey("isJIshouka")) {
                        if (map.getInt("isJIshouka") == 1)
                            intent.putExtra("isJIshouka", true);
                    }
                    activity.startActivity(intent);
                    break;
                case "Activity":
                    ReadableMap json = null;
                    String webViewRequest = null;
                    if (map.hasKey("webViewRequest")) {
                        // index must be a string inside the nested webViewRequest map. When
                        // present and non-empty, it is sent as the event's position.
                        json = map.getMap("webViewRequest");
                        if (json != null && json.hasKey("index")) {
                            if (!TextUtils.isEmpty(json.getString("index")))
                                webViewRequest = json.getString("index");
                        }
                    }
                    EventBus_Push_MainCodeEvent event = new EventBus_Push_MainCodeEvent();
                    event.index = 1;
                    if (!TextUtils.isEmpty(webViewRequest))
                        event.position = webViewRequest;
                    // Posted before the current screen finishes, matching "activity" in
                    // goToNativeView.
                    EventBus.getDefault().post(event);
                    activity.finish();
                    break;
                case "LevelPrivilege"://等级特权
                    intent.setClass(activity, VipCenter_Activity.class);
                    activity.startActivity(intent);
                    break;
                case "Honor"://荣誉勋章
                    intent.setClass(activity, MyMedalActivity.class);
                    activity.startActivity(intent);
                    break;
                case "GoodsShelf"://商品货架
                    if (map.hasKey("webViewRequest")) {
                        // From here on, all lookups read the nested webViewRequest map, not the
                        // outer one.
                        map = map.getMap("webViewRequest");
                    }
                    if (map.hasKey("canUseRouter") && !TextUtils.isEmpty(map.getString("canUseRouter")) && map.getString("canUseRouter").equals("1") && map.hasKey("androidRouterUrl")) {
                        ARouter.getInstance().build(Uri.parse(map.getString("androidRouterUrl"))).navigation();
                    } else {
                        if (map.hasKey("actionType")) {
                            // actionType must be a string here, unlike activityNativeView, which
                            // reads it as an int.
                            String actionType = map.getString("actionType");
                            switch (actionType) {
                                case "1":
                                    intent.setClass(activity, MainActivity.class);
                                    intent.putExtra("position", 1);
                                    // Tab 1 is started first, and then the catalogId event is
                                    // posted for the shelf to react to.
                                    activity.startActivity(intent);
                                    if (map.hasKey("catalogId")) {
                                        EventBus_GoodShelf eventBus_goodShelf = new EventBus_GoodShelf();
                                        eventBus_goodShelf.catalogId = map.getString("catalogId");
                                        EventBus.getDefault().post(eventBus_goodShelf);
                                    }
                                    break;
                                case "2":
                                case "3":
                                    if (map.hasKey("catalogChildId") || map.hasKey("catalogChild")) {
                                        String catalogId = "";
                                        // If both keys are present, catalogChild wins because it
                                        // is read last.
                                        if (map.hasKey("catalogChildId"))
                                            catalogId = map.getString("catalogChildId");
                                        if (map.hasKey("catalogChild"))
                                            catalogId = map.getString("catalogChild");
                                        if (catalogId.equals(CatalogId.CATALOG_ID_GUHUA) || catalogId.equals(CatalogId.CATALOG_ID_KUAIDAI)) {
                                            intent.setClass(activity, GoodShelf3_PhoneBroadActivity.class);
                                        } else if ("3".equals(catalogId)) {
                                            intent.setClass(activity, GoodShelf3_TelFareActivity.class);
                                        } else if ("9".equals(catalogId) && Config.curVersion == Config.IS_ALPHA) {
                                            intent.setClass(activity, GoodShelf3_TelFareActivity.class);
                                        } else if ("12".equals(catalogId) && Config.curVersion != Config.IS_ALPHA) {
                                            intent.setClass(activity, GoodShelf3_TelFareActivity.class);
                                        } else {
                                            // Same class choice as goodsShelvesNativeView, except
                                            // that the fallback here is the product chooser, not
                                            // goods detail.
                                            intent.setClass(activity, GoodShelf3_ChooseProductActivity.class);
                                        }
                                        intent.putExtra("catalogId", catalogId);
                                        if (map.hasKey("goodsId")) {
                                            intent.putExtra("goodsId", map.getString("goodsId"));
                                        }
                                        if (map.hasKey("goodsName")) {
                                            intent.putExtra("goodsName", map.getString("goodsName"));
                                        }
                                        activity.startActivity(intent);
                                    }
                                    break;
                                case "4":
                                    // Every field is optional and forwarded as a string.
                                    intent.setClass(activity, GoodShelf3_GoodDetailActivity.class);
                                    if (map.hasKey("ispName")) {
                                        intent.putExtra("ispName", map.getString("ispName"));
                                    }
                                    if (map.hasKey("isp")) {
                                        intent.putExtra("isp", map.getString("isp"));
                                    }
                                    if (map.hasKey("goodsId")) {
                                        intent.putExtra("goodsId", map.getString("goodsId"));
                                    }
                                    if (map.hasKey("goodsName")) {
                                        intent.putExtra("goodsName", map.getString("goodsName"));
                                    }
                                    if (map.hasKey("parvalueId")) {
                                        intent.putExtra("parvalueId", map.getString("parvalueId"));
                                    }
                                    if (map.hasKey("account")) {
                                        intent.putExtra("account", map.getString("account"));
                                    }
                                    if (map.hasKey("catalogId")) {
                                        intent.putExtra("catalogId", map.getString("catalogId"));
                                    }
                                    activity.startActivity(intent);
                                    break;
                            }
                        } else {
                            // No actionType opens tab 1 of MainActivity.
                            intent.setClass(activity, MainActivity.class);
                            intent.putExtra("position", 1);
                            activity.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Same routing over a JSONObject. Here getString converts numbers to strings, getInt accepts
     * numeric strings such as "1", and a webViewRequest that is not an object throws the declared
     * JSONException.
     */
    public static void openNativeView(Activity activity, JSONObject map) throws JSONException {
        Intent intent = new Intent();
        if (map.has("name")) {
            String name = map.getString("name");
            switch (name) {
                case "NumberBox"://号码盒
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("position", 2);
                    activity.startActivity(intent);
                    break;
                case "Order"://订单
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("position", 3);
                    activity.startActivity(intent);
                    break;
                case "MySelf"://我的
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("position", 4);
                    activity.startActivity(intent);
                    break;
                case "MyFuncSetting"://系统设置
                    Intent intent1 = new Intent(activity, AppSettingActivity.class);
                    activity.startActivity(intent1);
                    break;
                case "Feedback"://意见反馈
                    intent = new Intent(activity, FeedBackActivity2.class);
                    activity.startActivity(intent);
                    break;
                case "OrderDetails"://订单详情
                    intent.setClass(activity, MyOrderInfoDetailAcitivity.class);
                    if (map.has("orderId")) {
                        intent.putExtra("orderId", map.getString("orderId"));
                    }
                    if (map.has("isJIshouka")) {
                        if (map.getInt("isJIshouka") == 1)
                            intent.putExtra("isJIshouka", true);
                    }
                    activity.startActivity(intent);
                    break;
                case "Activity":
                    JSONObject json = null;
                    String webViewRequest = null;
                    if (map.has("webViewRequest")) {
                        json = map.getJSONObject("webViewRequest");
                        if (json != null && json.has("index")) {
                            if (!TextUtils.isEmpty(json.getString("index")))
                                webViewRequest = json.getString("index");
                        }
                    }
                    EventBus_Push_MainCodeEvent event = new EventBus_Push_MainCodeEvent();
                    event.index = 1;
                    if (!TextUtils.isEmpty(webViewRequest))
                        event.position = webViewRequest;
                    EventBus.getDefault().post(event);
                    activity.finish();
                    break;
                case "LevelPrivilege"://等级特权
                    intent.setClass(activity, VipCenter_Activity.class);
                    activity.startActivity(intent);
                    break;
                case "Honor"://荣誉勋章
                    intent.setClass(activity, MyMedalActivity.class);
                    activity.startActivity(intent);
                    break;
                case "GoodsShelf"://商品货架
                    if (map.has("webViewRequest")) {
                        // As in the ReadableMap overload, the nested object replaces map for the
                        // remaining lookups.
                        map = map.getJSONObject("webViewRequest");
                    }
                    if (map.has("canUseRouter") && !TextUtils.isEmpty(map.getString("canUseRouter")) && map.getString("canUseRouter").equals("1") && map.has("androidRouterUrl")) {
                        ARouter.getInstance().build(Uri.parse(map.getString("androidRouterUrl"))).navigation();
                    } else {
                        if (map.has("actionType")) {
                            String actionType = map.getString("actionType");
                            switch (actionType) {
                                case "1":
                                    intent.setClass(activity, MainActivity.class);
                                    intent.putExtra("position", 1);
                                    activity.startActivity(intent);
                                    if (map.has("catalogId")) {
                                        EventBus_GoodShelf eventBus_goodShelf = new EventBus_GoodShelf();
                                        eventBus_goodShelf.catalogId = map.getString("catalogId");
                                        EventBus.getDefault().post(eventBus_goodShelf);
                                    }
                                    break;
                                case "2":
                                case "3":
                                    if (map.has("catalogChildId") || map.has("catalogChild")) {
                                        String catalogId = "";
                                        if (map.has("catalogChildId"))
                                            catalogId = map.getString("catalogChildId");
                                        if (map.has("catalogChild"))
                                            catalogId = map.getString("catalogChild");
                                        if (catalogId.equals(CatalogId.CATALOG_ID_GUHUA) || catalogId.equals(CatalogId.CATALOG_ID_KUAIDAI)) {
                                            intent.setClass(activity, GoodShelf3_PhoneBroadActivity.class);
                                        } else if ("3".equals(catalogId)) {
                                            intent.setClass(activity, GoodShelf3_TelFareActivity.class);
                                        } else if ("9".equals(catalogId) && Config.curVersion == Config.IS_ALPHA) {
                                            intent.setClass(activity, GoodShelf3_TelFareActivity.class);
                                        } else if ("12".equals(catalogId) && Config.curVersion != Config.IS_ALPHA) {
                                            intent.setClass(activity, GoodShelf3_TelFareActivity.class);
                                        } else {
                                            intent.setClass(activity, GoodShelf3_ChooseProductActivity.class);
                                        }
                                        intent.putExtra("catalogId", catalogId);
                                        if (map.has("goodsId")) {
                                            intent.putExtra("goodsId", map.getString("goodsId"));
                                        }
                                        if (map.has("goodsName")) {
                                            intent.putExtra("goodsName", map.getString("goodsName"));
                                        }
                                        activity.startActivity(intent);
                                    }
                                    break;
                                case "4":
                                    intent.setClass(activity, GoodShelf3_GoodDetailActivity.class);
                                    if (map.has("ispName")) {
                                        intent.putExtra("ispName", map.getString("ispName"));
                                    }
                                    if (map.has("isp")) {
                                        intent.putExtra("isp", map.getString("isp"));
                                    }
                                    if (map.has("goodsId")) {
                                        intent.putExtra("goodsId", map.getString("goodsId"));
                                    }
                                    if (map.has("goodsName")) {
                                        intent.putExtra("goodsName", map.getString("goodsName"));
                                    }
                                    if (map.has("parvalueId")) {
                                        intent.putExtra("parvalueId", map.getString("parvalueId"));
                                    }
                                    if (map.has("account")) {
                                        intent.putExtra("account", map.getString("account"));
                                    }
                                    if (map.has("catalogId")) {
                                        intent.putExtra("catalogId", map.getString("catalogId"));
                                    }
                                    activity.startActivity(intent);
                                    break;
                            }
                        } else {
                            intent.setClass(activity, MainActivity.class);
                            intent.putExtra("position", 1);
                            activity.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    @ReactMethod
    public void openRouterUrl(ReadableMap map) {
        if (map.hasKey("routerUrl")) {
            // The string is parsed as a Uri and handed to ARouter. A missing routerUrl does
            // nothing.
            ARouter.getInstance().build(Uri.parse(map.getString("routerUrl"))).navigation();
        }
    }

}
