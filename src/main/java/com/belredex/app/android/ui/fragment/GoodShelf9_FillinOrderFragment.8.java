package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.fulusdk.activity.ChangeFunction1_ResetPwdActivity;
import com.android.fulusdk.response.ChangeFunction1_SetPwdResponse;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.Api;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AccountBox4_TXLoginManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.ChangeFunction1Manager;
import com.belredex.app.android.manager.Goodshelf6Manager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.InsertTXOrderResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品货架详情--填写充值信息界面
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

    private String account;
    private String catalogId;
    private String catalogName;
    EditText et_pwd;
    private String goodsId;
    String inputAccount;
    private Context mContext;
    private GoodShelf_ParvalueInfo parInfo;
    private GoodShelf_PaystoreInfo payStoreInfo;
    private GoodShelf5_toPayPageInfoV5Response response;
    RelativeLayout rl_fuquan;
    RelativeLayout rl_jifen;
    ChangeFunction1_SetPwdResponse setPwdResponse;
    MyEditText tv_game_role;
    TextView tv_game_server_select;
    TextView tv_pay_type;
    TextView tv_qq_nickname;
    TextView tv_recharge_type;
    private boolean isTaobao = true;
    private boolean isAlipay = true;
    private boolean isLqpay = false;
    private String couponObjectID = "0";
    private boolean hasSelectFuquan = false;
    private String mPrice = "0.00";
    private boolean autoSelectFq = false;
    private String areaId = "";
    private String serverId = "";
    private String skuId = "";
    private String areaName = "";
    private String serverName = "";
    private String ChargeType = null;
    private int selectPayType = -1;

    /**
     * 保存填写的充值信息后进入支付
     */
    private void gotoNext() {
        // Keys are prefixed with the member id and oldGoodsID, so each user keeps separate values
        // per goods; empty values below are skipped and leave any earlier stored value in place.
        FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_rechargetype", tv_recharge_type.getText().toString());
        if (!TextUtils.isEmpty(areaId)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_areaId", areaId);
        }
        if (!TextUtils.isEmpty(serverId)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_serverId", serverId);
        }
        if (!TextUtils.isEmpty(skuId)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_skuId", skuId);
        }
        if (!TextUtils.isEmpty(areaName)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_areaName", areaName);
        }
        if (!TextUtils.isEmpty(serverName)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_serverName", serverName);
        }
        if (!TextUtils.isEmpty(ChargeType)) {
            // This key and "gamerole" have no underscore, unlike the others; readers must use the
            // exact same string.
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "ChargeType", ChargeType);
        }
        if (!TextUtils.isEmpty(tv_game_server_select.getText().toString().trim())) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_gameserver", tv_game_server_select.getText().toString().trim());

        }
        FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "gamerole", tv_game_role.getText().toString());
        // Catalog type codes "1" and "11" skip caching the last account.
        if (!"1".equals(response.data.supplyDetail.catalogTypeCode) && !"11".equals(response.data.supplyDetail.catalogTypeCode)) {
            /**
             * 缓存上次账号
             * */

            if (spLastAccount == null) {
                spLastAccount = new HashMap<String, String>();
            }
            // QQ recharge shares one "QQAccount" entry across all goods; other goods are keyed by
            // goodsId.
            if (CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId)) {
                spLastAccount.put("QQAccount", account);
            } else {
                spLastAccount.put(goodsId, account);
            }

            // The whole map replaces the stored JSON, so entries not in the map are dropped from
            // storage.
            String json = Api.getGson().toJson(spLastAccount);
            Log.i("test", json);
            FuluSharePreference.putValue(mContext, "GS4_LAST_ACCOUNT", json);

        }


        // The gateway check comes first; otherwise the first true flag wins in the order Taobao,
        // Alipay (1), the isLqpay branch (3), then WeChat (2). isTaobao and isAlipay both start
        // true, so Taobao wins unless changed.
        if (isQQpaygw) {//是否使用网关支付
            createTXOrder();
        } else {
            if (isTaobao) { //淘宝充值
                taobaoBuy();
            } else if (isAlipay) {    //账号充值支付宝支付
                orderAndPay(1);
            } else if (isLqpay) {
                orderAndPay(3);
            } else {        //账号充值微信支付
                orderAndPay(2);
            }
        }
    }

    public void onEventMainThread(EventBus_LoginSuccess event1) {
        // This if has no braces, so the whole chain below runs only when use is empty or not
        // "select_paytype". A non-empty from equal to "tel" matches no branch and does nothing.
        if (TextUtils.isEmpty(event1.use) || !"select_paytype".equals(event1.use))
            if (TextUtils.isEmpty(event1.from)) {
                rl_fuquan.setVisibility(View.VISIBLE);
                rl_jifen.setVisibility(View.VISIBLE);
                pay();
            } else if (!TextUtils.isEmpty(event1.from) && event1.from.equals("taobaologin")
                    && !TextUtils.isEmpty(event1.use) && event1.use.equals("getTianMaoRegionServer")) {
                getRegionServer();
            } else if (!TextUtils.isEmpty(event1.from) && !event1.from.equals("tel")) {
                rl_fuquan.setVisibility(View.VISIBLE);
                rl_jifen.setVisibility(View.VISIBLE);
                pay();
            }
    }
    public static interface CallBack {
        public void onResult(String result);
    }

    /**
     * 显示支付密码
     *
     * @param chargeData
     */
    private void showZFMM(String chargeData) {
        // Cleared so the dismiss listener below can tell whether this dialog got a server reply;
        // it opens the order detail only while this is null.
        setPwdResponse = null;
        // chargeData must hold at least four '&'-separated fields in the order orderId, subject,
        // total_fee, sign, or indexing throws; each key prefix is stripped, so
        // "orderId=88&subject=card&total_fee=10.00&sign=ab" yields "88", "card", "10.00", "ab".
        String datas[] = chargeData.split("&");
        final String orderId = datas[0].replace("orderId=", "");
        final String subject = datas[1].replace("subject=", "");
        final String total_fee = datas[2].replace("total_fee=", "");
        final String sign = datas[3].replace("sign=", "");
        final Dialog dialog = CommDialogManager.showZFMM(mContext);
        final EditText et_pwd = (EditText) dialog.findViewById(R.id.et_pwd);
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verification is sent each time the input reaches exactly six characters; shorter
                // or longer input resets the reply to null.
                if (et_pwd.getText().toString().length() == 6) {
                    showOrderDialog();
                    String pwd = et_pwd.getText().toString();
                    ChangeFunction1Manager.pwdVerification(orderId, subject, total_fee, sign, pwd, new AsyncTaskCommManager.CallBack() {

                        @Override
                        public void onSuccess(String result) {

                            if (TextUtils.isEmpty(result)) {
                                com.android.fulusdk.util.CommToast.showToast(mContext, "请求失败");
                            } else {
                                dismissOrderDialog();
                                // The reply is Base64 text wrapping JSON, decoded with the
                                // platform default charset before Gson parses it.
                                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                Log.i("fulu", "responseJson :" + responseJson);
                                setPwdResponse = new Gson().fromJson(responseJson, ChangeFunction1_SetPwdResponse.class);
                                if (setPwdResponse != null) {
                                    // "10000" opens the pay-success page, "10002" keeps the dialog
                                    // open for another try, and any other code closes the dialog
                                    // without going to the order detail, since a reply is now set.
                                    if (setPwdResponse.code.equals("10000")) {//成功跳转到支付成功界面
                                        Intent intent = new Intent("com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity");
                                        intent.putExtra("catalogName", catalogName);
                                        intent.putExtra("chongzhi_type", "");
                                        intent.putExtra("orderId", orderId);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if (setPwdResponse.code.equals("10002")) {
                                        // Clearing the field runs afterTextChanged with length 0,
                                        // which nulls setPwdResponse again, so cancelling after a
                                        // rejected password still leads to the order detail.
                                        et_pwd.setText("");
                                        com.android.fulusdk.util.CommToast.showToast(mContext, setPwdResponse.msg);
                                    } else {
                                        dialog.dismiss();
                                        com.android.fulusdk.util.CommToast.showToast(mContext, setPwdResponse.msg);
                                    }
                                }


                            }

                        }

                        @Override
                        public void onFailure() {
                            dismissOrderDialog();
                            CommToast.showToast(mContext, "网络异常，请检查网络连接");
                        }
                    });


                } else {
                    setPwdResponse = null;
                }
            }
        });
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing so it does not stay up over the page.
                Util.showKeyBoard(false, mContext, et_pwd);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_pwd.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        TextView tv_forgetpwd = (TextView) dialog.findViewById(R.id.tv_forgetpwd);
        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeFunction1_ResetPwdActivity.class);
                intent.putExtra("mid", LoginUtil.getMid(mContext));
                intent.putExtra("mkey", LoginUtil.getCurrentKey(mContext));
                startActivity(intent);
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Any dismissal resets the coupon choice and price to their defaults and reloads usable
        // coupons before the order detail check.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {


            @Override
            public void onDismiss(DialogInterface dialog) {
                couponObjectID = "0";
                hasSelectFuquan = false;
                mPrice = "0.00";
                getOrderUsableTicket(autoSelectFq);
                if (setPwdResponse == null) {
                    gotoOrderDetail(orderId);
                }
            }
        });
        // The 100 ms delay gives the dialog time to appear before the keyboard is requested and
        // the window set to resize around it.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                Util.showKeyBoard(true, mContext, et_pwd);
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 100);
    }


    private double WeixinPrice;
    boolean isQQWXpay;
    boolean isQQpaygw;
    String userSKey;
    private HashMap<String, String> spLastAccount;

    //判断装了微信没
    private boolean isWxClientValid() {
        boolean isClientValid = true;
        // Only pay types 1 and 2 need the WeChat client; any other value, including the default
        // -1, passes without a check.
        if (selectPayType == 1 || selectPayType == 2) { //使用了微信支付才检测
            //检测客户端安装没
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            if (!plat.isClientValid()) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "请先下载微信客户端");
                dismissOrderDialog();
                isClientValid = false;
            }
        }

        return isClientValid;
    }

    /**
     * 生成腾讯网关订单
     */
    private void createTXOrder() {

        //判断装了QQ/微信客户端没
        if (isQQWXpay) {
            if (!isWxClientValid()) { //装了没
                return;
            }
        } else {
            //检测客户端安装没
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            if (!plat.isClientValid()) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "请先下载QQ客户端");
                dismissOrderDialog();
                return;
            }
        }


        // The pay type code is "102" only when the label is exactly "微信", otherwise "101"; prices
        // are doubles concatenated to text, so 10 becomes "10.0".
        Goodshelf6Manager.insertTXOrder(mContext, payStoreInfo.oldGoodsID, parInfo.amount + "", inputAccount, WeixinPrice + "", tv_qq_nickname.getText().toString(), tv_pay_type.getText().toString().equals("微信") ? "102" : "101", new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        dismissOrderDialog();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    }

                    @Override
                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                        final InsertTXOrderResponse response = (InsertTXOrderResponse) baseRespnse;
                        // Only code "10000" continues to the QQ pay step; other codes end here.
                        if (response.code.equals("10000")) {
                            AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 2);
                            manager.qqPayOrder(payStoreInfo.goodsNo, payStoreInfo.oldGoodsID, WeixinPrice + "", parInfo.amount + "",isQQWXpay?"wx":"qq", inputAccount, userSKey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                                @Override
                                public void onSuccess(String account, Object result) {

                                }

                                @Override
                                public void onFaild(String account, String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), msg);
                                        dismissOrderDialog();
                                    }


                                }

                                @Override
                                public void onLoginSuccess(String account, String url, String uin) {
                                    // An account of "uuid" means url carries JSON with "uuid" and
                                    // "checkurl"; a missing key throws JSONException, which is
                                    // only printed. Any other account value treats url as a pay
                                    // link.
                                    if (account != null && account.equals("uuid")) {
                                        try {
                                            JSONObject jo = new JSONObject(url);
                                            jo.getString("uuid");
                                            String checkurl = jo.getString("checkurl");
                                            AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 3);
                                            manager.qqPayCheckOrder(checkurl, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                                                @Override
                                                public void onSuccess(String account, Object result) {

                                                }

                                                @Override
                                                public void onFaild(String account, String msg) {
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        CommToast.getInstance();
                                                        CommToast.showToast(FuluApplication.getContext(), msg);
                                                        dismissOrderDialog();
                                                    }
                                                }

                                                @Override
                                                public void onLoginSuccess(String account, String skey, String uin) {
                                                    // The check counts as passed only when skey is "成功";
                                                    // the order is then updated to status "2".
                                                    if (skey != null && skey.equals("成功")) {
                                                        //回调 服务端
                                                        Goodshelf6Manager.updateTXOrder(mContext, response.data.orderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                                                            @Override
                                                            public void onSuccess(OKHttpBaseRespnse baseRespnse2) {
                                                                // The success page opens only when the update
                                                                // message is exactly "成功"; failures are ignored.
                                                                if (baseRespnse2.msg.equals("成功")) {

                                                                    Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                                                    intent.putExtra("catalogName", catalogName);
                                                                    intent.putExtra("orderId", response.data.orderId);
                                                                    intent.putExtra("chongzhi_type", "");
                                                                    startActivity(intent);
                                                                    getActivity().finish();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(OKHttpBaseRespnse baseRespnse2) {
                                                            }
                                                        });

                                                    }
                                                }
                                            });
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    } else {
                                        onSuccessPay(url);
                                    }
                                }
                            });

                        }

                    }
                }

        );


    }

    // 打开支付链接
    public void onSuccessPay(String url) {
        dismissOrderDialog();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    Dialog mDialog;

    /**
     * One progress dialog is created lazily and reused until dismissOrderDialog drops it.
     */
    private void showOrderDialog() {
        if (mDialog == null) {
            mDialog = CommDialogManager.createOrderDialog(mContext);
        }
        mDialog.show();
    }

    /**
     * Does nothing when no dialog exists; nulling the field makes the next show build a new
     * dialog.
     */
    private void dismissOrderDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

}
