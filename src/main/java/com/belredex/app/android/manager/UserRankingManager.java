/*
 * Sends the user's profile to the ranking-list service and requests profile and ranking data from
 * it. getAccountSetting gathers sex, age, constellation, avatar, nickname, address, coordinate and
 * birth from SPUtil and FuluSdk. It turns empty values into null and fills in an address when none
 * is stored. accountSetting then builds a UserRanking_AccountSettingRequest with the logged-in mid
 * and sends it as a GET through AsyncTaskCommManager. gatAccountData and getMyRainkList reuse the
 * same request type, fill only the fields they need and pass the raw result to the caller's
 * callback.
 */
package com.belredex.app.android.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.app.SPUtil;
import com.android.fulusdk.response.ChangeFunction1_PayPwdExistsResponse;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.UserRanking_AccountSettingRequest;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

public class UserRankingManager {
    public static void getAccountSetting()
    {
        Log.i("fulu", "getAccountSetting...");
        String sex = SPUtil.getStringValue("sex", null);
        String age = SPUtil.getStringValue("age", null);
        String constellation = SPUtil.getStringValue("constellation", null);
        String iconUrl = FuluSdk.getHeadthumb();
        String nickName = FuluSdk.getNickname();
        String address = SPUtil.getStringValue("address", null);
        String coordinate = SPUtil.getStringValue("coordinate", null);
        String birth = SPUtil.getStringValue("birth", null);

        // Missing and empty values both become null, so the request never carries an empty string
        // for these fields. The address is handled separately below.
        sex = TextUtils.isEmpty(sex) ? null : sex;
        age = TextUtils.isEmpty(age) ? null : age;
        constellation = TextUtils.isEmpty(constellation) ? null : constellation;
        iconUrl = TextUtils.isEmpty(iconUrl) ? null : iconUrl;
        nickName = TextUtils.isEmpty(nickName) ? null : nickName;
        coordinate = TextUtils.isEmpty(coordinate) ? null : coordinate;
        birth = TextUtils.isEmpty(birth) ? null : birth;

        // With a current city known, the address is built and saved, e.g. province "A" and city
        // "B" give "A-B市-其他", then read back from SPUtil. Otherwise "bd_address" is read from
        // FuluSharePreference, may still be null, and is not saved to SPUtil.
        if (TextUtils.isEmpty(address)) {
            if (CitySelectManager.curruntCity != null) {
                SPUtil.putValue("address", CitySelectManager.curruntCity.provinceName + "-" + CitySelectManager.curruntCity.city + "市-其他");
                address = SPUtil.getStringValue("address", null);
            } else {
                address = FuluSharePreference.getStringValue(FuluApplication.getContext(), "bd_address", null);
            }
        }

        accountSetting(sex, age, constellation, iconUrl, nickName, address, coordinate, birth,
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is Base64 JSON. It is decoded, logged and parsed only for its
                        // code, and neither result changes any local state.
                        String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                        Log.i("fulu", "accountSetting responseJson :" + responseJson);
                        ChangeFunction1_PayPwdExistsResponse response =
                                new Gson().fromJson(responseJson, ChangeFunction1_PayPwdExistsResponse.class);
                        if (response != null && response.code.equals("10000"))
                        {
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    //  性别、年龄、星座、头像地址、昵称、位置（坐标，文字位置）、生日
    public static void accountSetting(String sex, String age, String constellation,
                                      String iconUrl, String nickName, String address, String coordinate, String birth, AsyncTaskCommManager.CallBack onCallBack)
    {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "rankingList/accountSetting";
        } else {
            urlString = Config.API_FULUGOU + "rankingList/accountSetting".replace("", "");
        }

        Log.i("fulu", "urlString :" + urlString);

        // The login's mid is always added, and the other fields are copied unchanged, nulls
        // included.
        UserRanking_AccountSettingRequest requestTokenData = new UserRanking_AccountSettingRequest();
        requestTokenData.mid = LoginUtil.getMid(FuluApplication.getContext());
        requestTokenData.sex = sex;
        requestTokenData.age = age;
        requestTokenData.constellation = constellation;
        requestTokenData.iconUrl = iconUrl;
        requestTokenData.nickName = nickName;
        requestTokenData.coordinate = coordinate;
        requestTokenData.address = address;
        requestTokenData.birth = birth;
        // onCallBack receives the raw reply, which callers such as getAccountSetting Base64-decode
        // themselves.
        AsyncTaskCommManager.httpGet(urlString, requestTokenData, null, onCallBack);
    }

    /**
     * 获取用户信息接口
     */
    public static void gatAccountData(AsyncTaskCommManager.CallBack onCallBack)
    {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "rankingList/gatAccountData";
        } else {
            urlString = Config.API_FULUGOU + "rankingList/gatAccountData".replace("", "");
        }

        Log.i("fulu", "urlString :" + urlString);

        // Only mid is set, so the profile fields and the ranking fields used by getMyRainkList
        // keep their defaults.
        UserRanking_AccountSettingRequest requestTokenData = new UserRanking_AccountSettingRequest();
        requestTokenData.mid = LoginUtil.getMid(FuluApplication.getContext());
        AsyncTaskCommManager.httpGet(urlString, requestTokenData, null, onCallBack);
    }

    /**
     * 获取我的排行榜
     */
    public static void getMyRainkList(AsyncTaskCommManager.CallBack onCallBack)
    {
        /*
         * platformCode --> 应用类型
         * edition --> 当前包类型
         * version --> 当前包版本
         */
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "rankingList/getMyRainkListV2";
        } else {
            urlString = Config.API_FULUGOU + "rankingList/getMyRainkListV2".replace("", "");
        }

        Log.i("fulu", "urlString :" + urlString);

        UserRanking_AccountSettingRequest requestTokenData = new UserRanking_AccountSettingRequest();
        requestTokenData.mid = LoginUtil.getMid(FuluApplication.getContext());
        requestTokenData.platformCode = "1";
        requestTokenData.edition = Config.getVersionTypeName();
        requestTokenData.version = Util.getVersionName();
        AsyncTaskCommManager.httpGet(urlString, requestTokenData, null, onCallBack);
    }
}
