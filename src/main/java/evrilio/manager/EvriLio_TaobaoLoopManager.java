package evrilio.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.fulusdk.app.AliBaichuanSDK;
import com.google.gson.Gson;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.BaseLoopSubmitResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.AESCliper;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;

import evrilio.bean.EvriLio_LoopData;
import evrilio.bean.EvriLio_TaobaoResponseData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EvriLio_TaobaoLoopManager {

    private static int loopCount = 0;
    private EvriLio_LoopData data;
    private Context context;
    OnLoopRequestListener listener;

    public void doRequest(Context context, EvriLio_LoopData data, OnLoopRequestListener listener) {
        loopCount = 0;
        this.data = data;
        this.context = context;
        this.listener = listener;
        RequestSubmit();
    }

    private void RequestSubmit() {
        loopCount++;
        if (loopCount > 10) {
            onResult(0, "请求次数过多，请稍后重试", null);
        } else {


            if (data.cookieStore == null) {
                data.cookieStore = AliBaichuanSDK.getTaobaoCookie();
            }
            final EvriLio_TaobaoResponseData response = EvriLio_TaobaoManager.Loop(data);

            if (response.end != null) {
                if ("1".equals(response.end)) {
                    data.orderData.AlipayNo = response.alipay_trade_no;
                    data.orderData.TBOrder = response.bizOrderId;
                    EvriLio_TaobaoManager.insertOrder(data.orderData, new AsyncTaskCommManager.CallBack() {
                        @Override
                        public void onSuccess(String dataStr) {
                            try {
                                String jsonStr = AESCliper.decryptAES(dataStr, "YOUR_AES_KEY");
                                Log.i("test", "string:" + jsonStr);
                                JSONObject jsonobject = new JSONObject(jsonStr);
                                String code = jsonobject.getString("Code");
                                if ("0".equals(code)) {
                                    listener.onResult(new Gson().toJson(response));
                                } else if ("1".equals(code)) {
                                    if (!TextUtils.isEmpty(jsonobject.getString("Message"))) {
                                        CommDialogManager.CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
                                        property.isMsgAlignCenter = true;
                                        CommDialogManager.showCommDialog(context, null, "确定", "", jsonobject.getString("Message"), null, new View.OnClickListener() {
                                            public void onClick(View view) {
                                                listener.onResult("4");
                                            }
                                        }, property);
                                    }
                                }
                                else {
                                    listener.onResult("2");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else if ("2".equals(response.end)) {
                    TmallTipDialog.showDialog(context, new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(EvriLio_TaobaoLoopManager.this.context, LoginActivity.class);
                            if (Config.useFuluSDK) {
                                intent.putExtra("from", "taobaologin");
                            } else {
                                intent.putExtra("from", "");
                            }
                            EvriLio_TaobaoLoopManager.this.context.startActivity(intent);
                        }
                    }, null);
                }
            } else {
                String url = response.url;
                String cookie = change2cookiestr(data.cookieStore);

                Log.i("test", "----------------------请求淘宝----------------------------");
                Log.i("test", "请求淘宝的cookie：");


                new EvriLio_LoopSubmit(context, url, "", cookie, response.headers, new EvriLio_LoopSubmit.OnLoopSubmitListener() {
                    @Override
                    public void onSuccess(String newresponse, String cookie, Map<String, List<String>> headers) {

                        Log.i("test", "淘宝返回的cookie：");

                        data.step = response.step;
                        data.response = newresponse;
                        data.cookie = cookie;
                        fillterCookie(cookie);
                        try {
                            Log.i("test", "Location:" + headers.get("Location").toString());
                            data.Location = headers.get("Location").toString();
                        } catch (Exception e) {
                        }
                        RequestSubmit();
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.i("test", "LoopSubmit 失败");
                        onResult(0, msg, null);
                    }
                });
            }
        }
    }

    private void onResult(int result, String msg, BaseLoopSubmitResponse response) {
    }

    public void fillterCookie(String cookie) {


        String[] arr = cookie.split(";");

        try {
            for (int i = 0; i < arr.length; i++) {
                if (!TextUtils.isEmpty(arr[i])) {
                    int pos = arr[i].indexOf("=");
                    String key = arr[i].substring(0, pos);
                    String value = arr[i].substring(pos + 1);
                    data.cookieStore.put(key, value);
                }
            }
        } catch (Exception e) {
        }
    }


    private void showChangePrice(Context context, String Message, View.OnClickListener listener, View.OnClickListener listener2) {
    }

    private void showQuehuoDialog(Context context, String Message, View.OnClickListener listener) {
    }

    private void showWeifukuanDialog(Context context, String Message, View.OnClickListener listener) {
    }

    public interface OnLoopRequestListener {
        public void onResult(String result);
    }


    public static String change2cookiestr(Map<String, String> cookies) {

        String cookieStr = "";
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            cookieStr += entry.getKey() + "=" + entry.getValue() + "; ";
        }
        return cookieStr;
    }

}
