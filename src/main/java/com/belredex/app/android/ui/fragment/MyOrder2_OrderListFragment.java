/*
 * Shows the user's orders for one type id and status in a pull-to-refresh list, fetched through
 * Props1Manager.orderListV2, with a bottom bar for batch paying unpaid orders when the type is
 * "17" and the status is "0". getData stores the reply in response, and bindData copies its
 * orderlistInfo into orderList, the list the adapter shows, then updates the footer, the empty
 * view and the batch-pay totals. Paging works by raising pageSize and fetching again, not by
 * appending pages. The adapter reports selection changes through OnOrderBntClickCallBack, which
 * recomputes tNo, oNo and the totals. batchPay uses those values, and the order-changed event it
 * finally posts brings this fragment back to getData.
 */
package com.belredex.app.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belredex.app.android.FuluApplication;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.MyOrderListAdapter;
import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.bean.MyOrderJiShouKaInfo;
import com.belredex.app.android.bean.MyOrderStatusInfo;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.event.EventBus_MyOrder_OrderChanged;
import com.belredex.app.android.event.EventBus_MyOrder_OrderListNumEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.ChengzhangManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.Props1OrderListResponse;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderListByDateActivity;
import com.belredex.app.android.ui.MyOrderList_HistoryActivity;
import com.belredex.app.android.ui.OperationalTools5_PaySuccessActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;
import obnevel.android.app.XPay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrder2_OrderListFragment extends BaseFragment1 implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener,AbsListView.OnScrollListener {
    /**
     * Must be non-null and set before onViewCreated, because it is compared with equals there, in
     * onClick and in the event handler, and the adapter reads it once at creation.
     */
    public String from = "";//来源页面的类名，如 HomeMyOrderFragment.class.getName()
    /**
     * "10" turns on typeCode filtering in bindData, and "17" with ostatus "0" turns on the
     * batch-pay bar; it must be non-null because bindData calls equals on it.
     */
    public String currentTypeId = "";
    /**
     * Rows requested per fetch; onScrollStateChanged adds 10 each time the list is scrolled to its
     * end. Since pageIndex is not changed in this class, each fetch returns every row up to this
     * size.
     */
    public int pageSize = 10;

    public int pageIndex = 0;
    /**
     * Passed to orderListV2 unchanged, together with is48Hour.
     */
    public String searchTime = "";
    public int is48Hour = 0;
    public String goodsId = "";//这里是JIshouka toolid
    /**
     * An empty string means all statuses, the only case where bindData posts the pending-count
     * event; "0" with type "17" is the unpaid list.
     */
    public String ostatus;
    public String typeCode = "";//用来按TypeCode过滤订单
    /**
     * Size of orderList after the previous bind. If pageSize grew from 10 to 20 but the server
     * still returns 10 rows, bindData sees 10 == 10 and shows the no-more footer.
     */
    int currentSize = 0;
    /**
     * Comma-joined AlipayNo values of the selected orders, with the trailing comma cut; batchPay
     * sends it to XPay, and oNo holds the matching TbOrderID values for payDone.
     */
    String tNo = "";
    String oNo = "";
    View rootView;
    MyOrderListAdapter adapter;
    /**
     * Kept across view recreation so onViewCreated can rebind without a request. It is stored
     * before its code is checked, so it may hold a failed reply.
     */
    Props1OrderListResponse response;
    /**
     * The adapter keeps this same instance, so it is cleared and refilled but never reassigned. It
     * holds the same MyOrderInfo objects as response, so selection flags the adapter sets are seen
     * by onShentejiaSelect.
     */
    List<MyOrderInfo> orderList = new ArrayList<MyOrderInfo>();
    Activity mContext;
    private MultiStateView mMultiStateView;
    PullToRefreshListView2 myorder_allorder_listview;
    RelativeLayout myorder_shentejia_pay_rl;
    RelativeLayout empty_order_rl;
    TextView myorder_piliangfukuan;
    TextView myorder_shentejia_pay_weifukuan_count;
    TextView myorder_shentejia_pay_weifukuan_zidong;
    public TextView myorder_shentejia_pay_amount;

    TextView tv_ordernow;
    ListView listView;
    private View footView;
    public boolean isHistory = false;
    public List<String> mOrderList;              //筛选出来的已选订单
    public List<String> mUnSeleteOrder;          //筛选出来的未选订单

    @SuppressLint("ValidFragment")
    public MyOrder2_OrderListFragment(String ostatus, String currentTypeId) {
        this.ostatus = ostatus;
        this.currentTypeId = currentTypeId;
    }

    public MyOrder2_OrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be recreated while this instance lives, so registration is guarded.
        // Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_myorder2_orderlist, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myorder_allorder_listview = (PullToRefreshListView2) rootView.findViewById(R.id.myorder_allorder_listview);
        myorder_shentejia_pay_rl = (RelativeLayout) rootView.findViewById(R.id.myorder_shentejia_pay_rl);
        empty_order_rl = (RelativeLayout) rootView.findViewById(R.id.empty_order_rl);
        myorder_piliangfukuan = (TextView) rootView.findViewById(R.id.myorder_piliangfukuan);
        myorder_shentejia_pay_weifukuan_count = (TextView) rootView.findViewById(R.id.myorder_shentejia_pay_weifukuan_count);
        myorder_shentejia_pay_weifukuan_zidong = (TextView) rootView.findViewById(R.id.myorder_shentejia_pay_weifukuan_zidong);

        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // The error state also serves as the empty state, so its text and image are set to the
        // no-data message here.
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        mMultiStateView.setText(R.id.error_text, "没有相关订单");
        mMultiStateView.setImg(R.id.error_img, R.drawable.public_nodata);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, the retry button refetches. Without one, the state view is
                // hidden and shown again 10 ms later, when the toast appears.
                if (NetworkUtil.isAvailable(getActivity())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    getData();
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
        // Stays in LOADING until bindData sets CONTENT or ERROR, or the request fails.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        myorder_piliangfukuan.setOnClickListener(this);
        myorder_allorder_listview.setOnRefreshListener(this);
        myorder_allorder_listview.setFilterTouchEvents(false);
        //设置footview
        footView = View.inflate(mContext, R.layout.public_footview, null);
        listView = myorder_allorder_listview.getRefreshableView();
        listView.setOnScrollListener(this);
        // The footer is added before setAdapter, which older ListView versions require. It starts
        // collapsed by hideFoot.
        listView.addFooterView(footView);
        listView.setFooterDividersEnabled(false);
        hideFoot();

        // Built with the shared orderList and the onOrderBntClick callback; ostatus, currentTypeId
        // and from are read now, so later changes to them do not reach this adapter through this
        // call.
        adapter = new MyOrderListAdapter(orderList, mContext, ostatus,
                currentTypeId, this, onOrderBntClick);
        adapter.setFromHomeOrder(from.equals(HomeMyOrderFragment.class.getName()));

        myorder_allorder_listview.getRefreshableView().setAdapter(adapter);

        myorder_shentejia_pay_amount = (TextView) rootView.findViewById(R.id.myorder_shentejia_pay_amount);
        // A response kept from an earlier view is rebound without refetching. Otherwise the fetch
        // is posted so it runs after this method has finished looking up the views.
        if (response != null) {
            bindData();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 10);
        }

        tv_ordernow = (TextView) rootView.findViewById(R.id.tv_ordernow);
        tv_ordernow.setOnClickListener(this);
        if (from.equals(HomeMyOrderFragment.class.getName())) {
            // From the home page, this link opens the history list, as handled in onClick.
            tv_ordernow.setText("查看三个月前订单");
        }
    }

    /**
     * A null argument keeps the current goodsId or ostatus. A fetch always follows.
     */
    public void setJIshoukaStatu(MyOrderJiShouKaInfo goodsInfo, MyOrderStatusInfo ostatusInfo) {
        if (goodsInfo != null) {
            goodsId = goodsInfo.id;
        }
        if (ostatusInfo != null) {
            ostatus = ostatusInfo.statusId;
        }
        getData();
    }

    /**
     * In the by-date screen, deleting the only order left closes the activity instead of fetching
     * an empty list.
     */
    public void onEventMainThread(EventBus_MyOrder_OrderChanged event) {
        if (from.equals(MyOrderListByDateActivity.class.getName())) {
            if (event.type == EventBus_MyOrder_OrderChanged.TYPE_DELETE && orderList.size() == 1) {
                getActivity().finish();
                return;
            }
        }

        getData();
    }

    public void getData() {
        // The unpaid type "17" list gets a 60 dp bottom margin so the floating pay bar does not
        // cover the last row.
        if ("17".equals(currentTypeId) && "0".equals(ostatus)) {
            //若为神特假未支付订单 需要加大底部间距 不被支付悬浮窗遮挡
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myorder_allorder_listview.getLayoutParams();
            params.setMargins(0, 0, 0, Util.dip2px(mContext, 60));
            myorder_allorder_listview.setLayoutParams(params);
            // Every call in this branch raises pageSize to at least 20, keeping any growth added by
            // onScrollStateChanged.
            if (pageSize < 20) {
                pageSize = 20;
            }
        } else {
            // Other lists hide the pay bar and reset the margin; bindData shows the bar again only
            // for type "17" and status "0".
            myorder_shentejia_pay_rl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myorder_allorder_listview.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            myorder_allorder_listview.setLayoutParams(params);
        }
        com.belredex.app.tools.Log.i("test", "currentTypeInfo.id(getData):" + currentTypeId);
        // A reply with code "10000" is bound. Any other code only shows its msg as a toast.
        // Exceptions thrown while binding, such as a non-numeric amount, are logged and dropped
        // here.
        Props1Manager.orderListV2(mContext, pageSize, pageIndex, searchTime, is48Hour, currentTypeId, ostatus, goodsId, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                try {
                    response = (Props1OrderListResponse) baseRespnse;
                    if (response != null && "10000".equals(response.code)) {
                        bindData();
                    } else {
                        if (response != null) {
                            Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    Log.e("fulu_props", "" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                // On failure the list shows the error state and stops refreshing. response keeps
                // its earlier value.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                myorder_allorder_listview.onRefreshComplete();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        }, isHistory);
    }

    public void bindData() {
        // Ends the pull indicator whether or not the reply succeeded.
        myorder_allorder_listview.onRefreshComplete();
        if (response != null && ("10000".equals(response.code))) {
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

            // Counts are posted only from the all-status list, and a count of "0" is left unset on
            // the event.
            if ("".equals(ostatus)) {
                EventBus_MyOrder_OrderListNumEvent event = new EventBus_MyOrder_OrderListNumEvent();
                if (!response.data.waitPayCount.equals("0")) {
                    event.waitPayCount = response.data.waitPayCount;
                }
                if (!response.data.waitSendCount.equals("0")) {
                    event.waitSendCount = response.data.waitSendCount;
                }
                EventBus.getDefault().post(event);
            }
            orderList.clear();
            // For type "10" with a typeCode set, only orders whose TypeCode matches are kept;
            // every other list takes all rows.
            if (currentTypeId.equals("10")) {
                if (!TextUtils.isEmpty(typeCode)) {//按TypeCode过滤订单
                    for (int i = 0; i < response.data.orderlistInfo.size(); i++) {
                        if (typeCode.equals(response.data.orderlistInfo.get(i).TypeCode)) {
                            orderList.add(response.data.orderlistInfo.get(i));
                        }
                    }
                } else {
                    orderList.addAll(response.data.orderlistInfo);
                }
            } else {
                orderList.addAll(response.data.orderlistInfo);
            }
            //没有数据了，不再显示出"正在载入"
            if (currentSize == orderList.size()) {
                showFoot(DATA_NO_MORE);
            } else {
                hideFoot();
            }

            currentSize = orderList.size();

            adapter.notifyDataSetChanged();

            if (orderList == null || orderList.size() == 0) {
                empty_order_rl.setVisibility(View.VISIBLE);
                hideFoot();
                // An empty list shows the empty layout and turns off pulling; a non-empty one
                // allows pull from the top only.
                myorder_allorder_listview.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                empty_order_rl.setVisibility(View.GONE);
                myorder_allorder_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            if ("17".equals(currentTypeId) && "0".equals(ostatus) && response.data.orderlistInfo.size() > 0) {
                myorder_shentejia_pay_rl.setVisibility(View.VISIBLE);
                // Shows the number of unpaid orders in the reply. onShentejiaSelect later replaces
                // it with the selected count.
                myorder_shentejia_pay_weifukuan_count.setText(response.data.orderlistInfo.size() + "个");
                tNo = "";
                oNo = "";
                double mTotalAmount = 0;
                double mTotalOriginalAmount = 0;
                // Selection is restored in one of three ways. A non-empty mOrderList whose first
                // entry is non-empty selects exactly the listed TbOrderIDs. Otherwise a non-empty
                // mUnSeleteOrder clears only the listed OrderIDs and selects the rest. Otherwise
                // the flags already on the objects are used. For example, with mUnSeleteOrder [A]
                // and rows A, B, C, rows B and C are selected.
                if (mOrderList != null && mOrderList.size() > 0) {
                    Log.i("fulu", "mOrderList size---- " + mOrderList.size());
                    // An empty first entry falls back to the flags already on the order objects.
                    if (!TextUtils.isEmpty(mOrderList.get(0))) {
                        for (int i = 0; i < response.data.orderlistInfo.size(); i++) {
                            MyOrderInfo order = response.data.orderlistInfo.get(i);
                            if (mOrderList.contains(order.TbOrderID)) {
                                order.JIshoukaSelected = true;
                            } else {
                                order.JIshoukaSelected = false;
                            }
                            if (order.JIshoukaSelected) {
                                tNo = tNo + response.data.orderlistInfo.get(i).AlipayNo + ",";
                                oNo = oNo + response.data.orderlistInfo.get(i).TbOrderID + ",";
                                // Double.valueOf throws NumberFormatException on a non-numeric
                                // amount. From the onSuccess path, getData's catch logs it.
                                mTotalAmount += Double.valueOf(response.data.orderlistInfo.get(i).OrderAmount);
                                mTotalOriginalAmount += Double.valueOf(response.data.orderlistInfo.get(i).ParValue);
                            }
                        }
                    } else {
                        for (int i = 0; i < response.data.orderlistInfo.size(); i++) {
                            MyOrderInfo order = response.data.orderlistInfo.get(i);
                            if (order.JIshoukaSelected) {
                                tNo = tNo + order.AlipayNo + ",";
                                oNo = oNo + order.TbOrderID + ",";
                                Log.i("fulu", "OrderAmount :" + order.OrderAmount);
                                mTotalAmount += Double.valueOf(order.OrderAmount);
                                mTotalOriginalAmount += Double.valueOf(response.data.orderlistInfo.get(i).ParValue);
                            }
                        }
                    }
                } else if (mUnSeleteOrder != null && mUnSeleteOrder.size() > 0) {
                    Log.i("fulu", "mUnSeleteOrder size---- " + mUnSeleteOrder.size());
                    for (int i = 0; i < response.data.orderlistInfo.size(); i++) {
                        MyOrderInfo order = response.data.orderlistInfo.get(i);
                        if (mUnSeleteOrder.contains(order.OrderID)) {
                            order.JIshoukaSelected = false;
                        } else {
                            order.JIshoukaSelected = true;
                        }
                        if (order.JIshoukaSelected) {
                            tNo = tNo + response.data.orderlistInfo.get(i).AlipayNo + ",";
                            oNo = oNo + response.data.orderlistInfo.get(i).TbOrderID + ",";
                            mTotalAmount += Double.valueOf(response.data.orderlistInfo.get(i).OrderAmount);
                            mTotalOriginalAmount += Double.valueOf(response.data.orderlistInfo.get(i).ParValue);
                        }
                    }
                } else {
                    for (int i = 0; i < response.data.orderlistInfo.size(); i++) {
                        MyOrderInfo order = response.data.orderlistInfo.get(i);
                        if (order.JIshoukaSelected) {
                            tNo = tNo + order.AlipayNo + ",";
                            oNo = oNo + order.TbOrderID + ",";
                            Log.i("fulu", "OrderAmount :" + order.OrderAmount);
                            mTotalAmount += Double.valueOf(order.OrderAmount);
                            mTotalOriginalAmount += Double.valueOf(response.data.orderlistInfo.get(i).ParValue);
                        }
                    }
                }
                // Two fixed decimals, so a total of 12.5 is shown as "￥12.50".
                myorder_shentejia_pay_amount.setText("￥" + new DecimalFormat("#0.00").format(mTotalAmount));
                // Kept for paySuccess, which passes ParValue total minus OrderAmount total as the
                // savings.
                totalAmount = mTotalAmount;
                toaalOriginalAmount = mTotalOriginalAmount;
                Log.i("fulu", "totalAmount:" + totalAmount);
                Log.i("fulu", "toaalOriginalAmount:" + toaalOriginalAmount);
                // Cuts the trailing comma, so "a1,b2," becomes "a1,b2". Both strings are cut
                // together because both get a value for each selected order.
                if (!TextUtils.isEmpty(tNo)) {
                    tNo = tNo.substring(0, tNo.length() - 1);
                    oNo = oNo.substring(0, oNo.length() - 1);
                }
            } else {
                myorder_shentejia_pay_rl.setVisibility(View.GONE);
            }
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            if (response != null) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), response.msg);
            }
        }
    }

    /**
     * The login token is checked first. The pull indicator ends as soon as the check returns, and
     * data is refetched only when the result is "true".
     */
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        FuluSdkManager.checkLoginToken(mContext, new com.android.fulusdk.manager.AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                myorder_allorder_listview.onRefreshComplete();
                if ("true".equals(result)) {
                    getData();
                }
            }

            @Override
            public void onFailure() {
                myorder_allorder_listview.onRefreshComplete();
            }
        });
    }

    /**
     * Loading more rows is done by onScrollStateChanged, not by pulling up.
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myorder_piliangfukuan:
                // The button is disabled for 2 seconds so repeated taps within that time do not
                // start a second payment.
                myorder_piliangfukuan.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myorder_piliangfukuan.setEnabled(true);
                    }
                }, 2000);
                batchPay();
                break;
            case R.id.tv_ordernow:
                // From the home page this opens the history list for the same type and status;
                // otherwise it opens MainActivity at position 0.
                if (from.equals(HomeMyOrderFragment.class.getName())) {
                    Intent intent = new Intent(getActivity(), MyOrderList_HistoryActivity.class);
                    intent.putExtra("currentType", currentTypeId);
                    intent.putExtra("ostatus", ostatus);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("position", 0);
                    getActivity().startActivity(intent);
                }

                break;
        }
    }

    private void batchPay() {
        // oNo is copied before the asynchronous payment, so a rebind that resets oNo during the
        // payment does not change the ids sent to paySuccess.
        final String oIds = oNo;
        new XPay().payUnity(mContext, tNo, FuluAccountPreference.getSid(), new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                paySuccess(oIds);
            }

            @Override
            public void onFail(BaseResponse pResponse) {
            }
        });
    }

    private void paySuccess(String oIds) {
        // After payDone succeeds, the success screen gets the savings. For example, a ParValue
        // total of 100 and a paid total of 92.5 gives 7.5. The event posted next also reaches this
        // fragment and refetches the list.
        ChengzhangManager.payDone(mContext, oIds, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                Intent intent = new Intent(getActivity(), OperationalTools5_PaySuccessActivity.class);
                intent.putExtra("oIds", oIds);
                intent.putExtra("jiesheng", toaalOriginalAmount - totalAmount);
                getActivity().startActivity(intent);
                EventBus.getDefault().post(new EventBus_MyOrder_OrderChanged());
            }

            @Override
            public void onFail(BaseResponse pResponse) {
            }
        });
    }

    /**
     * Paid and face-value totals of the selected orders, written by bindData and
     * onShentejiaSelect.
     */
    public double totalAmount;
    public double toaalOriginalAmount;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs when scrolling stops with the last visible child at the list's bottom edge and at
        // least one order shown. The next fetch then asks for 10 more rows, for example 10 becomes
        // 20.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getBottom() == view.getChildAt(view.getChildCount() - 1).getBottom()
                && orderList.size() != 0) {
            showFoot(DATA_LODING);
            listView.setSelection(listView.getBottom());
            pageSize += 10;
            getData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Modes for showFoot: the no-more text, or the loading indicator.
     */
    int DATA_NO_MORE = 0;
    int DATA_LODING = 1;

    public void showFoot(int type) {
        // The no-more text is shown only for the history list; otherwise the footer is visible but
        // both of its children are gone.
        if (type == DATA_NO_MORE) {
            if (isHistory) {
                footView.findViewById(R.id.load_nomore).setVisibility(View.VISIBLE);
            } else {
                footView.findViewById(R.id.load_nomore).setVisibility(View.GONE);
            }
            footView.findViewById(R.id.load_more).setVisibility(View.GONE);
        } else {

            footView.findViewById(R.id.load_more).setVisibility(View.VISIBLE);
            footView.findViewById(R.id.load_nomore).setVisibility(View.GONE);
        }
        footView.setVisibility(View.VISIBLE);
        // Clears the negative padding set by hideFoot so the footer takes space again.
        footView.setPadding(0, 0, 0, 0);
    }

    public void hideFoot() {
        footView.setVisibility(View.GONE);
        // The negative 60 dp top padding, together with GONE, takes away the footer's space in the
        // list.
        footView.setPadding(0, -Util.dip2px(mContext, 60), 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payedGoods is set by onPaySccess. It is handled once and then cleared, so a later result
        // is not applied to the same order.
        if (payedGoods != null) {
            GoodsManager.dealPayResultAndroid(mContext, requestCode, resultCode, data, payedGoods, false);
            payedGoods = null;
        }
    }

    /**
     * Used to delay the first fetch in onViewCreated and to re-enable the batch-pay button.
     */
    Handler handler = new Handler();

    public PayedGoods payedGoods = null;

    /**
     * Passed to the adapter, which calls it when order selection changes or a single payment
     * starts.
     */
    OnOrderBntClickCallBack onOrderBntClick = new OnOrderBntClickCallBack() {
        @Override
        public void onShentejiaSelect() {
            // Every manual toggle rebuilds the unselected OrderID set and clears mOrderList. Later
            // rebinds then take the mUnSeleteOrder path, so newly arriving orders start selected.
            if (mUnSeleteOrder == null) {
                mUnSeleteOrder = new ArrayList<>();
            }
            mUnSeleteOrder.clear();
            if (mOrderList != null) {
                mOrderList.clear();
            }
            // Hides the auto-selection hint once the user has chosen by hand.
            myorder_shentejia_pay_weifukuan_zidong.setVisibility(View.GONE);
            int selecCcount = 0;
            tNo = "";
            oNo = "";
            double mTotalAmount = 0;
            double mTotalOriginalAmount = 0;
            // Reads the flags from response, whose objects are the same ones the adapter changed.
            // It needs a bound response, or this loop throws.
            for (int i = 0; i < response.data.orderlistInfo.size(); i++) {
                if (response.data.orderlistInfo.get(i).JIshoukaSelected) {
                    selecCcount++;
                    tNo += response.data.orderlistInfo.get(i).AlipayNo + ",";
                    oNo += response.data.orderlistInfo.get(i).TbOrderID + ",";
                    mTotalAmount += Double.valueOf(response.data.orderlistInfo.get(i).OrderAmount);
                    mTotalOriginalAmount += Double.valueOf(response.data.orderlistInfo.get(i).ParValue);
                } else {
                    mUnSeleteOrder.add(response.data.orderlistInfo.get(i).OrderID);
                }
            }
            myorder_shentejia_pay_amount.setText("￥" + new DecimalFormat("#0.00").format(mTotalAmount));
            totalAmount = mTotalAmount;
            toaalOriginalAmount = mTotalOriginalAmount;
            if (!TextUtils.isEmpty(tNo)) {
                tNo = tNo.substring(0, tNo.length() - 1);
                oNo = oNo.substring(0, oNo.length() - 1);
            }
            myorder_shentejia_pay_weifukuan_count.setText(selecCcount + "个");
            // With nothing selected, the batch-pay button stays disabled, so batchPay is not
            // called with an empty tNo.
            if (selecCcount == 0) {
                myorder_piliangfukuan.setEnabled(false);
            } else {
                myorder_piliangfukuan.setEnabled(true);
            }
        }

        @Override
        public void onPaySccess(String orderId, boolean isGameAgent) {
            // Remembers the paid order so onActivityResult can pass it to
            // GoodsManager.dealPayResultAndroid.
            payedGoods = new PayedGoods();
            payedGoods.orderID = orderId;
            payedGoods.isGameAgent = isGameAgent;
        }

    };

    /**
     * Implemented by onOrderBntClick; the adapter calls it for selection changes and single-order
     * payments.
     */
    public interface OnOrderBntClickCallBack {
        void onShentejiaSelect();

        void onPaySccess(String oIds, boolean isGameAgent);
    }

}
