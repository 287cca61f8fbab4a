/*
 * Shows a grid of account types loaded from the server, then either continues into adding an
 * account or returns the chosen type to the caller, depending on the "type" intent extra. initHead
 * reads that extra before initView installs the click handler that compares it. initData fetches a
 * Base64-encoded JSON list, stores it in boxTypeList and installs the adapter, while
 * MultiStateView switches between loading, content and error. A grid tap records
 * currentSelectAccountType, which the dialog listener later uses to match an entered account
 * against each supplier's regular expression.
 */
package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox1_AccountType;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.AccountBox1_AccountTypeResponse;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountBox5_SelectAccountTypeActivity extends BaseActivity {
	GridView grid_number_type;
	private MultiStateView mMultiStateView;
	//传入的页面类型："1" 选中后进入添加账号流程，"0" 选中后返回结果
	private String type;
	//全部账号类型集合
	List<AccountBox1_AccountType> boxTypeList;
	/**
	 * Last parsed type-list response; boxTypeList is taken from its data.
	 */
	AccountBox1_AccountTypeResponse response;
	//当前选中的账号类型
	AccountBox1_AccountType currentSelectAccountType;
	/**
	 * Id of the most recently tapped type, sent on as the "accounttype" extra or returned as the
	 * "id" result.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_accounttype);
		initHead();
		initView();
		initData();
	}

	private void initHead() {
		// Must be set here, before initView, because the grid click handler reads it.
		type = getIntent().getStringExtra("type");
		// In "1" mode the left icon is hidden and a close icon sits on the right; any other value
		// shows a back arrow on the left and hides the right side. Both icons only finish the
		// activity.
		if ("1".equals(type)) {
			findViewById(R.id.public_title_left_img).setVisibility(View.GONE);
			setMidTitle("选择号种");
			setRightListener();
			setRightImage(R.drawable.img_finishactivity);
			findViewById(R.id.public_title_right_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			setMidTitle("切换号种");
			setLeftListener();
			setLeftImage(R.drawable.public_title_back);
			findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			setRightGone();
		}
	}

	private void initView() {
		grid_number_type = (GridView) findViewById(R.id.grid_number_type);
		grid_number_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The position indexes boxTypeList directly, which holds because the adapter was
				// built from that same list.
				currentSelectAccountType = boxTypeList.get(position);
				AccountBox5_SelectAccountTypeActivity.this.id = boxTypeList.get(position).id;

				if(type.equals("1")){
					// With serviceAutoSelect "1" the whole type object goes to the insert screen;
					// otherwise only its id goes to supplier selection. Both branches finish this
					// activity, so Back does not return here.
					if ("1".equals(currentSelectAccountType.serviceAutoSelect)) {      //自动选择供货商
						Intent intent =  new Intent(AccountBox5_SelectAccountTypeActivity.this,AccountBox5_InsertAccountActivity.class);
						intent.putExtra("currentSelectAccountType",currentSelectAccountType);
						startActivity(intent);
						finish();
					} else { //非自动选供货商，进入选择供货商页面
						Intent intent =  new Intent(AccountBox5_SelectAccountTypeActivity.this,AccountBox5_SelectSupplierActivity.class);
						intent.putExtra("accounttype",id);
						startActivity(intent);
						finish();
					}
				}else if(type.equals("0")){
					setResult(0,new Intent().putExtra("id",id));
					finish();
				}
			}
		});

		//创建多视图
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// Starts in LOADING so the grid is hidden until the first request answers.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		// 初始化错误状态视图的重试监听器
		TextView error_retry = (TextView) mMultiStateView.getView(
				MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads only when a network is available, putting the view back into
				// LOADING first.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				} else {
					// Hides the view, then after 10 ms on the main thread shows the toast and
					// makes the view visible again.
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(),"当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		AccountBoxManager.getAccountBoxTypeList(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// An empty result shows a toast but leaves the view state as it was.
				if(!TextUtils.isEmpty(result)){
					// Switched to CONTENT before decoding, so a body that decodes to empty or
					// carries no data ends with an empty grid rather than the error view.
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
					Log.i("fulu","responseJson :" + responseJson);
					if(!TextUtils.isEmpty(responseJson)){
						response = new Gson().fromJson(responseJson, AccountBox1_AccountTypeResponse.class);
						if(response!=null && response.data != null){
							// Logs 0 for a null list; the adapter's getCount also treats a null
							// list as empty.
							Log.i("fulu","size :" + (response.data.boxTypeList == null ? 0 : response.data.boxTypeList.size()));
							boxTypeList = response.data.boxTypeList;
							grid_number_type.setAdapter(new MyAdapter(AccountBox5_SelectAccountTypeActivity.this,boxTypeList));
						}
					}
				}else{
					CommToast.showToast(FuluApplication.getContext(),"请求失败");
				}
			}
			@Override
			public void onFailure() {
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});
	}

	class MyAdapter extends BaseAdapter{
		private List<AccountBox1_AccountType> list = new ArrayList<AccountBox1_AccountType>();
		private Context context;
		private LayoutInflater inflater;
		DisplayImageOptions option;
		public MyAdapter(Context context,
		                 List<AccountBox1_AccountType> list) {
			super();
			this.list = list;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			// Built once per adapter, so every cell shares the same image options; the radius is 4
			// dp converted to pixels.
			option = Util.getRoundOptions(Util.dip2px(context, 4), R.drawable.ico_default);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public AccountBox1_AccountType getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new cell is inflated only when there is no recycled view; recycled views carry
			// their holder in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.account_type_item, null);
				viewHolder = new ViewHolder();
				viewHolder.num_img = (ImageView) convertView.findViewById(R.id.img_number_type);
				viewHolder.num_name = (TextView) convertView.findViewById(R.id.text_number_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			AccountBox1_AccountType type = getItem(position);
			// The icon loads asynchronously into the reused ImageView, replacing whatever it
			// showed before.
			ImageLoader.getInstance().displayImage(type.iconUrl, viewHolder.num_img,option);
			viewHolder.num_name.setText(type.name);
			return convertView;
		}
	}

	class ViewHolder{
		ImageView num_img;
		TextView num_name;
	}


	CommDialogManager.CommDialogClickListener dialogClickListener = new CommDialogManager.CommDialogClickListener() {
		@Override
		public void okClickListener(final Dialog dialog, final String chargeAccount) {

			// 匹配正则成功后，调用该正则对应的服务
			for (int i = 0; i < currentSelectAccountType.accountServiceList.size(); i++) {
				// Suppliers are tried in list order; the first whose regExp matches the whole
				// account (matches, not find) is the only one checked on the server.
				final AccountBox1_Supplier supplier = currentSelectAccountType.accountServiceList.get(i);
				Pattern p = Pattern.compile(supplier.regExp);
				Matcher m = p.matcher(chargeAccount);
				if(m.matches()){
					// The check is asynchronous; the dialog stays open until the success path
					// dismisses it.
					AccountBoxManager.chargeAccountExistsV2(currentSelectAccountType.id,chargeAccount,supplier.id, new AsyncTaskCommManager.CallBack() {
						@Override
						public void onSuccess(String result) {
							String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
							Log.i("test","检查号码是否添加：" + responseJson);
							AccountBox1_AddAccountResponse response = new com.google.gson.Gson().fromJson(responseJson, AccountBox1_AddAccountResponse.class);
							// Only code "10000" is acted on. A resultCode of "0" shows the
							// server's message and keeps the dialog open; any other resultCode
							// opens the remark screen with the type id, the account, the supplier
							// and its default remark.
							if (response.code.equals("10000")) {
								if("0".equals(response.data.resultCode)){
									CommToast.showToast(mContext,response.data.resultMsg);
								}else
								{Intent intent = new Intent(mContext,AccountBox3_RemarkActivity.class);
									intent.putExtra("accountBoxId",currentSelectAccountType.id);
									intent.putExtra("chargeAccount",chargeAccount);
									intent.putExtra("serviceInfo",supplier);
									intent.putExtra("remarkTips",supplier.defaultBakValue);
									mContext.startActivity(intent);
									mContext.finish();
									dialog.dismiss();
								}
							}

						}
						@Override
						public void onFailure() {
						}
					});

					// Ends the loop, so each OK tap sends at most one request.
					return;
				}
			}
			String tip = "请输入正确账号";
			// The supplier's own tip is used only when exactly one supplier exists and its tip is
			// non-empty; with two suppliers, even ones that have tips, the generic text is shown.
			if(currentSelectAccountType.accountServiceList.size() == 1 && !TextUtils.isEmpty(currentSelectAccountType.accountServiceList.get(0).regExpErrorTip)){
				tip = currentSelectAccountType.accountServiceList.get(0).regExpErrorTip;
			}
			CommToast.showToast(mContext,tip);
		}

		@Override
		public void cancelClickListener(Dialog dialog, String chargeAccount) {
			// Cancel only dismisses the dialog; the selection stays as it was.
			dialog.dismiss();
		}

	};
}
