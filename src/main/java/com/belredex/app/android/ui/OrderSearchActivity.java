/*
 * Lets the user search their orders by keyword, shows the results in a pull-to-refresh list, and
 * keeps a per-user search history. A search starts from the keyboard's search action or from a
 * tapped history chip. Either way it goes through getResultsByWords, which asks MyOrderManager for
 * one page. The callback Base64-decodes the JSON reply, rebuilds orderList in place and appends a
 * keyword that found results to the stored history. setMode switches between three layouts:
 * history, result list and no result. Loading more enlarges pageSize and fetches again from the
 * start, and currentSize detects when nothing new arrived.
 */
package com.belredex.app.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.MyOrderListAdapter;
import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.event.EventBus_MyOrder_OrderChanged;
import com.belredex.app.android.event.EventBus_MyOrder_OrderListNumEvent;
import com.belredex.app.android.manager.MyOrderManager;
import com.belredex.app.android.response.MyOrderListResponse;
import com.belredex.app.android.ui.widget.FlowViewGroup;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, refresh and scroll listener, so all of these callbacks share the
 * paging, keyword and list fields below.
 */
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {
    /**
     * These strings are only used as switch keys in setMode, and each one selects which of the
     * three layouts is visible.
     */
    private static final String INIT_MODE = "init_mode";
    private static final String SEARCH_LIST_MODE = "search_list_mode";
    private static final String SEARCH_NONE_MODE = "search_none_mode";
    MultiStateView multiStateView;
    LinearLayout line_init, line_searchlist, line_searchnone;
    private ImageView public_title_left_img;
    private EditText filter_edit;
    private ImageView img_delete;
    private RelativeLayout rela_searchlist;
    private TextView text_clear;
    private FlowViewGroup search_list;//搜索记录列表
    private PullToRefreshListView2 list_searchlist;
    ListView listView;
    /**
     * Holds the stored history split on ';'; each chip keeps its index here as its tag.
     */
    private String[] mLabels;
    MyOrderListAdapter adapter;
    public String ostatus;
    MyOrderListResponse response;
    /**
     * Grows by 10 on each load-more while nothing here changes pageIndex, so each request
     * refetches from the first order with a larger page size.
     */
    public int pageSize = 10;
    public int pageIndex = 0;
    public String searchTime = "";//查询时间
    public int is48Hour = 0;//搜索是否48小时以前的订单
    public String goodsId = "";//用于搜索的商品编码

    /**
     * Passed to both the adapter and the request; the value "10" together with a non-empty
     * typeCode makes the callback filter results by TypeCode.
     */
    public String currentTypeId = "0";
    List<MyOrderInfo> orderList = new ArrayList<>();
    /**
     * Size of orderList after the previous reply; an equal size after a new reply means the page
     * grew but no new orders came, e.g. 10 then 10 again shows the no-more footer.
     */
    int currentSize = 0;

    private View footView;
    public String typeCode = "";
    /**
     * Compared with a class name in onEventMainThread to decide whether a deleted order should
     * close this screen.
     */
    public String from = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        initView();
        // Needed for onEventMainThread to receive order-change events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
        public_title_left_img.setOnClickListener(this);
        filter_edit = (EditText) findViewById(R.id.filter_edit);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_delete.setOnClickListener(this);
        filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The LOADING state stays until the callback switches it to CONTENT on success
                    // or failure.
                    multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    setMode(SEARCH_LIST_MODE);
                    getResultsByWords(filter_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field hides the delete icon and returns to the history layout,
                // which also rebuilds the chips.
                if (!TextUtils.isEmpty(filter_edit.getText().toString())) {
                    img_delete.setVisibility(View.VISIBLE);
                } else {
                    img_delete.setVisibility(View.GONE);
                    setMode(INIT_MODE);
                }
            }
        });
        filter_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Enter is consumed on key-down and passed to the keyboard helper with false; the
                // search itself runs only from the IME search action above.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Util.showKeyBoard(false, mContext, filter_edit);
                    result = true;
                }
                return result;
            }
        });
        rela_searchlist = (RelativeLayout) findViewById(R.id.rela_searchlist);
        text_clear = (TextView) findViewById(R.id.text_clear);
        text_clear.setOnClickListener(this);
        search_list = (FlowViewGroup) findViewById(R.id.search_list);

        line_init = (LinearLayout) findViewById(R.id.line_init);
        line_searchlist = (LinearLayout) findViewById(R.id.line_searchlist);
        line_searchnone = (LinearLayout) findViewById(R.id.line_searchnone);
        list_searchlist = (PullToRefreshListView2) findViewById(R.id.list_searchlist);
        list_searchlist.setOnRefreshListener(this);
        list_searchlist.setFilterTouchEvents(false);
        // The adapter keeps this same orderList instance, so the callback clears and refills it
        // rather than assigning a new list, then notifies the adapter.
        adapter = new MyOrderListAdapter(orderList, mContext, ostatus, currentTypeId, null, null);
        list_searchlist.getRefreshableView().setAdapter(adapter);
        footView = View.inflate(mContext, R.layout.public_footview, null);
        listView = list_searchlist.getRefreshableView();
        listView.setOnScrollListener(this);
        // The footer stays attached for the list's lifetime; showFoot and hideFoot only toggle its
        // visibility and padding.
        listView.addFooterView(footView);
        listView.setFooterDividersEnabled(false);
        initSearchList();
        hideFoot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, re-fetching with the last normalized keyword; on
        // first start that keyword is empty.
        getResultsByWords(mKeywords);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
            case R.id.text_clear:
                clearSearchList();
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "已清除");
                break;
            case R.id.img_delete:
                // Setting empty text fires afterTextChanged, which switches back to the history
                // layout.
                filter_edit.setText("");
                break;
        }
    }

    /**
     * 搜索数据
     */
    private void getResultsByWords(String mKeywords_input) {
        Util.hideKeyBoard(mContext, filter_edit);
        // Removes every space, not only the ends, e.g. " a b " becomes "ab"; the stored value is
        // reused by pull-down, load-more and onResume.
        mKeywords = mKeywords_input.replace(" ", "").trim();
        MyOrderManager.orderListByKeywords(mContext, pageSize, pageIndex, searchTime, is48Hour, currentTypeId, ostatus, goodsId, mKeywords, new MyOrderManager.CallBack() {
            @Override
            public void onSuccess(String data) {
                // An empty payload is reported as a failed request with a toast.
                if (TextUtils.isEmpty(data)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    list_searchlist.onRefreshComplete();
                    // The payload is Base64 text wrapping JSON; new String decodes the bytes with
                    // the platform default charset.
                    String result = new String(Base64.decode(data, Base64.DEFAULT));
                    Log.i("fulu", "string:" + result);
                    response = new Gson().fromJson(result, MyOrderListResponse.class);
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // "10000" is the only code treated as success; any other non-null response
                    // shows its msg.
                    if (response != null && "10000".equals(response.code)) {
                        // Counts are posted only when ostatus is an empty string; a count of "0"
                        // is left unset on the event.
                        if ("".equals(ostatus)) {
                            EventBus_MyOrder_OrderListNumEvent event_num = new EventBus_MyOrder_OrderListNumEvent();
                            if (!response.data.waitPayCount.equals("0")) {
                                event_num.waitPayCount = response.data.waitPayCount;
                            }
                            if (!response.data.waitSendCount.equals("0")) {
                                event_num.waitSendCount = response.data.waitSendCount;
                            }
                            EventBus.getDefault().post(event_num);
                        }
                        // Because every request returns from the first order, the list is replaced
                        // rather than appended.
                        orderList.clear();
                        // With type "10" and typeCode "A", only orders whose TypeCode is "A" are
                        // kept; otherwise all are added.
                        if (currentTypeId.equals("10") && !TextUtils.isEmpty(typeCode)) {
                            for (int i = 0; i < response.data.orderlistInfo.size(); i++) {
                                if (typeCode.equals(response.data.orderlistInfo.get(i).TypeCode)) {
                                    orderList.add(response.data.orderlistInfo.get(i));
                                }
                            }
                        } else {
                            orderList.addAll(response.data.orderlistInfo);
                        }
                        if (currentSize == orderList.size()) {
                            showFoot(DATA_NO_MORE);
                        } else {
                            hideFoot();
                        }
                        // Recorded before the empty check, so a later non-empty reply compares
                        // against 0.
                        currentSize = orderList.size();

                        adapter.notifyDataSetChanged();

                        //有搜索结果时把搜索关键词存本地
                        if (orderList == null || orderList.size() == 0) {
                            // No results switch to the empty layout and disable pulling, since
                            // there is nothing to refresh.
                            setMode(SEARCH_NONE_MODE);
                            hideFoot();
                            list_searchlist.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            list_searchlist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            // History lives under "order_searchlist_" plus the member id as one
                            // ';'-joined string; a new non-empty keyword is appended only if
                            // absent, e.g. "a;b" plus "c" gives "a;b;c", while "b" leaves it as
                            // is.
                            String searchKeywords = FuluSharePreference.getStringValue(FuluApplication.getContext(), "order_searchlist_" + LoginUtil.getMid(OrderSearchActivity.this), "");
                            if (TextUtils.isEmpty(searchKeywords)) {
                                if (!TextUtils.isEmpty(mKeywords)) {
                                    FuluSharePreference.putValue(FuluApplication.getContext(), "order_searchlist_" + LoginUtil.getMid(OrderSearchActivity.this), mKeywords);
                                }
                            } else {
                                String array[] = searchKeywords.split(";");
                                List<String> keywordsList = new ArrayList<String>();
                                for (int i = 0; i < array.length; i++) {
                                    keywordsList.add(array[i]);
                                }
                                if (!keywordsList.contains(mKeywords) && !TextUtils.isEmpty(mKeywords)) {
                                    FuluSharePreference.putValue(FuluApplication.getContext(), "order_searchlist_" + LoginUtil.getMid(OrderSearchActivity.this), searchKeywords + ";" + mKeywords);
                                }
                            }
                        }
                        if ("9".equals(currentTypeId) && "0".equals(ostatus) && response.data.orderlistInfo.size() > 0) {

                        }
                    } else if (response != null) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), response.msg);
                    }
                }
            }

            @Override
            public void onFailure() {
                // Ends the pull animation and leaves LOADING so the screen is usable again before
                // the toast.
                list_searchlist.onRefreshComplete();
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    private void setMode(String state) {
        switch (state) {
            case INIT_MODE:
                // Rebuilding here makes the chips reflect keywords saved or cleared since the last
                // visit.
                initSearchList();
                line_init.setVisibility(View.VISIBLE);
                line_searchlist.setVisibility(View.GONE);
                line_searchnone.setVisibility(View.GONE);
                break;
            case SEARCH_LIST_MODE:
                line_init.setVisibility(View.GONE);
                line_searchlist.setVisibility(View.VISIBLE);
                line_searchnone.setVisibility(View.GONE);
                break;
            case SEARCH_NONE_MODE:
                line_init.setVisibility(View.GONE);
                line_searchlist.setVisibility(View.GONE);
                line_searchnone.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Last normalized keyword; every re-fetch path reads it instead of the text field.
     */
    private String mKeywords = "";

    /**
     * 查询搜索历史
     */
    private void initSearchList() {
        // Removing the old chips first prevents duplicates when the history layout is shown again.
        search_list.removeAllViews();
        // Splitting "" yields one empty label, so the empty check below hides the history views
        // and no chip is built.
        String searchKeywords = FuluSharePreference.getStringValue(FuluApplication.getContext(), "order_searchlist_" + LoginUtil.getMid(this), "");
        mLabels = searchKeywords.split(";");
        if (TextUtils.isEmpty(searchKeywords)) {
            rela_searchlist.setVisibility(View.GONE);
            search_list.setVisibility(View.GONE);
        } else {
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // A single LayoutParams object with 12dp left and 10dp top margins is shared by every
            // chip.
            margin.setMargins(Util.dip2px(this, 12), Util.dip2px(this, 10), 0, 0);
            for (int i = 0; i < mLabels.length; i++) {
                final TextView textView = new TextView(this);
                textView.setTag(i);
                textView.setHeight(Util.dip2px(this, 32));
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setText(mLabels[i]);
                textView.setPadding(Util.dip2px(this, 16), 0, Util.dip2px(this, 16), 0);
                textView.setTextColor(Color.parseColor("#222222"));
                textView.setBackgroundResource(R.drawable.shape_round_fff3ef);
                search_list.addView(textView, margin);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag maps the chip back to its label; setting the text also shows the
                        // delete icon through afterTextChanged, and the cursor is moved to the
                        // end.
                        filter_edit.setText(mLabels[(int) textView.getTag()]);
                        filter_edit.setSelection(mLabels[(int) textView.getTag()].length());
                        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                        setMode(SEARCH_LIST_MODE);
                        getResultsByWords(filter_edit.getText().toString());
                    }
                });
            }
        }
    }

    /**
     * 清空搜索历史存储
     */
    private void clearSearchList() {
        // Only hides the views and empties the stored value; the chips themselves are removed on
        // the next initSearchList call.
        rela_searchlist.setVisibility(View.GONE);
        search_list.setVisibility(View.GONE);
        FuluSharePreference.putValue(FuluApplication.getContext(), "order_searchlist_" + LoginUtil.getMid(this), "");
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refreshes with the same keyword and current pageSize, so a list already grown by
        // load-more keeps its length.
        getResultsByWords(mKeywords);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * showFoot treats any value other than DATA_NO_MORE as loading.
     */
    int DATA_NO_MORE = 0, DATA_LODING = 1;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //列表停止滚动且已到底部时加载更多
        if (scrollState == SCROLL_STATE_IDLE &&
                view.getBottom() == view.getChildAt(view.getChildCount() - 1).getBottom() && orderList.size() != 0) {
            showFoot(DATA_LODING);//加载更多
            listView.setSelection(listView.getBottom());
            // e.g. 10 becomes 20, and the next reply replaces the list with up to 20 orders.
            pageSize += 10;
            getResultsByWords(mKeywords);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    /**
     * Resets the padding to zero, undoing the negative top padding set by hideFoot.
     */
    public void showFoot(int type) {
        if (type == DATA_NO_MORE) {
            footView.findViewById(R.id.load_more).setVisibility(View.GONE);
            footView.findViewById(R.id.load_nomore).setVisibility(View.VISIBLE);
        } else {
            footView.findViewById(R.id.load_more).setVisibility(View.VISIBLE);
            footView.findViewById(R.id.load_nomore).setVisibility(View.GONE);
        }
        footView.setVisibility(View.VISIBLE);
        footView.setPadding(0, 0, 0, 0);
    }

    public void hideFoot() {
        footView.setVisibility(View.GONE);
        // Besides GONE, a 60dp negative top padding collapses the footer's space inside the list.
        footView.setPadding(0, -Util.dip2px(mContext, 60), 0, 0);
    }

    /**
     * 监听订单状态变化
     */
    public void onEventMainThread(EventBus_MyOrder_OrderChanged event) {
        // Other event types and other callers are ignored, and orderList itself is not changed
        // here.
        if (from.equals(MyOrderListByDateActivity.class.getName())) {
            if (event.type == EventBus_MyOrder_OrderChanged.TYPE_DELETE && orderList.size() == 1) {
                //按日期进入且只剩一条订单时，删除后退回上一页面
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
