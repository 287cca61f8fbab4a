package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.GetPaySuccessCodeResponse;
import com.belredex.app.android.response.GoodShelf5_GetKmRegionServerResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.ui.Goodshelf5_GameServerActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.ui.SelectAccountActivity;
import com.belredex.app.android.ui.VolumeDiscountsReactNativeActivity;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.zcw.togglebutton.ToggleButton;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order-filling screen. Taps pick the account, recharge type, system, server, role, payment
 * method, coupon and agreement state, and start the order.
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment {
    private Context mContext;

    LinearLayout line_sjfk;
    ImageView iv_pay_icon;
    EditText et_account_num;
    EditText et_pwd;
    RelativeLayout rl_chongzhi_fangshi;
    ImageView iv_pwd_delete;
    private ImageView iv_accountbox_select;
    TextView tv_recharge_type;
    LinearLayout btn_pay;
    RelativeLayout btn_pay_pindan;
    RelativeLayout rl_fuquan;
    RelativeLayout rl_jifen;
    RelativeLayout rl_pay_type;
    TextView tv_pay_type;
    View view_tb_point;
    ToggleButton tb_userjifen;
    TextView tv_account_num;
    ImageView iv_account_delete;
    EditText et_account_num2;
    ImageView iv_account_delete2;
    ImageView iv_accountbox_select2;
    ImageView iv_accountcaption;
    private RelativeLayout rl_system;
    private TextView tv_system_value;
    RelativeLayout rl_game_server;
    TextView tv_game_server_select;
    RelativeLayout rl_game_role;
    View v_game_role;
    MyEditText tv_game_role;
    ImageView iv_contact_delete;
    MyEditText et_contact_type;
    TextView tv_purchasePrice;
    TextView tv_fare_tip;
    TextView tv_order_price;
    TextView tv_apple_fwxy;
    ImageView iv_appleid_fwxy;

    public String accessToken;
    public String openId;
    String userSKey;
    String uin;

    public String chargeType;//充值类型
    public boolean hasAuth = false;

    private GoodShelf_ParvalueInfo parInfo;//面值信息
    private GoodShelf_PaystoreInfo payStoreInfo;
    private GoodShelf5_toPayPageInfoV5Response response;//商品信息

    private double AlipayPrice;//支付宝价格
    private double WeixinPrice;//微信价格
    private double weixinValue = 0;
    private double alipayValue = 0;
    String inputAccount;

    private boolean isAlipay = true;
    private boolean isLqpay = false;
    private int[] counts;
    private int countNo = 0;
    private String couponObjectID = "0";//优惠券id
    private boolean hasSelectFuquan = false;
    private String areaId = "";
    GetPaySuccessCodeResponse getRoleResponse;//角色信息
    GoodShelf5_GetKmRegionServerResponse kmResponse;//区服信息
    List<GoodShelf5_GetKmRegionServer_Region> currentList;
    private String catalogId;
    private String goodsId;
    private String skuId = "";
    private String ChargeType = null;
    private int selectPayType = -1;//支付方式
    boolean mAgreeFwxy = true;
    private int systemType = -1;
    private boolean isDJCoupon = false;//代金券
    private boolean isScanCodeGoods = false;
    boolean hasSQ;
    boolean isPindanPay = false;//是否下单拼团
    boolean isQQWXpay;
    boolean canUserJIfen = false;//是否能使用积分

    /**
     * Handles every clickable view of the order form. Most branches read
     * response.data.supplyDetail, so the product response must be loaded before any tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_delete://删除账号
                et_account_num.setText("");
                break;
            case R.id.iv_pwd_delete://删除密码
                et_pwd.setText("");
                break;
            case R.id.iv_account_delete2://删除账号
                et_account_num2.setText("");
                break;
            case R.id.iv_accountbox_select://账号选择
                Intent intent = new Intent(mContext, SelectAccountActivity.class);
                // Spaces are stripped from the account before it is handed to the picker. Request
                // codes 1000 and 1001 tell the two account fields apart when the result comes
                // back.
                intent.putExtra("account", et_account_num.getText().toString().replace(" ", "").trim());
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("catalogId", catalogId);
                startActivityForResult(intent, 1000);
                break;
            case R.id.iv_accountbox_select2://账号选择
                Intent intent3 = new Intent(mContext, SelectAccountActivity.class);
                intent3.putExtra("account", et_account_num2.getText().toString().replace(" ", "").trim());
                intent3.putExtra("goodsId", goodsId);
                intent3.putExtra("catalogId", catalogId);
                startActivityForResult(intent3, 1001);
                break;
            case R.id.btn_pay://账号充值下单
                // Cleared so that a normal order is never sent as a group order left over from an
                // earlier tap.
                isPindanPay = false;
                pay();
                break;
            case R.id.line_sjfk:
                showPriceDetailsDialog();
                break;
            case R.id.btn_pay_pindan://拼团下单
                pindanPay();
                break;
            case R.id.add://加
                add();
                break;
            case R.id.sub://减
                sub();
                break;
            case R.id.rl_chongzhi_fangshi://充值方式选择
                // The dialog rows follow this list's order, so the index returned by the dialog
                // maps straight back into it.
                final List<GoodShelf5_toPayPageInfoV5Response.ChargeTypeData> list = response.data.supplyDetail.ChargeType.chargeTypeData;
                String[] strs = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    strs[i] = list.get(i).typeDisplay;
                }
                CommDialogManager.showCommListDialog(mContext, strs, true, new CommDialogManager.CommDialogClickListener() {
                    @Override
                    public void cancelClickListener(Dialog dialog, String msg) {

                    }

                    @Override
                    public void okClickListener(Dialog dialog, String msg) {
                        // The list dialog returns the picked row index as a string.
                        int position = Integer.valueOf(msg);

                        // For scan-code goods, picking the type already shown is ignored, so the
                        // entered account and authorization are kept.
                        if (ChargeType.equals(list.get(position).typeDisplay) && isScanCodeGoods) {//点到同一种类型
                            return;
                        }

                        if (!TextUtils.isEmpty(list.get(position).typeDisplay)) {
                            tv_recharge_type.setText(list.get(position).typeDisplay);
                            ChargeType = list.get(position).typeDisplay;
                            // Changing the type for scan-code goods drops the account, server,
                            // role and authorization, because they belong to the old type.
                            if (isScanCodeGoods) {
                                tv_account_num.setText("");
                                rl_game_server.setVisibility(View.GONE);
                                rl_game_role.setVisibility(View.GONE);

                                // "1" means the WeChat type and "2" the QQ type. If the label
                                // contains neither, chargeType keeps its previous value.
                                if (ChargeType.contains("微信")) {
                                    chargeType = "1";
                                }
                                if (ChargeType.contains("QQ")) {
                                    chargeType = "2";
                                }
                                inputAccount = null;
                                hasAuth = false;
                                // Clears only the credentials of the type now selected.
                                switch (chargeType) {
                                    case "1": {
                                        accessToken = null;
                                        openId = null;
                                        break;
                                    }
                                    case "2": {
                                        userSKey = null;
                                        uin = null;
                                        break;
                                    }
                                }
                            }
                        }
                        // An empty typeId leaves the previous skuId in place.
                        if (!TextUtils.isEmpty(list.get(position).typeId)) {
                            skuId = list.get(position).typeId;
                        }
                    }
                });
                break;
            case R.id.iv_accountcaption://账号说明
                if (!TextUtils.isEmpty(response.data.supplyDetail.accountCaption)) {
                    CommDialogManager.showCommDialog(mContext, "账号说明", "确定", null, response.data.supplyDetail.accountCaption, null, null);
                }
                break;
            case R.id.rl_system://系统选择
                final List<String> names = new ArrayList<>();
                // ChargeOS "0" offers iOS only, "1" Android only and "2" both. Any other value
                // leaves the dialog empty.
                switch (response.data.supplyDetail.ChargeOS) {
                    case "0": {//IOS
                        names.add("iOS");
                        break;
                    }
                    case "1": {//安卓
                        names.add("安卓");
                        break;
                    }
                    case "2": {
                        names.add("iOS");
                        names.add("安卓");
                        break;
                    }
                }

                CommDialogManager.showCommListDialog(mContext, names.toArray(new String[names.size()]), true, new CommDialogManager.CommDialogClickListener() {
                    @Override
                    public void cancelClickListener(Dialog dialog, String msg) {

                    }

                    @Override
                    public void okClickListener(Dialog dialog, String msg) {
                        int position = Integer.valueOf(msg);
                        if (!TextUtils.isEmpty(names.get(position))) {
                            tv_system_value.setText(names.get(position));
                            // 0 means iOS and 1 means Android. The value is derived from the row
                            // label, so it must read exactly "iOS".
                            systemType = "iOS".equals(names.get(position)) ? 0 : 1;

                            // For scan-code goods the server list depends on the system. It is
                            // fetched again only once authorization exists.
                            if (isScanCodeGoods && hasAuth) {//扫码充值重新获取区服
                                getRegionServer();
                            }
                        }
                    }
                });
                break;
            case R.id.rl_game_server:
                if (currentList == null || currentList.isEmpty()) {
                    CommToast.showToast(mContext, "未获取到服务");
                    return;
                }

                Intent serverIntent = new Intent(mContext, Goodshelf5_GameServerActivity.class);
                serverIntent.putExtra("interfaceCode", payStoreInfo.interfaceCode);
                serverIntent.putExtra("goodsId", payStoreInfo.oldGoodsID);
                serverIntent.putExtra("itemid", payStoreInfo.goodsNo);
                serverIntent.putExtra("gameId", response.data.supplyDetail.tbGameId);
                // The lists travel as JSON strings because the picker receives them as Intent
                // extras.
                serverIntent.putExtra("currentListStr", new Gson().toJson(currentList));
                if (kmResponse != null) {
                    serverIntent.putExtra("kmResponseStr", new Gson().toJson(kmResponse));
                }

                // Started through the activity, so the result reaches the activity's
                // onActivityResult with request code 0, not this fragment's.
                getActivity().startActivityForResult(serverIntent, 0);
                break;
            case R.id.v_game_role://点击选择角色
                // A role can be chosen only after both a server id and a shown server name exist.
                if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(tv_game_server_select.getText().toString())) {
                    CommToast.showToast(mContext, "请选择游戏区服");
                    return;
                }

                if (getRoleResponse == null || TextUtils.isEmpty(getRoleResponse.data)) {
                    CommToast.showToast(mContext, "在该服务器上未获得角色信息");
                    return;
                }
                // The response carries a single role, so the dialog always has one row.
                final List<String> roles = new ArrayList<>();
                roles.add(getRoleResponse.data);

                CommDialogManager.showCommListDialog(mContext, roles.toArray(new String[roles.size()]), true, new CommDialogManager.CommDialogClickListener() {
                    @Override
                    public void cancelClickListener(Dialog dialog, String msg) {

                    }

                    @Override
                    public void okClickListener(Dialog dialog, String msg) {
                        int position = Integer.valueOf(msg);
                        if (!TextUtils.isEmpty(roles.get(position))) {
                            tv_game_role.setText(roles.get(position));
                        }
                    }
                });
                break;
            case R.id.iv_contact_delete://点击清楚
                et_contact_type.setText("");
                break;
            case R.id.rl_pay_type://支付方式选择
                // Without login the payment dialog is not shown. Instead the login screen opens,
                // marked with "select_paytype".
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    intent2.putExtra("use", "select_paytype");
                    mContext.startActivity(intent2);
                } else {
                    // The current order total is passed without its "¥" sign. selectPayType marks
                    // the method already chosen.
                    CommDialogManager.showPayTypeV9(mContext, selectPayType, tv_order_price.getText().toString().replace("¥", ""), response.data.supplyDetail.payType, new CommDialogManager.CommDialogClickListener() {
                        @Override
                        public void cancelClickListener(Dialog dialog, String msg) {

                        }

                        @Override
                        public void okClickListener(Dialog dialog, String msg) {
                            // Under interfaceCode "10002", WeChat takes the branch further down
                            // instead, which skips the unit price and fee text.
                            if ("微信".equals(msg) && !response.data.supplyDetail.interfaceCode.equals("10002")) {
                                tv_pay_type.setText("微信");
                                isAlipay = false;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                tv_purchasePrice.setText("¥" + new DecimalFormat("#0.00").format(WeixinPrice));
                                calculatePrice();
                                // Fee = rate × unit price × count. The count is counts[countNo],
                                // or 1 when counts is null or empty. For example, a 0.006 rate, a
                                // 50 price and a count of 2 give 0.60.
                                tv_fare_tip.setText("已含微信手续费：¥" + new DecimalFormat("#0.00").format((weixinValue * WeixinPrice) * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo])));

                                // Payment codes: 0 Alipay, 1 WeChat, 2 WeChat under "10002", 3 QQ
                                // wallet, 4 balance.
                                selectPayType = 1;
                            } else if ("支付宝".equals(msg)) {
                                tv_pay_type.setText("支付宝");
                                isAlipay = true;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.alipay_icon);

                                tv_purchasePrice.setText("¥" + new DecimalFormat("#0.00").format(AlipayPrice));
                                calculatePrice();
                                tv_fare_tip.setText("已含支付宝手续费：¥" + new DecimalFormat("#0.00").format((alipayValue * AlipayPrice) * (counts == null || counts.length == 0 ? 1 : counts[countNo])));

                                selectPayType = 0;
                            } else if ("微信".equals(msg) && response.data.supplyDetail.interfaceCode.equals("10002")) {
                                isQQWXpay = true;
                                tv_pay_type.setText("微信");
                                isAlipay = false;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                calculatePrice();
                                // Runs after calculatePrice so it overrides its total. It is 95%
                                // of officialPrice × count. For example, "100" × 2 × 0.95 shows
                                // ¥190.00.
                                if (hasSQ && !isDJCoupon) {
                                    tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(parInfo.officialPrice) * (counts == null || counts.length == 0 ? 1 : counts[countNo]) * 0.95));
                                }

                                selectPayType = 2;
                            } else if ("QQ钱包".equals(msg)) {
                                isQQWXpay = false;
                                tv_pay_type.setText("QQ钱包");
                                isAlipay = false;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.ico_qqqb);
                                calculatePrice();
                                if (hasSQ && !isDJCoupon) {
                                    tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(parInfo.officialPrice) * (counts == null || counts.length == 0 ? 1 : counts[countNo]) * 0.95));
                                }

                                selectPayType = 3;
                            } else if ("零钱".equals(msg)) {
                                isQQWXpay = false;
                                tv_pay_type.setText("零钱");
                                isAlipay = false;
                                isLqpay = true;
                                iv_pay_icon.setImageResource(R.drawable.ico_lqfk);
                                calculatePrice();

                                selectPayType = 4;
                            }
                        }
                    }, response.data.supplyDetail.hasSurplus);
                }
                break;
            case R.id.rl_fuquan://使用卷
                // Coupons are unavailable under interfaceCode "10002" or when couponUsable is "0".
                if ("10002".equals(response.data.supplyDetail.interfaceCode) || "0".equals(response.data.supplyDetail.couponUsable)) {
                    return;
                }

                Bundle bundle = new Bundle();
                JSONObject headParam = new JSONObject();
                try {
                    headParam.put("goodsId", payStoreInfo.oldGoodsID);

                    String price;//原价。没抵

                    // Under "10000" the Alipay unit price is sent as it is, whatever the payment
                    // method or count. Otherwise it is the current method's unit price × count,
                    // e.g. 9.9 × 3 gives "29.70".
                    if (response.data.supplyDetail.interfaceCode.equals("10000")) {
                        price = new DecimalFormat("#0.00").format(AlipayPrice);
                    } else {
                        if (isAlipay) {//如果是支付宝
                            price = new DecimalFormat("#0.00").format((AlipayPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo])));
                        } else {
                            price = new DecimalFormat("#0.00").format((WeixinPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo])));
                        }
                    }
                    headParam.put("price", price);
                    headParam.put("isUseCoupon", hasSelectFuquan ? 1 : 0);
                    // "0" is the default id when no coupon has been chosen.
                    headParam.put("couponId", couponObjectID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i("fulu", "jsonobject :" + headParam.toString());
                // The order JSON is handed both to ReactManager and as Intent extras. The coupon
                // result returns under request code 999.
                bundle.putStringArray("order", new String[]{headParam.toString()});
                ReactManager.putParameter(bundle);
                Intent in = new Intent();
                in.setClass(mContext, VolumeDiscountsReactNativeActivity.class);
                if (bundle != null) {
                    in.putExtras(bundle);
                    startActivityForResult(in, 999);
                }
                break;
            case R.id.rl_jifen://积分
                // The points help page opens only when points can be used.
                if (canUserJIfen) {
                    Bundle b = new Bundle();
                    b.putString("id", "16");
                    b.putString("contentTitle", "积分问题");
                    ReactManager.putParameter(b);
                    ReactManager.startActivity(mContext, "KefuReactNativeActivity", b);
                }
                break;
            case R.id.view_tb_point://使用积分
                // The overlay view takes the tap and forwards it to the toggle.
                tb_userjifen.toggle();
                break;
            case R.id.iv_appleid_fwxy:
                // The agreement tick enables or disables only btn_pay. The group-order button is
                // left as it is.
                if (mAgreeFwxy) {
                    mAgreeFwxy = false;
                    iv_appleid_fwxy.setImageResource(R.drawable.ico_paystore_unselect);
                    btn_pay.setEnabled(false);
                    btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_false);
                } else {
                    mAgreeFwxy = true;
                    iv_appleid_fwxy.setImageResource(R.drawable.ico_paystore_select);
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
                }
                break;
            case R.id.tv_apple_fwxy://协议
                // Nothing opens when no agreement URL was supplied.
                if (!TextUtils.isEmpty(response.data.supplyDetail.agreementH5Url)) {
                    Intent intent4 = new Intent(mContext, MyWebViewActivity.class);
                    intent4.putExtra("contentTitle", "Apple ID充值服务协议");
                    intent4.putExtra("url", response.data.supplyDetail.agreementH5Url);
                    startActivity(intent4);
                }
                break;
        }
    }

}
