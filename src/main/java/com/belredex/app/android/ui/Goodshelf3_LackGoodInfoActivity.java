/*
 * Collects free text describing a missing product (mode 0) or a missing face value (mode 1) and
 * sends it through Util.sendMeiQiaMessage. The "activity" extra picks the mode, which sets the
 * title, the hint and the message prefix. A text watcher keeps the confirm button enabled and
 * orange only while the field holds text. Cancel simply closes the screen.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.utils.Util;

public class Goodshelf3_LackGoodInfoActivity extends BaseActivity{

	Context mContext;
	TextView tv_cancel;
	TextView tv_sure;
	TextView tv_title;
	EditText et_lack_info;
	String goodName;
	private int mWhich = -1;  // 0：补充商品，1：补充面值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Defaults to -1 when the extra is absent; the title and hint then keep their layout
		// values, and confirming sends nothing.
		mWhich = getIntent().getIntExtra("activity", -1);
		goodName = getIntent().getStringExtra("goodsName");
		setContentView(R.layout.activity_goodshelf9_lackgoodinfo);
		initViewGoodshelf9();
	}

	private void initViewGoodshelf9() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		et_lack_info = (EditText) findViewById(R.id.et_lack_info);
		et_lack_info.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {}

					@Override
					public void afterTextChanged(Editable s) {
						// The enabled state and the colour always change together: empty text
						// gives a disabled grey button, and any text gives an enabled orange one.
						if (TextUtils.isEmpty(s.toString())) {
							tv_sure.setEnabled(false);
							tv_sure.setTextColor(Color.parseColor("#606060"));
						} else {
							tv_sure.setEnabled(true);
							tv_sure.setTextColor(Color.parseColor("#ff7902"));
						}
					}
				});

		if (mWhich == 0){
			tv_title.setText("补充商品");
			et_lack_info.setHint("请告诉我们您想买的商品，我们将尽快为您补货");
		} else if (mWhich == 1){
			tv_title.setText("补充面值");
			et_lack_info.setHint("请告诉我们您需要的面值，我们将尽快为您补充");
		}
		// The watcher fires only on later edits, so the same rule is applied once here to set the
		// button's initial state.
		if (TextUtils.isEmpty(et_lack_info.getText().toString())) {
			tv_sure.setEnabled(false);
			tv_sure.setTextColor(Color.parseColor("#606060"));
		} else {
			tv_sure.setEnabled(true);
			tv_sure.setTextColor(Color.parseColor("#ff7902"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_cancel:
				finish();
				break;
			// Sending does not finish the activity, so the screen stays open after confirming.
			case R.id.tv_sure:
				if (mWhich == 0){
					Util.sendMeiQiaMessage("补充商品:" + et_lack_info.getText().toString() , mContext);
				}else if (mWhich == 1) {
					// goodName comes from the "goodsName" extra; if that extra is missing, string
					// concatenation inserts the text "null" before the prefix.
					Util.sendMeiQiaMessage(goodName + "商品补充面值:" + et_lack_info.getText().toString(), mContext);
				}
				break;
		}
	}
}
