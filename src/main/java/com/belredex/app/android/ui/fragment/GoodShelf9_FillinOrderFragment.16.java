package com.belredex.app.android.ui.fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belredex.app.android.R;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.widget.LeanTextView;
import com.belredex.app.tools.CommToast;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {
	// view
	RelativeLayout btn_pay_pindan;		// 微信拼单
	TextView tv_weixinpindan;			
	TextView tv_order_price_pindan;
	
	LinearLayout btn_pay;				// 立即购买
	TextView tv_order_price;
	TextView tv_yuanjiagoumai;

	LeanTextView ltv_pindan_lijian;		// 拼单-立减
	// data
	String groupId;
	
	private Context mContext;
	private GoodShelf5_toPayPageInfoV5Response response;
	
	
		// 跳转订单详情
		private void gotoOrderDetail(String orderId){
			// A null or empty id shows a toast and opens nothing.
			if (TextUtils.isEmpty(orderId)) {
				CommToast.showToast(mContext, "订单号不存在");
			} else {
				Intent intent = new Intent(mContext, MyOrderInfoDetailAcitivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		}
	
		// 拼单状态
		private void setIsPindan(){
			// Requires response and its data.supplyDetail to be set before this runs. Any isGroup
			// value other than "1" falls to the plain purchase branch.
			if ("1".equals(response.data.supplyDetail.isGroup)) {// 1拼单 0非拼单
				btn_pay_pindan.setVisibility(View.VISIBLE);
				
				// Sold out applies only when starting a new group. With a groupId the user is
				// joining an existing group, so the button stays usable even when hasSurplus is
				// "0".
				if ("0".equals(response.data.supplyDetail.hasSurplus)&& TextUtils.isEmpty(groupId)) {// 0 没有余量
					btn_pay_pindan.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_false);
					tv_weixinpindan.setText("微信拼单(售罄)");
					ltv_pindan_lijian.setVisibility(View.GONE);
					
				} else {
					// The free-host label applies only when starting a group, never when joining
					// one.
					if (TextUtils.isEmpty(groupId)&&"1".equals(response.data.supplyDetail.isFree)) {// 1有余量 且免费
						tv_weixinpindan.setText("微信拼单(拼主免费)");
						tv_order_price_pindan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					} else {
						tv_weixinpindan.setText("微信拼单");
					}
				}
				
			} else {// 普通下单
				btn_pay_pindan.setVisibility(View.GONE);
				btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
				tv_order_price.setTextColor(Color.parseColor("#ffffff"));
				tv_yuanjiagoumai.setTextColor(Color.parseColor("#ffffff"));
				tv_yuanjiagoumai.setText("立即购买");
			}
		}
	
		// 结果处理
		public static interface CallBack {
			void onResult(String result);
		}
	}
