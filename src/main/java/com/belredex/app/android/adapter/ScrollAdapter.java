/*
 * Shows saved recharge shortcuts as horizontally scrolling ViewPager pages, each 60% of the pager
 * width so that neighbouring pages stay partly visible. When the list is null or empty, a single
 * placeholder page is shown instead; it leads to login or to the QQ recharge screen, depending on
 * the login flag. Each real page is tagged with its Shortcut so that the shared click listener can
 * read it back and route to a recharge screen by category. Call setDataList or setLogin, then
 * notifyDataSetChanged, to rebuild the pages.
 */
package com.belredex.app.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.ChooseIntentBean;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.ui.ChongZhiQQActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ScrollAdapter extends PagerAdapter {
	DisplayImageOptions options;
	private Context mContext;
	private ArrayList<Shortcut> mRepayDataList = null;
	private boolean bLogin = false;// 是否登录标示，默认是false
	int width;

	/**
	 * The context is cast to Activity to read the display width in pixels, so it must be an
	 * Activity. The width is kept to size every page in initView.
	 */
	public ScrollAdapter(Context context,
			ArrayList<Shortcut> repayDataList, boolean blogin) {
		mContext = context;
		mRepayDataList = repayDataList;
		bLogin = blogin;
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		width = display.getWidth();
	}

	@Override
	public int getCount() {
		// A null or empty list still reports one page, so instantiateItem draws a placeholder at
		// position 0 instead of leaving the pager blank.
		return mRepayDataList != null && mRepayDataList.size() != 0 ? mRepayDataList
				.size() : 1;
	}

	public void setLogin(boolean blogin) {
		bLogin = blogin;
	}

	public void setDataList(ArrayList<Shortcut> repayDataList) {
		mRepayDataList = repayDataList;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the ViewPager destroy and recreate every page on
		// notifyDataSetChanged, so a new list or login state always redraws.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View mPayView;
		// Positions inside the list get a data page; any other position can only be the single
		// placeholder that getCount allows for an empty list.
		if (mRepayDataList != null && position < (mRepayDataList.size())) {
			mPayView = LayoutInflater.from(mContext).inflate(
					R.layout.item_horizontal_scroll_2, null);
			((ViewPager) container).addView(mPayView);
			// The Shortcut is stored as the view tag because rePayListener is shared by all pages
			// and reads its data from the clicked view.
			mPayView.setTag(mRepayDataList.get(position));
			mPayView.setOnClickListener(rePayListener);
			initView(mPayView, mRepayDataList.get(position));
		} else {
			// The placeholder text and click target depend on bLogin at the time the page is
			// built. Changing it through setLogin shows only after the pages are recreated.
			if (bLogin) { // 已经登录
				mPayView = LayoutInflater.from(mContext).inflate(
						R.layout.item_horizontal_scroll_nodata, null);
				((ViewPager) container).addView(mPayView, position);
				((TextView) mPayView.findViewById(R.id.scroll_login_tv))
						.setText("充值后查看");
				mPayView.setOnClickListener(toPayListener);
			} else {// 未登录
				View mLoginView = LayoutInflater.from(mContext).inflate(
						R.layout.item_horizontal_scroll_nodata, null);
				((ViewPager) container).addView(mLoginView, position);
				((TextView) mLoginView.findViewById(R.id.scroll_login_tv))
						.setText("登录后查看");
				mLoginView.setOnClickListener(toLoginListener);
				mPayView = mLoginView;
			}
		}
		return mPayView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	// 立即充值按钮点击事件
	private View.OnClickListener rePayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 充值
			Shortcut data = (Shortcut) v.getTag();
			// categoryCode must be a numeric string, because it is parsed to the int type passed
			// to Util.chooseWhichIntent.
			int type = Integer.parseInt(data.categoryCode);
			// Copies the shortcut's account, game, face value and server fields into the bean used
			// to open the recharge screen.
			ChooseIntentBean bean = new ChooseIntentBean();
			bean.setAccount(data.account);
			bean.setcID(data.cID);
			bean.setGameName(data.gameName);
			bean.setParvalue(data.parvalue);
			bean.setServerName(data.region);
			bean.setServerID(data.regionID);
			Util.chooseWhichIntent(mContext, bean, type);
		}
	};

	// 登录按钮点击事件
	private View.OnClickListener toLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent toLoginIntent = new Intent();
			toLoginIntent.setClass(mContext, LoginActivity.class);
			mContext.startActivity(toLoginIntent);
		}
	};

	// 去充值按钮
	private View.OnClickListener toPayListener = new

	View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 跳转到QQ充值界面
			mContext.startActivity(new Intent(mContext,
					ChongZhiQQActivity.class));
		}
	};

	private void initView(View view, Shortcut data) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.itemlayout = (RelativeLayout) view
				.findViewById(R.id.itemlayout);
		viewHolder.bg_img = (ImageView) view.findViewById(R.id.game_icon_img);

		// The page height keeps a fixed aspect ratio. With a width of 1080, 1080 × 0.55 = 594 and
		// 594 × 22/36 = 363 pixels high.
		float x = 22f / 36;
		int tempHeight = (int) (width * 0.55 * x);
		// This cast expects the item layout's root to be laid out directly by the ViewPager.
		ViewPager.LayoutParams params = (ViewPager.LayoutParams) viewHolder.itemlayout
				.getLayoutParams();
		params.width = width;
		params.height = tempHeight;
		viewHolder.itemlayout.setLayoutParams(params);

		viewHolder.id_tv = (TextView) view.findViewById(R.id.identification_tv);
		viewHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
		viewHolder.money_num_Tv = (TextView) view
				.findViewById(R.id.money_num_tv);

		// 按充值分类选择默认图标
		if ("0".equalsIgnoreCase(data.categoryCode)) {
			options = Util.getOptions(R.drawable.de_game);
			ImageLoader.getInstance().displayImage(data.LogoAddr,
					viewHolder.bg_img, options);
		} else if ("1".equalsIgnoreCase(data.categoryCode)) {
			options = Util.getOptions(R.drawable.de_phone);
			ImageLoader.getInstance().displayImage(data.LogoAddr,
					viewHolder.bg_img, options);
		} else if ("2".equalsIgnoreCase(data.categoryCode)) {
			options = Util.getOptions(R.drawable.de_qq);
			ImageLoader.getInstance().displayImage(data.LogoAddr,
					viewHolder.bg_img, options);
		} else if ("4".equalsIgnoreCase(data.categoryCode)) {
			options = Util.getOptions(R.drawable.de_game_web);
			ImageLoader.getInstance().displayImage(data.LogoAddr,
					viewHolder.bg_img, options);
		} else if ("5".equalsIgnoreCase(data.categoryCode)) {
			options = Util.getOptions(R.drawable.de_game_mob);
			ImageLoader.getInstance().displayImage(data.LogoAddr,
					viewHolder.bg_img, options);
		} else if ("6".equalsIgnoreCase(data.categoryCode)) {
			options = Util.getOptions(R.drawable.de_game_mob);
			ImageLoader.getInstance().displayImage(data.LogoAddr,
					viewHolder.bg_img, options);
		}
		viewHolder.id_tv.setText(data.account);
		viewHolder.name_tv.setText(data.gameName);

		// For example, a total of 100 and a count of 3 give "100元/3次".
		String money_num_str=data.TotalAmount+ "元/"+data.TotalCount+"次";
		viewHolder.money_num_Tv
				.setText(money_num_str);
	}

	class ViewHolder {
		RelativeLayout itemlayout;
		ImageView bg_img;
		TextView id_tv;// 账号
		TextView name_tv;//游戏名
		TextView money_num_Tv;// 金额/次数
	}

	@Override
	public float getPageWidth(int position) {
		// Each page takes 60% of the pager width.
		return 0.60f;
	}
}
