/*
 * Lets the user pick a denomination for one goods item and returns it to the calling screen. On
 * creation it reads the goods id and name from the intent, shows a loading state and asks the
 * server for the denomination categories. The reply is Base64-encoded JSON, which is decoded into
 * a response holding the categories. Each category becomes one tab and one list fragment in a
 * pager. All fragments share one click callback that ends the screen with the chosen entry.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.response.GoodShelf3_MoreParResponse;
import com.belredex.app.android.ui.fragment.Goodshelf5_ParvalueListFragment;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyTabIndicator;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class Goodshelf3_MoreParActivity extends BaseActivity {
	Context						mContext;
	MyTabIndicator				mytabindicator;
	ViewPager					viewpager;
	private MultiStateView		mMultiStateView;
	String						goodsId;
	String						goodName;
	GoodShelf3_MoreParResponse	response;
	public interface OnItemClick {
		void onItemClick(GoodShelf_ParvalueInfo parInfo);
	}
	/**
	 * Shared by every fragment built in bindData. An entry whose isNoSupply is true is ignored and
	 * the screen stays open. Any other entry goes back to the caller under the "parInfo" extra
	 * with result code 11.
	 */
	OnItemClick onItemClick = new OnItemClick() {
		
		@Override
		public void onItemClick(GoodShelf_ParvalueInfo parInfo) {
			Intent intent = new Intent();
			intent.putExtra("parInfo", parInfo);
			if (!parInfo.isNoSupply) {
				setResult(11, intent);
				finish();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_goodshelf3_morepar);
		goodsId = getIntent().getStringExtra("goodsId");
		// goodName is never shown here; it is only handed on to each fragment.
		goodName = getIntent().getStringExtra("goodsName");
		initHead();
		initView();
		// initView must run before getData, because both request callbacks switch mMultiStateView
		// between its states.
		getData();
	}
	
	private void initHead() {
		setMidTitle("选择面值");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView() {
		mytabindicator = (MyTabIndicator) findViewById(R.id.mytabindicator);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(
				R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					getData();
				} else {
					// When offline, the state view is hidden at once and shown again 10 ms later,
					// together with a toast. The view stays in the error state, so the retry
					// button remains available.
					mMultiStateView.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							CommToast.getInstance().showToast(FuluApplication.getContext(),
									"当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10L);
					
				}
				
			}
		});
	}
	
	public void getData() {
		GoodShelf3Manager.getParSortListV5(goodsId, new AsyncTaskCommManager.CallBack() {
			
			@Override
			public void onSuccess(String result) {
				// An empty reply only shows a toast and returns before the content state is set,
				// so the loading view stays up.
				if (TextUtils.isEmpty(result)) {
					CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
					return;
				}
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				hideProgress();
				// new String(byte[]) decodes the Base64 bytes with the platform default charset
				// before Gson parses them.
				String json = new String(Base64.decode(result, Base64.DEFAULT));
				Log.i("test", "更多面值：" + json);
				if (!TextUtils.isEmpty(json)) {
					response = new Gson().fromJson(json, GoodShelf3_MoreParResponse.class);
					// If parsing yields null or no data list, the content state is already showing
					// but no tabs or pages are bound.
					if (response != null && response.data != null) {
						bindData();
					}
				}
				
			}
			
			@Override
			public void onFailure() {
				mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				hideProgress();
			}
		});
	}
	
	private void bindData() {
		// title List
		List<String> titles = new ArrayList<String>();
		// Fragment List
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Tab i and page i come from the same category, so tab positions and pager positions
		// always match. For example, three categories give tabs 0 to 2 over pages 0 to 2.
		for (int i = 0; i < response.data.size(); i++) {
			titles.add(response.data.get(i).sortName);
			Goodshelf5_ParvalueListFragment fragment = new Goodshelf5_ParvalueListFragment();
			fragment.setData(goodName, response.data.get(i).parvalueList, onItemClick);
			fragmentList.add(fragment);
		}
		mytabindicator.setData(titles, false);
		mytabindicator.setSelectedPosition(0);
		viewpager.setAdapter(new FragmentViewPagerAdapter(this.getSupportFragmentManager(), fragmentList));
		// Keeps up to two pages on each side of the current one alive, so with three categories no
		// fragment is destroyed while swiping.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mytabindicator.setSelectedPosition(position);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				// Moves the indicator together with the drag offset, not just when a page settles.
				mytabindicator.setOnscroll(position, positionOffset);
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		mytabindicator.setOnTabChangedListener(new MyTabIndicator.OnTabChangedListener() {
			
			@Override
			public void onTabChanged(int position) {
				// Moving the pager here fires onPageSelected, which selects the same tab again on
				// the indicator.
				viewpager.setCurrentItem(position);
				
			}
		});
		
	}
}
