/*
 * Shows one points-redeemable item and lets a logged-in user redeem it. On creation the goods id
 * and name come from the launching Intent, the detail request runs in DetailTask, and its result
 * fills the views and sets ptDetail. A tap on the redeem button does nothing until ptDetail is
 * set. Users without a stored uid are sent to LoginActivity; others get a bottom confirmation
 * popup. Confirming runs AddOrderTask, whose response opens JiFenResultActivity or shows a toast.
 * Either task treats status "93" as a login from another device and resets the local login.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.PTDetail;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.response.PTDetailResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 兑换详情
 */
public class DuiHuanDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView jifenTextView;
    private TextView libaoTextView;
    private TextView fangfaTextView;
    private TextView leftCountTextView;
    private TextView buttonTextView;
    private ImageView img;
    private MultiStateView mMultiStateView;
    /**
     * Read from the "goodsId" Intent extra and reused unchanged by every DetailTask, including
     * retries and the re-fetch after a "93" response.
     */
    String goodsId="";
    String goodsName="";
    private DisplayImageOptions options;
    /**
     * Stays null until DetailTask gets a response with status "0" and data. The redeem button and
     * the popup both read it, so nothing can be redeemed before a successful load.
     */
    private PTDetail ptDetail;
    protected PopupWindow mSureLiPopupWindow;
    private View sureLiMenuView;
    private TextView textView1;
    private TextView textView2;
    /**
     * Filled from ptDetail each time the popup is built. TD_li_num keeps its previous value (0 at
     * start) when Points does not parse as an int.
     */
    private String TD_li_name="";
    private int TD_li_num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuan_detail);
        // Built once here and passed to every displayImage call for the product image; it is made
        // from the act_default drawable.
        options =  Util.getOptions(R.drawable.act_default);
        goodsId = this.getIntent().getStringExtra("goodsId");
        goodsName = this.getIntent().getStringExtra("goodsName");
        setLeftListener();
        setMidTitle(goodsName);
        jifenTextView = (TextView)findViewById(R.id.jifen_text);
        libaoTextView = (TextView)findViewById(R.id.libao_text);
        fangfaTextView = (TextView)findViewById(R.id.fangfa_text);
        leftCountTextView = (TextView)findViewById(R.id.left_count);
        buttonTextView = (TextView)findViewById(R.id.button_duihuan);
        img = (ImageView)findViewById(R.id.img);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in LOADING, but checkNetwork below switches to ERROR or CONTENT straight away,
        // before the detail request finishes.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击错误重试.判断当前网络
                        if (NetworkUtil.isAvailable(DuiHuanDetailActivity.this)) {

                            // Switches to CONTENT before re-requesting; a failed reply puts the
                            // view back into ERROR from DetailTask.onPostExecute.
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            DetailTask task = new DetailTask();
                            task.execute(goodsId);
                        } else {
                            // Offline: the view is hidden, then a 10 ms delayed runnable shows the
                            // toast and makes it visible again.
                            mMultiStateView.setVisibility(View.GONE);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                                    mMultiStateView.setVisibility(View.VISIBLE);
                                }
                            }, 10);
                        }
                    }
                }
        );

        //判断当前网络
        checkNetwork();

        //兑换按钮监听
        buttonTextView.setOnClickListener(this);
        // The first request starts whatever checkNetwork decided, so an offline start can still
        // move from ERROR to a result once the task ends.
        DetailTask task = new DetailTask();
        task.execute(goodsId);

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
        switch (v.getId()){
            case R.id.public_title_left_img:
                finish();
                break;
            case R.id.button_duihuan:
                // Taps before the details arrive, or after a failed load, are ignored.
                if(ptDetail!= null){
                    final String uidString  = FuluSharePreference.getTBUid();
                     //判断是否登录
                    if(TextUtils.isEmpty(uidString)){
                        startActivity(new Intent(this,LoginActivity.class));
                    }else{
                        // A new popup and view are inflated on each tap, so textView1, textView2
                        // and the listeners always reflect the current ptDetail.
                        initSureLiPopuWindow();

                        mSureLiPopupWindow.showAtLocation(buttonTextView, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
        }
    }

    //兑换确认选项
    private void initSureLiPopuWindow() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sureLiMenuView = mInflater.inflate(R.layout.popup_li_sure_menu, null);
        mSureLiPopupWindow = new PopupWindow(sureLiMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow only dismisses on outside touches or Back when a background drawable is set,
        // even an empty one; setOutsideTouchable relies on it.
        mSureLiPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSureLiPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mSureLiPopupWindow.setOutsideTouchable(true);
        mSureLiPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mSureLiPopupWindow.setTouchable(true);
        mSureLiPopupWindow.setFocusable(true);
        mSureLiPopupWindow.update();

        textView1 = (TextView) sureLiMenuView.findViewById(R.id.text1);
        textView2 = (TextView) sureLiMenuView.findViewById(R.id.text2);

        textView1.setText(ptDetail.GoodsName);
        // Shows the cost as a negative number in orange followed by 积分; for example, Points "200"
        // renders as an orange "-200" then 积分.
        textView2.setText(Html.fromHtml("<font color='#FF9100'>-" + ptDetail.Points
                + "</font>"+"积分"));

        // Any parse failure (null, empty or non-numeric Points) is swallowed, so the popup still
        // opens.
        try {
            TD_li_name = ptDetail.GoodsName;
            TD_li_num = Integer.parseInt(ptDetail.Points);

        }catch (Exception e){

        }

        // The whole layout acts as the outside area, so a tap that misses the buttons closes the
        // popup.
        RelativeLayout menuLayout = (RelativeLayout) sureLiMenuView.findViewById(R.id.menu_layout);
        ImageView menuSureButton = (ImageView) sureLiMenuView.findViewById(R.id.menu_sure);
        ImageView menuCancelButton = (ImageView) sureLiMenuView.findViewById(R.id.menu_cancel);


        //点击MenuPopUpWindow以外的区域取消MenuPopUpWindow显示
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mSureLiPopupWindow != null && mSureLiPopupWindow.isShowing()) {
                    mSureLiPopupWindow.dismiss();
                }
            }
        });

        // 为确定按钮添加监听事件
        menuSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup is dismissed before the order is sent. A missing GoodsID only shows a
                // refresh toast, and no request is made.
                if (mSureLiPopupWindow != null) {
                    mSureLiPopupWindow.dismiss();
                    if (ptDetail != null && !TextUtils.isEmpty(ptDetail.GoodsID)) {
                        AddOrderTask mAddOrderTask = new AddOrderTask();
                        mAddOrderTask.execute(ptDetail.GoodsID);
                    }else{
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请刷新重试");
                    }
                }
            }
        });

        // 为取消按钮添加监听事件
        menuCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mSureLiPopupWindow != null && mSureLiPopupWindow.isShowing()) {
                    mSureLiPopupWindow.dismiss();
                }
            }
        });
    }

    //判断网络
    private void checkNetwork(){
        if (!NetworkUtil.isAvailable(this)) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    /**
     * Sends the redemption order for one goods id and routes by the response status. It runs only
     * from the confirm button.
     */
    public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse> {
        private long mAddOrderStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(AddOrderResponse result) {
            super.onPostExecute(result);
            hideProgress();
            // A null response (request failed) falls through to the else branch at the end and
            // opens the fail page.
            if (result != null) {
                // "0" means the order was placed; the server OrderID goes to the success page with
                // from set to "li".
                if ("0".equals(result.status)) {
                    Intent resultIntent = new Intent(DuiHuanDetailActivity.this, JiFenResultActivity.class);
                    resultIntent.putExtra("result", "success");
                    resultIntent.putExtra("orderId", result.OrderID);
                    resultIntent.putExtra("from", "li");
                    startActivity(resultIntent);
                }
                else if ("93".equals(result.status)) {
                    LoginUtil.resetLogin();
                    setAlias("");
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");

                    Intent resultIntent = new Intent(DuiHuanDetailActivity.this, JiFenResultActivity.class);
                    resultIntent.putExtra("result", "fail");
                    resultIntent.putExtra("from", "li");
                    startActivity(resultIntent);
                } else {
                    // Any other status with a message only shows the message as a toast, and the
                    // user stays here; without a message the fail page opens.
                    if (!TextUtils.isEmpty(result.msg)) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), result.msg);

                    }
                    else {
                        Intent resultIntent = new Intent(DuiHuanDetailActivity.this, JiFenResultActivity.class);
                        resultIntent.putExtra("result", "fail");
                        resultIntent.putExtra("from", "li");
                        startActivity(resultIntent);

                    }
                }
            }
            else {
                Intent resultIntent = new Intent(DuiHuanDetailActivity.this, JiFenResultActivity.class);
                resultIntent.putExtra("result", "fail");
                resultIntent.putExtra("from", "li");
                startActivity(resultIntent);

            }
        }

        @Override
        protected AddOrderResponse doInBackground(String... params) {
            // params[0] is the GoodsID from ptDetail, given by the confirm listener.
            String goodsID = String.valueOf(params[0]);
            // Runs off the UI thread; the third argument is always an empty string here.
            return FuluApi.addOder(DuiHuanDetailActivity.this, goodsID,"");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with hideProgress at the start of onPostExecute, so the indicator is hidden
            // on every outcome, including a null response.
            showProgress();
        }
    }

    /**
     * 礼包详情
     */
    public class DetailTask extends AsyncTask<String, Integer, PTDetailResponse> {
        private long mDetailStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(PTDetailResponse result) {
            super.onPostExecute(result);
            if(DuiHuanDetailActivity.this!=null){
                hideProgress();
            }

            // Binding needs status "0" and non-null data. A reply with status "0" but no data goes
            // to the ERROR state below.
            if (result!=null&&"0".equals(result.status)&&result.data!=null) {
                ptDetail = result.data;
                ImageLoader.getInstance().displayImage(result.data.ImgAddr, img, options);
                jifenTextView.setText(result.data.Points);
                libaoTextView.setText(Html.fromHtml(result.data.ContentRemarks));
                fangfaTextView.setText(Html.fromHtml(result.data.UsageMethod));
                // Null, "" and "0" all clear the remaining-count label; "5" shows as 剩余数量：5.
                if(result.data.RestCount==null){
                    leftCountTextView.setText("");
                }else if( "".equals(result.data.RestCount)||"0".equals(result.data.RestCount)){
                    leftCountTextView.setText("");
                }
                else{
                    leftCountTextView.setText("剩余数量：" + result.data.RestCount);
                }
                // SaleStatus "0" enables redemption in red. "1" (waiting for restock) and "2"
                // (starting soon) gray the button and make it unclickable. Any other value leaves
                // the button as the layout defines it.
                if("0".equalsIgnoreCase(result.data.SaleStatus)){
                    buttonTextView.setText("兑换");
                    buttonTextView.setBackgroundResource(R.drawable.redd_button_selector);
                    buttonTextView.setClickable(true);
                }else if("1".equalsIgnoreCase(result.data.SaleStatus)){
                    buttonTextView.setText("等待补货");
                    buttonTextView.setBackgroundResource(R.drawable.libao_detail_gray_btn);
                    buttonTextView.setClickable(false);
                }else if("2".equalsIgnoreCase(result.data.SaleStatus)){
                    buttonTextView.setText("即将开始");
                    buttonTextView.setBackgroundResource(R.drawable.libao_detail_gray_btn);
                    buttonTextView.setClickable(false);
                }

            }
            else  if (result!=null&&result.status != null && "93".equals(result.status)) {
                LoginUtil.resetLogin();
                setAlias("");
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");

                DetailTask task = new DetailTask();
                task.execute(goodsId);
            }
            else {
                // Covers a null response, other statuses, and status "0" without data; the ERROR
                // view's retry button re-runs this task.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        }

        @Override
        protected PTDetailResponse doInBackground(String... params) {
            // params[0] is goodsId from the Intent; the call blocks this background thread until
            // the server answers or fails.
            return FuluApi.GetPTGoodsDetail(DuiHuanDetailActivity.this, params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(DuiHuanDetailActivity.this!=null){
            }
        }
    }
}
