/*
 * Public facade the host app uses for the SDK's login state. Login runs in FuluSdkMainActivity,
 * and the listener is kept in a static field where other code can reach it. Session data is read
 * from and cleared in SharedPreferences through SPUtil, and server checks go through FuluLoginAPI.
 * Third-party account links are kept as one JSON array under SP_RELATIONLIST, which Gson loads on
 * every read and is rewritten whole on every save.
 */
package com.android.fulusdk.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.fulusdk.activity.FuluSdkMainActivity;
import com.android.fulusdk.bean.ThirdPartyRelation;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口
 */
public class FuluSdk {

    /**
     * Holds one listener at a time: each showLogin call replaces the previous one, and nothing
     * here clears it.
     */
    public static FuluSdkListener mListener = null;

    public interface FuluSdkListener {
        /**
         * 处理成功
         */
        void success(BaseResponse response);

        /**
         * 处理失败
         */
        void fail(BaseResponse response);
    }

    /**
     * 登录
     */
    public static void showLogin(Activity context, FuluSdkListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, FuluSdkMainActivity.class);
        // Request code 1000 is the value the host activity's onActivityResult receives for this
        // screen.
        context.startActivityForResult(intent, 1000);
    }

    public static String getToken() {
        return SPUtil.getStringValue(SPUtil.SP_TOKEN, "");
    }

    public static String getOpenId() {
        return SPUtil.getStringValue(SPUtil.SP_OPENID, "");
    }

    public static String getPhone() {
        return SPUtil.getStringValue(SPUtil.SP_PHONE, "");
    }

    public static void checkToken(AsyncTaskCommManager.CallBack callBack) {
        FuluLoginAPI.checkToken(callBack);
    }

    public static String getNickname() {
        // Trimmed, so a nickname stored with surrounding spaces comes back without them; the other
        // getters return the stored text unchanged.
        return SPUtil.getStringValue(SPUtil.SP_NICKNAME, "").trim();
    }

    public static String getHeadthumb() {
        return SPUtil.getStringValue(SPUtil.SP_HEADTHUMB, "");
    }

    public static void loginOut() {
        // Strings are reset to "" rather than removed, so later reads return "" whatever default
        // the caller passes, and the pay-password flag becomes false. SP_PHONE and SP_RELATIONLIST
        // are not touched here.
        SPUtil.putValue(SPUtil.SP_TOKEN, "");
        SPUtil.putValue(SPUtil.SP_OPENID, "");
        SPUtil.putValue(SPUtil.SP_NICKNAME, "");
        SPUtil.putValue(SPUtil.SP_TAOBAO_COOKIE, "");
        SPUtil.putValue(SPUtil.SP_HEADTHUMB, "");
        SPUtil.putValue(SPUtil.SP_PAYPWDEXISTS, false);
        SPUtil.putValue(SPUtil.SP_SEX, "");
        SPUtil.putValue(SPUtil.SP_AGE, "");
        SPUtil.putValue(SPUtil.SP_CONSTELLATION, "");
        SPUtil.putValue(SPUtil.SP_ADDRESS, "");
        SPUtil.putValue(SPUtil.SP_COORDINATE, "");
        SPUtil.putValue(SPUtil.SP_BIRTH, "");

        // 将QQ、微信、微博 登录信息清除
        Platform qq_plat = ShareSDK.getPlatform(QQ.NAME);
        Platform weixin_plat = ShareSDK.getPlatform(Wechat.NAME);
        Platform weibo_plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        // Only platforms that exist and hold valid authorization are asked to drop their account.
        if (qq_plat != null && qq_plat.isAuthValid()) {
            qq_plat.removeAccount();
        }
        if (weixin_plat != null && weixin_plat.isAuthValid()) {
            weixin_plat.removeAccount();
        }
        if (weibo_plat != null && weibo_plat.isAuthValid()) {
            weibo_plat.removeAccount();
        }
    }

    public static void getUserInfo(AsyncTaskCommManager.CallBack callback) {
        FuluLoginAPI.getUserInfo(callback);
    }

    /**
     * @return 获取第三方接口关系列表
     */
    public static List<ThirdPartyRelation> getThirdPartyRelationList() {
        // Returns null, not an empty list, when nothing has been saved yet, so callers must check
        // for null.
        List<ThirdPartyRelation> list = null;
        String listStr = SPUtil.getStringValue(SPUtil.SP_RELATIONLIST, "");
        if (!TextUtils.isEmpty(listStr)) {
            list = new Gson().fromJson(listStr, new TypeToken<List<ThirdPartyRelation>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 获取第三方平台关系
     */
    public static ThirdPartyRelation getThirdPartyRelation(String typeName) {
        List<ThirdPartyRelation> list = getThirdPartyRelationList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The first entry whose type matches is returned; a null typeName throws
                // NullPointerException here.
                if (typeName.equals(list.get(i).Thirdparty_Type)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 保存第三方平台关系, 上次没绑过新建绑定, 有绑过直接保存
     */
    public static ThirdPartyRelation setThirdPartyRelation(String typeName, String Thirdparty_Uid) {
        List<ThirdPartyRelation> list = getThirdPartyRelationList();
        boolean hasRelation = false;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (typeName.equals(list.get(i).Thirdparty_Type)) {
                    hasRelation = true;
                    // Updates the stored uid in place and stops at the first match, so a later
                    // entry with the same type keeps its old uid.
                    list.get(i).Thirdparty_Uid = Thirdparty_Uid;
                    break;
                }
            }
        }

        if( !hasRelation ) {
            // When this is the first link ever saved, start a new list rather than adding to null.
            if (list == null) {
                list = new ArrayList<>();
            }
            ThirdPartyRelation relation = new ThirdPartyRelation();
            relation.Thirdparty_Uid = Thirdparty_Uid;
            relation.Thirdparty_Type = typeName;
            list.add(relation);
        }
        // The whole list, including the new or updated entry, is serialized back and replaces the
        // earlier JSON.
        SPUtil.putValue(SPUtil.SP_RELATIONLIST, new Gson().toJson( list ));
        // Always returns null; the saved entry can only be reached through getThirdPartyRelation.
        return null;
    }

}
