/*
 * Shows a store's purchase statistics: the success rate with a progress bar, a horizontal bar
 * chart of recent purchase times with their average, and a caption. The caller passes data through
 * setResponse and setPaystoreInfo before the view exists. onActivityCreated looks up every view,
 * hides all sections, and then calls bindData only if a response was set. onAttach requires the
 * host activity to implement OnDateGetListener, and bindData calls onDateGet on both the
 * empty-rate and filled-rate paths.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.response.GoodShelf4_PayStoreInfoResponse;
import com.belredex.app.android.ui.widget.BarChartHorizontalView;
import com.belredex.app.android.utils.Util;
import com.umeng.analytics.MobclickAgent;

public class Goodshelf4_PaystoreInfo_DateFragment extends Fragment {
    Activity mActivity;
    /**
     * Must be non-null before bindData runs, because bindData reads response.data without a check.
     * Setting it after onActivityCreated does not redraw anything, so the caller must then call
     * bindData itself.
     */
    GoodShelf4_PayStoreInfoResponse response;
    /**
     * Optional; bindData reads it only to set the caption text.
     */
    GoodShelf_PaystoreInfo paystoreInfo;

    public void setPaystoreInfo(GoodShelf_PaystoreInfo paystoreInfo){
        this.paystoreInfo = paystoreInfo;
    }
    LinearLayout paystoreinfo_chenggonglv_ll;
    TextView paystoreinfo_chenggonglv_tv,paystoreinfo_chenggonglv_nodata;
    ProgressBar paystoreinfo_chenggonglv_pb;

    LinearLayout paystoreinfo_time_ll;
    TextView paystoreinfo_time_tv,paystoreinfo_time_nodata;
    BarChartHorizontalView paystoreinfo_barview;

    LinearLayout paystoreinfo_time_zuijin_ll;
    TextView paystoreinfo_time_zuijin_tv;
    LinearLayout line_nearly_ten_minutes;
    TextView text_recent_records;
    RelativeLayout barchart_rl;

    TextView tv_chongzhi_lable;
    private OnDateGetListener onDateGetListener;

    /**
     * The host activity implements this so it learns when bindData has finished filling in the
     * rate section.
     */
    public interface OnDateGetListener {
        void onDateGet();
    }

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in a field because onActivityCreated and bindData look up their views
        // through it.
        rootView = inflater.inflate(R.layout.fragment_goodshelf4_paystoreinfo_date, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        paystoreinfo_chenggonglv_ll = (LinearLayout) rootView.findViewById(R.id.paystoreinfo_chenggonglv_ll);
        paystoreinfo_chenggonglv_tv = (TextView) rootView.findViewById(R.id.paystoreinfo_chenggonglv_tv);
        paystoreinfo_chenggonglv_pb = (ProgressBar) rootView.findViewById(R.id.paystoreinfo_chenggonglv_pb);
        paystoreinfo_chenggonglv_nodata = (TextView) rootView.findViewById(R.id.paystoreinfo_chenggonglv_nodata);

        paystoreinfo_time_ll = (LinearLayout) rootView.findViewById(R.id.paystoreinfo_time_ll);
        paystoreinfo_time_tv = (TextView) rootView.findViewById(R.id.paystoreinfo_time_tv);
        paystoreinfo_barview = (BarChartHorizontalView) rootView.findViewById(R.id.paystoreinfo_barview);
        paystoreinfo_time_nodata = (TextView) rootView.findViewById(R.id.paystoreinfo_time_nodata);

        paystoreinfo_time_zuijin_ll = (LinearLayout) rootView.findViewById(R.id.paystoreinfo_time_zuijin_ll);
        paystoreinfo_time_zuijin_tv = (TextView) rootView.findViewById(R.id.paystoreinfo_time_zuijin_tv);
        barchart_rl = (RelativeLayout) rootView.findViewById(R.id.barchart_rl);

        tv_chongzhi_lable = (TextView) rootView.findViewById(R.id.tv_chongzhi_lable);
        // Every section starts hidden so that only bindData can show one; with no response set,
        // the page stays blank.
        paystoreinfo_chenggonglv_ll.setVisibility(View.GONE);
        paystoreinfo_chenggonglv_nodata.setVisibility(View.GONE);
        paystoreinfo_time_ll.setVisibility(View.GONE);
        paystoreinfo_time_nodata.setVisibility(View.GONE);
        paystoreinfo_time_zuijin_ll.setVisibility(View.GONE);
        line_nearly_ten_minutes = (LinearLayout) rootView.findViewById(R.id.line_nearly_ten_minutes);
        text_recent_records = (TextView) rootView.findViewById(R.id.text_recent_records);
        if (response != null) {
            bindData();
        }
    }

    public void setResponse(GoodShelf4_PayStoreInfoResponse response) {
        this.response = response;
    }

    public void bindData() {
        // An empty rate or exactly "0.00%" counts as missing. A value such as "0.0%" is not equal
        // to that string, so it takes the filled branch.
        if (TextUtils.isEmpty(response.data.rate) || response.data.rate.equals("0.00%")) {//无此项数据
            line_nearly_ten_minutes.setVisibility(View.VISIBLE);
            paystoreinfo_chenggonglv_ll.setVisibility(View.GONE);
            paystoreinfo_chenggonglv_nodata.setVisibility(View.VISIBLE);

            if(onDateGetListener!=null){
                onDateGetListener.onDateGet();
            }
        } else {
            line_nearly_ten_minutes.setVisibility(View.VISIBLE);
            paystoreinfo_chenggonglv_ll.setVisibility(View.VISIBLE);
            paystoreinfo_chenggonglv_nodata.setVisibility(View.GONE);
            paystoreinfo_chenggonglv_tv.setText(response.data.rate);
            if(onDateGetListener!=null){
                onDateGetListener.onDateGet();
            }
            try{
                // The percent sign is stripped before parsing. For example "95.50%" becomes 95.5,
                // and the int cast gives progress 95. If parsing fails, the progress bar keeps its
                // previous value.
                double rate = Double.parseDouble(response.data.rate.replace("%",""));
                paystoreinfo_chenggonglv_pb.setProgress((int) rate);
            }catch (Exception e){}
        }
        // A null or empty usedTime list shows the time no-data text and sets the records caption
        // to "no purchase history yet".
        if (response.data.usedTime == null || response.data.usedTime.size() == 0) {//无此项数据
            // This hides the rate no-data view again on every path, which overrides the visibility
            // set in the rate branch above.
            paystoreinfo_chenggonglv_nodata.setVisibility(View.GONE);
            paystoreinfo_time_nodata.setVisibility(View.VISIBLE);
            text_recent_records.setText("暂无历史购买数据");
        } else {
            paystoreinfo_chenggonglv_nodata.setVisibility(View.GONE);
            paystoreinfo_time_ll.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(response.data.avgTime)) {
                // The average is rounded up to whole seconds before formatting. For example "12.3"
                // gives 13.
                int time = (int) Math.ceil(Double.parseDouble(response.data.avgTime));
                paystoreinfo_time_tv.setText(Util.secondToString(time));
            } else {
                paystoreinfo_time_tv.setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
            if (response.data.usedTime.size()>0) {
                barchart_rl.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) paystoreinfo_barview.getLayoutParams();
                // The chart height grows with the entry count. For example, 5 entries pass 5*24+44
                // = 164 to Util.dip2px.
                params.height = Util.dip2px(getContext(), response.data.usedTime.size() * 24+44);
                paystoreinfo_barview.setLayoutParams(params);
                paystoreinfo_barview.setData(response.data.usedTime);
            }
            // With fewer than 10 entries, the caption reads "last N purchases" with the real
            // count. With 10 or more, the layout's default text stays.
            if (response.data.usedTime.size() < 10) {
                paystoreinfo_chenggonglv_nodata.setVisibility(View.GONE);
                text_recent_records.setText("最近" + response.data.usedTime.size() + "笔购买数据");
            }
        }
        if (paystoreInfo != null) {
            // The comparison is written as "1".equals(...), so a null rechargeType falls to the
            // else branch instead of throwing.
            if ("1".equals(paystoreInfo.rechargeType)) {
                tv_chongzhi_lable.setText("交易成功率：");
            } else {
                tv_chongzhi_lable.setText("交易成功率：");
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onDateGetListener = (OnDateGetListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implementonDateGetListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page-start event pairs with the page-end event in onPause. Both are keyed by the
        // class's simple name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
