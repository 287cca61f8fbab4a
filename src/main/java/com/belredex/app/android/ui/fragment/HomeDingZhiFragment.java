/*
 * Shows a grid of catalog entries sized to the screen width. onCreate keeps the application
 * object, and onCreateView inflates the layout. onActivityCreated then reads the display width and
 * calls initView, which finds the grid, wires its click listener, makes its height equal to the
 * width and attaches an adapter built with that width. A click on any cell only disables the grid
 * and re-enables it one second later through mHandler. onPause clears the shared isRun flag on the
 * application.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.MainCatalogGridAdapter;

public class HomeDingZhiFragment extends AbstractFragment {

	/**
	 * Cached instance handed out by newInstance; nothing in this class clears it, so every later
	 * call in the process returns the same fragment.
	 */
	private static HomeDingZhiFragment mThis;
	private FuluApplication mApplication;

	/** 全局View */
	private View mView;

	/** 屏宽 */
	protected int mScreenWidth = 720;

	/** 中间商品分类 */
	private GridView mCatalogMidGrid = null;

	/**
	 * Created on the thread that constructs the fragment; used only to post the delayed re-enable
	 * of the grid.
	 */
	Handler mHandler = new Handler();

	/** 创建实例 */
	public static HomeDingZhiFragment newInstance() {
		if (mThis == null) {
			mThis = new HomeDingZhiFragment();
		}
		return mThis;
	}

	@Override
	public void onPause() {
		super.onPause();
		// isRun is the same application flag that HomeFuliFragment's pager handler checks before
		// restarting its auto-scroll.
		mApplication.isRun = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set here because onPause dereferences mApplication.
		mApplication = (FuluApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not resolved against the
		// container.
		mView = inflater.inflate(R.layout.frag_home_goods_dingzhi, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 获取屏幕宽度
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Has to run before initView, because both the grid height and the adapter read
		// mScreenWidth; a 1080 px wide display yields a 1080 px tall grid.
		mScreenWidth = wm.getDefaultDisplay().getWidth();

		initView();

	}

	private void initView() {
		mCatalogMidGrid = (GridView) mView.findViewById(R.id.catalog_mid_grid);
		mCatalogMidGrid.setOnItemClickListener(catalogItemListener);
		countCatalogGridHeight();
		setHomeDataView();
	}

	// 设置分类宫格数据
	private void setHomeDataView() {
		MainCatalogGridAdapter mCatalogAdapter = new MainCatalogGridAdapter(getActivity(), mScreenWidth);
		mCatalogMidGrid.setAdapter(mCatalogAdapter);
		mCatalogAdapter.notifyDataSetChanged();
	}

	// 计算分类宫格的高度
	private void countCatalogGridHeight() {
		// The cast requires the grid's parent in the layout to be a RelativeLayout, otherwise it
		// throws ClassCastException.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mCatalogMidGrid.getLayoutParams();
		// Height set to the screen width gives a square grid area.
		linearParams.height = mScreenWidth;
		mCatalogMidGrid.setLayoutParams(linearParams);
	}

	private AdapterView.OnItemClickListener catalogItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 点击后禁用宫格 1 秒，防止重复点击
			mCatalogMidGrid.setEnabled(false);
			// Position and id are unused; the click's only effect is this lock, and the Runnable
			// re-enables the grid after 1000 ms.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mCatalogMidGrid.setEnabled(true);
				}
			}, 1000);
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
	}
}
