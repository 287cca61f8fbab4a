/*
 * Wraps an EditText and a delete icon inflated into this RelativeLayout. The icon is shown only
 * while the field has focus and holds text, rechecked on each text change and each focus change,
 * and tapping it clears the text. After every change the whole text goes to the CommCallBack, if
 * one is set.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belredex.app.android.R;
import com.belredex.app.android.common.CommCallBack;

public class CommEditTextView_WithClearBtn extends RelativeLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{

	View rootView;
	Context context;
	public EditText getView(){
		return edittext;
	}
	CommCallBack callBack;
	public EditText edittext;
	public ImageView iv_delete;
	
	public CommEditTextView_WithClearBtn(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public CommEditTextView_WithClearBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	public CommEditTextView_WithClearBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	
	public void initView(){
		// With this view as parent, the layout's children are added to it and rootView is this
		// view itself.
		rootView = View.inflate(context, R.layout.view_edittext_withcleanbtn, this);
		edittext = (EditText) rootView.findViewById(R.id.edittext);
		iv_delete = (ImageView) rootView.findViewById(R.id.iv_delete);
		edittext.addTextChangedListener(this);
		edittext.setOnFocusChangeListener(this);
		iv_delete.setOnClickListener(this);
	}
	public void setHint(String hint){
		edittext.setHint(hint);
	}
	
	
	public void setMaxLength(int length){
	
		// Replaces any filters already on the field with this single length limit.
		edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });

	
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		//动态显示或隐藏删除按钮
		if(s.length()>0 && edittext.hasFocus() ){
			iv_delete.setVisibility(View.VISIBLE);
		}else{
			iv_delete.setVisibility(View.GONE);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		if(callBack!=null){
			callBack.onResult(s.toString());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			// Clearing fires the text watcher, which hides the icon and sends an empty string to
			// the callback.
			edittext.setText("");
			break;
		default:
			break;
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus && edittext.getText().length()>0){
			iv_delete.setVisibility(View.VISIBLE);
		}else{
			iv_delete.setVisibility(View.GONE);
		}
	}
	
	public void setCallBack(CommCallBack callBack){
		this.callBack = callBack;
	}
}
