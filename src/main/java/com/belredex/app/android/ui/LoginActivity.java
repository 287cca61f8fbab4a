/*
 * Runs a login in one of two flows and reports success through EventBus before closing itself.
 * onCreate picks the flow from Config.useFuluSDK and the "from" extra. For "taobaologin" it opens
 * the Baichuan (Taobao) authorization, and BaichuanLoginSuccess checks the Taobao open id against
 * the account's "baichuan" relation, then accepts, rebinds or refuses it. Otherwise the SDK login
 * screen runs, and its success leads through dealFuluSdkSuccess to the server login, then
 * dealLoginResponse, then loginIM, which finishes the activity. The from, use and CDKEY fields
 * carry state across these asynchronous callbacks into the posted events.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.bean.ThirdPartyRelation;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.BaseResponse;
import com.ralrira.im.FuluAccountPreference;
import com.ralrira.im.manager.FuluIMAPI;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_IMLoginSuccess;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.event.EventBus_MainActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.CDKEYManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.manager.PushManager;
import com.belredex.app.android.response.FuluLoginResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.RedeemDayCodeResponse;
import com.belredex.app.android.utils.ActivityUtility;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.TIMCallBack;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * Redemption code handed back by the SDK login. When it is non-empty after a successful server
     * login, bandYuiHuiJuan redeems it.
     */
    String CDKEY;
    /**
     * Loading overlay, shown while a login is in progress. onStop hides it in the Taobao flow.
     */
    RelativeLayout loading_rl;
    /**
     * Launch extra that selects the flow. "taobaologin" picks the Baichuan path and also changes
     * what onStop and onActivityResult do. When non-empty, it is copied into every
     * EventBus_LoginSuccess posted here.
     */
    private String from = "";
    /**
     * Launch extra copied unchanged, when non-empty, into EventBus_LoginSuccess.use.
     */
    private String use;
    int count = 0;
    /**
     * If Config.useFuluSDK is false, neither flow starts and only the layout is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSwipeBackEnable(false);

        loading_rl=(RelativeLayout)findViewById(R.id.loading_rl);

        // from is null when the extra is absent. That is why it is null-checked here and why later
        // comparisons put the constant first.
        from = getIntent().getStringExtra("from");
        use = getIntent().getStringExtra("use");
        // The overlay appears at once for Taobao. The SDK flow shows it only after the SDK reports
        // success.
        if (Config.useFuluSDK && from != null && from.equals("taobaologin")) {
            loading_rl.setVisibility(View.VISIBLE);
            // 登录阿里百川
            doLoginAliBaichuan();
        } else if (Config.useFuluSDK) {
            Log.i("test", "Config.useFuluSDK");
            doFuluSdkLogin();
        }

    }

    /**
     * 登录福禄
     */
    private void doFuluSdkLogin() {
        // A null success response is tolerated: CDKEY stays unset and the server login still runs.
        // SDK failure closes the screen without setting a result.
        FuluSdk.showLogin(this, new FuluSdk.FuluSdkListener() {
            @Override
            public void success(BaseResponse pResponse) {
                loading_rl.setVisibility(View.VISIBLE);
                if (pResponse != null) {
                    CDKEY = pResponse.CDKEY;
                }
                dealFuluSdkSuccess();
            }

            @Override
            public void fail(BaseResponse pResponse) {
                finish();
            }
        });
    }

    /**
     * Leaving the app to the Taobao authorization stops this activity. Hiding the overlay here
     * means it is gone when the user comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //从淘宝登录返回时隐藏loading_rl
        if("taobaologin".equals(from)){
            loading_rl.setVisibility(View.GONE);
        }
    }
    private void dealFuluSdkSuccess() {
        //记录登录请求的次数
        count++;
        // A failed server login calls FuluSdk.loginOut, shows a retry toast and closes the screen.
        // Success continues in dealLoginResponse.
        FuluSdkManager.fuluLogin(this, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse responseClass) {
                FuluLoginResponse response = (FuluLoginResponse) responseClass;
                // The avatar URL is removed from both the disk and the memory cache and then
                // loaded again. This keeps a changed picture at the same URL from being served
                // from cache.
                if (!TextUtils.isEmpty(FuluSdk.getHeadthumb())) {
                    DiskCacheUtils.removeFromCache(FuluSdk.getHeadthumb(), ImageLoader.getInstance().getDiskCache());
                    MemoryCacheUtils.removeFromCache(FuluSdk.getHeadthumb(), ImageLoader.getInstance().getMemoryCache());
                    ImageLoader.getInstance().loadImage(FuluSdk.getHeadthumb(), null);
                }
                // The gesture lock is reset for the account that just logged in, before the
                // response is processed.
                GestrueManager.resetPwd(LoginActivity.this);
                dealLoginResponse(response);
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                FuluSdk.loginOut();
                CommToast.showToast(getApplicationContext(), "登录失败，请重试");
                finish();
            }
        });
    }

    /**
     * In the Taobao flow, a result code of 0 (RESULT_CANCELED) from a launched activity closes
     * this screen with result 100. In the SDK flow, any returning activity closes it with 100
     * while FuluSdk still holds no token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ("taobaologin".equals(from)) {

                if (resultCode == 0) {
                    setResult(100);
                    finish();
                }
        } else {
            if (TextUtils.isEmpty(FuluSdk.getToken())) {
                setResult(100);
                finish();
            }
        }
    }


    /**
     * 登录阿里百川
     */
    private void doLoginAliBaichuan() {
        // Both outcomes set RESULT_OK, and the "sq" extra tells them apart: 1 means authorized, 0
        // means failed. Callers must read the extra, not the result code.
        AliBaichuanSDK.showLogin(this, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {

                Log.i("fulu", "doLoginAliBaichuan onSuccess");

                //返回一个值   表示登陆成功
                setResult(RESULT_OK,new Intent().putExtra("sq",1));


                // Success does not finish here. BaichuanLoginSuccess decides when the screen
                // closes, and it may show dialogs first.
                BaichuanLoginSuccess();
            }

            @Override
            public void onFailure(int i, String s) {

                setResult(RESULT_OK,new Intent().putExtra("sq",0));
                finish();
            }
        });
    }

    /**
     * 百川登陆成功
     */
    private void BaichuanLoginSuccess() {
        // The Taobao nickname and open id are read once and kept final so the nested callbacks and
        // dialogs can use them.
        final String userName = AliBaichuanSDK.getTaobaoUserName();
        final String userId = AliBaichuanSDK.getTaobaoOpenId();

        Log.i("test", "userId:" + userId);
        if (Config.useFuluSDK && from != null && from.equals("taobaologin")) {
            // Three cases follow. If the stored relation matches this open id, it is accepted. If
            // it names another id, the user can log in again or rebind. If none exists, the id is
            // queried and bound.
            final ThirdPartyRelation thridpaPartyRelation = FuluSdk.getThirdPartyRelation("baichuan");
            if (thridpaPartyRelation != null) {
                if (thridpaPartyRelation.Thirdparty_Uid.equals(userId)) {
                    // The stored relation is written again with the same id before success is
                    // posted.
                    FuluSdk.setThirdPartyRelation("baichuan", userId);
                    EventBus_LoginSuccess event = new EventBus_LoginSuccess();
                    if (!TextUtils.isEmpty(from)) {
                        event.from = from;
                    }
                    if (!TextUtils.isEmpty(use)) {
                        event.use = use;
                    }
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    //换绑用户
                    CommDialogManager.showCommDialog(this, "", "换绑淘宝号", "登录绑定淘宝号", "您登录的淘宝号非账号绑定的淘宝号，请登录绑定淘宝号“" + thridpaPartyRelation.NickName + "”或将淘宝号换绑为“" + userName + "”", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first button warns that the Taobao app must use the bound
                            // account, then reruns doLoginAliBaichuan, whose success comes back
                            // into this method. Neither dialog can be cancelled, so the user must
                            // pick a button.
                            CommDialogManager.showCommDialog(LoginActivity.this, "", "确认", "", "请确保淘宝APP登录的账号为绑定淘宝号“" + thridpaPartyRelation.NickName + "”，否则将授权失败", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doLoginAliBaichuan();
                                }
                            }).setCancelable(false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second button rebinds through three chained calls: unbind the
                            // old uid, check that the new id is free, then bind it. Any call that
                            // fails closes the screen without posting success.
                            FuluLoginAPI.unBindThirdParty(thridpaPartyRelation.Thirdparty_Uid, "baichuan", new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    FuluLoginAPI.queryThirdParty(userId, "baichuan", new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
                                        @Override
                                        public void onSuccess(String result) {
                                            // queryThirdParty answers the string "false" when the
                                            // id has no binding. Any other answer is treated as
                                            // bound to another account and ends in a blocking
                                            // dialog.
                                            if ("false".equals(result)) {
                                                FuluLoginAPI.bindThirdParty(userId, "baichuan", userName, new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        FuluSdk.setThirdPartyRelation("baichuan", userId);
                                                        EventBus_LoginSuccess event = new EventBus_LoginSuccess();
                                                        if (!TextUtils.isEmpty(from)) {
                                                            event.from = from;
                                                        }
                                                        if (!TextUtils.isEmpty(use)) {
                                                            event.use = use;
                                                        }
                                                        EventBus.getDefault().post(event);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailure() {
                                                        finish();
                                                    }
                                                });
                                            } else {
                                                CommDialogManager.showCommDialog(LoginActivity.this, "", "确定", "", "淘宝号“" + userName + "”已绑定其他福禄账号,无法进行下一步操作", null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        finish();
                                                    }
                                                }).setCancelable(false);
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    finish();
                                }
                            });
                        }
                    }).setCancelable(false);
                }
            } else {
                // With no relation stored, this runs the same query-then-bind sequence as the
                // rebind branch, without the unbind step.
                FuluLoginAPI.queryThirdParty(userId, "baichuan", new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if ("false".equals(result)) {
                            FuluLoginAPI.bindThirdParty(userId, "baichuan", userName, new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    FuluSdk.setThirdPartyRelation("baichuan", userId);
                                    EventBus_LoginSuccess event = new EventBus_LoginSuccess();
                                    if (!TextUtils.isEmpty(from)) {
                                        event.from = from;
                                    }
                                    if (!TextUtils.isEmpty(use)) {
                                        event.use = use;
                                    }
                                    EventBus.getDefault().post(event);
                                    finish();
                                }

                                @Override
                                public void onFailure() {
                                    finish();
                                }
                            });
                        } else {
                            CommDialogManager.showCommDialog(LoginActivity.this, "", "确定", "", "淘宝号“" + userName + "”已绑定其他福禄账号,无法进行下一步操作", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).setCancelable(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Only code "10000" counts as success. A null code or any other value resets the login, clears
     * the stored Taobao nick, shows response.msg and closes the screen.
     */
    private void dealLoginResponse(FuluLoginResponse response) {
        // A null response closes the screen only when Config.useOrderOne is set. Otherwise the
        // activity stays open with its overlay showing.
        if (response == null) {
            if (Config.useOrderOne) {
                finish();
            }
        } else {
            if ("10000".equals(response.code)) {
                // The member id and points are stored after DES3.encode, while the key is stored
                // exactly as received.
                FuluSharePreference.putTBUid(DES3.encode(response.data.mid));
                FuluSharePreference.putTBOutKey(response.data.mkey);
                FuluSharePreference.putTBPoint(DES3.encode(response.data.points));
                // tab 4 and the member's lists know a logged-in member by its type; the account (not Taobao) types
                // are TYPE_QQ/SINA/WX, and the name and avatar follow with the user info
                FuluAccountPreference.putUserType("TYPE_QQ");

                // The sign status and sign times from the login response are stored for later
                // reads.
                FuluSharePreference.putIsSign(response.data.signStatus);
                FuluSharePreference.putSignTime(response.data.signTimes);

                PushManager.bingPushDiviceId("");
                // 获取个人信息
                FuluSdk.getUserInfo(new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The name and avatar are saved only when user info loads, but IM login
                        // runs either way. On this path, loginIM is what closes the activity.
                        FuluAccountPreference.putUserName(FuluSdk.getNickname());
                        FuluAccountPreference.putUserImage(FuluSdk.getHeadthumb());
                        loginIM();
                    }

                    @Override
                    public void onFailure() {
                        loginIM();
                    }
                });

                // The success event is posted at once, without waiting for user info or IM login
                // to return.
                EventBus_LoginSuccess event = new EventBus_LoginSuccess();
                if (!TextUtils.isEmpty(from)) {
                    event.from = from;
                }
                if (!TextUtils.isEmpty(use)) {
                    event.use = use;
                }
                EventBus.getDefault().post(event);
                // With a CDKEY, redemption runs and the new-user event is skipped. isNew "1" posts
                // EventBus_MainActivityEvent(1) only when no CDKEY was given.
                if (!TextUtils.isEmpty(CDKEY)) {
                    bandYuiHuiJuan();
                } else {
                    if ("1".equals(response.data.isNew)) {
                        EventBus.getDefault().post(new EventBus_MainActivityEvent(1));
                    }
                }
            } else {
                // A failed code undoes the login state so nothing partial stays stored.
                LoginUtil.resetLogin();
                FuluSharePreference.putTBNick("");
                ActivityUtility.show(this, response.msg);
                finish();
            }

        }
    }

    /**
     * Signs into IM with the stored member id and current key. Both outcomes finish the activity,
     * and only success posts EventBus_IMLoginSuccess.
     */
    private void loginIM() {
        FuluIMAPI.login(LoginUtil.getMid(FuluApplication.getContext()), LoginUtil.getCurrentKey(FuluApplication.getContext()), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.i("fulu_im", "错误：" + i + ", " + s);
                finish();
            }

            @Override
            public void onSuccess() {
                Log.i("fulu_im", "IM登录成功");
                EventBus.getDefault().post(new EventBus_IMLoginSuccess());
                finish();
            }
        });
    }

    private void bandYuiHuiJuan() {
        // Uses the application context, which stays valid even if loginIM has already finished
        // this activity when the reply arrives.
        CDKEYManager.redeemDayCode(getApplicationContext(), CDKEY, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                RedeemDayCodeResponse response = (RedeemDayCodeResponse) baseRespnse;
                // A toast with data.msg appears whenever data is present, whatever itemCount
                // holds. Null data or a failed call shows nothing.
                if (response.data != null && !TextUtils.isEmpty(response.data.itemCount)) {
                    CommToast.showToast(getApplicationContext(), response.data.msg);
                } else if (response.data != null) {
                    CommToast.showToast(getApplicationContext(), response.data.msg);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {

            }
        });
    }
}
