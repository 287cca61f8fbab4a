/*
 * Shows the user's paged order list in a pull-to-refresh list and lets them reopen an order's
 * detail or retry paying for it. loadData asks GoodsManager for one page, and dealData merges that
 * page into mDatas and hands the same list to the adapter through loadAdapter. mResponse keeps the
 * last page number so that pulling up asks for the next page. A pay-button tap stores the order in
 * mPaySuperDealsOrder and starts the payment request. onActivityResult later turns that stored
 * order into a PayedGoods for GoodsManager.dealPayResult, unless the result is a successful return
 * from the detail screen.
 */
package com.weldebex.app.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.SuperOrderListAdapter;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.domain.SuperDealsOrderListData;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetSuperSalesOrderListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.IcePriceOrderDetailActivity;
import com.belredex.app.android.ui.widget.LoadingView;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.AnimationAdapter;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Description:我的订单列表
 */
public class SuperGoodsOrderListActivity extends BaseActivity implements
		 View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	/**
	 * Request code for the detail screen; onActivityResult refreshes the list only when this code
	 * returns RESULT_OK.
	 */
	public static final int SUPER_ORDER_DETAIL = 100;
	private MultiStateView mMultiStateView;
	private RelativeLayout mEmptyLayout;
	private SuperOrderListAdapter mAdapter;
	 private RelativeLayout mPayLoadingLayout;
	 /**
	  * Order whose pay button was tapped last; it is never cleared, so every later result that is
	  * not a detail OK is handled as a payment result.
	  */
	 private SuperDealsOrderListData mPaySuperDealsOrder;
	/**
	 * Last successful page response; its reqPageNo is the base for the next page and tells
	 * dealData whether to replace or append rows.
	 */
	private GetSuperSalesOrderListResponse mResponse;
	/**
	 * All rows loaded so far across pages; list positions and pay-button positions both index into
	 * it.
	 */
	private ArrayList<SuperDealsOrderListData> mDatas = new ArrayList<SuperDealsOrderListData>();
	private PullToRefreshListView wrapListView;

	@Override
	public void finish() {
		mDatas.clear();
		System.gc();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supergoods_orderlist_layout);
		initTitle();
		initView();
		// The LOADING state set in initView stays until this first request's callback switches to
		// CONTENT.
		loadData(0);

	}

	private void initTitle() {
		setLeftListener();
		setMidTitle("订单列表");
	}

	private void initView() {

		wrapListView = (PullToRefreshListView) findViewById(R.id.jifen_detail_list);
		wrapListView.setShowIndicator(false);
		wrapListView.setOnRefreshListener(this);
		wrapListView.setFilterTouchEvents(false);
		wrapListView.setOnItemClickListener(this);

		mEmptyLayout = (RelativeLayout) findViewById(R.id.no_data_order_jifen_rl);
		  mPayLoadingLayout = (RelativeLayout) findViewById(R.id.loading_layout2);
          // The loading overlay has a click listener, so while it is visible during a pay request
          // it takes taps meant for the list beneath; onClick does nothing for its id.
          mPayLoadingLayout.addView(new LoadingView(this).getView());
          mPayLoadingLayout.setOnClickListener(this);
		mMultiStateView = (MultiStateView) findViewById(R.id.ice_price_multiStateView);
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
	}

	// type 0 reloads from the first page, type 1 loads the next page
	private void loadData(int type) {
		// Example: if the last response had reqPageNo 3, a pull-up asks for page 4; before any
		// response, both kinds of load ask for page 1.
		int page = 1;
		if (type == 1 && mResponse != null) {
			page = mResponse.reqPageNo + 1;
		}
		GoodsManager.loadSuperOrderList(this, page, new BaseHttpManager.ApiCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				dealData(pResponse);
				// Ends the spinner for either pull direction, since both gestures go through this
				// method.
				wrapListView.onRefreshComplete();
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				wrapListView.onRefreshComplete();
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				// A failed load closes the screen instead of showing an error state.
				finish();
			}
		});
	}

	private void dealData(BaseResponse pResponse) {
		mResponse = (GetSuperSalesOrderListResponse) pResponse;
		// Page 1 means a fresh load, so old rows are dropped; later pages append to what is
		// already there.
		if (mResponse.reqPageNo == 1) {
			mDatas.clear();
		}
		// A null or empty page adds nothing but still updates the empty view and the adapter.
		if (mResponse.superDealsOrderList != null && mResponse.superDealsOrderList.size() > 0) {
			mDatas.addAll(mResponse.superDealsOrderList);
		}
		mEmptyLayout
				.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
		loadAdapter();
	}

	private void loadAdapter() {
		// The adapter and its ScaleInAnimationAdapter wrapper are built once; later loads only
		// pass the list and notify.
		if (mAdapter == null) {
			mAdapter = new SuperOrderListAdapter(this);
			AnimationAdapter animAdapter = new ScaleInAnimationAdapter(mAdapter);
			animAdapter.setAbsListView(wrapListView.getRefreshableView());
			wrapListView.getRefreshableView().setAdapter(animAdapter);
		}
		mAdapter.setData(mDatas);
		mAdapter.notifyDataSetChanged();
		// This position is used directly as an mDatas index, with no header offset, unlike
		// onItemClick.
		mAdapter.setOnPayClickListener(new AdapterView.OnItemClickListener() {

			@Override
		    public void onItemClick(AdapterView<?> parent, final View view,
		                            final int position, final long id) {
		      onPayitemButtonClick(position);
		    }
		});
	}

	
	 public void onPayitemButtonClick(final int position) {
		    mPayLoadingLayout.setVisibility(View.VISIBLE);
		    mPaySuperDealsOrder = mDatas.get(position);
		    GoodsManager.secondPingPay(this, mPaySuperDealsOrder.orderID,
		        new AsyncTaskCommManager.OKHttpCallBack() {

		          @Override
		          public void onSuccess(final OKHttpBaseRespnse pResponse) {
		            mPayLoadingLayout.setVisibility(View.GONE);
		          }

		          @Override
		          public void onFailure(final OKHttpBaseRespnse pResponse) {
		            mPayLoadingLayout.setVisibility(View.GONE);
		            // Code "998" puts the list back into refreshing state so it can be reloaded;
		            // any other failure, including a null response, closes the screen.
		            if (pResponse != null && pResponse.code != null
		                && (pResponse.code.equals("998"))) {
		              wrapListView.setRefreshing(true);
		            } else {
		              finish();
		            }
		          }
		        });
	  }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SUPER_ORDER_DETAIL
				&& resultCode == Activity.RESULT_OK) {
			wrapListView.setRefreshing();
		}else if(mPaySuperDealsOrder != null){
			  PayedGoods payedGoods = new PayedGoods();
		      // Copies the stored order into PayedGoods, turning the order ID and the numeric
		      // price, amount and count into strings.
		      payedGoods.orderID = "" + mPaySuperDealsOrder.orderID;
		      payedGoods.goodsName = mPaySuperDealsOrder.goodsName;
		      payedGoods.imgAddr = mPaySuperDealsOrder.imgAddr;
		      payedGoods.chargeAccount = mPaySuperDealsOrder.chargeAccount;
		      payedGoods.marketPrice = String.valueOf(mPaySuperDealsOrder.orderPrice);
		      payedGoods.price = String.valueOf(mPaySuperDealsOrder.orderAmount);
		      payedGoods.count = String.valueOf(mPaySuperDealsOrder.orderCount);
		      GoodsManager.dealPayResult(this, requestCode, resultCode, data,
		          payedGoods);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The first list position is taken by a header row, so tapping the first order gives
		// position 1 and reads mDatas index 0.
		SuperDealsOrderListData order = mDatas.get(position - 1);
		Intent intent = new Intent(this, IcePriceOrderDetailActivity.class);
		intent.putExtra("id", order.orderID);
		startActivityForResult(intent, SUPER_ORDER_DETAIL);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(1);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only the title's left image is handled here; other ids, such as the loading overlay,
		// fall through.
		switch (view.getId()) {
		case R.id.public_title_left_img:
			finish();
			break;
		}
	}

}
