/*
 * Shows a grid of account types loaded from the server, then sends the user on according to the
 * "type" extra. initData fetches the list, Base64-decodes and parses the JSON, and stores it in
 * boxTypeList, which both the grid click handler and MyAdapter read. With type "1", a tap either
 * opens the supplier screen or, when serviceAutoSelect is "1", opens an input dialog. That
 * dialog's OK handler checks the entered account against each service pattern and asks the server
 * whether the account already exists. With type "0", the tapped id goes back to the caller.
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
import android.view.inputmethod.InputMethodManager;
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

/**
 * @Description 号种选择界面type+id 传递
 */
public class SelectAccountTypeActivity extends BaseActivity {
	private MultiStateView mMultiStateView;
	GridView grid_number_type;
	/**
	 * Holds the parsed type-list response; it is only set when a decoded, non-empty reply arrives
	 * in initData.
	 */
	AccountBox1_AccountTypeResponse response;
	/**
	 * Stays null until the list request succeeds; the click handler and the adapter use this same
	 * reference, so grid positions index straight into it.
	 */
	List<AccountBox1_AccountType> boxTypeList;
    private String id;
    /**
     * Replaced on every grid tap; dialogClickListener reads it, so the dialog only works after a
     * tap has set it.
     */
    AccountBox1_AccountType currentSelectAccountType;
    private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_accounttype);
		initHead();
		initView();
		initData();
	}
	/**
	 * "1" gets a close icon on the right; any other value, including a missing extra, gets a back
	 * arrow on the left, and both buttons just finish.
	 */
	private void initHead()
	{
		type = getIntent().getStringExtra("type");
		if("1".equals(type))
		{
			setMidTitle("选择号种");
			setRightListener();
			setRightImage(R.drawable.img_finishactivity);
			findViewById(R.id.public_title_right_img).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SelectAccountTypeActivity.this.finish();
				}
			});
		}
		else
		{
			setMidTitle("切换号种");
			setLeftListener();
			setLeftImage(R.drawable.public_title_back);
			findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SelectAccountTypeActivity.this.finish();
				}
			});
		}
		
	}
	private void initView() {
		grid_number_type = (GridView) findViewById(R.id.grid_number_type);
		
		grid_number_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The adapter was built on this same list, so the tapped position matches the
				// shown cell.
				currentSelectAccountType = boxTypeList.get(position);
				id = boxTypeList.get(position).id;
				if(type.equals("1"))
				{
					if("1".equals(currentSelectAccountType.serviceAutoSelect))//为1弹出输入框
					{
					    // The dialog hands the entered text to dialogClickListener, which does the
					    // pattern check and the server lookup.
					    CommDialogManager.showAccountBox_AddAccountDialog(mContext,dialogClickListener);
						// Toggles the soft keyboard so it is shown for the dialog's input.
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						//凡是交互(点击)键盘弹出看这里
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
						
					}
					else
					{
						Intent intent = new Intent(SelectAccountTypeActivity.this,SelectSupplierActivity.class);
						intent.putExtra("accounttype", id);
						startActivity(intent);
						// Finishing here means pressing Back from the supplier screen skips this
						// list.
						finish();
					}
				}
				else if(type.equals("0"))
				{
					Intent intent = new Intent().putExtra("id", id);
					// The caller gets the id in the "id" extra together with RESULT_CANCELED, so
					// it must read the data without checking for RESULT_OK.
					setResult(RESULT_CANCELED, intent);  
					finish();
				}
			}
		});
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// Stays LOADING until initData's callback switches it to CONTENT or ERROR.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		View emptyView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
		TextView error_retry = (TextView) emptyView.findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a network, retry returns to LOADING and refetches; without one, it hides
				// the state view, then 10 ms later shows a toast and makes the view visible again.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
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
	}
	private void initData()
	{
		AccountBoxManager.getAccountBoxTypeList(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// An empty reply only shows a toast, so the view is left in LOADING.
				if(TextUtils.isEmpty(result))
				{
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				}
				else
				{
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					// The reply body is Base64 text; the decoded bytes become a String with the
					// platform default charset before Gson parses them.
					String responseJson = new String(Base64.decode(result,Base64.DEFAULT));
					Log.i("fulu","responseJson :" + responseJson);
					if (!TextUtils.isEmpty(responseJson)) {
						response = new Gson().fromJson(responseJson, AccountBox1_AccountTypeResponse.class);
						// If data is missing, the view still shows CONTENT but the grid gets no
						// adapter.
						if(response!=null && response.data!=null)
						{
							Log.i("fulu","size :" + (response.data.boxTypeList == null ? 0 : response.data.boxTypeList.size()));
							boxTypeList = response.data.boxTypeList;
							grid_number_type.setAdapter(new MyAdapter(SelectAccountTypeActivity.this, boxTypeList));
						}
					} 
				}
			}
			@Override
			public void onFailure() {
				Log.i("fulu","onFailure :");
				// The ERROR view's retry button, wired in initView, calls initData again.
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
			
		});
	}
	
	/**
	 * Wraps the list reference passed in, and the constructor replaces the empty ArrayList it
	 * starts with, so a null list is possible and getCount treats it as zero items.
	 */
	class MyAdapter extends BaseAdapter {

		
		private List<AccountBox1_AccountType> list = new ArrayList<AccountBox1_AccountType>();
		private LayoutInflater inflater;
		private Context context;
		DisplayImageOptions option;
		public MyAdapter(Context context, List<AccountBox1_AccountType> list)
		{
			this.list = list;
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			// Icon options come from Util, using 4 dp converted to pixels and ico_default as the
			// default image.
			option = Util.getRoundOptions(Util.dip2px(context, 4.0F), R.drawable.ico_default);
		}
		@Override
		public int getCount() {

			return list==null?0:list.size();
		}
		
		@Override
		public AccountBox1_AccountType getItem(int position) 
		{
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new cell is inflated only when the grid has no recycled view; the holder stored in
			// the tag saves repeated findViewById lookups.
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.account_type_item, null);
				viewHolder = new ViewHolder();
				viewHolder.num_img = (ImageView) convertView.findViewById(R.id.img_number_type);
				viewHolder.num_name = (TextView) convertView.findViewById(R.id.text_number_name);	
				
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			AccountBox1_AccountType accountType = getItem(position);
			// The image loads asynchronously into the recycled ImageView, so a reused cell shows
			// the icon for its new position.
			ImageLoader.getInstance().displayImage(accountType.iconUrl, viewHolder.num_img, option);
			viewHolder.num_name.setText(accountType.name);
			
			return convertView;
		}
		
	}
	class ViewHolder {		
		ImageView num_img;
		TextView num_name;
	}
	
	/**
	 * Acts on currentSelectAccountType from the most recent grid tap.
	 */
	CommDialogManager.CommDialogClickListener dialogClickListener = new CommDialogManager.CommDialogClickListener() {

		@Override
		public void cancelClickListener(Dialog dialog, String msg) {
			dialog.dismiss();
		}

		@Override
		public void okClickListener(final Dialog dialog, final String msg) {
			//判断输入类型是否正确
			for (int i = 0; i < currentSelectAccountType.accountServiceList.size(); i++) {
				// Services are tried in list order, and matches() requires the whole input to fit;
				// for the pattern "[0-9]+", "123" matches and "12ab" moves on to the next service.
				final AccountBox1_Supplier service = currentSelectAccountType.accountServiceList.get(i);
				Pattern p = Pattern.compile(service.regExp); 
				Matcher m = p.matcher(msg); 
				if (m.matches()){
					// Only the first matching service is sent, with the type id and the entered
					// text, to ask whether this account is already added.
					AccountBoxManager.chargeAccountExistsV2(currentSelectAccountType.id, msg, service.id, new AsyncTaskCommManager.CallBack() {
						
						@Override
						public void onSuccess(String result) {
							String responseJson = new String(Base64.decode(result,Base64.DEFAULT));
							Log.i("test", "检查号码是否添加："+responseJson);
							AccountBox1_AddAccountResponse response = new Gson().fromJson(responseJson, AccountBox1_AddAccountResponse.class);
							// Any code other than "10000" does nothing, and the dialog stays open.
							if(response.code.equals("10000")) 
							{
								if("0".equals(response.data.resultCode))//号码已添加，不给充值
								{
									CommToast.showToast(mContext, response.data.resultMsg);
								}
								else
								{
									// Passes the box id, the account text, the matched service and
									// its default remark text to the remark screen, then closes
									// both this screen and the dialog.
									Intent intent = new Intent(mContext,AccountBox3_RemarkActivity.class);
									intent.putExtra("accountBoxId", currentSelectAccountType.id);
									intent.putExtra("chargeAccount", msg);
									intent.putExtra("serviceInfo", service);
									intent.putExtra("remarkTips", service.defaultBakValue);
									mContext.startActivity(intent);
									mContext.finish();
									dialog.dismiss();
								}
							}
						}
						
						// A failed request is ignored, and the dialog stays open for another try.
						@Override
						public void onFailure() {
		
						}
					});
					// Returning here stops the loop, so at most one lookup starts per OK press.
					return;
				}
			}
			// Reached when no pattern matches or the service list is empty; a per-service tip
			// replaces the generic one only if exactly one service exists and its regExpErrorTip
			// is non-empty.
			String tip = "请输入正确账号";
			if (currentSelectAccountType.accountServiceList.size() == 1 && !TextUtils.isEmpty(currentSelectAccountType.accountServiceList.get(0).regExpErrorTip))
				tip = currentSelectAccountType.accountServiceList.get(0).regExpErrorTip;
			CommToast.showToast(mContext, tip);
		}
	};
}
