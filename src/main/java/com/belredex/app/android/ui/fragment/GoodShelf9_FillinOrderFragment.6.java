package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.Goodshelf7_GetAccountBoxInfoResponse;
import com.belredex.app.android.response.Goodshelf8_CheckAppleIdActivatedResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Order form screen. Shows the bound account's avatar and name for the entered number and checks
 * Apple ID activation before ordering.
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

    private Context mContext;
    private String goodsId;
    private String catalogId;
    private GoodShelf5_toPayPageInfoV5Response response;
    private DisplayImageOptions options;
    private boolean jiayoukaIsOk = false;

    /**
     * Set by checkAppleId as the "|"-joined identity details of an activated Apple ID.
     */
    String mContactType;
    private String account;

    View qq_info;
    ImageView iv_qq_icon;
    TextView tv_qq_nickname;
    TextView tv_account_error;
    TextView tv_appleid_error;
    LinearLayout ll_appleid;
    View rootView = null;


    public interface CallBack {
        void onResult(String result);
    }


    public void showQQInfo(final String num) {

        // Does nothing until the pay-page response with its supply detail is loaded. Only catalogs
        // other than landline, broadband, phone credit and mobile data are handled.
        if (response == null || response.data == null || response.data.supplyDetail == null) {
            return;
        }

        // Stored before any request because every callback below compares against this field,
        // which a newer call may already have overwritten.
        account = num;

        //固话、快带、话费、流量以外的类目
        if (!(CatalogId.CATALOG_ID_GUHUA.equals(catalogId)) &&
                !(CatalogId.CATALOG_ID_KUAIDAI.equals(catalogId)) &&
                !(CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)) &&
                !(CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId))) {
            //隐藏QQ显示
            qq_info.setVisibility(View.GONE);
            //不显示QQ信息(qq图标)   不显示
            if (TextUtils.isEmpty(response.data.supplyDetail.showQQAvatar) || !response.data.supplyDetail.showQQAvatar.equals("1") || CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)) {
                // The info row is hidden unless showQQAvatar is exactly "1"; it is always hidden
                // for the fuel card.
                rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
            } else {
                //显示QQ信息
                rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_info).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pb_info).setVisibility(View.VISIBLE);
            }

            rootView.findViewById(R.id.rl_jiayouka_info).setVisibility(View.GONE);//加油卡  带格式的登录方式先隐藏
            //加油卡单独处理
            if (CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)) {
                // Fuel-card numbers never reach the account lookup; the flag is reset on every new
                // number.
                jiayoukaIsOk = false;
                if (account.length() == 19) {
                }
                return;
            }

            GoodShelf3Manager.getChargeAccountInfoV7(mContext, goodsId, num, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    // Flag 0 is Base64.DEFAULT. The bytes are turned into text with the platform
                    // default charset.
                    String result1 = new String(Base64.decode(result, 0));
                    Goodshelf7_GetAccountBoxInfoResponse accountResponse = new Gson().fromJson(result1, Goodshelf7_GetAccountBoxInfoResponse.class);
                    // The reply is applied only when its chargeAccount equals the current account
                    // field, not num, so a late reply for a number the user has since replaced is
                    // dropped.
                    if (null != accountResponse && accountResponse.data != null && accountResponse.data.chargeAccount.equals(account)) {


                        // catalogId must be non-null here; the catalog checks above compare from
                        // the constant side and let a null through.
                        if (catalogId.equals(CatalogId.CATALOG_ID_QQ_CONGZHI)) {
                            //根据用户QQ号显示头像
                            if ("1".equals(accountResponse.data.userQQIcon)) {
                                // When the icon flag is "1" and remarkName is empty, getQQInfo is
                                // called twice for the same number, once here for the avatar and
                                // once below for the nickname.
                                GoodShelfManager.getQQInfo(mContext, num, new GoodShelfManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {

                                        qq_info.setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);

                                        // QQ info replies are decoded with the pay Base64 class,
                                        // while account replies use android.util.Base64.
                                        String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));
                                        Log.i("test", "result1:" + result1);

                                        QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);


                                        // The avatar is shown only for a "10000" reply whose qq
                                        // matches the current account; anything else is reported
                                        // as a format error.
                                        if ("10000".equals(obj.code) && obj.data != null && account.equals(obj.data.qq)) {
                                            ImageLoader.getInstance().displayImage(obj.data.avatar, iv_qq_icon, options);
                                        } else {
                                            rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                                            tv_account_error.setText("格式不正确");
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        // On failure the info block is hidden, but
                                        // rl_account_error keeps whatever state it had.
                                        rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                qq_info.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(accountResponse.data.selectUserImage, iv_qq_icon, options);
                            }

                            //昵称显示  绑定关系---备注名 否则通过接口获取
                            if (TextUtils.isEmpty(accountResponse.data.remarkName)) {
                                //qq昵称
                                GoodShelfManager.getQQInfo(mContext, num, new GoodShelfManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));

                                        QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);
                                        /*1、qq=account，显示昵称
                                          2、否则不显示*/
                                        if ("10000".equals(obj.code)) {
                                            if (obj.data != null) {
                                                if (account.equals(obj.data.qq)) {
                                                    tv_qq_nickname.setText(obj.data.nickName);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            } else {
                                // A bound remark name takes priority over the QQ nickname.
                                tv_qq_nickname.setText(accountResponse.data.remarkName);
                            }

                        } else {
                            //显示昵称
                            //备注名不为空时 显示备注名和头像   --- 非QQ充值
                            if (!TextUtils.isEmpty(accountResponse.data.remarkName)) {
                                // Outside QQ top-up, the info row appears only when a remark name
                                // is bound.
                                qq_info.setVisibility(View.VISIBLE);
                                tv_qq_nickname.setText(accountResponse.data.remarkName);
                                ImageLoader.getInstance().displayImage(accountResponse.data.selectUserImage, iv_qq_icon, options);
                            } else {
                                qq_info.setVisibility(View.GONE);
                            }
                        }


                    } else {

                        //qq 昵称  选择绑定QQ时、显示qq上的昵称
                        if (TextUtils.isEmpty(response.data.supplyDetail.showQQAvatar) || !response.data.supplyDetail.showQQAvatar.equals("1")) {
                            return;
                        }
                        GoodShelfManager.getQQInfo(mContext, num, new GoodShelfManager.CallBack() {
                            @Override
                            public void onSuccess(String result) {

                                String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));
                                QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);

                                if (obj != null && obj.code != null && "10000".equals(obj.code)
                                        && obj.data != null && account.equals(obj.data.qq)) {
                                    qq_info.setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(obj.data.avatar, iv_qq_icon, options);
                                    if (!TextUtils.isEmpty(obj.data.nickName)) {
                                        tv_qq_nickname.setText(obj.data.nickName);
                                    }
                                } else {
                                    rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure() {
                                rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                            }
                        });

                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * isLocked is unboxed, so it must be non-null. When false, nothing is attached and any
     * listener already on view stays.
     */
    public void showDialogTip(Boolean isLocked, final String tip, View view) {

        if (isLocked) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows tip in a dialog with a "确定" button whose handler does nothing.
                    CommDialogManager.showCommDialog(mContext, null, "确定", "", tip, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            });
        }
    }

    /**
     * step 0 only checks and reports the status; step 1 goes on to identityCardActivate once the
     * ID is activated. Any other step shows progress but does nothing after an activated reply.
     */
    private void checkAppleId(final int step) {

        // The status row and progress bar are shown before the request; step 0 also hides the
        // previous result text.
        rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.pb_appleid).setVisibility(View.VISIBLE);
        if (step == 0) {
            tv_appleid_error.setVisibility(View.GONE);
        }

        Goodshelf8Manager.checkAppleIdActivatedV8(mContext, account, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {


                // An empty reply leaves the progress bar and status row visible; only the toast is
                // shown.
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {

                    rootView.findViewById(R.id.pb_appleid).setVisibility(View.GONE);
                    String result1 = new String(android.util.Base64.decode(result, android.util.Base64.DEFAULT));
                    Log.i("fulu", "checkAppleIdActivatedV8:" + result1);
                    Goodshelf8_CheckAppleIdActivatedResponse checkAppleIdActivatedResponse = new Gson().fromJson(result1, Goodshelf8_CheckAppleIdActivatedResponse.class);

                    // code must be non-null here; "10000" is the success code used throughout this
                    // class.
                    if (checkAppleIdActivatedResponse != null && checkAppleIdActivatedResponse.code.equals("10000")) {

                        // "0" shows the details form and closes the order dialog. Any activated
                        // value other than "0" or "1" just ends with the progress bar hidden.
                        if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("0")) {
                            rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.VISIBLE);
                            tv_appleid_error.setVisibility(View.VISIBLE);
                            tv_appleid_error.setText("此账号未认证、需填写姓、名、电话、身份证号");
                            ll_appleid.setVisibility(View.VISIBLE);
                            dismissOrderDialog();
                        } else if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("1")) {
                            // Joined with "|" in the order infoId, firstName, lastName, phone,
                            // idCard; e.g. 5, "A", "B", "C", "D" gives "5|A|B|C|D". A null field
                            // becomes the text "null".
                            mContactType = checkAppleIdActivatedResponse.data.infoId + "|" + checkAppleIdActivatedResponse.data.firstName + "|" + checkAppleIdActivatedResponse.data.lastName + "|" + checkAppleIdActivatedResponse.data.phone + "|" + checkAppleIdActivatedResponse.data.idCard;
                            if (step == 0) {
                                rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.VISIBLE);
                                tv_appleid_error.setVisibility(View.VISIBLE);
                                tv_appleid_error.setText("此账号已认证，可充值");
                                ll_appleid.setVisibility(View.GONE);
                            } else if (step == 1) {
                                identityCardActivate(checkAppleIdActivatedResponse.data.firstName, checkAppleIdActivatedResponse.data.lastName, checkAppleIdActivatedResponse.data.phone, checkAppleIdActivatedResponse.data.idCard);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // On network failure the whole status row is hidden and a toast is shown instead.
                rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.GONE);
                rootView.findViewById(R.id.pb_appleid).setVisibility(View.GONE);
                tv_appleid_error.setVisibility(View.GONE);

                CommToast.getInstance();
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }
}
