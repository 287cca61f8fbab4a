/*
 * Dialog on BaseBgDimDialog whose layout resource is chosen by the caller. The constructor passes
 * the dialog to MainActivity.setOnViewChangeListener, so each reported change calls
 * updateBgBluringView.
 */
package com.belredex.app.android.dialog;

import android.content.Context;
import android.widget.Button;

import com.belredex.app.android.ui.MainActivity;

public class BgDimDialog extends BaseBgDimDialog  implements
 OnViewChangeListener{
	Context context;
	int layout;
	public BgDimDialog(Context context,int layout) {
		super(context);
		this.context=context;
		this.layout=layout;
		MainActivity.setOnViewChangeListener(this);
	}
	private Button exitBtn;
	private Button anim;
	@Override
	public int getLayoutID() {
		return layout;
	}

	@Override
	protected void startAnimExit() {

	}

	@Override
	public void onChange() {
		updateBgBluringView();// 在这里更新动画背景，则才有动画效果。
	}

}
