/*
 * Draws a twelve-month bar chart of order amounts with the xclcharts BarChart. setData stores the
 * month records, selects the current month and calls bindData. bindData rescales the value axis,
 * builds one bar value and one colour per month, then hands them to chartRender before animation
 * requests a redraw. setClickItem changes the selected month and rebuilds the same way, so setData
 * must have run first or the record list is still null. onSizeChanged feeds the view's size to the
 * chart's range, and render draws both charts onto the canvas it is given.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.response.AccountBoxGetStatisticsInfoResponce;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.PieChart;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.line.PlotDot;

public class BarChartView extends MyChartViewBase {
    private String TAG = "BarChart01View";
    private BarChart chart = new BarChart();
    /**
     * Month labels 1月 to 12月, filled once at construction; index i labels month i+1.
     */
    private List<String> chartLabels = new ArrayList<String>();
    /**
     * Holds exactly one series, cleared and rebuilt by each bindData call.
     */
    private List<BarData> chartData = new ArrayList<BarData>();
    /**
     * Month records from setData; each entry's month is 1-based, and bindData allows months to be
     * absent.
     */
    List<AccountBoxGetStatisticsInfoResponce.AccountBox_MounthData> amountByMonth;

    //tip - 单击全局提示框
    Paint mPaintToolTip = new Paint(Paint.ANTI_ALIAS_FLAG);
    PlotDot mDotToolTip = new PlotDot();

    //X轴锯齿的颜色
    private int colorTitalAxes = Color.rgb(244, 109, 67);

    //自定义的柱子(普通，选中，空)
    private int colorZhuzi = Color.parseColor("#ffbb02");
    /**
     * Bar of the selected month; colorZhuzi above is the ordinary bar and also the category axis
     * line, and the empty colour marks months with a zero amount or no record.
     */
    private int colorZhuzi_Max = Color.parseColor("#ff7646");
    private int colorZhuzi_Empty = Color.parseColor("#cccccc");

    private int colorText_Y = Color.parseColor("#939393");
    private int colorText_X = Color.parseColor("#606060");


    private PieChart chartPie = new PieChart();

    public BarChartView(Context context) {
        super(context);
        initView();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        chartDataSet();
    }

    /**
     * Zero-based index of the selected month, matching the bar index i in bindData.
     */
    int currentClickItem = 0;

    /*设置被选中的月份，并重新绑定数据
     */
    public void setClickItem(int item) {
        this.currentClickItem = item;
        chart.setSelectItem(currentClickItem);
        bindData();
    }

    public void setData(List<AccountBoxGetStatisticsInfoResponce.AccountBox_MounthData> amountByMonth) {
        this.amountByMonth = amountByMonth;
        // Date.getMonth is zero-based, so in March this is 2, the bar labelled 3月.
        currentClickItem = new Date().getMonth();
        chart.setSelectItem(currentClickItem);
        bindData();
    }

    private void bindData() {
        chartData.clear();
        List<Double> dataSeries = new ArrayList<Double>();
        List<Integer> dataColor = new LinkedList<Integer>();

        //获取柱状图中最大值
        double max = 0;
        // Largest amount over all records; starting at 0 keeps the result at 0 or more, and an
        // empty list gives 0.
        for (int i = 0; i < amountByMonth.size(); i++) {
            if (amountByMonth.get(i).orderAmount > max) {
                max = amountByMonth.get(i).orderAmount;
            }
        }
        /*根据数据最大值，分隔Y轴显示刻度*/
        if (max < 100) {
            // Axis maximum is chosen by tier: max 80 gives 133, max 3000 gives 6666, and from 5000
            // up it is max times 4/3, so 7500 gives 10000.
            chart.getDataAxis().setAxisMax(133); //最大值值
        } else if (max < 500) {
            chart.getDataAxis().setAxisMax(666); //最大值值
        } else if (max < 1000) {
            chart.getDataAxis().setAxisMax(1333); //最大值值
        } else if (max < 5000) {
            chart.getDataAxis().setAxisMax(6666); //最大值值
        } else {
            chart.getDataAxis().setAxisMax(max * 4 / 3); //最大值值
        }
        // Minimum sits a little below zero, at 2/70 of the maximum; with a maximum of 133 this is
        // about -3.8.
        chart.getDataAxis().setAxisMin(-chart.getDataAxis().getAxisMax() * 2f / 70);//最小值
        chart.getDataAxis().setAxisSteps(1);
        chart.setDataMax(max);

        /*初始化本月数据
         * 判断：amountByMonth.size() 不一定等于12，就是说2月数据是可能不存在于amountByMonth中！*/
        for (int i = 0; i < 12; i++) {
            // One value and one colour per month index i from 0 to 11; because of the breaks, the
            // first record whose month equals i+1 is the one used.
            double dataYtmp = 0;
            if (!amountByMonth.isEmpty()) {
                for (int j = 0; j < amountByMonth.size(); j++) {
                    if (amountByMonth.get(j).month - 1 == i) {
                        // When a record exists for the selected month it gets the highlight
                        // colour, even with an amount of 0.
                        if (currentClickItem == i) { //与当前被选中月份相同
                            dataYtmp = amountByMonth.get(j).orderAmount;
                            dataColor.add(colorZhuzi_Max);
                            break;
                        } else if (amountByMonth.get(j).orderAmount == 0) { //数值为0
                            dataYtmp = 0;
                            dataColor.add(colorZhuzi_Empty);
                            break;
                        } else {
                            dataYtmp = amountByMonth.get(j).orderAmount;
                            dataColor.add(colorZhuzi);
                            break;
                        }
                    }
                }
                // No record matched month i+1, so no colour was added this pass; adding the empty
                // colour keeps dataColor at one entry per month, in step with dataSeries.
                if (dataColor.size() == i) { //该月份在接口数据中不存在
                    dataColor.add(colorZhuzi_Empty);
                }
            } else {//接口中找不到的月份
                dataColor.add(colorZhuzi_Empty);
            }
            dataSeries.add(dataYtmp);
        }

        // A single series of 12 values with one colour per bar.
        BarData BarCNM = new BarData("", dataSeries, dataColor, Color.RED);
        chartData.add(BarCNM);
        chartRender();
        animation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the chart's drawing range equal to the view's size.
        chart.setChartRange(w, h);
    }

    /*图表属性设置*/
    private void chartRender() {
        // Runs on each bindData, so every setting below is reapplied each time.
        chart.getBar().setBarMaxPxWidth(com.belredex.app.android.utils.Util.dip2px(FuluApplication.getContext(), 30));
        // An exception here stops the remaining settings and is only logged, leaving the chart
        // partly configured.
        try {
            getBarLnDefaultSpadding();
            //设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
            chart.setPadding(0.f, 0.f, 0.f, DensityUtil.dip2px(this.getContext(), 30));
            //数据源
            chart.setDataSource(chartData);
            chart.setCategories(chartLabels);

            //自定义Y轴标签格式
            chart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {
                @Override
                public String textFormatter(String value) {
                    // Axis labels are parsed from the text value and shown with two decimals, so
                    // 1333 becomes 1333.00.
                    Double number = Double.parseDouble(value);
                    DecimalFormat df = new DecimalFormat("#0.00");
                    return df.format(number).toString();
                }
            });

            //显示柱形数据
            chart.getBar().setItemLabelVisible(true);
            chart.setItemLabelFormatter(new IFormatterDoubleCallBack() {
                @Override
                public String doubleFormatter(Double value) {
                    // Bar value labels use the same two-decimal pattern, so 0.5 becomes 0.50.
                    DecimalFormat df = new DecimalFormat("#0.00");
                    return df.format(value).toString();
                }
            });

            //x轴的线
            chart.getCategoryAxis().getAxisPaint().setColor(colorZhuzi);
            //x轴的锯齿
            chart.getCategoryAxis().getTickMarksPaint().setColor(colorTitalAxes);
            //x轴文字
            chart.getCategoryAxis().getTickLabelPaint().setColor(colorText_X);
            //y轴文字
            chart.getBar().getItemLabelPaint().setColor(colorText_Y);
            //y轴字号
            chart.getBar().getItemLabelPaint().setTextSize(Util.sp2px(getContext(), 10));
            //y轴字号，当柱子小的时候y轴字号
            chart.getBar().setItemLabelPaintTextSize(Util.sp2px(getContext(), 10), Util.sp2px(getContext(), 12));
            //y轴字号距离柱壮的距离
            chart.getBar().setItemLabelAnchorOffset(Util.sp2px(getContext(), 8));

            //隐藏锯齿
            chart.getCategoryAxis().hideTickMarks();
            //x轴的字号(已去掉四周盒子影响)
            chart.getCategoryAxis().getTickLabelPaint().setTextSize(Util.sp2px(getContext(), 12));
            //x轴的字号距离x轴的距离
            chart.getCategoryAxis().setTickLabelMargin(Util.sp2px(getContext(), 10));
            //y轴完全模式缩放限制数量
            chart.getDataAxis().setDetailModeSteps(5);
            //关闭高精度显示模式
            chart.disableHighPrecision();
        } catch (Exception e) {
            Log.e(TAG, "chartRender():" + e.toString());
        }
    }

    /*X轴数据绑定*/
    private void chartDataSet() {
        for (int i = 1; i <= 12; i++) {
            chartLabels.add(i + "月");
        }
    }

    @Override
    public void render(Canvas canvas) {
        try {
            // Bar chart first, then the pie chart onto the same canvas; drawing errors are logged,
            // not thrown.
            chart.render(canvas);
            chartPie.render(canvas);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Hides the value axis and legend, then asks for a redraw; postInvalidate may be called off
     * the UI thread.
     */
    private void animation() {
        //////关闭轴
        chart.getDataAxis().hide();
        chart.getPlotLegend().hide();
        //重绘
        postInvalidate();
    }

}
