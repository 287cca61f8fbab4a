/*
 * Shows the user's balance, total income and yesterday's income, plus a grid of withdrawal
 * amounts, and hands the chosen amount to the withdrawal screen. Data is fetched in onResume
 * through GameInfo1Manager.getAccountInfo, while MultiStateView switches between loading, content
 * and error states. On success the response is stored in a field and bindData fills the views and
 * rebuilds the grid adapter. The withdraw click later reads both that response and the adapter's
 * selection, so it relies on at least one successful fetch.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ZiXun_MyAccountTiXianAdapter;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GameInfo1Manager;
import com.belredex.app.android.response.GetAccountInfoResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

public class Zixun_MyAccountActivity extends BaseActivity {
    TextView tv_yue;
    TextView tv_totalincome;
    TextView tv_yesterdayincome;
    TextView tv_proportion;
    MyGridView mygridview;
    TextView tv_tixian;


    ImageView public_title_left_img;


    /**
     * Rebuilt on every bindData, so after each resume the selection starts again at the first
     * amount.
     */
    ZiXun_MyAccountTiXianAdapter adapter;
    /**
     * Holds the last successful account response. It stays null until the first fetch succeeds,
     * and the grid listener and withdraw click both read it.
     */
    GetAccountInfoResponse response;
    TextView tv_tips;

    MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_myaccount);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the figures each time the screen returns
        // to the front.
        getData();
    }

    private void initView() {
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_totalincome = (TextView) findViewById(R.id.tv_totalincome);
        tv_yesterdayincome = (TextView) findViewById(R.id.tv_yesterdayincome);
        tv_proportion = (TextView) findViewById(R.id.tv_proportion);
        mygridview = (MyGridView) findViewById(R.id.mygridview);
        tv_tixian = (TextView) findViewById(R.id.tv_tixian);

        public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
        tv_tips = (TextView) findViewById(R.id.tv_tips);

        tv_tixian.setOnClickListener(this);
        public_title_left_img.setOnClickListener(this);

        View view_statubar = findViewById(R.id.view_statubar);
        // From API 21 the screen goes fullscreen, so a spacer as tall as the status bar keeps
        // content below it. Older versions hide the spacer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setFullscreen();
            view_statubar.setVisibility(View.VISIBLE);
            view_statubar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight(mContext)));
        } else {
            view_statubar.setVisibility(View.GONE);
        }


        //加载动画
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Stays in the loading state until getData's callback switches it to content or error.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

        //设置无网络重试
        View retryView = mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only refetches when the network is available. Otherwise the state view is
                // hidden, then 10 ms later a toast is shown and the view made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())){
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                }else{
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),"当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    },10);

                }
            }
        });

    }


    private void getData() {
        GameInfo1Manager.getAccountInfo(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                // Content is shown before binding, so the views are visible as soon as they are
                // filled.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

                response = (GetAccountInfoResponse) baseRespnse;
                bindData();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    private void bindData() {
        tv_yue.setText(response.data.balance);//余额
        tv_totalincome.setText(response.data.totalIncome);//总收益
        tv_yesterdayincome.setText(response.data.yesterdayIncome);//昨日收益


        // A hadCalc of "1" shows plain proportion text with 20sp yesterday income. Any other
        // value, including null, shows the proportion in orange through HTML with 16sp text.
        if ("1".equals(response.data.hadCalc)) {
            tv_proportion.setText("昨日比例(零点开始计算):" + response.data.proportion);
            tv_yesterdayincome.setTextSize(20);
        } else {
            tv_proportion.setText(Html.fromHtml("<font>昨日比例:</font><font color='#ff7902'>" + response.data.proportion + "</font>"));
            tv_yesterdayincome.setTextSize(16);
        }


        tv_tips.setText(response.data.cashTip);
        adapter = new ZiXun_MyAccountTiXianAdapter(response.data.cashList, mContext);
        mygridview.setAdapter(adapter);
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped position in the adapter, which getCuurentSelect returns later
                // for the withdraw extra.
                adapter.setCurrentType(position);
                String select = response.data.cashList.get(position);
                // Compares as doubles after removing commas from the balance. For example, balance
                // "1,200.50" becomes 1200.5, so choosing "2000" disables the withdraw button and
                // choosing "100" enables it.
                if (Double.parseDouble(select) > Double.parseDouble(response.data.balance.replace(",", ""))) {
                    tv_tixian.setEnabled(false);
                    tv_tixian.setBackgroundResource(R.drawable.shape_btn_round_yellow_disabled);
                    tv_tixian.setTextColor(Color.parseColor("#9d9d9d"));
                } else {
                    tv_tixian.setEnabled(true);
                    tv_tixian.setBackgroundResource(R.drawable.shape_btn_round_yellow);
                    tv_tixian.setTextColor(Color.parseColor("#222222"));
                }

            }
        });

        // A simulated tap on position 0 runs the listener above, so the first amount is selected
        // and the button state matches it right after binding.
        mygridview.performItemClick(null, 0, 0l);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
            case R.id.public_title_right_img:
                //金币记录
                Intent intent3 = new Intent(mContext, Zixun_JinBiJiLuActivity.class);
                mContext.startActivity(intent3);
                break;

            case R.id.tv_zuorenwu:
                Intent intent = new Intent(mContext, Zixun_RenWuActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.tv_tixian:
                Intent intent2 = new Intent(mContext, Zixun_TiXianActivity.class);
                // Passes the selected amount string unchanged as the "money" extra that
                // Zixun_TiXianActivity displays and submits.
                intent2.putExtra("money", response.data.cashList.get(adapter.getCuurentSelect()));
                mContext.startActivity(intent2);
                break;
        }
    }
}
