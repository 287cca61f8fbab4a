/*
 * Runs a keyword search screen for information items: the keyboard search action, history labels,
 * a "tag" extra and list-bottom scrolling all call searchByWords, which requests page "1" with
 * mPageSize items and replaces mZxList with the reply. Paging works by growing mPageSize by
 * PAGESIZE (15, 30, 45, ...) on each scroll to the bottom, so each load fetches everything again
 * from the first item. Words submitted through the keyboard are appended to a semicolon-joined
 * string in shared preferences under "searchlist_zixun", which initSearchList turns into tappable
 * labels. showView switches between the results panel and the history panel, and a list header
 * offers a follow toggle for mZqData.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GameInfo1_ZxListAdapter;
import com.belredex.app.android.bean.GameInfo1_ZqData;
import com.belredex.app.android.bean.GameInfo1_ZxListTestData;
import com.belredex.app.android.manager.AsyncTaskCommManager.CallBack;
import com.belredex.app.android.manager.AsyncTaskCommManager.OKHttpCallBack;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GameInfo1_GetSearchDataResponse;
import com.belredex.app.android.response.HighBaseResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.FlowViewGroup;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MultiStateView.ViewState;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GameInfo1_SearchActivity extends BaseActivity implements
		OnScrollListener, OnItemClickListener {

	GameInfo1_ZxListAdapter mAdapter;
	MultiStateView multiStateView;

	LinearLayout ll_zixun;
	LinearLayout ll_sousuolishi_container;
	LinearLayout ll_sousuolishi;
	LinearLayout ll_noresult;
	/**
	 * Handed to mAdapter at construction; every change to it is followed by notifyDataSetChanged
	 * so the list redraws.
	 */
	List<GameInfo1_ZxListTestData> mZxList = new ArrayList<GameInfo1_ZxListTestData>();
	ListView lv_zx;
	View footView;

	EditText et_search;

	ImageView iv_delete;

	TextView tv_cancel, text_clear;
	FlowViewGroup search_list;

	GameInfo1_ZqData mZqData;

	View headView;
	TextView tv_gz;

	/**
	 * Number of items requested per search: reset to PAGESIZE for a new keyboard search and raised
	 * by PAGESIZE for each further load, so a value equal to PAGESIZE also marks a first-page
	 * request.
	 */
	public int mPageSize = PAGESIZE;
	public static final int PAGESIZE = 15;
	/**
	 * Modes for showFoot: DATA_NO_MORE shows the "no more" label, and any other value shows the
	 * loading label.
	 */
	public static final int DATA_LODING = 1;
	public static final int DATA_NO_MORE = 0;

	int currentSize = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameinfosearch);
		initView();
		initData();
		// Opens the soft keyboard with the screen so the user can start typing at once.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Runs after initData so the history panel is filled from the saved words.
		initSearchList();
	}
	
	DisplayImageOptions options = Util
			.getRoundOptions(R.drawable.ico_default);

	private void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		// On the keyboard's search action, starts a fresh search at the first page size, records
		// the trimmed word and redraws the history labels; returning true consumes the action, and
		// other actions get default handling. The request uses the untrimmed text, while history
		// stores the trimmed one.
		et_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isDone = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mPageSize = PAGESIZE;
					// LOADING is set before the request; onSuccess moves the view to CONTENT and
					// onFailure to ERROR.
					multiStateView.setViewState(MultiStateView.ViewState.LOADING);
					searchByWords();
					addSearchWord(et_search.getText().toString().trim());
					initSearchList();
					isDone = true;
				}
				return isDone;
			}

		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Any text shows the delete icon but leaves the panel choice to searchByWords;
			// clearing the field hides the icon and swaps back to the history panel.
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.GONE);
					showView(2);
				}
			}
		});
		// The watcher reads iv_delete only when the text changes, so assigning it after the
		// watcher is added works because no text is set until initData.
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		// Clicks from these views, the header follow button, the footer and the clear link all go
		// to onClick below.
		iv_delete.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		lv_zx = (ListView) findViewById(R.id.lv_zx);
		lv_zx.setOnScrollListener(this);
		lv_zx.setOnItemClickListener(this);
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);

		headView = View.inflate(mContext, R.layout.item_area, null);
		tv_gz = (TextView) headView.findViewById(R.id.tv_gz);
		tv_gz.setOnClickListener(this);

		footView = View
				.inflate(mContext, R.layout.public_gameinfo_footview, null);
		footView.setOnClickListener(this);
		// The header is added after the footer but still sits at list position 0, which
		// onItemClick relies on when it subtracts one.
		lv_zx.addFooterView(footView);
		lv_zx.setFooterDividersEnabled(false);
		lv_zx.addHeaderView(headView);

		ll_sousuolishi = (LinearLayout) findViewById(R.id.ll_sousuolishi);
		text_clear = (TextView) findViewById(R.id.text_clear);
		search_list = (FlowViewGroup) findViewById(R.id.search_list);
		ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
		ll_sousuolishi_container = (LinearLayout) findViewById(R.id.ll_sousuolishi_container);
		ll_noresult = (LinearLayout) findViewById(R.id.ll_noresult);

		text_clear.setOnClickListener(this);
	}

	private void initData() {

		mAdapter = new GameInfo1_ZxListAdapter(mContext, mZxList);
		lv_zx.setAdapter(mAdapter);
		// With no header data the header row is collapsed rather than removed.
		if (mZqData == null) {
			hideHeaderView();
		}
		// A "tag" extra is searched at once with the first page size, without being added to
		// history.
		String tag = getIntent().getStringExtra("tag");
		if (!TextUtils.isEmpty(tag)) {
			et_search.setText(tag);
			mPageSize = GameInfo1_SearchActivity.PAGESIZE;
			searchByWords();
		}
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// Footer clicks are ignored before the dispatch on view id.
		if (arg0.equals(footView))
			return;
		switch (arg0.getId()) {
		case R.id.iv_delete:
			et_search.setText("");
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.text_clear:
			// Clearing stores an empty string, which initSearchList treats as no history and hides
			// the history row.
			FuluSharePreference.putValue(FuluApplication.getContext(), "searchlist_zixun", "");
			initSearchList();
			break;
		case R.id.tv_gz:
			attention();
			break;
		default:
			break;
		}
	}

	/**
	 * Type 1 shows results and hides history, type 2 does the reverse, and any other value leaves
	 * both unchanged.
	 */
	private void showView(int type) {
		if (type == 1) {
			ll_zixun.setVisibility(View.VISIBLE);
			ll_sousuolishi_container.setVisibility(View.GONE);
		} else if (type == 2) {
			ll_zixun.setVisibility(View.GONE);
			ll_sousuolishi_container.setVisibility(View.VISIBLE);
		}
	}

	private void searchByWords() {
		// Does nothing on empty text, e.g. a tapped history label that is empty or the initial
		// screen with no tag.
		if (!TextUtils.isEmpty(et_search.getText().toString())) {
			Util.hideKeyBoard(mContext, et_search);
			showView(1);
			String words = et_search.getText().toString();
			// Always asks for page "1"; after two bottom scrolls mPageSize is 45, so the request
			// is ("45", "1") and covers items 1 to 45.
			GameInfo1Manager.searchInformationList(mContext, words,
					mPageSize + "", "1", new OKHttpCallBack() {
						@Override
						public void onSuccess(OKHttpBaseRespnse baseRespnse) {
							multiStateView
									.setViewState(ViewState.CONTENT);
							GameInfo1_GetSearchDataResponse response=(GameInfo1_GetSearchDataResponse) baseRespnse;
							if (response.data == null || response.data.list == null || response.data.list.size() == 0) {
								// An empty reply means "no results" for a first-page search or if
								// nothing is shown yet. Otherwise it means no more data, and the items
								// already shown are kept.
								if (mZxList.size() == 0 || mPageSize == PAGESIZE) {
									mZxList.clear();
									mAdapter.notifyDataSetChanged();
									hideFoot();
									ll_noresult.setVisibility(View.VISIBLE);
									lv_zx.setVisibility(View.GONE);
								} else {
									showFoot(DATA_NO_MORE);
									ll_noresult.setVisibility(View.GONE);
									lv_zx.setVisibility(View.VISIBLE);
								}
							}else{
								hideFoot();
								ll_noresult.setVisibility(View.GONE);
								lv_zx.setVisibility(View.VISIBLE);
								// A non-empty reply replaces the whole list, since each request
								// covers everything from the first item up to mPageSize.
								mZxList.clear();
								mZxList.addAll(response.data.list);
								mAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(OKHttpBaseRespnse baseRespnse) {
							hideFoot();
							hideProgress();
							multiStateView
									.setViewState(ViewState.ERROR);
							CommToast.showToast(mContext,
									"网络异常，请检查网络连接");
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0)
			return;
		GameInfo1_ZxListTestData data = (GameInfo1_ZxListTestData) mAdapter
				.getItem(position - 1);// 这里的position是从0开始的。用户视角中的第一条数据（1）实际上是headerView（0），所以要减1
		if (data != null) {
			// Passes the tapped item's id and infoType to the detail screen.
			Intent intent = new Intent(mContext, ZiXun2_DetailActivity.class);
			intent.putExtra("id", data.id);
			intent.putExtra("infoType", data.infoType);
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops and the list's bottom equals its last visible child's bottom, and
		// the list already has items, shows the loading footer and asks for PAGESIZE more, e.g. 15
		// shown makes mPageSize 30 and the search runs again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getBottom() == (view.getChildAt(view.getChildCount() - 1))
					.getBottom()) {
				if (mZxList.size() != 0) {
					showFoot(DATA_LODING);
					lv_zx.setSelection(lv_zx.getBottom());// 挪动滑动条到底部
					mPageSize = mPageSize + PAGESIZE;
					searchByWords();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Collapses the footer with GONE plus a 60dp negative top padding; showFoot restores zero
	 * padding.
	 */
	public void hideFoot() {
		footView.setVisibility(View.GONE);
		footView.setPadding(0, -Util.dip2px(mContext, 60), 0, 0);
	}

	public void showFoot(int type) {
		// Shows exactly one of the two footer labels, chosen by the mode.
		if (type == DATA_NO_MORE) {
			footView.findViewById(R.id.load_more).setVisibility(View.GONE);
			footView.findViewById(R.id.load_nomore).setVisibility(View.VISIBLE);
		} else {
			footView.findViewById(R.id.load_more).setVisibility(View.VISIBLE);
			footView.findViewById(R.id.load_nomore)
					.setVisibility(View.GONE);
		}
		footView.setVisibility(View.VISIBLE);
		footView.setPadding(0, 0, 0, 0);
	}

	public void showHeaderView() {
		headView.setVisibility(View.VISIBLE);
		headView.setPadding(0, 0, 0, 0);
	}

	/**
	 * Uses the same GONE plus 60dp negative padding collapse as hideFoot.
	 */
	public void hideHeaderView() {
		headView.setVisibility(View.GONE);
		headView.setPadding(0, -Util.dip2px(mContext, 60), 0, 0);
	}
	
	private void attention() {
		// Sends the opposite of the current follow state: "0" sends "1", "1" sends "0", and any
		// other value sends "0".
		String attenType = "0";
		if (mZqData.attention.equals("0")) {
			attenType = "1";
		} else if (mZqData.attention.equals("1")) {
			attenType = "0";
		}
		GameInfo1Manager.subscibeAdd(mContext, mZqData.id,
				attenType, new CallBack() {
					@Override
					public void onSuccess(String output) {

						if (TextUtils.isEmpty(output)) {
							CommToast.showToast(
									FuluApplication.getContext(),
									"请求失败");
						} else {
							// The reply body is Base64-encoded JSON; it is decoded into
							// HighBaseResponse, and the code "10000" counts as success.
							String result = new String(Base64.decode(output,
									Base64.DEFAULT));
							Log.i("fulu", result);
							HighBaseResponse baseResponse = new Gson()
									.fromJson(result, HighBaseResponse.class);
							if ("10000".equals(baseResponse.code)) {
								// The toast reads the state from before the flip below, so a
								// follow from "0" shows the followed message.
								CommToast
										.showToast(
												FuluApplication.getContext(),
												"0".equals(mZqData.attention) ? "已关注"
														: "已取消关注");
								// The local state flips only after the server accepts the change,
								// then the button text is redrawn from it.
								if ("0".equals(mZqData.attention)) {
									mZqData.attention = "1";
								} else if ("1".equals(mZqData.attention)) {
									mZqData.attention = "0";
								}
								setAttentionText();
							} else if ("0".equals(mZqData.attention)) {
								CommToast.showToast(
										FuluApplication.getContext(), "关注失败");
							} else if ("1".equals(mZqData.attention)) {
								CommToast.showToast(
										FuluApplication.getContext(), "取消关注失败");
							}
						}
					}

					@Override
					public void onFailure() {
						CommToast.showToast(
								FuluApplication.getContext(),
								"网络异常，请检查网络连接");
					}
				});
	}
	
	/**
	 * 根据关注状态更新关注按钮
	 */
	private void setAttentionText() {
		// Values other than "0" and "1" leave the button as it is.
		if (mZqData.attention.equals("1")) {
			tv_gz.setText("已关注");
			tv_gz.setSelected(true);
		} else if (mZqData.attention.equals("0")) {
			tv_gz.setText("+关注");
			tv_gz.setSelected(false);
		}
	}
	
	//搜索记录
	private void initSearchList() {
		// Old labels are removed first so repeated calls don't duplicate them.
		search_list.removeAllViews();
		String list = FuluSharePreference.getStringValue(FuluApplication.getContext(), "searchlist_zixun", "");
		// The saved string holds each word followed by ';', e.g. "a;b;" splits to ["a", "b"]
		// because split drops trailing empty strings.
		final String[] mLabels = list.split(";");
		if (TextUtils.isEmpty(list)) {
			// INVISIBLE hides the history row but keeps its space in the layout.
			ll_sousuolishi.setVisibility(View.INVISIBLE);
		} else {
			ll_sousuolishi.setVisibility(View.VISIBLE);
			// One params object is shared by every label, giving each a 12dp left and 10dp top
			// margin.
			MarginLayoutParams mMarginLayoutParams = new MarginLayoutParams(
					MarginLayoutParams.WRAP_CONTENT,
					MarginLayoutParams.WRAP_CONTENT);
			mMarginLayoutParams.setMargins(Util.dip2px(this, 12),
					Util.dip2px(this, 10), 0, 0);
			
			for (int i = 0; i < mLabels.length; i++) {
				final TextView textView = new TextView(this);
				// The tag holds the index into mLabels that the click handler uses to find this
				// label's word.
				textView.setTag(i);
				textView.setHeight(Util.dip2px(this, 32));
				textView.setTextSize(14);
				textView.setGravity(Gravity.CENTER);
				textView.setText(mLabels[i]);
				textView.setPadding(Util.dip2px(this, 16), 0,
						Util.dip2px(this, 16), 0);
				textView.setTextColor(Color.parseColor("#222222"));
				textView.setBackgroundResource(R.drawable.shape_round_fff3ef);
				search_list.addView(textView, mMarginLayoutParams);
				textView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping a label fills the field, moves the cursor to the end and
						// searches; history is not changed.
						et_search.setText(mLabels[(int) textView.getTag()]);
						et_search.setSelection(mLabels[(int) textView.getTag()].length());
						searchByWords();
					}
				});
			}
		}
	}
	
	/**
	 * Appends the word plus ';' unless an exact match is already saved, so labels appear oldest
	 * first; e.g. stored "a;" plus "b" becomes "a;b;", and "a" again leaves it unchanged.
	 */
	private void addSearchWord(String word) {
		String list = FuluSharePreference.getStringValue(FuluApplication.getContext(), "searchlist_zixun", "");
		final String[] mLabels = list.split(";");
		boolean isExist = false;
		for (int i = 0; i < mLabels.length; i++) {
			if (word.equals(mLabels[i])) {
				isExist = true;
			}
		}
		if (!isExist) {
			list += word + ";";
			FuluSharePreference.putValue(FuluApplication.getContext(), "searchlist_zixun", list);
		}
	}
}
