package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.Goodshelf8_CheckAppleIdActivatedResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.Props1_GuideActivity;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.litesuits.common.data.DataKeeper;
import com.tendcloud.tenddata.TCAgent;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Order form screen. payNextStep() checks the inputs in a fixed order, shows only the first
 * failure, then either starts the Apple ID activation or hands off to gotoNext().
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

    private boolean isCard = false;
    /**
     * "0" means no coupon is selected. pindanPay() treats any other value as a coupon in use.
     */
    private String couponObjectID = "0";
    private String areaId = "";
    private String skuId = "";
    private String ChargeType = null;
    public boolean hasAuth;

    private Context mContext;

    private GoodShelf5_toPayPageInfoV5Response response;
    private GoodShelf_PaystoreInfo payStoreInfo;
    private GoodShelf_ParvalueInfo parInfo;
    private String goodsId;
    /**
     * -1 means no pay type is chosen yet. Only 1 is accepted for a group-buy (pindan) order.
     */
    private int selectPayType = -1;//默认
    private String usePoint = "0";
    private String catalogName;
    private boolean isDJCoupon = false;
    private boolean isScanCodeGoods = false;

    View rootView = null;
    boolean hasSQ;

    LinearLayout btn_pay;
    RelativeLayout rl_contact_type;
    MyEditText et_contact_type;
    List<GoodShelf5_GetKmRegionServer_Region> currentList;
    private String account;
    TextView tv_game_server_select;
    MyEditText tv_game_role;
    TextView tv_recharge_type;
    EditText et_account_num;
    EditText et_account_num2;
    TextView tv_account_num;
    EditText et_pwd;
    TextView tv_account_error;

    /**
     * When this is non-empty, pindanPay() skips the "no group-buy places left today" prompt.
     */
    String groupId;//合单拼单需要

    String mContactType;
    String mAppleIdYzm;

    public interface CallBack {
        public void onResult(String callBackParam);
    }

    /** 苹果激活 **/
    LinearLayout ll_appleid;
    MyEditText et_name;
    MyEditText et_xing;
    MyEditText et_phone;
    MyEditText et_idcard;
    /**
     * The order dialog must already be showing. Every outcome except "1" and a submitted code
     * closes it. "1" and a submitted code go on to gotoNext().
     */
    private void identityCardActivate(String xing, String name, String phone, String idcard) {
        Goodshelf8Manager.identityCardActivateV8(mContext, account, et_pwd.getText().toString(), xing, name, phone, idcard, new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    // The response body is Base64 text that decodes to JSON.
                    String response = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "identityCardActivateV8:" + response);
                    Goodshelf8_CheckAppleIdActivatedResponse checkAppleIdActivatedResponse = new Gson().fromJson(response, Goodshelf8_CheckAppleIdActivatedResponse.class);
                    if (checkAppleIdActivatedResponse != null && checkAppleIdActivatedResponse.code.equals("10000")) {
                        // activated "0" means the check was refused. The server message is shown
                        // if there is one, and the order stops here.
                        if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("0")) {
                            if (!TextUtils.isEmpty(checkAppleIdActivatedResponse.data.message)) {
                                CommToast.getInstance().showToast(mContext, checkAppleIdActivatedResponse.data.message);
                            }
                            dismissOrderDialog();
                        } else if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("1")) {//实名认证成功
                            // This is five fields joined by "|" in a fixed order:
                            // infoId|firstName|lastName|phone|idCard. For example 7, A, B, 138,
                            // 110 becomes "7|A|B|138|110". Keep the order the same wherever this
                            // string is built.
                            mContactType = checkAppleIdActivatedResponse.data.infoId + "|" + checkAppleIdActivatedResponse.data.firstName + "|" + checkAppleIdActivatedResponse.data.lastName + "|" + checkAppleIdActivatedResponse.data.phone + "|" + checkAppleIdActivatedResponse.data.idCard;
                            gotoNext();
                        } else if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("2")) {//需要双重认证验证码
                            mContactType = checkAppleIdActivatedResponse.data.infoId + "|" + checkAppleIdActivatedResponse.data.firstName + "|" + checkAppleIdActivatedResponse.data.lastName + "|" + checkAppleIdActivatedResponse.data.phone + "|" + checkAppleIdActivatedResponse.data.idCard;
                            // activated "2" means the account has two-step login. The user must
                            // type the code shown on their device before the order can go on.
                            final Dialog dialog = CommDialogManager.showCommYzmDialog(mContext, "填写验证码", "确定", "取消", "该账号开启了双重认证，需填写正确的验证码才可提交订单。验证码会在账号绑定的设备上显示，且有效时长为3分钟");
                            TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);
                            final TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);
                            final EditText et_yzm = (EditText) dialog.findViewById(R.id.et_yzm);
                            pop_cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // This runs however the code dialog closes, whether by cancel, back or
                            // submit. So the order dialog never outlives it.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dismissOrderDialog();
                                }
                            });

                            et_yzm.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Submit is enabled only once 4 or more characters are typed.
                                    // The click handler still checks for empty input.
                                    if (s.toString().length() >= 4) {
                                        pop_comit.setEnabled(true);
                                        pop_comit.setTextColor(Color.parseColor("#ff7902"));
                                    } else {
                                        pop_comit.setEnabled(false);
                                        pop_comit.setTextColor(Color.parseColor("#999999"));
                                    }
                                }
                            });

                            pop_comit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                                        CommToast.showToast(mContext, "请输入验证码");
                                    } else {
                                        // This reads the same view as et_yzm. The code is kept in
                                        // mAppleIdYzm before gotoNext() runs.
                                        mAppleIdYzm = ((EditText) dialog.findViewById(R.id.et_yzm)).getText().toString();
                                        dialog.dismiss();
                                        gotoNext();
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Set only in pindanPay(), just before pay() is called.
     */
    boolean isPindanPay = false;

    /**
     * The checks run in order and only the first one that fails is reported. Quota comes first,
     * then pay type, then coupon, then points, then the one-time tip.
     */
    public void pindanPay() {
        if ("0".equals(response.data.supplyDetail.hasSurplus) && TextUtils.isEmpty(groupId)) {
            CommDialogManager.showCommDialog(mContext, "", "确定", "取消", "该商品今日已无拼单名额，是否以原价购买此商品？", null, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // This buys at the normal price through btn_pay's own handler, and isPindanPay
                    // is not set here.
                    btn_pay.performClick();
                }
            });
        } else if (selectPayType != 1) {
            // Only selectPayType 1 may be used for a group-buy order.
            CommToast.showToast(mContext, "仅微信支付支持拼单");
        }
        //点券优惠券支付不允许
        else if ("0".equals(response.data.supplyDetail.isDeductCoupon) && !"0".equals(couponObjectID)) {
            CommToast.showToast(mContext, "该商品不支持使用积分/优惠券拼单");
        }
        //点券积分支付不允许
        else if ("0".equals(response.data.supplyDetail.isDeductPoint) && "1".equals(usePoint)) {
            CommToast.showToast(mContext, "该商品不支持使用积分/优惠券拼单");
        }
        //拼单提示，勾选不再提示后跳过
        else if (!"1".equals((FuluSharePreference.getStringValue(mContext, "IS_SHOW_PINDAN_TIPS", "")))) {
            // Both buttons go on to pay() as a group-buy order. The second button also stores "1"
            // so this tip is skipped from then on.
            CommDialogManager.showCommMultiBtnDialog(mContext, "该商品为" + response.data.supplyDetail.shareBillCount + "人拼单，24小时内有" + response.data.supplyDetail.sendOutCount + "人参与则拼单成功并发货，未拼单成功则原路返还货款，确定拼单？", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    isPindanPay = true;
                    pay();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FuluSharePreference.putValue(mContext, "IS_SHOW_PINDAN_TIPS", "1");
                    isPindanPay = true;
                    pay();
                }
            }, null);
        } else {
            isPindanPay = true;
            pay();
        }
    }

    /**
     * Entry point for paying. It saves the last chosen face value and pay type per user, then
     * checks the Taobao login, then shows any guide or alert before payNextStep().
     */
    public void pay() {
        // If the user is not logged in, this only opens the login screen. Nothing is saved and no
        // order goes ahead.
        if (!FuluSdkManager.isFuluLogin(mContext)) {//如果未登录
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
        } else {
            if (parInfo != null) {
                // 记住上次面额
                if (parInfo.id != 0) {
                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), parInfo.id + "");
                } else {
                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), "_" + parInfo.amount);
                }
            }
            // 需要记住上次支付方式
            FuluSharePreference.putValue(mContext, "selectPayType_" + LoginUtil.getMid(mContext), selectPayType + "");

            // interfaceCode "10000" needs a valid Taobao cookie. Without one, the user is sent to
            // log in and the order does not go ahead.
            if ("10000".equals(payStoreInfo.interfaceCode) && !FuluSdkManager.checkTaoBaoCooie()) {
                TmallTipDialog.showDialog(mContext, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        if (Config.useFuluSDK) {
                            intent.putExtra("from", "taobaologin");
                        } else {
                            intent.putExtra("from", "");
                        }
                        // Request code 100 is the result of the Taobao login.
                        startActivityForResult(intent, 100);
                        hideHuluwaProgress();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideHuluwaProgress();
                    }
                });
            } else if (isWxClientValid()) {
                // 下单引导蒙层
                if (getActivity() != null && response.data.supplyDetail.orderPageMsg != null && !TextUtils.isEmpty(response.data.supplyDetail.orderPageMsg.alertPic) && new DataKeeper(getActivity(), "fulu_props").get("showGuide", true)) {
                    Intent intent = new Intent(getActivity(), Props1_GuideActivity.class);
                    intent.putExtra("alertTitle", response.data.supplyDetail.orderPageMsg.alertTitle);
                    intent.putExtra("alertPic", response.data.supplyDetail.orderPageMsg.alertPic);
                    // Request code 998 is the result of the guide screen.
                    startActivityForResult(intent, 998);
                } else if (response.data.supplyDetail.orderPageMsg != null && !TextUtils.isEmpty(response.data.supplyDetail.orderPageMsg.alertTitle) && TextUtils.isEmpty(response.data.supplyDetail.orderPageMsg.alertPic)) {
                    CommDialogManager.showCommDialog(mContext, null, "继续", null, response.data.supplyDetail.orderPageMsg.alertTitle, null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            payNextStep();
                        }
                    });
                } else {
                    payNextStep();
                }
            }
        }
    }

    public void payNextStep() {
        //统计点击事件
        if (!TextUtils.isEmpty(catalogName)) {
            if (catalogName.equals("话费充值") || catalogName.equals("流量充值")) {
                TCAgent.onEvent(FuluApplication.getContext(), "立即付款5（话费、流量全局通用）", "Android", null);
            } else {
                TCAgent.onEvent(FuluApplication.getContext(), "立即付款5（" + catalogName + "全局通用）", "Android", null);
            }
        }
        /*****************防止重复点击生成多个订单****************/
        btn_pay.setEnabled(false);
        // This turns btn_pay back on after 2000 ms whatever the outcome, even when a check below
        // fails.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                btn_pay.setEnabled(true);
            }
        }, 2000);
        /*****************防止重复点击生成多个订单****************/

        if (response.data.supplyDetail.interfaceCode.equals("10002") || isDJCoupon) {
            // For interfaceCode "10002" or a DJ coupon, the account is a read-only text filled in
            // elsewhere, not the typed field.
            account = tv_account_num.getText().toString().trim();
        } else {
            account = et_account_num.getText().toString().trim();
        }


        // Card, DJ coupon and scan-code goods may have an empty account here. Scan-code goods are
        // checked later through hasAuth.
        if (!isCard && TextUtils.isEmpty(account) && !isDJCoupon && !isScanCodeGoods) {
            CommToast.getInstance().showToast(FuluApplication.getContext(), "账号不能为空");
        } else {
            if (!isCard && !TextUtils.isEmpty(response.data.supplyDetail.regexArray)) {
                try {
                    // matches() needs the whole account to fit the pattern. A server pattern that
                    // will not compile is treated the same as a mismatch, and both show the inline
                    // error with no toast.
                    Pattern p = Pattern.compile(response.data.supplyDetail.regexArray);
                    Matcher m = p.matcher(account);
                    if (!m.matches()) {
                        rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                        tv_account_error.setText("格式不正确");
                        return;
                    }

                } catch (Exception e) {
                    rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                    tv_account_error.setText("格式不正确");
                    return;
                }
            }
            if (!isCard && !TextUtils.isEmpty(response.data.supplyDetail.regexArray2)) {
                try {
                    Pattern p = Pattern.compile(response.data.supplyDetail.regexArray2);
                    // The second account field is checked untrimmed, unlike the first.
                    Matcher m = p.matcher(et_account_num2.getText().toString());
                    if (!m.matches()) {
                        rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                        tv_account_error.setText("格式不正确");
                        return;
                    }

                } catch (Exception e) {
                    rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                    tv_account_error.setText("格式不正确");
                    return;
                }
            }
            // Recharge type "3" needs a password, except for DJ coupons.
            if (response.data.supplyDetail.rechargeType.equals("3") && TextUtils.isEmpty(et_pwd.getText().toString().trim()) && !isDJCoupon) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "密码不能为空");
            } else if (!response.data.supplyDetail.rechargeType.equals("1") && !response.data.supplyDetail.rechargeType.equals("5") && "1".equals(response.data.supplyDetail.showGameInfo) && currentList != null && currentList.size() > 0 && TextUtils.isEmpty(tv_game_server_select.getText().toString().trim()) && "".equals(areaId)) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "区服不能为空");
            } else if (isScanCodeGoods && !hasAuth) {//扫码充值的时候
                CommToast.getInstance().showToast(FuluApplication.getContext(), "账号不能为空");
                return;
            } else if (isScanCodeGoods && TextUtils.isEmpty(tv_game_server_select.getText().toString().trim())) {//扫码充值的时候
                CommToast.getInstance().showToast(FuluApplication.getContext(), "区服不能为空");
                return;
            } else if (isScanCodeGoods && response.data.supplyDetail.RoleName != null && TextUtils.isEmpty(tv_game_role.getText().toString().trim())) {//扫码充值的时候
                CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入角色名");
                return;
            } else if (response.data.supplyDetail.RoleName != null && TextUtils.isEmpty(tv_game_role.getText().toString())) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入角色名");
            } else if (!response.data.supplyDetail.rechargeType.equals("1") && !response.data.supplyDetail.rechargeType.equals("5") && response.data.supplyDetail.ChargeType != null && TextUtils.isEmpty(tv_recharge_type.getText().toString().trim()) && "".equals(skuId)) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "充值类型不能为空");
            } else if (payStoreInfo == null) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "订单信息有误");
            } else if ((response.data.supplyDetail.interfaceCode.equals("10002") || isDJCoupon) && !hasSQ) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "亲，下单前请先授权~");
            } else if (rl_contact_type.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_contact_type.getText().toString())) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入联系方式");
            } else if (ll_appleid.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(et_xing.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "姓不能为空");
                } else if (TextUtils.isEmpty(et_name.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "名不能为空");
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "电话不能为空");
                } else if (TextUtils.isEmpty(et_idcard.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "身份证号不能为空");
                } else {
                    showOrderDialog();
                    identityCardActivate(et_xing.getText().toString(), et_name.getText().toString(), et_phone.getText().toString(), et_idcard.getText().toString());
                }
            } else {
                showOrderDialog();
                // isAppleId "1" sends the order through checkAppleId(1) instead of going straight
                // to gotoNext().
                if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1")) {
                    checkAppleId(1);
                } else {
                    gotoNext();
                }
            }
        }
    }

}
