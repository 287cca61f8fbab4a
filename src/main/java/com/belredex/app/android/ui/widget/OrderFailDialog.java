/*
 * Builds and shows a one- or two-button dialog with a title and content, creating a new dialog on
 * every call. With a second button label, button one dismisses and calls listener1, while button
 * two cancels and listener2 runs from the cancel listener. With bt2 null only button one shows,
 * and listener1 runs from the dismiss listener.
 */
package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * 兑换订单页面Dialog(自定义类型Dialog)
 */
public class OrderFailDialog extends Dialog {
	public OrderFailDialog(Context context) {
		super(context);
	}

	public OrderFailDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 显示Dialog
	 */
	public static void showDialog(Context context,String title,String content,String bt1,String bt2,
								  final View.OnClickListener listener1,final View.OnClickListener listener2){
		final OrderFailDialog dialog = new OrderFailDialog(context,R.style.myDialog);
		dialog.setTitle("");
		dialog.setContentView(R.layout.update_dialog_layout);
		// The new dialog is never showing yet, so it is always shown here; setContentView has
		// already built the views that the lookups below read.
		if (!dialog.isShowing()) {
			dialog.show();
		}

		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		TextView contentTextView = (TextView) dialog.findViewById(R.id.subtitle);
		Button b1 = (Button) dialog.findViewById(R.id.bt1);
		Button b2 = (Button) dialog.findViewById(R.id.bt2);
		b2.setVisibility(View.GONE);

		titleText.setText(title);
		contentTextView.setText(content);
		b1.setText(bt1);
		if (bt2 != null) {
			// dismiss does not fire the cancel listener, so this button calls only listener1,
			// passing null as the View.
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener1.onClick(null);
				}
			});

			b2.setVisibility(View.VISIBLE);
			b2.setText(bt2);
			b2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			// listener2 runs on any cancel, so the back key also calls it, not only button two.
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					listener2.onClick(null);
				}
			});

		} else {
			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// listener1 runs on every dismissal here, including a back-key cancel, since
			// cancelling also dismisses.
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					listener1.onClick(null);
				}
			});
		}
	}
}
