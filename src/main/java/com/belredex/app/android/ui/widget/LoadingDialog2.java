/*
 * Shows a centered wait dialog with the screen behind dimmed to 0.2, and keeps the last one shown
 * in a static field so close can reach it. show clears that field and builds a new dialog on every
 * call.
 */
package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.belredex.app.android.R;

/**
 * 加载等待dialog
 */
public class LoadingDialog2 extends Dialog {
	static LoadingDialog2 dialog;

	public LoadingDialog2(Context context) {
		super(context);
	}

	public LoadingDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog2 show(Context context) {
		return show(context, "1");
	}

	public static LoadingDialog2 show(Context context, String id) {
		dialog = null;
		if (dialog == null) {
			dialog = new LoadingDialog2(context, R.style.myDialog);
			// Only id "0" stops the back key from cancelling; the one-argument show passes "1", so
			// its dialog stays cancelable. A null id throws NullPointerException here.
			if (id.equals("0")) {
				dialog.setCancelable(false);
			}
			dialog.setTitle("");
			dialog.setContentView(R.layout.activity_html5_splash_layout2);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.dimAmount = 0.2f;
			dialog.getWindow().setAttributes(lp);
		}

		Log.i("test", "dialog show2 begi" + dialog.isShowing());
		if (!dialog.isShowing()) {
			dialog.show();
			Log.i("test", "dialog show2 end");
		}

		return dialog;
	}
	
	/**
	 * Dismisses only the dialog from the latest show call, then clears the field, so a second
	 * close does nothing.
	 */
	public static void close(){
		if(dialog!=null){
			dialog.dismiss();
		}
		dialog = null;
	}
}
