/*
 * Shows a flat list of goods for the catalog whose id comes from the fragment arguments. On the
 * first pre-draw after the view is created, it looks for cached JSON in preferences under
 * "GoodsListFragment_" plus the catalog id. If cached JSON exists it is shown at once and the
 * network only refreshes the cache; if not, the network result is both cached and shown. bindData
 * parses the JSON on a worker thread, merges every group's goods into groupList, and then switches
 * MultiStateView between its loading, error, empty and content states on the UI thread. Tapping a
 * row opens the login screen when the user is signed out, and the goods detail screen otherwise.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf3_GoodInfo;
import com.belredex.app.android.bean.GoodShelf3_GoodsInfo;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends AbstractFragment {
	private MultiStateView mMultiStateView;
	private String catalogId;
	private ListView goods_list;
	View rootView;
	GoodShelf3_GroupsInfo response;
	/**
	 * Holds the goods of all groups in one list, in group order. The adapter and the row click
	 * handler both use this same list, so a list position maps straight to an item.
	 */
	List<GoodShelf3_GoodInfo> groupList=new ArrayList<>();
	MyAdapter mAdapter;
	/**
	 * Makes the pre-draw listener load data only once for each view creation. onViewCreated resets
	 * it.
	 */
	boolean hasMeasured=false;

	Handler handler=new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The catalog id keys both the preference cache entry and the goods request.
		catalogId = getArguments().getString("catalogId");
		rootView = inflater.inflate(R.layout.fragment_goods_list, null);
		
		goods_list = (ListView) rootView.findViewById(R.id.goods_list);
		goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//登入
				if (!FuluSdkManager.isFuluLogin(getActivity())) {
					Intent i = new Intent(getActivity(), LoginActivity.class);
					startActivity(i);
				} else {
					Intent intent = new Intent(getActivity(), GoodShelf3_GoodDetailActivity.class);
					// Position indexes groupList directly; this works because the adapter wraps
					// that same list.
					intent.putExtra("goodsId", groupList.get(position).id);
					intent.putExtra("goodsName", groupList.get(position).name);
					intent.putExtra("catalogId", groupList.get(position).catalogId);
					intent.putExtra("from", "GoodsListFragment");
					intent.putExtra("type", "0");
					intent.putExtra("isp", "");
					intent.putExtra("account", "");
					getActivity().startActivity(intent);
				}
				}});
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
		// Resetting the flag and the list lets a recreated view load again, and stops bindData
		// from adding rows to the items left from a previous view.
		hasMeasured = false;
		groupList.clear();
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
	    // 处理错误页的点击事件
	    TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					initData(true);
				} else {
					// When offline, the state view is hidden, then shown again 10 ms later, when
					// the toast appears.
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
		
		// This only sets ERROR while offline. Loading still goes ahead below, so cached data can
		// later replace the error page with content.
		checkNetwork();
		
		ViewTreeObserver vto = mMultiStateView.getViewTreeObserver(); 
		// The listener is never removed and returns true, so drawing always continues. After the
		// first pass, hasMeasured turns the listener into a no-op.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
					
					String responseJson = FuluSharePreference.getStringValue(getContext(), "GoodsListFragment_"+catalogId, "");
					if(!TextUtils.isEmpty(responseJson)) {
						bindData(responseJson);
						// Passing false only refreshes the cache, so data fetched now is not shown
						// until the view is created again.
						initData(false);
					} else {
						initData(true);
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * isBindData decides whether a fresh response is also shown, and whether a failure switches
	 * the page to EMPTY. With false, both success and failure leave the screen as it is.
	 */
	private void initData(final boolean isBindData) {
		Goodshelf5Manager.getGoodsListV6(catalogId, "android",Config.getVersionTypeName(), Util.getVersion(),new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// An empty result shows a toast and returns, so the page keeps its current state
				// (for example LOADING when there was no cache).
				if (TextUtils.isEmpty(result)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
					return;
				}
				
				// The server returns Base64-encoded JSON. It is decoded with the platform default
				// charset, and the decoded text is what gets cached.
				String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
				FuluSharePreference.putValue(getContext(), "GoodsListFragment_"+catalogId, responseJson);
				if(isBindData) {
					bindData(responseJson);
				}
			}

			@Override
			public void onFailure() {
				if (isBindData) {
					mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
				}
			}
		});
	}
	
	private void bindData(final String responseJson) {
		// The activity is captured before the thread starts, so the UI updates below run on it.
		// Nothing happens if the fragment is already detached.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				 // Gson parsing runs off the main thread. Only view changes are posted back with
				 // runOnUiThread.
				 response = new Gson().fromJson(responseJson, GoodShelf3_GroupsInfo.class);
		// A null response or code "10000" goes down the data path, where a null response ends in
		// EMPTY. Code "10020" also gives EMPTY. Any other code leaves the view state unchanged.
		if(response == null || "10000".equals(response.code)) {
			if (response == null || response.data == null || response.data.groupList == null || response.data.groupList.size() == 0) {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
						
					}
				});
				return;
			}
			// Example: two groups holding 2 and 3 goods produce 5 rows, the first group's goods
			// first.
			for (int i = 0; i < response.data.groupList.size(); i++) {
				GoodShelf3_GoodsInfo info=response.data.groupList.get(i);
				for (int j=0;j<info.goodsList.size();j++){
					groupList.add(info.goodsList.get(j));
				}
						}
			
			// The adapter keeps a reference to groupList rather than a copy.
			mAdapter=new MyAdapter(activity,groupList);
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					goods_list.setAdapter(mAdapter);
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					
				}
			});
		} else if("10020".equals(response.code)) {
			
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
					
				}
			});
		}
			}
		}).start();
	}
	
	/**
	 * 错误页
	 */
	private void checkNetwork() {
		// Shows the error page with its retry button when no network is available.
		if (!NetworkUtil.isAvailable(getActivity())) {
			mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Caches a row's three child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView remark;
	}
	
	class MyAdapter extends BaseAdapter {
		private List<GoodShelf3_GoodInfo> list;
		private Context context;
		DisplayImageOptions option;
		
		public MyAdapter(Context context, List<GoodShelf3_GoodInfo> list) {
			this.list = list;
			this.context = context;
			option = Util.getOptions(R.drawable.ico_default);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public GoodShelf3_GoodInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when there is no view to recycle. Its holder is stored as the
			// view tag for later reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.goods_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.img = (ImageView)convertView.findViewById(R.id.img);
				viewHolder.name = (TextView)convertView.findViewById(R.id.name);
				viewHolder.remark = (TextView)convertView.findViewById(R.id.remark);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			GoodShelf3_GoodInfo item = getItem(position);
			// Glide loads the icon as a bitmap, resized to 40 dp square through Util.dip2px, with
			// a fade-in.
			Glide.with(context)
					.load(item.iconUrl)
					.asBitmap()
					.override(Util.dip2px(context, 40), Util.dip2px(context, 40))
					.animate(android.R.anim.fade_in)
					.into(viewHolder.img);

			viewHolder.name.setText(item.name);
			// Detail may contain HTML, so tags are stripped and the text trimmed. The remark shows
			// only if text remains, so "<p> </p>" hides it. Every branch sets visibility, because
			// recycled rows keep their old state.
			if(!TextUtils.isEmpty(item.detail)) {
				String detail = Html.fromHtml(item.detail).toString().trim();
				if(!TextUtils.isEmpty(detail)) {
					viewHolder.remark.setVisibility(View.VISIBLE);
					viewHolder.remark.setText(detail);
				} else {
					viewHolder.remark.setVisibility(View.GONE);
				}
			} else {
				viewHolder.remark.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
}
