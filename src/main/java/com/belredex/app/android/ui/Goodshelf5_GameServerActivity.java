/*
 * Walks the user down a tree of game regions and servers until a leaf entry is chosen. The "10000"
 * interface code uses a looped request that fetches one parent's children at a time. Any other
 * code loads every region and server in one response and then finds a region's servers by matching
 * their parentId. A Km region with servers opens a new instance of this screen, passing the child
 * list as JSON in "currentListStr". A Tian Mao entry with children is shown in place, on the same
 * screen. When a leaf is picked, an EventBus_Goodshelf5_SelectRegion event carries the parent (if
 * any) and the chosen entry. Each open instance finishes when it receives that event.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.Goodshelf5_GameRegionAdapter;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.event.EventBus_Goodshelf5_SelectRegion;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.response.BaseLoopSubmitResponse;
import com.belredex.app.android.response.GoodShelf5_GetKmRegionServerResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Goodshelf5_GameServerActivity extends BaseActivity {
	Activity					context;
	String						interfaceCode				= "";
	/**
	 * The default is overwritten in onCreate by the "goodsId" extra, which is null when that extra
	 * is absent.
	 */
	String						goodId						= "1084";
	String						itemid						= "";
	String						gameId;
	String						parentId;													// 父级id
	GoodShelf5_GetKmRegionServer_Region
								parentReginInfo;							// 父级RegionInfo
	GoodShelf5_GetKmRegionServerResponse
								kmResponse;
	BaseLoopSubmitResponse		tmResponse;
	// 数据
	private String				kmResponseStr;
	private String				currentListStr;								// 当前数据
	List<GoodShelf5_GetKmRegionServer_Region>
								currentList;
	/**
	 * Set to false once the first Tian Mao reply arrives; onResume relies on it to decide whether
	 * to fetch again.
	 */
	boolean						isFirst						= true;											// 首次进入是否
	// 控件
	Goodshelf5_GameRegionAdapter
								regionAdapter;
	private MultiStateView		mMultiStateView;
	ListView					listview_region;
	EditText					search_tv;
	ImageView					img_delete;
	TextView					empty_tv;
	RelativeLayout				listview_region_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_goodshelf5_gameserver);
		// intent 获取数据
		interfaceCode = getIntent().getStringExtra("interfaceCode");
		goodId = getIntent().getStringExtra("goodsId");
		itemid = getIntent().getStringExtra("itemid");
		// A missing parentId becomes "0", and that value is sent as the parent when the Tian Mao
		// list is fetched without a cached list.
		parentId = getIntent().getStringExtra("parentId") == null ? "0" : getIntent().getStringExtra("parentId");
		parentReginInfo = (GoodShelf5_GetKmRegionServer_Region) getIntent().getSerializableExtra("parentReginInfo");
		gameId = getIntent().getStringExtra("gameId");
		kmResponseStr = getIntent().getStringExtra("kmResponseStr");
		currentListStr = getIntent().getStringExtra("currentListStr");
		isFirstLevel = getIntent().getBooleanExtra("isFirstLevel", true);
		boolean checkNext = getIntent().getBooleanExtra("checkNext", false);
		initHead();
		initView();
		// With checkNext set, the children of parentReginInfo are requested at once.
		// parentReginInfo must then be non-null, because its id is read.
		if (checkNext) {
			getTianMaoRegionServer(parentReginInfo);
		} else {
			initData();
		}
		EventBus.getDefault().register(this);
	}
	
	private void initData() {
		// On both paths a list already passed in through the intent is bound directly, and the
		// network is used only when nothing was passed.
		if ("10000".equals(interfaceCode)) {
			if (!TextUtils.isEmpty(currentListStr)) {
				currentList = new Gson().fromJson(currentListStr,
						new TypeToken<List<GoodShelf5_GetKmRegionServer_Region>>() {}.getType());
				bindTmData();
			} else {
				getTianMaoDataListByPid(parentId);
			}
		} else {
			// On the Km path the full response string takes priority over a bare child list,
			// because only the full response holds serverList for the next level.
			if (!TextUtils.isEmpty(kmResponseStr)) {
				kmResponse = new Gson().fromJson(kmResponseStr, GoodShelf5_GetKmRegionServerResponse.class);
				currentList = kmResponse.data.regionList;
				bindKmData();
			} else if (!TextUtils.isEmpty(currentListStr)) {
				currentList = new Gson().fromJson(currentListStr,
						new TypeToken<List<GoodShelf5_GetKmRegionServer_Region>>() {}.getType());
				bindKmData();
			} else {
				getData();
			}
		}
	}
	
	/**
	 * Called by EventBus on the main thread. Because every instance in the chain is registered,
	 * one selection closes all levels together.
	 */
	public void onEventMainThread(EventBus_Goodshelf5_SelectRegion event) {
		finish();
	}
	
	private void initHead() {
		setMidTitle("选择区服");
		setLeftListener();
	}
	
	private void initView() {
		listview_region = (ListView) findViewById(R.id.listview_region);
		search_tv = (EditText) findViewById(R.id.search_tv);
		img_delete = (ImageView) findViewById(R.id.img_delete);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		listview_region_rl = (RelativeLayout) findViewById(R.id.listview_region_rl);
		empty_tv.setVisibility(View.GONE);
		img_delete.setVisibility(View.GONE);
		// Handled by onClick below, which clears the search text.
		img_delete.setOnClickListener(this);
		search_tv.setHint("区服名字或数字");
		search_tv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.i("test", "input:" + s.toString());
				if (!TextUtils.isEmpty(s.toString())) {
					img_delete.setVisibility(View.VISIBLE);
				} else {
					img_delete.setVisibility(View.GONE);
				}
				// 数据未加载完成时还没有适配器
				if (regionAdapter != null) {
					// Filters on the trimmed text. The adapter reports the match count back
					// through the listener's onFilter.
					regionAdapter.setFilter(s.toString().trim());
				}
			}
		});
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(
				R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					// Unlike the other retry paths, this sets the content state before reloading,
					// so no loading view is shown during the request.
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					initData();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							CommToast.getInstance().showToast(FuluApplication.getContext(),
									"当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10L);
					
				}
				
			}
		});
	}
	
	private void checkNetwork() {
		if (!NetworkUtil.isAvailable(this)) {
			mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
		}
	}
	public void getTianMaoDataListByPid(String parentId) {
		Log.i("test", "gameId:" + gameId + " itemid:" + itemid);
		// A result of exactly "0" (the request failed) shows the error view. Parse errors are
		// swallowed, which leaves the loading state showing.
		GoodShelf3Manager.getTianMaoRegionServer(this, gameId, itemid, parentId, new LoopRequestManager.OnLoopRequestListener() {
			
			@Override
			public void onResult(String json) {
				hideProgress();
				isFirst = false;
				// The string "0" marks a failed request. Any other reply replaces currentList and
				// rebuilds the adapter.
				if (!"0".equals(json)) {
					try {
						tmResponse = new Gson().fromJson(json, BaseLoopSubmitResponse.class);
						currentList = tmResponse.data.regionServer;
						bindTmData();
					} catch (Exception e) {}
				} else {
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			}
			
		});
	}
	private void bindTmData() {
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		regionAdapter = new Goodshelf5_GameRegionAdapter(context, currentList, onTMItemClick);
		listview_region.setAdapter(regionAdapter);
	}
	private void getData() {
		showProgress();
		GoodShelf3Manager.getKmRegionServer(this, goodId, new AsyncTaskCommManager.OKHttpCallBack() {
			
			@Override
			public void onSuccess(OKHttpBaseRespnse baseRespnse) {
				hideProgress();
				// The cast assumes the manager delivers this response subtype for this request.
				kmResponse = (GoodShelf5_GetKmRegionServerResponse) baseRespnse;
				currentList = kmResponse.data.regionList;
				bindKmData();
			}
			
			@Override
			public void onFailure(OKHttpBaseRespnse baseRespnse) {
				hideProgress();
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});
	}
	
	public interface OnItemClick {
		public void onclick(GoodShelf5_GetKmRegionServer_Region regionInfo);
		public void onFilter(int size);
	}
	public OnItemClick	onItemClick	= new OnItemClick() {
										
										@Override
										public void onclick(GoodShelf5_GetKmRegionServer_Region regionInfo) {
											Log.i("test", "点击了第" + regionInfo.name);
											List<GoodShelf5_GetKmRegionServer_Region> serverList = new ArrayList<GoodShelf5_GetKmRegionServer_Region>();
											// A server is a child of the clicked region when its
											// parentId equals the region's id. For example, region
											// id "5" with two servers whose parentId is "5" opens
											// a new screen listing those two servers.
											if (kmResponse != null && kmResponse.data.serverList != null) {
												for (int i = 0; i < kmResponse.data.serverList.size(); i++) {
													if (kmResponse.data.serverList.get(i).parentId.equals(regionInfo.id)) {
														serverList.add(kmResponse.data.serverList.get(i));
													}
												}
											}
											Log.i("test", "serverList.size():" + serverList.size());
											// With no children the entry is a leaf. A top-level
											// pick sends the region alone; a pick one level down
											// sends the parent region and the chosen server. This
											// path does not call finish itself; the screen closes
											// through onEventMainThread.
											if (serverList.size() > 0) {
												Intent intent = new Intent(context, Goodshelf5_GameServerActivity.class);
												intent.putExtra("interfaceCode", interfaceCode);
												intent.putExtra("goodsId", goodId);
												intent.putExtra("itemid", itemid);
												intent.putExtra("parentId", regionInfo.id);
												intent.putExtra("parentReginInfo", regionInfo);
												intent.putExtra("currentListStr", new Gson().toJson(serverList));
												context.startActivity(intent);
											} else {
												if (parentReginInfo == null) {
													EventBus.getDefault().post(new EventBus_Goodshelf5_SelectRegion(regionInfo, null));
												} else {
													EventBus.getDefault().post(
															new EventBus_Goodshelf5_SelectRegion(parentReginInfo, regionInfo));
												}
											}
										}
										
										@Override
										public void onFilter(int size) {
											// A count of zero hides the list and shows the empty
											// text instead.
											if (size == 0) {
												listview_region_rl.setVisibility(View.GONE);
												empty_tv.setVisibility(View.VISIBLE);
											} else {
												listview_region_rl.setVisibility(View.VISIBLE);
												empty_tv.setVisibility(View.GONE);
											}
										}
									};

	private void bindKmData() {
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		regionAdapter = new Goodshelf5_GameRegionAdapter(context, currentList, onItemClick);
		listview_region.setAdapter(regionAdapter);
	}

	private boolean isFirstLevel = true;

	public OnItemClick	onTMItemClick	= new OnItemClick() {

											@Override
											public void onclick(GoodShelf5_GetKmRegionServer_Region regionInfo) {
												// Each Tian Mao click asks the server for the
												// children of the clicked entry, rather than using
												// data already loaded.
												getTianMaoRegionServer(regionInfo);
											}
											
											@Override
											public void onFilter(int size) {}
										};
	
	private void getTianMaoRegionServer(final GoodShelf5_GetKmRegionServer_Region regionInfo) {
		GoodShelf3Manager.getTianMaoRegionServer(context, gameId, itemid, regionInfo.id, new LoopRequestManager.OnLoopRequestListener() {
			
			@Override
			public void onResult(String json) {
				// A failed request ("0") or a reply that cannot be read shows the error view. A
				// reply without children counts as a leaf and ends the selection.
				boolean hasChild = false;
				// This local variable shadows the field, so the field keeps the previous level's
				// reply.
				BaseLoopSubmitResponse tmResponse = null;
				try {
					tmResponse = new Gson().fromJson(json, BaseLoopSubmitResponse.class);
					// If the reply parses but lacks data or regionServer, the exception is caught
					// with tmResponse already set. The entry is then treated as a leaf instead of
					// showing the error view.
					if (tmResponse.data.regionServer.size() > 0) hasChild = true;
				} catch (Exception e) {
					if (tmResponse == null) {
						mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
						return;
					}
				}
				// 如果有下一级 就直接展示下一级
				if (hasChild) {
					// The children replace the list on this same screen: initData sees "10000" and
					// a non-empty currentListStr, and binds a new adapter.
					currentListStr = new Gson().toJson(tmResponse.data.regionServer);
					if (!TextUtils.isEmpty(currentListStr)) hideProgress();
					initData();
				} else {
					if (parentReginInfo == null) {
						EventBus.getDefault().post(new EventBus_Goodshelf5_SelectRegion(regionInfo, null));
					} else {
						EventBus.getDefault().post(new EventBus_Goodshelf5_SelectRegion(parentReginInfo, regionInfo));
					}
					// Finishes this screen directly; the posted event also closes any other open
					// instances.
					finish();
				}
				
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.public_title_left_img:
			finish();
		// Clearing the text runs the TextWatcher, which hides the delete icon and resets the
		// adapter filter to an empty string.
		case R.id.img_delete:
			search_tv.setText("");
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the register call in onCreate, so a destroyed instance no longer receives
		// selection events.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// On the Tian Mao path, if a reply has come back but no list is bound (for example, after
		// a "0" failure), returning to this screen fetches again.
		if (!isFirst && "10000".equals(interfaceCode) && currentList == null) {
			getTianMaoDataListByPid(parentId);
		}
	}
}
