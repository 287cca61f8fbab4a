/*
 * Edits quick-pay shortcuts split across two pages, a shown list and a hidden list, held in a
 * ViewPager paired with a TabHost. The two fragments come either from onAttachFragment, when the
 * FragmentManager re-attaches them during super.onCreate, or are created in initView. They are
 * then stored in the static quickEditFrag array, which TabsAdapter.getItem reads by position.
 * Tapping a header or letting a swipe settle ends in onShowChecked or onHideChecked, which update
 * the selection states and tell each fragment whether it is visible. The title button gathers
 * every edited bean from both lists into three pipe-joined strings and sends them with
 * GetQuickEditTask. The screen closes on success, or at once when nothing was edited.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.QuickPayResponse;
import com.belredex.app.android.ui.fragment.BaseTabFragment;
import com.belredex.app.android.ui.fragment.QuickEditHideFragment;
import com.belredex.app.android.ui.fragment.QuickEditShowFragment;
import com.belredex.app.android.ui.widget.FuluFragmentPagerAdapter;
import com.belredex.app.android.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickEditActivity extends BaseActivity implements View.OnClickListener {
	private TabHost mTabHost;
	private TabsAdapter mTabsAdapter;

	private ViewPager mQuickEditViewPager;
	private ImageView mTitleLeftImg;
	private TextView mTitleRightTv;

	/**
	 * Public so that onClick can read each fragment's mDataList; set in onAttachFragment or
	 * initView.
	 */
	public QuickEditShowFragment showFragment;
	public QuickEditHideFragment hideFragment;

	private RelativeLayout showRl, hideRl;
	private TextView showTv, hideTv;

	public final static int TAG_IPHONE = 0x0;
	public final static int TAG_ANDROID = 0x1;
	public String currentTab;
	public String tabSelect;

	private RelativeLayout mGuideParentRl = null;
	private ImageView mQuickKnowImg = null;

	public FuluApplication application;

	/**
	 * Static because the static TabsAdapter cannot reach instance fields. It is rebuilt in every
	 * initView, so index 0 is always the shown list and index 1 the hidden list.
	 */
	private static BaseTabFragment[] quickEditFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_edit);

		Util.getOptions(R.drawable.act_default);

		application = (FuluApplication) this.getApplication();
		mTitleLeftImg = (ImageView) findViewById(R.id.quick_edit_title_left_img);
		mTitleLeftImg.setOnClickListener(this);
		mTitleRightTv = (TextView) findViewById(R.id.quick_edit_title_right_tv);
		mTitleRightTv.setOnClickListener(this);
		initView();
	}

	private View.OnClickListener konwImgListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mGuideParentRl != null) {
				mGuideParentRl.setVisibility(View.GONE);
			}
		}
	};

	public void showEditGuide() {
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Records the instances the FragmentManager attaches, so the null checks in initView reuse
		// them instead of creating fresh ones.
		if (fragment instanceof QuickEditShowFragment) {
			showFragment = (QuickEditShowFragment) fragment;
		} else if (fragment instanceof QuickEditHideFragment) {
			hideFragment = (QuickEditHideFragment) fragment;
		}
	}

	private void initView() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		mQuickEditViewPager = (ViewPager) findViewById(R.id.quick_edit_pager);
		hideRl = (RelativeLayout) findViewById(R.id.quick_edit_show_rl);
		showTv = (TextView) findViewById(R.id.quick_show_tv);
		hideTv = (TextView) findViewById(R.id.quick_hide_tv);
		showRl = (RelativeLayout) findViewById(R.id.quick_edit_hide_rl);

		if (showFragment == null) {
			showFragment = new QuickEditShowFragment();
		}
		if (hideFragment == null) {
			hideFragment = new QuickEditHideFragment();
		}

		// This order sets the page positions used by getItem, updateTabChange and the
		// setCurrentItem calls: 0 for shown, 1 for hidden.
		quickEditFrag = new BaseTabFragment[] { showFragment, hideFragment };

		mTabsAdapter = new TabsAdapter(this, mTabHost);
		// Each addTab adds one TabInfo and one TabHost tab. getCount is therefore 2, matching the
		// array length that getItem indexes. The stored class and args are not read by getItem.
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("show").setIndicator("show"), QuickEditShowFragment.class,
				null);
		mTabsAdapter.addTab(
				mTabHost.newTabSpec("show").setIndicator("show"), QuickEditHideFragment.class,
				null);
		mQuickEditViewPager.setAdapter(mTabsAdapter);
		// Ties the header state to swipes; tab changes do not drive the pager, because
		// onTabChanged is empty.
		mQuickEditViewPager.setOnPageChangeListener(new myOnPageChangeListener(mTabHost));

		hideRl.setOnClickListener(this);
		showRl.setOnClickListener(this);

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
			case R.id.quick_edit_title_left_img:
				finish();
				break;
			case R.id.quick_edit_title_right_tv:

				Util.showKeyBoard(false, QuickEditActivity.this, v);

				String ShortcutID = "";
				String Memo = "";
				String IsHide = "";

				// i应该从0开始,数组的下标
				if (showFragment.mDataList != null && showFragment.mDataList.size() > 0) {
					for (int i = 0; i < showFragment.mDataList.size(); i++) {
						final QuickPayResponse.QuickPayBean bean = showFragment.mDataList.get(i);
						if (bean._hadEdit == 1) {
							if (TextUtils.isEmpty(ShortcutID)) {
								ShortcutID += bean.id;
								Memo += bean.memo;
								IsHide += "0";
							} else {
								ShortcutID += "|" + bean.id;
								Memo += "|" + bean.memo;
								IsHide += "|0";
							}
						}
					}
				}
				Log.i("QuickEdit", "showFragment.mDataList.size =  " + showFragment.mDataList.size());
				Log.i("QuickEdit", "1-ShortcutID= " + ShortcutID + ",Memo = " + Memo + ", IsHide = "
						+ IsHide);
				if (hideFragment.mDataList != null && hideFragment.mDataList.size() > 0) {
					// i应该从0开始,数组的下标
					for (int j = 0; j < hideFragment.mDataList.size(); j++) {
						final QuickPayResponse.QuickPayBean bean = hideFragment.mDataList.get(j);
						if (bean._hadEdit == 1) {
							if (TextUtils.isEmpty(ShortcutID)) {
								ShortcutID += bean.id;
								Memo += bean.memo;
								IsHide += "1";
							} else {
								ShortcutID += "|" + bean.id;
								Memo += "|" + bean.memo;
								IsHide += "|1";
							}
						}
					}
				}
				Log.i("QuickEdit", "hideFragment.mDataList.size =  " + hideFragment.mDataList.size());
				Log.i("QuickEdit", "2-ShortcutID= " + ShortcutID + ",Memo = " + Memo + ", IsHide = "
						+ IsHide);

				// Nothing edited means no request is sent; the screen just closes.
				if (!"".equals(ShortcutID)) {
					loadSaveEditItem(ShortcutID, Memo, IsHide);
				} else {
					finish();
				}
				break;
			case R.id.quick_edit_show_rl:
				onShowChecked();
				break;
			case R.id.quick_edit_hide_rl:
				onHideChecked();
				break;
			default:
				break;
		}

	}

	/**
	 * Hides the keyboard, smooth-scrolls to page 0 and updates the selection states, then lets the
	 * fragments know. It also runs from onPageScrolled each time page 0 comes to rest.
	 */
	private void onShowChecked() {
		Util.showKeyBoard(false, QuickEditActivity.this, showTv);
		mTabHost.setCurrentTabByTag("show");
		mQuickEditViewPager.setCurrentItem(0, true);
		currentTab = "show";
		hideRl.setSelected(true);
		showRl.setSelected(false);
		showTv.setSelected(true);
		hideTv.setSelected(false);
		updateTabChange(0);
	}

	private void onHideChecked() {
		Util.showKeyBoard(false, QuickEditActivity.this, showTv);
		mTabHost.setCurrentTabByTag("show");
		mQuickEditViewPager.setCurrentItem(1, true);
		currentTab = "show";
		hideRl.setSelected(false);
		showRl.setSelected(true);
		showTv.setSelected(false);
		hideTv.setSelected(true);
		updateTabChange(1);
	}

	/**
	 * Pages come from the static quickEditFrag array. The TabHost tabs only carry empty
	 * placeholder content from DummyTabFactory, and onTabChanged does nothing, so the pager moves
	 * the tabs and never the other way round.
	 */
	public static class TabsAdapter extends FuluFragmentPagerAdapter implements
			TabHost.OnTabChangeListener {
		private final Activity mContext;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private final TabHost mTabHost;

		static final class TabInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				// A zero-size empty view, since the visible page content is supplied by the
				// ViewPager.
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabsAdapter(FragmentActivity activity, TabHost tabHost) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
			mTabHost = tabHost;
			mTabHost.setOnTabChangedListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, clss, args);
			mTabs.add(info);
			mTabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			return quickEditFrag[position];
		}

		@Override
		public void onTabChanged(String tabId) {
		}

	}

	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private TabHost mTabHost;

		public myOnPageChangeListener(TabHost tabHost) {
			mTabHost = tabHost;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mTabHost.setCurrentTab(position);
			if (position == 0 && positionOffsetPixels == 0) {
				onShowChecked();
			} else if (1 == position && positionOffsetPixels == 0) {
				onHideChecked();
			}
		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// The tab widget's descendants are blocked from focus and the previous focusability is
			// restored straight away.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			widget.setDescendantFocusability(oldFocusability);// 恢复焦点
		}

	}

	/**
	 * Progress is shown here and hidden in onPostExecute. The array order (id, memo, isHide) must
	 * match params[0..2] in doInBackground.
	 */
	private void loadSaveEditItem(String id, String memo, String isHide) {
		if (null != QuickEditActivity.this) {
			showProgress();
		}
		GetQuickEditTask getQuickTask = new GetQuickEditTask();
		getQuickTask.execute(new String[] { id, memo, isHide });
	}

	/**
	 * Calls showTab on the fragment at position and hideTab on every other one. Before initView
	 * fills the array, nothing happens.
	 */
	public void updateTabChange(int position) {
		if (quickEditFrag != null) {
			for (int i = 0; i < quickEditFrag.length; i++) {
				if (i == position) {
					quickEditFrag[i].showTab();
				} else {
					quickEditFrag[i].hideTab();
				}
			}
		}
	}

	public class GetQuickEditTask extends AsyncTask<String, Integer, BaseResponse> {

		private long mGetQuickEditStartTime = System.currentTimeMillis();

		@Override
		protected BaseResponse doInBackground(String... params) {
			// Cancellation is checked only before the request. Any exception is printed and yields
			// null, which onPostExecute reports as a failed save.
			if (!isCancelled()) {
				try {
					String reqUri = Config.API_SERVER_HOST + "/NoteShortcutMulti/";
					String monitorStr = "/NoteShortcutMulti/";
					HashMap<String, Object> postParams = new HashMap<String, Object>();
					// The three pipe-joined strings are sent under the keys ShortcutID, Memo and
					// IsHide to the NoteShortcutMulti endpoint on the configured host.
					postParams.put("ShortcutID", params[0]);
					postParams.put("Memo", params[1]);
					postParams.put("IsHide", params[2]);
					final BaseResponse response = (BaseResponse) HttpReq.getHttpData(postParams,
							BaseResponse.class, reqUri, monitorStr);
					return response;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BaseResponse resp) {
			super.onPostExecute(resp);
			if (null != QuickEditActivity.this)
				hideProgress();
			if (resp != null) {
				// Status "0" shows a success tip and closes the screen. Any other status, or a
				// null response, shows a failure tip and keeps the screen open so the user can
				// save again.
				if ("0".equals(resp.status)) {
					Util.ShowTips("保存成功");
					QuickEditActivity.this.finish();
				} else {
					Util.ShowTips("保存失败");
				}
			} else {
				Util.ShowTips("保存失败");
			}
		}
	}

}
