/*
 * Shows one exchange record. onCreate reads orderId and goodsName from the intent, uses goodsName
 * as the title, and starts DetailTask. DetailTask fetches the order detail off the main thread
 * through FuluApi.GetPTOrderDetail and fills the views in onPostExecute. The card-number row is
 * visible only when the order has a card number, and the copy button puts the displayed number on
 * the clipboard. Status "0" with data fills the screen, status "93" sends the user back to log in,
 * and any other outcome shows a network-error toast.
 */
package com.belredex.app.android.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.PTOrderDetailResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class DuiHuanJiLuDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView cartNumberTextView;//卡号
	private TextView copyTextView;//复制按钮
	private TextView fangfaTextView;//兑换方法
	private TextView libaoTextView;//礼包内容
	private TextView mKefuBtn;//客服按钮
	private ImageView img;
	private DisplayImageOptions options;
	private RelativeLayout cdkRl;
	String orderId = "";
	String goodsName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuan_jilu_detail);
		options = Util.getOptions(R.drawable.act_default);//图片加载时的默认图
		orderId = this.getIntent().getStringExtra("orderId");
		goodsName = this.getIntent().getStringExtra("goodsName");
		
		setLeftListener();
		setMidTitle(goodsName);
		copyTextView = (TextView) findViewById(R.id.copy_button);
		copyTextView.setOnClickListener(this);
		
		cartNumberTextView = (TextView) findViewById(R.id.card_number);
		libaoTextView = (TextView) findViewById(R.id.libao_text);
		fangfaTextView = (TextView) findViewById(R.id.fangfa_text);
		mKefuBtn = (TextView) findViewById(R.id.jifen_duihuan_li_kefu_btn);
		img = (ImageView) findViewById(R.id.img);
		cdkRl = (RelativeLayout) findViewById(R.id.cdk_rl);
		mKefuBtn.setOnClickListener(this);
		// The order ID is the task's only parameter and reaches doInBackground as params[0].
		DetailTask task = new DetailTask();
		task.execute(orderId);
	}
	
	
    //此方法是把string copy到系统粘帖板里
	public void copy(String string)
	{
        // Devices at API level 11 and above use the content ClipboardManager with ClipData; older
        // ones fall back to the text-only android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= 11)
        {
        	android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", string);
            clipboard.setPrimaryClip(clip);
        } else
        {
        	android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(string);
        }
        CommToast.getInstance();
        CommToast.showToast(FuluApplication.getContext(), "已经复制到剪贴板");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img://返回按钮
			this.finish();
			break;
		case R.id.copy_button://复制按钮
			// Copies whatever the card-number view currently shows, which is empty until the
			// detail has loaded with a card number.
			copy(cartNumberTextView.getText().toString());
			break;
		case R.id.jifen_duihuan_li_kefu_btn://客服
			//初始化参数 
			HashMap<String, String> map = new HashMap<String, String>();
			
			// Customer service is opened with an empty parameter map.
			Util.startKefu(map);
			break;

		default:
			break;
		}
	}
	
	public class DetailTask extends
			AsyncTask<String, Integer, PTOrderDetailResponse> {

		public DetailTask() {
			super();
		}

		@Override
		protected PTOrderDetailResponse doInBackground(String... params) {
			return FuluApi.GetPTOrderDetail(DuiHuanJiLuDetailActivity.this, params[0]);
		}

		@Override
		protected void onPostExecute(PTOrderDetailResponse result) {
			super.onPostExecute(result);
			// The screen is filled only when status is "0" and data is non-null. A null result
			// from the API falls through to the network-error toast.
			if (result != null && "0".equals(result.status) && result.data != null) {
				ImageLoader.getInstance().displayImage(result.data.ImgAddr, img, options);
				if (!TextUtils.isEmpty(result.data.CardNumber)) {
					cdkRl.setVisibility(View.VISIBLE);
					cartNumberTextView.setText(result.data.CardNumber);
				} else {
					cdkRl.setVisibility(View.GONE);
				}
				// The gift contents and usage method arrive as HTML and are rendered through
				// Html.fromHtml.
				libaoTextView.setText(Html.fromHtml(result.data.ContentRemarks));
				fangfaTextView.setText(Html.fromHtml(result.data.UsageMethod));
			} else if(result!=null&&result.status!=null&&"93".equals(result.status)){
				// Status "93" ends the session: the login is reset, the user is told,
				// LoginActivity opens with from=jiludetail, and this screen closes.
				LoginUtil.resetLogin();
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
				Intent intent = new Intent(DuiHuanJiLuDetailActivity.this, LoginActivity.class);
				intent.putExtra("from", "jiludetail");
				startActivity(intent);
				DuiHuanJiLuDetailActivity.this.finish();
			} else {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	
}
