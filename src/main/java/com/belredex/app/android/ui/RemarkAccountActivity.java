/*
 * Screen where the user picks an avatar icon from a server-supplied grid and types a remark name,
 * then either adds a new account to the account box or updates the remark and icon of an existing
 * one. onCreate runs initHead, then initView, which wires the input filter, grid and submit
 * listeners and reads the "id", "remark" and "selectUserImage" extras, then initData, which reads
 * the remaining extras and fetches the icon list asynchronously. Every server reply is a Base64
 * string holding JSON that Gson parses. The grid listener, the icon-list callback and the adapter
 * share mPosition and selectHeaderType. Submit chooses add or update by whether chargeAccountId is
 * null, and on success posts an EventBus event and finishes.
 */
package com.belredex.app.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox1_Account;
import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.event.EventBus_Accountbox_AddAccount;
import com.belredex.app.android.event.EventBus_Accountbox_EditAccount;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
import com.belredex.app.android.response.AccountBox1_HeadersResponse;
import com.belredex.app.android.ui.widget.ClearEditText;
import com.belredex.app.android.ui.widget.GridItem;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.AccountBoxLengthFilter;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("NewApi")
public class RemarkAccountActivity extends BaseActivity {

	private GridView grid_account;
	private String selectUserImage;
	private ClearEditText edt_remark_account;
	private TextView btn_submit;

	/**
	 * Null until the icon list arrives; the grid has no cells to click before the adapter is set.
	 */
	private MyAdapter mAdapter;
	/**
	 * Index of the highlighted icon, read by MyAdapter.getView; 0 matches the default choice of
	 * the first icon.
	 */
	private int mPosition=0;
	/**
	 * Replaced by the server list in initData; the adapter is given that same list.
	 */
	List<AccountBox1_HeadersResponse.AccontBox1_HeaderType> headerTypeList = new ArrayList<AccountBox1_HeadersResponse.AccontBox1_HeaderType>();

	private MultiStateView mMultiStateView	;// 控制界面的转换
	private String supplier;
	private String accounttype;
	/**
	 * Taken from the "id" extra; null means add mode, anything else means remark/update mode.
	 */
	private String chargeAccountId = null ;
	/**
	 * Stays null until the icon list loads, and submit checks this to refuse a send.
	 */
	private AccountBox1_HeadersResponse.AccontBox1_HeaderType selectHeaderType;
	private String remark;
	/**
	 * Assigned by both the add and the update callbacks.
	 */
	AccountBox1_AddAccountResponse response;
	private String accountnumber;
	AccountBox1_HeadersResponse  headersResponse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_remark_account);
		
		initHead();
		
		initView();
		
		initData();
	}

	private void initHead(){
		setMidTitle( "备注账号" );
		setLeftListener();
		setLeftImage( R.drawable.public_title_back );
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Removes every character that is not an ASCII letter, a digit or in the CJK range U+4E00 to
	 * U+9FA5, so "ab c_1" becomes "abc1".
	 */
	public String stringFilter(String str) throws PatternSyntaxException { //只允许字母、数字和汉字
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();

	}
	private void initView() {

		grid_account = (GridView) findViewById(R.id.grid_account);

		edt_remark_account = (ClearEditText) findViewById(R.id.edt_remark_account);
		// Puts the cursor after any text already present.
		edt_remark_account.setSelection(edt_remark_account.getText().toString().length());
		// The length filter caps input at 18; the watcher below caps it again after filtering.
		edtLengthLimt();
		edt_remark_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than the changed span, so pasted text is filtered
				// as a whole.
				String editable = edt_remark_account.getText().toString();
				String filtered = stringFilter(editable.toString());
				// setText fires onTextChanged again, but on that pass the text already equals its
				// filtered form, so it does not repeat.
				if(!editable.equals(filtered)){
					edt_remark_account.setText(filtered);
					//设置新的光标所在位置
					edt_remark_account.setSelection(filtered.length());

				}
				// The length test uses the text as it was before filtering.
				int len = editable.length();
				if(len > 18){
					// The cursor end is saved first because setText replaces the content and its
					// selection.
					int selEndIndex = Selection.getSelectionEnd(edt_remark_account.getText());

					filtered = filtered.substring(0,18);

					edt_remark_account.setText(filtered);

					Editable newable = edt_remark_account.getText();
					int newLen = newable.length();


					if(selEndIndex > newLen){
						selEndIndex = editable.length();
					}
					Selection.setSelection(edt_remark_account.getText(), selEndIndex);
				}

			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		grid_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Recording the index and redrawing every cell moves the highlight, since getView
				// compares each position with mPosition.
				mPosition = position;
				selectHeaderType = headerTypeList.get(mPosition);

				mAdapter.notifyDataSetChanged();
			}
		});

		btn_submit = (TextView) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No icon is chosen until the list loads, so pressing submit before that, or after
				// a failed load, only shows a network-error toast.
				if(selectHeaderType == null){
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
					return;
				}
				if(chargeAccountId == null){
					//添加账号
					AccountBox1_Account bean = new AccountBox1_Account(accountnumber, accounttype, supplier, edt_remark_account.getText().toString(), selectHeaderType.iconUrl, selectHeaderType.selectIconUrl,selectHeaderType.id);
					// The new account combines the intent extras, the typed remark and the chosen
					// icon's two URLs and id.
					AccountBoxManager.addAccountToBox(bean,new AsyncTaskCommManager.CallBack() {


						@Override
						public void onSuccess(String result) {
							Log.i("fulu", "addAccountToBox");
							if(TextUtils.isEmpty(result)){
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "请求失败");
								return;
							}
							// The result is Base64-encoded JSON; it is decoded to a string before
							// Gson parses it.
							String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
							Log.i("fulu", "responseJson :"+responseJson);
							response = new Gson().fromJson(responseJson, AccountBox1_AddAccountResponse.class);
							if(response == null){
								return;
							}
							// Adding counts as done only when the top-level code is "10000" and
							// data.resultCode is "1"; otherwise the server's resultMsg is shown
							// and the screen stays open.
							if(response.code.equals("10000") && "1".equals(response.data.resultCode)){
								//通知账号列表刷新
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "添加成功");
								// Passes the new account id so the account list can refresh before
								// this screen closes.
								EventBus.getDefault().post(new EventBus_Accountbox_AddAccount(response.data.id));
								finish();
							}else{
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), response.data.resultMsg);
							}
						}

						@Override
						public void onFailure() {
							Log.i("fulu", "onFailure :");
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
						}
					});
				}else{
					//备注
					AccountBoxManager.updateAccountToBox(chargeAccountId, edt_remark_account.getText().toString(), selectHeaderType.iconUrl, selectHeaderType.selectIconUrl,selectHeaderType.id,new AsyncTaskCommManager.CallBack() {

						@Override
						public void onSuccess(String result) {
							Log.i("fulu", "updateAccountToBox");
							if(TextUtils.isEmpty(result)){
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "请求失败");
								return;
							}
							String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
							Log.i("fulu", "responseJson :"+responseJson);
							response = new Gson().fromJson(responseJson, AccountBox1_AddAccountResponse.class);
							if(response == null){
								return;
							}
							// Only the top-level code is checked here; any other code leaves the
							// screen open with no message.
							if(response.code.equals("10000")){
								//通知账号列表刷新

								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "备注修改成功");
								Log.i("test", "edt_remark_account.getText():"+edt_remark_account.getText().toString());
								// Carries the new remark and both icon URLs so the receiver can
								// update the edited entry without refetching.
								AccountBoxAccountInfo accountInfo = new AccountBoxAccountInfo();
								accountInfo.remarkName = edt_remark_account.getText().toString();
								accountInfo.userImage = selectHeaderType.iconUrl;
								accountInfo.selectUserImage = selectHeaderType.selectIconUrl;
								EventBus.getDefault().post(new EventBus_Accountbox_EditAccount(accountInfo));
								finish();
							}
						}

						@Override
						public void onFailure() {
							Log.i("fulu", "onFailure :");
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
						}
					});
				}
			}
		});
		// These extras are read here so they are set before initData's callback compares them.
		chargeAccountId = this.getIntent().getStringExtra("id");
		remark = this.getIntent().getStringExtra("remark");
		selectUserImage = this.getIntent().getStringExtra("selectUserImage");
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// Loading is shown until the icon request reports success or failure.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry reruns initData only when a network is available.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				} else {
					// Without a network the view is hidden, then after 10 ms the toast is shown
					// and the view made visible again.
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

	private void initData() {
		// Single choice mode lets only one grid cell be selected at a time.
		grid_account.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		accounttype = this.getIntent().getStringExtra("accounttype");
		supplier = this.getIntent().getStringExtra("supplier");
		accountnumber = this.getIntent().getStringExtra("accountnumber");
		AccountBoxManager.getChargeAccountIconList(new AsyncTaskCommManager.CallBack() {

			@Override
			public void onSuccess(String result) {
				if(TextUtils.isEmpty(result)){
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
					return;
				}else {
					// The content view is shown once any non-empty reply arrives, before it is
					// parsed.
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				}
				String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
				Log.i("fulu", "responseJson :"+responseJson);
				if(!TextUtils.isEmpty(responseJson)){
					headersResponse = new Gson().fromJson(responseJson, AccountBox1_HeadersResponse.class);
					if(headersResponse == null){
						return;
					}
					if( headersResponse.data == null){
						return;
					}
					Log.i("fulu", "size :"+headersResponse.data.size());
					headerTypeList = headersResponse.data;
					if(headerTypeList.size() > 0){
						// The first icon is the default choice, matching mPosition 0.
						selectHeaderType = headerTypeList.get(0);
						// In edit mode, the icon whose selectIconUrl equals the "selectUserImage"
						// extra is reselected and the old remark restored; if several match the
						// last one wins, and if none match the first icon stays chosen and the
						// remark is not restored.
						if(chargeAccountId != null){
							for (int i = 0; i < headerTypeList.size(); i++) {
								if(headerTypeList.get(i).selectIconUrl.equals(selectUserImage)){
									mPosition = i;
									selectHeaderType = headerTypeList.get(i);
									edt_remark_account.setText(remark);
									edt_remark_account.setSelection(edt_remark_account.getText().length());
								}
							}
						}
					}
					// A new adapter is built on each successful load, including loads started by
					// retry.
					mAdapter = new MyAdapter(RemarkAccountActivity.this, headerTypeList);
					grid_account.setAdapter(mAdapter);
				}
			}

			@Override
			public void onFailure() {
				Log.i("fulu", "onFailure :");
				// The error state exposes the retry button wired in initView.
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}


		});
	}
	/**
	 * Sets the 18-character limit through AccountBoxLengthFilter, replacing any filters the field
	 * already had.
	 */
	private void edtLengthLimt() {
		int nameMaxLength = 18;
		edt_remark_account.setFilters(new InputFilter[]{new AccountBoxLengthFilter(nameMaxLength)});
	}
	/**
	 * Caches the cell's GridItem so recycled views skip findViewById.
	 */
	class ViewHolder {
		GridItem rel_item;
	}

	/**
	 * Reads the activity's mPosition to decide which cell is drawn as chosen.
	 */
	class MyAdapter extends BaseAdapter {
		private List<AccountBox1_HeadersResponse.AccontBox1_HeaderType> headerTypeList;
		private LayoutInflater inflater;
		private Context context;
		DisplayImageOptions option ;

		public MyAdapter(Context context,
				List<AccountBox1_HeadersResponse.AccontBox1_HeaderType> headerTypeList) {
			this.headerTypeList = headerTypeList;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			// Rounded corners of 4 dp, converted to pixels, with the default header image as
			// placeholder.
			option = Util.getRoundOptions(Util.dip2px(context, 4), R.drawable.accountbox_default_header);
		}

		@Override
		public int getCount() {
			// A null list is reported as zero cells rather than throwing.
			return headerTypeList == null ? 0 : headerTypeList.size();
		}

		@Override
		public AccountBox1_HeadersResponse.AccontBox1_HeaderType getItem(int position) {
			return headerTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id because items have no other stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				// Inflated with no parent, so the cell is laid out by the grid when added.
				convertView = inflater.inflate(R.layout.account_item, null);
				viewHolder = new ViewHolder();
				viewHolder.rel_item = (GridItem) convertView.findViewById(R.id.rel_item);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}                        
			// A cell is checked only when it is at mPosition; a checked cell shows selectIconUrl
			// and an unchecked one iconUrl, so clicking the third icon shows its selected image
			// there and unselected images in all other cells.
			viewHolder.rel_item.setChecked(mPosition==position);
			AccountBox1_HeadersResponse.AccontBox1_HeaderType item = getItem(position);

			if(viewHolder.rel_item.isChecked()){
				viewHolder.rel_item.setImgResId(item.selectIconUrl, option);
			}else{
				viewHolder.rel_item.setImgResId(item.iconUrl, option);
			}

			return convertView;
		}
	}
}
