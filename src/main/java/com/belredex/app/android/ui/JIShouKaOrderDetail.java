/*
 * Shows the detail of one consignment order whose id comes from the "orderId" intent extra.
 * onCreate sets up the title bar and views, then getData asks MyOrderManager for the record. The
 * callback decodes the Base64 body and parses it with Gson into the response field. Only when the
 * reply code is "10000" does it call updataUI, which picks the status texts and icon from a switch
 * on statusCode and then fills the order and card rows.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.MyOrderManager;
import com.belredex.app.android.response.MyOrderJiShouKaDetailResponse;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.HashMap;
import java.util.Map;

public class JIShouKaOrderDetail extends BaseActivity {

	/**
	 * These views are bound in initView and are null until then, so updataUI depends on onCreate
	 * calling initView before getData.
	 */
	TextView jishou_order_statu_tv,jishou_order_statu_desc,jishou_order_statu,jishou_order_id,jishou_order_time,jishou_order_type;
	TextView jishou_order_cardnum,jishou_order_cardpwd,jishou_order_cardvalue,jishou_order_cardshijivalue,jishou_order_cardprice;
	TextView order_jishouka_btnkefu;
	ImageView jishou_order_statu_img;
	String orderId;
	Context mContext;
	
	/**
	 * Written by the request callback and read by updataUI; it holds the last parsed reply.
	 */
	MyOrderJiShouKaDetailResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_jishouka);
		mContext = this;
		orderId = getIntent().getStringExtra("orderId");
		initHead();
		initView();
		getData();
	}
	private void initView() {
		jishou_order_statu_tv = (TextView) findViewById(R.id.jishou_order_statu_tv);
		jishou_order_statu_desc = (TextView) findViewById(R.id.jishou_order_statu_desc);
		jishou_order_statu_img = (ImageView) findViewById(R.id.jishou_order_statu_img);

		jishou_order_statu = (TextView) findViewById(R.id.jishou_order_statu);
		jishou_order_id = (TextView) findViewById(R.id.jishou_order_id);
		jishou_order_time = (TextView) findViewById(R.id.jishou_order_time);
		jishou_order_type = (TextView) findViewById(R.id.jishou_order_type);
		jishou_order_cardnum = (TextView) findViewById(R.id.jishou_order_cardnum);
		jishou_order_cardpwd = (TextView) findViewById(R.id.jishou_order_cardpwd);
		jishou_order_cardvalue = (TextView) findViewById(R.id.jishou_order_cardvalue);
		jishou_order_cardshijivalue = (TextView) findViewById(R.id.jishou_order_cardshijivalue);
		jishou_order_cardprice = (TextView) findViewById(R.id.jishou_order_cardprice);
		
		order_jishouka_btnkefu = (TextView) findViewById(R.id.order_jishouka_btnkefu);
		// Opens customer service with a new, empty user-info map, so nothing about this order is
		// passed along.
		order_jishouka_btnkefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Map<String, String> userInfo = new HashMap<String, String>();
			     Util.startKefu(userInfo);
			}
		});
	}
	
	private void initHead() {
		setMidTitle("寄售详情");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		// The back arrow in the title bar only finishes this screen.
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}); 

	}
	public void getData() {
		MyOrderManager.getRecOrderDetail(mContext, orderId, new MyOrderManager.CallBack() {

			@Override
			public void onSuccess(String result) {
				// An empty body counts as a failed request and only a toast appears; the views
				// keep their layout values.
				if (TextUtils.isEmpty(result)) {
                   CommToast.getInstance();
					CommToast.showToast(FuluApplication.getContext(), "请求失败");
				} else {
                    // The body is Base64 text of JSON. It is decoded
                    // with the platform's default charset.
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
					response = new Gson().fromJson(responseJson,
							MyOrderJiShouKaDetailResponse.class);
					// A null parse result or any other code is dropped without a toast, so the
					// screen stays as laid out.
					if (response != null&&"10000".equals(response.code)){
						 updataUI();
					}
				}

			}

			@Override
			public void onFailure() {


			}

		});

	}
	private void updataUI() {
		MyOrderJiShouKaDetailResponse.JiShouKaInfoDetailInfo info =  response.data;
		// Codes are compared as strings. For "1" the real par value fills both the description
		// line and the actual-value row, and the user par value fills the price. For "0" and "2"
		// those rows get fixed placeholder texts. Any other code hits default and leaves the
		// status views as they were.
		switch (info.statusCode) {//statusCode 0处理中 1: 已售出 2:失败单
		case "0":
			jishou_order_statu.setText("正在出售");
			jishou_order_statu_tv.setText("出售中请赖心等待...");
			jishou_order_statu_desc.setVisibility(View.GONE);
			jishou_order_statu_img.setImageResource(R.drawable.icon_detail_new_5);
			jishou_order_cardshijivalue.setText("审核中");
			jishou_order_cardprice.setText("根据实际面值计算");
			break;
		case "1":
			jishou_order_statu.setText("已售出");
			jishou_order_statu_tv.setText("出售成功");
			// Example: trueParValue "50" gives a line that starts with 50元 followed by the text
			// saying the cash went into the wallet.
			jishou_order_statu_desc.setText(info.trueParValue+"元现金已转入“我的零钱”");
			jishou_order_statu_desc.setVisibility(View.VISIBLE);
			jishou_order_statu_img.setImageResource(R.drawable.icon_detail_new_3);
			jishou_order_cardshijivalue.setText(info.trueParValue);
			jishou_order_cardprice.setText(info.userParValue);
			break;
		case "2":
			jishou_order_statu.setText("失败单");
			jishou_order_statu_tv.setText("出售失败");
			jishou_order_statu_desc.setText("系统检测到该卡为无效卡");
			jishou_order_statu_desc.setVisibility(View.VISIBLE);
			jishou_order_statu_img.setImageResource(R.drawable.icon_detail_new_2);
			jishou_order_cardshijivalue.setText("审核未通过");
			jishou_order_cardprice.setText("根据实际面值计算");
			break;

		default:
			break;
		}
		// These rows are set after the switch, so they are filled whatever the status code is.
		jishou_order_id.setText(info.orderId);
		jishou_order_time.setText(info.createTime);
		jishou_order_type.setText(info.goodsName);
		jishou_order_cardnum.setText(info.cardNumber);
		jishou_order_cardpwd.setText(info.cardPwd);
		jishou_order_cardvalue.setText(info.goodsParValue);
	}


}
