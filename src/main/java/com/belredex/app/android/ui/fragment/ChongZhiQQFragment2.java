/*
 * Drives a recharge screen where the user enters an account number, picks a goods type and a face
 * value, and starts a purchase. On creation it reads intent extras and loads the goods for the
 * column id held in typeTextView's tag through ChargeManager. It mirrors the type and goods lists
 * into local ORMLite tables, each with a per-column cache time, and restores the most recently
 * used number from the CommonQQ table. The buy button branches on the stored user type: one path
 * shows a confirmation popup and chains GetChargeUrlTask, QQChargeTask and AddTBOrderTask before
 * handing off to XPay. The other fetches price tables with GetGoodsTask and opens
 * ChoosePayTypeNewActivity, while fields such as goods, qqGoodsList, minGoods and account are
 * written by UI callbacks and read by these tasks.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountChoiceAdapter;
import com.belredex.app.android.adapter.QQComparePriceAdapter;
import com.belredex.app.android.adapter.QQTypeGridViewAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.api.PTBRechargeApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.CacheUpdate;
import com.belredex.app.android.domain.Column;
import com.belredex.app.android.domain.CommonQQ;
import com.belredex.app.android.domain.GoodsPrice;
import com.belredex.app.android.domain.QQCoinGoods;
import com.belredex.app.android.manager.BaseHttpManager.ApiCallListener;
import com.belredex.app.android.manager.ChargeManager;
import com.belredex.app.android.manager.LoopRequestManager.OnLoopRequestListener;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.ptbdomain.Order2;
import com.belredex.app.android.ptbresponse.OrderResponse2;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.response.QQCoinGoodsResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChongZhiQQActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.ComparePriceNewActivity;
import com.belredex.app.android.ui.JiFenResultActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.LoadingView;
import com.belredex.app.android.utils.ActivityUtility;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.TalkingDataParams;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obnevel.android.app.XPay;

public class ChongZhiQQFragment2 extends BaseTabFragment implements OnClickListener {
	private static final int CHARGE = 202;
	/**
	 * The what value of messages that ask mHandler to register the push alias; mAliasCallback
	 * posts it again to retry.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private View mView;
	private TextView title;
	private TextView textView1;
	private TextView faceTextView,jifenQQTextView;
	private PopupWindow mPopupWindow;
	
	private ListView listView;
	private ChongZhiQQActivity activity;
	private TextView goTaobaoButton;
	private QQTypeGridViewAdapter coumnAdapter;
	private String mQQId, mQQName;
	protected Column column;
	protected QQCoinGoods goods;
	/**
	 * Column id of the goods list now shown; loadGetQQGoods sets it from typeTextView's tag, and
	 * it keys the stored goods rows and their cache time.
	 */
	private String QQ_GOODS_columnId = "";
	/**
	 * Parent column id of the type list, and the key under which getCacheTime reads and
	 * loadQQtypeDataFromNetwork stores the cache time.
	 */
	private static final String QQ_CLUMN = "3";
	/**
	 * Tag given to typeTextView when the qqId or qqName extra is missing, so the first goods load
	 * uses this column.
	 */
	private static final String QQBI="4";
	private DatabaseHelper databaseHelper = null;
	private String userType ;
	//对比信息
	private TextView mQQComPareLabelTv = null;
	private RelativeLayout mQQCompareRl = null;
	private TextView mQQLowPosTv = null;
	private TextView mQQLowPriceTv = null;
	private TextView mQQCompareGoTv = null;
	private LinearLayout llNew;
	
	private RelativeLayout mLoadingViewLayout, mBlankView;
	/**
	 * In-memory copy of the type list; once a network load fills it, later type popups reuse it
	 * without another request.
	 */
	ArrayList<Column> columnsDB = null;
	private RelativeLayout mLoadingParentRl = null;
	/**
	 * The time value of the last successful goods response, forwarded to the compare screen as
	 * qq_time.
	 */
	private String mTime = "";
	private String mQQNum = "";
	private RelativeLayout qqGuideRl = null;
	private int guideGap = 10;
	private int guideExpand = 60;
    private RelativeLayout markParentRl;
    private TextView markTextView;
	
	private EditText qqNumber;
	public static final int COMPARE_REQUEST_CODE = 0x1B59;
	public static final int COMPARE_RESULT_CODE = 0x1B5A;
	public static final String QQ_GOODS_CHAGE = "110";
	public static String QQ_COLUMN_CHAGE = "119";

	/**
	 * Goods of the current column as last received; setQQGoodsUi replaces it, the face popup
	 * filters it, and the buy paths require it to be non-empty.
	 */
	private ArrayList<QQCoinGoods> qqGoodsList;
	
	private View layout;
	
	private TextView costQQTextView;
	private PopupWindow mSurePopupWindow;
	private TextView orderValue;
	private RelativeLayout otherType;
	private RelativeLayout otherFace;
	private TextView typeTextView;
	
	private RelativeLayout layoutFace;
	private ListView listViewFace;
	private PopupWindow popupWindow;
	/**
	 * Number captured when the buy or confirm button is pressed; GetChargeUrlTask may prefix it
	 * and GetGoodsTask puts it into the order.
	 */
	private String account;
	private TextView textView2;
	private TextView shopTextTextView;
	/**
	 * Items of qqGoodsList with priority 1, rebuilt each time the face popup opens.
	 */
	private ArrayList<QQCoinGoods> popShutDownList = new ArrayList<QQCoinGoods>();
	
	/**
	 * Type label read when the face popup opens; it picks the row ordering and is passed to
	 * QQComparePriceAdapter.
	 */
	private String flagStr="";
	private RelativeLayout moreArrowRl;
	private PopupWindow mSureTaobaoPopupWindow;
	private View sureTaobaoMenuView;
	/**
	 * Stored numbers with isChange "1", newest first, as filled by queryAllAccount; it backs the
	 * account drop-down and its click positions.
	 */
	private ArrayList<CommonQQ> commonQQList;
	private PopupWindow choicePopupWindow;
	private ListView accountListView;
	private TextView qqNameTextview;
	
	private OnClickListener konwImgListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (qqGuideRl != null) {
				qqGuideRl.setVisibility(View.GONE);
			}
		}
	};
	

	/**
	 * Time of the last press on the compare link, used to ignore presses that come within one
	 * second of the previous one.
	 */
	private long mClickTime = 0;
	private String mQQChargeUrl = "";

	/**
	 * Runs on the thread that created the fragment; a MSG_SET_ALIAS message carries the alias
	 * string in obj and registers it with JPush, reporting back to mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i("JPush", "17：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Closes the retry loop with mHandler: result code 6002 re-posts MSG_SET_ALIAS with the same
	 * alias, and any other code ends the attempts.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// retry setting the alias after one minute
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60000L);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Drops the cached types and the selected goods. columnsDB is emptied but stays non-null, so
	 * loadQQtypeDataFromNetwork keeps taking its cached branch afterwards.
	 */
	public void finish() {
		if (columnsDB != null) {
			columnsDB.clear();
		}
		goods = null;
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the layout's views are looked up later through the activity
		// in onActivityCreated.
		mView = inflater.inflate(R.layout.fragment_qq_chongzhi, null);
		return mView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a ChongZhiQQActivity; any other host throws
		// ClassCastException here.
		this.activity = (ChongZhiQQActivity) activity;
	}
	
	/**
	 * Removes one stored number from the CommonQQ table; SQL errors are printed and not passed on.
	 */
	public void deleteAccount(CommonQQ dbAccount,boolean isLastOne) {
		try {
			Dao<CommonQQ, Integer> dao = getHelper().getCommonQQDao();
			dao.delete(dbAccount);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Closes the confirm popup and hides the loading overlay whenever the screen stops being
		// visible.
		if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
			mSurePopupWindow.dismiss();
		}
		Util.hideProgress(mLoadingParentRl);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning RESULT_OK with a non-empty account extra replaces the typed number,
        // which also fires the text watcher's nickname lookup.
        if(resultCode==Activity.RESULT_OK){
        	String temp = data.getStringExtra("account");
        	if(!TextUtils.isEmpty(temp)){
        		qqNumber.setText(temp);
        	}
        }
		// The compare screen returns the chosen goods as a serialized goodsBean; it becomes the
		// selection, and the compare, price, face value and reward-point views are refreshed from
		// it.
		if (requestCode == COMPARE_REQUEST_CODE && resultCode == COMPARE_RESULT_CODE) {
			goods = (QQCoinGoods) data.getSerializableExtra("goodsBean");
			show_QB_View();
			costQQTextView.setText(goods.price);
	    	faceTextView.setText(goods.amount + goods.unit);
	        jifenQQTextView.setText("+"+(TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLeftListener(mView);
		setMidTitle(mView, "QQ充值");
		// A titlename extra overrides the default title set just above.
		String nameString=getActivity().getIntent().getStringExtra("titlename");
		if(nameString!=null){
			setMidTitle(mView, nameString);
		}
		// Intent extras: QQNum pre-fills the number field, while qqId and qqName choose the
		// initial goods type below.
		mQQNum = activity.getIntent().getStringExtra("QQNum");
		mQQId = activity.getIntent().getStringExtra("qqId");
		mQQName = activity.getIntent().getStringExtra("qqName");
		mBlankView = (RelativeLayout) getActivity().findViewById(R.id.blank_layout);
		mLoadingViewLayout = (RelativeLayout) getActivity().findViewById(R.id.loadingview_bg);
		mLoadingViewLayout.addView(new LoadingView(getActivity()).getView());
		mLoadingParentRl = (RelativeLayout) getActivity().findViewById(R.id.qq_loading_parent_rl);
		mLoadingParentRl.setOnClickListener(this);
		goTaobaoButton = (TextView) getActivity().findViewById(R.id.go_taobao);

		//对比
		mQQComPareLabelTv = (TextView) getActivity().findViewById(R.id.qq_compare_label_tv);
		mQQCompareRl = (RelativeLayout) getActivity().findViewById(R.id.qq_compare_price_rl);
		mQQLowPosTv = (TextView) getActivity().findViewById(R.id.qq_compare_name_tv);
		mQQLowPriceTv = (TextView) getActivity().findViewById(R.id.qq_compare_price_num_tv);
		mQQCompareGoTv = (TextView) getActivity().findViewById(R.id.qq_comepare_go_tv);
		mQQCompareGoTv.setOnClickListener(this);


        llNew=(LinearLayout) getActivity().findViewById(R.id.ll_new);
		moreArrowRl = (RelativeLayout) getActivity().findViewById(R.id.more_arrow_rl);
		moreArrowRl.setOnClickListener(this);
		
		qqNumber = (EditText) getActivity().findViewById(R.id.qq_number);
		qqNameTextview = (TextView) getActivity().findViewById(R.id.qqname_textview);
		qqNumber.setText(mQQNum);
		qqNumber.setOnClickListener(this);
		qqNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit that leaves six or more characters starts a fresh getQQNameNewTask for
				// the whole text; shorter text just hides the nickname row. Example: typing 123456
				// starts a lookup, and deleting back to 12345 hides the row.
				if(s.length()>=6){
					getQQNameNewTask getQQNike =new getQQNameNewTask();
					getQQNike.execute(new String[]{s.toString()});
				}else{
					mBlankView.setVisibility(View.GONE);
				}
			}
		});

		otherType = (RelativeLayout) getActivity().findViewById(R.id.other_type);
		typeTextView = (TextView) getActivity().findViewById(R.id.type_textview);

		otherFace = (RelativeLayout) getActivity().findViewById(R.id.other_face);
		faceTextView = (TextView) getActivity().findViewById(R.id.face_value_textview);
        costQQTextView=(TextView) getActivity().findViewById(R.id.cost_text_qq);
        markParentRl=(RelativeLayout) getActivity().findViewById(R.id.mark_parent_rl);
        markTextView=(TextView) getActivity().findViewById(R.id.mark_tv);
        jifenQQTextView=(TextView) getActivity().findViewById(R.id.jifen_qq);

		otherType.setOnClickListener(this);
		otherFace.setOnClickListener(this);
		goTaobaoButton.setOnClickListener(this);
		// The tag, not the label, carries the column id that loadGetQQGoods sends.
		if (TextUtils.isEmpty(mQQId) || TextUtils.isEmpty(mQQName)) {
			typeTextView.setText("Q币");
			typeTextView.setTag(QQBI);
		}else {
			typeTextView.setText(mQQName);
			typeTextView.setTag(mQQId);
		}
		// The goods load starts before the stored numbers are read, so it depends only on the tag
		// set above.
		loadGetQQGoods();
		
		
		// The most recent stored number, if any, overrides the QQNum extra; the drop-down arrow
		// appears only with two or more stored numbers.
		String  remainNo=queryAllAccount();
		if(commonQQList!=null&&commonQQList.size()>1){
			moreArrowRl.setVisibility(View.VISIBLE);
		}else{
			moreArrowRl.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(remainNo)){
			qqNumber.setText(remainNo);
		}
				
	}
	
	/**
	 * Queries rows with isChange "1" ordered by createTime with ascending false, so the newest
	 * comes first. It keeps them in commonQQList and returns the first qqNo, or "" when there is
	 * none or the query fails.
	 */
	private String queryAllAccount(){
		String s="";
		try {
			Dao<CommonQQ, Integer> dao = getHelper().getCommonQQDao();
			commonQQList = (ArrayList<CommonQQ>) dao.queryBuilder().orderBy("createTime", false).where().eq("isChange", "1").query();//根据 QQ 创建时间排序
			if(commonQQList!=null&&commonQQList.size()>0)
				s=commonQQList.get(0).qqNo;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	private void setNoDataUI() {
		llNew.setVisibility(View.GONE);
		
	}

	private void setHaveDataUI() {
		llNew.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// userType is re-read on every resume, so a login done in another screen changes both the
		// button label and the branch onClick takes.
		userType = FuluAccountPreference.getUserType();
		if("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType) ||"TYPE_WX".equalsIgnoreCase(userType)){
			goTaobaoButton.setText("购  买");
		}else{
			goTaobaoButton.setText("去支付宝付款");
		}
	}
	
	private void initPopuWindow(String type) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview, null);
		listView = (ListView) layout.findViewById(R.id.game_choice_list);
		title = (TextView) layout.findViewById(R.id.title_textview);
		mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.update();
		listView.setFocusableInTouchMode(true);
		// Tapping the popup's own background closes it; the empty BitmapDrawable background is
		// what lets outside touches dismiss it as well.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		
		ArrayList<Column> typeList = new ArrayList<Column>();
		coumnAdapter = new QQTypeGridViewAdapter(getActivity(), typeList);
		listView.setAdapter(coumnAdapter);
		layout.setFocusableInTouchMode(true);
		// The back key is consumed only while the popup is showing; otherwise it passes on.
		layout.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow.isShowing()) {
					flag = true;
					mPopupWindow.dismiss();
				}else {
					flag = false;
				}
				return flag;
			}
		});
		// Reads the picked row from columnsDB, which holds the same list the adapter shows after a
		// load; the choice sets the label and tag and reloads goods for the new column.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				column = (Column) columnsDB.get(position);
				typeTextView.setText(column.ColumnName);
				typeTextView.setTag(column.ColumnID);
				loadGetQQGoods();
				mPopupWindow.dismiss();
			}
		});
	}
	
	
	/**
	 * With the label "Q币" the compare row is shown, and the label view appears only when both
	 * rateRank and priceRank are 1. priceRank 1 gets the lowest-price text; any other rank is
	 * spelled out, e.g. priceRank 3 gives "低价第3名：".
	 */
	private void show_QB_View() {
		if(typeTextView.getText().toString().equals("Q币")){
			mQQCompareRl.setVisibility(View.VISIBLE);
			if (goods != null) {                                          
				if (goods.rateRank ==1 && goods.priceRank == 1) {
					mQQComPareLabelTv.setVisibility(View.VISIBLE);
				}else {
					mQQComPareLabelTv.setVisibility(View.GONE);
				}
				
				if (goods.priceRank == 1) {
					mQQLowPosTv.setText("天猫最低价：");
					mQQCompareGoTv.setText("不信？比比看");
				}else {
					mQQLowPosTv.setText("低价第" + goods.priceRank + "名：");
					mQQCompareGoTv.setText("看？还有更低价");
				}
				mQQLowPriceTv.setText(goods.price + goods.unit);
			}
		}else{
			// Other types hide the compare line and row, and the label is shown only when the
			// selected goods has the same id as minGoods.
			LinearLayout l=(LinearLayout) getActivity().findViewById(R.id.qq_compare_line_ll);
			l.setVisibility(View.GONE);
			mQQComPareLabelTv.setVisibility(View.GONE);
			mQQCompareRl.setVisibility(View.GONE);
			if(goods!=null&&minGoods!=null){
				if(goods.id == minGoods.id){
					mQQComPareLabelTv.setVisibility(View.VISIBLE);
				}else{
					mQQComPareLabelTv.setVisibility(View.GONE);
				}
			}
		}
		showGuideView();
	}
	
	private void showGuideView() {
	}
	
	/**
	 * Builds the confirmation popup for the current goods and number, closing the soft keyboard
	 * first and showing the price with 元. It starts GetQQNikeTask, whose result tags textView1
	 * "yes" or "no"; that tag later decides whether the nickname goes into the order memo. goods
	 * must be non-null here.
	 */
	private void initSureTaobaoPopuWindow(int menuViewID) {
		ActivityUtility.closeSoftInput(getActivity(), qqNumber);
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		sureTaobaoMenuView = inflater.inflate(menuViewID, null);
		mSureTaobaoPopupWindow = new PopupWindow(sureTaobaoMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mSureTaobaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mSureTaobaoPopupWindow.setOutsideTouchable(true);
		mSureTaobaoPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mSureTaobaoPopupWindow.setTouchable(true);
		mSureTaobaoPopupWindow.setFocusable(true);
		mSureTaobaoPopupWindow.update();
		textView1 = (TextView) sureTaobaoMenuView.findViewById(R.id.text1);
		textView2 = (TextView) sureTaobaoMenuView.findViewById(R.id.text2);
		orderValue = (TextView) sureTaobaoMenuView.findViewById(R.id.ordervalue);
		shopTextTextView = (TextView) sureTaobaoMenuView.findViewById(R.id.shop_text);
		RelativeLayout menuLayout = (RelativeLayout) sureTaobaoMenuView.findViewById(R.id.menu_layout);
		ImageView menuSureButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_sure);
		ImageView menuCancelButton = (ImageView) sureTaobaoMenuView.findViewById(R.id.menu_cancel);
		orderValue.setText(goods.price + "元");
		
		GetQQNikeTask getQQNike =new GetQQNikeTask();
		getQQNike.execute(new String[]{qqNumber.getText().toString()});
		textView2.setText(qqNumber.getText().toString());
		shopTextTextView.setText(Html.fromHtml("本商品由 " + goods.supplier + " 独家提供"));
		
		menuLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
					mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
		// Confirm records the number as most recent in CommonQQ. When Config.useOrderOne is set,
		// the order goes to TaobaoBuyManager, whose listener hides the loading views; otherwise
		// the GetChargeUrlTask, QQChargeTask, AddTBOrderTask chain starts. Either way the popup is
		// then dismissed.
		menuSureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null) {
					String s1 = goods.id+"";
					account = qqNumber.getText().toString();
					updateCommomQQ(account);
					if (Config.useOrderOne) {
						String tag = (String) textView1.getTag();
						String memoString = "";
						// The memo carries the nickname only when the lookup succeeded; with tag
						// "no" textView1 holds the bare number and the memo stays "".
						if (!TextUtils.isEmpty(tag) && "yes".equalsIgnoreCase(tag)) {
							memoString = (String) textView1.getText();
						}
                        mLoadingViewLayout.setVisibility(View.VISIBLE);

						Log.i("test", "account"	+ account + "|" + "qqNumber" + qqNumber.getText().toString() + "|"
								+ "typeTextView" + typeTextView.getText().toString());
						new TaobaoBuyManager(getActivity(), goods.tbID, account, "", "", "", "", goods.id + "",
								qqNumber.getText().toString(), null,typeTextView.getText().toString(),
								"0", "0", "0", "0", "0", null,
								null, null, null, null, "", memoString, null, null, null, null, "0", "game",goods.price, new OnLoopRequestListener() {
									@Override
									public void onResult(String result) {
										mLoadingParentRl.setVisibility(View.GONE);
										mLoadingViewLayout.setVisibility(View.GONE);
									}
								});
					}else {
						GetChargeUrlTask qqChargeTask = new GetChargeUrlTask();
						qqChargeTask.execute(new String[] {});	
					}
					mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
		menuCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSureTaobaoPopupWindow != null && mSureTaobaoPopupWindow.isShowing()) {
					mSureTaobaoPopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Obtains the ORMLite helper once, lazily; onDestroy releases it, so every DAO use in this
	 * class goes through here to keep one acquire per release.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = (DatabaseHelper) OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return databaseHelper;
	}
	
	/**
	 * Fills the type popup's adapter from columnsDB when it is set, otherwise from ChargeManager
	 * with the stored cache time. On status "0" with a non-empty list the list is shown, kept in
	 * columnsDB and written to the Column table, and the cache time is saved only if that write
	 * commits. Status "93" resets the login, and any other result or a failure leaves the popup
	 * empty.
	 */
	private void loadQQtypeDataFromNetwork(String columnId) {
		if (columnsDB != null) {
			coumnAdapter.setList(columnsDB);
			coumnAdapter.notifyDataSetChanged();
		}else {
			ChargeManager.loadQQTypeData(getActivity(),columnId, getCacheTime(), new ApiCallListener() {

				@Override
				public void onSuccess(BaseResponse pResponse) {
					ColumnResponse response = (ColumnResponse) pResponse;
					if (response.status!=null && "93".equals(response.status)) {
						LoginUtil.resetLogin();
						CommToast.getInstance().showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
					}else if (response.status!=null && "0".equals(response.status)) {
						ArrayList<Column> columnsList = response.data;
						if (columnsList != null && columnsList.size() > 0) {
							coumnAdapter.setList(columnsList);
							coumnAdapter.notifyDataSetChanged();
							columnsDB = columnsList;
							if (updateColumnToDB(columnsList)) {
								updateCacheTime(response.time,QQ_CLUMN);
							}
						}
					}
				}

				@Override
				public void onFail(BaseResponse pResponse) {
				}
			});
		}
		
	}
	
	/**
	 * Keeps one CacheUpdate row per column id: rows already stored for columId are deleted before
	 * the new one is created. Errors are only printed.
	 */
	private void updateCacheTime(String time, String columId) {
		try {
			Dao<CacheUpdate, Integer> dao = getHelper().getCacheUpdateDao();
			ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) dao.queryForEq("ColumnID", columId);
			if (cacheUpdates != null && cacheUpdates.size() >0) {
				dao.delete(cacheUpdates);
			}
			CacheUpdate cacheUpdate = new CacheUpdate(columId,time);
			dao.create(cacheUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only after the commit. Any exception falls through to the rollback below and
	 * returns false, so callers save the cache time only for a complete write.
	 */
	private boolean updateColumnToDB(ArrayList<Column> columns) {
		AndroidDatabaseConnection connection = null;
		try {
			Dao<Column, Integer> dao = getHelper().getColumnDao();
			
			connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
			// The delete and the inserts run with auto-commit off and are committed together
			// after the loop, or rolled back together.
			dao.setAutoCommit(connection, false);
			// All stored type columns under QQ_CLUMN are replaced by the new
			// list.
			ArrayList<Column> tempColumn = (ArrayList<Column>) dao.queryForEq("ParentColumnID", QQ_CLUMN);
			dao.delete(tempColumn);
			
			for (Column column : columns) {
				dao.create(column);
			}
			connection.commit(null);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, since the success path returns; connection is still
		// null if the helper or DAO call failed before it was built.
		if (connection != null) {
			try {
				connection.rollback(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Reads the time stored for column QQ_CLUMN. Returns "0" when there is no row or the read fails.
	 */
	private String getCacheTime() {
		String s = "0";
		try {
			Dao<CacheUpdate, Integer> dao = getHelper().getCacheUpdateDao();
			ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) dao.queryForEq("ColumnID", QQ_CLUMN);
			if (cacheUpdates != null && cacheUpdates.size() > 0) {
				s = cacheUpdates.get(0).time;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	
	
	/**
	 * Marks a number as most recently used. A stored row with the same qqNo gets a new createTime
	 * and isChange "1"; otherwise the row with the smallest createTime is overwritten with the new
	 * number, so this method never adds rows, and with an empty table nothing is written. Example:
	 * stored rows created at 100, 50 and 200 mean a new number reuses the row at 50.
	 */
	private void updateCommomQQ(String qqNo) {
		try {
			Dao<CommonQQ, Integer> dao = getHelper().getCommonQQDao();
			//制定条件查询
			List<CommonQQ> tempAll = dao.queryForEq("qqNo", qqNo);
			if (tempAll != null && tempAll.size() > 0) {

				CommonQQ temp = tempAll.get(0);
				
				temp.createTime = System.currentTimeMillis();
				temp.isChange="1";
				dao.update(temp);
			} else {//该 QQ 号码，数据库里面不存在
				List<CommonQQ> all = dao.queryForAll();
				// reuse the oldest stored entry for the new number
				CommonQQ dBQuickQQ = null;
				// Starting one second past now makes any stored row, even one stamped this
				// instant, count as older on the first comparison.
				long remainTime = System.currentTimeMillis() + 1000;
				for (int i = 0; i < all.size(); i++) {
					CommonQQ temp = all.get(i);
					long currentTime = temp.createTime;
					if (currentTime < remainTime) {
						remainTime = currentTime;
						dBQuickQQ = temp;
					}
				}
				if (dBQuickQQ != null) {
					dBQuickQQ.qqNo = qqNo;
					dBQuickQQ.createTime = System.currentTimeMillis();
					dBQuickQQ.isChange = "1";
					dao.update(dBQuickQQ);
				}
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the stored-number drop-down over commonQQList; the adapter and the click handler
	 * share that list, so positions map to the same entries.
	 */
	public void initPopup( final Context ct, int viewId){
		LayoutInflater inflater = (LayoutInflater) ct.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View loginView = inflater.inflate(viewId, null);
		accountListView = (ListView) loginView.findViewById(R.id.game_choice_list);
		
		choicePopupWindow = new PopupWindow(loginView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		choicePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		choicePopupWindow.setOutsideTouchable(true);
		choicePopupWindow.setTouchable(true);
		choicePopupWindow.setFocusable(true);
		choicePopupWindow.update();
		choicePopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		AccountChoiceAdapter adapter = new AccountChoiceAdapter(this, commonQQList);
		accountListView.setAdapter(adapter);
		accountListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// Putting the cursor at the end lets the user keep typing after the chosen
					// number.
					qqNumber.setText(commonQQList.get(position).qqNo);
					qqNumber.setSelection(qqNumber.getText().length());//定位
				if (choicePopupWindow != null && choicePopupWindow.isShowing()) {
					choicePopupWindow.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img:
			getActivity().finish();
			mLoadingParentRl.setVisibility(View.GONE);
			break;
		// Buy: the number must be non-empty and pass isQQNO before any login state is checked.
		case R.id.go_taobao:
			account = qqNumber.getText().toString();
			if (TextUtils.isEmpty(account)) {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入QQ号码！");
				return ;
			}
			if (!isQQNO(account)) {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入正确的QQ号码！");
				return ;
			}
			
			// An expired login clears the stored TB uid, out key and points before the user type
			// is examined.
			if (LoginUtil.isExpire(getActivity())) {
				FuluSharePreference.putTBUid("");
				FuluSharePreference.putTBOutKey("");
				FuluSharePreference.putTBPoint("");
			}
			// TYPE_TAOBAO users get the confirmation popup, and only when qqGoodsList is loaded
			// and non-empty.
			if(!isExpire() && "TYPE_TAOBAO".equalsIgnoreCase(userType)){
				if (qqGoodsList != null && qqGoodsList.size() > 0) {
					initSureTaobaoPopuWindow(R.layout.popup_taobao_sure_menu);
				
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mSureTaobaoPopupWindow.showAtLocation(v,Gravity.BOTTOM, 0, 0);
						}
					});
				}else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "没有对应商品！");
				}
			}else if(!isExpire() && ("TYPE_SINA".equalsIgnoreCase(userType) || "TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_WX".equalsIgnoreCase(userType))){
				if (qqGoodsList != null && qqGoodsList.size() > 0) {
					// TYPE_SINA, TYPE_QQ and TYPE_WX users also need an active network before
					// GetGoodsTask fetches the selected goods; any other user type is sent to
					// LoginActivity.
					ConnectivityManager cwjManager = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
					NetworkInfo info = cwjManager.getActiveNetworkInfo();
					if (info != null && info.isAvailable()) {
						GetGoodsTask getGoodsTask = new GetGoodsTask();
						getGoodsTask.execute(new String[]{String.valueOf(goods.id)});
					}else {
						CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
					}
				}else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "没有对应商品！");
				}
			}else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.other_type:
			// Each press builds a new popup; the type list then comes from columnsDB or the
			// network.
			mPopupWindow = null;
			initPopuWindow("other_type");
			loadQQtypeDataFromNetwork(QQ_CLUMN);
			mPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0); //相对于 父控件的位置（例如正中央）Gravity.CENTER，下方Gravity.BOTTOM等  
			break;
		
		case R.id.other_face:
			// The face popup is rebuilt from qqGoodsList on every press.
			popupWindow = null;
			initPopupWindow("other_face");
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
			break;
		case R.id.qq_comepare_go_tv:
			// Presses closer than one second to the previous press are ignored and also restart
			// the window. Example: a press at 5000 ms opens the screen; presses at 5600 and 6500
			// are each within 1000 ms of the one before, so both are ignored.
			if ((System.currentTimeMillis() - mClickTime) < 1000) {
				mClickTime = System.currentTimeMillis();
				Log.i("liunw", "" + (System.currentTimeMillis() - mClickTime));
			}else {
				mClickTime = System.currentTimeMillis();
				Intent comIntent = new Intent(getActivity(), ComparePriceNewActivity.class);
				
				// The compare screen gets the goods time, column id, face value and the
				// type-plus-price label, and answers through onActivityResult with
				// COMPARE_RESULT_CODE.
				if (goods != null) {
					comIntent.putExtra("qq_time", mTime);
				comIntent.putExtra("qq_columnId", QQ_GOODS_columnId);
				comIntent.putExtra("ParValue", goods.parvalue + goods.unit);
				comIntent.putExtra("goods_name_price", typeTextView.getText().toString()+costQQTextView.getText().toString());
				    startActivityForResult(comIntent, COMPARE_REQUEST_CODE);
				}
			}
			break;
		case R.id.more_arrow_rl:
			// The drop-down opens only when at least one stored number exists.
			if(commonQQList!=null&&commonQQList.size()>0){
				initPopup(getActivity(), R.layout.popup_account_chong_listview);
				choicePopupWindow.showAsDropDown(getActivity().findViewById(R.id.rl), 0, -4);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Accepts strings made only of CJK characters in U+4E00 to U+9FA5, digits, ASCII letters,
	 * underscore and hyphen, in any count.
	 */
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	/**
	 * Accepts 5 to 13 digits whose first digit is not zero. Example: "10001" passes, while "01234"
	 * and "1234" fail; null and "" return false without running the pattern.
	 */
	public static boolean isQQNO(String qq) {
		boolean flag = false;
		try {
			if (qq != null && !"".equals(qq)) {
				Pattern p = Pattern.compile("^[1-9]{1}[0-9]{4,12}$");
				Matcher m = p.matcher(qq);
				flag = m.matches();
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Loads goods for the column in typeTextView's tag with the overlay shown. On status "0" it
	 * keeps the time in mTime; a non-empty list goes through setQQGoodsUi and into the goods
	 * table, and that column's cache time is saved only after the write commits. An empty list
	 * shows the sold-out tip and hides the goods area, status "93" resets the login, and other
	 * results or onFail show the network toast.
	 */
	private void loadGetQQGoods(){
		mLoadingParentRl.setVisibility(View.VISIBLE);
		QQ_GOODS_columnId = "" + typeTextView.getTag();
		Log.i("test", "QQ_GOODS_columnId"+QQ_GOODS_columnId);
		ChargeManager.loadQQGoodsData(getActivity(), QQ_GOODS_columnId, getCacheTime(), new ApiCallListener() {
			@Override
			public void onSuccess(BaseResponse pResponse) {
				mLoadingParentRl.setVisibility(View.GONE);
				QQCoinGoodsResponse response = (QQCoinGoodsResponse) pResponse;
				if (response != null && "0".equalsIgnoreCase(response.status)) {
					mTime = response.time;
					if (response.gList != null && response.gList.size() > 0) {
						setHaveDataUI();
						setQQGoodsUi(response.gList);
						Log.i("test", "(ArrayList<QQCoinGoods>) response.gList"+response.gList.size());
						if (updateGoodsToDB(response.gList)) {
							updateCacheTime(response.time, QQ_GOODS_columnId);
						}
					}else if (response != null && "93".equalsIgnoreCase(response.status)) {
						LoginUtil.resetLogin();
						Util.ShowTips("您的账号已在其他的设备登录");
					}else {
						Util.ShowTips("亲！宝贝都卖光了，我们会尽快补货。");
						setNoDataUI();
					}
				}else if (response != null && "93".equalsIgnoreCase(response.status)) {
					LoginUtil.resetLogin();
					Util.ShowTips("您的账号已在其他的设备登录");
				}else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
					setNoDataUI();
				}
				
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				mLoadingParentRl.setVisibility(View.GONE);
				CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		});	
	}
	
	/**
	 * Same transactional replace as updateColumnToDB, but for goods whose ColumnID is
	 * QQ_GOODS_columnId; each catch rolls back before false is returned.
	 */
	private boolean updateGoodsToDB(ArrayList<QQCoinGoods> goodsList) {
		AndroidDatabaseConnection connection  = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
		try {
			
			Dao<QQCoinGoods, Integer> dao = getHelper().getQQGoodsDao();
			dao.setAutoCommit(connection, false);
			ArrayList<QQCoinGoods> tempQQCoinGoods = (ArrayList<QQCoinGoods>) dao.queryForEq("ColumnID", QQ_GOODS_columnId);
			dao.delete(tempQQCoinGoods);
			
			for (QQCoinGoods goods : goodsList) {
				dao.create(goods);
			}
			connection.commit(null);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				connection.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
			try {
				connection.rollback(null);				
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Takes the list as current and selects the last item whose isHot is "1", or the first item
	 * when none is. It then marks minGoods as the item with the lowest price divided by amount.
	 */
	private void setQQGoodsUi(ArrayList<QQCoinGoods> pqqGoodsList) {
		qqGoodsList = pqqGoodsList;
		if (qqGoodsList != null && qqGoodsList.size()>0) {
			int tempPosition = 0;
			for (int i = 0; i < qqGoodsList.size(); i++) {
				if ("1".equals(qqGoodsList.get(i).isHot)) {
					tempPosition = i;
				}
			}
			goods = qqGoodsList.get(tempPosition);
			setTextData();
			try {
				// Because of <=, the last of equal ratios wins. Example: 10/10 = 1.0, 19/20 = 0.95
				// and 28/30 ≈ 0.93 pick the third. A parse error is caught and leaves minGoods as
				// it was, while the hot selection above still stands.
				float min = Float.parseFloat(qqGoodsList.get(0).price)/Float.parseFloat(qqGoodsList.get(0).amount);
				int index = 0;
				float p ;
				for (int i = 0; i < qqGoodsList.size(); i++) {
					 p = Float.parseFloat(qqGoodsList.get(i).price)/Float.parseFloat(qqGoodsList.get(i).amount);
					if (p <= min) {
						min = p;
						index = i;
					}
				}
				qqGoodsList.get(index).isMin=1;
				minGoods=qqGoodsList.get(index);
			} catch (Exception e) {
				
			}
			show_QB_View();
			}else {
				llNew.setVisibility(View.GONE);
				Util.ShowTips("没有相关商品！！");
		}
	}
	@Override
	public void onDestroy() {
		// Dismisses the popups and releases the helper taken in getHelper, clearing the field so
		// the next getHelper would acquire again.
		super.onDestroy();
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		if (mSurePopupWindow !=null && mSurePopupWindow.isShowing()) {
			mSurePopupWindow.dismiss();
		}
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}
	
    /**
     * Second step of the charge chain: sends params[1] to the URL in params[0] through
     * PTBRechargeApi, keeping the URL in mQQChargeUrl, and reads the order that comes back. Every
     * outcome other than starting AddTBOrderTask hides the loading overlay.
     */
    public class QQChargeTask extends AsyncTask<String, Integer, OrderResponse2> {
		private long mQQChargeStartTime = System.currentTimeMillis();
		@Override
		protected OrderResponse2 doInBackground(String... params) {
			mQQChargeUrl = params[0];
				return PTBRechargeApi.charge(getActivity(),params[0], params[1]);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
        @Override
        protected void onPostExecute(OrderResponse2 response) {
        	super.onPostExecute(response);
        	if (response != null) {
				if (response.data!=null) {
					Order2 order = response.data;
					// Both ids are needed to record the order. If either is empty, the first ret
					// entry is matched: ERR_SID_INVALID resets the login, NO_ITEM reports the
					// goods as removed, and anything else shows its "::" message.
					if (!TextUtils.isEmpty(order.tradeNo) && !TextUtils.isEmpty(order.payOrderId)) {
						AddTBOrderTask addTBOrderTask = new AddTBOrderTask();
						addTBOrderTask.execute(new String[]{order.tradeNo,order.payOrderId});
					}else if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("ERR_SID_INVALID")) {
                        mLoadingParentRl.setVisibility(View.GONE);
                        mLoadingViewLayout.setVisibility(View.GONE);

						LoginUtil.resetLogin();
				    	try {
				    		CommToast.getInstance().showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
						} catch (Exception e) {
						}
					}else if (response.ret != null && response.ret.size() > 0 && !TextUtils.isEmpty(response.ret.get(0)) && response.ret.get(0).contains("NO_ITEM")) {
                        mLoadingParentRl.setVisibility(View.GONE);
						try {
							CommToast.getInstance().showToast(FuluApplication.getContext(), "商品下架");
						} catch (Exception e) {
						}
                        mLoadingViewLayout.setVisibility(View.GONE);
					}else {

						 // The text after the first "::" is shown when present. Example:
						 // "CODE::text" shows "text", while "CODE" alone or "CODE::" shows the
						 // generic failure toast.
						 if(response!=null&&response.ret!=null&&response.ret.size()>0&&!TextUtils.isEmpty(response.ret.get(0))){
         					String[]	msgs = response.ret.get(0).split("::");

         					if (msgs.length > 1 && !TextUtils.isEmpty(msgs[1])) {
         						CommToast.getInstance().showToast(FuluApplication.getContext(), msgs[1]);
         						mLoadingParentRl.setVisibility(View.GONE);
         					}else {
         						CommToast.getInstance().showToast(FuluApplication.getContext(), "生成订单失败！");
                                 mLoadingParentRl.setVisibility(View.GONE);
         					}
         					 }else {
         						CommToast.getInstance().showToast(FuluApplication.getContext(), "生成订单失败！");
                                 mLoadingParentRl.setVisibility(View.GONE);
         					}
                         
                         mLoadingViewLayout.setVisibility(View.GONE);

					}
				}else {
					mLoadingParentRl.setVisibility(View.GONE);
					CommToast.getInstance().showToast(FuluApplication.getContext(), "生成订单失败！");
					mLoadingViewLayout.setVisibility(View.GONE);
				}
				}else {
					mLoadingParentRl.setVisibility(View.GONE);
					CommToast.getInstance().showToast(FuluApplication.getContext(), "生成订单失败！");
					mLoadingViewLayout.setVisibility(View.GONE);
				}
        }
}
	
    /**
     * Copies the selected goods into the face, price, reward and remarks views; an empty price or
     * rewardPoints shows as 0, and the remarks row is hidden when remarks is empty. A null goods
     * hides the goods area.
     */
    private void setTextData() {
		if (goods != null) {
		     llNew.setVisibility(View.VISIBLE);
			faceTextView.setText(goods.amount + goods.unit);
			costQQTextView.setText((TextUtils.isEmpty(goods.price) ? "0" : goods.price) + "元");
			
			jifenQQTextView.setText("+"+(TextUtils.isEmpty(goods.rewardPoints) ? "0" : goods.rewardPoints));
			
			if(TextUtils.isEmpty(goods.remarks)){
				markParentRl.setVisibility(View.GONE);
			}else{
				markParentRl.setVisibility(View.VISIBLE);
				markTextView.setText(Html.fromHtml(goods.remarks));
			}
		}else {
            llNew.setVisibility(View.GONE);
		}
	}
    
    /**
     * First step of the charge chain: asks PTBFuluApi for a charge URL for goods.tbID and account,
     * then passes the returned url and postData to QQChargeTask. Goods with IsLocal "1" get "[||]"
     * put in front of the shared account field, which the confirm click sets afresh on each press.
     */
    public class GetChargeUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
		private long mGetChargeUrlStartTime = System.currentTimeMillis();
		
		@Override
		protected GetUrlResponse doInBackground(String... params) {
			if(!TextUtils.isEmpty(goods.IsLocal)&&"1".equalsIgnoreCase(goods.IsLocal)){
				account = "[||]"+account;
			}
			return PTBFuluApi.getChargeUrl(getActivity(), goods.tbID, account, "", "", "");
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            mLoadingViewLayout.setVisibility(View.VISIBLE);

		}
		
        @Override
        protected void onPostExecute(GetUrlResponse response) {
        	super.onPostExecute(response);
        	// Only status "0" continues the chain; any other result, or null, hides the loading
        	// view and shows the network toast.
        	if (response != null && !TextUtils.isEmpty(response.status) && "0".equals(response.status)) {
        		QQChargeTask loginTask = new QQChargeTask();
        		loginTask.execute(new String[]{response.data.url,response.data.postData});
			}else {
				mLoadingViewLayout.setVisibility(View.GONE);
				CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
        }
}
    
    /**
     * Looks up the nickname for the number in the confirm popup. A non-empty result goes into
     * textView1 tagged "yes" and keeps textView2 visible; otherwise textView1 shows the number
     * itself tagged "no" and textView2 is hidden.
     */
    public class GetQQNikeTask extends AsyncTask<String,Integer, String> {

    	@Override
    	protected String doInBackground(String... params) {
    		String tempString = params[0];
    		return FuluApi.GetQQNike(getActivity(), tempString);
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	
    	@Override
    	protected void onPostExecute(String response) {
    		super.onPostExecute(response);
    		if(response != null && !TextUtils.isEmpty(response)){
    			textView1.setTag("yes");
    			textView1.setText(response);
    			textView2.setVisibility(View.VISIBLE);
    		}else {
    			textView2.setVisibility(View.GONE);
    			textView1.setTag("no");
    			textView1.setText(qqNumber.getText().toString());
			}
    	}
    }
    
    /**
     * Same lookup for the number field, started by each edit of six or more characters; a
     * non-empty result is shown in the blank_layout row, and anything else hides that row.
     */
    public class getQQNameNewTask extends AsyncTask<String,Integer, String> {
        
    	@Override
    	protected String doInBackground(String... params) {
    		String tempString = params[0];
    		return FuluApi.GetQQNike(getActivity(), tempString);
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	
    	@Override
    	protected void onPostExecute(String response) {
    		super.onPostExecute(response);
    		if(response != null && !TextUtils.isEmpty(response)){
    			mBlankView.setVisibility(View.VISIBLE);
    			qqNameTextview.setText(response);
    		}else {
    			mBlankView.setVisibility(View.GONE);
			}
    	}
    }

    
    /**
     * Third step: records the order with FuluApi.InsertTBOrder, passing params[0] as the first
     * order argument and params[1] next to the memo. params[0] and params[1] are also kept in
     * payOrderId and orderId for XPay. The chained conditional returns null without a request when
     * the context, params, goods, qqNumber or typeTextView is missing, and a null result shows the
     * network toast.
     */
    public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
		String payOrderId = "";
		String orderId = "";
		private long mAddTBOrderStartTime = System.currentTimeMillis();
		
		@Override
		protected BaseResponse doInBackground(String... params) {
			payOrderId = params[0];
			orderId = params[1];
			String memoString = "";
			String tag = (String) textView1.getTag();

			if (!TextUtils.isEmpty(tag) && "yes".equalsIgnoreCase(tag)) {
				memoString = (String) textView1.getText();
			}
			return FuluApplication.getContext() == null ? null : params == null || params.length < 2 ? null : goods == null ? null : qqNumber == null ? null : typeTextView == null ? null :
				FuluApi.InsertTBOrder(FuluApplication.getContext(),
						params[0], goods.id+"", qqNumber.getText().toString(),
						null, typeTextView.getText().toString(), 
						"0", "0", "0", 
						"0", "0", null, 
						null, null, null, null, 
						params[1],memoString,null,
						null, null, null,"0");
		}
		
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
        @Override
        protected void onPostExecute(BaseResponse response) {
        	super.onPostExecute(response);
			mLoadingParentRl.setVisibility(View.GONE);
			mLoadingViewLayout.setVisibility(View.GONE);

			// Status "93" resets the login and opens LoginActivity, "0" reports the area, goods
			// name, price and points through TalkingDataParams and starts XPay.pay with type "qq",
			// and "101" goes through LoginHelper.
			if (response != null) {
				if (response.status != null && "93".equals(response.status)) {
					LoginUtil.resetLogin();
					CommToast.getInstance().showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else if (response.status != null && "0".equals(response.status)) {
					TalkingDataParams tdParam = new TalkingDataParams();
					tdParam.setTDgameAreaName(typeTextView.getText().toString());
					tdParam.setTDgameGoodsName(goods.name);
					// An empty price counts as 0, as do empty rewardPoints.
					tdParam.setTDPayValue(TextUtils.isEmpty(goods.price) ? 0 : Double.parseDouble(goods.price));
					tdParam.setTDgameJifen(TextUtils.isEmpty(goods.rewardPoints) ? 0 : Double.parseDouble(goods.rewardPoints));
					new XPay().pay(activity,payOrderId,FuluAccountPreference.getSid(), orderId,"qq",tdParam);
				}else if (response.status != null && "101".equals(response.status)) {
		        	LoginHelper.getInstance().resetLogin(getActivity(), "");
				}else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
				}
			}else {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
        }
}

    
    /**
     * Fetches the goods detail for params[0] unless the task is already cancelled. On status "0"
     * with a non-empty priceTable it builds a B2COrderSerializable from goods and account with
     * goodsType "2", and opens ChoosePayTypeNewActivity with the first table's priceList.
     */
    public class GetGoodsTask extends AsyncTask<String, Integer, GoodsDetailResponse> {
		private long mGetGoodsStartTime = System.currentTimeMillis();
		@Override
		protected GoodsDetailResponse doInBackground(String... params) {
				return !isCancelled()?FuluApi.getGoods(getActivity(), params[0], true):null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingParentRl.setVisibility(View.GONE);
		}
		
        @Override
        protected void onPostExecute(GoodsDetailResponse response) {
        	super.onPostExecute(response);
			// The host may be gone by the time the response arrives; returning early avoids
			// starting activities or touching views without it.
			if (getActivity() == null) {
				return;
			}
			mLoadingParentRl.setVisibility(View.GONE);

        	if (response != null && "0".equalsIgnoreCase(response.status)) {
				// A missing data, empty priceTable or null first table counts as sold out and
				// shows that toast instead.
				if (response.data != null && response.data.priceTable != null && !response.data.priceTable.isEmpty() && response.data.priceTable.get(0) != null) {
					ArrayList<GoodsPrice> priceList = response.data.priceTable.get(0).priceList;
					B2COrderSerializable order = new B2COrderSerializable();
					order.ChargeAccount = account;
					order.goodsName = goods.name;
					order.OtherMsg = "";
					order.goodsId = goods.id + "";
					order.ChargeRegion = "";
					order.ChargeServer = "";
					order.Memo = "";
					order.ChargeType = "";
					order.jifen = goods.rewardPoints;
					order.goodsType = "2";
					Intent intent = new Intent(getActivity(), ChoosePayTypeNewActivity.class);
					intent.putExtra("order", order);
					intent.putParcelableArrayListExtra("price", priceList);
					startActivity(intent);
				}else {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "该商品卖完了，请选择其他面值");
				}
			}else if (response != null && "93".equals(response.status)) {
				LoginUtil.resetLogin();
				CommToast.getInstance().showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
			}else {
				CommToast.getInstance().showToast(FuluApplication.getContext(), "亲，再来一次吧");
			}
        }
}
    
    /**
     * Adds an order through FuluApi.addOder with params[0] as goods id and params[1] as account,
     * with the overlay shown meanwhile. Success opens JiFenResultActivity with the order id only
     * while mSurePopupWindow is showing. Status "93" clears the stored session, sign and TB fields
     * before reporting failure, and every other outcome opens the result screen with "fail".
     */
    public class AddOrderTask extends AsyncTask<String, Integer, AddOrderResponse> {
		private long mAddOrderStartTime = System.currentTimeMillis();
		
		@Override
		protected AddOrderResponse doInBackground(String... params) {
			String goodsId = String.valueOf(params[0]);
			String account = String.valueOf(params[1]);

			return FuluApi.addOder(getActivity(), goodsId, account);
		}
		
		@Override 
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingParentRl.setVisibility(View.VISIBLE);
		}
		
        @Override
        protected void onPostExecute(AddOrderResponse response) {
        	super.onPostExecute(response);
			mLoadingParentRl.setVisibility(View.GONE);

			if (response != null) {
				if ("0".equals(response.status)) {
					if (mSurePopupWindow != null && mSurePopupWindow.isShowing()) {
						mSurePopupWindow.dismiss();
						Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
						intent.putExtra("result", "success");
						intent.putExtra("orderId", response.OrderID);
						startActivity(intent);
					}
				}else if ("93".equals(response.status)) {
					FuluAccountPreference.putEcode("");
					FuluAccountPreference.putSessionToken("");
					FuluAccountPreference.putSid("");
					FuluAccountPreference.putTopSession("");
					FuluAccountPreference.putUserId("");
					FuluAccountPreference.putUserName("");
					FuluSharePreference.putIsSign("0");
					FuluSharePreference.putSignTime("0");
					FuluSharePreference.putTBPoint("0");
					FuluAccountPreference.putShareUrl("");
					//Taobao代充用户信息
					FuluSharePreference.putTBUid("");
					FuluSharePreference.putTBOutKey("");
					CommToast.getInstance().showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
					Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
					intent.putExtra("result", "fail");
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
					intent.putExtra("result", "fail");
					startActivity(intent);
				}
			}else {
				Intent intent = new Intent(getActivity(), JiFenResultActivity.class);
				intent.putExtra("result", "fail");
				startActivity(intent);
			}
        }
}
    
    private boolean isExpire() {
		return false;
	}
    
    /**
     * Builds the face-value popup from the qqGoodsList items with priority 1. Picking a row makes
     * it the selected goods and refreshes the text and compare views.
     */
    public void initPopupWindow(String id) { 
			popShutDownList.clear();
			if(qqGoodsList!=null){
				for(int i = 0;i<qqGoodsList.size();i++){
					if(qqGoodsList.get(i).priority == 1){
						popShutDownList.add(qqGoodsList.get(i));
					}
				}
			}
			layoutFace = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_com_price_listview, null);
			listViewFace = (ListView) layoutFace.findViewById(R.id.game_choice_list);
				TextView title = (TextView) layoutFace.findViewById(R.id.title_textview);
				popupWindow = new PopupWindow(layoutFace, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.update();
				listViewFace.setFocusableInTouchMode(true);
				layoutFace.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});


			// The popup was just created, so this block runs on every open.
			if (!popupWindow.isShowing()) {
					title.setText("选择面值");
					
				flagStr=typeTextView.getText().toString();
				newDatas.clear();
				if (flagStr.equals("Q币")) {
					newDatas.addAll(popShutDownList);
				} else {
					// put the goods with the lowest price per unit first
					try {
						// For types other than "Q币", the item with the lowest price divided by
						// amount is marked isMin, kept in minGoods and moved to the front.
						// Example: A 10/10, B 19/20 and C 28/30 become C, A, B. A parse error or
						// an empty list falls back to the original order.
						float min = Float.parseFloat(popShutDownList.get(0).price)/Float.parseFloat(popShutDownList.get(0).amount);
						int index = 0;
						float p ;
						for (int i = 0; i < popShutDownList.size(); i++) {
							p = Float.parseFloat(popShutDownList.get(i).price)/Float.parseFloat(popShutDownList.get(i).amount);
							if (p <= min) {
								min = p;
								index = i;
							}
						}
						popShutDownList.get(index).isMin=1;
						minGoods=popShutDownList.get(index);
						for (int i = 0; i < popShutDownList.size(); i++) {
							if (i == index) {
								newDatas.add(0, popShutDownList.get(i));
							} else {
								newDatas.add(popShutDownList.get(i));
							}
						}
					} catch (Exception e) {
						newDatas.addAll(popShutDownList);
					}
				}
				
				QQComparePriceAdapter gameServerChoiceAdapter = new QQComparePriceAdapter((BaseActivity) getActivity(), newDatas,flagStr);
				listViewFace.setAdapter(gameServerChoiceAdapter);
				listViewFace.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						goods = newDatas.get(position);
						setTextData();
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
						show_QB_View();
					}
				});
			}
		}
    /**
     * Rows shown in the face popup; they are rebuilt on each open and read by its click handler by
     * position.
     */
    ArrayList<QQCoinGoods> newDatas = new ArrayList<QQCoinGoods>();
    /**
     * Goods with the lowest price per unit, set by setQQGoodsUi and by the face popup;
     * show_QB_View compares the selection against it by id.
     */
    QQCoinGoods minGoods;
}
