package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_WxPayResult;
import com.belredex.app.android.manager.AppStore1Manager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.Appstore1_VerifyYzmResponse;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.GetOrderPayStatusResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.InsertPackageOrderResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

    private GoodShelf5_toPayPageInfoV5Response response;
    private Context mContext;
    private String type, catalogName;
    String mOrderId;
    /**
     * "0" is also the value restored after a failed payment.
     */
    private String couponObjectID = "0";
    private boolean hasSelectFuquan = false;
    /** 是否自动选择优惠券 */
    private boolean autoSelectFq = false;

    public interface CallBack {
        void onResult(String p0);
    }

    /**
     * 发送验证码
     */
    private void sendYzm(final String msg) {
        // The body arrives as Base64 text wrapping JSON and is decoded before parsing. Only code
        // "10000" opens the code dialog, passing msg through. Any other code shows the server msg
        // when there is one, and otherwise nothing happens.
        AppStore1Manager.verifyCodeSend(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    return;
                }
                String returnStr = new String(Base64.decode(result, Base64.DEFAULT));
                Gson gson = new Gson();
                CommonResponse response = gson.fromJson(returnStr, CommonResponse.class);
                if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                    showYzmDialog(msg);
                } else {
                    if (response != null && !TextUtils.isEmpty(response.msg))
                        CommToast.showToast(mContext, response.msg);
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }


    /**
     * 验证验证码
     */
    private void verifyYzm(String yzm) {
        AppStore1Manager.verifyCodeVerify(yzm, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    return;
                }
                String returnStr = new String(Base64.decode(result, Base64.DEFAULT));
                Gson gson = new Gson();
                Appstore1_VerifyYzmResponse response = gson.fromJson(returnStr, Appstore1_VerifyYzmResponse.class);
                // Both code "10000" and verifyResult "1" are needed before payNextStep runs. A
                // "10000" with any other verifyResult counts as a wrong code.
                if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                    if(!TextUtils.isEmpty(response.verifyResult)&&response.verifyResult.equals("1")) {
                        payNextStep();//去下一步操作
                    }else{
                        CommToast.showToast(mContext, "验证码错误");
                    }
                } else {
                    if (response != null && !TextUtils.isEmpty(response.msg))
                        CommToast.showToast(mContext, response.msg);
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }


    /**
     * 填写验证码对话框
     */
    private void showYzmDialog(String msg) {
        // An empty msg means no dialog is shown at all.
        if (!TextUtils.isEmpty(msg)) {
            final Dialog dialog= CommDialogManager.showCommYzmDialog(mContext, "填写验证码", "确定", "取消",msg);
            TextView pop_cancel=(TextView) dialog.findViewById(R.id.pop_cancel);
            final TextView pop_comit=(TextView) dialog.findViewById(R.id.pop_comit);
            final EditText et_yzm=(EditText) dialog.findViewById(R.id.et_yzm);
            pop_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //如果用户点击dialog的关闭按钮来关闭dialog，那么也需要执行dialog.setOnDismissListener()事件里的动作
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This runs on every dismissal, including the confirm path, so the order
                    // dialog closes whether the user cancels or submits.
                    dismissOrderDialog();
                }
            });
            et_yzm.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Confirm is enabled only once at least 4 characters are entered. Fewer
                    // disables it and greys it out again.
                    if (s.toString().length()>=4) {
                        pop_comit.setEnabled(true);
                        pop_comit.setTextColor(Color.parseColor("#ff7902"));
                    }else{
                        pop_comit.setEnabled(false);
                        pop_comit.setTextColor(Color.parseColor("#999999"));
                    }
                }
            });
            pop_comit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                        CommToast.showToast(mContext, "请输入验证码");
                    } else {
                        // The dialog closes before the verify request, so its dismiss listener
                        // fires first. A wrong code does not reopen it.
                        dialog.dismiss();
                       verifyYzm(et_yzm.getText().toString());
                    }
                }
            });
            //dialog显示自动弹出键盘
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private String mPrice = "0.00";

    InsertPackageOrderResponse orderResponse;

    /**
     * 微信支付结果回调，成功时调查询支付状态接口
     * isPay 是否支付成功(0:未支付,1:支付成功)
     *
     * @param wxResult
     */
    public void onEventMainThread(EventBus_WxPayResult wxResult) {

        // An event is handled only after an order with charge data exists. A payment event that
        // arrives before that is dropped.
        if(orderResponse!=null&&!TextUtils.isEmpty(orderResponse.data.chargeData)) {
            try {
                // An event with a prepay id is handled only when it matches the prepayid in this
                // order's charge data, so a result for another order is ignored. An event without
                // a prepay id is always accepted. If the charge data is not valid JSON, the check
                // is skipped and the event is handled anyway.
                JSONObject data = new JSONObject(orderResponse.data.chargeData);
                final String prepayId = data.getString("prepayid");
                if (TextUtils.isEmpty(wxResult.prepayId) || wxResult.prepayId.equals(prepayId)) {
                } else {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("fulu","wxResult.type..."+wxResult.type);
            final String yinlianCheck="1";
            // Only events whose type is "1" go further. Any other type, including null, ends here
            // with no effect.
            if(wxResult.type!=null&&wxResult.type.equals(yinlianCheck)) {
                // A result of "0" leads to a server status check. Any other value, including null,
                // is treated as a failed payment.
                if (wxResult.result != null && wxResult.result.equals("0")) {
                    // Success is taken from the server, not from the client event. isPay "0"
                    // triggers exactly one more query, and a second "0" is only logged, leaving
                    // the user on this page. Request failures and codes other than "10000" are
                    // ignored silently.
                    GoodShelfManager.getOrderPayStatus(mContext, mOrderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                            GetOrderPayStatusResponse getOrderPayStatusResponse = (GetOrderPayStatusResponse) baseRespnse;
                            if (!TextUtils.isEmpty(getOrderPayStatusResponse.code) && "10000".equals(getOrderPayStatusResponse.code)) {
                                if (!TextUtils.isEmpty(getOrderPayStatusResponse.isPay)) {
                                    if ("1".equals(getOrderPayStatusResponse.isPay)) {//支付成功
                                        Log.i("fulu","支付成功");
                                        // Both success branches open the success page with the
                                        // same extras and finish the host activity, so the user
                                        // does not come back to this page.
                                        Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                        intent.putExtra("catalogName", catalogName);//充值产品名称
                                        intent.putExtra("orderId", mOrderId);
                                        intent.putExtra("chongzhi_type", "");
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if ("0".equals(getOrderPayStatusResponse.isPay)) {//未支付
                                        Log.i("fulu","未支付");
                                        GoodShelfManager.getOrderPayStatus(mContext, mOrderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                                            @Override
                                            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                                                GetOrderPayStatusResponse getOrderPayStatusResponse = (GetOrderPayStatusResponse) baseRespnse;
                                                if (!TextUtils.isEmpty(getOrderPayStatusResponse.code) && "10000".equals(getOrderPayStatusResponse.code)) {
                                                    if (!TextUtils.isEmpty(getOrderPayStatusResponse.isPay)) {
                                                        if ("1".equals(getOrderPayStatusResponse.isPay)) {//支付成功
                                                            Log.i("fulu","支付成功");
                                                            Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                                            intent.putExtra("catalogName", catalogName);//充值产品名称
                                                            intent.putExtra("orderId", mOrderId);
                                                            intent.putExtra("chongzhi_type", "");
                                                            startActivity(intent);
                                                            getActivity().finish();
                                                        } else if ("0".equals(getOrderPayStatusResponse.isPay)) {//未支付
                                                            Log.i("fulu","未支付");
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(OKHttpBaseRespnse baseRespnse) {

                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {

                        }
                    });
                } else {
                    Log.i("fulu","支付失败");
                    // The coupon fields and price go back to their initial values before usable
                    // tickets are reloaded, so a coupon chosen for the failed attempt is not kept.
                    // autoSelectFq decides whether one is picked again, and then the order detail
                    // for the same id opens.
                    couponObjectID="0";
                    hasSelectFuquan = false;
                    mPrice="0.00";
                    getOrderUsableTicket(autoSelectFq);
                    gotoOrderDetail(mOrderId);
                }
            }
        }
    }
}
