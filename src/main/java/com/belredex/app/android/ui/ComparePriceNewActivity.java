/*
 * Compares offers for one goods column from the local database in two lists: the cheapest offers
 * that match the chosen par value, and up to three best-value offers. onCreate reads the column,
 * par value and refresh time from the intent and formats the time. fillAllData then queries the
 * database once into mGoodsFromDBArr and builds both lists from it. Tapping the par-value row
 * opens a full-screen popup of priority-1 goods; choosing one resets mParValue and rebuilds only
 * the cheap list, because the value list does not depend on the par value. A tapped cheap offer
 * ends the activity with result code 7002 and the item under "goodsBean".
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CompareCheapAdapter;
import com.belredex.app.android.adapter.CompareValueAdapter;
import com.belredex.app.android.adapter.QQFacePriceChoiceAdapter;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.QQCoinGoods;
import com.belredex.app.android.utils.Util;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 比较价格的Activity
 *
 */
public class ComparePriceNewActivity extends BaseActivity implements View.OnClickListener{

	private ListView mCheapListView;
	private ListView mValueListView;
	private CompareCheapAdapter cheapAdapter = null;
	private CompareValueAdapter valueAdapter = null;
	private RelativeLayout aNoDataRl;
	private String mRefreshTime = "";
	private String mQQColumnId = "";
	private String mParValue = "";
	private String mGoodPriceStr = "";
	private TextView mRefreshTimeTv = null;
	private RelativeLayout mPayMoneyNumRl = null;
	private TextView mPayMoneyNumtv = null;
	private RelativeLayout mMostCheapSpecRl = null;
	private RelativeLayout mMostValueSpecRl = null;
	private DatabaseHelper databaseHelper = null;
	/**
	 * Null until the first query succeeds; fillAllData and the popup both read from it.
	 */
	private ArrayList<QQCoinGoods> mGoodsFromDBArr = null;
	/**
	 * fillCheapData clears and refills this list in place, so the same list object backs each
	 * cheap adapter.
	 */
	private ArrayList<QQCoinGoods> mMostCheapArr = new ArrayList<QQCoinGoods>();
	private ArrayList<QQCoinGoods> mMostValueArr = new ArrayList<QQCoinGoods>();	//取优先级的商品列表
	private int width;
	
	private PopupWindow popupWindow;
	private View mPopView;
	private ListView mPoplistView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_price_new);
        
    	Display display = getWindowManager().getDefaultDisplay();
    	@SuppressWarnings("deprecation")
    	int width2 = display.getWidth();
		width = width2;
        
        mRefreshTime = getIntent().getStringExtra("qq_time");
        mQQColumnId = getIntent().getStringExtra("qq_columnId");
        mParValue = getIntent().getStringExtra("ParValue");
        mGoodPriceStr = getIntent().getStringExtra("goods_name_price");
       setLeftListener();
       setMidTitle("天猫比价");
        mRefreshTimeTv = (TextView)findViewById(R.id.com_top_text_3_tv);
        // An empty qq_time uses the current time. Otherwise everything from the first dot on is
        // dropped before parsing, e.g. "1500.75" becomes 1500, because Long.parseLong rejects a
        // fractional part.
        if(TextUtils.isEmpty(mRefreshTime)){
        	mRefreshTime = Util.getDateFromTimeLine_2(System.currentTimeMillis());
        }else{
        	if(mRefreshTime.contains(".")){
        		int end = mRefreshTime.indexOf(".");
        		mRefreshTime = mRefreshTime.substring(0, end);
        	}
        	mRefreshTime = Util.getDateFromTimeLine_2(Long.parseLong(mRefreshTime));
        }
        
        mRefreshTimeTv.setText(mRefreshTime);
        
        mPayMoneyNumRl = (RelativeLayout)findViewById(R.id.qq_com_value_rl);
        mPayMoneyNumRl.setOnClickListener(this);
        mPayMoneyNumtv = (TextView)findViewById(R.id.qq_com_value_tv);
        mPayMoneyNumtv.setText(mParValue);
        
        mCheapListView = (ListView)findViewById(R.id.com_most_cheap_list);
        mValueListView = (ListView)findViewById(R.id.com_most_value_list);
        aNoDataRl = (RelativeLayout) findViewById(R.id.com_price_no_data_rl);
        mMostCheapSpecRl = (RelativeLayout)findViewById(R.id.com_mid_1_rl);	//暂时没用
        mMostValueSpecRl = (RelativeLayout)findViewById(R.id.com_mid_2_rl);	//暂时没用
        
        // Must run after the views and mParValue are set, since it filters by the par value and
        // toggles the empty view.
        fillAllData();
        
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showComGuideView();
			}
		}, 200);
    }
    
    
    private void fillAllData(){
    	getGoodsFromDB(mQQColumnId);
    	if(mGoodsFromDBArr != null && mGoodsFromDBArr.size() > 0){
    		fillCheapData();		//填充最便宜排行商品信息
    		fillValueData();		//填充最超值排行商品信息
        	aNoDataRl.setVisibility(View.GONE);
    	}else{
    		aNoDataRl.setVisibility(View.VISIBLE);
    	}
    	
    	// Each adapter is attached only when its list has items, so a list with no matches is left
    	// without an adapter.
    	if(mMostCheapArr.size() > 0){
    		showCheapData();	//展示当前面值的商品
    	}
    	if(mMostValueArr.size() > 0){
    		showValueData();
    	}
    }
	
    /**
	 * 填充最便宜商品数据
	 */
	private void fillCheapData() {
		mMostCheapArr.clear();
		
		for(int i = 0; i< mGoodsFromDBArr.size(); i++){
			// The match is on the par value joined to its unit, e.g. parvalue 10 and unit "U" give
			// "10U", which must equal mParValue exactly, including case.
			if((mGoodsFromDBArr.get(i).parvalue+mGoodsFromDBArr.get(i).unit).equals(mParValue)){
				mMostCheapArr.add(mGoodsFromDBArr.get(i));
			}else{
				continue;
			}
		}
	}

	/**
	 * 填充最超值商品数据
	 * 按rateRank 1，2，3依次取priority为1的商品，最多3个
	 */
	private void fillValueData() {
		mMostValueArr.clear();
		ArrayList<QQCoinGoods> myValueArr = new ArrayList<QQCoinGoods>();
		
		for(int i = 0; i < mGoodsFromDBArr.size(); i++){
			if(mGoodsFromDBArr.get(i).priority == 1){
				myValueArr.add(mGoodsFromDBArr.get(i));
			}else{
				continue;
			}
		}
		
		// Three passes append rank 1, then rank 2, then rank 3, keeping database order within each
		// rank; priority-1 goods of any other rank are left out.
		for(int j = 0; j< myValueArr.size(); j++){
			if(myValueArr.get(j).rateRank == 1){
				mMostValueArr.add(myValueArr.get(j));
			}else{
				continue;
			}
		}
		
		for(int n = 0; n< myValueArr.size(); n++){
			if(myValueArr.get(n).rateRank == 2){
				mMostValueArr.add(myValueArr.get(n));
			}else{
				continue;
			}
		}
		
		for(int m = 0; m< myValueArr.size(); m++){
			if(myValueArr.get(m).rateRank == 3){
				mMostValueArr.add(myValueArr.get(m));
			}else{
				continue;
			}
		}
		// Keeps the first three, e.g. ranks 2,1,1,3 come out as 1,1,2 and the rank-3 item is
		// dropped.
		while( mMostValueArr.size() > 3){
			mMostValueArr.remove(mMostValueArr.size() - 1);
		}

	}
	
	
    @SuppressWarnings("unchecked")
	public void getGoodsFromDB(String columnId){
    	// On SQLException the previous list is kept; on the first load that is null, so
    	// fillAllData shows the empty view.
    	try {
    		mGoodsFromDBArr = (ArrayList<QQCoinGoods>) getHelper().getQQGoodsDao().queryForEq("ColumnID", columnId);
    	  } catch (SQLException e) {
			e.printStackTrace();
    	  }
    }
    
   /**
    * Fetches the ORMLite helper once and caches it for later queries.
    */
   private DatabaseHelper getHelper() {
    	if (databaseHelper == null) {
    		databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
    	}
    	return databaseHelper;
    }
	
	
	private void showCheapData() {
		// A new adapter is built on each call over the refilled mMostCheapArr, and its rows use
		// listener for taps.
		cheapAdapter = new CompareCheapAdapter(ComparePriceNewActivity.this, mMostCheapArr, listener);
		mCheapListView.setAdapter(cheapAdapter);
	}
	
	private void showValueData() {
		valueAdapter = new CompareValueAdapter(ComparePriceNewActivity.this, mMostValueArr);
		mValueListView.setAdapter(valueAdapter);
	}
     
    private View.OnClickListener  listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//点击事件处理
			QQCoinGoods cheapBean = (QQCoinGoods)v.getTag();
			Intent intent = new Intent();
			intent.putExtra("goodsBean", cheapBean);
			
			setResult(7002, intent);
			finish();
		}
	};
	
	private ArrayList<QQCoinGoods> popShutDownArr = new ArrayList<QQCoinGoods>(); 	//弹框下拉列表展示列表
		
     private void initPopupWindow() {
 		// Rebuilt from the priority-1 goods each time the popup opens, so its positions match the
 		// adapter built below.
 		popShutDownArr.clear();
 		for(int i = 0; i < mGoodsFromDBArr.size(); i++){
 			if(mGoodsFromDBArr.get(i).priority == 1){
 				popShutDownArr.add(mGoodsFromDBArr.get(i));
 			}else{
 				continue;
 			}
 		}
 		
 		// 获取自定义布局文件的视图
 		mPopView = LayoutInflater.from(this).inflate(R.layout.popup_listview, null);
 		mPoplistView = (ListView) mPopView.findViewById(R.id.game_choice_list);
 		TextView title = (TextView)mPopView.findViewById(R.id.title_textview);
 		// 创建自定义窗体
 		popupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
 				ViewGroup.LayoutParams.MATCH_PARENT);

 		// The background drawable together with outside-touchable lets taps outside the window and
 		// the back key dismiss it.
 		popupWindow.setBackgroundDrawable(new BitmapDrawable());
 		popupWindow.setOutsideTouchable(true);
 		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
 		popupWindow.setTouchable(true);
 		popupWindow.setFocusable(true);
 		popupWindow.update();

 		mPoplistView.setFocusableInTouchMode(true);
 		// The popup fills the screen, so a tap on its root view outside the list acts as cancel.
 		mPopView.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View arg0) {
 				if ((popupWindow != null) && popupWindow.isShowing()) {
 					popupWindow.dismiss();
 				}
 			}
 		});
 		if (!popupWindow.isShowing()) {
 			title.setText("选择面值");
 			final QQFacePriceChoiceAdapter gameServerChoiceAdapter = new QQFacePriceChoiceAdapter(ComparePriceNewActivity.this, popShutDownArr);
 			mPoplistView.setAdapter(gameServerChoiceAdapter);
 			
 			mPoplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 				@Override
 				public void onItemClick(AdapterView<?> parent, View view,
 						int position, long id) {
 					QQCoinGoods goods = popShutDownArr.get(position);
					if (goods != null) {
						// The chosen item's par value and unit form the new filter string, in the
						// same format fillCheapData compares against.
						mParValue = goods.parvalue + goods.unit;
						mPayMoneyNumtv.setText(mParValue);
						fillCheapData();
						showCheapData();
					}
 					
 					if ((popupWindow != null) && popupWindow.isShowing()) {
 						popupWindow.dismiss();
 					}
 				}
 			});
 		}
 		// A fresh popup is built on every open and centred over the page's root layout.
 		popupWindow.showAtLocation((View) findViewById(R.id.com_price_parent_rl),
 				Gravity.CENTER, 0, 0);
 	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.public_title_left_img:
			finish();
			break;
		case R.id.qq_com_value_rl:
			initPopupWindow();
			break;
		default:
			break;
		}
	}

	
	private RelativeLayout qqComGuideRl = null;
	private int guideGap = 10;
	private int guideExpand = 60;
	
	private void showComGuideView() {

	}

	private View.OnClickListener konwImgListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Hides the guide only when a guide layout has been assigned; while qqComGuideRl is
			// null the tap does nothing.
			if(qqComGuideRl != null){
				qqComGuideRl.setVisibility(View.GONE);
			}
		}
	};
}
