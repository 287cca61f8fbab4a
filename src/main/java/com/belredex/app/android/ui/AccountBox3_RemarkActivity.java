/*
 * Lets the user add or edit one charge account entry: choose an avatar, type a remark or pick one
 * from server tags, see or change the account's login state, and save. onCreate reads the intent
 * extras and opens the DAO, initView wires the views, and getData fetches the icon list and tag
 * list as Base64-encoded JSON. Avatar choice lives in two shared fields, userQQIcon and
 * selectUserImage, and checkSelect keeps them exclusive. A custom photo goes through onPhoto, then
 * the gallery or camera, then crop, then the crop result, then doUpload, and ends in checkSelect.
 * Saving calls addAccountToBox when chargeAccountId is empty and updateAccountBox otherwise; both
 * post an EventBus event and finish on success.
 */
package com.belredex.app.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.util.CommDialogManager;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBox3_RemarkHeadListAdapter;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.common.AccountServiceId;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_AccountBox4_LoginChanged;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.AccountBox1_HeadersResponse;
import com.belredex.app.android.response.AccountBox3_GetTagResponse;
import com.belredex.app.android.response.AccountBox4_AddAccountResponse;
import com.belredex.app.android.response.BaseH5Response;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.BitmapUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click through onClick, which BaseActivity routes here. onResume recomputes the
 * login row from the local database and also runs again by hand after logout.
 */
public class AccountBox3_RemarkActivity extends BaseActivity{
	/**
	 * Camera output file in the external storage root; the camera intent writes it and the camera
	 * result reads it back.
	 */
	private final static String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Set only in the camera path, so after the crop result the temporary photo is deleted only
	 * when it came from the camera.
	 */
	private File tempFile;
	private Bitmap bitmap;
	EditText et_remark;
	LinearLayout remark_tips_ll1;
	LinearLayout remark_tips_ll2;
	LinearLayout remark_tips_ll3;
	/**
	 * Every tag view built in the last bindTagData pass, including any that did not fit a row;
	 * used to reset tag backgrounds.
	 */
	List<TextView>tags = new ArrayList<TextView>();
	/**
	 * Data indices already drawn in the current shuffle, so each tag is created at most once per
	 * pass.
	 */
	List<Integer>indexArr = new ArrayList<Integer>();
	
	HorizontalListView lv_headimg;
	AccountBox1_HeadersResponse headersResponse;
	AccountBox3_GetTagResponse tagResponse;
	AccountBox3_RemarkHeadListAdapter mAdapter;
	LinearLayout ll_change_tags;
	TextView btn_remark_ok;
	
	/**
	 * "1" marks the QQ box, per the comment in initView; it shows the QQ avatar row and picks the
	 * default avatar for a new account.
	 */
	String accountBoxId;
	/**
	 * Empty for a new account; this decides add versus update on save, and whether getData applies
	 * a default avatar.
	 */
	String chargeAccountId;
	String chargeAccount;
	/**
	 * userQQIcon "1" means the QQ avatar is chosen, and selectUserImage then holds "". Otherwise
	 * selectUserImage holds the chosen icon URL.
	 */
	String userQQIcon,selectUserImage,remark;
	ImageView qqheadimg_img;
	ImageView qqheadimg_btn;
	ImageView iv_remark_clear;
	ImageView iv_change_tags;
	RelativeLayout qqheadimg_rl;
	
	RelativeLayout rl_login;
	TextView tv_account;
	TextView tv_loginstatus;
	RelativeLayout rl_login_statu;
	
	LinearLayout ll_login_statu;
	RelativeLayout rl_loginout;
	TextView btn_loginout;
	TextView btn_login_cancel;
	TextView btn_relogin;
	
	/**
	 * Request code for the authorization screen, checked in onActivityResult.
	 */
	private static final int AUTHORIZATION = 100;
	
	AccountBox1_Supplier serviceInfo;
	/**
	 * Record returned by the authorization screen. addAccountToBox saves it once the server
	 * assigns an account id.
	 */
	Entity_AccountBox4_AccountInfo accountBox4_accountInfo;
	/**
	 * Stored record for this account and the current user's mid, or the authorization result;
	 * onResume and the login click read it.
	 */
	Entity_AccountBox4_AccountInfo currentThridAccountInfo;
	
	/**
	 * Stays null if getHelper throws; later uses inside try blocks then fail and are swallowed.
	 */
	Dao<Entity_AccountBox4_AccountInfo, Integer> dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbox3_remark);
		// All extras are read before initView, which fills the remark, account text and QQ row
		// from them.
		chargeAccountId = getIntent().getStringExtra("id");
		selectUserImage = getIntent().getStringExtra("selectUserImage");
		remark = getIntent().getStringExtra("remark");
		accountBoxId = getIntent().getStringExtra("accountBoxId");
		userQQIcon = getIntent().getStringExtra("userQQIcon");
		chargeAccount = getIntent().getStringExtra("chargeAccount");
		serviceInfo = (AccountBox1_Supplier) getIntent().getSerializableExtra("serviceInfo");
		try {
			dao = OpenHelperManager.getHelper(mContext,DatabaseHelper.class).getAccountBoxInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// initView must run before getData, because the request callbacks use mMultiStateView,
		// lv_headimg and the tag rows that it binds.
		initView();
		getData();
	}
	
	DisplayImageOptions options;
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void initView(){
		setMidTitle("账号设置");
		setLeftListener();
		et_remark = (EditText) findViewById(R.id.et_remark);
		lv_headimg= (HorizontalListView) findViewById(R.id.lv_headimg);
		remark_tips_ll1 = (LinearLayout) findViewById(R.id.remark_tips_ll1);
		remark_tips_ll2 = (LinearLayout) findViewById(R.id.remark_tips_ll2);
		remark_tips_ll3 = (LinearLayout) findViewById(R.id.remark_tips_ll3);
		ll_change_tags = (LinearLayout) findViewById(R.id.ll_change_tags);
		btn_remark_ok = (TextView) findViewById(R.id.btn_remark_ok);
		qqheadimg_rl = (RelativeLayout) findViewById(R.id.qqheadimg_rl);
		qqheadimg_img = (ImageView) findViewById(R.id.qqheadimg_img);
		qqheadimg_btn = (ImageView) findViewById(R.id.qqheadimg_btn);
		iv_remark_clear = (ImageView) findViewById(R.id.iv_remark_clear);
		iv_change_tags = (ImageView) findViewById(R.id.iv_change_tags);
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_loginstatus = (TextView) findViewById(R.id.tv_loginstatus);
		rl_login_statu = (RelativeLayout) findViewById(R.id.rl_login_statu);
		rl_loginout = (RelativeLayout) findViewById(R.id.rl_loginout);
		btn_loginout = (TextView) findViewById(R.id.btn_loginout);
		btn_login_cancel = (TextView) findViewById(R.id.btn_login_cancel);
		btn_relogin = (TextView) findViewById(R.id.btn_relogin);
		ll_login_statu = (LinearLayout) findViewById(R.id.ll_login_statu);
		
		lv_headimg.setOnItemClickListener(onItemClickListener);
		lv_headimg.setIsIntercept(true);
		
		ll_change_tags.setOnClickListener(this);
		btn_remark_ok.setOnClickListener(this);
		qqheadimg_btn.setOnClickListener(this);
		iv_remark_clear.setOnClickListener(this);
		ll_login_statu.setOnClickListener(this);
		btn_loginout.setOnClickListener(this);
		btn_login_cancel.setOnClickListener(this);
		btn_relogin.setOnClickListener(this);
		rl_loginout.setOnClickListener(this);
		
		et_remark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button appears only while the field holds text.
				if(s.length()>0){
					iv_remark_clear.setVisibility(View.VISIBLE);
				}else{
					iv_remark_clear.setVisibility(View.GONE);
				}
				
				// Any text change, including one from a tag click, resets every tag to the normal
				// background. The tag listener therefore sets the text first and highlights its
				// own tag afterwards.
				for(int i=0;i<tags.size();i++){
					tags.get(i).setBackgroundResource(R.drawable.shape_accountbox3_tag_bg);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		tv_account.setText(chargeAccount);
		
		// Writes the default hint into serviceInfo itself, so the same object later passed to the
		// authorization screen carries it too.
		if(serviceInfo!=null){
			if(TextUtils.isEmpty(serviceInfo.defaultBakValue)){
				serviceInfo.defaultBakValue = "请输入备注名";
			}
		}
		if(null != serviceInfo){
			et_remark.setHint(serviceInfo.defaultBakValue);
		}
		// The cursor is moved to the end only for non-empty text, because remark may be null.
		et_remark.setText(remark);
		if(!TextUtils.isEmpty(remark)){
			et_remark.setSelection(remark.length());
		}
		//当账号类型为 QQ 时
		if("1".equals(accountBoxId)){
			qqheadimg_rl.setVisibility(View.VISIBLE);
			getQQInfo();
			if("1".equals(userQQIcon)){
				qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_select);
			}else{
				qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_unselect);
			}
		}else{
			qqheadimg_rl.setVisibility(View.GONE);
		}

		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// Starts in the loading state. The icon request moves it to content or error; the tag
		// request does not touch it.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, the view is hidden and shown again 10 ms later along with a
				// toast, so a retry tap gives visible feedback.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					getData();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The login row is shown when there is no serviceInfo or the service is QQ or LIANTONG,
		// and hidden for every other service.
		if(serviceInfo==null||serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ)||serviceInfo.id.equals(AccountServiceId.AccountServiceId_LIANTONG)){
			
			rl_login_statu.setVisibility(View.VISIBLE);
			
			try{
				// Uses the first record matching the current mid and this account id. Any
				// exception, including a null dao, is swallowed and leaves currentThridAccountInfo
				// at its previous value.
				List<Entity_AccountBox4_AccountInfo> list = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(mContext)).and().eq("accountId", chargeAccountId).query();
				if(null != list && list.size() > 0 ){
					currentThridAccountInfo = list.get(0);
				}else{
					currentThridAccountInfo = null;
				}
			}catch(Exception e){
				
			}
			
			Log.i("test", "currentThridAccountInfo=null ? :"+(currentThridAccountInfo==null));
			// The stored record takes precedence over the authorization result. For QQ a record
			// counts as logged in only with a non-empty skey; for other services any record
			// counts. With a null serviceInfo the status text is left unchanged.
			if(currentThridAccountInfo!=null){
				if(serviceInfo !=null){
					if(serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ) && TextUtils.isEmpty(currentThridAccountInfo.skey)){
						tv_loginstatus.setText("未登录");
						tv_loginstatus.setTextColor(Color.parseColor("#ff7902"));
					}else{
						rl_login_statu.setVisibility(View.VISIBLE);
						tv_loginstatus.setText("已登录");
						tv_loginstatus.setTextColor(Color.parseColor("#5fd795"));
					}
				}
			}else if(accountBox4_accountInfo != null){
				if(serviceInfo !=null){
					if(serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ) && TextUtils.isEmpty(accountBox4_accountInfo.skey)){
						tv_loginstatus.setText("未登录");
						tv_loginstatus.setTextColor(Color.parseColor("#ff7902"));
					}else{
						rl_login_statu.setVisibility(View.VISIBLE);
						tv_loginstatus.setText("已登录");
						tv_loginstatus.setTextColor(Color.parseColor("#5fd795"));
					}
				}
			}else{
				
				tv_loginstatus.setText("未登录");
				tv_loginstatus.setTextColor(Color.parseColor("#ff7902"));
				
				currentThridAccountInfo = null;
			}
		}else{
			rl_login_statu.setVisibility(View.GONE);
		}
	}
	
	MultiStateView mMultiStateView;
	/**
	 * 获取头像列表和标签
	 */
	public void getData(){
		// Two independent requests run with no order between them: the icon list and the tag list.
		AccountBoxManager.getChargeAccountIconList(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

				// The server returns Base64 text; it is decoded to JSON and then parsed with Gson.
				String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
				if (!TextUtils.isEmpty(responseJson)) {
					headersResponse = new Gson().fromJson(responseJson, AccountBox1_HeadersResponse.class);
					if (headersResponse != null && headersResponse.data != null && headersResponse.data.size() > 0) {
						
						// Finds the current image among the server icons unless the QQ avatar is
						// chosen. For example, a match at item 2 gives selectIndex 2; no match
						// leaves -1.
						int selectIndex = -1;
						if (!"1".equals(userQQIcon)){
							for (int i = 0; i < headersResponse.data.size(); i++) {
								if (headersResponse.data.get(i).selectIconUrl.equals(selectUserImage)) {
									selectIndex = i;
									break;
								}
							}
						}
						
						
						// An extra item is always appended, and onItemClick treats the last
						// position as the photo entry. A custom image not in the server list rides
						// on that item: with 5 server icons it gets selectIndex 5 and the list
						// size becomes 6.
						AccountBox1_HeadersResponse.AccontBox1_HeaderType headerType = (new AccountBox1_HeadersResponse()).new AccontBox1_HeaderType();
						
						if(selectIndex ==-1 && !"1".equals(userQQIcon) && !TextUtils.isEmpty(selectUserImage)){
							headerType.selectIconUrl = selectUserImage;
							selectIndex = headersResponse.data.size();
						}
						headersResponse.data.add(headerType);
						
						mAdapter = new AccountBox3_RemarkHeadListAdapter(AccountBox3_RemarkActivity.this, headersResponse.data, selectIndex);
						lv_headimg.setAdapter(mAdapter);
						final int finalSelectIndex = selectIndex;
						// After 200 ms, scrolls so the selected 80 dp item is centred, capped at
						// the list width minus half the screen. For example, if 80 dp is 240 px on
						// a 1080 px screen, index 3 gives 720+120-540=300 and a 6-item list caps
						// at 1440-540=900. Index -1 gives -660.
						handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								int width = finalSelectIndex * Util.dip2px(mContext, 80) + Util.dip2px(mContext, 40) - mContext.getResources().getDisplayMetrics().widthPixels / 2;
								int maxWidth = headersResponse.data.size() * Util.dip2px(mContext, 80);
								
								Log.i("test", "width:"+width);
								Log.i("test","maxWidth:"+maxWidth);
								Log.i("test","maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2:"+(maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2));
								
								if(width>maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2){
									width = maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2; 
								}
								
								Log.i("test", "width:"+width);
								
								lv_headimg.scrollTo(width);
							}
						}, 200);
						
						// A new account defaults to the QQ avatar in the QQ box and to the first
						// icon otherwise.
						if(TextUtils.isEmpty(chargeAccountId)){
							if("1".equals(accountBoxId)){
								checkSelect("1", "");
							}else{
								mAdapter.setSelect(0);
								checkSelect("0", headersResponse.data.get(0).selectIconUrl);
							}
						}
					}
				}
			}

			@Override
			public void onFailure() {
				Log.i("fulu", "onFailure :");
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});
		AccountBoxManager.getAccountBoxTagV3(accountBoxId, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
				tagResponse = new Gson().fromJson(responseJson, AccountBox3_GetTagResponse.class);
				// Tags are rebuilt only on code "10000"; other codes and failures leave the
				// current tags as they are.
				if("10000".equals(tagResponse.code)){
					bindTagData();
				}
			}
			@Override
			public void onFailure() {
			}
		});
	}
	
	/**
	 * 绑定标签并判断标签的布局
	 */
	private void bindTagData(){
		// Rows are hidden first and shown again only as tags are placed into them; with no tags
		// the change-tags button is hidden too.
		remark_tips_ll1.setVisibility(View.GONE);
		remark_tips_ll2.setVisibility(View.GONE);
		remark_tips_ll3.setVisibility(View.GONE);
		if(tagResponse.data==null||tagResponse.data.size()==0){
			ll_change_tags.setVisibility(View.GONE);
			return;
		}else{
			ll_change_tags.setVisibility(View.VISIBLE);
		}
		
		//测量宽度
		int sumWidth = 0;
		int index=0;
		Paint paint = new Paint();
		
		// The width available to a row is the screen width minus 24 dp.
		int textViewWidth = getResources().getDisplayMetrics().widthPixels - Util.dip2px(this, 24);
		
		remark_tips_ll1.removeAllViews();
		remark_tips_ll2.removeAllViews();
		remark_tips_ll3.removeAllViews();
		
		tags.clear();
		indexArr.clear();
		
		int randNum = 0;
		Random rand = new Random();
		// Draws a random index and retries on a repeat (i-- then continue), giving a shuffled
		// order with no duplicates.
		for(int i=0;i<tagResponse.data.size();i++){
			randNum = rand.nextInt(tagResponse.data.size());
			if(indexArr.contains(randNum)){
				i--;
				continue;
			}else{
				indexArr.add(randNum);
			}
			
			final TextView tagTextView = createTag(tagResponse.data.get(randNum));
			tags.add(tagTextView);
			tagTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					et_remark.setText(tagTextView.getText().toString());
					et_remark.setSelection(tagTextView.getText().length());
					tagTextView.setBackgroundResource(R.drawable.shape_accountbox3_tag_bg_select);
					
					for(int i=0;i<tags.size();i++){
						if(tagTextView!=tags.get(i)){
							tags.get(i).setBackgroundResource(R.drawable.shape_accountbox3_tag_bg);
						}
					}
				}
			});
			
			// Each tag's width estimate is its text width plus 44 dp, made of the 16+16 dp padding
			// and the 12 dp margin set in createTag.
			paint.setTextSize(tagTextView.getTextSize());
			sumWidth += (int) paint.measureText(tagTextView.getText().toString()) + Util.dip2px(this, 44);
			// A tag is added while the running sum stays under the row width. The tag that
			// overflows is not shown; the sum resets and the next row begins. For example, with
			// room for 1000 and widths 400, 400 and 300, the third tag is dropped and row 2
			// starts. Once index reaches 2, the next fitting tag hits default and the method
			// returns, so remark_tips_ll3 is never filled.
			if(sumWidth<textViewWidth){
				switch (index) {
				case 0:
					remark_tips_ll1.addView(tagTextView);
					remark_tips_ll1.setVisibility(View.VISIBLE);
					break;
				case 1:
					remark_tips_ll2.addView(tagTextView);
					remark_tips_ll2.setVisibility(View.VISIBLE);
					break;

				default:
					return;
				}
			}else{
				index++;
				sumWidth = 0;
			}
		}
		
	}
	
	/**
	 * 创建标签视图
	 * @param text
	 * @return
	 */
	public TextView createTag(String text){
		TextView tagTextView = new TextView(this);
		// Fixed height of 32 dp with a 12 dp right margin, which the width estimate in bindTagData
		// depends on.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(this, 32));
		lp.setMargins(0, 0, Util.dip2px(this, 12), 0);
		tagTextView.setLayoutParams(lp);
		tagTextView.setGravity(Gravity.CENTER);
		tagTextView.setPadding(Util.dip2px(this, 16), Util.dip2px(this, 1), Util.dip2px(this, 16), Util.dip2px(this, 1));
		tagTextView.setTextSize(14);
		tagTextView.setText(text);
		tagTextView.setBackgroundResource(R.drawable.shape_accountbox3_tag_bg);
		tagTextView.setTextColor(Color.parseColor("#222222"));
		return tagTextView;
	}
	
	/**
	 * 修改保存账号箱子
	 */
	private void updateAccountBox(){
		// Sends the remark and selectUserImage twice, plus "0" and userQQIcon. Only code "10000"
		// posts the edit event and closes the screen; other codes and failures change nothing
		// visible.
		AccountBoxManager.updateAccountToBoxV3(chargeAccountId, et_remark.getText().toString(), selectUserImage,selectUserImage,"0",userQQIcon, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
				BaseH5Response baseResponse = new Gson().fromJson(responseJson, BaseH5Response.class);
				if("10000".equals(baseResponse.code)){
					EventBus.getDefault().post(new EventBus_Accountbox3_EditAccount());
					finish();
				}
			}
			@Override
			public void onFailure() {
			}
		});
	}
	
	/**
	 * 添加保存账号箱子
	 */
	private void addAccountToBox(){
		
		// Runs only when serviceInfo is present, because its id is sent with the request.
		if(serviceInfo!=null){
			AccountBoxManager.addAccountToBoxV2(accountBoxId, chargeAccount, serviceInfo.id, et_remark.getText().toString(),selectUserImage, selectUserImage, "0",userQQIcon, new AsyncTaskCommManager.CallBack() {
				@Override
				public void onSuccess(String result) {
					String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
					Log.i("test","responseJson:"+responseJson);
					AccountBox4_AddAccountResponse accountBox1_baseResponse = new Gson().fromJson(responseJson, AccountBox4_AddAccountResponse.class);
					if("10000".equals(accountBox1_baseResponse.code)){
						
						// Success needs both code "10000" and the exact resultMsg "成功". Any other
						// message is shown as a toast and the screen stays open.
						if("成功".equals(accountBox1_baseResponse.data.resultMsg)){
							if(accountBox4_accountInfo !=null){
								accountBox4_accountInfo.accountId = accountBox1_baseResponse.data.id;
								try {
									// An id of -1 marks a record not yet in the database, so it is
									// created; otherwise the existing row is updated. Errors are
									// swallowed.
									if(accountBox4_accountInfo.id==-1){
										dao.create(accountBox4_accountInfo);
									}else{
										dao.update(accountBox4_accountInfo);
									}
								}catch (Exception e){
									
								}
							}
							
							// The add event carries chargeAccount so that listeners can tell which
							// account was added.
							EventBus_Accountbox3_EditAccount event = new EventBus_Accountbox3_EditAccount();
							event.type = "add";
							event.chargeAccount = chargeAccount;
							EventBus.getDefault().post(event);
							finish();
						}else{
							CommToast.showToast(mContext, accountBox1_baseResponse.data.resultMsg);
						}
					}
					
				}
				@Override
				public void onFailure() {
					
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.qqheadimg_btn:
				// Toggles the QQ avatar. Turning it off sets selectUserImage to "", so save asks
				// for an avatar until one is picked. Turning it on clears the list selection.
				if("1".equals(userQQIcon)){
					checkSelect("0", "");
				}else{
					checkSelect("1", "");
					if (mAdapter != null) {
						mAdapter.setSelect(-1);
					}
				}
				break;
			case R.id.ll_login_statu: // 登录部分
				// For QQ or LIANTONG, a logged-in record (QQ with skey, or any record with pwd)
				// opens the logout panel; otherwise the authorization screen opens. Other services
				// always go to authorization.
				if (serviceInfo != null&&(serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ)||serviceInfo.id.equals(AccountServiceId.AccountServiceId_LIANTONG))){
					if(currentThridAccountInfo!=null&&serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ) && !TextUtils.isEmpty(currentThridAccountInfo.skey)){
						rl_loginout.setVisibility(View.VISIBLE);
					}else if(currentThridAccountInfo!=null && !TextUtils.isEmpty(currentThridAccountInfo.pwd)){
						rl_loginout.setVisibility(View.VISIBLE);
					} else {
						Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
						intent.putExtra("account", chargeAccount);
						intent.putExtra("accountId", chargeAccountId);
						
						intent.putExtra("serviceInfo", serviceInfo);
						mContext.startActivityForResult(intent, AUTHORIZATION);
					}
				} else if (serviceInfo != null) {
					Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
					intent.putExtra("account", chargeAccount);
					intent.putExtra("accountId", chargeAccountId);
					intent.putExtra("serviceInfo", serviceInfo);
					mContext.startActivityForResult(intent, AUTHORIZATION);
				}
				break;
			case R.id.iv_remark_clear:
				et_remark.setText("");
				iv_remark_clear.setVisibility(View.GONE);
				break;
			case R.id.ll_change_tags://换一换
				// Plays the rotation, then reshuffles the tags from the cached tagResponse without
				// a new request.
				turnRound();
				bindTagData();
				break;
			case R.id.btn_remark_ok:
				// The button is disabled for 1 s to block repeated taps while the request starts.
				btn_remark_ok.setEnabled(false);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						btn_remark_ok.setEnabled(true);
					}
				}, 1000);
				// Saving needs either the QQ avatar or a non-empty image URL.
				if("1".equals(userQQIcon) ||!TextUtils.isEmpty(selectUserImage)){
					if(TextUtils.isEmpty(chargeAccountId)){
						addAccountToBox();
					}else{
						updateAccountBox();
					}
				}else{
					CommToast.showToast(mContext, "请选择头像");
				}
				break;
			case R.id.rl_loginout:
				rl_loginout.setVisibility(View.GONE);
				break;
			case R.id.btn_relogin:
				if (serviceInfo != null){
					Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
					intent.putExtra("account", chargeAccount);
					intent.putExtra("accountId", chargeAccountId);
					intent.putExtra("serviceInfo", serviceInfo);
					mContext.startActivityForResult(intent, AUTHORIZATION);
					rl_loginout.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_loginout:
				
				// Deletes the stored record, clears both record fields and reruns onResume to
				// refresh the status text. If the delete throws, the panel stays open, but the
				// fields are cleared anyway.
				try {
					dao.delete(currentThridAccountInfo);
					rl_loginout.setVisibility(View.GONE);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				currentThridAccountInfo = null;
				accountBox4_accountInfo = null;
				
				onResume();
				
				CommToast.showToast(mContext, "退出登录成功");
				
				// The login-changed event is posted 1 s later, after the local refresh and the
				// toast.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						EventBus.getDefault().post(new EventBus_AccountBox4_LoginChanged());
					}
				}, 1000);
				
				break;
			case R.id.btn_login_cancel:
				rl_loginout.setVisibility(View.GONE);
				break;
			 case R.id.public_title_left_img :
				AccountBox3_RemarkActivity.this.finish();
				break;
		}
	}
	
	/**
	 * A value of "1" selects the QQ avatar and clears the image URL. Any other value deselects the
	 * QQ avatar and stores iconPath, which may be "".
	 */
	private void checkSelect(String isSelect,String iconPath){
		if("1".equals(isSelect)){
			userQQIcon = "1";
			qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_select);
			selectUserImage = "";
		}else{
			userQQIcon = "0";
			qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_unselect);
			selectUserImage = iconPath;
		}
	}
	
	
	/**
	 * Created along with the activity and used for every delayed UI post on this screen.
	 */
	Handler handler = new Handler();
	
	/**
	 * 点击监听
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Uses the same centring formula as getData but without the upper cap, after
					// 50 ms.
					int width = position * Util.dip2px(mContext, 80) + Util.dip2px(mContext, 40) - mContext.getResources().getDisplayMetrics().widthPixels / 2;
					lv_headimg.scrollTo(width);
				}
			},50);
			// The last position always opens the photo picker, even when that item carries a
			// custom URL from getData.
			if (position == headersResponse.data.size() - 1) {// 最后一个是相册
				onPhoto();
			} else {
				mAdapter.setSelect(position);
				checkSelect("0", headersResponse.data.get(position).selectIconUrl);
			}
		}
	};

	
	/**
	 * 获取qq头像和昵称
	 */
	public void getQQInfo(){
		// An empty result shows a failure toast. Otherwise the result is decoded with the app's
		// pay Base64 class, and the avatar is shown rounded, with a default header image.
		GoodShelfManager.getQQInfo(mContext,chargeAccount,new GoodShelfManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				if(TextUtils.isEmpty(result)){
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				}else {
					result = new String(com.belredex.app.android.pay.Base64.decode(result));
					QQInfoResponse obj=new Gson().fromJson(result, QQInfoResponse.class);
					if(null==obj||!"10000".equals(obj.code)){
						return;
					}
					if(null!=obj.data){
						ImageLoader.getInstance().displayImage(obj.data.avatar, qqheadimg_img, Util.getRoundOptions(Util.dip2px(mContext, 2), R.drawable.accountbox_default_header));
					}
				}
			}
			@Override
			public void onFailure() {
			}
		});
	}
	
	/**
	 * 图标旋转
	 */
	private void turnRound() {
		// Rotates 0 to 180 degrees about the centre for 300 ms, repeated once, so it plays twice
		// for 600 ms in total.
		RotateAnimation ra = new RotateAnimation(0.0f, 180f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(300);
		ra.setInterpolator(new LinearInterpolator());
		ra.setRepeatCount(1);// 设置重复次数
		iv_change_tags.startAnimation(ra);
	}
	
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;

	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Tapping the dialog background dismisses it. Gallery opens an image picker. Camera asks for
	 * output into PHOTO_FILE_NAME only when storage is mounted, and shows a permission toast if it
	 * cannot be started.
	 */
	private void onPhoto() {
		final Dialog dialog = CommDialogManager.uploadPhotoDialog(this);
		View view_bg = dialog.findViewById(R.id.view_bg);
		view_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView tv_from_gallary = (TextView) dialog.findViewById(R.id.tv_from_gallary);
		tv_from_gallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
		TextView tv_capture = (TextView) dialog.findViewById(R.id.tv_capture);
		tv_capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (hasSdcard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}
				try {
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				}catch (Exception e){
					com.android.fulusdk.util.CommToast.showToast(mContext, "没有打开拍照权限");
				}
			}
		});
		final TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	Dialog mDialog;
	/**
	 * The dialog is created once and reused on later uploads.
	 */
	private void showOrderDialog() {
		if (mDialog == null) {
			mDialog = CommDialogManager.createOrderDialog(this,"正在上传头像");
		}
		mDialog.show();
	}

	private void dismissOrderDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	private void doUpload() {
		showOrderDialog();
		try {
			// Expects the cropped image at temp.jpg in the cache directory, the file the crop
			// result saves before calling here.
			File file = new File(FuluApplication.getContext().getCacheDir() + "/temp.jpg");
			Log.i("test", "file:"+file.getPath());
			AccountBoxManager.upload(file, ".jpg", new AsyncTaskCommManager.CallBack() {
				@Override
				public void onSuccess(String result) {
					dismissOrderDialog();
					String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
					try {
						// Reads data.url from the decoded JSON. A non-empty URL selects it in the
						// adapter and becomes the chosen image; a missing key or empty value shows
						// the failure toast.
						String url = new JSONObject(responseJson).getJSONObject("data").getString("url");
						if (!TextUtils.isEmpty(url)) {
							mAdapter.setSelect(url);
							checkSelect("0", url); // 上传图片帮到点击的选中逻辑
						} else {
							CommToast.showToast(mContext, "上传头像失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						CommToast.showToast(mContext, "上传头像失败");
					}
				}

				@Override
				public void onFailure() {
					dismissOrderDialog();
					CommToast.showToast(mContext, "上传头像失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery result checks only that data is present, while the camera result requires
		// RESULT_OK.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				if (hasSdcard()) {
					tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));
				} else {
					com.android.fulusdk.util.CommToast.showToast(this, "未找到存储卡，无法存储照片！");
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// A null data or a missing bitmap throws, the exception is caught, and nothing is
				// uploaded. The bitmap is saved before it is recycled.
				bitmap = data.getParcelableExtra("data");
				BitmapUtil.saveBitmapFile(bitmap, "/temp.jpg");
				bitmap.recycle();
				if(tempFile!=null){
					tempFile.delete();
				}
				doUpload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == AUTHORIZATION && data!=null) {
			try{
				accountBox4_accountInfo = (Entity_AccountBox4_AccountInfo) data.getSerializableExtra("accountBox4_accountInfo");
				currentThridAccountInfo = (Entity_AccountBox4_AccountInfo) data.getSerializableExtra("accountBox4_accountInfo");
			}catch (Exception e){
				
			}
		}
	}

	/**
	 * Requests a square 250x250 JPEG crop, with return-data set so the bitmap comes back in the
	 * "data" extra read in onActivityResult.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	
}
