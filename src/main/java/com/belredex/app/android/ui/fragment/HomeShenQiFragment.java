/*
 * Shows the home page's grid of shenqi tools and routes taps on them. Items first come from the
 * cached home JSON in bindData, and fresh lists come from the network on resume through
 * setDataList; both sort with HomeSortComparator before ShenqiGridAdapter draws each cell's lock
 * and new-badge state. A tap disables the grid for two seconds and clears that item's new flag. It
 * then either sends an unlock request, whose success callback opens the item, or calls
 * gotoNextActivity to parse the item's link. mDataList, mCurClickPos and mAdapter are shared by
 * the click listener, the unlock callback and the adapter. initView must run before any data
 * binding, because those paths use mShenQiGrid.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.ShenqiBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_HomeDataRefresh;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.HomeResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.ShenQiResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.TmallQCions1Activity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.HomeSortComparator;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.SharedPreferencesUtils;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页动态 - 神器栏 Fragment
 */
public class HomeShenQiFragment extends Fragment{
	/**
	 * Preference file name; each key is an item id whose value is "1" while the new badge may show
	 * and "0" once the item was tapped, and an empty value counts as new.
	 */
	public static final String SHENQI_FLAG = "SHENQI_FLAG";

	private static HomeShenQiFragment mThis = null;
	/**
	 * Replaced by the real display width in onActivityCreated.
	 */
	protected int mScreenWidth = 720;

	private View mView;
	private GridView mShenQiGrid = null;
	private FuluApplication mApplication;
	private List<ShenqiBean> mDataList;
	private ShenqiGridAdapter mAdapter;
	/**
	 * Index of the last tapped cell, also read later by the unlock request's callback to pick
	 * which item to open and mark.
	 */
	private int mCurClickPos;

	Handler mHandler = new Handler();
	private MultiStateView mMultiStateView;
	private LinearLayout mUnLoginLayout;
	/**
	 * Told when changeConfig clears a new flag, so the host can recompute its badge, for example
	 * with isShenQiListHasNew.
	 */
	private ShenqiRefreshNewCallback mTabRefreshNewCallback;

	interface ShenqiRefreshNewCallback{
		void onRefreshNew();
	}

	/**
	 * A null or empty list is ignored so the current grid stays; otherwise the given list is
	 * sorted in place, and the adapter is created on first use or given the new list. Needs
	 * initView to have set mShenQiGrid.
	 */
	public void setDataList(List<ShenqiBean> dataList) {
		if(dataList != null && !dataList.isEmpty()) {
			mDataList = dataList;
			Collections.sort(mDataList,new HomeSortComparator());
			if(mAdapter == null) {
				mAdapter = new ShenqiGridAdapter(getActivity(), mDataList);
				mShenQiGrid.setAdapter(mAdapter);
			} else {
				mAdapter.setShenqiDataList(mDataList);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		mApplication.isRun = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; while registered, EventBus_HomeDataRefresh
		// events reach onEventMainThread on the main thread.
		EventBus.getDefault().register(this);
		mApplication = (FuluApplication) getActivity().getApplication();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_home_shenqi, null);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Runs after onCreateView, so mView exists when initView looks up its children.
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		initView();
	}
	
	/**
	 * Rebuilds the grid from the cached home JSON whenever a home-data refresh event is posted.
	 */
	public void onEventMainThread(EventBus_HomeDataRefresh event) {
		bindData();
	}

	private void initView() {
		mUnLoginLayout = (LinearLayout) mView.findViewById(R.id.unlogin_layout);
		mView.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				loginIntent.putExtra("from", "home_quick");
				startActivity(loginIntent);
			}
		});
		mMultiStateView = (MultiStateView) mView.findViewById(R.id.multiStateView);
		mShenQiGrid = (GridView) mView.findViewById(R.id.catalog_mid_grid);
		mShenQiGrid.setOnItemClickListener(catalogItemListener);
		
		bindData();
		checkLogin();
	}
	
	/**
	 * Parses the "HOME_PAGE_DATA" preference; with the empty default, Gson returns null and
	 * nothing changes, and a null shenqiList also leaves the grid as it was. Unlike setDataList,
	 * this always builds a new adapter.
	 */
	private void bindData(){
		String homePageDataStr = FuluSharePreference.getStringValue(getContext(),
				"HOME_PAGE_DATA", "");
		HomeResponse response = new Gson().fromJson(homePageDataStr, HomeResponse.class);
		if(response != null){
			mDataList = response.data.shenqiList;
			if(mDataList != null){
				Collections.sort(mDataList,new HomeSortComparator());
				mAdapter = new ShenqiGridAdapter(getActivity(), mDataList);
				mShenQiGrid.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * 首页页面是否登录
	 */
	private void checkLogin() {
		// Returns when the views are not bound yet, since this is also called from onResume.
		if (mUnLoginLayout == null || mMultiStateView == null) {
			return;
		}
		if (!FuluSdkManager.isFuluLogin(getActivity())) {
			mUnLoginLayout.setVisibility(View.VISIBLE);
			mMultiStateView.setVisibility(View.GONE);
		} else {
			mUnLoginLayout.setVisibility(View.GONE);
			mMultiStateView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Routing order: a non-empty className wins over url, and with neither (or an empty link) a
	 * placeholder toast is shown. The link is split into a key/value map by Util.linkToParam.
	 */
	private void gotoNextActivity(ShenqiBean info){
		if(!TextUtils.isEmpty(info.link)) {
			Map<String, String> param = Util.linkToParam(info.link);
			Log.i("fulu_faxian","className: " + param.get("className"));

			// RN跳转处理
			if(!TextUtils.isEmpty(param.get("className"))) {

				// Only the final fallback branch uses this intent.
				Intent intent = new Intent();
				if(param.get("className").equals("MyReactNativeActivity")){
					ReactManager.startActivity(getActivity(),"MyReactNativeActivity",null);
				}
				else if(param.get("className").equals("GodSpecialReactNativeActivity")){
					Bundle bundle = new Bundle();
					bundle.putString("mid", LoginUtil.getMid(FuluApplication.getContext()));
					bundle.putString("mkey", LoginUtil.getCurrentKey(FuluApplication.getContext()));
					// apiVer is "1" for the alpha build configuration and "0" otherwise.
					bundle.putString("apiVer",Config.curVersion == Config.IS_ALPHA?"1":"0");
					bundle.putInt("isTmallAuthorization",FuluSdkManager.checkTaoBaoCooie()?1:0);
					ReactManager.startActivity(getActivity(),"GodSpecialReactNativeActivity",bundle);
				}
				else if(param.get("className").equals("CzbReactNativeActivity")){
					Bundle bundle = new Bundle();
					ReactManager.putParameter(bundle);
					ReactManager.startActivity(getActivity(),"CzbReactNativeActivity",bundle);
				}
				else if(param.get("className").equals("UserRankingReactNativeActivity")){
					Bundle bundle = new Bundle();
					ReactManager.putParameter(bundle);
					bundle.putString("edition", Config.getVersionTypeName());//版本类型
					bundle.putString("version", Util.getVersion());//版本号
					ReactManager.startActivity(getActivity(),"UserRankingReactNativeActivity",bundle);
				}

				// 券商RN
				else if(param.get("className").contains("VolumeDiscountsReactNativeActivity")){
					Bundle bundle = new Bundle();
					ReactManager.putParameter(bundle);
					if(param.containsKey("module")){
						//webViewRequest: JSON.stringify({ props: { tabInitialPage: 1 }, module: 'CouponSell' }),
						JSONObject jo2 = new JSONObject();

						if(param.get("module").equals("CouponSell")){
							if(param.containsKey("tabInitialPage")){
								// A non-numeric value throws NumberFormatException here, which the
								// JSONException catch below does not handle.
								int tabInitialPage = Integer.valueOf(param.get("tabInitialPage"));
								try {
									JSONObject jo1 = new JSONObject();
									jo1.put("tabInitialPage",tabInitialPage);
									jo2.put("props",jo1);
									jo2.put("module","CouponSell");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						else if(param.get("module").equals("Home")){ //首页弹出券商模块
							//webViewRequest: JSON.stringify({ props: { initCouponExchangeModal: 1 }, module: 'Home' }),
							try {
								JSONObject jo1 = new JSONObject();
								jo1.put("initCouponExchangeModal",1);
								jo2.put("props",jo1);
								jo2.put("module","Home");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						bundle.putString("webViewRequest",jo2.toString());
						ReactManager.startActivity(getActivity(),"VolumeDiscountsReactNativeActivity",bundle);
						return;
					}
					if(param.containsKey("market")){
						// The market value goes as a one-element int array, e.g. market=3 gives
						// [3].
						bundle.putIntArray("market",new int[]{Integer.valueOf(param.get("market"))});
					}
					ReactManager.startActivity(getActivity(),"VolumeDiscountsReactNativeActivity",bundle);
				}
				else if(param.get("className").contains("TmallQB")){
					startActivity(new Intent(getContext(), TmallQCions1Activity.class));
				}
				else{
					// Any other className is resolved inside the com.belredex.app.android.ui
					// package. catalogId is passed only when it is non-empty.
					intent.setClassName(getActivity(), "com.belredex.app.android.ui." + param.get("className"));
					if (!TextUtils.isEmpty(param.get("catalogId"))) {
						intent.putExtra("catalogId", param.get("catalogId"));//商品模块标识
					}
					getActivity().startActivity(intent);
				}


				return;

			}

			// hiddenH5Title is only added when the key exists, and is true only for the exact
			// string "1".
			if (!TextUtils.isEmpty(param.get("url"))) {
				Intent intent = new Intent(getActivity(), MobileWebActivity.class);
				intent.putExtra("link", param.get("url"));
				intent.putExtra("contentTitle", info.name);
				if(param.containsKey("hiddenH5Title")){
					intent.putExtra("hiddenH5Title","1".equals(param.get("hiddenH5Title")));
				}
				getActivity().startActivity(intent);
				return;
			}
		}
		// Reached when the link is empty or the map has neither className nor url.
		CommToast.getInstance();
		CommToast.showToast(FuluApplication.getContext(), "功能正在完善，敬请期待");
	}
	
	/**
	 * 检测首页是否有New标志
	 * 
	 * @return
	 */
	public boolean isShenQiListHasNew() {
		
		// Returns true at the first item with newFlagCode "1" whose stored flag is empty or "1",
		// and writes "1" for it, so an unseen item now counts as shown-new. An item whose flag
		// changeConfig set to "0" no longer counts. A null list gives false.
		if(mDataList != null) {
			for(int i=0 ; i<mDataList.size() ; i++) {
				ShenqiBean bean = mDataList.get(i);
				if("1".equals(bean.newFlagCode)) {
					String key = bean.id;
					String flag = (String) SharedPreferencesUtils.getParam(getActivity(), SHENQI_FLAG, key, "");
					if(TextUtils.isEmpty(flag) || "1".equals(flag)) {
				    	SharedPreferencesUtils.setParam(getActivity(), SHENQI_FLAG, key, "1");
						return true;
					} 
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 神器格子点击
	 */
	private AdapterView.OnItemClickListener catalogItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// Ignores repeated taps for 2000 ms; the posted runnable re-enables the grid on the
			// main thread.
			mShenQiGrid.setEnabled(false);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mShenQiGrid.setEnabled(true);
				}
			}, 2000);
			mCurClickPos = pos;
			// Runs before the lock checks, so the new badge clears even when the item turns out to
			// be locked.
			changeConfig(mCurClickPos);
			if (mDataList != null) {
				ShenqiBean info = mDataList.get(mCurClickPos);
				//解锁等级不限时直接跳转
				if(TextUtils.isEmpty(info.unlockLevel)||!info.unlockLevel.contains("不限")){
					if(TextUtils.isEmpty(info.currentLevel)){
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "账号等级未达到解锁要求");
						return;
					}
					// E.g. currentLevel "10005" gives 5 and unlockLevel "Lv3" gives 3; a value
					// that is not numeric after this handling throws NumberFormatException.
					int currentLevel = Integer.valueOf(info.currentLevel)-10000;
					int unlockLevel = Integer.valueOf(info.unlockLevel.replace("Lv",""));
					if("0".equals(info.hasShenqi)){
						unLockShenqi(info.id);
						return;
					}

					if(TextUtils.isEmpty(info.isUnlockNew)){
						unLockShenqi(info.id);
						return;
					}

					if("0".equals(info.isUnlockNew)){
						unLockShenqi(info.id);
						return;
					}
				}
				gotoNextActivity(info);
			}
		}
	};

	/**
	 * 神器格子适配器
	 * 
	 */
	public class ShenqiGridAdapter extends BaseAdapter {

		/**
		 * Draws each cell's name, level text, icon, new badge and lock overlay from the shared
		 * list.
		 */
		private Context mContext;
		private List<ShenqiBean> mShenqiList;

		public ShenqiGridAdapter(Context mContext, List<ShenqiBean> data) {
			this.mContext = mContext;
			this.mShenqiList = data;
		}

		public void setShenqiDataList(List<ShenqiBean> data) {
			this.mShenqiList = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list shows no cells.
			return mShenqiList != null ? mShenqiList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the bean; the click listener reads mDataList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final ViewHolder viewHolder;
			// Inflates and caches the child views once per recycled cell in a ViewHolder stored as
			// the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shenqi_grid, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.grid_item_title);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
				viewHolder.red = (ImageView) convertView.findViewById(R.id.grid_item_new);
				viewHolder.unlock = (TextView) convertView.findViewById(R.id.grid_item_unlock);
				viewHolder.level = (TextView) convertView.findViewById(R.id.grid_item_level);
				viewHolder.ice = (ImageView) convertView.findViewById(R.id.grid_item_ice);
				viewHolder.iv_lock = (ImageView) convertView.findViewById(R.id.iv_lock);
				viewHolder.rl_cotainer = (RelativeLayout) convertView.findViewById(R.id.rl_cotainer);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rl_cotainer.getLayoutParams();
			// Every branch sets margins, so a recycled cell never keeps another position's
			// spacing. For 5 items, positions 0 and 1 get 14dp on top, 4 gets 14dp at the bottom,
			// and 2 and 3 get none. With exactly 2 items, position 1 takes the top margin instead
			// of the bottom one.
			if (position == 0 || position == 1) {
				params.setMargins(0, Util.dip2px(mContext, 14), 0, 0);
			} else if (position == mShenqiList.size() - 1) {
				params.setMargins(0, 0, 0, Util.dip2px(mContext, 14));
			} else {
				params.setMargins(0, 0, 0, 0);
			}
			viewHolder.rl_cotainer.setLayoutParams(params);

			if (mShenqiList != null) {
				ShenqiBean info = mShenqiList.get(position);
				viewHolder.title.setText(info.name);
				viewHolder.level.setText(info.unlockLevel);

				// Same rule as isShenQiListHasNew: an empty flag is rewritten to "1" the first
				// time the cell is drawn, and only "0" from changeConfig hides the badge.
				if("1".equals(info.newFlagCode)) {
					String key = info.id;
					String flag = (String) SharedPreferencesUtils.getParam(mContext, SHENQI_FLAG, key, "");
					if(TextUtils.isEmpty(flag) || "1".equals(flag)) {
				    	SharedPreferencesUtils.setParam(mContext, SHENQI_FLAG, key, "1");
				    	viewHolder.red.setVisibility(View.VISIBLE);
					} else {
						viewHolder.red.setVisibility(View.GONE);
					}
		    	} else {
		    		viewHolder.red.setVisibility(View.GONE);
		    	}
				// Lock overlay states: ice with the ico_wjs icon when there is no currentLevel or
				// it is below the requirement; ice with ico_ljjs when the level is met but
				// hasShenqi or isUnlockNew is "0"; no overlay for "不限" items or unlocked ones.
				if(TextUtils.isEmpty(info.currentLevel)){
					if(!TextUtils.isEmpty(info.unlockLevel)&&info.unlockLevel.contains("不限")) {
						viewHolder.ice.setVisibility(View.GONE);
						viewHolder.iv_lock.setVisibility(View.GONE);
						viewHolder.iv_lock.setImageResource(R.drawable.ico_wjs);
					}else{
						viewHolder.unlock.setVisibility(View.GONE);
						viewHolder.ice.setVisibility(View.VISIBLE);
						viewHolder.iv_lock.setVisibility(View.VISIBLE);
						viewHolder.iv_lock.setImageResource(R.drawable.ico_wjs);
					}
				}else {
					// E.g. "10012" minus 10000 gives 12, against "Lv10" giving 10, so 12 >= 10
					// counts as reached.
					int currentLevel = Integer.valueOf(info.currentLevel) - 10000;
					if (!TextUtils.isEmpty(info.unlockLevel)&&info.unlockLevel.contains("不限")) {
						viewHolder.ice.setVisibility(View.GONE);
						viewHolder.iv_lock.setVisibility(View.GONE);
						viewHolder.iv_lock.setImageResource(R.drawable.ico_wjs);
					} else {
						int unlockLevel = Integer.valueOf(info.unlockLevel.replace("Lv", ""));
						if (currentLevel < unlockLevel) {
							viewHolder.unlock.setVisibility(View.GONE);
							viewHolder.ice.setVisibility(View.VISIBLE);
							viewHolder.iv_lock.setVisibility(View.VISIBLE);
							viewHolder.iv_lock.setImageResource(R.drawable.ico_wjs);
						} else {
							if("0".equals(info.hasShenqi)){
								viewHolder.ice.setVisibility(View.VISIBLE);
								viewHolder.iv_lock.setVisibility(View.VISIBLE);
								viewHolder.iv_lock.setImageResource(R.drawable.ico_ljjs);
							} else if ("0".equals(info.isUnlockNew)) {
								viewHolder.ice.setVisibility(View.VISIBLE);
								viewHolder.iv_lock.setVisibility(View.VISIBLE);
								viewHolder.iv_lock.setImageResource(R.drawable.ico_ljjs);
							} else {
								viewHolder.ice.setVisibility(View.GONE);
								viewHolder.iv_lock.setVisibility(View.GONE);
								viewHolder.iv_lock.setImageResource(R.drawable.ico_wjs);
							}
						}
					}
				}
				
				GlideUtil.displayImage(mContext, info.iconUrl, viewHolder.icon, R.drawable.act_default);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView title;
			ImageView icon;
			ImageView red;
			TextView unlock;
			TextView level;
			ImageView ice;
			ImageView iv_lock;
			RelativeLayout rl_cotainer;
		}
	}

	/**
	 * Asks the server to unlock the item. The reply is Base64-decoded JSON, and code "10000" means
	 * success. On success, it opens the item at mCurClickPos, sets hasShenqi to "1" on every item
	 * and isUnlockNew to "1" on the tapped one, then redraws. Since this runs after the response
	 * arrives, mCurClickPos must still point to the same item. Network failures do nothing.
	 */
	private void unLockShenqi(String id) {
		HomeManager.unLockShenQi(id, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				if (TextUtils.isEmpty(result)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				} else {
					String resultDecode = new String(Base64.decode(result));
					Log.i("==HomeManager==", "请求信息:" + resultDecode);
					HomeResponse response = new Gson().fromJson(resultDecode, HomeResponse.class);
					if (response != null && "10000".equals(response.code)) {
						gotoNextActivity(mDataList.get(mCurClickPos));
						for (int i = 0; i < mDataList.size(); i++) {
							mDataList.get(i).hasShenqi = "1";
						}
						mDataList.get(mCurClickPos).isUnlockNew = "1";
						mAdapter.setShenqiDataList(mDataList);
					} else {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), response.msg);
					}
				}
			}

			@Override
			public void onFailure() {

			}
		});
	}
	/**
	 * For an item with newFlagCode "1", stores "0" under its id, so the badge is hidden on redraw,
	 * and notifies the host callback.
	 */
	private void changeConfig(int pos) {
		
		if(mDataList != null) {
			ShenqiBean bean = mDataList.get(pos);
			if("1".equals(bean.newFlagCode)) {
				String key = bean.id;
				SharedPreferencesUtils.setParam(getActivity(), SHENQI_FLAG, key, "0");
				mAdapter.notifyDataSetChanged();
				if(mTabRefreshNewCallback != null) {
					mTabRefreshNewCallback.onRefreshNew();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checks login on every resume to switch between the login prompt and the content, and
		// fetches a fresh list only when logged in.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		checkLogin();
		if(FuluSdkManager.isFuluLogin(getActivity())){
			getShenQiData();
		}
	}

	public void setShenqiRefreshNewCallback(ShenqiRefreshNewCallback callback) {
		this.mTabRefreshNewCallback = callback;
	}

	/**
	 * The response is cast to ShenQiResponse and its list goes through setDataList, so a null or
	 * empty list keeps the current grid; failures are ignored.
	 */
	public void getShenQiData() {
		Goodshelf5Manager.getShenQiData(getActivity(), new AsyncTaskCommManager.OKHttpCallBack() {
			@Override
			public void onSuccess(OKHttpBaseRespnse baseRespnse) {
				ShenQiResponse response = (ShenQiResponse) baseRespnse;
				setDataList(response.data.list);
			}

			@Override
			public void onFailure(OKHttpBaseRespnse baseRespnse) {

			}
		});

	}
}
