/*
 * Lets the user type or pick an account number and returns it to the caller as the "num" extra
 * with result code 0. onCreate reads the mode (QQ or another account type), an optional
 * description and an optional regex, then initSpNum loads saved accounts into spNum (and spNick
 * for QQ). The showNum/showNick lists hold what the list currently displays. The text watcher
 * refilters these lists through getContactByNum on each edit and enables the confirm button by
 * length. Confirming or tapping a row is checked with match before the activity finishes; rows can
 * be swiped to delete, which updates both preferences and the lists.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.Api;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.ui.widget.Goodshelf4_SwipeItemLayout;
import com.belredex.app.android.ui.widget.Goodshelf4_SwipeListView;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写账号
 * 
 * */
public class GoodShelf3_InputNumActivity extends BaseActivity {
	EditText et_num;
	Button btn_ok;
	ImageView iv_clear;
	ImageView iv_zhsm;
	Goodshelf4_SwipeListView lv_num;
	/**
	 * Full saved list for the current mode, filled by initSpNum; in QQ mode spNick holds the
	 * nickname at the same index.
	 */
	List<String> spNum;// 本地默认qq号码
	List<String> spNick;
	/**
	 * Filtered subset shown in the list; stays null when nothing is stored, which getCount treats
	 * as zero rows.
	 */
	List<String> showNum;// 显示出来的qq号码
	List<String> showNick;
	boolean isQQ = false;// 是否qq类型
	String regexArray;
	/**
	 * Key into lastAccounts for non-QQ modes; left null in QQ mode.
	 */
	String typeNo;
	String accountCaption;// 账号说明
	TextView tv_qq_tip;
	/**
	 * Map from account type to its saved account list, stored as JSON under GS3_ACCOUNT.
	 */
	HashMap<String, List<String>> lastAccounts;
	LinearLayout line_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodshelf3_input_num);
		if ("qq".equals(getIntent().getStringExtra("type"))) {// qq类型
			isQQ = true;
		} else {
			typeNo = getIntent().getStringExtra("type");
		}
		if (getIntent().getStringExtra("accountCaption") != null) {
			accountCaption = getIntent().getStringExtra("accountCaption");
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("regexArray"))) {
			regexArray = getIntent().getStringExtra("regexArray");
		}
		// initSpNum must run before initView because the adapter and listeners read the lists it
		// builds.
		initSpNum();
		initView();
	}

	/**
	 * 初始化本地qq号码列表
	 * */
	private void initSpNum() {
		spNum = new ArrayList<String>();
		spNick = new ArrayList<String>();
		lastAccounts = new HashMap<String, List<String>>();
		String result;
		if (isQQ) {// qq类型
			// QQ entries are stored Base64 encoded as "num=nick" pairs joined by "---".
			result = new String(Base64.decode(FuluSharePreference.getStringValue(this, "GS3_QQ_NUM", "")));
			if (!TextUtils.isEmpty(result)) {
				// Empty pieces, such as the one before a leading "---", are skipped below.
				String[] spNums = result.split("---");
				if (spNums != null) {
					for (int i = 0; i < spNums.length; i++) {
						if (!TextUtils.isEmpty(spNums[i]) && !TextUtils.isEmpty(spNums[i])) {
							// For example, "123456=Tom---7890" yields nums [123456, 7890] and
							// nicks [Tom, ""]; a piece without "=" gets an empty nickname so both
							// lists stay the same length.
							if (spNums[i].split("=").length >= 2) {
								spNum.add(spNums[i].split("=")[0]);
								spNick.add(spNums[i].split("=")[1]);
							} else if (spNums[i].split("=").length == 1) {
								spNum.add(spNums[i].split("=")[0]);
								spNick.add("");
							}
						}
					}
					showNick = new ArrayList<String>();
					showNum = new ArrayList<String>();
					showNick.addAll(spNick);
					showNum.addAll(spNum);
				}
			}
		} else {
			result = FuluSharePreference.getStringValue(this, "GS3_ACCOUNT", "");
			if (!TextUtils.isEmpty(result)) {
				// Gson parses the stored JSON into a map whose values are lists of account
				// strings.
				lastAccounts = new Gson().fromJson(result, HashMap.class);
				if (lastAccounts.get(typeNo) != null) {
					// spNum is now the list object held inside lastAccounts, so additions to it
					// show up in the map that is saved later.
					spNum = lastAccounts.get(typeNo);
				}
				showNum = new ArrayList<String>();
				showNum.addAll(spNum);
			}
		}

	}

	private void initView() {
		initHead();
		et_num = (EditText) findViewById(R.id.et_num);
		if (isQQ) {
			// QQ numbers are digits only, so the keyboard is restricted to numeric input.
			et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		btn_ok = (Button) findViewById(R.id.btn_ok);
		lv_num = (Goodshelf4_SwipeListView) findViewById(R.id.lv_num);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_zhsm = (ImageView) findViewById(R.id.iv_zhsm);
		iv_zhsm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (accountCaption != null) {
					CommDialogManager.showCommDialog(GoodShelf3_InputNumActivity.this, "账号说明", "确定", null, accountCaption, null, null);
				}
			}
		});
		tv_qq_tip = (TextView) findViewById(R.id.tv_qq_tip);
		iv_clear.setVisibility(View.GONE);
		iv_zhsm.setVisibility(accountCaption == null ? View.GONE : View.VISIBLE);
		adapter = new MyAdapter();
		lv_num.setAdapter(adapter);
		lv_num.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen row is copied into the field, and this fires the text watcher before
				// the pattern check runs.
				et_num.setText(showNum.get(position));
				et_num.setSelection(et_num.length());
				if (!match(et_num.getText().toString())) {
					line_error.setVisibility(View.VISIBLE);
				} else {
					Intent intent = new Intent();
					intent.putExtra("num", et_num.getText().toString().trim());
					// Result code 0 with the "num" extra is what the caller receives for both a
					// tapped row and the confirm button.
					setResult(0, intent);
					finish();
				}
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String etNum = et_num.getText().toString().trim();
				// In non-QQ mode a new account is appended and the whole map is saved as JSON
				// under GS3_ACCOUNT before the pattern check runs.
				if (!isQQ && !spNum.contains(etNum)) {
					spNum.add(etNum);
					lastAccounts.put(typeNo, spNum);
					String json = Api.getGson().toJson(lastAccounts);
					FuluSharePreference.putValue(GoodShelf3_InputNumActivity.this, "GS3_ACCOUNT", json);
				}
				if (!match(et_num.getText().toString())) {
					line_error.setVisibility(View.VISIBLE);
				} else {
					Intent intent = new Intent();
					intent.putExtra("num", etNum);
					setResult(0, intent);
					finish();
				}
			}
		});
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Removes every space. The setText call re-enters this watcher, which then finds
				// no space and stops.
				if (s.toString().contains(" ")) {
					CharSequence sequence = s.toString().replaceAll(" ", "");
					et_num.setText(sequence);
					et_num.setSelection(sequence.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_qq_tip.setVisibility(View.GONE);
				line_error.setVisibility(View.GONE);
				// A non-empty field refilters the list by prefix and sets the confirm button by
				// length.
				if (s.length() > 0) {
					iv_clear.setVisibility(View.VISIBLE);
					iv_zhsm.setVisibility(View.GONE);
					getContactByNum(s.toString());
					if (showNum != null) {
						adapter.notifyDataSetChanged();
					}
					// More than 4 characters enables the button. For example, "12345" enables it,
					// while in QQ mode a 12-character entry disables it again and shows the QQ
					// tip.
					if (s.length() > 4) {
						btn_ok.setBackgroundResource(R.drawable.next_btn_bg_visible);
						btn_ok.setEnabled(true);
						if (isQQ && s.length() > 11) {
							btn_ok.setBackgroundResource(R.drawable.next_btn_bg_invisible);
							btn_ok.setEnabled(false);
							tv_qq_tip.setVisibility(View.VISIBLE);
						}
					} else {
						btn_ok.setBackgroundResource(R.drawable.next_btn_bg_invisible);
						btn_ok.setEnabled(false);
					}
				} else {
					iv_clear.setVisibility(View.GONE);
					iv_zhsm.setVisibility(accountCaption == null ? View.GONE : View.VISIBLE);
					btn_ok.setBackgroundResource(R.drawable.next_btn_bg_invisible);
					btn_ok.setEnabled(false);
					if (isQQ) {
						showNum.clear();
						showNick.clear();
						showNum.addAll(spNum);
						showNick.addAll(spNick);
					} else {
						showNum.clear();
						showNum.addAll(spNum);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		// line_error is first used inside the listeners, which only run after initView returns.
		line_error = (LinearLayout) findViewById(R.id.line_error);
	}

	private void initHead() {
		setMidTitle("填写账号");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Clears the field and refills the shown lists with every saved entry.
	 */
	public void clear(View view) {
		et_num.setText("");
		if (isQQ) {
			showNum.clear();
			showNick.clear();
			if (!spNum.isEmpty()) {
				showNum.addAll(spNum);
				showNick.addAll(spNick);
			}
		} else {
			showNum.clear();
			if (!spNum.isEmpty()) {
				showNum.addAll(spNum);
			}
		}
		adapter.notifyDataSetChanged();
	}

	MyAdapter adapter;

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// At most 5 rows are shown. For example, 8 matching accounts still give 5 rows, taken
			// from the start of showNum.
			return showNum == null ? 0 : (showNum.size() <= 5 ? showNum.size() : 5);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				View view01 = View.inflate(GoodShelf3_InputNumActivity.this, R.layout.item_goodshelf3_contacts_tips, null);
				View view02 = View.inflate(GoodShelf3_InputNumActivity.this, R.layout.goodshelf4_deleteitem, null);
				// Each row is a swipe layout made of the contact row and a delete view; tv_delete
				// is looked up in the delete view.
				convertView = new Goodshelf4_SwipeItemLayout(view01, view02, null, null);
				holder = new ViewHolder();
				holder.tv_num_tip = (TextView) convertView.findViewById(R.id.tv_num_tip);
				holder.tv_name_tip = (TextView) convertView.findViewById(R.id.tv_name_tip);
				holder.tv_delete = (TextView) view02.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A new listener is set on every bind so that it uses the position of the row being
			// shown.
			holder.tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isQQ) {
						// This local string holds the decoded preference text. In this branch it
						// hides the spNum list field, which the code after the if/else uses again.
						String spNum = new String(Base64.decode(FuluSharePreference.getStringValue(GoodShelf3_InputNumActivity.this, "GS3_QQ_NUM", "")));
						String num = showNum.get(position);
						Log.i("fulu", "position:" + position);
						String newValue = "";
						if (spNum.contains(num) && !TextUtils.isEmpty(spNum)) {
							String[] spNums = spNum.split("---");
							if (spNums != null) {
								for (int i = 0; i < spNums.length; i++) {
									// Rebuilds the stored text without any piece that contains the
									// deleted number.
									if (!TextUtils.isEmpty(spNums[i]) && !spNums[i].contains(num)) {
										newValue += "---" + spNums[i];
									}
								}
							}
						}
						Log.i("fulu", "newValue:" + newValue);
						FuluSharePreference.clearAndAddValue(GoodShelf3_InputNumActivity.this, "GS3_QQ_NUM", newValue);
					} else {
						String num = showNum.get(position);
						Log.i("fulu", "position:" + position);
						// Saves a copy of the list without the entry, so the map written to
						// preferences drops it.
						List<String> kept = new ArrayList<String>(spNum);
						kept.remove(num);
						lastAccounts.put(typeNo, kept);
						String json = Api.getGson().toJson(lastAccounts);
						FuluSharePreference.putValue(GoodShelf3_InputNumActivity.this, "GS3_ACCOUNT", json);
					}
					// the shown list may be filtered, so locate the entry in the full list
					int index = spNum.indexOf(showNum.get(position));
					if (index >= 0) {
						spNum.remove(index);
					}
					// showNick and spNick are removed at the same indices as the number lists to
					// keep numbers and nicknames paired.
					showNum.remove(position);
					if (isQQ) {
						showNick.remove(position);
						if (index >= 0) {
							spNick.remove(index);
						}
					}
					notifyDataSetChanged();
				}
			});
			if (isQQ) {
				holder.tv_num_tip.setText(showNum.get(position));
				holder.tv_name_tip.setText(showNick.get(position));
			} else {
				holder.tv_num_tip.setText(showNum.get(position));
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView tv_num_tip, tv_name_tip, tv_delete;// 联系人姓名，电话
	}

	// 正则表达式判断用户输入是否正确
	private boolean match(String text) {

		if (regexArray == null) {
			return true;
		}
		// find() accepts a match anywhere in the text unless the pattern is anchored. For example,
		// a pattern of five digits matches "ab12345cd". A null regexArray accepts any input.
		Pattern p = Pattern.compile(regexArray);
		Matcher mc = p.matcher(text);
		return mc.find();
	}

	/**
	 * 根据输入的电话号码，显示出已保存的电话号码
	 * 
	 * @param str
	 *            输入框的内容
	 */
	private void getContactByNum(String str) {
		// Matching is by prefix. New list objects replace showNum and showNick, and the caller
		// then refreshes the adapter. For example, typing "12" keeps "12345" but drops "312".
		if (isQQ) {
			showNum = new ArrayList<String>();
			showNick = new ArrayList<String>();
			for (int i = 0; i < spNum.size(); i++) {
				if (spNum.get(i).startsWith(str)) {
					showNum.add(spNum.get(i));
					showNick.add(spNick.get(i));
				}
			}
		} else {
			showNum = new ArrayList<String>();
			for (int i = 0; i < spNum.size(); i++) {
				if (spNum.get(i).startsWith(str)) {
					showNum.add(spNum.get(i));
				}
			}
		}
	}
}
