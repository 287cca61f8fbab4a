/*
 * Lets the user add a new charge account to the account box or edit the remark and avatar of an
 * existing one, choosing the mode by whether the "id" extra is empty. onCreate reads the intent
 * extras and opens the ORMLite DAO, initView wires the views and text watchers, and getData loads
 * the avatar list and the remark tags from the server, each reply Base64-decoded and parsed with
 * Gson. The avatar choice lives in selectUserImage and userQQIcon, which checkSelect keeps
 * exclusive, and addAccountToBox or updateAccountBox sends it once the confirm button passes
 * validation. Login status for an edited account comes from the local database in onResume and
 * from the authorization screen's result, while photos go from the gallery or camera through the
 * system crop screen to an upload.
 */
package com.belredex.app.android.ui;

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
import com.belredex.app.android.bean.AccountBox1_AccountType;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.common.AccountServiceId;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_AccountBox4_LoginChanged;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBox5_InsertAccountActivity extends BaseActivity {
	/**
	 * Shows LOADING from initView until the avatar list request answers, then CONTENT on success
	 * or ERROR on failure; the ERROR view's retry button calls getData again.
	 */
	MultiStateView mMultiStateView;
	/**
	 * 录入界面
	 */
	LinearLayout remark_tips_ll1;
	LinearLayout remark_tips_ll2;
	LinearLayout remark_tips_ll3;
	HorizontalListView lv_headimg;
	AccountBox3_RemarkHeadListAdapter mAdapter;
	EditText et_remark;
	TextView btn_remark_ok;
	TextView et_account;
	TextView tv_loginstatus;
	ImageView iv_lock;
	
	RelativeLayout qqheadimg_rl;
	ImageView qqheadimg_img;
	ImageView qqheadimg_btn;

	ImageView iv_remark_clear;
	ImageView iv_account_clear;
	Dialog mDialog;
	ImageView iv_change_tags;
	LinearLayout ll_change_tags;
	LinearLayout ll_login_statu;
	/**
	 * 登出层
	 */
	RelativeLayout rl_loginout;
	TextView btn_loginout;// 确定退出
	TextView btn_login_cancel;// 取消退出
	TextView btn_relogin;// 重新登录
	/**
	 * Avatar list from the server with one extra entry appended by getData; the item listener
	 * treats the last position as the entry that opens the photo dialog, so code that reads
	 * positions must keep that trailing slot.
	 */
	AccountBox1_HeadersResponse headersResponse;
	DisplayImageOptions options;
	/**
	 * Non-empty only when editing an existing account; initView, onResume and the confirm button
	 * all branch on it to choose edit or add behaviour.
	 */
	String chargeAccountId;
	String accountBoxId;
	String remark;
	/**
	 * URL of the chosen avatar; checkSelect empties it whenever userQQIcon becomes "1", so only
	 * one of the two choices is active at a time.
	 */
	String selectUserImage;
	String userQQIcon;
	/**
	 * Full account text; the account field may show only a 30-character shortened form, so the add
	 * request and the regex check read this field rather than the view.
	 */
	String chargeAccount;
	/**
	 * When true, getData's avatar-list callback clicks the login-status row once the list has been
	 * applied.
	 */
	boolean showDialog;
	/**
	 * Record handed back by the authorization screen (request code 100); addAccountToBox writes
	 * the new server id into it and saves it, and logging out deletes it.
	 */
	Entity_AccountBox4_AccountInfo accountBox4_accountInfo;
	/**
	 * Found in the database for this mid and chargeAccountId in onResume, or set from the
	 * authorization result; onResume checks it before accountBox4_accountInfo.
	 */
	Entity_AccountBox4_AccountInfo currentThridAccountInfo;// 当前流量帐号登入的帐号
	RelativeLayout rl_login_statu;
	RelativeLayout rl_login;
	AccountBox1_Supplier serviceInfo;
	/**
	 * Stays null if opening the database helper in onCreate throws SQLException.
	 */
	Dao<Entity_AccountBox4_AccountInfo,Integer> dao;

	/**
	 * Tag views created by the latest bindTagData pass; used to reset every tag's highlight when
	 * the remark text changes or another tag is tapped.
	 */
	List<TextView> tags=new ArrayList<TextView>();
	/**
	 * Indices into tagResponse.data already drawn in the current bindTagData pass, so each tag is
	 * placed at most once per pass.
	 */
	List<Integer> indexArr=new ArrayList<Integer>();
	
	AccountBox1_AccountType currentSelectAccountType;
	/**
	 * Centres the tapped avatar after a 50 ms delay, then either opens the photo dialog for the
	 * trailing slot or selects that server avatar.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {					
					// Items are taken as 80dp wide, so the offset is the item's left edge plus
					// half an item minus half the screen: at density 2 with a 1080 px screen,
					// position 3 gives 3*160 + 80 - 540 = 20 px.
					int left=position*Util.dip2px(mContext, 80);
					int width=left+Util.dip2px(mContext, 40)-mContext.getResources().getDisplayMetrics().widthPixels/2;
					lv_headimg.scrollTo(width);
				}
			}, 50);
			
			// The last entry is the one getData appended, so tapping it starts the photo upload
			// flow instead of selecting an avatar.
			if (position == headersResponse.data.size() - 1) {
				onPhoto();
			} else {
				mAdapter.setSelect(position);
				checkSelect("0", headersResponse.data.get(position).selectIconUrl);
			}
		}
	};
	/**
	 * Main-thread handler used for the delayed scrolls and for re-enabling the confirm button.
	 */
	Handler handler=new Handler();
	/**
	 * Name of the camera output file on external storage, shared by the capture intent and the
	 * camera result handler.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Set only after a successful camera capture, so the crop result can delete the camera file; a
	 * gallery pick does not change it.
	 */
	private File tempFile;
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbox5_insertaccount);

		// The extras decide the mode and starting state: "id" selects edit mode, and serviceInfo
		// may be null, in which case matchSupplier resolves a supplier from
		// currentSelectAccountType when adding.
		chargeAccountId = getIntent().getStringExtra("id");
		selectUserImage = getIntent().getStringExtra("selectUserImage");
		remark = getIntent().getStringExtra("remark");
		accountBoxId = getIntent().getStringExtra("accountBoxId");
		userQQIcon = getIntent().getStringExtra("userQQIcon");
		chargeAccount = getIntent().getStringExtra("chargeAccount");
		serviceInfo = (AccountBox1_Supplier) getIntent().getSerializableExtra("serviceInfo");
		currentSelectAccountType = (AccountBox1_AccountType) getIntent().getSerializableExtra("currentSelectAccountType");
		showDialog=getIntent().getBooleanExtra("showDialog", false);
		try {
			dao=OpenHelperManager.getHelper(mContext, DatabaseHelper.class).getAccountBoxInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// initView must run before getData because the callbacks use mMultiStateView, lv_headimg
		// and the tag rows that initView looks up.
		initView();
		getData();
	}
	public void initView() {
		// Edit mode shows a back arrow under an account-settings title; add mode hides it and
		// shows a close button on the right instead.
		if(!TextUtils.isEmpty(chargeAccountId)){
			setMidTitle("账号设置");
			setLeftListener();
			setLeftImage(R.drawable.public_title_back);
			findViewById(R.id.public_title_left_img).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			findViewById(R.id.public_title_left_img).setVisibility(View.GONE);
			setMidTitle("添加账号");
			setRightListener();
			setRightImage(R.drawable.img_finishactivity);
			findViewById(R.id.public_title_right_img).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		/**
		 * 录入界面
		 */
		et_remark = (EditText) findViewById(R.id.et_remark);
		lv_headimg = (HorizontalListView) findViewById(R.id.lv_headimg);
		remark_tips_ll1 = (LinearLayout) findViewById(R.id.remark_tips_ll1);
		remark_tips_ll2 = (LinearLayout) findViewById(R.id.remark_tips_ll2);
		remark_tips_ll3 = (LinearLayout) findViewById(R.id.remark_tips_ll3);
		ll_change_tags=(LinearLayout) findViewById(R.id.ll_change_tags);
		btn_remark_ok = (TextView) findViewById(R.id.btn_remark_ok);
		qqheadimg_rl=(RelativeLayout) findViewById(R.id.qqheadimg_rl);
		qqheadimg_img = (ImageView) findViewById(R.id.qqheadimg_img);
		qqheadimg_btn = (ImageView) findViewById(R.id.qqheadimg_btn);
		iv_remark_clear = (ImageView) findViewById(R.id.iv_remark_clear);
		iv_change_tags=(ImageView) findViewById(R.id.iv_change_tags);
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		et_account = (TextView) findViewById(R.id.et_account);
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
		rl_login_statu.setOnClickListener(this);
		btn_loginout.setOnClickListener(this);
		btn_login_cancel.setOnClickListener(this);
		btn_relogin.setOnClickListener(this);
		rl_loginout.setOnClickListener(this);
		iv_account_clear=(ImageView) findViewById(R.id.iv_account_clear);
		iv_account_clear.setOnClickListener(this);

		et_account.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only for the supplier whose accountBoxId is "12", and only while the user types
				// forward (count > 0) with no hyphen yet, a hyphen is appended after an area code:
				// "010", "852" or "853", other "02" prefixes at three characters, anything else at
				// four, so "0755" becomes "0755-". The append re-enters this watcher, but the text
				// then contains "-", so it does not repeat.
				if (serviceInfo != null
						&& "12".equals(serviceInfo.accountBoxId)) {
					String str = s.toString();
					if (count > 0 && !str.contains("-")) {
						if (str.equals("010") || str.equals("852")
								|| str.equals("853")) {// 3位的区号
							et_account.append("-");
						} else if (str.startsWith("02") && s.length() == 3) {
							et_account.append("-");
						} else if (s.length() == 4) {// 4位区号
							et_account.append("-");
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {// 账号为空时禁用确定按钮
					btn_remark_ok.setEnabled(false);
					btn_remark_ok.setBackgroundResource(R.drawable.next_btn_bg_invisible);
					iv_account_clear.setVisibility(View.GONE);
				} else {
					// chargeAccount follows the field text, except that the shortened display of
					// a long account keeps the full account.
					String text = s.toString();
					// For a 35-character account the field shows its first 27 characters plus
					// "..." (30 characters); that exact text is recognised here, so chargeAccount
					// keeps all 35.
					boolean shortened = chargeAccount != null && chargeAccount.length() > 30
							&& text.equals(chargeAccount.substring(0, 27) + "...");
					if (!shortened) {
						chargeAccount = text;
						// Every edit of an account under accountBoxId "1" fires a getQQInfo
						// request with the new text.
						if("1".equals(AccountBox5_InsertAccountActivity.this.accountBoxId)){
							getQQInfo();
						}
					}
					btn_remark_ok.setEnabled(true);
					btn_remark_ok.setBackgroundResource(R.drawable.next_btn_bg_visible);
					// The clear button stays hidden in edit mode, where the account field is
					// disabled.
					if(!TextUtils.isEmpty(chargeAccountId)){
						iv_account_clear.setVisibility(View.GONE);
					}else{
						iv_account_clear.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		et_remark.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length() > 0){
					iv_remark_clear.setVisibility(View.VISIBLE);
				} else {
					iv_remark_clear.setVisibility(View.GONE);
				}
				
				//当文字改动后，取消所有的标签高亮显示
				for (int j = 0; j < tags.size(); j++) {
					TextView tag = tags.get(j);
					tag.setBackgroundResource(R.drawable.shape_accountbox3_tag_bg);
				}
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				
			}
		});
		// The watcher above is already attached, so these setText calls run afterTextChanged: the
		// first stores the full account, and the shortened second one is recognised and leaves
		// chargeAccount unchanged.
		if(!TextUtils.isEmpty(chargeAccount)){
			et_account.setText(chargeAccount);
			if(chargeAccount.length()>30){
				et_account.setText(chargeAccount.substring(0, 27)+"...");
			}
		}
		if(serviceInfo!=null){
			// A blank defaultBakValue is replaced on serviceInfo itself, so the remark hint set
			// below has text whenever serviceInfo exists.
			if (TextUtils.isEmpty(serviceInfo.defaultBakValue)) {
				serviceInfo.defaultBakValue="请输入备注名";
			}
		}
		
		if (serviceInfo != null) {
			et_remark.setHint(serviceInfo.defaultBakValue);
			// The header image falls back from iconUrl to serviceIconUrl, and uses iconUrl again
			// when both are empty.
			if (!TextUtils.isEmpty(serviceInfo.iconUrl)) {
				ImageLoader.getInstance().displayImage(serviceInfo.iconUrl, qqheadimg_img, Util.getRoundOptions(Util.dip2px(mContext, 2), R.drawable.accountbox_default_header));
			} else if (!TextUtils.isEmpty(serviceInfo.serviceIconUrl)) {
				ImageLoader.getInstance().displayImage(serviceInfo.serviceIconUrl, qqheadimg_img, Util.getRoundOptions(Util.dip2px(mContext, 2), R.drawable.accountbox_default_header));
			} else {
				ImageLoader.getInstance().displayImage(serviceInfo.iconUrl, qqheadimg_img, Util.getRoundOptions(Util.dip2px(mContext, 2), R.drawable.accountbox_default_header));
			}
		}
		et_remark.setText(remark);
		if(!TextUtils.isEmpty(remark)){
			et_remark.setSelection(remark.length());
		}
		
		// The separate header row and its toggle appear only for accountBoxId "1"; the toggle
		// image reflects userQQIcon from the intent.
		if("1".equals(accountBoxId)){
			qqheadimg_rl.setVisibility(View.VISIBLE);
			if("1".equals(userQQIcon)){
				qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_select);
			}else{
				qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_unselect);
			}
		}else{
			qqheadimg_rl.setVisibility(View.GONE);
		}
		
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		// Retry reloads only when the network is available; otherwise it hides the state view, and
		// 10 ms later shows an unavailable-network toast and makes the view visible again.
		error_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					getData();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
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
		iv_lock=(ImageView) findViewById(R.id.iv_lock);
		if(TextUtils.isEmpty(chargeAccountId)){//添加
			et_account.setEnabled(true);
			iv_lock.setVisibility(View.GONE);
		}else{//修改
			et_account.setEnabled(false);//账号置灰
			iv_lock.setVisibility(View.VISIBLE);
		}
		
		if(serviceInfo!=null && !TextUtils.isEmpty(serviceInfo.defaultAccountValue)){
			et_account.setHint(serviceInfo.defaultAccountValue);
		}	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The login-status row is shown only in edit mode, and only when serviceInfo is null or
		// its id equals the QQ or LIANTONG constant; every other supplier hides it.
		if (serviceInfo == null || serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ) || serviceInfo.id.equals(AccountServiceId.AccountServiceId_LIANTONG)) {// qq单独判断
			if (!TextUtils.isEmpty(chargeAccountId)) {
				rl_login_statu.setVisibility(View.VISIBLE);
				List<Entity_AccountBox4_AccountInfo> list;
				try {
					// Looks up the stored login for the current user's mid and this account; an
					// empty result or an exception leaves currentThridAccountInfo as it was, for
					// example the value set from the authorization result.
					list = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(mContext)).and().eq("accountId", chargeAccountId).query();
					if(null!=list&&list.size()>0){
						currentThridAccountInfo = list.get(0);
					}
				} catch (Exception e) {}
				// The database record takes precedence over the one returned by the authorization
				// screen; for the QQ id a record without skey still shows as logged out, while for
				// the other id any record shows as logged in.
				if (currentThridAccountInfo != null) {
					if (serviceInfo != null) {
						if (serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ) && TextUtils.isEmpty(currentThridAccountInfo.skey)) {// 腾讯QQ单独判断使用
							tv_loginstatus.setText("未登录");
							tv_loginstatus.setTextColor(Color.parseColor("#ff5555"));
						} else {
							rl_login_statu.setVisibility(View.VISIBLE);
							tv_loginstatus.setText("已登录");
							tv_loginstatus.setTextColor(Color.parseColor("#5fd795"));
						}
					}
				} else if (accountBox4_accountInfo != null) {
					if (serviceInfo != null) {
						if (serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ) && TextUtils.isEmpty(accountBox4_accountInfo.skey)) {// 腾讯QQ单独判断使用
							tv_loginstatus.setText("未登录");
							tv_loginstatus.setTextColor(Color.parseColor("#ff5555"));
						} else {
							rl_login_statu.setVisibility(View.VISIBLE);
							tv_loginstatus.setText("已登录");
							tv_loginstatus.setTextColor(Color.parseColor("#5fd795"));
						}
					}
				} else {
					tv_loginstatus.setText("未登录");
					tv_loginstatus.setTextColor(Color.parseColor("#ff5555"));
					currentThridAccountInfo = null;
				}

			} else {
				rl_login_statu.setVisibility(View.GONE);
			}
		} else {
			rl_login_statu.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取头像列表数据
	 */
	public void getData() {
		// Two independent requests are fired here: the avatar list drives the content state and
		// the selection, and the tag list fills the remark suggestions; either may answer first.
		AccountBoxManager.getChargeAccountIconList(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String response) {
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				String responseJson = new String(Base64.decode(response, Base64.DEFAULT));
				if (!TextUtils.isEmpty(responseJson)) {
					headersResponse = new Gson().fromJson(responseJson, AccountBox1_HeadersResponse.class);
					if (headersResponse != null && headersResponse.data != null && headersResponse.data.size() > 0) {
						// selectIndex stays -1 when userQQIcon is "1" or when no server icon's
						// selectIconUrl equals selectUserImage.
						int selectIndex = -1;
						if (!"1".equals(userQQIcon)) {// 当前需要展示的选中图标
							for (int i = 0; i < headersResponse.data.size(); i++) {
								if (headersResponse.data.get(i).selectIconUrl.equals(selectUserImage)) {
									selectIndex = i;
									break;
								}
							}
						}
						// 本地的图标需要手动添加上去
						AccountBox1_HeadersResponse accountBox1_HeadersResponse = new AccountBox1_HeadersResponse();
						AccountBox1_HeadersResponse.AccontBox1_HeaderType headerType = accountBox1_HeadersResponse.new AccontBox1_HeaderType();
						// An incoming image missing from the server list is placed in the appended
						// entry and selected at data.size() taken before the append, which is that
						// entry's position; otherwise the appended entry stays empty.
						if (selectIndex == -1 && !"1".equals(userQQIcon) && !TextUtils.isEmpty(selectUserImage)) {
							headerType.selectIconUrl = selectUserImage;
							selectIndex = headersResponse.data.size();
						}
						headersResponse.data.add(headerType);

						mAdapter = new AccountBox3_RemarkHeadListAdapter(AccountBox5_InsertAccountActivity.this, headersResponse.data, selectIndex);
						lv_headimg.setAdapter(mAdapter);
						final int finalSelectIndex = selectIndex;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Centres the preselected item as the click listener does, then
								// caps the offset at total width minus half the screen: 5 items of
								// 160 px give maxWidth 800, so with a 1080 px screen the offset
								// never exceeds 800 - 540 = 260.
								int left=finalSelectIndex*Util.dip2px(mContext, 80);
								int width=left+Util.dip2px(mContext, 40)-mContext.getResources().getDisplayMetrics().widthPixels/2;
								int maxWidth=headersResponse.data.size()*Util.dip2px(mContext, 80);
								
								Log.i("test", "width:"+width);
								Log.i("test", "maxWidth:"+maxWidth);
								Log.i("test", "maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2:"+(maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2));
								if(width>maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2){
									width=maxWidth - mContext.getResources().getDisplayMetrics().widthPixels/2;
								}
								Log.i("test", "width:"+width);
								lv_headimg.scrollTo(width);
							}
						}, 200);
						
						// In add mode the starting choice is the separate header toggle for
						// accountBoxId "1", or else the first server avatar.
						if(TextUtils.isEmpty(chargeAccountId)){//在添加账号时,默认选中第一个
							if("1".equals(accountBoxId)){
								checkSelect("1", "");
							} else {
								mAdapter.setSelect(0);
								checkSelect("0", headersResponse.data.get(0).selectIconUrl);
							}
						}
					}
				}
				// Runs on every successful response, whether or not the list had entries.
				if(showDialog){
					rl_login_statu.performClick();
				}
			}
			@Override
			public void onFailure() {
				Log.i("fulu", "onFailure :");
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});

		/**
		 * 备注标签数据
		 */
		AccountBoxManager.getAccountBoxTagV3(accountBoxId,new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String response) {
				String responseJson=new String(Base64.decode(response, Base64.DEFAULT));
				tagResponse = new Gson().fromJson(responseJson, AccountBox3_GetTagResponse.class);
				// Tags are bound only when the code is "10000"; any other code, or a failure
				// callback, leaves the tag rows untouched.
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
	 * Last tag response; bindTagData reads it again each time the change-tags row is tapped,
	 * reshuffling the same data without a new request.
	 */
	AccountBox3_GetTagResponse tagResponse;
	/**
	 * Lays out the tags in random order into at most two rows, each as wide as the screen minus
	 * 24dp.
	 */
	private void bindTagData() {
		remark_tips_ll1.setVisibility(View.GONE);
		remark_tips_ll2.setVisibility(View.GONE);
		remark_tips_ll3.setVisibility(View.GONE);
		// With no tags the change button is hidden as well, and the old views and the tags list
		// are not cleared.
		if(tagResponse.data == null || tagResponse.data.size() == 0) {
			ll_change_tags.setVisibility(View.GONE);
			return;
		} else {
			ll_change_tags.setVisibility(View.VISIBLE);
		}
		
		remark_tips_ll1.removeAllViews();
		remark_tips_ll2.removeAllViews();
		remark_tips_ll3.removeAllViews();
		tags.clear();
		indexArr.clear();
		
		int sumWidth = 0;
		int index = 0;
		
		Paint paint = new Paint();
		int textViewWidth = getResources().getDisplayMetrics().widthPixels - Util.dip2px(this, 24);
		Random rand=new Random();
		// Draws random indices and steps i back on a repeat, so each pass places distinct tags
		// until all are used or a break stops it.
		for (int i = 0; i < tagResponse.data.size(); i++) {
			int randNum=rand.nextInt(tagResponse.data.size());
			
			if(indexArr.contains(randNum)){//该标签已取过
				i--;
				continue;
			}
			indexArr.add(randNum);
			
			final TextView tagTextView = createTag(tagResponse.data.get(randNum));
			tags.add(tagTextView);
			
			tagTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					et_remark.setText(tagTextView.getText());
					et_remark.setSelection(tagTextView.getText().length());
					tagTextView.setBackgroundResource(R.drawable.shape_accountbox3_tag_bg_select);
					for (int j = 0; j < tags.size(); j++) {
						TextView tag = tags.get(j);
						if(tagTextView != tag) {
							tag.setBackgroundResource(R.drawable.shape_accountbox3_tag_bg);
						}
					}
				}
			});
			paint.setTextSize(tagTextView.getTextSize());
			// Each tag costs its text width plus 44dp, which is createTag's 32dp of horizontal
			// padding and 12dp right margin.
			sumWidth += paint.measureText(tagTextView.getText().toString()) + Util.dip2px(this, 44);
			// A tag that fits goes into the current row; a tag that overflows is not added, moves
			// placement to the next row and resets the running width to zero, and the first tag
			// that fits once two rows are passed ends the loop.
			if (sumWidth < textViewWidth) {
				if(index == 0) {
					remark_tips_ll1.addView(tagTextView);
					remark_tips_ll1.setVisibility(View.VISIBLE);
				} else if(index == 1) {
					remark_tips_ll2.addView(tagTextView);
					remark_tips_ll2.setVisibility(View.VISIBLE);
				} else {
					break;
				}
			} else {
				index++;
				sumWidth = 0;
			}
		}
	}

	/**
	 * Builds a 32dp-high chip with 14sp text and the unselected background; the width estimate in
	 * bindTagData depends on its padding and margin.
	 */
	public TextView createTag(String name) {
		final TextView textView = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(this, 32));
		layoutParams.setMargins(0, 0, Util.dip2px(this, 12), 0);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(Util.dip2px(this, 16), Util.dip2px(this, 1), Util.dip2px(this, 16), Util.dip2px(this, 1));
		textView.setTextSize(14);
		textView.setText(name);
		textView.setBackgroundResource(R.drawable.shape_accountbox3_tag_bg);
		textView.setTextColor(Color.parseColor("#222222"));
		return textView;
	}
	
	/**
	 * 更新快充帐号箱的备注名/头像
	 */
	private void updateAccountBox() {
		// The remark is read from the field at tap time and copied into a final so the callback
		// can return it to the caller.
		String remark = et_remark.getText().toString();
		final String detail = remark;
		showHuluwaProgress("");
		AccountBoxManager.updateAccountToBoxV3(chargeAccountId, remark, selectUserImage, selectUserImage, "0", userQQIcon, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String response) {
				hideHuluwaProgress();
				String json = new String(Base64.decode(response, Base64.DEFAULT));
				BaseH5Response resp = new Gson().fromJson(json, BaseH5Response.class);
				// Only code "10000" posts the "edit" event, returns remark, userQQIcon and
				// selectUserImage with result code 0, and closes; any other code just hides the
				// progress.
				if ("10000".equals(resp.code)) {
					CommToast.showToast(mContext, "修改成功");
					EventBus_Accountbox3_EditAccount event = new EventBus_Accountbox3_EditAccount();
					event.type="edit";
					EventBus.getDefault().post(event);
					Intent intent = new Intent();
					intent.putExtra("remark", detail);
					intent.putExtra("userQQIcon", userQQIcon);
					intent.putExtra("selectUserImage", selectUserImage);
					setResult(0, intent);
					finish();
				}
			}
			
			@Override
			public void onFailure() {
				hideHuluwaProgress();
			}
		});
	}


	/**
	 * 添加账号到账号箱
	 * @param serviceInfo 
	 */
	private void addAccountToBox(AccountBox1_Supplier serviceInfo) {
		// Does nothing when serviceInfo is null; otherwise the whole chargeAccount, not the
		// possibly shortened field text, must fully match the supplier's regExp.
		if (serviceInfo != null) {
			Pattern p = Pattern.compile(serviceInfo.regExp);//正则表达式
			Matcher m = p.matcher(chargeAccount);
			if (m.matches()) {
				final String remark = et_remark.getText().toString();
				showHuluwaProgress("");
				AccountBox5Manager.addAccountToBoxV5(serviceInfo.accountBoxId, chargeAccount, serviceInfo.id, remark, selectUserImage, selectUserImage, "0", userQQIcon, new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(String response) {
						hideHuluwaProgress();
						String responseJson = new String(Base64.decode(response, Base64.DEFAULT));
						Log.i("test", "responseJson:"+responseJson);
						AccountBox4_AddAccountResponse accountBox1_baseResponse = new Gson().fromJson(responseJson, AccountBox4_AddAccountResponse.class);
						if ("10000".equals(accountBox1_baseResponse.code)) {
							// Both code "10000" and a resultMsg equal to "成功" are needed to count
							// as added; any other resultMsg is shown as a toast and the screen
							// stays open.
							if("成功".equals(accountBox1_baseResponse.data.resultMsg)){
								// Links the record from the authorization screen to the new server
								// account id, inserting it when its id is -1 and updating it
								// otherwise; database errors are ignored.
								if(accountBox4_accountInfo!=null){
									accountBox4_accountInfo.accountId = accountBox1_baseResponse.data.id;
									try {
										if(accountBox4_accountInfo.id==-1){
											dao.create(accountBox4_accountInfo);
										}else{
											dao.update(accountBox4_accountInfo);
										}
									} catch (Exception e) {}
								}
								com.android.fulusdk.util.CommToast.showToast(mContext, "添加成功");
								EventBus_Accountbox3_EditAccount event = new EventBus_Accountbox3_EditAccount();
								event.type="add";
								event.chargeAccount=chargeAccount;
								if(accountBox1_baseResponse.data.account!=null){
									event.account=accountBox1_baseResponse.data.account;
								}
								EventBus.getDefault().post(event);
								finish();
							}else{
								CommToast.showToast(mContext, accountBox1_baseResponse.data.resultMsg);
							}
							
						}
					}
					
					@Override
					public void onFailure() {
						hideHuluwaProgress();
					}
				});
			}else{
				// The supplier's own error tip replaces the generic one when present.
				String tip="请输入正确账号";
				if(!TextUtils.isEmpty(serviceInfo.regExpErrorTip)){
					tip=serviceInfo.regExpErrorTip;
				}
				com.android.fulusdk.util.CommToast.showToast(mContext, tip);
			}
		}
	}
	
	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.qqheadimg_btn:{
			// Toggles the separate header choice; turning it on also clears the adapter selection
			// so no server avatar looks chosen.
			if("1".equals(userQQIcon)){
				checkSelect("0", "");
			}else{
				checkSelect("1", "");
				if (mAdapter != null) {
					mAdapter.setSelect(-1);//取消Adapter的选中
				}
			}
		}
			break;
		case R.id.rl_login_statu:
			if (serviceInfo != null) {
				if (serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ) || serviceInfo.id.equals(AccountServiceId.AccountServiceId_LIANTONG)) {// qq单独判断
					// For QQ a stored skey counts as logged in and opens the logout layer, and for
					// either id a stored pwd does the same; otherwise the authorization screen
					// opens with request code 100, whose result onActivityResult stores.
					if(currentThridAccountInfo!=null && serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ)
							&&!TextUtils.isEmpty(currentThridAccountInfo.skey)){
						rl_loginout.setVisibility(View.VISIBLE);
					}else if(currentThridAccountInfo!=null && !TextUtils.isEmpty(currentThridAccountInfo.pwd)){
						rl_loginout.setVisibility(View.VISIBLE);
					}else{
						Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
						intent.putExtra("account", chargeAccount);
						intent.putExtra("accountId", chargeAccountId);
						intent.putExtra("serviceInfo", serviceInfo);
						mContext.startActivityForResult(intent, 100);
					}
				} else {
					Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
					intent.putExtra("account", chargeAccount);
					intent.putExtra("accountId", chargeAccountId);
					intent.putExtra("serviceInfo", serviceInfo);
					mContext.startActivityForResult(intent, 100);
				}
			}
			break;
		case R.id.iv_remark_clear:
			et_remark.setText("");
			iv_remark_clear.setVisibility(View.GONE);
			break;
		case R.id.ll_change_tags:
			// Reshuffles the already loaded tags while the icon rotates.
			turnRound();//换一换旋转180度动画
			bindTagData();
			break;
		case R.id.btn_remark_ok://确定按钮
			
			// Disabled for 1000 ms to absorb repeated taps, and re-enabled by the handler even
			// when the validation below stops early.
			btn_remark_ok.setEnabled(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					btn_remark_ok.setEnabled(true);
				}
			}, 1000);
			
			// Validation order: an avatar is needed unless userQQIcon is "1", then a non-empty
			// account; add mode resolves the supplier by regex when none was passed, and edit mode
			// only updates remark and avatar.
			if (!"1".equals(userQQIcon)) {// 用户qq头像需要特殊判断
				if (TextUtils.isEmpty(selectUserImage)) {
					CommToast.showToast(mContext, "请选择头像");
					break;
				}
			}
			if(TextUtils.isEmpty(et_account.getText().toString())){
				CommToast.showToast(mContext, "请填写账号");
				break;
			}
			if(TextUtils.isEmpty(chargeAccountId)){//添加
				if(serviceInfo==null){
					matchSupplier(et_account.getText().toString());
				} else {
					addAccountToBox(serviceInfo);
				}
			} else {
				updateAccountBox();
			}
			break;
		case R.id.rl_loginout:
			rl_loginout.setVisibility(View.GONE);
			break;
		case R.id.btn_relogin:				
			if (serviceInfo != null) {
				Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
				intent.putExtra("account", chargeAccount);
				intent.putExtra("accountId", chargeAccountId);
				intent.putExtra("serviceInfo", serviceInfo);
				mContext.startActivityForResult(intent, 100);
				rl_loginout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_loginout:// 退出登录
			 try {
				 // Deletes both the database record and the one from the authorization result,
				 // then clears both fields so onResume shows logged out; an SQLException skips
				 // hiding the layer, but the state is still reset and the change event still
				 // posted.
				 dao.delete(currentThridAccountInfo);
				 dao.delete(accountBox4_accountInfo);
				 rl_loginout.setVisibility(View.GONE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			 currentThridAccountInfo=null;
			 accountBox4_accountInfo=null;
			 tv_loginstatus.setText("未登录");
			 tv_loginstatus.setTextColor(Color.parseColor("#ff5555"));
			 CommToast.showToast(mContext, "退出登录成功");
			 EventBus.getDefault().post(new EventBus_AccountBox4_LoginChanged());
			break;
		case R.id.btn_login_cancel:// 取消
			rl_loginout.setVisibility(View.GONE);
			break;
		case R.id.iv_account_clear:
			et_account.setText("");
			break;
		case R.id.public_title_left_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 改变头像选中状态
	 * @param isQQ
	 * @param userImage
	 */
	private void checkSelect(String isQQ, String userImage) {
		// Keeps selectUserImage and userQQIcon exclusive: "1" selects the separate header and
		// empties the image URL, anything else stores userImage and sets userQQIcon to "0".
		if ("1".equals(isQQ)) {
			userQQIcon = "1";
			qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_select);
			selectUserImage = "";
		} else {
			userQQIcon = "0";
			qqheadimg_btn.setImageResource(R.drawable.accountbox3_ico_unselect);
			selectUserImage = userImage;
		}
	}
	/**
	 * Set from the nickName field of the getQQInfo reply.
	 */
	private String qqnickname;

	/**
	 * 获取QQ头像
	 */
	public void getQQInfo() {
		// Looks up the current chargeAccount; on code "10000" with data, the returned avatar
		// replaces the header image. This reply is decoded with the app's pay Base64 class rather
		// than android.util.Base64, an empty response shows a failure toast, and the failure
		// callback is silent.
		GoodShelfManager.getQQInfo(mContext,chargeAccount,new GoodShelfManager.CallBack() {
			@Override
			public void onSuccess(String response) {
				if(TextUtils.isEmpty(response)){
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				}else{
					String result = new String(com.belredex.app.android.pay.Base64.decode(response));
					QQInfoResponse obj = new Gson().fromJson(result, QQInfoResponse.class);
					if (null != obj && "10000".equals(obj.code)) {
						if(null!=obj.data){
							ImageLoader.getInstance().displayImage(obj.data.avatar, qqheadimg_img, Util.getRoundOptions(Util.dip2px(mContext, 2), R.drawable.accountbox_default_header));
							qqnickname = obj.data.nickName;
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
	 * 旋转
	 */
	private void turnRound() {
		// Rotates the icon from 0 to 180 degrees over 300 ms and, with repeat count 1, plays that
		// turn twice.
		RotateAnimation ra = new RotateAnimation(0, 180f,//起始和结束的角度
								 RotateAnimation.RELATIVE_TO_SELF, 0.5f, //X轴的类型和坐标   
								 RotateAnimation.RELATIVE_TO_SELF, 0.5f);//Y轴的类型和坐标  
		ra.setDuration(300);// 设置周期  
		ra.setInterpolator(new LinearInterpolator());
		ra.setRepeatCount(1);//设置次数
		iv_change_tags.startAnimation(ra); 
	}
	
	// 判断是否有sdcard   
	private boolean hasSdcard() {
		// True only when the external storage state is MEDIA_MOUNTED, which both the capture
		// intent and the camera result require.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 上传照片
	 */
	private void onPhoto() {
		// Both photo choices dismiss the dialog first and come back through onActivityResult,
		// which sends the picture to crop.
		final Dialog dialog = CommDialogManager.uploadPhotoDialog(this);

		View view_bg = dialog.findViewById(R.id.view_bg);
		view_bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView tv_from_gallary = (TextView) dialog.findViewById(R.id.tv_from_gallary);
		tv_from_gallary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");// 相片类型
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

			}
		});
		TextView tv_capture = (TextView) dialog.findViewById(R.id.tv_capture);
		tv_capture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// SD卡已装入，调用照相机
				if (hasSdcard()) {
					// Without mounted storage the capture intent has no output file, and the
					// camera result then shows the no-storage toast instead of cropping.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}
				try {
					// Any exception from starting the camera is reported with the
					// camera-permission toast.
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				} catch (Exception e) {
					com.android.fulusdk.util.CommToast.showToast(mContext, "没有打开拍照权限");
				}
			}
		});
		TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 提示
	 */
	private void showOrderDialog() {
		// The upload dialog is created once and reused for later uploads.
		if (mDialog == null) {
			mDialog = CommDialogManager.createOrderDialog(this, "正在上传头像");
		}
		mDialog.show();
	}

	private void dismissOrderDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Uploads temp.jpg from the app cache directory; on a reply whose data object has a non-empty
	 * url, that URL becomes the selected avatar in both the adapter and selectUserImage, and JSON
	 * errors leave the selection unchanged.
	 */
	private void doUpload() {
		showOrderDialog();
		try {
			File file = new File(FuluApplication.getContext().getCacheDir() + "/temp.jpg");
			Log.i("test", "file:"+file.getPath());
			AccountBoxManager.upload(file, ".jpg", new AsyncTaskCommManager.CallBack() {
				@Override
				public void onSuccess(String response) {
					dismissOrderDialog();
					String responseJson = new String(Base64.decode(response, Base64.DEFAULT));
					try {
						JSONObject jsonobject = new JSONObject(responseJson);
						JSONObject jsonobject2 = jsonobject.getJSONObject("data");
						String url = jsonobject2.getString("url");
						
						if (!TextUtils.isEmpty(url)) {
							dismissOrderDialog();
							mAdapter.setSelect(url);
							checkSelect("0", url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure() {
					dismissOrderDialog();
				}
			});
		} catch (Exception e) {
			dismissOrderDialog();
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery and camera results both go to crop; the crop result is then saved, uploaded and
		// selected.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		}  else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// A cancelled capture does nothing.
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
				// With return-data set in crop, the cropped bitmap arrives in the "data" extra; it
				// is written through BitmapUtil, recycled, the camera file is deleted if there is
				// one, and doUpload sends the saved file. A cancelled crop with no intent throws
				// here and is caught.
				bitmap = data.getParcelableExtra("data");
				// 保存到本地
				BitmapUtil.saveBitmapFile(bitmap, "/temp.jpg");
				bitmap.recycle();
				if (tempFile != null)
					tempFile.delete();
				doUpload();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(requestCode==100 && data!=null){
			try {
				accountBox4_accountInfo=(Entity_AccountBox4_AccountInfo) data.getSerializableExtra("accountBox4_accountInfo");
				currentThridAccountInfo=(Entity_AccountBox4_AccountInfo) data.getSerializableExtra("accountBox4_accountInfo");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 调用系统的裁剪功能
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks the system crop activity for a square 250x250 JPEG returned inline, which the
		// PHOTO_REQUEST_CUT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	/**
	 * 按正则匹配对应的服务商
	 */
	private void matchSupplier(String account) {
		// Tries each supplier of the selected account type in order and uses only the first whose
		// regExp fully matches; the method returns right after starting that check, so later
		// suppliers are never tried.
		for (int i = 0; i < currentSelectAccountType.accountServiceList.size(); i++) {
			final AccountBox1_Supplier supplier = currentSelectAccountType.accountServiceList.get(i);
			Pattern p = Pattern.compile(supplier.regExp);
			Matcher m = p.matcher(account);
			if (m.matches()) {
				AccountBoxManager.chargeAccountExistsV2(currentSelectAccountType.id, account, supplier.id, new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(String response) {
						String responseJson = new String(Base64.decode(response, Base64.DEFAULT));
						Log.i("test", "检查号码是否添加："+responseJson);
						AccountBox1_AddAccountResponse addAccountResponse = new Gson().fromJson(responseJson, AccountBox1_AddAccountResponse.class);
						if (addAccountResponse.code.equals("10000")) {
							// resultCode "0" shows the server message and adds nothing; any other
							// resultCode adds the account with this supplier.
							if ("0".equals(addAccountResponse.data.resultCode)) {
								CommToast.showToast(mContext, addAccountResponse.data.resultMsg);
							} else {
								addAccountToBox(supplier);
							}
						}
					}
					
					@Override
					public void onFailure() {
						
					}
				});
				return;
			}
		}
		// With no match the generic tip is shown, replaced by the supplier's own tip only when the
		// type has exactly one supplier.
		String tip="请输入正确账号";
		if(currentSelectAccountType.accountServiceList.size() == 1 && !TextUtils.isEmpty(currentSelectAccountType.accountServiceList.get(0).regExpErrorTip)){
			tip=currentSelectAccountType.accountServiceList.get(0).regExpErrorTip;
		}
		com.android.fulusdk.util.CommToast.showToast(mContext, tip);
	}
}
