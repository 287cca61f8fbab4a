/*
 * Signs a user into the carrier's web account with a stored account and password, then reads the
 * account balance and remaining mobile data and hands both to a LianTongCallBack. Each step is an
 * asynchronous request on the shared static httpClient, and its handler starts the next one. The
 * order is checkEntrance, the verification check, an optional image-code dialog and code check,
 * the credential post, the redirect, the balance page and the data page. Fields set along the way
 * (yzmKey, verify_code, is_check, img, money) carry state between handlers, so one instance serves
 * one login at a time. Most failed steps end with onFaild, and a full run ends with onCallBack.
 */
package com.belredex.app.android.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.fulusdk.util.CommDialogManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.belredex.app.android.R;
import com.belredex.app.tools.Log;

import java.text.DecimalFormat;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * 联通登录管理
 */
public class LianTongLoginManager {

	/**
	 * Used for requests, toasts and both dialogs.
	 */
	Context context;
	LianTongCallBack callBack;
	/**
	 * account is sent in the credential post and passed back in every callback; pwd is sent only
	 * in check1Entrance.
	 */
	String account;
	String pwd;
	/** China Unicom's sign-in site (uac) and self-service site (wap), at the fulu.server setting. */
	static String UAC = System.getProperty("fulu.server", "http://127.0.0.1:8080/"), WAP = UAC;

	/**
	 * Static, so every instance shares it, and a referer set by one login applies to the next
	 * request of any instance until it is replaced. The override passes every argument straight to
	 * the superclass.
	 */
	public static AsyncHttpClient httpClient = new AsyncHttpClient() {

		@SuppressWarnings("rawtypes")
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(
				DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType,
				ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, httpContext, uriRequest,
					contentType, responseHandler, context);
		}
	};
	
	public LianTongLoginManager(Context context, String account, String pwd, LianTongCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
		this.account = account;
		this.pwd = pwd;
	}

	/**
	 * First step of the chain: removing the referer before adding it keeps exactly one referer
	 * header. The response body is not read; only success or failure decides what follows.
	 */
	public void checkEntrance(){
		httpClient.removeHeader("referer");
		httpClient.addHeader("referer", "https://uac.10010.com/pages/rechargeable/rechargeable_choose.html");
		RequestParams params = new RequestParams();
		String url = UAC + "oauth2/new_auth?display=wap&page_type=05&app_code=ECS-YH-WAP&redirect_uri=http://wap.10010.com/t/loginCallBack.htm&state=http://wap.10010.com/t/myunicom.htm&channel_code=113000001&real_ip=203.0.113.10";
		httpClient.get(context, url, params, go2LTAccount1Handler);
	}
	
	TextHttpResponseHandler go2LTAccount1Handler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Log.i("test", "responseString="+responseString);
			// The chain stops here, and callBack is told of the failure.
			Toast.makeText(context, "结果1: " + throwable, Toast.LENGTH_LONG).show();
			callBack.onFaild(account, "");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// The body of the authorization page is not inspected; any success moves on to the
			// verification check.
			checkIsNeedYZM();
			Log.i("test", "responseString="+responseString);
		}
	};
	


	/**
	 * Only the substring "true" is tested, so any response containing it leads to the code dialog.
	 * A failed request stops the chain and reports the failure.
	 */
	protected void checkIsNeedYZM() {
		// The account goes into the query string as it is, without encoding.
		final String url = UAC + "portal/Service/CheckNeedVerify?callback=&userName="+account+"&pwdType=01";
		httpClient.post(context, url, null, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("test", "检查是否需要验证码:" + responseString);
				if(responseString.contains("true")){//需要验证码
					// A non-empty is_check makes check1Entrance send verify_code and uvc along
					// with the credentials.
					is_check = "1";
					getYZM();
				}else{//不需要验证码
					check1Entrance();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				callBack.onFaild(account, "");
			}
		});
	}

	
	/**
	 * Key of the image code currently shown, taken from the captcha response and sent back as uvc.
	 */
	String yzmKey = "";
	/**
	 * Set only after checkYZM accepts a code.
	 */
	String verify_code = "";
	/**
	 * Stays empty when no image code is required.
	 */
	String is_check = "";
	/**获取验证码*/
	private void getYZM() {
		// The timestamp makes each captcha URL distinct, so every call fetches a new image.
		String url = UAC + "oauth2/captcha?datetime="+System.currentTimeMillis();
		httpClient.post(context, url, null, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("test", "获取验证码:" + responseString);
				try {
					JSONObject jo = new JSONObject(responseString);
					yzmKey = jo.getString("key");
					String imgData = jo.getString("value");
					if(!TextUtils.isEmpty(imgData)){
						// A non-null img means the dialog is open, so a refresh swaps the picture
						// in place instead of opening a second dialog.
						if(img != null){//已经弹出，直接设置imageview
							// Strips the data-URL prefix before decoding; flag 0 is
							// Base64.DEFAULT.
							byte[] decode = Base64.decode(imgData.replace("data:image/gif;base64,", ""), 0);
							Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
							img.setImageBitmap(bitmap);
						}else{
							showYZM(imgData);
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Only a failed first load reports onFaild; a failed refresh leaves the open
				// dialog as it is.
				if(img == null){
					callBack.onFaild(account, "");
				}
			}
		});
	}

	/**
	 * img also serves as the marker for whether the code dialog is on screen, and it is cleared
	 * whenever that dialog closes.
	 */
	ImageView img;
	Dialog yzmDialog;
	/**弹出验证码*/
	private void showYZM(String imgData) {
		final Dialog dialog = new Dialog(context,R.style.myDialog);
		yzmDialog = dialog;
		dialog.setContentView(R.layout.accountbox4_dialog_yzm);
		// The back key does not close the dialog, but a touch outside it cancels it, and that runs
		// the dismiss listener below.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		img = (ImageView) dialog.findViewById(R.id.img_yzm);
		TextView text_hyz = (TextView) dialog.findViewById(R.id.text_hyz);
		final TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_submit);
		final EditText yzm = (EditText) dialog.findViewById(R.id.et_yzm);
		ImageView yz_close = (ImageView)dialog.findViewById(R.id.yz_close);
		
		byte[] decode = Base64.decode(imgData.replace("data:image/gif;base64,", ""), 0);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		img.setImageBitmap(bitmap);
		
		// Asks for a new image, which lands in the open dialog because img is already set.
		text_hyz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getYZM();
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The wait dialog is shown before the check. It is dismissed when the check or
				// the login chain ends.
				showOrderDialog();
				checkYZM(yzm.getText().toString());
			}
		});
		yz_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onFaild(account, "");
				dialog.dismiss();
			}
		});
		yzm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Submit is enabled only at exactly four characters, so three or five characters
				// disable it again.
				if(s.length() == 4){
					btn_submit.setEnabled(true);
					btn_submit.setTextColor(Color.parseColor("#ff7902"));
				}else{
					btn_submit.setEnabled(false);
					btn_submit.setTextColor(Color.parseColor("#cccccc"));
				}
				//空时用小字体显示提示，有输入时用大字体
			    if(s.length()==0)
			    {
			        yzm.setTextSize(14);
			    }
			    else
			    {
			        yzm.setTextSize(18);
			    }
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismissal by the user reports onFaild with an empty message. After the close button,
				// which reports one itself first, this gives two onFaild calls.
				callBack.onFaild(account, "");
				// Clearing img makes a later getYZM open a new dialog instead of updating a closed
				// one.
				img = null;
			}
		});
		dialog.show();
	}
	/**验证验证码*/
	private void checkYZM(final String yzm) {
		// Sending yzmKey ties the typed code to the image it was read from.
		String url = UAC + "oauth2/verifyJitChk?callback=&verifyCode="+yzm+"&uvc="+yzmKey;
		httpClient.post(context, url, null, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("test", "验证验证码:" + responseString);
				// Any response containing "false" counts as a rejected code. The wait dialog is
				// closed, a new image is loaded into the still-open dialog, and the user is told
				// the code was wrong.
				if(responseString.contains("false")){//验证码验证失败
					dismissOrderDialog();
					getYZM();
					callBack.onFaild(account, "验证码不正确");
				}else{//验证码验证成功，开始下一步
					verify_code = yzm;
					if(yzmDialog != null){
						// The listener is removed first so that closing the dialog after a correct
						// code does not report onFaild.
						yzmDialog.setOnDismissListener(null);
						yzmDialog.dismiss();
						img = null;
					}
					check1Entrance();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				dismissOrderDialog();
				callBack.onFaild(account, "");
			}
		});
	}

	/**第一步请求*/
	protected void check1Entrance() {
		// Replaces the referer set in checkEntrance with the authorization page address.
		httpClient.removeHeader("referer");
		httpClient.addHeader("referer", "https://uac.10010.com/oauth2/new_auth?display=wap&page_type=05&app_code=ECS-YH-WAP&redirect_uri=http://wap.10010.com/t/loginCallBack.htm&state=http://wap.10010.com/t/myunicom.htm&channel_code=113000001&real_ip=203.0.113.10");
		RequestParams params = new RequestParams();
		params.put("app_code", "ECS-YH-WAP");
		params.put("user_id", account);
		params.put("user_pwd", pwd);
		params.put("user_type", "01");
		params.put("pwd_type", "01");
		params.put("display", "web");
		params.put("response_type", "code");
		params.put("redirect_uri", WAP + "t/loginCallBack.htm");
		params.put("is_check", "1");
		params.put("state", "http://wap.10010.com/t/myunicom.htm");
		// is_check is always sent as "1". When a code was required, the same key is set again and
		// the accepted code and its key are added.
		if(!TextUtils.isEmpty(is_check)){
			params.put("is_check", is_check);
			params.put("verify_code", verify_code);
			params.put("uvc", yzmKey);
		}
		String url = UAC + "oauth2/new_auth?req_time="+System.currentTimeMillis();
		httpClient.post(context, url, params, go2LTAccount2Handler);
	}
	
	
	/**
	 * Follows the redirect returned by the credential post, passing the returned code as a query
	 * parameter.
	 */
	protected void check3Entrance(String redirectUri, String code) {
		Log.i("test", "string=" + redirectUri);
		httpClient.removeHeader("referer");
		httpClient.addHeader("referer", "https://uac.10010.com/oauth2/new_auth?req_time");
		RequestParams params = new RequestParams();
		params.put("code", code);
		httpClient.get(context, redirectUri, params, go2LTAccount3Handler);
	
	}
	
	TextHttpResponseHandler go2LTAccount2Handler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Log.i("test", "responseString="+responseString);
			Toast.makeText(context, "结果1: " + throwable, Toast.LENGTH_LONG).show();
			dismissOrderDialog();
			callBack.onFaild(account, "");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Log.i("test", "responseString="+responseString);
			try {
				JSONObject jo = new JSONObject(responseString);
				String rsp_desc = jo.getString("rsp_desc");
				// A non-empty rsp_desc that is not the text "null" means the server rejected the
				// login, and its text goes to onFaild. If the body is not JSON, this block only
				// logs the error and the next block reports the failure.
				if(!TextUtils.isEmpty(rsp_desc) && !"null".equals(rsp_desc)){
					dismissOrderDialog();
					callBack.onFaild(account, jo.getString("rsp_desc"));
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				JSONObject jo = new JSONObject(responseString);
				// A response without redirectUri or code ends the chain here as a failure.
				check3Entrance(jo.getString("redirectUri"), jo.getString("code"));
			} catch (JSONException e) {
				e.printStackTrace();
				dismissOrderDialog();
				callBack.onFaild(account, "");
			}
		}
	};
	
	/**
	 * Both outcomes request the balance page, so a failed redirect does not stop the chain.
	 */
	TextHttpResponseHandler go2LTAccount3Handler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			String url = WAP + "t/query/queryBalanceNew.htm?menuId=000200010002&mobile_c_from=null ";
			RequestParams params = new RequestParams();
			httpClient.get(url, params, go2LTAccount5Handler);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			String url = WAP + "t/query/queryBalanceNew.htm?menuId=000200010002&mobile_c_from=null";
			RequestParams params = new RequestParams();
			httpClient.get(url, params, go2LTAccount5Handler);
		}
	};
	
	/**
	 * Balance and remaining data as text; both stay empty until a page supplies them.
	 */
	String money = "";
	String liuliang = "";
	
	TextHttpResponseHandler go2LTAccount5Handler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			// A failed balance request ends the chain, and callBack is told of the failure.
			Log.i("test", "go2LTAccount5Handler="+responseString);
			dismissOrderDialog();
			callBack.onFaild(account, "");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			org.jsoup.nodes.Document doc = Jsoup.parse(responseString);
			try {
				// Takes the first cost-detail-cost element and strips the currency sign and
				// spaces, so "12.50 元" becomes "12.50". If the element is missing, the exception
				// is caught, money keeps its previous value and the data page is still requested.
				money = doc.getElementsByClass("cost-detail-cost").get(0).text();
				money = money.replace("元", "").replace(" ", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String url = WAP + "mobileService/operationservice/queryOcsPackageFlowLeftContent.htm";
			RequestParams params = new RequestParams();
			httpClient.get(url, params, go2LTAccount6Handler);
		}
	};
	
	
	TextHttpResponseHandler go2LTAccount6Handler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Log.i("test", "go2LTAccount5Handler="+responseString);
			dismissOrderDialog();
			callBack.onFaild(account, "");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			org.jsoup.nodes.Document doc = Jsoup.parse(responseString);
			// Running total of remaining data in MB, summed over every busiDetailInfo5 entry.
			double liuliangSub = 0;
			Elements elements = doc.getElementsByClass("busiDetailInfo5");
			for (int i = 0; i < elements.size(); i++) {
				org.jsoup.nodes.Element element = elements.get(i);
				// An entry without a lastData element holding a span is skipped.
				org.jsoup.nodes.Element lastData = element.getElementsByClass("lastData").first();
				org.jsoup.nodes.Element span2 = lastData == null ? null : lastData.getElementsByTag("span").first();
				if(span2 == null){
					continue;
				}
				if(span2.text().contains("MB")){
					// GB values are scaled by 1024, so "500MB" plus "1.5GB" gives 500 + 1536 =
					// 2036.00.
					liuliangSub += Double.parseDouble(span2.text().replace("MB", ""));
				}
				if(span2.text().contains("GB")){
					liuliangSub += Double.parseDouble(span2.text().replace("GB", "")) * 1024;
				}
			}
			// The total is formatted with two decimals, so 0 becomes "0.00".
			DecimalFormat df = new DecimalFormat("0.00");
			liuliang = df.format(liuliangSub);
			Log.i("test", "liuliang:"+liuliang);
			
			dismissOrderDialog();
			callBack.onCallBack(money, liuliang, account);
		}
	};
	
	/**
	 * Created on first use and reused for every later wait.
	 */
	Dialog mDialog;

	private void showOrderDialog() {
		if(mDialog == null){
			mDialog = CommDialogManager.createOrderDialog(context, "请稍后\n正在验证...");
		}
		mDialog.show();
	}

	private void dismissOrderDialog() {
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	
	
	
	
	/**运营商回调*/
	public static interface LianTongCallBack{
		void onCallBack(String money, String llkye, String account);
		void onFaild(String account, String errorMsg);
	}

}
