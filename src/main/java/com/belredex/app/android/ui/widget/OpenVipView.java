/*
 * Builds a full-screen "open VIP" panel from the view_open_vip layout and drives it through three
 * stages: an intro animation, a slide gesture, and a network confirmation. show() slides the
 * container down, then reveals the close button and a hand hint that slides and fades, and finally
 * starts the frame animation. The slider's listeners swap the background while dragging and call
 * done() on completion. done() shows the progress layer and runs DataTask, whose result either
 * replaces the container with the done layout or goes to the shared error handler. Callers attach
 * getView() themselves and supply the close and finish listeners.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.response.BaseH5Response;

public class OpenVipView {
	protected Context mContext;
	protected View mView;
	ImageView mBgImageView;
	RelativeLayout bgLayout;
	RelativeLayout mContainerLayout;
	
	SlideView slideView;
	RelativeLayout mBgmageView;
	ImageView mAnimImageView;
	AnimationDrawable animationDrawable;
	
	RelativeLayout mCoverLayout;
	RelativeLayout mHandContainerLayout;
	ImageView mHandImageView;
	ImageView mTiImageView;
	ImageView mClsoeImageView;
	
//	等待界面
	RelativeLayout mProgressLayout;

//	完成显示界面
	LinearLayout mDoneLayout;
//	完成关闭按钮
	ImageView mDoneCloseView;
	View.OnClickListener mCloseListener;
	
	public OpenVipView(Context pContext){
		mContext = pContext;
		// With a null root, the layout root's layout_* attributes are not applied, so whoever adds
		// getView() to a parent decides its size.
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_open_vip, null);
		mBgImageView = (ImageView) mView.findViewById(R.id.bg_image);
		mContainerLayout = (RelativeLayout) mView.findViewById(R.id.container_layotu);
		bgLayout = (RelativeLayout) mView.findViewById(R.id.bg_layout);
		// The empty listener makes this layer clickable, so taps are consumed here instead of
		// reaching views underneath; the progress and cover layers below do the same.
		bgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mDoneCloseView = (ImageView) mView.findViewById(R.id.done_close);
		mDoneLayout = (LinearLayout) mView.findViewById(R.id.done_bg);
		mDoneLayout.setVisibility(View.GONE);
		
		mProgressLayout = (RelativeLayout) mView.findViewById(R.id.progress_bg);
		mProgressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		slideView = (SlideView) mView.findViewById(R.id.slider);
		mBgmageView = (RelativeLayout) mView.findViewById(R.id.bg_iameee);
		mAnimImageView = (ImageView) mView.findViewById(R.id.image1);
		// The cast requires image1's drawable to be an AnimationDrawable; it is only started once
		// the hand fade in show() ends.
		animationDrawable = (AnimationDrawable) mAnimImageView.getDrawable();
		mCoverLayout = (RelativeLayout) mView.findViewById(R.id.cover_layout);
		mCoverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		mHandContainerLayout = (RelativeLayout) mView.findViewById(R.id.hand_layout);
		mHandImageView = (ImageView) mView.findViewById(R.id.hand_image);
		mTiImageView = (ImageView) mView.findViewById(R.id.imageView1);
		mClsoeImageView = (ImageView) mView.findViewById(R.id.close_image);
		// The three slider callbacks fire at different points: this touch one sets the slider's
		// flag, the move one swaps the background, and the last one submits the request.
		slideView.setSlideOnTouchListener(new SlideView.SlideListener() {
			@Override
			public void onDone() {
				slideView.setslideV(true);
			}
		});
		slideView.setSlideOnTouchMoveListener(new SlideView.SlideListener() {
			
			@Override
			public void onDone() {
				mAnimImageView.setVisibility(View.GONE);
				mBgImageView.setImageResource(R.drawable.ov_4);
			}
		});
		slideView.setSlideListener(new SlideView.SlideListener() {
			@Override
			public void onDone() {
				done();
			}
		});
	}
	/**
	 * The listener is kept and bound to the close image, which show() hides during the slide-in
	 * and which is hidden again after a successful request.
	 */
	public void setOnCloseListener(View.OnClickListener pListener) {
		mCloseListener = pListener;
		mClsoeImageView.setOnClickListener(mCloseListener);
	}
	
	public View getView() {
		return mView;
	}
	
	/**
	 * The animations are chained through end callbacks: container slide (1000 ms), then hand slide
	 * and fade (500 ms each), then cover removal and frame animation.
	 */
	public void show() {
		mClsoeImageView.setVisibility(View.GONE);
		// Y runs from -1 parent height to 0 of its own height, so the container drops in from one
		// full parent height above; X stays at 0.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mClsoeImageView.setVisibility(View.VISIBLE);
				mHandContainerLayout.setVisibility(View.VISIBLE);
				// X moves from 0 to twice the hand layout's own width, so on a 50 px wide hand
				// layout it shifts 100 px right.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0,
						Animation.RELATIVE_TO_SELF, 2,
						Animation.RELATIVE_TO_PARENT, 0,
						Animation.RELATIVE_TO_SELF, 0);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);
				mHandContainerLayout.startAnimation(translateAnimation);
				
				// The fade runs for the same 500 ms as the hand slide, and its end is what removes
				// the cover and starts the frame animation.
				AlphaAnimation alphaAnimation = new AlphaAnimation 
						(1, 0 );
				alphaAnimation.setDuration(500);
				alphaAnimation.setFillAfter(true);
				alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						mCoverLayout.setVisibility(View.GONE);		
						animationDrawable.start();
					}
				});
				mHandImageView.startAnimation(alphaAnimation);
			}
		});
		mContainerLayout.startAnimation(translateAnimation);
	}
	
	public void done() {
		// The background is set to the same ov_4 drawable the move listener puts on mBgImageView,
		// so both layers agree before the request starts.
		mBgmageView.setBackgroundResource(R.drawable.ov_4);
		mProgressLayout.setVisibility(View.VISIBLE);
		doRequest();
	}
	
	private void doRequest() {
		DataTask task = new DataTask();
		task.execute();
	}
	
	/**
	 * doInBackground makes the blocking API call off the main thread, and onPostExecute then
	 * updates the views on the main thread.
	 */
	class DataTask extends AsyncTask<String, Integer, String> {

		public DataTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			return FuluApi.affirmOpenPower(mContext);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress layer is hidden whatever the result; a null result changes nothing else.
			mProgressLayout.setVisibility(View.GONE);
			if (result != null) {
				// Double quotes become single quotes, after apostrophes are escaped. Gson's lenient
				// reader still accepts single-quoted names and strings.
				String responce = result.replace("'", "\\'").replace("\"", "'");
				BaseH5Response mdataResponce = new Gson().fromJson(responce,
						BaseH5Response.class);
				// Only "10000" counts as success. Any other code goes to the shared error handler.
				if (mdataResponce.code.equals("10000")) {
					mProgressLayout.setVisibility(View.GONE);
					// fillAfter keeps the slide-in transform applied, so the animation is cleared
					// before the container is set to GONE.
					mContainerLayout.clearAnimation();
					mContainerLayout.setVisibility(View.GONE);
					mClsoeImageView.setVisibility(View.GONE);
					mDoneLayout.setVisibility(View.VISIBLE);
				} else {
					BaseHttpManager.dealNewRequestErrorCode(mContext,
							mdataResponce.code, mdataResponce.msg);
				}

			}

		}

	}
	
	/**
	 * The finish listener is bound only to the done layout's close image, which becomes visible
	 * after a successful request.
	 */
	public void setFinishListener(View.OnClickListener pListener) {
		mDoneCloseView.setOnClickListener(pListener);
	}
}
