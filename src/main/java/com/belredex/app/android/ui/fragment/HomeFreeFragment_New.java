/*
 * Hosts a two-page ViewPager of shop fragments under a row of tab headers. Tapping a header moves
 * the pager, and each page change recolours the headers and, for page 0, calls that child's
 * onResume again. newInstance hands out one cached instance, and onDestroy clears that cache
 * together with the static page list. initFindView and initView run from onActivityCreated because
 * they look up views in mView, which exists only after onCreateView has inflated it.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFreeFragment_New extends AbstractFragment implements View.OnClickListener {

	/**
	 * Cached instance returned by newInstance; onDestroy clears it only when the fragment being
	 * destroyed is the cached one.
	 */
	private static HomeFreeFragment_New instance = null;

	private Activity mActivity = null;

	public View mView;
	public FuluApplication application;

	/**
	 * Static and read by onResume and the page listener; it is null before initView runs and after
	 * the cached instance is destroyed, so readers must check for null.
	 */
	public static List<Fragment> fragmentList;

	/**
	 * Index of the highlighted tab, written only by selectChanged.
	 */
	public static int currentIndex = 0;

	RelativeLayout rl1, rl2;

	public ViewPager viewPager;

	public static HomeFreeFragment_New newInstance() {
		if (instance == null) {
			instance = new HomeFreeFragment_New();
		}

		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.frag_free, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity = getActivity();

		initFindView();

		initView();
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static page list is dropped only together with the cache, so destroying some other
		// instance leaves both alone.
		if (instance == this) {
			instance = null;
			fragmentList = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The cast relies on initView placing a JiFenShopShangFragment at index 0; the page's
		// onResume is called by hand whenever this host resumes with page 0 selected.
		if(currentIndex ==0 && fragmentList != null)
			  ((JiFenShopShangFragment)fragmentList.get(0)).onResume();
		
		
	}

	private void initFindView() {
		rl1 = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_1);
		rl2 = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_2);

		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
	}

	private void initView() {

		application = (FuluApplication) mActivity.getApplication();

		viewPager = (ViewPager) mView.findViewById(R.id.free_pager);
		// With only two pages, a limit of 2 keeps both page fragments alive while the user swipes
		// between them.
		viewPager.setOffscreenPageLimit(2);

		fragmentList = new ArrayList<Fragment>();

		JiFenShopShangFragment f = new JiFenShopShangFragment();
		// Gives the first page a back reference to this host.
		f.homeFreeFragment_new = this;
		fragmentList.add(f);
		fragmentList.add(new JiFenShopZhiFragment_New());

		// Pages go through the child fragment manager, so they are nested in this fragment rather
		// than added to the activity.
		viewPager.setAdapter(new FragmentViewPagerAdapter(
				getChildFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new myOnPageChangeListener());
		viewPager.setCurrentItem(0);

		// Called directly so that header 0 is highlighted from the start, whether or not setting
		// item 0 fires the listener.
		selectChanged(0);
	}

	/**
	 * Positions 0, 1 and 2 map to headers rl_1, rl_2 and rl_3. Each header must hold a TextView at
	 * child 0 and an ImageView at child 1. For example, moving from 0 to 1 gives rl_2 the tab
	 * colour and a visible indicator, then greys rl_1 and hides its indicator.
	 */
	public void selectChanged(int position) {

		currentIndex = position;

		RelativeLayout rl = null;
		switch (position) {
		case 0:
			rl = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_1);
			break;
		case 1:
			rl = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_2);
			break;
		case 2:
			rl = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_3);
			break;
		}

		TextView tv = (TextView) rl.getChildAt(0);
		ImageView iv = (ImageView) rl.getChildAt(1);

		tv.setTextColor(getResources().getColor(R.color.color_jifen_tab_text));
		iv.setVisibility(View.VISIBLE);

		if (preRL != null) {
			TextView oldTv = (TextView) preRL.getChildAt(0);
			ImageView oldIv = (ImageView) preRL.getChildAt(1);

			oldTv.setTextColor(getResources().getColor(
					R.color.new_tab_text_gray_color));
			oldIv.setVisibility(View.INVISIBLE);
		}

		// Remembered so the next call can dim this header.
		preRL = rl;
	}

	/**
	 * Header highlighted last; null until the first selectChanged, which is why that call skips
	 * the dimming step.
	 */
	RelativeLayout preRL = null;

	public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			selectChanged(position);

			// Page 0 is refreshed on every switch back to it, using the same cast as onResume.
			if (position == 0) {
			  ((JiFenShopShangFragment)fragmentList.get(0)).onResume();
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	public void onClick(View v) {
		// Header taps only move the pager; the page listener then does the highlighting. The
		// sign-in id opens LoginActivity.
		switch (v.getId()) {
		case R.id.jifen_shop_rl_1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.jifen_shop_rl_2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.jifen_shop_rl_3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.sign_login_tv:
			Intent i = new Intent(mActivity, LoginActivity.class);
			startActivity(i);
			break;
		}

	}

}
