/*
 * Shows a looping banner carousel: setItems pads the list with a copy of the last item in front
 * and a copy of the first at the end, the adapter builds one ImageView per page, and the
 * page-change listener jumps from a padding page to its real twin without animation once scrolling
 * settles. A row of dots marks the real item that is showing. While allow is set, rollRunnable
 * advances the page every ROLL_DELAY ms through a Handler shared by all instances, skips the
 * advance while a finger is down, and stops when the view is detached. Single taps are routed into
 * performClick.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.response.GetHomeBannerV11Response;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AutoRollViewPager extends FrameLayout
{
	/**
	 * Interval in milliseconds between automatic page advances.
	 */
	private static final int ROLL_DELAY = 5000;
	/**
	 * Static, so every instance posts to the same Handler; removeCallbacks(rollRunnable) still
	 * removes only this instance's runnable.
	 */
	static Handler hanlder = new Handler();

	private List<GetHomeBannerV11Response.BannerInfo> items = new ArrayList<GetHomeBannerV11Response.BannerInfo>();
	/**
	 * Gates rollRunnable: when false the runnable neither advances nor reposts itself.
	 */
	private boolean allow;

	ViewPager viewPager;
	LinearLayout dotContainer;
	View.OnClickListener onClickListener;

	Timer timer = new Timer();
	TimerTask timerTask = new TimerTask()
	{
		@Override
		public void run()
		{
		}
	};

	public AutoRollViewPager(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	public AutoRollViewPager(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		init();
	}

	public AutoRollViewPager(Context context)
	{
		this(context, null);
		init();
	}

	private void init()
	{
		// The two- and one-argument constructors chain into the three-argument one and then call
		// init again, so this guard makes the later calls no-ops and the layout is inflated once.
		if (viewPager != null) return;
		inflate(getContext(), R.layout.arl_auto_roll_layout, this);
		viewPager = (ViewPager) findViewById(R.id.arl_view_pager);
		dotContainer = (LinearLayout) findViewById(R.id.arl_dot_container);
		viewPager.setOnTouchListener(otl);
		viewPager.setAdapter(adapter);

		// The detector only turns single taps into performClick; returning false from its
		// callbacks leaves swipes to the ViewPager.
		gestureDetector = new GestureDetector(ogl);

	}

	public void setAllowAutoRoll(boolean allow)
	{
		this.allow = allow;
		// Posts whether allow is true or false; the runnable reads allow itself, and because it
		// removes its own pending copies first, repeated calls leave one scheduled advance.
		hanlder.postDelayed(rollRunnable, ROLL_DELAY);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (allow)
		{
			hanlder.postDelayed(rollRunnable, ROLL_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Detaching cancels the pending advance; onAttachedToWindow schedules it again if allow is
		// still set.
		hanlder.removeCallbacks(rollRunnable);
		super.onDetachedFromWindow();
	}

	public void showNextPager()
	{
		try
		{
			int currentItem = viewPager.getCurrentItem();
			int nextindex = currentItem + 1;
			// Advances with animation; when this reaches the trailing copy of the first item,
			// onPageScrollStateChanged then jumps to page 1.
			viewPager.setCurrentItem(nextindex);
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * 多于一项时首尾各补一项，用于循环滚动
	 *
	 * @param list
	 */
	public void setItems(List<GetHomeBannerV11Response.BannerInfo> list)
	{
		if (list == null || list.isEmpty())
		{
			// A null or empty list leaves the current items and dots unchanged.
			return;
		}
		items.clear();
		// Example: [A, B, C] becomes [C, A, B, C, A], five pages, and pages 1 to 3 hold the real
		// items.
		if (list.size() > 1)
		{
			items.add(list.get(list.size() - 1));
			items.addAll(list);
			items.add(list.get(0));

		}
		else
		{
			// A single item is used without padding, and items then refers to the caller's list,
			// so there is no looping and addDots adds no dots.
			items = list;

		}
		dotContainer.removeAllViews();

		// A limit of size - 1 pages on each side keeps every page of the padded list attached.
		viewPager.setOffscreenPageLimit(items.size() - 1);
		viewPager.setOnPageChangeListener(opcl);
		adapter.notifyDataSetChanged();
		addDots();
	}

	public  int getCurrentIndex()
	{
		int position=viewPager.getCurrentItem();
		if (position == 0 ){//如果是第一个页面的话
			position = items.size()- 2;//那么position就应该是总个数-2
		}
		else if (position == items.size()- 1){//如果页面是 最后的一个的话
			position = 1;//第一个，
		}
		else if(items.size()>1){//如果不是，那么如果图片个数大于1的话position为position-1
			position= position-1;
		}
		return position;

	}
	private void addDots()
	{
		Log.i("test", "items.size():" + items.size() + "   dotContainer.getChildCount():" + dotContainer.getChildCount());
		// The padded list holds two more entries than there are real items, so there is one dot
		// per real item; the rebuild is skipped for an unpadded list or when the count already
		// matches.
		if (items.size() < 2 || items.size() - 2 == dotContainer.getChildCount())
		{
			return;
		}
		dotContainer.removeAllViews();
		for (int i = 0; i < items.size() - 2; i++)
		{
			View dot = new View(getContext());

			// Each dot is a 12 dp by 2 dp bar with a 2 dp gap on its right.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					Util.dip2px(getContext(), 12), Util.dip2px(getContext(), 2));
			lp.setMargins(0, 0, Util.dip2px(getContext(), 2), 0);
			dot.setLayoutParams(lp);
			if (getCurrentIndex() == i)
			{
				dot.setBackgroundColor(Color.parseColor("#ffffff"));

			}
			else
			{
				dot.setBackgroundColor(Color.parseColor("#66ffffff"));

			}
			dotContainer.addView(dot);
		}
		// Starting on page 0, the copy of the last item, is replaced by page 1, the first real
		// item, without animation.
		if (viewPager.getCurrentItem() == 0)
		{
			viewPager.setCurrentItem(1, false);
		}
	}

	private PagerAdapter adapter = new PagerAdapter()
	{
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public int getCount()
		{
			// The count is the padded size, so for three real items the pager has five pages.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each page is a new ImageView that loads the item's imageUrl through GlideUtil, with
			// the default banner drawable passed alongside it.
			GlideUtil.displayImage(getContext(), items.get(position).imageUrl, iv, R.drawable.img_default_banner);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	};

	private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageSelected(int position)
		{
			int childCount = dotContainer.getChildCount();
			// Padding pages are mapped to their real twins, and the highlighted dot is position -
			// 1. With three items, page 0 becomes 3 and lights dot 2, page 4 becomes 1 and lights
			// dot 0, and page 2 lights dot 1.
			if (position == 0)
			{
				position = items.size() - 2;
			}
			if (position == items.size() - 1)
			{
				position = 1;
			}
			for (int i = 0; i < childCount; i++)
			{

				if (i == position - 1)
				{
					dotContainer.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));

				}
				else
				{
					dotContainer.getChildAt(i).setBackgroundColor(Color.parseColor("#66ffffff"));

				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
			// Once the scroll settles on a padding page, the pager switches without animation to
			// the real page with the same image: page 0 goes to size - 2 and the last page goes to
			// 1. This is what makes the loop seamless.
			if (state == ViewPager.SCROLL_STATE_IDLE && items.size() > 1)
			{
				if (viewPager.getCurrentItem() == 0)
				{
					viewPager.setCurrentItem(items.size() - 2, false);
				}
				else if (viewPager.getCurrentItem() == items.size() - 1)
				{
					viewPager.setCurrentItem(1, false);
				}
			}
		}
	};

	Runnable rollRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Clears any other pending copy first, so only one chain of advances exists however
			// often it is posted.
			hanlder.removeCallbacks(this);
			if (allow)
			{
				// While a finger is down the page is not advanced, but the next check is still
				// scheduled.
				if (!isTouching)
				{
					showNextPager();
				}
				hanlder.postDelayed(this, ROLL_DELAY);
			}
		}
	};

	boolean isTouching = false;
	private View.OnTouchListener otl = new OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Every event passes through the detector first; returning false lets the ViewPager go
			// on handling the swipe.
			gestureDetector.onTouchEvent(event);
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					isTouching = true;
					break;
				case MotionEvent.ACTION_UP:
					isTouching = false;
			}

			return false;
		}
	};
	private GestureDetector gestureDetector;

	private GestureDetector.OnGestureListener ogl = new GestureDetector.OnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// A single tap goes to performClick on this FrameLayout, which reaches a listener set
			// through setOnClickListener.
			performClick();
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return false;
		}
	};

	public void setOnclick(OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
	}
}
