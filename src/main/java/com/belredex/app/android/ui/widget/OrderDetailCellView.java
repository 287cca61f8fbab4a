/*
 * One row of an order detail screen showing a title and a text, with a copy area that puts the
 * text on the clipboard and shows a toast. The copy click reads the text stored by setData, so
 * setData must run before a tap, and initView before setCopyVisible or setData.
 */
package com.belredex.app.android.ui.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.tools.CommToast;

public class OrderDetailCellView extends BaseView {
	RelativeLayout mContainer;
	TextView titleView,textView;
	LinearLayout copyLayout;
	String text;//复制内容
	public OrderDetailCellView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_orer_detail_cell_layout;
	}

	@Override
	protected void initView() {
		mContainer = (RelativeLayout) mView.findViewById(R.id.container_layout);
		titleView = (TextView) mView.findViewById(R.id.refund_number_title_tv);
		textView = (TextView) mView.findViewById(R.id.refund_number_tv);
		copyLayout = (LinearLayout) mView.findViewById(R.id.copy_layout);
		copyLayout.setOnClickListener(new View.OnClickListener() {// 复制
			@Override
			public void onClick(View v) {
				// Uses android.text.ClipboardManager; the text is trimmed before copying, and a
				// null text makes trim throw NullPointerException.
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(text.trim());
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "已经复制到剪贴板");
			}
		});
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setCopyVisible(int visibility){
		copyLayout.setVisibility(visibility);
	}
	
	public void setData(String title,String text){
		this.text = text;
		titleView.setText(title);
		textView.setText(text);
	}

}
