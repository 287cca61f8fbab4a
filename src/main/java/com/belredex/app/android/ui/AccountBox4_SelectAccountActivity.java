/*
 * Screen that shows the select-account layout; tapping the row with id click opens the add-account
 * dialog through CommDialogManager, with mContext from BaseActivity and null as the second
 * argument.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belredex.app.android.R;
import com.belredex.app.tools.CommDialogManager;

public class AccountBox4_SelectAccountActivity extends BaseActivity {
	RelativeLayout click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbox4_selectaccount);
		initView();

		getData();

	}

	private void initView() {

		click = (RelativeLayout) findViewById(R.id.click);
		click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommDialogManager.showAccountBox_AddAccountDialog(mContext,
						null);
			}
		});
	}

	private void getData() {

	}

	
}
