/*
 * Shows spending statistics for one charge account: it reads the account ids and alias from the
 * intent, finds the views, requests the statistics, then fills in totals, rankings, a pie chart
 * with its legend grid, spending tables and a twelve-month bar chart. The response field is shared
 * state: the getData callback sets it, and bindData, bindAccountData and the month/year tab clicks
 * read it. initView must run before getData, because the callback writes straight into the views
 * it finds. The month/year tabs do nothing until a response has arrived. A touch listener turns
 * taps on the bar chart into bar selections.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBoxAccountConsumeTableAdapter;
import com.belredex.app.android.adapter.AccountBoxPieViewListAdapter;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.response.AccountBoxGetStatisticsInfoResponce;
import com.belredex.app.android.ui.widget.BarChartView;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.ui.widget.PieChartView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountBox3_RechargeRecordActivity extends BaseActivity {
    TextView account_data_mounth ,account_data_year,accountbox_info_nickname,account_num;
    HorizontalScrollView barchart_scroll;
    PieChartView piechartview;
    RelativeLayout charge_list_rl,noaccount_ll,xiaofei_nodata;
    LinearLayout ll_recode,expense_info,ll_paihang_nodata,ll_paihang;
    MyGridView pieview_list;
    MyListView xiaofei_list,xiaofei_list2;
    TextView chargecode_total,tv_recharge_max,tv_recharge_num,tv_recharge_total,tv_recharge_avg,accountbox_info_remark;
    ImageView charge_list_iv,account_headimg;
    Context context;
    ScrollView scrollview;
    BarChartView barchartview;
    /**
     * Stays null until the first successful request and is replaced on every retry;
     * bindAccountData checks it so tab clicks before loading are ignored.
     */
    AccountBoxGetStatisticsInfoResponce response;
    MultiStateView mMultiStateView;
    /**
     * Used only to delay the bar chart's initial horizontal scroll.
     */
    Handler handler = new Handler();
    public String chargeAccountId,accountBoxId,alias;

    ProgressBar accountbox3_pb_quanguo,accountbox3_pb_diqu;
    TextView tv_quanguo,tv_diqu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accountbox3_rechargerecode);
        this.context = this;

        chargeAccountId = this.getIntent().getStringExtra("chargeAccountId");
        accountBoxId = this.getIntent().getStringExtra("accountBoxId");
        // The alias is read from the extra keyed "alis" and is inserted into both ranking
        // sentences.
        alias = this.getIntent().getStringExtra("alis");
        Log.i("test", "chargeAccountId:" + chargeAccountId+" accountBoxId:"+accountBoxId);

        setMidTitle("消费统计");
        setLeftListener();

        // Order matters: getData's callback touches views and mMultiStateView, which initView
        // assigns.
        initView();
        getData();
    }

    public void initView() {
        ll_recode = (LinearLayout) findViewById(R.id.ll_recode);
        tv_recharge_num = (TextView) findViewById(R.id.tv_recharge_num);
        tv_recharge_max = (TextView) findViewById(R.id.tv_recharge_max);
        tv_recharge_total = (TextView) findViewById(R.id.tv_recharge_total);
        tv_recharge_avg = (TextView) findViewById(R.id.tv_recharge_avg);
        chargecode_total = (TextView) findViewById(R.id.chargecode_total);
        account_data_mounth = (TextView) findViewById(R.id.account_data_mounth);
        account_data_year = (TextView) findViewById(R.id.account_data_year);
        piechartview = (PieChartView) findViewById(R.id.piechartview);
        barchartview = (BarChartView) findViewById(R.id.barchartview);
        pieview_list = (MyGridView) findViewById(R.id.pieview_list);
        accountbox_info_nickname = (TextView) findViewById(R.id.accountbox_info_nickname);
        xiaofei_list = (MyListView) findViewById(R.id.xiaofei_list);
        xiaofei_list2 = (MyListView) findViewById(R.id.xiaofei_list2);
        account_headimg  = (ImageView) findViewById(R.id.account_headimg);
        scrollview  = (ScrollView) findViewById(R.id.scrollview);
        noaccount_ll = (RelativeLayout) findViewById(R.id.noaccount_ll);
        xiaofei_nodata = (RelativeLayout) findViewById(R.id.xiaofei_nodata);
        barchart_scroll = (HorizontalScrollView) findViewById(R.id.barchart_scroll);
        expense_info = (LinearLayout) findViewById(R.id.expense_info);
        ll_paihang_nodata = (LinearLayout) findViewById(R.id.ll_paihang_nodata);
        ll_paihang  = (LinearLayout) findViewById(R.id.ll_paihang);
        accountbox3_pb_quanguo = (ProgressBar) findViewById(R.id.accountbox3_pb_quanguo);
        accountbox3_pb_diqu = (ProgressBar) findViewById(R.id.accountbox3_pb_diqu);
        tv_quanguo =  (TextView) findViewById(R.id.tv_quanguo);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);

        // The chart is twelve equal slots wide; the touch listener and the delayed scroll in
        // bindData assume this same dip2px(66) slot width.
        int slotWidth = Util.dip2px(context, 66);
        int chartWidth = slotWidth * 12;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(chartWidth, Util.dip2px(context, 136));
        barchartview.setLayoutParams(params);
        // The listener only watches for taps and never consumes events, so horizontal scrolling
        // still works.
        barchartview.setOnTouchListener(onBarViewTouch);

        account_data_mounth.setOnClickListener(this);
        account_data_year.setOnClickListener(this);

        ll_recode.setFocusable(true);
        ll_recode.setFocusableInTouchMode(true);
        ll_recode.requestFocus();

        mMultiStateView = (MultiStateView)findViewById(R.id.multiStateView);
        // Starts in LOADING; getData's callback switches to CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        View retry_view = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
        TextView error_retry = (TextView)retry_view.findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button refetches only when the network is up; otherwise it hides the
                // state view, then after 10 ms shows a toast and shows the view again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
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
    }

    public void getData() {
        // On success the view switches to CONTENT before parsing, so a response whose code is not
        // "10000" leaves the content visible but unbound; on failure the ERROR view's retry button
        // calls this method again.
        AccountBoxManager.getStatisticsInfoV3(chargeAccountId, accountBoxId, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // The payload is Base64 text wrapping JSON; decoding uses the platform default
                // charset.
                String string = new String(Base64.decode(result, Base64.DEFAULT));
                Log.i("test","string:"+string);

                Gson gson = new Gson();
                 response = gson.fromJson(string, AccountBoxGetStatisticsInfoResponce.class);
                if("10000".equals(response.code)){
                    bindData();
                }
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * Called only after a "10000" response, so response and response.data are expected to be
     * non-null here.
     */
    public void bindData(){
        tv_recharge_num.setText(response.data.chargeCount);
        tv_recharge_max.setText(Util.getFormatNumToW(response.data.maxCharge, "元"));
        tv_recharge_total.setText(Util.getFormatNumToW(response.data.totalCharge,"元"));
        tv_recharge_avg.setText(Util.getFormatNumToW(response.data.chargeAvg, "元"));
        chargecode_total.setText(response.data.totalCharge);

        // The ranking block is hidden only when both rankings are empty or both are "0"; e.g.
        // country "0" with region "" matches neither case, so the block shows, the country line
        // says no ranking, and the region line depends on regionName.
        if ((TextUtils.isEmpty(response.data.countryRanking)&&TextUtils.isEmpty(response.data.regionRanking)) ||
                ("0".equals(response.data.countryRanking)&&("0".equals(response.data.regionRanking)))) {
            ll_paihang_nodata.setVisibility(View.VISIBLE);
            ll_paihang.setVisibility(View.GONE);
        }else{
            ll_paihang_nodata.setVisibility(View.GONE);
            ll_paihang.setVisibility(View.VISIBLE);

            // A ranking that fails to parse is swallowed, leaving that line's text and progress
            // bar as the layout set them.
            try {
                int percent = Integer.parseInt(response.data.countryRanking);
                if(percent==0){
                    tv_quanguo.setText("暂无排行");
                }else{
                    accountbox3_pb_quanguo.setProgress(percent);
                    tv_quanguo.setText(Html.fromHtml("<font><font color='#939393'>在</font><font color='#ff940a'>全国</font></font><font color='#939393'>，您已超越</font><font color='#ff940a'>" + percent + "%</font><font color='#939393'>的"+alias+"账号</font>"));
                }
            } catch (Exception e) {

            }

            try {
                // A missing region name shows the lookup-failure message whatever regionRanking
                // holds; with a name but an unparsable ranking the catch leaves tv_diqu untouched.
                if(TextUtils.isEmpty(response.data.regionName)){
                    tv_diqu.setText(Html.fromHtml("<font color='#939393'>获取归属地信息失败</font>"));
                }else{
                    int percent = Integer.parseInt(response.data.regionRanking);
                    if(percent==0){
                        tv_diqu.setText("暂无排行");
                    }else{
                        accountbox3_pb_diqu.setProgress(percent);
                        tv_diqu.setText(Html.fromHtml("<font><font color='#939393'>在</font><font color='#ff940a'>" + response.data.regionName + "</font><font color='#939393'>，您已超越</font><font color='#ff940a'>" + percent + "%</font><font color='#939393'>的"+alias+"账号</font></font>"));
                    }
                }
            } catch (Exception e) {

            }
        }


        // The whole spending section depends on yearData alone; monthData may still be empty, in
        // which case the month pie and table show nothing.
        if (response.data.yearData != null && response.data.yearData.size() != 0) {
            xiaofei_nodata.setVisibility(View.GONE);
            expense_info.setVisibility(View.VISIBLE);

            // The disabled tab is the selected one (white text), so the month view is the default
            // and matches bindAccountData(0).
            account_data_mounth.setEnabled(false);
            account_data_mounth.setTextColor(Color.parseColor("#FFFFFF"));
            account_data_year.setEnabled(true);
            account_data_year.setTextColor(Color.parseColor("#939393"));
            bindAccountData(0);
            barchartview.setData(response.data.amountByMonth);

            if (response.data.yearData != null && response.data.yearData.size() > 0) {
                xiaofei_list2.setVisibility(View.VISIBLE);
                // The year table uses adapter mode 1, while bindAccountData's table uses mode 0.
                xiaofei_list2.setAdapter(new AccountBoxAccountConsumeTableAdapter(context, response.data.yearData,1));
            } else {
                xiaofei_list2.setVisibility(View.GONE);
            }
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Date.getMonth() is zero-based, so month runs 1..12. monthRight is then the right edge
                    // of the current month's slot.
                    int month = new Date().getMonth() + 1;
                    int slotWidth = Util.dip2px(context, 66);
                    int monthRight = slotWidth * month;
                    int a = Util.dip2px(context, 18);
                    int b = Util.dip2px(context, 15);
                    int width = getResources().getDisplayMetrics().widthPixels;

                    // Scrolls so the right edge of the current month's slot, plus the two margins,
                    // meets the screen's right edge; e.g. with slot 132, a 36, b 30, width 1080
                    // and month 10, that gives 1320+66-1080 = 306, while early months give a
                    // negative value that HorizontalScrollView clamps to 0.
                    barchart_scroll.scrollTo(monthRight + a + b - width, 0);
                }
            }, 500);
        } else {
            xiaofei_nodata.setVisibility(View.VISIBLE);
            expense_info.setVisibility(View.GONE);
        }
    }

    /**
     * Tabs work as a toggle: the selected tab is disabled so it can't be clicked again, and the
     * other is re-enabled; each click rebuilds the pie and table from monthData (0) or yearData
     * (1).
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_data_mounth:
                account_data_mounth.setEnabled(false);
                account_data_mounth.setTextColor(Color.parseColor("#FFFFFF"));
                account_data_year.setEnabled(true);
                account_data_year.setTextColor(Color.parseColor("#939393"));

                bindAccountData(0);
                break;
            case R.id.account_data_year:
                account_data_mounth.setEnabled(true);
                account_data_mounth.setTextColor(Color.parseColor("#939393"));
                account_data_year.setEnabled(false);
                account_data_year.setTextColor(Color.parseColor("#FFFFFF"));

                bindAccountData(1);
                break;
            case R.id.public_title_left_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * p of 0 picks monthData; any other value picks yearData; nothing happens before a response is
     * stored.
     */
    public void bindAccountData(int p) {
        if(response!=null&&response.data!=null){
            List<AccountBoxGetStatisticsInfoResponce.AccountBox_Data> datas;

            if(p==0){//按月统计
                datas = response.data.monthData;
            }else{
                datas = response.data.yearData;
            }
            // A missing list becomes an empty one so the pie chart and adapter never receive null.
            if (datas == null) {
                datas = new ArrayList<AccountBoxGetStatisticsInfoResponce.AccountBox_Data>();
            }
            piechartview.setDate(datas);
            pieview_list.setAdapter(new AccountBoxPieViewListAdapter(context, datas));
            // The column count follows the item count: 1 item gives one column with no spacing, 2
            // gives two columns 24 apart, and 0 or 3+ depends on screen width, e.g. 1080 px at
            // density 3 is 360 dp, which is not over 360, so it gets 2 columns.
            if (datas.size() == 1) {
                pieview_list.setNumColumns(1);
                pieview_list.setHorizontalSpacing(Util.dip2px(context, 0));
            } else if (datas.size() == 2) {
                pieview_list.setNumColumns(2);
                pieview_list.setHorizontalSpacing(Util.dip2px(context, 24));
            } else {
                int widthDP = Util.px2dip(mContext, this.getResources().getDisplayMetrics().widthPixels);
                Log.i("test","widthDP:"+widthDP);
                if(widthDP>360){
                    pieview_list.setNumColumns(3);
                }else{
                    pieview_list.setNumColumns(2);
                }
                pieview_list.setHorizontalSpacing(Util.dip2px(context, 0));
            }

            // With an empty list the month/year table is hidden, while the pie grid above is still
            // given the empty adapter.
            if (datas != null && datas.size() > 0) {
                xiaofei_list.setVisibility(View.VISIBLE);
                xiaofei_list.setAdapter(new AccountBoxAccountConsumeTableAdapter(context, datas,0));
            } else {
                xiaofei_list.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Detects taps on the bar chart: ACTION_DOWN records the x position, and on ACTION_UP a
     * horizontal move under 10 px counts as a tap on whichever bar's hit zone holds the down
     * position.
     */
    View.OnTouchListener onBarViewTouch = new View.OnTouchListener() {
        // Kept across events so ACTION_UP can compare against the matching ACTION_DOWN.
        int StartX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    StartX = (int) event.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int EndX = (int) event.getX();
                    int deltX = EndX - StartX;
                    // Larger moves are treated as swipes for the scroll view and select nothing.
                    if (Math.abs(deltX) < 10) {
                        for (int i = 0; i < 12; i++) {
                            // Each bar's hit zone starts dip2px(18) into its slot and is
                            // dip2px(30) wide; e.g. with slot 132, offset 36 and width 60, bar 2
                            // spans 300..360, so a down at x 320 selects index 2. Touches on the
                            // zone edges or in the gaps select nothing.
                            int left = Util.dip2px(context, 66) * i + Util.dip2px(context, 18);
                            int right = left + Util.dip2px(context, 30);

                            Log.i("test", "i:" + i + " left:" + left + " right:" + right + " StartX:" + StartX);
                            if (StartX > left && StartX < right) {
                                Log.i("test", "i:" + i);

                                barchartview.setClickItem(i);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
            // Returning false leaves every event unconsumed, so the chart's own touch handling and
            // the enclosing HorizontalScrollView still receive them.
            return false;//注意返回false
        }
    };
}
