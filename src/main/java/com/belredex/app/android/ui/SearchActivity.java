/*
 * Runs a search screen that shows one of four panels at a time, chosen by setMode: the start panel
 * with history and hot-word chips, the result list, the empty-result panel and the voice-result
 * panel. onCreate builds the views, asks the server for hot words (initData, then bindData on
 * success) and creates a speech recognizer. A typed query, a chip tap or the keyboard search
 * action goes through getResultsByWords, which adds the word to a ';'-joined history in shared
 * preferences, fetches results, and shows them only if the input still matches the query. Tapping
 * a result reports the click and then opens a screen picked from the row's type and code, or the
 * login screen. Holding the voice bar records speech; the recognizer's partial results collect
 * into mContent, which is shown after release and then copied into the input.
 */
package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.domain.GoodsInfoData;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.SearchManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.SearchGetHotWordsResponse;
import com.belredex.app.android.response.SearchGetResultByWordsResponse;
import com.belredex.app.android.response.Search_ReportByClickoneResponse;
import com.belredex.app.android.ui.widget.FlowViewGroup;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.JsonParser;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.weldebex.app.android.activity.GoodsDetailNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements OnClickListener {

	/**
	 * Keys for setMode, one per panel. mMode holds the last key set, and stays null until the
	 * first setMode call.
	 */
	private static final String SEARCH_VIOCE_MODE = "search_voice_mode";
	private static final String INIT_MODE = "init_mode";
	private static final String SEARCH_NONE_MODE = "search_none_mode";
	private static final String SEARCH_LIST_MODE = "search_list_mode";
	/**
	 * The last query sent, with spaces removed and trimmed. When results arrive it is compared
	 * with the current input, so a reply for older text is dropped.
	 */
	String mWord;
	private String mMode; // 当前模式
	/**
	 * Given to mAdapter at construction and replaced by the response list on each non-empty
	 * result. The result click handler indexes into it, so it must match the rows the adapter
	 * draws.
	 */
	private List<SearchGetResultByWordsResponse.ResultDate> list = new ArrayList<SearchGetResultByWordsResponse.ResultDate>();
	private MyAdapter mAdapter; // 明细adapter
	/**
	 * The last accepted result response. Its data.sequence is sent with every click report.
	 */
	SearchGetResultByWordsResponse mResponse;
	LinearLayout line_init; // 整个初始化view
	LinearLayout line_searchlist; // 整个搜索列表view
	LinearLayout line_searchnone; // 整个搜索列表为空时view
	private EditText filter_edit;
	/**
	 * Image options built from the ico_default drawable. MyAdapter uses them for each row icon.
	 */
	DisplayImageOptions options = Util.getOptions(R.drawable.ico_default);
	private RelativeLayout rela_searchlist; // 整个搜索记录列表布局
	private RelativeLayout rela_hotlist;
	private TextView text_clear; // 清除搜索列表
	private FlowViewGroup search_list; // 流式布局
	private FlowViewGroup hot_list; // 流式布局
	private ImageView img_delete; // 删除输入框

	private ListView list_searchlist; // 搜索列表
	/**
	 * The last hot-words response. bindData reads hotWords2 from it for the voice examples.
	 */
	SearchGetHotWordsResponse response;
	/**
	 * hotWords1 split on ';'. Each hot chip's tag is its index into this array.
	 */
	private String[] hotWords;
	private ImageView public_title_left_img;
	/**
	 * The stored history split on ';'. It is rebuilt on each initSearchList call, and chip tags
	 * index into it.
	 */
	private String[] mLabels;
	private RelativeLayout rela_search_voice;
	private LinearLayout line_search_voice;
	LinearLayout line_voice_searchlist; //语音状态
	TextView text_voice_result; //语音结果
	TextView text_likethis; //你可以这样说
	TextView text_dot; //语音示例点
	Dialog voiceDialog; //上滑
	Dialog voiceStopDialog; //松开手指
	private ListView list_voicelist;
	private VoiceAdapter mVoiceAdapter; //语音明细
	/**
	 * Switches between the loading, content and error states around the network calls.
	 */
	private MultiStateView mMultiStateView;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// initView must run before initData, because initData's callbacks write to
		// mMultiStateView, line_search_voice and the adapters that initView creates.
		initView();
		initData();

		// The recognizer is created last. It is only used once the user touches the voice bar, and
		// in onDestroy. mInitListener reports a failed init as a toast.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

	};

	/**
	 * 初始化布局，会在初始化数据前
	 */
	private void initView() {
		public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
		public_title_left_img.setOnClickListener(this);
		rela_searchlist = (RelativeLayout) findViewById(R.id.rela_searchlist);
		rela_hotlist = (RelativeLayout) findViewById(R.id.rela_hotlist);
		text_clear = (TextView) findViewById(R.id.text_clear);
		text_clear.setOnClickListener(this);
		search_list = (FlowViewGroup) findViewById(R.id.search_list);
		hot_list = (FlowViewGroup) findViewById(R.id.hot_list);

		filter_edit = (EditText) findViewById(R.id.filter_edit);
		img_delete = (ImageView) findViewById(R.id.img_delete);
		img_delete.setOnClickListener(this);
		// The keyboard's search action sends the raw text; getResultsByWords strips the spaces
		// itself. Returning true consumes the action, and any other action falls through.
		filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					getResultsByWords(filter_edit.getText().toString()); // 根据文字获取搜索结果
					return true;
				}
				return false;
			}
		});
		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the box becomes empty, the clear icon hides and the screen returns to
				// INIT_MODE, which also redraws the history chips so a word just saved shows up.
				// The img_delete button reaches this path by setting empty text.
				if (!TextUtils.isEmpty(filter_edit.getText().toString())) {
					img_delete.setVisibility(View.VISIBLE);
				} else {
					img_delete.setVisibility(View.GONE);  
					setMode(INIT_MODE);
				}
			}

		});
		// Enter on key-down only hides the keyboard and is consumed. The search itself comes from
		// the editor action listener above.
		filter_edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 如果是回车键去掉软键盘
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					Util.showKeyBoard(false, mContext, filter_edit);
					return true;
				}
				return false;
			}
		});

		line_init = (LinearLayout) findViewById(R.id.line_init);
		// Pressing anywhere on the start panel hides the keyboard. Returning false lets the
		// panel's normal touch handling go on.
		line_init.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					Log.i("fulu", "ACTION_MOVE");
					break;
				case MotionEvent.ACTION_DOWN:
					Log.i("fulu", "手按下了");
					// 收起键盘
					Util.showKeyBoard(false, SearchActivity.this, filter_edit);
					break;
				default:
					break;
				}
				return false;
			}
		});
		line_searchlist = (LinearLayout) findViewById(R.id.line_searchlist);
		line_searchnone = (LinearLayout) findViewById(R.id.line_searchnone);
		list_searchlist = (ListView) findViewById(R.id.list_searchlist);
		mAdapter = new MyAdapter(this, list);
		list_searchlist.setAdapter(mAdapter);
		// Any change of scroll state on the result list hides the keyboard.
		list_searchlist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 收起键盘
				Util.showKeyBoard(false, SearchActivity.this, filter_edit);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		list_searchlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
				// The click position is used directly as an index into list, the same list the
				// adapter was last given.
				final com.belredex.app.android.response.SearchGetResultByWordsResponse.ResultDate mResultData = list.get(index);
				// The click is reported with the last accepted response's sequence before
				// navigating. The reply is Base64-decoded JSON that is only logged, so an empty or
				// failed report does not change what opens.
				SearchManager.reportByClickone(mResponse.data.sequence, new AsyncTaskCommManager.CallBack() {
					@Override
					public void onSuccess(String responseValue) {
						if (!TextUtils.isEmpty(responseValue)) {
							String msg = new String(Base64.decode(responseValue, Base64.DEFAULT));
							Search_ReportByClickoneResponse responseBean = new Gson().fromJson(msg, Search_ReportByClickoneResponse.class);
							if (responseBean.code.equals("10000")) {
								Log.i("fulu", "点击搜索结果单条上报成功...");
							}
						}
					}

					@Override
					public void onFailure() {
					}
				});

				// A user who is not logged in is sent to LoginActivity. The chosen result is not
				// opened on this path.
				if (!FuluSdkManager.isFuluLogin(SearchActivity.this)) {
					Intent i = new Intent(SearchActivity.this, LoginActivity.class);
					startActivity(i);
				} else {
					// 优先使用router
					if (!TextUtils.isEmpty(mResultData.canUseRouter) && mResultData.canUseRouter.equals("1")) {
						ARouter.getInstance().build(Uri.parse(mResultData.androidRouterUrl)).navigation();
					} else {
						Intent intent = new Intent();
						// The type value picks the target. "1" builds an intent from the link
						// text, "2" picks a shelf screen by code, "3" opens goods detail, and "4"
						// opens a fuel-card, skin or card-detail screen. Any other value opens
						// nothing.
						switch (mResultData.type) { // 根据不同业务进行跳转
						case "1": // 卡密
							// All spaces are stripped from the link, then it is read as
							// CRLF-separated key=value lines. For example,
							// "className=XActivity\r\ncatalogId=12" starts
							// com.belredex.app.android.ui.XActivity with catalogId "12". Each
							// line goes to the first key name it contains, so the order of these
							// checks decides which field it fills.
							String strValue = mResultData.link.replace(" ", "");
							// A link that is empty once its spaces are removed opens nothing.
							if (!TextUtils.isEmpty(strValue)) {
								String className = "";
								String catalogId = "";
								String goodsId = "";
								String goodsName = "";
								String supplyId = "";
								String[] params = strValue.split("\r\n");
								for (int i = 0; i < params.length; i++) {
									if (params[i].contains("className")) {
										className = params[i].replace("className=", "");
									} else if (params[i].contains("catalogId")) {
										catalogId = params[i].replace("catalogId=", "").replace(" ", "");
									} else if (params[i].contains("goodsId")) {
										goodsId = params[i].replace("goodsId=", "").replace(" ", "");
									} else if (params[i].contains("goodsName")) {
										goodsName = params[i].replace("goodsName=", "").replace(" ", "");
									} else if (params[i].contains("supplyId")) {
										supplyId = params[i].replace("supplyId=", "").replace(" ", "");
									}
								}
								// The className value from the link is appended to the ui package
								// name to form the target activity.
								intent.setClassName(mContext, "com.belredex.app.android.ui." + className);
								if (!TextUtils.isEmpty(catalogId)) {
									intent.putExtra("catalogId", catalogId);
								}
								if (!TextUtils.isEmpty(goodsName)) {
									intent.putExtra("goodsName", goodsName);
								}
								if (!TextUtils.isEmpty(goodsId)) {
									intent.putExtra("goodsId", goodsId);
								}
								if (!TextUtils.isEmpty(supplyId)) {
									intent.putExtra("supplyId", supplyId);
								}
								// typeCode is added only when linkType is non-empty. name,
								// entryName, entryId and OrderEntrance are always added.
								if (!TextUtils.isEmpty(mResultData.linkType)) {
									intent.putExtra("typeCode", mResultData.linkType);
								}
								intent.putExtra("name", mResultData.name);
								//  埋点
								intent.putExtra("entryName", mResultData.name);
								intent.putExtra("entryId", mResultData.gid);
								// The same OrderEntrance value is passed by the shelf,
								// goods-detail and card-detail branches below.
								intent.putExtra("OrderEntrance", "20001");
								SearchActivity.this.startActivity(intent);
							}
							break;
						case "2": // 商品类型
							// code picks the shelf. "1"/"11" opens the phone-fare screen; the
							// listed game and card codes open the product chooser with cname as
							// its title; "13"/"14" opens the phone/broadband screen; "15" starts
							// the React Native fuel-card screen with no extras. Other codes open
							// nothing.
							switch (mResultData.code) {
							case "1": // 话费
							case "11": // 话费
								intent.setClass(SearchActivity.this, GoodShelf3_TelFareActivity.class);
								intent.putExtra("catalogId", mResultData.cid);
								//  埋点
								intent.putExtra("OrderEntrance", "20001");
								startActivity(intent);
								break;
							case "0": // 游戏
							case "2": // Q币
							case "7": // 线上娱乐 
							case "10": // 虚拟应用
							case "12": // 京东E卡
							case "16": // 点券充值
							case "18": // ps会员点卡
							case "19": // itune充值
								intent.setClass(SearchActivity.this, GoodShelf3_ChooseProductActivity.class);
								intent.putExtra("catalogId", mResultData.cid);
								intent.putExtra("name", mResultData.cname); // 显示标题时
								//  埋点
								intent.putExtra("OrderEntrance", "20001");
								startActivity(intent);
								break;
							case "13": // 话费直充
							case "14": // 宽带充值
								intent.setClass(SearchActivity.this, GoodShelf3_PhoneBroadActivity.class);
								intent.putExtra("catalogId", mResultData.cid);
								//  埋点
								intent.putExtra("OrderEntrance", "20001");
								startActivity(intent);
								break;
							case "15": // 卡券
								ReactManager.startActivity(SearchActivity.this, "JiaYouKaReactNativeActivity", null);
								break;
							default:
								break;
							}
							break;
						case "3": // 商品详情
							intent.setClass(SearchActivity.this, GoodsDetailNewActivity.class);
							// 创建1个商品对象并封装了商品id
							GoodsInfoData goodsInfoData = new GoodsInfoData();
							// gid must be a decimal integer string here; Integer.valueOf throws on
							// anything else. Both prices are copied so the detail page receives
							// them in the "goods" extra.
							goodsInfoData.goodsID = Integer.valueOf(mResultData.gid);
							// 把商品明细传递给商品详情页
							goodsInfoData.marketPrice = mResultData.marketPrice;
							goodsInfoData.tmallPrice = mResultData.tmallPrice;
							Bundle GoodsInfoDataBundle = new Bundle();
							GoodsInfoDataBundle.putSerializable("goods", goodsInfoData);
							intent.putExtras(GoodsInfoDataBundle);
							//  埋点
							intent.putExtra("OrderEntrance", "20001");
							startActivity(intent);
							break;
						case "4": // rn
							// Both gid and name must match before the fuel-card screen opens. The
							// pair 85/中石化 passes type {"0"} and the pair 93/中石油 passes {"1"}.
							if (mResultData.gid.equals("85") && mResultData.name.equals("中石化")) { // 中石化
								Bundle extras = new Bundle();
								extras.putStringArray("type", new String[] { "0" });
								ReactManager.startActivity(SearchActivity.this, "JiaYouKaReactNativeActivity", extras);
							} else if (mResultData.gid.equals("93") && mResultData.name.equals("中石油")) { // 中石油
								Bundle extras = new Bundle();
								extras.putStringArray("type", new String[] { "1" });
								ReactManager.startActivity(SearchActivity.this, "JiaYouKaReactNativeActivity", extras);
							} else {
								// Skin catalogs replace the empty intent with a new one for
								// Props1_BuySkinActivity. Every other cid opens the card detail
								// screen with fixed from, type, isp and account extras.
								if (CatalogId.CATALOG_ID_DJ_QQ_SKIN.equals(mResultData.cid)
										|| CatalogId.CATALOG_ID_DJ_WX_SKIN.equals(mResultData.cid)) { // 带皮肤的游戏
									intent = new Intent(SearchActivity.this, Props1_BuySkinActivity.class);
									intent.putExtra("catalogId", mResultData.cid);
									intent.putExtra("goodsId", mResultData.gid);
									intent.putExtra("name", mResultData.name);
									startActivity(intent);
								} else { // 普通卡密
									intent.setClass(SearchActivity.this, GoodShelf3_GoodDetailActivity.class);
									intent.putExtra("goodsId", mResultData.gid);
									intent.putExtra("goodsName", mResultData.name);
									intent.putExtra("catalogId", mResultData.cid);
									intent.putExtra("from", "SearchActivity");
									intent.putExtra("type", "0");
									intent.putExtra("isp", "");
									intent.putExtra("account", "");
									//  埋点
									intent.putExtra("OrderEntrance", "20001");
									startActivity(intent);
								}
							}

							break;
						default:
							break;
						}
					}
				}
			}
		});
		
		// 语音
		rela_search_voice = (RelativeLayout)findViewById(R.id.rela_search_voice);
		line_search_voice =  (LinearLayout)findViewById(R.id.line_search_voice);
		// The voice bar starts non-clickable. initData makes it clickable once the hot words load
		// with code "10000".
		line_search_voice.setClickable(false);
		line_voice_searchlist =  (LinearLayout)findViewById(R.id.line_voice_searchlist);
		// Touching the voice result panel hides the keyboard on both press and move. Returning
		// false leaves normal handling in place.
		line_voice_searchlist.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("fulu", "手按下了");
					Util.showKeyBoard(false, SearchActivity.this, filter_edit);
					break;
				case MotionEvent.ACTION_MOVE:
					Util.showKeyBoard(false, SearchActivity.this, filter_edit);
					break;
				default:
					break;
				}
				return false;
			}
		});
		text_voice_result = (TextView)findViewById(R.id.text_voice_result);
		text_likethis = (TextView)findViewById(R.id.text_likethis);
		text_dot = (TextView)findViewById(R.id.text_dot);
		list_voicelist = (ListView)findViewById(R.id.list_voicelist);
		// The adapter starts with a null array, so it shows 0 rows until bindData supplies
		// hotWords2.
		mVoiceAdapter = new VoiceAdapter(this, null);
		list_voicelist.setAdapter(mVoiceAdapter);
		list_voicelist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Util.showKeyBoard(false, SearchActivity.this, filter_edit);
			}
		});
		// Returning false means the long press is not consumed.
		line_search_voice.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		// Press-and-hold recording. Down starts recognition and shows the dialog. Up closes the
		// dialog and, if the recognizer still reports listening, stops it and shows the result.
		// Move checks whether the finger is still inside the bar.
		line_search_voice.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("fulu", "手按下了");
					line_search_voice.setBackgroundResource(R.drawable.shape_round_c8c8c8);
					startVoice();
					showVoiceDialog();
					break;
				case MotionEvent.ACTION_UP:
					Log.i("fulu", "手松开了");
					line_search_voice.setBackgroundResource(R.drawable.shape_round_e2e2e2);
					cancleVoiceDialog();
					// 已开始识别，则显示停止录音
					if (mIat.isListening()) {
						mIat.stopListening();
						startIdentification();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// The finger's raw screen position is compared against a box measured from the
					// bar's window position.
					int eventX = (int) event.getRawX();
					int eventY = (int) event.getRawY();
					int[] location = new int[2]; //控件左上角
					line_search_voice.getLocationInWindow(location);
					int left = location[0];
					int top = location[1];
					// The box has a fixed size of 280 by 32 dp rather than the view's measured
					// size. For example, if dip2px gives 840 and 96 and the bar sits at (60,
					// 1800), the box spans x 60–900 and y 1800–1896.
					int right = left + Util.dip2px(FuluApplication.getContext(), 280);
					int bottom = top + Util.dip2px(FuluApplication.getContext(), 32);
					if( (eventX >= left && eventX <= right) && (eventY >= top && eventY <= bottom)) {
						Log.i("fulu", "在区域内");
						line_search_voice.setBackgroundResource(R.drawable.shape_round_c8c8c8);
						showVoiceDialog();
						// 未开始识别，则继续开始录音
						if (!mIat.isListening()) {
							startVoice();
						}
					}else{
						Log.i("fulu", "在区域外");
						line_search_voice.setBackgroundResource(R.drawable.shape_round_e2e2e2);
						// Leaving the box stops listening and switches the dialog to the
						// release-to-cancel prompt. On release, startIdentification runs only if
						// mIat still reports listening.
						showVoiceStopDialog();
						mIat.stopListening(); //停止录音
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		rela_search_voice.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// 当前栏目底部位置按理说应该是和手机屏幕底部相同的，现在用来判断是否显示键盘
				/**获取当前控件的位置坐标，x,y的值*/
				int[] location = new int[2];
				rela_search_voice.getLocationInWindow(location);
				// 当前栏目底部位置
				int currentBottom = location[1] + Util.dip2px(FuluApplication.getContext(), 44);
				// 当前手机屏幕高度
				int[] result = Util.getScreenDispaly(FuluApplication.getContext());
				Log.i("fulu","currentBottom:"+currentBottom);
				Log.i("fulu","result[1]:"+result[1]);
				if (currentBottom != result[1]) { // 键盘弹出，显示
					rela_search_voice.setVisibility(View.VISIBLE);
				} else { // 键盘收起，隐藏
					rela_search_voice.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		// 缺省页
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		// The retry button reloads the hot words when the network is up. Otherwise it hides the
		// state view, and 10 ms later shows a toast and brings the view back.
		TextView error_retry = (TextView)mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetworkUtil.isAvailable(FuluApplication.getContext())){
					initData();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance();
							CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}
			}
		});
	}

	/**
	 * 根据接口返回的 热门搜索和热词进行绑定界面
	 */
	private void bindData() {
		// Needs response and hotWords to be set already; initData's success path calls it after
		// both are filled. hotWords2 split on ';' becomes the "you can say" examples.
		initSearchList(); // 搜索历史 记录
		initHotList(); // 热门词组
		mVoiceAdapter.setVoiceDemos(response.data.hotWords2.split(";")); // 你可以这样说
		mVoiceAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化搜索记录
	 */
	private void initSearchList() {
		// Old chips are removed first so each call redraws the full history from preferences.
		search_list.removeAllViews();
		// The whole history is one preference string joined by ';'. For example, "手机;话费" gives two
		// chips. An empty string hides the history panel and draws no chips.
		String resultValue = FuluSharePreference.getStringValue(FuluApplication.getContext(), "searchlist", "");
		mLabels =resultValue.split(";");
		if (TextUtils.isEmpty(resultValue)) {
			rela_searchlist.setVisibility(View.GONE);
			search_list.setVisibility(View.GONE);
		} else {
			rela_searchlist.setVisibility(View.VISIBLE);
			search_list.setVisibility(View.VISIBLE);
			// One MarginLayoutParams with 12 dp left and 10 dp top margins is shared by every
			// chip.
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(Util.dip2px(this, 12), Util.dip2px(this, 10), 0, 0);
			for (int i = 0; i < mLabels.length; i++) {
				final TextView textView = new TextView(this);
				// The tag stores the index so the click can read the label back from mLabels.
				// mLabels is only replaced when the chips are rebuilt, so the tags stay in step
				// with it.
				textView.setTag(i);
				textView.setHeight(Util.dip2px(this, 32));
				textView.setTextSize(14);
				textView.setGravity(Gravity.CENTER);
				textView.setText(mLabels[i]);
				textView.setPadding(Util.dip2px(this, 16), 0, Util.dip2px(this, 16), 0);
				textView.setTextColor(Color.parseColor("#222222"));
				textView.setBackgroundResource(R.drawable.shape_round_fff3ef);
				search_list.addView(textView, layoutParams);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Setting the text runs afterTextChanged, which only shows the clear icon
						// for non-empty text. The cursor moves to the end, and then the search
						// runs.
						filter_edit.setText(mLabels[(Integer)textView.getTag()]);
						filter_edit.setSelection(mLabels[(Integer)textView.getTag()].length());
						getResultsByWords(filter_edit.getText().toString());
					}
				});
			}
		}
	}

	/** 初始化热词
	 * 
	 */
	private void initHotList() {
		// Hot chips use the same size and margins as the history chips but a different background.
		// Their tags index into hotWords.
		if(hotWords.length == 0){
			rela_hotlist.setVisibility(View.GONE);
			hot_list.setVisibility(View.GONE);
		}else{
			rela_hotlist.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(Util.dip2px(this, 12), Util.dip2px(this, 10), 0, 0);
			for (int i = 0; i < hotWords.length; i++) {
				final TextView textView = new TextView(this);
				textView.setTag(i);
				textView.setHeight(Util.dip2px(this, 32));
				textView.setTextSize(14);
				textView.setGravity(Gravity.CENTER);
				textView.setText(hotWords[i]);
				textView.setPadding(Util.dip2px(this, 16), 0, Util.dip2px(this, 16), 0);
				textView.setTextColor(Color.parseColor("#222222"));
				textView.setBackgroundResource(R.drawable.shape_round_f5f5f5);
				hot_list.addView(textView, layoutParams);
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						filter_edit.setText(hotWords[(Integer)textView.getTag()]);
						filter_edit.setSelection(hotWords[(Integer)textView.getTag()].length());
						getResultsByWords(filter_edit.getText().toString());
					}
				});
			}
		}
	}
	/**
	 * 清除全部搜索记录
	 */
	private void clearSearchList() {
		// Hides the history panel and stores an empty string. The chips themselves are removed the
		// next time initSearchList runs.
		rela_searchlist.setVisibility(View.GONE);// 隐藏
		search_list.setVisibility(View.GONE);
		FuluSharePreference.putValue(FuluApplication.getContext(), "searchlist", "");

	}

	private void initData() {
		// 获取热门搜索和热搜词
		SearchManager.getHotWords(new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String responseValue) {
				// 根据返回字符串判断是否需要刷新界面显示
				if (TextUtils.isEmpty(responseValue)) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				} else {
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT); //显示正常Content
					String msg = new String(Base64.decode(responseValue, Base64.DEFAULT));
					Log.i("fulu", "responseJson:" + msg);
					response = new Gson().fromJson(msg, SearchGetHotWordsResponse.class);
					if (response.code.equals("10000")) {
						hotWords = response.data.hotWords1.split(";"); // 动态化
						bindData();
						line_search_voice.setClickable(true);
					}
				}
			}

			@Override
			public void onFailure() {
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR); //显示缺省页
			}
		});
	}

	/**根据文字获取搜索结果
	 * @param value
	 */
	private void getResultsByWords(String value) {
		// Hides the keyboard, normalizes the word, updates the history, shows loading, then
		// requests results.
		Util.hideKeyBoard(mContext, filter_edit);
		// 保存值，至少请求一次
		mWord = value.replace(" ", "").trim(); //设置当前查询字符串
		String resultValue = FuluSharePreference.getStringValue(FuluApplication.getContext(), "searchlist", "");
		// An empty history becomes just the word. Otherwise ";word" is appended unless the word
		// already matches an entry exactly. For example, "a;b" plus "c" gives "a;b;c", and
		// searching "b" again leaves it unchanged. An empty word is never stored but is still
		// requested.
		if (TextUtils.isEmpty(resultValue)) {
			if(!TextUtils.isEmpty(mWord)){
				FuluSharePreference.putValue(FuluApplication.getContext(), "searchlist", mWord);
			}
		} else {
			// 不包含才需要保存
			String[] mLabels = resultValue.split(";");
			List<String> listLabels = new ArrayList<String>();
			for (int i = 0; i < mLabels.length; i++) {
				listLabels.add(mLabels[i]);
			}
			if (!listLabels.contains(mWord)) { // 包含文字则不保存
				if (!TextUtils.isEmpty(mWord)) { //非空
					FuluSharePreference.putValue(FuluApplication.getContext(), "searchlist", resultValue + ";" + mWord);
				}
			}
		}
		//显示正在加载页
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		SearchManager.getResultByWords(mWord, new AsyncTaskCommManager.CallBack() {
			@Override
			public void onSuccess(String responseValue) {
				// 根据返回字符串判断是否需要刷新界面显示
				if (TextUtils.isEmpty(responseValue)) {
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				} else {
					String msg = new String(Base64.decode(responseValue, Base64.DEFAULT));
					Log.i("fulu", "responseJson:" + msg);
					SearchGetResultByWordsResponse resultResponse = new Gson().fromJson(msg, SearchGetResultByWordsResponse.class);
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					// Results are accepted only when the response is non-null, its code is
					// "10000", and mWord equals the current input normalized the same way. A reply
					// for text changed since the request is dropped, while the loading state is
					// still cleared above.
					if (resultResponse != null && resultResponse.code.equals("10000") && mWord.equals(filter_edit.getText().toString().replace(" ", "").trim())) { // 此时若显示文字则显示搜索结果
						mResponse = resultResponse;
						// An empty list switches to the empty panel without replacing list, so the
						// adapter keeps its earlier rows while they are hidden.
						if (mResponse.data.searchList.size() == 0) {
							setMode(SEARCH_NONE_MODE);
						} else {
							setMode(SEARCH_LIST_MODE);
							// 请求明细
							list = mResponse.data.searchList;
							mAdapter.setList(list);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailure() {
				CommToast.getInstance();
				// A network failure leaves loading and shows a toast. The current panel stays as
				// it was.
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img: // 返回
			// 状态不为空且不是初始状态时回到初始状态，否则返回上一页
			if(mMode != null){
				if(!mMode.equals(INIT_MODE)){
					setMode(INIT_MODE);
				} else {
					finish();
				}
			}else {
				finish();
			}
			break;
		case R.id.text_clear: // 清楚搜索列表
			clearSearchList();
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "已清除");
			break;
		case R.id.img_delete: // 清楚当前输入框
			// Setting empty text runs afterTextChanged, which hides the clear icon and switches to
			// INIT_MODE.
			filter_edit.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 切换显示模式
	 * @param mode
	 */
	private void setMode(String mode) {
		// The key is stored first, then exactly one of the four panels is made visible. INIT_MODE
		// also rebuilds the history chips from preferences. An unknown key is still stored but
		// changes no visibility.
		mMode = mode;
		switch (mode) {
		case INIT_MODE:
			initSearchList(); // 搜索历史 记录
			line_init.setVisibility(View.VISIBLE);
			line_searchlist.setVisibility(View.GONE);
			line_searchnone.setVisibility(View.GONE);
			line_voice_searchlist.setVisibility(View.GONE);
			break;
		case SEARCH_LIST_MODE:
			line_init.setVisibility(View.GONE);
			line_searchlist.setVisibility(View.VISIBLE);
			line_searchnone.setVisibility(View.GONE);
			line_voice_searchlist.setVisibility(View.GONE);
			break;
		case SEARCH_NONE_MODE:
			line_init.setVisibility(View.GONE);
			line_searchlist.setVisibility(View.GONE);
			line_searchnone.setVisibility(View.VISIBLE);
			line_voice_searchlist.setVisibility(View.GONE);
			break;
		case SEARCH_VIOCE_MODE:
			line_init.setVisibility(View.GONE);
			line_searchlist.setVisibility(View.GONE);
			line_searchnone.setVisibility(View.GONE);
			line_voice_searchlist.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 正在识别
	 */
	private void startIdentification(){
		// Switches to the voice panel with a "recognizing" prompt and hides the examples.
		// finishIdentification then reads mContent as it stands one second after release.
		setMode(SEARCH_VIOCE_MODE);
		text_voice_result.setText("正在识别语音...");
		text_voice_result.setTextColor(Color.parseColor("#ff7902"));
		text_likethis.setVisibility(View.GONE);
		list_voicelist.setVisibility(View.GONE);
		text_dot.setVisibility(View.GONE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finishIdentification();
			}
		}, 1000);
	}
	private void finishIdentification(){
		// Recognized text is shown as the result. Empty text shows "未能识别" with the example list.
		if(!TextUtils.isEmpty(mContent)){
			text_voice_result.setText(mContent);
			text_voice_result.setTextColor(Color.parseColor("#222222"));
		} else {
			text_voice_result.setText("未能识别");
			text_voice_result.setTextColor(Color.parseColor("#222222"));
			text_likethis.setVisibility(View.VISIBLE);
			list_voicelist.setVisibility(View.VISIBLE);
			text_dot.setVisibility(View.GONE);
		}
		// 把识别结果填入输入框
		if(!TextUtils.isEmpty(mContent)){
			// Half a second later the text is copied into the input with the cursor at the end.
			// This does not start a search; afterTextChanged only shows the clear icon.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					filter_edit.setText(mContent);
					filter_edit.setSelection(mContent.length());
				}
			}, 500);
		}
	}
	
	/**
	 * 显示上滑取消发送对话框
	 */
	private void showVoiceDialog(){
		// The dialog is created on first use and again after each cancleVoiceDialog.
		// FLAG_ALT_FOCUSABLE_IM reverses how its window interacts with the input method.
		if (voiceDialog == null) {
			voiceDialog = CommDialogManager.createVoiceDialog(this);
			// 设置ALT_FOCUSABLE_IM的标志位
			voiceDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		// Each call resets the icon and prompt, so moving back inside the bar undoes the change
		// made by showVoiceStopDialog.
		if (voiceDialog != null) {
			((ImageView) voiceDialog.findViewById(R.id.img)).setImageResource(R.drawable.ico_searching);
			((TextView) voiceDialog.findViewById(R.id.text)).setText("向上滑动取消");
		}
		if (!voiceDialog.isShowing()) {
			voiceDialog.show();
		}
	}
	private void cancleVoiceDialog(){
		// Dismisses the dialog and drops the reference, so the next showVoiceDialog builds a new
		// one.
		if(voiceDialog != null && voiceDialog != null){
			voiceDialog.dismiss();
			voiceDialog.cancel();
			voiceDialog = null;
		}
	}
	/**
	 * 显示松开手指，取消发送
	 */
	private void showVoiceStopDialog(){
		// Only changes the icon and prompt of an existing dialog to the release-to-cancel state.
		if(voiceDialog != null){
			((ImageView) voiceDialog.findViewById(R.id.img)).setImageResource(R.drawable.ico_searching_stop);
			((TextView) voiceDialog.findViewById(R.id.text)).setText("松开手指取消发送");
		}
		if (!voiceDialog.isShowing()) {
			voiceDialog.show();
		}
	}
	private void cancleVoiceStopDialog(){
		if(voiceStopDialog != null && voiceStopDialog != null){
			voiceStopDialog.dismiss();
			voiceStopDialog.cancel();
			voiceStopDialog = null;
		}
	}
	
	// ============================================语音处理===============================================================
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Passed as ENGINE_TYPE in setParam.
	 */
	private String mEngineType = "cloud"; //引擎类型
	
	/**
	 * Return code of the last startListening call.
	 */
	int ret = 0; // 函数调用返回值
	
	/**
	 * Joined text of every result since the last startVoice. printResult rewrites it and
	 * finishIdentification reads it.
	 */
	private String mContent = ""; //当前识别内容
	/**
	 * Reset to 0 by startVoice and set from the error in onError.
	 */
	private int mErrorCode = 0; //当前识别错误码

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// A failed init only shows a toast with its code. mIat is kept as it is.
			Log.d("fulu", "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "初始化失败，错误码：" + code);
			}
		}
	};
	
	/**
	 * 识别监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			Log.d("fulu", "开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			// Errors are logged and their code is stored. Nothing is shown to the user here.
			Log.d("fulu", error.getPlainDescription(true));
			
			Log.d("fulu", error.getErrorCode()+"");
			mErrorCode = error.getErrorCode() ;

			
		}

		@Override
		public void onEndOfSpeech() {
			Log.d("fulu", "结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.d("fulu", "onResult");
			// Every result, partial or last, goes through printResult, so mContent grows while the
			// user speaks.
			printResult(results);

			if (isLast) {
				Log.d("fulu", "isLast onResult");
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			Log.d("fulu", "当前正在说话，音量大小：" + volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 开始录音
	 */
	private void startVoice(){
		// The transcript is reset on every press, so each recording starts from empty text. The
		// parameters are applied again before each start. A non-success return shows the code in a
		// toast.
		mContent  = "";
		mErrorCode = 0;
		mIatResults.clear();
    	
		// 设置参数
		setParam(); 
		// 不显示听写对话框 
		ret = mIat.startListening(mRecognizerListener);
		if (ret != ErrorCode.SUCCESS) {
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "听写失败,错误码：" + ret);
		} 
	}
	
	/**
	 * 参数设置
	 */
	public void setParam() { 
		
		// 清空参数

		mIat.setParameter(SpeechConstant.PARAMS, null); 

		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType); 

		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json"); 


		// lag is fixed at "zh_cn", so the else branch runs and sets LANGUAGE to zh_cn and ACCENT
		// to lag.
		String lag = "zh_cn"; 
		if (lag.equals("en_us")) { 
		// 设置语言

			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us"); 

		} else { 

			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn"); 
			// 设置语言区域

			mIat.setParameter(SpeechConstant.ACCENT, lag); 

		} 

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, "10000"); 


		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, "2000"); 


		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点

		mIat.setParameter(SpeechConstant.ASR_PTT, "0"); 
	}

	private void printResult(RecognizerResult results) {
		// JsonParser extracts the text of this result. The sn field is read separately from the
		// same JSON.
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段

		try { 
			JSONObject resultJson = new JSONObject(results.getResultString());
			// If the JSON cannot be parsed, sn stays null and the text is stored under the null
			// key.
			sn = resultJson.optString("sn"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIatResults.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		// All stored texts are joined in insertion order. For example, sn 1 "今天" then sn 2 "天气"
		// gives "今天天气".
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		Log.d("fulu", "resultBuffer.toString()：" + resultBuffer.toString());
		mContent =  resultBuffer.toString();
	}
	
	@Override
	protected void onDestroy() {
		// The recognizer is cancelled and then destroyed after the base class is torn down.
		super.onDestroy();
		mIat.cancel(); 
		mIat.destroy();
	}
	
	
	
	
	/**
	 * Draws the search result rows. setList only swaps the reference, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	class MyAdapter extends BaseAdapter {
		private List<SearchGetResultByWordsResponse.ResultDate> list = new ArrayList<SearchGetResultByWordsResponse.ResultDate>();
		private Context context;
		private LayoutInflater inflater;

		public MyAdapter(Context context, List<SearchGetResultByWordsResponse.ResultDate> list) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		public void setList(List<SearchGetResultByWordsResponse.ResultDate> list) {
			this.list = list;
		}

		public int getCount() {
			// A null list gives 0 rows.
			return list == null ? 0 : list.size();
		}

		public SearchGetResultByWordsResponse.ResultDate getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates search_list_item and caches its children in a ViewHolder tag. A
			// recycled row reuses that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_list_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				// 添加描述
				holder.cname = (TextView) convertView.findViewById(R.id.cname);
				holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SearchGetResultByWordsResponse.ResultDate item = getItem(position);
			ImageLoader.getInstance().displayImage(item.img, holder.img, options); // 设置图片
			holder.name.setText(item.name); // 设置名字
			// The name's maximum width is the screen width from getScreenDispaly minus 132 dp (44
			// + 88).
			holder.name.setMaxWidth(Util.getScreenDispaly(mContext)[0] - Util.dip2px(mContext, 44 + 88));
			// cname and label are hidden when empty so a recycled row does not keep showing an
			// earlier row's text.
			if(!TextUtils.isEmpty(item.cname)){
				holder.cname.setText(item.cname); // 设置描述
				holder.cname.setVisibility(View.VISIBLE);
			} else {
				holder.cname.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(item.label)){
				holder.tv_lable.setVisibility(View.VISIBLE);
				holder.tv_lable.setText(item.label); //设置文字
			} else {
				holder.tv_lable.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Child views of one search_list_item row, stored as the row's tag.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView cname;
		TextView tv_lable;
	}
	
	/**
	 * Lists the "you can say" example phrases. A null array gives 0 rows.
	 */
	class VoiceAdapter extends BaseAdapter {
		private String[] voiceDemos = new String[]{};
		private Context context;
		private LayoutInflater inflater;

		public VoiceAdapter(Context context, String[] voiceDemos) {
			this.voiceDemos = voiceDemos;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}
		
		public void setVoiceDemos(String[] voiceDemos){
			this.voiceDemos = voiceDemos;
		}

		public int getCount() {
			return voiceDemos == null ? 0 : voiceDemos.length;
		}

		public String getItem(int position) {
			return voiceDemos[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			VoiceViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_voice_item, null);
				holder = new VoiceViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (VoiceViewHolder) convertView.getTag();
			}
			String name = getItem(position);
			holder.name.setText(name); // 设置名字
			return convertView;
		}
	}
	/**
	 * Holds the single text view of a search_voice_item row, stored as the row's tag.
	 */
	class VoiceViewHolder {
		TextView name;
	}
	
}
