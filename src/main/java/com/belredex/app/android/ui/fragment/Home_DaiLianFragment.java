/*
 * Home-page variant of Props1_DaiLianFragment. A factory stores num, catalogId, goodsId and
 * entryName as arguments. initView then shows goodsName in the title bar, moves focus onto the
 * title, and keeps the window from resizing for the soft keyboard.
 */
package com.belredex.app.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ralrira.library.ui.TemplateTitle;
import com.belredex.app.android.R;

public class Home_DaiLianFragment extends Props1_DaiLianFragment {

	
	public static Home_DaiLianFragment newInstance(int num,String catalogId,String goodsId,String entryName) {
		Home_DaiLianFragment f = new Home_DaiLianFragment();
		Bundle args = new Bundle();
		
		args.putInt("num", num);
		args.putString("catalogId", catalogId);
		args.putString("goodsId", goodsId);
		args.putString("entryName", entryName);
		f.setArguments(args);

		return f;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		TemplateTitle mTemplateTitle = (TemplateTitle) v.findViewById(R.id.title);
		mTemplateTitle.setTitleText(goodsName);
		mTemplateTitle.setFocusable(false);
		mTemplateTitle.setFocusableInTouchMode(true);
		mTemplateTitle.requestFocus();
		mTemplateTitle.requestFocusFromTouch();
		
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		
	}

	@Override
	public void initData() {
		// Set before super.initData so the parent's data loading already sees the fragment as
		// visible.
		isVisible = true;
		super.initData();
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_fragment_dailian;
	}

}
