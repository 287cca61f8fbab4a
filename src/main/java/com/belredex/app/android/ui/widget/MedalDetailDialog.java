/*
 * Shows a centered, lightly dimmed dialog with one medal's image, name and description, keeping
 * the latest dialog in a static field for close. show builds a new dialog on every call and makes
 * both the background layout and the button close it. It then fills the views from the medal data;
 * with null data, as from the one-argument show, the views keep what the layout gives them.
 */
package com.belredex.app.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.MedalListData;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 勋章详情Dialog(自定义类型Dialog)
 */
public class MedalDetailDialog extends Dialog {
	static MedalDetailDialog dialog;

	public MedalDetailDialog(Context context) {
		super(context);
	}

	public MedalDetailDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MedalDetailDialog show(Context context) {
		return show(context, null);
	}

	public static MedalDetailDialog show(Context context, MedalListData data) {
		dialog = null;

		if (dialog == null) {
			dialog = new MedalDetailDialog(context, R.style.myDialog);
			dialog.setTitle("");
			dialog.setContentView(R.layout.dialog_medaldetail_layout);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.dimAmount = 0.2f;
			dialog.getWindow().setAttributes(lp);

			TextView bt = (TextView) dialog.findViewById(R.id.bt);

			// Both taps go through the static close, which dismisses the dialog held in the field
			// and sets the field to null.
			RelativeLayout bbb_bg = (RelativeLayout) dialog
					.findViewById(R.id.bbb_bg);
			bbb_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});

			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					close();
				}
			});

			// These options are passed to ImageLoader for the medal image and are built by
			// Util.getOptions from the drawable xunzhang_weihuode.
			DisplayImageOptions options = Util
					.getOptions(R.drawable.xunzhang_weihuode);
			ImageView icon_bg_image = (ImageView) dialog.findViewById(R.id.icon_bg_image);
			ImageView icon_image = (ImageView) dialog.findViewById(R.id.icon_image);
			TextView name_text = (TextView) dialog.findViewById(R.id.name_text);
			TextView tip_text = (TextView) dialog.findViewById(R.id.tip_text);
			if (data != null) {
				Log.i("test","data.isMyMedal"+data.isMyMedal);
				
				// isMyMedal "0" picks the mmd_icon2 background and iconUrl1; any other value, e.g.
				// "1", picks mmd_icon1 and iconUrl2. A null isMyMedal throws NullPointerException
				// here.
				if (data.isMyMedal.equals("0")) {
					Log.i("test","data.iconUrl1"+data.iconUrl1);
					icon_bg_image.setImageResource(R.drawable.mmd_icon2);
					ImageLoader.getInstance().displayImage(data.iconUrl1,icon_image, options);
				} else {
					Log.i("test","data.iconUrl2"+data.iconUrl2);
					icon_bg_image.setImageResource(R.drawable.mmd_icon1);
					ImageLoader.getInstance().displayImage(data.iconUrl2, icon_image, options);
				}
				name_text.setText(data.name);
				tip_text.setText(data.brief);
			}

		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
		return dialog;
	}

	public static void close() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
