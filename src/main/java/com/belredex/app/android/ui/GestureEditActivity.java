/*
 * Sets, changes or removes the gesture lock pattern, choosing the mode from the "type" intent
 * extra (0 add, 1 edit, 2 delete). Add mode asks for the pattern twice; on a match it saves it
 * through GestrueManager, starts the gesture service, posts a lock-on event and closes. Edit and
 * delete first check the stored pattern. After a correct pattern, delete clears the pattern, stops
 * the service and posts a lock-off event, while edit switches to the add flow. mIsFirstInput and
 * mFirstPassword link the two add-mode drawings. `count` and isRelogin carry the state of failed
 * checks through to onDestroy.
 */
package com.belredex.app.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.fulusdk.event.Event_ManagerGestrue;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.ui.widget.GestureContentView;
import com.belredex.app.android.ui.widget.GestureDrawline;
import com.belredex.app.android.ui.widget.LockIndicator;
import com.belredex.app.tools.CommToast;

import de.greenrobot.event.EventBus;

public class GestureEditActivity extends BaseActivity implements View.OnClickListener {

	public static final int TYPE_ADD_LOCK = 0;
	public static final int TYPE_EDIT_LOCK = 1;
	public static final int TYPE_DELETE_LOCK = 2;
	/**
	 * Holds one of the TYPE_ constants. Any other value matches no case in onCreate, so no title
	 * is set and no gesture view is created.
	 */
	private int type = 0;
	/**
	 * True while waiting for the first drawing; once false, the next valid drawing is compared
	 * with mFirstPassword.
	 */
	private boolean mIsFirstInput = true;
	private String mFirstPassword = null;
	private FrameLayout mGestureContainer;
	private RelativeLayout gesture_reLogin_pop;
	private TextView mTextTip; // 小提示
	private TextView mTextReset; // 重新设置，不保存第一次绘制的图案
	private TextView popup_button; // 重新登录
	private TextView mTextForget; // 忘记手势锁密码 清除用户

	private LockIndicator mLockIndicator; // 用于显示已绘制的手势图案

	private GestureContentView mGestureContentView_AddLock; // 手势密码绘制界面
	private GestureContentView mGestureContentView_Verify; // 校验 界面
	private int count = 0; // 已输错次数
	/**
	 * Set after the fourth wrong pattern, so onDestroy calls relogin even if the screen is left
	 * without pressing the popup button.
	 */
	boolean isRelogin = false;
	private int error_color;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		// A missing extra defaults to 0, so add mode.
		type = getIntent().getIntExtra("type", 0);
		initView();
		initTitle();
		error_color = getResources().getColor(R.color.error_text_color);
		switch (type) {
		case TYPE_ADD_LOCK:
			setMidTitle("设置手势密码");
			initAddLockViews();
			break;
		case TYPE_EDIT_LOCK:
			setMidTitle("修改手势密码");
			initVerifyPwd();
			break;
		case TYPE_DELETE_LOCK:
			setMidTitle("关闭手势密码");
			initVerifyPwd();
			break;

		default:
			break;
		}
	}

	private void initView() {
		mTextReset = (TextView) findViewById(R.id.text_reset);
		mTextReset.setClickable(false);
		mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_pwd);
		gesture_reLogin_pop = (RelativeLayout) findViewById(R.id.gesture_reLogin_pop);
		popup_button = (TextView) findViewById(R.id.popup_button);
		mTextReset.setOnClickListener(this);
		mTextForget.setOnClickListener(this);
		popup_button.setOnClickListener(this);
		// The listener makes the panel clickable, so it absorbs taps on the views behind it.
		// onClick has no case for its id, so those taps do nothing.
		gesture_reLogin_pop.setOnClickListener(this);

	}

	private void initTitle() {
		setLeftListener();
		setLeftImage(R.drawable.public_title_back_red);
		setMidTitleColor(Color.rgb(255, 137, 3));
		View titleView = findViewById(R.id.title_bar);
		titleView.setBackgroundColor(Color.rgb(255, 255, 255));
	}


	private void initAddLockViews() {
		mTextForget.setVisibility(View.GONE);
		mTextTip.setText("请绘制手势密码");
		mTextTip.setTextColor(getResources().getColor(R.color.font_black));
		// 初始化一个显示各个点的viewGroup
		mLockIndicator.setVisibility(View.VISIBLE);
		// 初始化密码容器
		mGestureContentView_AddLock = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
			@Override
			public void onGestureCodeInput(String inputCode) {
				// Patterns shorter than 4 characters are rejected and cleared at once without
				// changing state. If this happens on the second drawing, the first pattern is
				// kept.
				if (!isInputPassValidate(inputCode)) {
					mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>最少连接4个点, 请重新输入</font>"));
					mGestureContentView_AddLock.clearDrawlineState(0L);
					return;
				}
				if (mIsFirstInput) {
					// The first valid drawing is stored and shown in the indicator, and the redraw
					// option is enabled.
					mFirstPassword = inputCode;
					mIsFirstInput = false;
					updateCodeList(inputCode);
					mGestureContentView_AddLock.clearDrawlineState(0L);
					mTextReset.setClickable(true);
					mTextReset.setText("重新绘制");
					mTextTip.setText("请再次绘制手势密码");
					mTextTip.setTextColor(getResources().getColor(R.color.font_black));
				} else {
					// The password is saved before the service starts and the event is posted,
					// then the screen closes.
					if (inputCode.equals(mFirstPassword)) {
						CommToast.getInstance();
						CommToast.showToast(FuluApplication.getContext(), "已开启手势密码");
						GestrueManager.setPassWord(GestureEditActivity.this, inputCode);
						GestrueManager.startGestrueService(getApplicationContext());
						Event_ManagerGestrue event_ManagerGestrue = new Event_ManagerGestrue();
						event_ManagerGestrue.isLock = true;
						EventBus.getDefault().post(event_ManagerGestrue);
						mGestureContentView_AddLock.clearDrawlineState(0L);
						finish();
					} else {
						// On a mismatch mFirstPassword is kept, so the user only has to redraw the
						// second pattern. The wrong lines stay visible for 1.5 seconds.
						mTextTip.setText(Html.fromHtml("<font color='" + error_color + "'>与上一次绘制不一致，请重新绘制</font>"));
						// 左右移动动画
						Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
						mTextTip.startAnimation(shakeAnimation);
						// 保持绘制的线，1.5秒后清除
						mGestureContentView_AddLock.clearDrawlineState(1500L);
					}
					mIsFirstInput = false;
				}
			}

			@Override
			public void checkedSuccess() {

			}

			@Override
			public void checkedFail() {

			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView_AddLock.setParentView(mGestureContainer);
		// The indicator starts empty. In edit mode this also clears it when switching over after
		// verification.
		updateCodeList("");
	}

	private void initVerifyPwd() {
		mTextTip.setText("请输入原手势密码");
		mTextTip.setTextColor(getResources().getColor(R.color.font_black));
		// The stored pattern is passed to the verify view, which compares it and calls
		// checkedSuccess or checkedFail. onGestureCodeInput is empty in this mode.
		final String lock_pwd = GestrueManager.getPassWord(this);
		mGestureContentView_Verify = new GestureContentView(this, true, lock_pwd, new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {

			}

			@Override
			public void checkedSuccess() {
				mGestureContentView_Verify.clearDrawlineState(0L);
				if (type == TYPE_DELETE_LOCK) {
					CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "手势已清除");
					Event_ManagerGestrue event_ManagerGestrue = new Event_ManagerGestrue();
					event_ManagerGestrue.isLock = false;
					EventBus.getDefault().post(event_ManagerGestrue);
					GestrueManager.clearPwd(GestureEditActivity.this);
					GestrueManager.stopGestrueService(getApplicationContext());
					finish();
				} else if (type == TYPE_EDIT_LOCK) {
					// The verify view is removed before the add view is placed in the same
					// container, so only one gesture grid is shown.
					mGestureContainer.removeView(mGestureContentView_Verify);
					initAddLockViews();
				}
			}

			@Override
			public void checkedFail() {
				// On the fourth wrong pattern the re-login panel appears and forgetPwd is called.
				// Earlier failures show the attempts left as 4 - count; for example, 3 after the
				// first failure.
				count++;
				if (count == 4) {
					gesture_reLogin_pop.setVisibility(View.VISIBLE);
					GestrueManager.forgetPwd(GestureEditActivity.this);
					isRelogin = true;
				} else {
					mGestureContentView_Verify.clearDrawlineState(1500L);
					mTextTip.setVisibility(View.VISIBLE);
					mTextTip.setText(Html.fromHtml("<font color='" + error_color + "'>密码错误，还可以再输入" + (4 - count) + "次</font>"));
					// 左右移动动画
					Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
					mTextTip.startAnimation(shakeAnimation);
				}
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView_Verify.setParentView(mGestureContainer);
	}

	private void updateCodeList(String inputCode) {
		// 更新选择的图案
		mLockIndicator.setPath(inputCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_left_img:
			finish();
			break;
		case R.id.text_reset:
			// 重新绘制
			mIsFirstInput = true;
			updateCodeList("");
			mTextTip.setText("请输入手势密码");
			mTextTip.setTextColor(getResources().getColor(R.color.font_black));
			break;
		case R.id.text_forget_pwd:
			// Forgetting the pattern calls forgetPwd and relogin, then closes the screen.
			GestrueManager.forgetPwd(this);
			GestrueManager.relogin(this);
			finish();
			break;
		case R.id.popup_button:
			// The flag is cleared before calling relogin here, so onDestroy does not call it a
			// second time.
			isRelogin = false;
			GestrueManager.relogin(this);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRelogin) {
			GestrueManager.relogin(this);
		}
	}

	/**
	 * 校验输入的图案是否可用
	 *
	 * @param inputPassword
	 *            待校验的图案
	 * @return 是否可用
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Rejects null, empty and any code under 4 characters; any code of 4 or more characters
		// passes.
		return !TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 4;
	}
}
