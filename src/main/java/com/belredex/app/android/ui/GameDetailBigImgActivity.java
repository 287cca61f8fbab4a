/*
 * Shows a full-screen, swipeable gallery of images whose URLs come from the launching intent, with
 * a row of dot indicators below it. onCreate builds one ImageView and one dot View per URL in the
 * same loop, so list position i and dot child i always refer to the same image. ImgAdapter hands
 * out those prebuilt views, and onPageSelected recolours the dots by that shared index. The dot
 * drawables are sized from pointWidth, so pointWidth must be set before getDrawableBitMap runs.
 * Tapping any image closes the activity.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameDetailBigImgActivity extends Activity implements ViewPager.OnPageChangeListener {

	@ViewInject(R.id.game_detail_bigimg_vp)
	ViewPager game_detail_bigimg_vp;
	@ViewInject(R.id.game_detail_bigimg_ll)
	LinearLayout game_detail_bigimg_ll;
	String[] imgsUrl;
	List<ImageView> list;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamedetail_bigimg);
		ViewUtils.inject(this);
		options = Util.getOptions(R.drawable.act_default);
		// The same index picks both the dot that starts highlighted and the starting page; a
		// missing extra gives 0.
		int index = getIntent().getIntExtra("index", 0);
		imgsUrl = getIntent().getStringArrayExtra("imgsUrl");
		if (imgsUrl == null || imgsUrl.length == 0) {
			finish();
			return;
		}
		// This must come before the two getDrawableBitMap calls, which size their bitmaps from
		// pointWidth; a zero width would make Bitmap.createBitmap throw.
		pointWidth = Util.dip2px(this, 8);
		selectedDrawable = getDrawableBitMap(Color.argb(255, 255, 255, 255));
		// The unselected dot is a partly transparent grey circle (alpha 100 of 255).
		nomalDrawable = getDrawableBitMap(Color.argb(100, 100, 100, 100));
		list = new ArrayList<ImageView>();
		for (int i = 0; i < imgsUrl.length; i++) {
			ImageView imageView = new ImageView(this);
			ImageLoader.getInstance().displayImage(imgsUrl[i], imageView, options);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			list.add(imageView);
			// This is the indicator dot for page i, spaced from its neighbour by a 10dp left
			// margin.
			View view = new View(this);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(pointWidth, pointWidth);
			params1.leftMargin = Util.dip2px(this, 10);
			view.setLayoutParams(params1);
			if (index == i) {
				Util.setBackground(view, selectedDrawable);
			} else {
				Util.setBackground(view, nomalDrawable);
			}
			game_detail_bigimg_ll.addView(view);
		}
		game_detail_bigimg_vp.setOnPageChangeListener(this);
		game_detail_bigimg_vp.setAdapter(new ImgAdapter());
		// The dot for index was already highlighted in the loop, so the indicator is right whether
		// or not this call triggers onPageSelected.
		game_detail_bigimg_vp.setCurrentItem(index);
	}

	/**
	 * Pages are the prebuilt ImageViews, and each view is also its own page key. That is why
	 * isViewFromObject is an identity check and destroyItem can remove the same view for later
	 * re-adding.
	 */
	private class ImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}

	}

	Drawable selectedDrawable;
	Drawable nomalDrawable;
	int pointWidth;

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		int count = game_detail_bigimg_ll.getChildCount();
		for (int i = 0; i < count; i++) {
			if (index == i) {
				Util.setBackground(game_detail_bigimg_ll.getChildAt(i), selectedDrawable);
			} else {
				Util.setBackground(game_detail_bigimg_ll.getChildAt(i), nomalDrawable);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Draws a filled, anti-aliased circle in a square bitmap whose side is pointWidth. With
	 * pointWidth 16, the centre is (8,8) and the radius is 8. For an odd width such as 15, integer
	 * division gives centre and radius 7.
	 */
	public Drawable getDrawableBitMap(int color) {
		// 创建一个位图
		Bitmap newb = Bitmap.createBitmap(pointWidth, pointWidth, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(newb);
		Paint p = new Paint();
		// 设置画笔的颜色
		p.setColor(color);
		p.setAntiAlias(true);
		// 画圆型
		canvasTemp.drawCircle(pointWidth / 2, pointWidth / 2, pointWidth / 2, p);
		return new BitmapDrawable(newb);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedDrawable = null;
		nomalDrawable = null;
	}
}
