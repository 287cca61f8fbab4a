/*
 * Shows the suppliers for the account type passed in the intent extra "accounttype" in a grid, and
 * opens a dialog where the user enters an account for the chosen supplier. initData fetches the
 * list as Base64 JSON, fills the grid through MyAdapter and moves the MultiStateView from LOADING
 * to CONTENT or ERROR. A grid tap, or a list with exactly one supplier, sets selectSupplier and
 * calls showDialog. On submit, the input is checked against that supplier's regExp and then sent
 * to a server existence check. If that check allows it, the user goes on to
 * AccountBox3_RemarkActivity.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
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
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.AccountBox1_AddAccountResponse;
import com.belredex.app.android.response.AccountBox1_SupplierResponse;
import com.belredex.app.android.ui.widget.ClearEditText;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyCustomDialog;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SelectSupplierActivity extends BaseActivity {
	/**
	 * Grid filled by MyAdapter from accountServiceList, so a tapped index maps straight into that
	 * list.
	 */
	GridView grid_supplier;
	/**
	 * Null when no dialog is open; the cancel button and the back key reset it, and initData
	 * checks it before opening a dialog.
	 */
	private MyCustomDialog mDialog;
	private MultiStateView mMultiStateView;
	AccountBox1_SupplierResponse response;
	List<AccountBox1_Supplier> accountServiceList;
	/**
	 * Set by a grid tap or by auto-selection of a single supplier; the dialog's text watcher and
	 * submit handler read it, so it must be set before showDialog runs.
	 */
	AccountBox1_Supplier selectSupplier;
	/**
	 * Read from the intent in initData and sent again with the account existence check.
	 */
	private String accounttype;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_supplier);
		initHead();
		initView();
		initData();
	}

	private void initHead() {
		setMidTitle("选择服务商");
		setRightListener();
		setRightImage(R.drawable.img_finishactivity);

		findViewById(R.id.public_title_right_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	/**
	 * Java's matches() needs the whole string to match, and the pattern is a single character
	 * class, so this is true only for a one-character string from the CJK range, digits, letters,
	 * '.', '@' or '|' ('|' is literal inside a class).
	 */
	public boolean stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[\\u4e00-\\u9fa5|0-9|A-Z|a-z|.|@]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	private void showDialog() {

		MyCustomDialog.Builder builder = new MyCustomDialog.Builder(
				SelectSupplierActivity.this);
		// The builder returns a pair: index 0 is the dialog's content view and index 1 is the
		// dialog itself.
		Object[] obj = (Object[]) builder.create();
		final View view = (View) obj[0];
		mDialog = (MyCustomDialog) obj[1];

		final ClearEditText edt_account = (ClearEditText) view.findViewById(R.id.edt_account);
		edt_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// strip spaces from the input
				if (s.toString().contains(" ")) {
					// Splitting on " " and joining the parts removes every space. setText then
					// fires this watcher again with text that has no spaces, so the else branch
					// runs.
					String[] parts = s.toString().split(" ");
					String noSpaces = "";
					for (int i = 0; i < parts.length; i++) {
						noSpaces += parts[i];
					}

					edt_account.setText(noSpaces);
					edt_account.setSelection(start);
				} else {

					// Only supplier "12" gets a dash after the area code. count is the number of
					// characters inserted, so deleting never adds a dash. Once the text contains
					// "-", no more are added, which also stops the append below from triggering
					// again.
					if ("12".equals(selectSupplier.accountBoxId)) {
						// insert a dash after the area code
						String oldstr = s.toString();
						if (count > 0 && !oldstr.contains("-")) {

							// Worked example: typing "0", "01", "010" appends "-" to give "010-";
							// "021" gets "021-" through the "02" rule; "0571" gets "0571-" at
							// length 4.
							if (oldstr.equals("010") || oldstr.equals("852") || oldstr.equals("853")) {
								edt_account.append("-");
							} else {
								if (oldstr.startsWith("02") && s.length() == 3) {
									edt_account.append("-");
								} else if (s.length() == 4) {
									edt_account.append("-");
								}
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		view.findViewById(R.id.pop_comit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty input is ignored with no message.
				if (!"".equals(edt_account.getText().toString())) {

					// Disables the submit button for 1000 ms so fast double taps don't send two
					// existence checks.
					view.findViewById(R.id.pop_comit).setEnabled(false);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							view.findViewById(R.id.pop_comit).setEnabled(true);
						}
					}, 1000);

					final String chargeAccount = edt_account.getText().toString();
					final AccountBox1_Supplier serviceInfo = selectSupplier;
					// The supplier's regExp is compiled on each submit. The whole account must
					// match it, or the supplier's regExpErrorTip is shown (a generic message when
					// that tip is empty).
					Pattern p = Pattern.compile(serviceInfo.regExp);
					Matcher m = p.matcher(chargeAccount);
					if (m.matches()) {

						// The server answers in Base64 JSON. If code is "10000" and resultCode is
						// "0", the server's message is shown and the dialog stays open. Any other
						// resultCode opens the remark screen. Other codes and failures produce no
						// visible result.
						AccountBoxManager.chargeAccountExistsV2(accounttype, chargeAccount, serviceInfo.id,
								new AsyncTaskCommManager.CallBack() {
									public void onSuccess(String data) {

										String responseJson = new String(Base64.decode(data, Base64.DEFAULT));

										Log.i("test", "检查号码是否添加：" + responseJson);
										Gson gson = new Gson();
										AccountBox1_AddAccountResponse response = gson.fromJson(responseJson,
												AccountBox1_AddAccountResponse.class);
										if (response.code.equals("10000")) {

											if ("0".equals(response.data.resultCode)) {
												CommToast.showToast(mContext, response.data.resultMsg);
											} else {

												// 跳转到备注页
												Intent intent = new Intent(mContext,
														AccountBox3_RemarkActivity.class);
												intent.putExtra("accountBoxId", accounttype);
												intent.putExtra("chargeAccount", chargeAccount);
												// The whole supplier object is passed, so the remark
												// screen receives its regExp, tips and default
												// remark.
												intent.putExtra("serviceInfo", serviceInfo);
												intent.putExtra("remarkTips", serviceInfo.defaultBakValue);
												mContext.startActivity(intent);

												mContext.finish();
											}
										}
									}

									@Override
									public void onFailure() {

									}
								});

					} else {
						String msg = "请输入正确账号";
						if (!TextUtils.isEmpty(serviceInfo.regExpErrorTip)) {
							msg = serviceInfo.regExpErrorTip;
						}
						CommToast.showToast(mContext, msg);
					}
				}
			}
		});
		// Setting mDialog to null lets a later reload in initData open the dialog again for a
		// single supplier.
		view.findViewById(R.id.pop_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mDialog.dismiss();
						mDialog = null;
					}

				});

	}

	private void initView() {
		grid_supplier = (GridView) findViewById(R.id.grid_supplier);

		grid_supplier.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3) {

				// Stores the choice before showDialog, because the dialog's watcher and submit
				// handler read selectSupplier.
				selectSupplier = accountServiceList.get(index);
				showDialog();
			}
		});

		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// Stays in LOADING until initData's callback sets CONTENT or ERROR.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads only when the network is up. Otherwise the state view is hidden, and
				// after 10 ms the toast is shown and the view is made visible again.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);

						}
					}, 10);
				}
			}
		});

	}

	private void initData() {
		// Read again on each call, including retries from the error view.
		accounttype = getIntent().getStringExtra("accounttype");

		AccountBoxManager.getAccountServiceList(accounttype, new AsyncTaskCommManager.CallBack() {
			public void onSuccess(String data) {
				// Empty data shows a toast but leaves the view in LOADING.
				if (TextUtils.isEmpty(data)) {
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				} else {
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					String responseJson = new String(Base64.decode(data, Base64.DEFAULT));
					Log.i("fulu", "responseJson :" + responseJson);

					if (!TextUtils.isEmpty(responseJson)) {
						Gson gson = new Gson();
						response = gson.fromJson(responseJson, AccountBox1_SupplierResponse.class);
						if (response != null && response.data != null) {
							Log.i("fulu", "size :" + (response.data.accountServiceList == null ? 0 : response.data.accountServiceList.size()));
							accountServiceList = response.data.accountServiceList;
							// A null list is allowed here, because MyAdapter.getCount treats null
							// as zero items.
							grid_supplier.setAdapter(new MyAdapter(SelectSupplierActivity.this, accountServiceList));

							// With exactly one supplier the user skips the grid. The mDialog check
							// stops a second dialog when initData runs again while one is still
							// referenced.
							if (accountServiceList != null && accountServiceList.size() == 1) {
								selectSupplier = accountServiceList.get(0);
								if (mDialog == null) {
									showDialog();
								}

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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result ;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("fulu", "KEYCODE_BACK...");
			// Back while the dialog is showing only dismisses it and returns false without calling
			// super. Any other key, or back with no showing dialog, gets the default handling.
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
					mDialog = null;
					result = false;
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;	
	}

	/**
	 * Binds suppliers to grid cells, each showing the icon loaded from iconUrl and the name.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<AccountBox1_Supplier> list = new ArrayList<AccountBox1_Supplier>();
		private LayoutInflater inflater;
		
		DisplayImageOptions option;

		public MyAdapter(Context context, List<AccountBox1_Supplier> list) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			// Image options from Util.getRoundOptions, using 4dp converted to pixels and the
			// default icon drawable.
			option = Util.getRoundOptions(Util.dip2px(context, 4),
					R.drawable.ico_default);

		}

		@Override
		public int getCount() {

			// A null list counts as empty, so a response without a supplier list shows an empty
			// grid.
			return list == null ? 0 : list.size();
		}

		@Override
		public AccountBox1_Supplier getItem(int index) {

			return list.get(index);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A cell is inflated only when no recycled view is given; its child views are kept in
			// the tag and reused after that.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.supplier_item, null);
				viewHolder = new ViewHolder();

				viewHolder.supplier_img = (ImageView) convertView
						.findViewById(R.id.img_supplier);
				viewHolder.supplier_name = (TextView) convertView
						.findViewById(R.id.text_supplier_name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			AccountBox1_Supplier item = getItem(position);
			ImageLoader.getInstance().displayImage(item.iconUrl,
					viewHolder.supplier_img, option);
			viewHolder.supplier_name
					.setText(item.name);
			return convertView;
		}

	}

	/**
	 * Holds a cell's image and name views so getView doesn't call findViewById on each bind.
	 */
	class ViewHolder {
		ImageView supplier_img;
		TextView supplier_name;
	}

}
