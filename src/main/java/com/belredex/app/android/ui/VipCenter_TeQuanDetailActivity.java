/*
 * Shows details of VIP privileges in a cover-flow carousel. The list arrives as JSON in the "list"
 * extra and is parsed with a Gson TypeToken into TeQuanInfo objects. Those objects feed both the
 * adapter and the name and description texts under the carousel, and selecting an item updates the
 * texts. An optional "position" extra picks the starting item.
 */
package com.belredex.app.android.ui;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.VipCenter_TeQuanDetailAdapter;
import com.belredex.app.android.bean.TeQuanInfo;
import com.belredex.app.android.ui.widget.FancyCoverFlow;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class VipCenter_TeQuanDetailActivity extends BaseActivity {
	VipCenter_TeQuanDetailAdapter adapter ;
	List<TeQuanInfo> list;
	int position = 0;
	FancyCoverFlow vip_detail_coverflow; // 上方图标
	TextView vip_detail_tequan_name; // 当前特权名称
	TextView vip_detail_tequan_desc; // 当前特权说明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tequan_detail);
		// -1 marks a missing extra, in which case the carousel keeps its default selection.
		position =  getIntent().getIntExtra("position", -1);
		Gson gson = new Gson();
		String listJson = getIntent().getStringExtra("list");
		Log.i("test", "list: "+listJson);
		list = gson.fromJson(listJson, new TypeToken<List<TeQuanInfo>>() {}.getType());
		init();
	}
	private void init() {
		setLeftListener();
		setMidTitle("特权详情");
		String nameString = getIntent().getStringExtra("titlename");
		if (nameString!=null) {
			setMidTitle(nameString);
		}
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vip_detail_coverflow = (FancyCoverFlow)findViewById(R.id.vip_detail_coverflow);
		vip_detail_tequan_name = (TextView) findViewById(R.id.vip_detail_tequan_name);
		vip_detail_tequan_desc = (TextView) findViewById(R.id.vip_detail_tequan_desc);
		// Item width is two fifths of the screen width minus 54 dp. For example, on a 1080 px
		// screen where 54 dp is 162 px, (1080 - 162) * 2 / 5 = 367.2, truncated to 367.
		int gv_item_Width = (int) (((float)(getResources().getDisplayMetrics().widthPixels -  Util.dip2px(this, 54)) * 2) / 5);
		adapter  = new VipCenter_TeQuanDetailAdapter( list ,
				VipCenter_TeQuanDetailActivity.this,gv_item_Width);
		vip_detail_coverflow.setItemWidth(gv_item_Width);
		// Negative spacing of about half an item width makes neighbours overlap. With 367 and 1 dp
		// as 3 px, -183.5 + 3 = -180.5, cast to -180.
		vip_detail_coverflow.setSpacing((int) (- (float)(gv_item_Width) * 1 /2 + Util.dip2px(this, 1)));
		vip_detail_coverflow.setAdapter(adapter);
		vip_detail_coverflow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
				vip_detail_tequan_name.setText(list.get(p).name);
				// Remarks are trimmed, parsed as HTML to drop tags and decode entities, then
				// trimmed again as plain text.
				vip_detail_tequan_desc.setText(Html.fromHtml(list.get(p).remarks.trim()).toString().trim());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		if (position!=-1 ) {
			vip_detail_coverflow.setSelection(position);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only asks the VM for a collection, which it may not run.
		System.gc();
	}
}
