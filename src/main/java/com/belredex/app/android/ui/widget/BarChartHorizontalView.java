/*
 * Draws a horizontal bar chart with the XCL-Charts BarChart, showing up to ten values as rounded
 * bars coloured by value band against four labelled reference lines at 0, 100, 200 and 300. Each
 * constructor calls initView once, and initView builds the reference lines. setData rebuilds the
 * single series, reconfigures the chart in chartRender and requests a redraw. render, which the
 * base view calls, draws onto the canvas, and onSizeChanged keeps the chart range equal to the
 * view size.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.renderer.XEnum;

/**
 * 基本柱形图（水平方向）
 */
public class BarChartHorizontalView extends MyChartViewBase{

	/**
	 * Tag used by the error logs in chartRender and render.
	 */
	private static final String TAG = "BarChart13View";
	/**
	 * A single chart instance, reconfigured in full on each setData and sized in onSizeChanged.
	 */
	private BarChart chart = new BarChart();


	private List<String> chartLabels = new LinkedList<String>();
	private List<BarData> chartData = new LinkedList<BarData>();
	
	/**
	 * Reference lines built once by chartCustomLines and passed to the chart on every render.
	 */
	private List<CustomLineData> mCustomLineDataset = new LinkedList<CustomLineData>();


	/**
	 * Bar colours, one of which setData picks for each value by band.
	 */
	private int colorZhuzi_Quickest = Color.parseColor("#7de262");
	private int colorZhuzi_Quick = Color.parseColor("#72a7ff");
	private int colorZhuzi_Nomal = Color.parseColor("#ff904c");
	private int colorZhuzi_Slow = Color.parseColor("#f35573");
	
	/**
	 * Colours shared by all four reference lines and their labels.
	 */
	private int colorLine_mark = Color.parseColor("#dfdfdf");
	private int colorText_mark = Color.parseColor("#222222");
	
	public BarChartHorizontalView(Context context) {
		super(context);
		// Each constructor calls super rather than another constructor, so the reference lines are
		// added exactly once.
		initView();
	}

	public BarChartHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BarChartHorizontalView(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (chart != null) {
			// The chart range tracks the view's pixel size, so drawing uses the laid-out
			// dimensions.
			chart.setChartRange(w, h);
		}

	}
	private void initView() {
		chartCustomLines();
		
	}
	
	/**
	 * Parses each string as a double; a non-numeric string throws NumberFormatException. Only the
	 * first ten values are charted, each with an empty category label. Labels and the series
	 * replace any earlier data. Colour by value: under 10 quickest, under 60 quick, under 300
	 * normal, otherwise slow. For example, "45" is quick and "300" is slow.
	 */
	public void setData(List<String> doubles) {
		List<Double> dataSeries = new LinkedList<Double>();
		List<Integer> dataColor = new LinkedList<Integer>();
		chartLabels.clear();
		chartData.clear();

		for(int i = 0; i < doubles.size(); i++){
			if(i<=9) {
				Double value = Double.parseDouble(doubles.get(i));
				chartLabels.add("");
				if (value < 10) {
					dataColor.add(colorZhuzi_Quickest);
				} else if (value < 60) {
					dataColor.add(colorZhuzi_Quick);
				} else if (value < 300) {
					dataColor.add(colorZhuzi_Nomal);
				} else {
					dataColor.add(colorZhuzi_Slow);
				}
				dataSeries.add(value);
			}
		}
		// One series with an empty key; each bar gets its colour from dataColor, and Color.RED is
		// passed as the series-level colour.
		chartData.add(new BarData("", dataSeries, dataColor,Color.RED));
		chartRender();
		// postInvalidate schedules a redraw and may be called from a thread other than the UI
		// thread.
		this.postInvalidate();

	}

	@Override
	protected int[] getBarLnDefaultSpadding() {

		// Padding in left, top, right, bottom order, converted from 2, 14, 40 and 30 dp to pixels.
		int[] ltrb = new int[4];
		ltrb[0] = DensityUtil.dip2px(getContext(), 2);
		ltrb[1] = DensityUtil.dip2px(getContext(), 14);
		ltrb[2] = DensityUtil.dip2px(getContext(), 40);
		ltrb[3] = DensityUtil.dip2px(getContext(), 30);
    	return ltrb;
	}	
	
    private void chartRender()
    {
        try {
        	int [] ltrb = getBarLnDefaultSpadding();
        	chart.setPadding(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);
        	
    		chart.setDataSource(chartData);
    		chart.setCategories(chartLabels);
    		chart.setCustomLines(mCustomLineDataset);

    		// A fixed value range of -20 to 400 in steps of 100, so the reference lines at 0, 100,
    		// 200 and 300 all fall inside the plot.
    		chart.getDataAxis().setAxisMax(400);
    		chart.getDataAxis().setAxisMin(-20);
    		chart.getDataAxis().setAxisSteps(100);

    		chart.getDataAxis().getTickLabelPaint().setColor(Color.rgb(199, 88, 122));

           	chart.getDataAxis().hideAxisLabels();
        	chart.getDataAxis().hideAxisLine();
        	chart.getDataAxis().hideTickMarks();
        	
        	chart.getPlotGrid().hideHorizontalLines();
        	chart.getPlotGrid().hideVerticalLines();
    		
        	chart.getBar().setItemLabelStyle(XEnum.ItemLabelStyle.OUTER);//柱形标签在柱形外部

        	chart.getBar().setBarTickSpacePercent(1);

        	chart.setApplyBackgroundColor(false);
        	
        	//设置水平方向
        	chart.setChartDirection(XEnum.Direction.HORIZONTAL);
        	
        	chart.setCategoryAxisLocation(XEnum.AxisLocation.LEFT);
        	chart.getCategoryAxis().hideAxisLine();
        	chart.getCategoryAxis().hideTickMarks();
        	
        	// The data axis is hidden as a whole, beyond the earlier hiding of its labels, line
        	// and ticks.
        	chart.getDataAxis().hide();
     
        	chart.getCategoryAxis().getTickLabelPaint().setColor(Color.rgb(166, 84, 254));

    		chart.getBar().setItemLabelVisible(true);
    		chart.getBar().getItemLabelPaint().setTextSize(Util.sp2px(getContext(), 12));

    		chart.getBar().getItemLabelPaint().setColor(Color.parseColor("#606060"));
    		// The typeface is loaded from assets on every render; if the font asset cannot be
    		// loaded, the exception skips the remaining settings and is only logged.
    		chart.getBar().getItemLabelPaint().setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/DINPro-Medium.ttf"));

			chart.getBar().setBarStyle(XEnum.BarStyle.ROUNDBAR);
			// Bars are at most 12 dp thick with a 6 dp corner radius, which makes their ends fully
			// round.
			chart.getBar().setBarMaxPxHeight(DensityUtil.dip2px(getContext(), 12));
			chart.getBar().setBarRoundRadius(DensityUtil.dip2px(getContext(), 6));

    		chart.getBar().setBarInnerMargin(1f);

			chart.getBar().setItemLabelAnchorOffset(DensityUtil.dip2px(getContext(), 14));

    		chart.setLableTextType(1);

    		chart.getCategoryAxis().getAxisPaint().setStrokeWidth(1);


        	chart.setItemLabelFormatter(new IFormatterDoubleCallBack()
			{
				@Override
				public String doubleFormatter(Double value)
				{
					// "#0" prints whole numbers, so a value of 45.6 is labelled "46".
					DecimalFormat df=new DecimalFormat("#0");
					String label=df.format(value).toString();
					return label;
				}
			});

    		chart.disablePanMode(); // 禁止滑动

    		chart.disableHighPrecision();//禁用高精度模式
 

        } catch (Exception e) {
        	// Any configuration failure is logged and swallowed, and the chart keeps the settings
        	// applied before the throw.
        	Log.e(TAG, e.toString());
        }
    }
	


    
    @Override
    public void render(Canvas canvas) {
       try{
    	   // Drawing exceptions are logged here so that they do not escape the view's draw pass.
    	   chart.render(canvas);
       } catch (Exception e) {
    	   Log.e(TAG, e.toString());
       } 
    }
    
    private void chartCustomLines()
    {

		// Each line takes its label text, its value on the data axis, the shared line colour and a
		// width of 1. Labels sit below the line with a 24 dp label offset and an 8 dp line offset;
		// only the third and fourth lines set a SOLID style explicitly.
		CustomLineData line1 = new CustomLineData("秒充", 0d, colorLine_mark, 1);
		line1.setLabelVerticalAlign(XEnum.VerticalAlign.BOTTOM);
		line1.setLabelOffset( Util.dip2px(getContext(),24));
		line1.setLineOffset( Util.dip2px(getContext(),8));
		line1.getLineLabelPaint().setColor(colorText_mark);
		line1.getLineLabelPaint().setTextSize(Util.sp2px(getContext(), 12));
		mCustomLineDataset.add(line1);

		CustomLineData line2 = new CustomLineData("快", 100d, colorLine_mark, 1);
		line2.setLabelVerticalAlign(XEnum.VerticalAlign.BOTTOM);
		line2.setLabelOffset( Util.dip2px(getContext(),24));
		line2.setLineOffset( Util.dip2px(getContext(),8));
		line2.getLineLabelPaint().setColor(colorText_mark);
		line2.getLineLabelPaint().setTextSize(Util.sp2px(getContext(), 12));
		mCustomLineDataset.add(line2);

		CustomLineData line3 = new CustomLineData("一般", 200d, colorLine_mark, 1);
		line3.setLabelVerticalAlign(XEnum.VerticalAlign.BOTTOM);
		line3.setLabelOffset( Util.dip2px(getContext(),24));
		line3.setLineOffset( Util.dip2px(getContext(),8));
		line3.getLineLabelPaint().setColor(colorText_mark);
		line3.getLineLabelPaint().setTextSize(Util.sp2px(getContext(), 12));
		line3.setLineStyle(XEnum.LineStyle.SOLID);
		mCustomLineDataset.add(line3);

		CustomLineData line4 = new CustomLineData("慢", 300d, colorLine_mark, 1);
		line4.setLabelVerticalAlign(XEnum.VerticalAlign.BOTTOM);
		line4.setLabelOffset( Util.dip2px(getContext(),24));
		line4.setLineOffset( Util.dip2px(getContext(),8));
		line4.getLineLabelPaint().setColor(colorText_mark);
		line4.getLineLabelPaint().setTextSize(Util.sp2px(getContext(), 12));
		line4.setLineStyle(XEnum.LineStyle.SOLID);
		mCustomLineDataset.add(line4);

    }

	
}
