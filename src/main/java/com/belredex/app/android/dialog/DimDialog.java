/*
 * Fixed dialog on BaseDimDialog that uses the dialog_homeact layout. onCreate loads an image from
 * a hard-coded address into act_img through GlideUtil and sets a fixed title text. Unlike
 * BgDimDialog, it never registers itself with MainActivity, so onChange runs only if other code
 * installs it as the listener.
 */
package com.belredex.app.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.utils.GlideUtil;

public class DimDialog extends BaseDimDialog  implements OnViewChangeListener{

	public DimDialog(Context context) {
		super(context);
		// Stored after super(context) returns; onCreate later hands it to GlideUtil for the image
		// load.
		this.context = context;
	}

	private Button exitBtn;
	private Button anim;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView act_img = (ImageView) findViewById(R.id.act_img);
		TextView act_name = (TextView) findViewById(R.id.act_name);
		GlideUtil.displayImage(context,"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1496124063&di=90606966acf478389504c398edb1351c&imgtype=jpg&er=1&src=http%3A%2F%2Fpic40.nipic.com%2F20140414%2F18434316_222152084000_2.jpg",act_img,R.drawable.ico_accountbox_default);
		act_name.setText("活动");
	}

	@Override
	public int getLayoutID() {
		return R.layout.dialog_homeact;
	}

	@Override
	protected void startAnimExit() {

	}

	@Override
	public void onChange() {
		updateBgBluringView();// 在这里更新动画背景，则才有动画效果。
	}

}
