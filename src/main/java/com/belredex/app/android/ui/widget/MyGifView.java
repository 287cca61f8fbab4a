/*
 * Plays a GIF raw resource by decoding it into a Movie and redrawing itself in a loop. setMovie
 * loads the frames; onDraw picks the frame from the time since the first draw, then invalidates so
 * drawing continues while a movie is set.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 展示Gif图
 */
public class MyGifView extends View {
	private Movie movie;
	private long movieStart;

	public MyGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovie(int res) {
		InputStream ist = getResources().openRawResource(res);
		movie = Movie.decodeStream(ist);
		invalidate();// 重画自己
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long curTime = SystemClock.uptimeMillis();// 获得时间
		// The start time is taken on the first draw, not in setMovie.
		if (movieStart == 0) {
			movieStart = curTime;
		}
		if (movie != null) {
			int duraction = 500;// Gif每重复一遍需要的时间 ms
			// Elapsed time wraps every 500 ms, e.g. 1230 ms after the first draw shows the frame
			// at 230 ms.
			int relTime = (int) ((curTime - movieStart) % duraction);// 当前帧在一遍中的相对时间
			movie.setTime(relTime);// 指定要显示的帧
			movie.draw(canvas, 0.0F, 0.0F);// 显示
			invalidate();
		}
		super.onDraw(canvas);
	}
}
