/*
 * A scratch-card view. A grey cover bitmap is drawn over hideString, and touch strokes erase it
 * through a DST_OUT paint. When a finger lifts, a background thread that polls every 100 ms counts
 * the fully transparent pixels. It posts the cleared percentage to a Handler, which reports it to
 * the onWipeListener and wipes the whole cover once it passes 30. reset repaints the cover with
 * showString written on it. The thread starts in the constructor and its loop ends when the view
 * is detached.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.utils.ActivityUtility;

/**
 * 橡皮擦布局
 */

public class RubberView extends View {
	Context context;
	private Path path;
	private Paint paint;
	private Paint textPaint;
    private Paint showTextPaint;
	/**
	 * Bitmap size in pixels, read from the lotter styleable (default 300 by 100). The scanned area
	 * instead uses mWidth and mHeight from onMeasure.
	 */
	private int widget;
	private int height;
	private boolean isNoTouch;
	private Bitmap fore_bitmap;
	private Canvas canvasTemp;
	private int origin_x, origin_y;
	private int[] mPixels; // 像素点阵列
	private int mWidth; // 宽度
	private int mHeight; // 高度
	private Thread mThread = null;
	private boolean mRun;
	/**
	 * Set only on ACTION_UP and cleared by the worker, so the area is counted once per finished
	 * stroke, not during moves.
	 */
	private boolean caculate;
	private String hideString = "";
	String showString="";

	public RubberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.lotter);
		// 属性下标 0 为宽度，1 为高度
		widget = (int) a.getDimension(
				0, 300);
		height = (int) a.getDimension(
				1, 100);
		a.recycle();

		path = new Path();

		// ARGB_4444 keeps an alpha channel, so erased pixels become exactly 0, which is the value
		// the counter checks for.
		fore_bitmap = Bitmap.createBitmap(widget, height,
				Bitmap.Config.ARGB_4444);
		canvasTemp = new Canvas(fore_bitmap);
		
		canvasTemp.drawColor(0xffd6d5d6);

		// 画笔
		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setDither(true);// 防抖动
		paint.setColor(Color.GRAY);// 颜色
		paint.setStrokeWidth(50);// 粗细
		paint.setStyle(Paint.Style.STROKE);// 空心
		// DST_OUT removes the cover's alpha wherever the stroke lands, so the path cuts through
		// the grey instead of painting on it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		paint.setStrokeJoin(Paint.Join.ROUND);// 将接合处变为圆角
		paint.setStrokeCap(Paint.Cap.ROUND);

		//设置默认文字大小
		textPaint = new Paint();
		textPaint.setColor(0xffff0000);
		textPaint.setStrokeWidth(3);
		textPaint.setTextSize(58);
		textPaint.setTextAlign(Paint.Align.CENTER);

		showTextPaint = new Paint();
		showTextPaint.setColor(0xffc7c7c7);
		showTextPaint.setStrokeWidth(3);
		showTextPaint.setTextSize(68);
		showTextPaint.setTypeface(Typeface.MONOSPACE);
		showTextPaint.setTextAlign(Paint.Align.CENTER);

		mRun = true;
		mThread = new Thread(mRunnable);
		mThread.start();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (width>0 && height>0) {
			// Shrinks the scanned region by 12 dp in each dimension. If dip2px returns 24, a 360
			// by 120 view scans 336 by 96.
			mWidth = width-ActivityUtility.dip2px(FuluApplication.getContext(), 12);
			mHeight = height-ActivityUtility.dip2px(FuluApplication.getContext(), 12);
		}

	}

	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			while (mRun) {
				SystemClock.sleep(100);
				if (caculate) {
					caculate = false;
					int w = mWidth; // 宽度
					int h = mHeight; // 高度
					float wipeArea = 0;
					float totalArea = w * h;
					Bitmap bmp = fore_bitmap;

					// Allocated once, sized from the dimensions at the first count.
					if (mPixels == null)
						mPixels = new int[w * h];

					// 获得bitmap的像素信息
					bmp.getPixels(mPixels, 0, w, 0, 0, w, h);
					// 获得擦除的区域大小
					for (int i = 0; i < w; i++)
						for (int j = 0; j < h; j++) {
							int index = i + j * w;
							if (mPixels[index] == 0) {
								wipeArea++;
							}
						}

					// 给出对应的回调，拿到擦除百分比
					if (wipeArea > 0 && totalArea > 0) {
						int percent = (int) (wipeArea * 100 / totalArea);
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.arg1 = percent;
						mHandler.sendMessage(msg);
					}
				}
			}
		}
	};

	/**
	 * Created on the constructing UI thread, so the listener call and canvas changes run there,
	 * not on the worker.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (mWipeListener != null) {
				int percent = msg.arg1;
				mWipeListener.onWipe(percent);
				// The auto-clear happens only when a listener is set; drawPaint with the DST_OUT
				// paint erases the entire cover.
				if (percent > 30) {
					path.reset();
					canvasTemp.drawPaint(paint);
					canvasTemp.drawColor(0);
                    invalidate();
				}
			}
		}
	};
	
	/**
	 * 再来一次
	 * @param hideStr
	 * @param showStr
	 */
	public void againLotter(String hideStr, String showStr){
		reset(hideStr, showStr);

	}
	
	/**
	 * Clears the stroke path, erases the cover, refills it grey and writes showStr near the
	 * middle, shifted left and down by 12 dp. hideStr is drawn under the cover by onDraw.
	 */
	public void reset(String hideStr, String showStr){
		hideString = hideStr;
		showString = showStr;
		path.reset();
		canvasTemp.drawPaint(paint);
		canvasTemp.drawColor(0xffd6d5d6);
		canvasTemp.drawText(showStr ,widget/2-ActivityUtility.dip2px(FuluApplication.getContext(), 12),height/2+ActivityUtility.dip2px(FuluApplication.getContext(), 12),showTextPaint);
		invalidate();
	}
	
	private onWipeListener mWipeListener;
	
	public void setOnWipeListener(onWipeListener listerer) {
		this.mWipeListener = listerer;
	}

	public void setNoTouch(boolean isNoTouch) {
		this.isNoTouch = isNoTouch;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Hidden text is drawn first and the cover on top, so the text shows only where the cover
		// has been erased.
		canvas.drawText(hideString ,widget/2,height/2,textPaint);
		canvas.drawBitmap(fore_bitmap, 0, 0, null);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mRun = false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With isNoTouch set, events are still consumed (true is returned) but nothing is drawn.
		if (!isNoTouch) {
			int current_x = (int) event.getX();
			int current_y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				origin_x = current_x;
				origin_y = current_y;
				caculate = false;
				break;
			case MotionEvent.ACTION_MOVE:
				caculate = false;
				break;
			case MotionEvent.ACTION_UP:
				caculate = true;
				mRun = true;
				break;
			}

			// Each event adds a segment from the previous point. The path keeps every stroke since
			// the last reset and is redrawn whole onto the cover.
			path.moveTo(origin_x, origin_y);
			path.lineTo(current_x, current_y);
			canvasTemp.drawPath(path, paint);

			postInvalidate();
			origin_x = current_x;
			origin_y = current_y;
		}
		return true;

	}

	public interface onWipeListener {
		public void onWipe(int percent);
	}
}
