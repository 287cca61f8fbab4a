/*
 * Shows a grid of goods loaded from the server, lets the user pick one, and on the confirm button
 * runs two chained requests before opening ShentejiaDetailActivity. loadData runs RequestTask off
 * the main thread, and its onPostExecute parses the JSON reply with Gson and hands it to
 * dealSuccess, which refills datas and selects the first entry. mPosition is the state shared by
 * the grid click, showData and doRequest; -1 means nothing is selected and keeps the button
 * unclickable. While the item fetch runs, progress_layout covers the screen and coinHandler loops
 * a coin animation every 500 ms until onDestroy removes its messages.
 */
package com.weldebex.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ShentejiaItemAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.BaseLoopSubmitResponseData;
import com.belredex.app.android.domain.CheckTBLoopData;
import com.belredex.app.android.domain.GetShenbanjiaGoodsData;
import com.belredex.app.android.domain.GetTBNewData;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.CheckTBManager;
import com.belredex.app.android.manager.GetTbGoodsDataManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetGoodsResponse;
import com.belredex.app.android.ui.ActivityWebActivity;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.widget.ShentejiaTipDialog;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;

public class ShentejiaActivity extends BaseActivity {
    ShentejiaItemAdapter adapter;
    GridView grid;
    RelativeLayout progress_layout;
    ArrayList<GetShenbanjiaGoodsData> datas = new ArrayList<GetShenbanjiaGoodsData>();
    RelativeLayout list_layout;
    TextView mianzhi;
    TextView valueText;
    TextView yuanText;
    TextView oktext;
    TextView text_num;
    ImageView coin1;
    ImageView coin2;
    ImageView coin3;
    /**
     * Index into datas of the selected item, or -1 when none is selected; doRequest reads datas at
     * this index, so it must stay within the list.
     */
    private int mPosition = -1;
    Handler handler = new Handler();

    String remarks;
    String riskRemarks;

    /**
     * Step counter read modulo 4 by coinHandler; doRequest resets it to 0 so the animation
     * restarts with all coins hidden.
     */
    int loopCount = 0;
    /**
     * Kept as text from the account check and parsed to an int only when the detail intent is
     * built.
     */
    public String batchSize;
    public GetTBNewData getTBNewData;
    // 每 500ms 轮换显示三个金币图标
    Handler coinHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Four steps form one cycle of two seconds: for example, loopCount 5 gives 5 % 4 = 1,
            // so only coin1 is visible.
            if (loopCount % 4 == 0) {
                coin1.setVisibility(View.INVISIBLE);
                coin2.setVisibility(View.INVISIBLE);
                coin3.setVisibility(View.INVISIBLE);

            } else if(loopCount % 4 == 1){
                coin1.setVisibility(View.VISIBLE);
                coin2.setVisibility(View.INVISIBLE);
                coin3.setVisibility(View.INVISIBLE);
            }
            else if(loopCount % 4 == 2){
                coin1.setVisibility(View.VISIBLE);
                coin2.setVisibility(View.VISIBLE);
                coin3.setVisibility(View.INVISIBLE);
            }
            else if(loopCount % 4 == 3){
                coin1.setVisibility(View.VISIBLE);
                coin2.setVisibility(View.VISIBLE);
                coin3.setVisibility(View.VISIBLE);
            }
            loopCount ++;
            // The handler posts to itself, so the single sendEmptyMessage in initView keeps the
            // loop running until onDestroy clears the queue.
            coinHandler.sendEmptyMessageDelayed(0 , 500);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shentejia);

        remarks = getIntent().getStringExtra("remarks");
        riskRemarks = getIntent().getStringExtra("riskRemarks");
        initView();
        initTitle();

        if (riskRemarks != null && riskRemarks.length() > 0){
            ShentejiaTipDialog.show(this , riskRemarks);
        }

        loadData();
    }

    @Override
    protected void onDestroy() {
        // Without this the self-posting message would keep arriving and changing views after the
        // activity is destroyed.
        coinHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        text_num =  (TextView) findViewById(R.id.text_num);

        coin1 = (ImageView) findViewById(R.id.coin1);
        coin2 = (ImageView) findViewById(R.id.coin2);
        coin3 = (ImageView) findViewById(R.id.coin3);

        coinHandler.sendEmptyMessage(0);
        progress_layout = (RelativeLayout) findViewById(R.id.progress_layout);
        // Setting a listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the grid and button underneath.
        progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        progress_layout.setVisibility(View.GONE);

        grid = (GridView) findViewById(R.id.grid);
        adapter = new ShentejiaItemAdapter(this);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's selection and mPosition are set together, then the redraw shows
                // the highlight and showData shows that item's value and enables the button.
                adapter.setSelect(position);
                mPosition = position;
                adapter.notifyDataSetChanged();
                showData();
            }
        });

        list_layout = (RelativeLayout) findViewById(R.id.list_layout);
        list_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mianzhi = (TextView) findViewById(R.id.mianzhi);
        valueText = (TextView) findViewById(R.id.value);
        yuanText = (TextView) findViewById(R.id.yuan);
        oktext = (TextView) findViewById(R.id.oktext);

        oktext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for one second to absorb repeated taps, while doRequest
                // starts at once.
                oktext.setEnabled(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        oktext.setEnabled(true);
                    }
                } , 1000);

                doRequest();
            }
        });
        // Runs before any data has loaded, with mPosition still -1, so the button starts disabled.
        showData();
    }

    private void showData() {
        // Holds before the first load and after a load that returns an empty list.
        if (mPosition == -1) {
            oktext.setBackgroundResource(R.drawable.wabao_disable_bg);
            oktext.setClickable(false);
        } else {
            GetShenbanjiaGoodsData data = datas.get(mPosition);
            // Concatenating with an empty string turns parvalue into display text whatever its
            // type.
            valueText.setText("" + data.parvalue);

            oktext.setBackgroundResource(R.drawable.wabao_bg);
            oktext.setClickable(true);
        }

    }

    private void dealSuccess(GetGoodsResponse pResponse) {

        // Replaces the whole list and selects the first item. An empty list leaves nothing
        // selected, so showData keeps the button disabled.
        datas.clear();
        // pResponse.data is not null here, because RequestTask only calls onSuccess after checking
        // it.
        datas.addAll(pResponse.data);
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        adapter.setSelect(0);
        // For example, three items give mPosition 0, so the first item's value is shown and the
        // button becomes clickable.
        mPosition = datas.isEmpty() ? -1 : 0;
        adapter.notifyDataSetChanged();

        showData();
    }

    private void loadData() {
        BaseHttpManager.ApiCallListener listener = new BaseHttpManager.ApiCallListener() {

            @Override
            public void onSuccess(BaseResponse pResponse) {
                // The cast holds because RequestTask always parses into a GetGoodsResponse.
                dealSuccess((GetGoodsResponse) pResponse);
            }

            @Override
            public void onFail(BaseResponse pResponse) {

            }
        };

        RequestTask toolTask = new RequestTask(this, listener);
        toolTask.execute();
    }

    private void initTitle() {
        setLeftListener();
        setMidTitle("神特价");
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The help page opens only when the intent supplied non-empty remarks; the remarks text
        // itself is not passed to the page.
        ImageView help = (ImageView) findViewById(R.id.public_title_right_img);
        help.setVisibility(View.VISIBLE);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remarks != null && remarks.length() > 0) {
                    Intent intent = new Intent(ShentejiaActivity.this, ActivityWebActivity.class);
                    intent.putExtra("url", "https://h5.huoban.com/item_share/item?encrypt_item_share_id=af4c7b3c5b11d87dbed544c6c9e1cd15");
                    intent.putExtra("title", "神特价帮助中心");
                    ShentejiaActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * doInBackground fetches the raw reply on a worker thread, and onPostExecute then parses it on
     * the main thread, where the listener may touch views.
     */
    public class RequestTask extends AsyncTask<String, Integer, String> {
        BaseHttpManager.ApiCallListener apiCallListener;
        Context context;

        public RequestTask(Context context, BaseHttpManager.ApiCallListener apiCallListener) {
            this.apiCallListener = apiCallListener;
            this.context = context;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            GetGoodsResponse abrticles = null;

            // A null reply does nothing, so the list stays empty and the button stays disabled.
            if (response != null) {
                // The reply is parsed as the server sent it.

                Log.i("test", "GetLazyToolTask response" + response);

                Gson gson = new Gson();
                abrticles = gson
                        .fromJson(response, GetGoodsResponse.class);

                // There are three outcomes: with data the listener is called, when parsed without
                // data the server code and message are reported, and when the parse result is null
                // nothing happens.
                if (abrticles != null && abrticles.data != null) {
                    apiCallListener.onSuccess(abrticles);
                } else if (abrticles != null) {
                    BaseHttpManager.dealNewRequestErrorCode(context, abrticles.code,
                            abrticles.msg);
                }
            }

        }

        @Override
        protected String doInBackground(String... params) {
            Log.i("test", "doInBackground");
            return FuluApi.getGoodsList(context);
        }

    }

    /**
     * Running total shown in text_num. Because it is static, every instance of this activity
     * shares it.
     */
    private static int wCount = 0;

    // 获取所选商品数据
    private void doRequest() {
        // The display and the total are reset before each attempt so earlier runs do not add to
        // this one.
        text_num.setText("+ 0");
        wCount = 0;
        // Relies on showData having made oktext unclickable while mPosition is -1.
        final GetShenbanjiaGoodsData getShenbanjiaGoodsData = datas.get(mPosition);
        //校验淘宝账号
        new CheckTBManager(ShentejiaActivity.this, new CheckTBManager.OnFinishListener() {
            @Override
            public void onSuccess(CheckTBLoopData checkTBLoopData) {
                batchSize = checkTBLoopData.batchSize;
                // The coins are hidden and loopCount is reset so the animation restarts from empty
                // when the overlay appears.
                coin1.setVisibility(View.INVISIBLE);
                coin2.setVisibility(View.INVISIBLE);
                coin3.setVisibility(View.INVISIBLE);
                loopCount = 0;
                progress_layout.setVisibility(View.VISIBLE);
                final String cookie2 = checkTBLoopData.cookie2;
                Log.i("test", "------cookie2---------");
                Log.i("test", "-------------------GetTbGoodsDataManager----------------------");
                // Passes the selected item's id, a finish listener and an item-click listener that
                // the manager uses as a progress callback.
                new GetTbGoodsDataManager(ShentejiaActivity.this, getShenbanjiaGoodsData.id, new GetTbGoodsDataManager.OnFinishListener() {
                    @Override
                    public void onSuccess(BaseLoopSubmitResponseData baseLoopSubmitResponseData) {
                        getTBNewData = baseLoopSubmitResponseData.data;
                        final Intent intent = new Intent(ShentejiaActivity.this, ShentejiaDetailActivity.class);
                        // Integer.parseInt runs here, so batchSize must hold digits by the time
                        // the item fetch succeeds.
                        intent.putExtra("batchSize",Integer.parseInt(batchSize));
                        // The selected item's id is copied into the result as a string before it
                        // is passed to the detail screen.
                        getTBNewData.id = "" + getShenbanjiaGoodsData.id;
                        intent.putExtra("getTBNewData", getTBNewData);
                        intent.putExtra("itemName" , getShenbanjiaGoodsData.name);
                        intent.putExtra("cookie2" , cookie2);

                        // An itemCount that is null or empty counts as 0 and leads to the toast.
                        // For example, "3" gives 3, which opens the detail screen.
                        int count =0;
                        if(getTBNewData.itemCount == null || getTBNewData.itemCount.equals("")){

                        }else {
                            count = Integer.parseInt(getTBNewData.itemCount);
                        }
                        final int dCount = count;
                        // The one-second delay keeps the overlay visible before it is hidden and
                        // the result is shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progress_layout.setVisibility(View.GONE);
                                if(dCount != 0){
                                    startActivity(intent);
                                }else{
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(),"没有挖到神特价商品,请稍后重试");
                                }
                                // The static listener is cleared and the total reset so later
                                // callbacks from the manager no longer update this screen.
                                GetTbGoodsDataManager.itemClickListener = null;
                                wCount = 0;
                            }
                        } , 1000);

                    }

                    @Override
                    public void onFail() {
                        // A failed item fetch only hides the overlay; no message is shown here.
                        progress_layout.setVisibility(View.GONE);
                    }
                },new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position argument is the amount added. For example, calls with 2 and
                        // then 3 show "+ 2" and then "+ 5".
                        wCount += position;
                        text_num.setText("+ " + wCount);
                    }
                });
            }

            @Override
            public void onFail() {
                // When the account check fails, the overlay is hidden and nothing else happens in
                // this screen.
                progress_layout.setVisibility(View.GONE);
            }
        });
    }



}
