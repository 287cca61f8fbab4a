/*
 * Text field that turns bold while it holds text and passes input to an OnEnterListener when the
 * trimmed text fully matches regExp. Touching it clears the text and reports null, and emptying it
 * also reports null. Losing focus hides the soft keyboard and the change is forwarded to
 * OnFocusListener. Enter is handled in onKey, which checks the text against the same pattern and
 * either closes the keyboard or shows regExpErrorTip.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belredex.app.tools.CommToast;
import com.litesuits.android.log.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带清除按钮的EditText
 */
public class ClearBoldEditText extends ClearEditText implements View.OnKeyListener {

  
	private TextPaint tp;
	private OnEnterListener onEnterListener;
	private OnFocusListener onFocusListener;
 
	public interface OnEnterListener {
		public void enter(String key);
	}

	public interface OnFocusListener {
		public void focus(boolean hasFocus);
	}

	public ClearBoldEditText(Context context) {
		super(context);
	}

	public ClearBoldEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearBoldEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init() {
		super.init();
		tp = getPaint();
		setOnKeyListener(this);
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch-down wipes the text and reports null; returning false lets normal
				// touch handling such as focus and cursor placement go on.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setText("");
					if (onEnterListener != null) {
						onEnterListener.enter(null);
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
		if (onFocusListener != null) {
			onFocusListener.focus(hasFocus);
		}
		// The keyboard is hidden whenever focus leaves, including after the clearFocus done on
		// Enter.
		if (!hasFocus) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	
	private String regExp = "";// 正则表达式
	private String regExpErrorTip = "请输入正确账号";// 错误提示信息

	@Override
	public void afterTextChanged(Editable s) {
		if (getText().length() > 0) {
			tp.setFakeBoldText(true);
			String key = getText().toString().trim();
			// The pattern is compiled on every change and must match the whole trimmed text; a
			// non-matching text stays bold but sends nothing.
			Pattern p = Pattern.compile(regExp);
			Matcher m = p.matcher(key);
			if (m.matches()) {
				Log.i("fulu_tmall", "搜索...");
				if (onEnterListener != null) {
					onEnterListener.enter(key);
				}
			}
		} else {
			tp.setFakeBoldText(false);
			if (onEnterListener != null) {
				onEnterListener.enter(null);
			}
		}
	}

	private long clickInterval;
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.i("fulu_tmall", "keyCode: " + keyCode);
		// Only key-up is handled; key-down and other actions fall through and return false.
		switch (event.getAction()) {
		case KeyEvent.ACTION_UP:
			switch (keyCode) {
			/**
			 * 开启正则验证
			 */
			case KeyEvent.KEYCODE_ENTER: // 回车按下事件
				clickInterval = System.currentTimeMillis() - clickInterval;
				if(clickInterval == 0 || clickInterval >=1000){
					String key = getText().toString().trim();
					Pattern p = Pattern.compile(regExp);
					Matcher m = p.matcher(key);
					// Empty text is rejected whatever the pattern; on success focus is cleared and
					// the keyboard hidden, otherwise regExpErrorTip is shown as a toast, and
					// either way the Enter is consumed.
					if (!TextUtils.isEmpty(key) && m.matches()) {
						clearFocus();
						InputMethodManager imm = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getWindowToken(), 0);
					} else {
						CommToast.showToast(getContext(), regExpErrorTip);
					}
					return true;
				}else{
					return false;
				}
			default:
				// Other key-ups go to the view's own onKeyUp.
				return super.onKeyUp(keyCode, event);
			}
		default:
			break;
		}
		return false;
	}

	public void setOnEnterListener(OnEnterListener onEnterListener) {
		this.onEnterListener = onEnterListener;
	}

	public void setOnFocusListener(OnFocusListener onFocusListener) {
		this.onFocusListener = onFocusListener;
	}

	public void setRegExp(String regExp) {
		this.regExp = regExp;
	}

	public void setRegExpErrorTip(String regExpErrorTip) {
		this.regExpErrorTip = regExpErrorTip;
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(){
		clearFocus();
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
}
