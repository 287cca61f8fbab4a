/*
 * Shows the page named by the url extra in a WebView with a progress bar and, when a contentTitle
 * extra is given, a title bar with a back button. For customer-service answers, the questionId and
 * resultList extras turn on a feedback bar. Its first button posts feedback through KefuManager
 * and swaps the bar for a thank-you row. Its second button opens UnresolvedIssuesActivity, and the
 * bar is marked unresolved when that activity returns. Views are looked up and the page is loaded
 * only when no activityId extra is present.
 */
package com.belredex.app.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.KefuManager;
import com.belredex.app.android.response.GetActivityDetailResponse;
import com.belredex.app.android.response.KefuUserFeedbackResponse;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

public class MyWebViewActivity extends BaseActivity  {

	private TextView text_ok;
	private LinearLayout line_isok;
	private LinearLayout line_no;
	private LinearLayout line_ok;
	private ImageView kefu_ok;
	private LinearLayout rela_all;
	private String url;
	private String activityId;
	TextView tv_comment ;
	TextView tv_browse;
	FrameLayout fl_bottom;
	private FrameLayout frame_bottom;
	private ProgressBar progressBar;
	GetActivityDetailResponse response;
	private String title;
	private String questionId;
	private String resultList;
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		url=getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("contentTitle");
		if (getIntent().getStringExtra("questionId") != null) {
			questionId = getIntent().getStringExtra("questionId");
		}
		if (getIntent().getStringExtra("resultList") != null) {
			resultList = getIntent().getStringExtra("resultList");
		}
		// Without a title, initHead is skipped, so neither the header text nor the back button
		// handler is set.
		if (!TextUtils.isEmpty(title)) {
			initHead();
		}
		initData();
		
	}
	private void initHead() {
		setMidTitle(title);
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MyWebViewActivity.this.finish();
					}
				});
		
	}
	private void initData() {
		activityId=getIntent().getStringExtra("activityId");
		// An activityId extra skips initView entirely, so no page is loaded in that case.
		if(activityId==null){
			initView();
		}
		
	}
	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView=(WebView) findViewById(R.id.webView);
		
		RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) webView.getLayoutParams();
		if(activityId!=null){
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);   
			int height = wm.getDefaultDisplay().getHeight() - Util.dip2px(this, 50) - Util.dip2px(this, 40);

			// leave room for the title bar and the bottom bar
			linearParams.height = height;
			webView.setLayoutParams(linearParams);
		}
		webView.loadUrl(url);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);

		// 启用DOM存储
		setting.setDomStorageEnabled(true);
		
		webView.setWebViewClient(new  WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// links are only followed when no question answer is shown
				if(questionId == null ){
					view.loadUrl(url);	
				}
				// Returning true stops the WebView from navigating by itself, so a link loads only
				// through the loadUrl call above.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any value below 100 makes the bar visible again, so it reappears for each new
				// page load.
				progressBar.setProgress(newProgress);
				//加载完成时隐藏进度条
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);
				}else{
					progressBar.setVisibility(View.VISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		tv_comment=(TextView) findViewById(R.id.tv_comment);
		tv_browse=(TextView) findViewById(R.id.tv_browse);
		 frame_bottom=(FrameLayout) findViewById(R.id.frame_bottom);
		 fl_bottom=(FrameLayout) findViewById(R.id.fl_bottom);
		if(activityId!=null){
			fl_bottom.setVisibility(View.VISIBLE);
			
			tv_browse.setText(response.data.activityList.viewCount);
			tv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "评论功能暂未上线，敬请期待");
				}
			});
		}
		
		if(questionId != null){
			// The feedback bar appears only for question answers; without resultList its contents
			// are hidden further down.
			frame_bottom.setVisibility(View.VISIBLE);
		}
		rela_all = (LinearLayout) findViewById(R.id.rela_all);
		line_ok = (LinearLayout) findViewById(R.id.line_ok);
		line_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends feedback for questionId with the fixed "0" and empty-string arguments
				// shown.
				KefuManager.userFeedback("0","","",questionId,new AsyncTaskCommManager.CallBack() {
					
					@Override
					public void onSuccess(String result) {
						Log.i("fulu", "userFeedback onSuccess");
						// An empty reply is ignored; otherwise the Base64 body is decoded to JSON,
						// and only code "10000" swaps the choice buttons for the result row and
						// thanks the user, while other codes change nothing on screen.
						if(!TextUtils.isEmpty(result)){
							
							String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
							Log.i("fulu", "responseJson:"+responseJson);
							
							KefuUserFeedbackResponse response = new Gson().fromJson(responseJson, KefuUserFeedbackResponse.class);
							if(null != response &&  "10000".equals(response.code)){//请求成功
								rela_all.setVisibility(View.GONE);
								line_isok.setVisibility(View.VISIBLE);
								Toast.makeText(MyWebViewActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
								
							}
						}
						
					}
					
					@Override
					public void onFailure() {
						Log.i("fulu", "userFeedback onFailure");
						Toast.makeText(MyWebViewActivity.this, "网络异常，请检查网络链接", Toast.LENGTH_SHORT).show();
						
					}
				});
			}
		});
		
		line_no = (LinearLayout) findViewById(R.id.line_no);
		
		line_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MyWebViewActivity.this,UnresolvedIssuesActivity.class);
				intent.putExtra("questionId", questionId);
				intent.putExtra("resultList", resultList);
				startActivityForResult(intent, 1);
			}
		});
		// line_isok is assigned after the click handlers above are set, which works because they
		// read it only when clicked.
		line_isok = (LinearLayout) findViewById(R.id.line_isok);

		kefu_ok = (ImageView) findViewById(R.id.kefu_ok);

		text_ok = (TextView) findViewById(R.id.text_ok);
		// Without resultList the whole feedback area, buttons and result row, stays hidden even if
		// frame_bottom was shown.
		if(resultList == null ){
			rela_all.setVisibility(View.GONE);
			line_isok.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the one used for UnresolvedIssuesActivity; resultCode and data are not
		// checked, so any return shows the kefu_no icon with the unresolved text and thanks the
		// user.
		switch (requestCode) {
			case 1:
				kefu_ok.setImageResource(R.drawable.kefu_no);
				line_isok.setVisibility(View.VISIBLE);
				rela_all.setVisibility(View.GONE);
				text_ok.setText("未解决");
				Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
				break;
		}
	}

}
