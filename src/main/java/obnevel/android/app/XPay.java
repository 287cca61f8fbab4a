/*
 * Starts payments through the Alipay SDK's PayTask and sends the outcome back to the calling
 * screen. Each pay overload stores its order details in fields, runs payV2 on a new worker thread,
 * and posts the returned result map as a Message to mHandler. mHandler then reads resultStatus
 * together with those fields to open a success screen, call a listener or show a toast. The fields
 * are shared and overwritten by every call, so the handler acts on whatever the most recent pay
 * call on this instance stored. If starting the payment throws, catchException shows an error
 * toast on the UI thread instead.
 */
package obnevel.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.bean.PayResult;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.ui.OperationalTools5_PaySuccessActivity;
import com.belredex.app.android.utils.TalkingDataParams;
import com.belredex.app.tools.CommToast;

import java.util.Map;

public class XPay {

    private Activity activity;
	String buildTbOrderInfo;
	String type;
	String orderId;
	String catalogName;
	/**
	 * Gets "3" on a successful payment and "-1" when the user cancels; it is not called for any
	 * other status.
	 */
	LoopRequestManager.OnLoopRequestListener listener;

	/**
	 * Only payUnity sets this, and nothing shown resets it, so once payUnity has run on an
	 * instance, every later success on that instance also takes the llListener branch.
	 */
	boolean isLoopPay;

	double jiesheng;
	BaseHttpManager.ApiCallListener llListener;

    
	private String tempString="";
	
	/**
	 * @param catalogName
	 * @param activity
	 * @param orderId
	 * @param chargeData
	 * @param listener
	 * @return
	 */
	public boolean pay(final String catalogName, final Activity activity, String orderId, final String chargeData , LoopRequestManager.OnLoopRequestListener listener){
		// catalogName is set only by this overload; the handler passes it to the generic success
		// screen, and the other overloads leave any earlier value in place.
		this.orderId=orderId;
        this.activity=activity;
        this.catalogName=catalogName;
        this.listener=listener;
        new PayTask(activity);
	    new Thread(new Runnable() {
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    // payV2 blocks until the payment screen returns, which is why it runs on this
                    // worker thread rather than on the caller's thread.
                    Map<String, String> result = alipay.payV2(chargeData, true);
                    Message msg = new Message();
                    msg.obj = result;
                    // The handler processes the message on the thread whose Looper it was bound
                    // to, not on this worker thread.
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    catchException(activity);
                }

            }
        }).start();
		return true;
	}

	/**
	 * Works the same way as the overload above but records type instead of catalogName, and the
	 * handler uses type to pick the success screen.
	 */
	public boolean pay(Activity activity, String orderId, String type, final String chargeData , LoopRequestManager.OnLoopRequestListener listener){

		this.orderId=orderId;
		this.activity=activity;
        this.type=type;
		this.listener=listener;
		new PayTask(activity);
		new Thread(new Runnable() {
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(chargeData, true);
                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    catchException(activity);
                }
            }
        }).start();
		return true;
	}

	/**
	 * @param activity
	 * @param tradeNo
	 * @param sid
	 * @param orderId
	 * @param type
	 * @param param
	 * @param listener
	 * @return
	 */
	public boolean pay(Activity activity, String tradeNo, String sid, String orderId, String type, TalkingDataParams param, LoopRequestManager.OnLoopRequestListener listener){
        this.orderId=orderId;
        this.activity=activity;
        this.type=type;
        this.listener=listener;
        // Unlike the chargeData overloads, the order string is built here from the trade number
        // and sid.
        final String info = buildTbOrderInfo(tradeNo, sid);
        tempString=",info = "+info+",tradeNo="+tradeNo+",sid="+sid;
        new Thread(new Runnable() {
            public void run() {
                    try {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(info, true);
                        Message msg = new Message();
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        catchException(activity);
                    }
            }
        }).start();
		return true;
	}


    /**
     * There is no listener parameter, so listener keeps whatever an earlier call stored, which is
     * null on a new instance.
     */
    public boolean pay(Activity activity, String tradeNo, String sid, String orderId, String type, TalkingDataParams param){
        this.orderId=orderId;
        this.activity=activity;
        this.type=type;
        final String info = buildTbOrderInfo(tradeNo, sid);
        tempString=",info = "+info+",tradeNo="+tradeNo+",sid="+sid;
        new Thread(new Runnable() {
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(info, true);
                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    catchException(activity);
                }
            }
        }).start();
        return true;
    }
    /**
     * 批量付款：一次支付多笔淘宝订单（交易号以逗号分隔）。只有支付成功会回调 llListener.onSuccess(null)。
     */
    public boolean payUnity(Activity activity, String tradeNos, String externToken, BaseHttpManager.ApiCallListener llListener) {
        this.activity = activity;
        this.isLoopPay = true;
        this.llListener = llListener;
        // tradeNos is passed into trade_no unchanged, so several comma-separated trade numbers are
        // paid in one order string.
        final String info = buildTbOrderInfo(tradeNos, externToken);
        final Activity payActivity = activity;
        new Thread(new Runnable() {
            public void run() {
                try {
                    PayTask alipay = new PayTask(payActivity);
                    Map<String, String> result = alipay.payV2(info, true);
                    Message msg = new Message();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    catchException(payActivity);
                }
            }
        }).start();
        return true;
    }

	/**
	 * @param tradeNos
	 * @param externToken
	 * @return
	 */
	private String buildTbOrderInfo(String tradeNos, String externToken) {
        // For tradeNos "A,B" and externToken "T", the result is
        // trade_no="A,B"&extern_token="T"&partner="PARTNER_TAOBAO_ORDER", with each value wrapped
        // in double quotes.
        StringBuilder sb = new StringBuilder();       
        sb.append("trade_no=\"");
        sb.append(tradeNos);
        sb.append("\"");
        sb.append("&extern_token=\"");
        sb.append(externToken);
        sb.append("\"&partner=\"PARTNER_TAOBAO_ORDER\"");
        return sb.toString();
    }	

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this XPay, so the
	 * instance must be created on a thread that has a Looper, normally the main thread, for the UI
	 * work below to run there.
	 */
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {  
            try{
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             *对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            	if(isLoopPay){
            		// In the batch flow, success is reported only through llListener and no
            		// success screen is opened.
            		if(llListener!=null) llListener.onSuccess(null);
            	}else{
            		// "shentejia" opens its own success screen, which receives the order id as
            		// "oIds" and the jiesheng field.
            		if(type!=null && type.equals("shentejia")){
                        Intent intent = new Intent(activity, OperationalTools5_PaySuccessActivity.class);
                        intent.putExtra("oIds", orderId);
                        intent.putExtra("jiesheng", jiesheng);
                        activity.startActivity(intent);
                    }
                    else if(type==null || !type.equals("lqcz")){
                        Intent intent = new Intent("com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity");
                        intent.putExtra("catalogName", catalogName);
                		intent.putExtra("chongzhi_type", type);
                		intent.putExtra("orderId", orderId);
                		activity.startActivity(intent);	
                	}
            	}
            	// Runs on every successful payment, in the batch flow and the single-order flow
            	// alike.
            	if(listener!=null)	listener.onResult("3");				
            } else if (TextUtils.equals("6001", resultStatus)) {
            	//用户取消付款
            	if(listener!=null) listener.onResult("-1");
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "取消付款");
                if(Config.showQQ3){
                }
            } else if (TextUtils.equals("6004", resultStatus)) {
                // "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态"
            	Toast.makeText(activity, "支付结果未知，请查询订单支付状态，请勿重复付款", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals("8000", resultStatus)){
            	Toast.makeText(activity, "支付结果确认中，请重试", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals("4000", resultStatus)){
            	Toast.makeText(activity, "系统繁忙，请重试", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals("6002", resultStatus)) {
            	Toast.makeText(activity, "操作已经取消，请重试", Toast.LENGTH_SHORT).show();
            } else{
            	// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            	Toast.makeText(activity, "系统异常", Toast.LENGTH_SHORT).show();
            }
            // The whole handler is wrapped in try/catch, so a message whose obj is not a result
            // map, or a null activity, only prints a stack trace.
            super.handleMessage(msg);
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    };

	private void catchException(final Activity activity) {
		// called from the payment thread; the toast has to be shown on the UI thread
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, "支付宝启动异常，请重试", Toast.LENGTH_SHORT).show();
			}
		});
    }


	View.OnClickListener pListener;

	
	/**
	 * Returns the text between the end of s1 and the start of s2, or everything after s1 when s2
	 * is null; for example, str "a=1;b=2" with s1 "a=" and s2 ";" gives index 2 and index2 3, so
	 * "1" is returned.
	 */
	private String getContent(String str, String s1, String s2){
		String str2 = str;
		int index = str.indexOf(s1);
		int len = s1.length();
		try{
			if(s2!=null){
				index += len;
			    // s2 is searched from the start of str, not from after s1; if it comes before s1
			    // or is absent, substring throws, the exception is caught and the whole str is
			    // returned.
			    int index2 = str.indexOf(s2);
				str2 = str.substring(index, index2);
			}else{
				index += len;
				str2 = str.substring(index);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return str2;		
	}
}
