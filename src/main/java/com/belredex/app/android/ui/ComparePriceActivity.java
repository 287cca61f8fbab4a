/*
 * Shows a price-comparison list for one goods column and returns the product the user taps to the
 * caller. onCreate reads the column ID, par value and label from the intent, binds an empty
 * adapter and starts GetComparePriceTask. The task picks the endpoint by login type and fetches in
 * the background. Back on the UI thread it fills the adapter, shows the empty view, resets the
 * login or shows a network toast. A tapped row ends the activity with result code 7002 and the
 * row's item under "goodsBean".
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ComparePriceAdapter;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.response.ComparePriceQQResponse;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.HashMap;

public class ComparePriceActivity extends BaseActivity implements View.OnClickListener{

	private ComparePriceAdapter comAdapter = null;
	private ListView mListView;
	private RelativeLayout aNoDataRl;
	/**
	 * Starts empty so the adapter can be bound before the request returns; onPostExecute replaces
	 * it with the server's list.
	 */
	private ArrayList<ComparePriceQQResponse.CompareQQgList> mCompareList = new ArrayList<ComparePriceQQResponse.CompareQQgList>();
	private String mQQColumnId = "";
	private String mParValue = "";
	private String mGoodPriceStr = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_price);
        
       mQQColumnId = getIntent().getStringExtra("qq_columnId");
       mParValue = getIntent().getStringExtra("ParValue");
       mGoodPriceStr = getIntent().getStringExtra("goods_name_price");
       
		setLeftListener();
		// With goods_name_price "10元" the title reads 比价(10元); a missing extra gives 比价(null).
		String titleStr = "比价(" + mGoodPriceStr + ")";
		setMidTitle(titleStr);
        
        mListView = (ListView)findViewById(R.id.compare_price_pull_list);
        aNoDataRl = (RelativeLayout) findViewById(R.id.compare_price_no_data_rl);
        comAdapter   = new ComparePriceAdapter(ComparePriceActivity.this, mCompareList,listener);
        mListView.setAdapter(comAdapter);
        
        loadComparePrice();
    }

    private void loadComparePrice(){
    	GetComparePriceTask comTask = new GetComparePriceTask();
    	comTask.execute();     
    }
    
    private class GetComparePriceTask extends AsyncTask<String, Integer, ComparePriceQQResponse> {
        private long mGetCompareStartTime = System.currentTimeMillis();
       
        @Override
        protected void onPostExecute(ComparePriceQQResponse b2CGoodsList) {
        	super.onPostExecute(b2CGoodsList);
                	if (b2CGoodsList != null) {
                		// Status "0" with at least one row hides the empty view and swaps the list
                		// into the adapter; status "0" with null or no data shows the empty view
                		// instead.
                		if (b2CGoodsList != null && "0".equalsIgnoreCase(b2CGoodsList.status)) {
                			if (b2CGoodsList.data != null && b2CGoodsList.data.size() > 0) {
                				aNoDataRl.setVisibility(View.GONE);
                				mCompareList = b2CGoodsList.data;
                				comAdapter.setList(mCompareList);
                				comAdapter.notifyDataSetChanged();
                			}else{
                				aNoDataRl.setVisibility(View.VISIBLE);
                			}
                		}else if(b2CGoodsList != null && "93".equalsIgnoreCase(b2CGoodsList.status)){
                    		LoginUtil.resetLogin();
                    		Util.ShowTips("您的账号已在其他的设备登录");
                        }else{
                    		CommToast.getInstance(); CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    	}
                	}else{
                		CommToast.getInstance(); CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                	}
                	
        }

        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        	
        }

        @Override
        protected ComparePriceQQResponse doInBackground(String... params) {
        	String cacheTime = Util.getCacheTime(mQQColumnId);
        	// A missing cache time, or the literal text "null", falls back to "0" as the Timestamp
        	// parameter.
        	if(TextUtils.isEmpty(cacheTime) || "null".equalsIgnoreCase(cacheTime)){
        		cacheTime = "0";
        	}

        	if (!this.isCancelled()) {
        		String userType = FuluAccountPreference.getUserType();	
        		HashMap<String, Object> param = new HashMap<String, Object>();
            	// Only the column ID is sent DES3-encoded; the timestamp and par value go as plain
            	// strings.
            	param.put("ColumnID", DES3.encode(mQQColumnId));
            	param.put("Timestamp", cacheTime);
            	param.put("ParValue", mParValue);
            	
            	String reqUri  = "";
            	// The monitor tag stays the extra-list path whichever endpoint is chosen below.
            	String monitorStr = "/GetTXGoodsListExtra/";
            	// QQ, Sina and WeChat logins get LoginModeID 1 and the B2C list endpoint. Any
            	// other user type, such as a phone login, uses the extra-list endpoint without
            	// LoginModeID.
            	if("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType)){	//如果是qq 微博 微信登陆
                	param.put("LoginModeID", "1");
                	reqUri  = Config.API_SERVER_HOST + "/GetB2CGoodsList/";
            	}else{
            		//手机登陆用户
                	reqUri  = Config.API_SERVER_HOST + "/GetTXGoodsListExtra/";
            	}
            	
                try {
                	return HttpReq.getHttpData(param, ComparePriceQQResponse.class, reqUri, monitorStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            return null;
        }

    }

    private View.OnClickListener  listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//点击事件处理
			ComparePriceQQResponse.CompareQQgList comBean = (ComparePriceQQResponse.CompareQQgList)v.getTag();
			Intent intent = new Intent();
			intent.putExtra("goodsBean", comBean);
			
			setResult(7002, intent);
			finish();
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.public_title_left_img:
			finish();
			break;
		default:
			break;
		}
	}
}
