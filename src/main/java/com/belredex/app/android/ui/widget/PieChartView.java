/*
 * Draws a donut chart of spending entries on an xclcharts PieChart and animates it in. setDate
 * turns each entry's amount into a percentage of the total and restarts a handler-driven sweep.
 * render draws the chart, covers its middle with a white circle and writes two centered text
 * lines. Taps on a slice select it and show that entry's name and amount, a tap in the hole
 * restores the total, and taps are ignored until the sweep finishes. The text fields shared by
 * render and triggerClick are what the center shows.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.response.AccountBoxGetStatisticsInfoResponce.AccountBox_Data;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.PieChart;
import org.xclcharts.chart.PieData;
import org.xclcharts.event.click.ArcPosition;

public class PieChartView extends MyChartViewBase {

	Context context;
	private String TAG = "PieChart01View";
	private PieChart chart = new PieChart();
	private ArrayList<PieData> chartData = new ArrayList<PieData>();
	/**
	 * -1 means no slice is selected; otherwise it is an index into chartData.
	 */
	private int mSelectedID = -1;
	double all = 0f;
	String text1 = "总支出";
	String text = "元";
	String textColor = "#FF7905";
	Handler handler = new Handler();
	int angle = 0;
	int time = 20;
	/**
	 * Each run grows the sweep by 10 degrees and reposts after 20 ms. The angles go 0, 10 … 350,
	 * and the 37th run hits 360, so the sweep takes about 740 ms before clicks are re-enabled and
	 * angle resets for the next run.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (angle < 360) {
				chart.setTotalAngle(angle);
				angle += 10;
				handler.postDelayed(runnable, time);
			} else {
				chart.ActiveListenItemClick();
				chart.setTotalAngle(360f);
				angle = 0;
			}
			postInvalidate();
		}
	};

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PieChartView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The four values are applied in left, top, right, bottom order.
		int[] ltrb = getPieDefaultSpadding();

		chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

	}

	/**
	 * Amounts are parsed as doubles and summed into all, and each slice gets amount/all×100; "30"
	 * and "70" give 30% and 70% with the total text "100.00元". An empty list gives one gray 100%
	 * slice and "0.00元". Slice colors are taken by index from AccountBoxManager.pieColors.
	 */
	public void setDate(List<AccountBox_Data> data) {
		all = 0f;
		chartData.clear();
		mSelectedID = -1;
		for (int i = 0; i < data.size(); i++) {
			all += Double.parseDouble(data.get(i).orderAmount);
		}
		if (data.size() == 0) {
			PieData data1 = new PieData("", "", 100f,
					Color.parseColor("#cccccc"));
			chartData.add(data1);
		} else {

			for (int j = 0; j < data.size(); j++) {
				PieData data1 = new PieData("", "",
						(Double.parseDouble(data.get(j).orderAmount) / all) * 100,
						Color.parseColor(AccountBoxManager.pieColors[j]));
				// The source entry rides along as an extra so triggerClick can read its name and
				// amount.
				data1.setExtra("StatisticsInfo", data.get(j));
				chartData.add(data1);
			}
		}
		chart.setDataSource(chartData);
		// A sweep still pending from an earlier call is removed before runAnim restarts from angle
		// 0, so two sweeps never interleave.
		handler.removeCallbacks(runnable);
		text1 = "总支出";
		DecimalFormat df1 = new DecimalFormat("#0.00");
		text = df1.format(all) + "元";
		runAnim();
	};

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			// The hole is 3/5 of the radius, the same ratio triggerClick uses, so the drawn hole
			// and the tap test match.
			float r = 3f * chart.getRadius() / 5f;
			canvas.drawCircle(chart.getCenterXY().x, chart.getCenterXY().y, r,
					paint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(Util.sp2px(context, 16));
			int textX = (int) (chart.getCenterXY().x - paint
					.measureText(text) / 2);
			// The amount sits 17 raw pixels below center, while the label is placed 27 dp below.
			int textY = (int) (chart.getCenterXY().y + 17);
			canvas.drawText(text, textX, textY, paint);
			paint.setColor(Color.parseColor(textColor));
			paint.setTextSize(Util.sp2px(context, 12));
			int textX1 = (int) (int) (chart.getCenterXY().x - paint
					.measureText(text1) / 2);
			int textY1 = (int) (chart.getCenterXY().y + Util.dip2px(context,
					27));
			canvas.drawText(text1, textX1, textY1, paint);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	private void runAnim() {
		// Clicks stay off until the runnable reaches 360 degrees and re-enables them.
		chart.DeactiveListenItemClick();// 先取消图示的点击操作
		angle = 0;
		handler.postDelayed(runnable, time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (chart.isPlotClickArea(event.getX(), event.getY())) {
				triggerClick(event.getX(), event.getY());
			}
		}
		// Returning true for every event, ACTION_DOWN included, keeps the gesture's later events,
		// including ACTION_UP, coming to this view.
		return true;
	}

	private void triggerClick(float x, float y) {

		// 判断是否处于Labels的扇形圆图示激活状态。
		if (!chart.getListenItemClickStatus())
			return;

		// With fewer than two slices nothing is selectable, which also covers the empty-data gray
		// slice that has no extra.
		if (chartData.size() < 2)
			return;

		// 检测点击的坐标落在哪个扇形区域内
		ArcPosition record = chart.getPositionRecord(x, y);
		if (null == record)
			return;
		float vCenterX = chart.getCenterXY().x;
		float vCenterY = chart.getCenterXY().y;

		float vRadius = chart.getRadius();
		float vR_space = 3f * vRadius / 5f; // 空白半径为内圆的3/5
		// The tap distance from center is tested against the hole: with center (100,100), tap
		// (130,140) and radius 100, the distance is 50 and the hole is 60, so the tap resets the
		// center text.
		double sumXX = Math.pow(Math.abs(vCenterX - x), 2);
		double sumYY = Math.pow(Math.abs(vCenterY - y), 2);
		int rr = (int) Math.sqrt(sumXX + sumYY);
		if (rr < vR_space) {
			Log.i("test", "点击了园内");
			if (mSelectedID != -1 && chartData.get(mSelectedID) != null) {
				chartData.get(mSelectedID).setSelected(false);
			}
			// 点击了中间空白区域，恢复显示总支出
			text1 = "总支出";
			DecimalFormat df1 = new DecimalFormat("#0.00");
			text = df1.format(all) + "元";
			textColor = "#FF7905";
			refreshChart();
			return;
		}
		PieData pData  = chartData.get(record.getDataID());
		// Tapping the already-selected slice toggles it. If it was selected, the total returns;
		// otherwise the entry is shown again.
		if (record.getDataID() == mSelectedID) {
			boolean bStatus = chartData.get(mSelectedID).getSelected();
			chartData.get(record.getDataID()).setSelected(!bStatus);
			
			if (bStatus) {
				text1 = "总支出";
				DecimalFormat df1 = new DecimalFormat("#0.00");
				text = df1.format(all) + "元";
				textColor = "#FF7905";
			} else {
				AccountBox_Data info = (AccountBox_Data) (pData.getExtra("StatisticsInfo"));
				// Names longer than five characters are cut to the first five plus "..".
				text1 = info.name.length() > 5 ? (info.name.substring(0, 5) + "..")
								: info.name;
				textColor = "#939393";
				text = info.orderAmount + "元";
			}
		} else {
			if (mSelectedID >= 0) {
				chartData.get(mSelectedID).setSelected(false);
			}
			pData.setSelected(true);
			AccountBox_Data info = (AccountBox_Data) (pData.getExtra("StatisticsInfo"));
			text1 = info.name.length() > 5 ? (info.name.substring(0, 5) + "..")
							: info.name;
			textColor = "#939393";
			text = info.orderAmount + "元";

		}
		// The tapped slice becomes mSelectedID even when it was just deselected, so the next tap
		// on it selects it again.
		mSelectedID = record.getDataID();

		refreshChart();
	}
}
