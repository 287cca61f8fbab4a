/*
 * Shows a batch of discounted items passed in through the launching Intent, lets the user pick a
 * quantity on a seek bar and enter a QQ number, then places orders one item at a time and pays for
 * them together. Pressing the OK text resets the counters and calls check, which asks the server
 * for existing entries; if any come back they go straight to the combined-payment dialog,
 * otherwise doLoop submits items from getTBNewListData one by one through loopRequest. orderFinish
 * builds a dialog whose button passes the joined trade numbers to XPay, and paySuccess then
 * reports the order ids and either offers another round or opens the result screen. The counters
 * count, allCount, allOrderCount and batchSize are shared across these callbacks.
 */
package com.weldebex.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.domain.CTBOHResponse;
import com.belredex.app.android.domain.GetTBNewData;
import com.belredex.app.android.domain.GetTBNewListData;
import com.belredex.app.android.domain.StatusData;
import com.belredex.app.android.domain.XPayJsonData;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.ChengzhangManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.response.BaseLoopSubmitResponse;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.CheckTBOrderH5V2Response;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.NewResultActivity;
import com.belredex.app.android.ui.widget.QQView;
import com.belredex.app.android.ui.widget.ShentejiaOrderDialog;
import com.belredex.app.tools.CommToast;

import java.math.BigDecimal;
import java.util.ArrayList;

import obnevel.android.app.XPay;

public class ShentejiaDetailActivity extends BaseActivity {

    /**
     * Read from the Intent with default 0; loopRequest lowers it by one per successful order and
     * paySuccess adds back the number paid, and check treats 0 as "do not start the ordering
     * loop".
     */
    int batchSize;
    GetTBNewData getTBNewData;
    String itemName;
    public String cookie2;
    QQView mQQView;

    /**
     * Seek bar units per item: the bar's max is xValue times the item count, so each item spans
     * 100 progress steps.
     */
    private int xValue=100;
    RelativeLayout qqlayout;
    TextView mOkText;

    TextView nameText;
    TextView value;
    SeekBar seek_layout;
    TextView num_text;
    TextView numtext;
    TextView from;
    RelativeLayout progress_layout;

    ShentejiaOrderDialog orderDialog;
    /**
     * Quantity chosen on the seek bar; starts at 1 to match progress 0.
     */
    int count = 1;

    /**
     * Successful orders across all rounds; static, so it is reset in initView and again on each OK
     * press rather than by a new instance.
     */
    public static int allCount = 0;
    static  int allOrderCount=0;//已经下的订单数
    String lastId="";
    /**
     * Orders waiting for payment in the current round, filled either by check from server data or
     * by loopRequest; doLoop clears it.
     */
    ArrayList<XPayJsonData> xPayJsonDatas=new ArrayList<>();
    ArrayList<StatusData> statusDatas = new ArrayList<>();
    /**
     * Queue of items still to order; loopRequest always takes index 0 and removes it after each
     * result.
     */
    public ArrayList<GetTBNewListData>getTBNewListData=new ArrayList<>();
    ShentejiaHebingDialog shentejiaHebingDialog;
    ShentejiaSuccessDialog shentejiaSuccessDialog;

    /**
     * check sends the chosen count to the server only while this is true; loopRequest clears it
     * after the first result.
     */
    private boolean isFirst = true;//是否是本次订单的第一次下单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shentejiadetail);
        // Extras are read before initView and loadData because loadData needs getTBNewData and
        // itemName; a missing getTBNewData leaves the views unfilled and makes OK show the
        // quantity toast.
        batchSize=getIntent().getIntExtra("batchSize",0);
        getTBNewData=(GetTBNewData) getIntent().getSerializableExtra("getTBNewData");
        itemName=getIntent().getStringExtra("itemName");
        cookie2=getIntent().getStringExtra("cookie2");
        initView();
        initTitle();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("test","111");
        // Request code 100 matches the one used by the QQ add listener, so only that screen's
        // result is shown in the QQ view.
        if(requestCode == 100 && resultCode == RESULT_OK)
        {
            Log.i("test","222");
            if(null != mQQView)
            {
                Log.i("test","333");
                String qq = data.getStringExtra("data");
                Log.i("test","???"+qq);
                mQQView.setData(qq);
            }
        }
    }

    private void initView()
    {  allCount = 0;
        qqlayout=(RelativeLayout)findViewById(R.id.qqlayout);
        mQQView = new QQView(this);
        mQQView.showDefault(true);
        mQQView.setAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ShentejiaDetailActivity.this, QQListActivity.class);
                startActivityForResult(intent, 100);//带返回值的启动
            }
        });
        qqlayout.addView(mQQView.getView());

        mOkText=(TextView)findViewById(R.id.oktext);
        mOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              String qq=mQQView.qqString;
                Log.i("test","qq"+qq);
              if(qq.equals("")){
                  CommToast.getInstance();
                  CommToast.showToast(FuluApplication.getContext(),"请输入qq号");
              } else if(count==0||getTBNewData==null){
                  CommToast.getInstance();
                  CommToast.showToast(FuluApplication.getContext(),"请选择购买数量");
              }else {
                  // Resetting before each submission keeps results of an earlier round from ending
                  // the new loop early, and refilling the queue restores items removed by a
                  // previous loop.
                  allOrderCount = 0;
                  allCount = 0;
                  isFirst = true;
                  getTBNewListData.clear();
                  getTBNewListData.addAll(getTBNewData.list);
                  FuluAccountPreference.putQQ(mQQView.qqString);
                  doRequest();
              }
            }
        });

        nameText=(TextView)findViewById(R.id.name);

        value=(TextView)findViewById(R.id.value);

        seek_layout=(SeekBar)findViewById(R.id.seek_layout);

        num_text=(TextView)findViewById(R.id.num_text);

        numtext=(TextView)findViewById(R.id.numtext);

        from=(TextView)findViewById(R.id.from);

        progress_layout=(RelativeLayout)findViewById(R.id.progress_layout);
        // A click listener that does nothing makes the overlay consume taps, so views beneath it
        // cannot be pressed while it is visible.
        progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        progress_layout.setVisibility(View.GONE);
    }


    private void loadData(){
        if(getTBNewData!=null){
            nameText.setText("共挖出"+getTBNewData.itemCount+"个神特价"+itemName);
            value.setText(getTBNewData.avgPrice+"元");
            // itemCount is a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            final int size=Integer.parseInt(getTBNewData.itemCount);
            Log.i("tese",size+"size");
            seek_layout.setMax(xValue*size);
            seek_layout.setProgress(0);

            num_text.setText(""+size);

            seek_layout.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                    // With 3 items the max is 300: progress 0 to 99 gives 1, 100 to 199 gives 2,
                    // 200 to 299 gives 3, and 300 gives 4, which the check below clamps back to 3.
                    count = i / xValue;//每值代表等于多少个宝贝
                    count=count+1;
                    if(count>=size){
                        count=size;
                    }
                    Log.i("test","||"+i+"|"+xValue);
                    numtext.setText(""+count);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            from.setText("来自" + getTBNewData.itemCount + "家天猫店铺");
        }
    }

    private void check(){
    progress_layout.setVisibility(View.VISIBLE);
        // 0 is sent unless this is the first request of the current submission.
        int count1=0;
        if(isFirst){count1=this.count;}
        ChengzhangManager.CheckTBOrderH5V2(this, getTBNewData.tradeId, mQQView.qqString, getTBNewData.id,count1, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                CheckTBOrderH5V2Response response = (CheckTBOrderH5V2Response) pResponse;
                // With no server data, a non-zero batchSize starts the ordering loop; a zero
                // batchSize shows the combined dialog with zero orders and a click listener that
                // does nothing.
                if(response.data==null||response.data.size()==0){
                    Log.i("test","batchSize"+batchSize);
                   if(batchSize!=0){
                       doLoop();
                   }else {
                       if(shentejiaHebingDialog==null){
                           shentejiaHebingDialog=new ShentejiaHebingDialog(ShentejiaDetailActivity.this);
                       }
                       shentejiaHebingDialog.setTopValue(false, getTotalPrice(), itemName, count, 0, false, new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {

                           }

                       });
                       shentejiaHebingDialog.show();
                   }
                }  else {
                    // Server entries replace the pending list, each carrying the Intent's cookie2
                    // so the later payment can use it.
                    xPayJsonDatas.clear();

                    for (CTBOHResponse r : response.data) {
                        XPayJsonData d = new XPayJsonData();
                        d.price = r.price;
                        d.alipay_trade_no = r.alipayNo;
                        d.cookie2 = cookie2;
                        xPayJsonDatas.add(d);
                    }

                    orderFinish(true);
                }
                // Reached after either branch, and onFail also hides the spinner, so it does not
                // stay on screen.
                progress_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                progress_layout.setVisibility(View.GONE);
            }
        });
    }

    private void doLoop(){
        // Only per-round results are cleared; allCount is kept so the loop's stop test compares
        // the total across rounds with count.
        xPayJsonDatas.clear();
        statusDatas.clear();
        allOrderCount=0;
        Log.i("test","+'"+getTBNewListData.size());
        if(orderDialog==null){
            orderDialog=new ShentejiaOrderDialog(this);
        }

        // The dialog is created once and refreshed with the current item, quantity and name at the
        // start of every round.
        orderDialog.getTBNewData=getTBNewData;
        orderDialog.count=count;
        orderDialog.name=itemName;

        orderDialog.refresh();

        if(!orderDialog.isShowing()){
            orderDialog.show();
        }
        orderDialog.setSuccessNumberText("0");
        // Cleared before the loop starts; if it becomes true while a request is running, the next
        // result cancels the dialog and stops the loop.
        BaseHttpManager.isLoop9999 = false;
        loopRequest();
    }

    private void  loopRequest(){
        // Needs a non-empty queue, since get(0) throws otherwise; both callers of doLoop reach it
        // only after the queue has been filled or checked as non-empty.
        final GetTBNewListData data=getTBNewListData.get(0);
        // Of these positional arguments only the item's tbId, id and price, the QQ number, the
        // trade id and batchSize change between calls.
        new TaobaoBuyManager(this, data.tbId, mQQView.qqString, "", "", "", "",""+ data.id, mQQView.qqString, null,
                "", "0", "0", "0", "0", "0", null, null, null, null, null, "", "", null, null, null, null, "0", "game",data.price,getTBNewData.tradeId,batchSize+"",
                new LoopRequestManager.OnLoopRequestListener() {
                    @Override
                    public void onResult(String value) {
                       if (BaseHttpManager.isLoop9999) {
                           orderDialog.cancel();
                           progress_layout.setVisibility(View.GONE);
                           return;
                       }
                        lastId = data.id;
                        Log.i("test", "value" + value);
                        StatusData statusData = new StatusData();
                        statusData.name=itemName+data.price+"元";

                        isFirst=false;
                        // A result of "0" or "2" counts as a failure; any other value is parsed as
                        // JSON, and its postData field, itself JSON, is parsed again into a
                        // payment entry.
                        if (value.equals("0")||value.equals("2")) {
                            statusData.success=0;
                        } else {
                            Gson gson = new Gson();
                            BaseLoopSubmitResponse response = gson.fromJson(value, BaseLoopSubmitResponse.class);
                            if (response.data.postData != null && response.data.postData.length() > 0) {
                                Gson gson1 = new Gson();
                                XPayJsonData xData = gson1.fromJson(response.data.postData, XPayJsonData.class);
                                Log.i("test", "xData.bizOrderId" + xData.bizOrderId);

                                // The item's own price replaces whatever the server put in
                                // postData, so getTotalPrice sums the listed prices.
                                xData.price = data.price;
                                xPayJsonDatas.add(xData);
                                statusData.success=1;

                                // Both counters move only on success, so failed items neither
                                // count toward the target nor use up batchSize.
                                allCount++;
                                batchSize--;
                            }else {
                                statusData.success=0;
                            }
                        }

                        allOrderCount++;
                        statusDatas.add(statusData);
                        orderDialog.setSuccessNumberText(xPayJsonDatas.size()+"");
                        orderDialog.setData(statusDatas);

                        // Removed whether or not the order succeeded, so each item is tried at
                        // most once per round.
                        getTBNewListData.remove(0);
                        // Stops when the queue is empty, batchSize is used up, or the target is
                        // met; for example with count 2, two successes bring allCount to 2 and end
                        // the loop even if items remain.
                        if(getTBNewListData.size()==0||batchSize==0||allCount>=count){
                            Log.i("test","xPayJsonDatas"+xPayJsonDatas.size()+"|"+statusDatas.size());
                            int delaytime=1000;

                            // The 1000 ms delay keeps the order dialog with its final status on
                            // screen before it is cancelled and the payment dialog opens.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    orderDialog.cancel();
                                    orderFinish(false);
                                }
                            },delaytime);
                        }else {
                            // The next request starts only from inside the previous result
                            // callback, so orders are placed strictly one after another.
                            loopRequest();
                        }

                    }
                });
    }

    /**
     * chongfu is true when the entries came from the server in check and false when they came from
     * the ordering loop.
     */
    private void orderFinish(boolean chongfu){
        if(shentejiaHebingDialog==null){
            shentejiaHebingDialog=new ShentejiaHebingDialog(this);
        }
        boolean jixu=true;
            // jixu is false once the target is met or no items remain, telling the dialog that no
            // further round will follow.
            if(allCount>=count||getTBNewListData.size()==0){
                jixu=false;
            }

        shentejiaHebingDialog.setTopValue(chongfu, getTotalPrice(), itemName, count, xPayJsonDatas.size(), jixu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pending entries the button does nothing.
                if(xPayJsonDatas.size()!=0){
                    String tNo="";
                    String oNo="";
                    for(XPayJsonData data:xPayJsonDatas){
                        // For trade numbers a and b this builds "a,b," and the substring below
                        // trims the trailing comma to give "a,b"; order ids are joined the same
                        // way.
                        tNo=tNo+data.alipay_trade_no+",";
                        oNo=oNo+data.bizOrderId+",";
                    }
                    tNo=tNo.substring(0,tNo.length()-1);
                    oNo=oNo.substring(0,oNo.length()-1);
                    final String foNo=oNo;
                    // The cookie of the last entry is used for the whole batch.
                    String cookie2=xPayJsonDatas.get(xPayJsonDatas.size()-1).cookie2;
                    Log.i("test","tNo"+tNo);
                    Log.i("test","oNooNooNo"+oNo);
                    XPay xPay = new XPay();

                    xPay.payUnity(ShentejiaDetailActivity.this, tNo, cookie2, new BaseHttpManager.ApiCallListener() {
                        @Override
                        public void onSuccess(BaseResponse pResponse) {
                            Log.i("test","批量付款成功");
                            paySuccess(foNo);
                        }

                        @Override
                        public void onFail(BaseResponse pResponse) {

                        }
                    });
                }
            }
        });
        shentejiaHebingDialog.show();


    }
    private void paySuccess(String oIds){
        progress_layout.setVisibility(View.VISIBLE);
        ChengzhangManager.payDone(this, oIds, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                progress_layout.setVisibility(View.GONE);
                // Adds back the number just paid, undoing the loop's decrements: batchSize 5 with
                // 2 successes drops to 3 and returns to 5 here.
                batchSize=batchSize+xPayJsonDatas.size();

                           // If the target is not met and items remain, the success dialog offers
                           // another round; otherwise the result screen opens.
                           if(allCount<count&&getTBNewListData.size()!=0){
                               showSuccessDialog();
                           }else {
                               Intent intent1 = new Intent(ShentejiaDetailActivity.this, NewResultActivity.class);
                               startActivity(intent1);
                          }

            }

            @Override
            public void onFail(BaseResponse pResponse) {
                progress_layout.setVisibility(View.GONE);
            }
        });


    }

    private void showSuccessDialog(){
        if(shentejiaSuccessDialog == null){
            shentejiaSuccessDialog = new ShentejiaSuccessDialog(this);
        }
        // The button starts the next round through doLoop, which clears the paid entries before
        // ordering again.
        shentejiaSuccessDialog.setData(xPayJsonDatas.size()+"个"+itemName+"已支付成功!", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoop();
            }
        });
        shentejiaSuccessDialog.show();
    }


    private void doRequest()
    {
        check();
    }

    private void initTitle(){
        setLeftListener();
        setMidTitle("神特价");
        // Replaces the listener set by setLeftListener so the back image closes this screen.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String getTotalPrice(){
        // Each non-empty price is rounded half-up to 2 decimals before adding, and the float sum
        // is rounded again to remove drift: "9.99" and "5.5" give 15.49.
        float price=0;
        if(xPayJsonDatas!=null&&xPayJsonDatas.size()>0){
            for(XPayJsonData data:xPayJsonDatas){
                if(data.price!=null&&!data.price.equals("")){
                    float  f   = Float.parseFloat(data.price);
                    BigDecimal b   =   new BigDecimal(f);
                    float rounded=b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                    price=price+rounded;
                }
            }
        }
        BigDecimal b   =   new BigDecimal(price);
        float rounded=b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();

        // A float converts to text without trailing zeros, so 15.5 is returned as "15.5" and an
        // empty list as "0.0".
        return rounded+"";
    }
}
