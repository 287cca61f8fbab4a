/*
 * Shows a paged, pull-to-refresh list of discounted goods that can be filtered by two
 * server-supplied lists, a code-type list and a category list, each picked from a drop-down panel
 * under its own radio button. onCreate builds the views and then calls loadHeaderTypeData, which
 * fetches both filter lists and the tips text. Only after that call succeeds does loadIceListData
 * request page 1, because it reads the chosen code type and category. mPageNo, canLoadMore and
 * mGoodsInfoDatas are shared by the refresh listener, the scroll listener and the list callback.
 * Any reset of mPageNo to 1 makes the next result replace the rows instead of appending to them.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.IceListNewAdapter;
import com.belredex.app.android.adapter.PopViewAdapter;
import com.belredex.app.android.adapter.PopViewAdapter.SearchType;
import com.belredex.app.android.domain.CategoryData;
import com.belredex.app.android.domain.CodeTypeData;
import com.belredex.app.android.domain.GoodsInfoData;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetSuperSalesHeaderResponse;
import com.belredex.app.android.response.GetSuperSalesInfoNewResponse;
import com.belredex.app.android.ui.widget.CustomRadioImageButton;
import com.belredex.app.android.ui.widget.GoodsEmptyDialog;
import com.belredex.app.android.ui.widget.ListFooterView;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.weldebex.app.android.activity.GoodsDetailNewActivity;

import java.util.ArrayList;

/**
 * 冰点特价
 */
public class IcepointPriceActivity extends BaseActivity {

	private static final int FLAG_FIRSTLOAD = 1;
	private static final int FLAG_LOADMORE = 2;
	private static final int FLAG_REFRESH = 3;
	/**
	 * Duration in milliseconds of the panel slide and backdrop fade animations.
	 */
	private int ANIMATION_DUA = 200;

	private ImageView mGotoTopImageView;
	/**
	 * 商品类型布局
	 */
	private LinearLayout pop_classify_content;
	/**
	 * 游戏类型布局
	 */
	private LinearLayout pop_goods_content;
	/**
	 * Each button opens and closes its own panel; after a button is tapped, at most one of the two
	 * is checked.
	 */
	private CustomRadioImageButton buttonClassify, buttonGoods;

	/**
	 * Dimmed backdrop behind an open panel; tapping it calls recoverRadio, which closes both
	 * panels.
	 */
	private FrameLayout pop_bg;

	private ListView mCodeTypeListView, mCategoryListView;
	private PopViewAdapter mCodeTypeAdapter, mCategoryAdapter;
	private ListView listView;

	/**
	 * Panel rows built by createDataSource in the same order as mCodeTypeDatas and mCategoryDatas,
	 * so a clicked position indexes a panel row and its data entry alike.
	 */
	private ArrayList<SearchType> mCodeTypeDataSource = new ArrayList<SearchType>();
	private ArrayList<SearchType> mCategoryDataSource = new ArrayList<SearchType>();

	private PullToRefreshListView2 mIcePriceListView;
	private MultiStateView mMultiStateView;
	private IceListNewAdapter mAdapter;
	/**
	 * Page number sent with the list request; it starts at 1, rises by one per load-more and
	 * returns to 1 on refresh or on a filter change.
	 */
	private int mPageNo = 1;
	private FrameLayout mReadMoreLay;
	private TextView mReadMoreTV;

	/**
	 * Set after each list response: true only when that page held exactly 20 items.
	 */
	private boolean canLoadMore;
	/**
	 * HTML tips text from the header response, shown in the read-more overlay.
	 */
	private String mTipsString;
	private ListFooterView mFooterView;

	private ArrayList<CodeTypeData> mCodeTypeDatas = new ArrayList<CodeTypeData>();
	private ArrayList<CategoryData> mCategoryDatas = new ArrayList<CategoryData>();

	/**
	 * Rows from every page loaded so far; this is the list handed to mAdapter.
	 */
	private ArrayList<GoodsInfoData> mGoodsInfoDatas = new ArrayList<GoodsInfoData>();

	/**
	 * 当前选择的商品分类
	 */
	private CodeTypeData mChooseCodeTypeData;

	/**
	 * 当前选择的游戏类型
	 */
	private CategoryData mChooseCategoryData;

	/**
	 * Empties and drops the five lists before super.finish; any exception here is swallowed so
	 * that finishing still goes ahead.
	 */
	@Override
	public void finish() {
		try {
			mCodeTypeDataSource.clear();
			mCategoryDataSource.clear();
			mCodeTypeDatas.clear();
			mCategoryDatas.clear();
			mGoodsInfoDatas.clear();
			mCodeTypeDataSource = null;
			mCategoryDataSource = null;
			mCodeTypeDatas = null;
			mCategoryDatas = null;
			mGoodsInfoDatas = null;
			System.gc();
		} catch (Exception e) {

		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icepoint_price_layout);
		initView();
		// The loading state stays up until the header request answers.
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

		TextView error_retry = (TextView) mMultiStateView.getView(
				MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry re-runs the header load, and its success then loads page 1.
				if (NetworkUtil.isAvailable(IcepointPriceActivity.this)) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					loadHeaderTypeData();
				} else {
					// Without a network, the state view is hidden, and 10 ms later a toast reports
					// that the network is unavailable and the view is shown again.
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

		// The first load is the header request; the list request follows from its success.
		loadHeaderTypeData();
	}

	private void initView() {
		setLeftListener();
		setRightListener();
		setMidTitle("冰点特价");
		TextView midTv = (TextView) findViewById(R.id.public_title_mid_tv);
		midTv.setTextSize(15);
		midTv.setTypeface(Typeface.DEFAULT_BOLD);

		// An optional "titlename" extra replaces the default title.
		String nameString = getIntent().getStringExtra("titlename");
		if (nameString != null) {
			setMidTitle(nameString);
		}

		setLeftImage(R.drawable.public_title_back);
		setRightImage(R.drawable.public_ask);

		mReadMoreLay = (FrameLayout) findViewById(R.id.pop_readmore_view);

		mMultiStateView = (MultiStateView) findViewById(R.id.ice_price_multiStateView);

		mIcePriceListView = (PullToRefreshListView2) findViewById(R.id.iceprice_list);
		listView = mIcePriceListView.getRefreshableView();
		mAdapter = new IceListNewAdapter();
		listView.setAdapter(mAdapter);

		mFooterView = new ListFooterView(this);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is requested only once scrolling stops on the last row and the
				// last page was full.
				if (scrollState == SCROLL_STATE_IDLE) {
					// With 20 rows loaded (positions 0 to 19) and row 19 visible when scrolling
					// stops, the last visible position equals getCount() - 1, so page 2 is
					// requested.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& canLoadMore) {
						mPageNo++;
						Log.i("test", "??");
						loadIceListData();
					}
					try {
						// The go-to-top button is shown once the last visible position passes 40
						// and hidden otherwise; this is checked only when scrolling stops.
						if (view.getLastVisiblePosition() > 40) {
							if (mGotoTopImageView.getVisibility() == View.GONE) {
								mGotoTopImageView.setVisibility(View.VISIBLE);
							}
						} else {
							if (mGotoTopImageView.getVisibility() == View.VISIBLE) {
								mGotoTopImageView.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mGotoTopImageView = (ImageView) findViewById(R.id.gototop_imageview);
		mGotoTopImageView.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// Jumps to the first row without scrolling through the rows in between.
				listView.setSelection(0);
				mGotoTopImageView.setVisibility(View.GONE);
			}
		});

		pop_bg = (FrameLayout) findViewById(R.id.pop_bg);
		pop_classify_content = (LinearLayout) findViewById(R.id.pop_classify_content);
		pop_goods_content = (LinearLayout) findViewById(R.id.pop_good_content);

		buttonClassify = (CustomRadioImageButton) findViewById(R.id.button_classify);
		buttonGoods = (CustomRadioImageButton) findViewById(R.id.button_goods);

		mCodeTypeListView = (ListView) findViewById(R.id.listview_classify);
		mCategoryListView = (ListView) findViewById(R.id.listview_goods);

		mCodeTypeAdapter = new PopViewAdapter(this);
		mCategoryAdapter = new PopViewAdapter(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {

				// Opening a row needs a non-empty getTBUid value; without one, LoginActivity is
				// started and the tap goes no further.
				String TBUid = FuluSharePreference.getTBUid();
				if (TextUtils.isEmpty(TBUid)) {
					Intent i = new Intent(IcepointPriceActivity.this,
							LoginActivity.class);
					startActivity(i);
				} else {
					GoodsInfoData mGoodsData = (GoodsInfoData) parent
							.getAdapter().getItem(position);
					// A row whose isNoLimit is "N" never opens the detail screen: a
					// GoodsEmptyDialog appears when restCount is below 1, and otherwise nothing
					// happens. Every other row, including one with a null isNoLimit, opens
					// GoodsDetailNewActivity with the item under the key "goods".
					if (mGoodsData.isNoLimit != null
							&& mGoodsData.isNoLimit.equals("N")) {
						if (mGoodsData.restCount < 1) {
							GoodsEmptyDialog
									.show(IcepointPriceActivity.this);
						}
					} else {
						Intent intent = new Intent(IcepointPriceActivity.this,
								GoodsDetailNewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("goods", mGoodsData);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});

		mIcePriceListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull-to-refresh restarts at page 1 with the current filters, so the
						// callback clears the old rows.
						mPageNo = 1;
						loadIceListData();
					}

				});

		mReadMoreTV = (TextView) findViewById(R.id.readmore_tv);

		mReadMoreLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissReadMoreLay();
			}
		});

		pop_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recoverRadio();
			}
		});

		mCodeTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// All selected flags are cleared before the clicked row is marked, so exactly one
				// row ends up selected.
				for (SearchType s : mCodeTypeDataSource) {
					s.selected = false;
				}
				mChooseCodeTypeData = mCodeTypeDatas.get(position);

				mCodeTypeDataSource.get(position).selected = true;
				mCodeTypeAdapter.notifyDataSetChanged();
				recoverRadio();
				buttonClassify.setText(mCodeTypeDataSource.get(position).name);
				// mPageNo is reset before the refresh starts so that the next list result replaces
				// the rows rather than appending to them.
				mPageNo = 1;
				mIcePriceListView.setRefreshing(true);
			}
		});

		mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				for (SearchType s : mCategoryDataSource) {
					s.selected = false;
				}
				mChooseCategoryData = mCategoryDatas.get(position);
				mCategoryDataSource.get(position).selected = true;
				mCategoryAdapter.notifyDataSetChanged();
				recoverRadio();
				buttonGoods.setText(mCategoryDataSource.get(position).name);
				mPageNo = 1;
				mIcePriceListView.setRefreshing(true);
			}
		});

		buttonClassify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When this panel opens, the other panel closes at once (anim false), which also
				// hides the backdrop; popLayout then fades the backdrop back in. A second tap
				// closes this panel with the slide and the fade.
				if (!buttonClassify.isChecked()) {
					buttonClassify.setChecked(true);
					buttonGoods.setChecked(false);
					if (pop_goods_content.getVisibility() == View.VISIBLE) {
						dismissLayout(pop_goods_content, false, true);
					}
					popLayout(pop_classify_content, true);
				} else {
					buttonClassify.setChecked(false);
					dismissLayout(pop_classify_content, true, true);
				}
				buttonClassify.invalidate();
				buttonGoods.invalidate();
			}

		});

		buttonGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the classify button, with the two panels swapped.
				if (!buttonGoods.isChecked()) {
					buttonGoods.setChecked(true);
					buttonClassify.setChecked(false);
					if (pop_classify_content.getVisibility() == View.VISIBLE) {
						dismissLayout(pop_classify_content, false, true);
					}
					popLayout(pop_goods_content, true);
				} else {
					buttonGoods.setChecked(false);
					dismissLayout(pop_goods_content, true, true);
				}
				buttonClassify.invalidate();
				buttonGoods.invalidate();
			}

		});
	}

	private void initTopListView() {
		// An adapter is replaced only when its list has entries; when a header list is empty, its
		// panel ListView gets no adapter here.
		if (mCodeTypeDataSource.size() > 0) {
			mCodeTypeAdapter = new PopViewAdapter(this);
			mCodeTypeAdapter.setSearchTypeList(mCodeTypeDataSource);
			mCodeTypeListView.setAdapter(mCodeTypeAdapter);
		}

		if (mCategoryDataSource.size() > 0) {
			mCategoryAdapter = new PopViewAdapter(this);
			mCategoryAdapter.setSearchTypeList(mCategoryDataSource);
			mCategoryListView.setAdapter(mCategoryAdapter);
		}
	}

	private void loadHeaderTypeData() {
		GoodsManager.loadIceListHeaderInfo(this, new BaseHttpManager.ApiCallListener() {

			@Override
			public void onSuccess(BaseResponse pResponse) {
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				GetSuperSalesHeaderResponse response = (GetSuperSalesHeaderResponse) pResponse;
				mTipsString = response.goodsListTips;
				// The header lists replace the field lists, and index 0 of each becomes the
				// default choice, so each list needs at least one entry or get(0) throws.
				mCodeTypeDatas = response.codeTypeList;
				mCategoryDatas = response.categoryList;
				mChooseCodeTypeData = mCodeTypeDatas.get(0);
				mChooseCategoryData = mCategoryDatas.get(0);

				// Order matters: the panel rows are built before the adapters are set, and the
				// list load runs last because it reads the two default choices.
				createDataSource(mCodeTypeDatas, mCategoryDatas);
				initTopListView();
				loadIceListData();
			}

			@Override
			public void onFail(BaseResponse pResponse) {
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
			}
		});
	}

	private void createDataSource(ArrayList<CodeTypeData> codeSource,
								  ArrayList<CategoryData> categorySource) {
		SearchType searchType;
		mCodeTypeDataSource.clear();
		mCategoryDataSource.clear();
		// Uses mTipsString, so the header callback must assign it before calling this method.
		mReadMoreTV.setText(Html.fromHtml(mTipsString));
		for (int i = 0, length = codeSource.size(); i < length; i++) {
			CodeTypeData codeTypeData = codeSource.get(i);
			searchType = new SearchType();
			searchType.name = codeTypeData.typename;
			searchType.searchCode = codeTypeData.typecode;
			// Only the first entry starts selected, which matches the default choice taken from
			// index 0 in loadHeaderTypeData.
			if (i == 0)
				searchType.selected = true;
			else
				searchType.selected = false;
			mCodeTypeDataSource.add(searchType);
		}
		for (int i = 0, length = categorySource.size(); i < length; i++) {
			CategoryData categoryData = categorySource.get(i);
			searchType = new SearchType();
			searchType.name = categoryData.categoryname;
			searchType.searchCode = categoryData.categorycode;
			if (i == 0)
				searchType.selected = true;
			else
				searchType.selected = false;
			mCategoryDataSource.add(searchType);
		}
	}

	private void loadIceListData() {
		// Sends the typecode and categorycode of the current choices together with mPageNo.
		GoodsManager.loadNewSuperSalesInfo(this, mChooseCodeTypeData.typecode,
				mChooseCategoryData.categorycode, mPageNo,
				new BaseHttpManager.ApiCallListener() {

					@Override
					public void onSuccess(BaseResponse pResponse) {
						GetSuperSalesInfoNewResponse response = (GetSuperSalesInfoNewResponse) pResponse;
						// Page 1 replaces the accumulated rows; later pages append to them.
						if (mPageNo == 1) {
							mGoodsInfoDatas.clear();
						}
						mGoodsInfoDatas.addAll(response.superDealsInfoList);
						mAdapter.setData(IcepointPriceActivity.this,
								mGoodsInfoDatas);
						mAdapter.notifyDataSetChanged();
						// The empty state appears only when page 1 comes back empty; an empty
						// later page leaves the loaded rows showing.
						if (mPageNo == 1 && mGoodsInfoDatas.size() == 0) {
							mMultiStateView
									.setViewState(MultiStateView.ViewState.EMPTY);
						}else{
							mMultiStateView
							.setViewState(MultiStateView.ViewState.CONTENT);
						}

						// a full page of 20 items means more pages may follow
						if (response.superDealsInfoList.size() == 20)
							canLoadMore = true;
						else
							canLoadMore = false;

						if (response.superDealsInfoList.size() == 20) {
						}
						// Ends the pull indicator whether the load came from a pull, a filter
						// change or load-more.
						mIcePriceListView.onRefreshComplete();
					}

					@Override
					public void onFail(BaseResponse pResponse) {
						// A failure on any page, including a later one, switches the whole screen
						// to the error state.
						mMultiStateView
								.setViewState(MultiStateView.ViewState.ERROR);
						mIcePriceListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Unchecks both buttons, then closes whichever panel is visible, with the slide and the
	 * backdrop fade.
	 */
	private void recoverRadio() {
		buttonClassify.setChecked(false);
		buttonGoods.setChecked(false);
		buttonClassify.invalidate();
		buttonGoods.invalidate();
		if (pop_classify_content.getVisibility() == View.VISIBLE) {
			dismissLayout(pop_classify_content, true, true);
		}

		if (pop_goods_content.getVisibility() == View.VISIBLE) {
			dismissLayout(pop_goods_content, true, true);
		}

	}

	/**
	 * Slides the panel down from one panel height above its place. For a 300 px panel it moves
	 * from -300 to 0 over ANIMATION_DUA ms, and fillAfter keeps it at the end position. With
	 * withbg, the backdrop also fades from 0 to 1.
	 */
	private void popLayout(final LinearLayout lay, boolean withbg) {

		lay.setVisibility(View.VISIBLE);
		if (withbg) {
			pop_bg.setVisibility(View.VISIBLE);

			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(ANIMATION_DUA);

			pop_bg.setAnimation(animation);
			animation.startNow();
		}

		AnimationSet set = new AnimationSet(true);

		TranslateAnimation translate = new TranslateAnimation(0, 0,
				-lay.getHeight(), 0);
		translate.setDuration(ANIMATION_DUA);
		set.addAnimation(translate);
		set.setFillAfter(true);

		lay.startAnimation(set);
	}

	/**
	 * With anim, the backdrop fades from 1 to 0 and becomes INVISIBLE when the fade ends, while
	 * the panel slides up by its height and becomes INVISIBLE when the slide ends. Without anim,
	 * the backdrop is hidden at once and the panel runs a 1 ms slide so that the same end listener
	 * hides it.
	 */
	private void dismissLayout(final LinearLayout lay, boolean anim,
							   boolean withbg) {

		if (anim) {

			if (withbg) {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(ANIMATION_DUA);

				pop_bg.setAnimation(animation);
				animation.startNow();
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						pop_bg.setVisibility(View.INVISIBLE);
					}
				});
			}

			AnimationSet set = new AnimationSet(true);
			TranslateAnimation translate = new TranslateAnimation(0, 0, 0,
					-lay.getHeight());
			translate.setDuration(ANIMATION_DUA);
			translate.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					lay.setVisibility(View.INVISIBLE);
				}
			});
			set.addAnimation(translate);
			lay.startAnimation(set);
		} else {
			if (withbg) {
				pop_bg.setVisibility(View.INVISIBLE);
			}

			AnimationSet set = new AnimationSet(true);
			TranslateAnimation translate = new TranslateAnimation(0, 0, 0,
					-lay.getHeight());
			// A 1 ms slide still reaches onAnimationEnd, so this path and the animated path hide
			// the panel in the same place.
			translate.setDuration(1);
			translate.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					lay.setVisibility(View.INVISIBLE);
				}
			});
			set.addAnimation(translate);
			lay.startAnimation(set);
		}
	}

	/**
	 * Slides the tips overlay down from one overlay height above its place over 200 ms; its
	 * listener does nothing.
	 */
	private void showReadMoreLay() {
		mReadMoreLay.setVisibility(View.VISIBLE);
		TranslateAnimation translate = new TranslateAnimation(0, 0,
				-mReadMoreLay.getHeight(), 0);
		translate.setDuration(200);
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		mReadMoreLay.startAnimation(translate);
	}

	/**
	 * Slides the overlay up by its height and makes it INVISIBLE when the slide ends; it runs when
	 * the overlay itself is tapped or when the right title image toggles it.
	 */
	public void dismissReadMoreLay() {
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0,
				-mReadMoreLay.getHeight());
		translate.setDuration(200);
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mReadMoreLay.setVisibility(View.INVISIBLE);
			}
		});
		mReadMoreLay.startAnimation(translate);
	}

	/**
	 * The visibility of the overlay alone decides whether it is shown or dismissed.
	 */
	private void toggleReadMoreLay() {
		if (mReadMoreLay.getVisibility() == View.VISIBLE) {
			dismissReadMoreLay();
		} else {
			showReadMoreLay();
		}
	}

	/**
	 * Handles the title images after super.onClick: the left image finishes the screen and the
	 * right one toggles the tips overlay.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.public_title_left_img:
				finish();
				break;
			case R.id.public_title_right_img:
				toggleReadMoreLay();
				break;
		}
	}
}
