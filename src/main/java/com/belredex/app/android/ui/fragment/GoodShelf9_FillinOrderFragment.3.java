package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belredex.app.android.R;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.utils.Util;
import java.text.DecimalFormat;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

	private Context mContext;

	private GoodShelf5_toPayPageInfoV5Response response;

	EditText et_account_num;
	EditText et_account_num2;
	MyEditText et_contact_type;
	EditText et_pwd;
	ImageView iv_account_delete;
	ImageView iv_account_delete2;
	ImageView iv_arrow;
	ImageView iv_contact_delete;
	ImageView iv_pwd_delete;

	private boolean isAlipay = true;

	private int countNo = 0;
	private boolean hasSelectFuquan = false;
	private String mPrice = "0.00";
	private int[] counts;
	
	private String usePoint = "0";
	
	View rootView = null;
	
	double dikoujine = 0;

	private void initListener() {

		et_account_num.addTextChangedListener(et_account_numWatvher);
		
		et_account_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(et_account_num.getText().toString())) {
						iv_account_delete.setVisibility(View.VISIBLE);
					}
				} else {
					// Without response data, a blur neither checks the Apple ID nor hides the
					// delete icon.
					if (response != null && response.data != null) {
						// The Apple ID check runs only when isAppleId is "1" and an account has
						// been entered. Both blur and the editor action can trigger it.
						if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1")&&!TextUtils.isEmpty(et_account_num.getText().toString())) {
							checkAppleId(0);  
						}
						iv_account_delete.setVisibility(View.GONE);
					}
				}
			}
		});

		et_account_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (response != null && response.data != null) {
					if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1")&&!TextUtils.isEmpty(et_account_num.getText().toString())) {
						checkAppleId(0);  
					}
				}
				// Returning true consumes every editor action, so the keyboard's default action
				// never runs.
				return true;
			}
		});

		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					if (et_pwd.getText().toString().length() > 0) {
						iv_pwd_delete.setVisibility(View.VISIBLE);
					}
				} else {
					iv_pwd_delete.setVisibility(View.GONE);
				}
			}
		});

		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// While typing, the delete icon follows whether the field has text, regardless of
				// focus.
				if (s.toString().length() > 0) {
					iv_pwd_delete.setVisibility(View.VISIBLE);
				} else {
					iv_pwd_delete.setVisibility(View.GONE);
				}
			}
		});
		
		et_account_num2.addTextChangedListener(et_account_num2Watvher);
		
		et_account_num2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_account_num2.getText().toString().length() > 0) {
						iv_account_delete2.setVisibility(View.VISIBLE);
					}
				} else {
					iv_account_delete2.setVisibility(View.GONE);
				}
			}
		});

		et_contact_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_contact_type.getText().toString().length() > 0) {
						iv_contact_delete.setVisibility(View.VISIBLE);
					}
				} else {
					iv_contact_delete.setVisibility(View.GONE);
				}
			}
		});

		et_contact_type.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().length() > 0) {
					iv_contact_delete.setVisibility(View.VISIBLE);
				} else {
					iv_contact_delete.setVisibility(View.GONE);
				}
			}
		});
	}
	
	private void initData() {
		doRequest();
	}

	TextView tv_order_price;
	TextView tv_order_price_pindan;

	private double AlipayPrice;
	private double WeixinPrice;

	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
	private Animation mRotateAnimation;
	private Animation mResetRotateAnimation;

	/**
	 * 显示旋转动画
	 */
	private void showRotateAnimation() {
		// Built once and reused on every toggle.
		if (mRotateAnimation == null) {
			// Rotates from 0 to 180 around a pivot 13dp by 12.5dp from the arrow's top-left.
			// Fill-after keeps the arrow at 180 degrees once the animation ends.
			mRotateAnimation = new RotateAnimation(0, 180,
					Util.dip2px(mContext, 13), Util
							.dip2px2float(mContext, 12.5f));
			mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
			mRotateAnimation.setDuration(150);
			mRotateAnimation.setFillAfter(true);
		}

		iv_arrow.startAnimation(mRotateAnimation);
	}

	/**
	 * 显示恢复旋转动画
	 */
	private void showResetRotateAnimation() {
		if (mResetRotateAnimation == null) {
			// Continues from 180 to 360 in the same direction, so the arrow ends in its original
			// orientation.
			mResetRotateAnimation = new RotateAnimation(180, 360,
					Util.dip2px(mContext, 13), Util.dip2px2float(mContext, 12.5f));
			mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
			mResetRotateAnimation.setDuration(150);
			mResetRotateAnimation.setFillAfter(true);
		}
		iv_arrow.startAnimation(mResetRotateAnimation);
	}

	private void showPriceDetailsDialog() {

	}

	/**
	 * 显示价格明细
	 */
	private void showPriceDetails() {
		if (response != null) {
			TextView text_goods_amount = (TextView) rootView
					.findViewById(R.id.text_goods_amount);					// 商品总额
			RelativeLayout rela_fqyh = (RelativeLayout) rootView
					.findViewById(R.id.rela_fqyh);							// 券优惠
			TextView text_fqyh_discountamount = (TextView) rootView
					.findViewById(R.id.text_fqyh_discountamount);			// 券优惠金额
			RelativeLayout rela_jfdk = (RelativeLayout) rootView
					.findViewById(R.id.rela_jfdk);							// 积分抵扣
			TextView text_jfdk_discountamount = (TextView) rootView
					.findViewById(R.id.text_jfdk_discountamount);			// 积分抵扣金额
			RelativeLayout rela_pindan = (RelativeLayout) rootView
					.findViewById(R.id.rela_pindan);						// 拼单优惠				
			TextView text_pindan_discountamount = (TextView) rootView
					.findViewById(R.id.text_pindan_discountamount);			// 拼单优惠金额				

			// The goods total uses the price for the selected payment method.
			if (isAlipay) {
				// Quantity is 1 when counts is null or empty, otherwise counts[countNo], so
				// countNo must be a valid index. Example: 12.5 × 4 shows ¥50.00. "#0.00" always
				// prints two decimals and at least one integer digit, so 0.5 shows as 0.50.
				text_goods_amount.setText("\u00a5"
						+ new DecimalFormat("#0.00").format(AlipayPrice
								* (counts == null ? 1
										: (counts.length == 0 ? 1 : counts[countNo]))));
			} else {
				text_goods_amount.setText("\u00a5"
						+ new DecimalFormat("#0.00").format(WeixinPrice
								* (counts == null ? 1
										: (counts.length == 0 ? 1 : counts[countNo]))));
			}

			// 券优惠
			if (hasSelectFuquan) {
				// The coupon row is shown only for interfaceCode "10001" and a positive mPrice.
				// mPrice must parse as a number here. Its default "0.00" keeps the row hidden.
				if (response.data.supplyDetail.interfaceCode.equals("10001") && Double.valueOf(mPrice) > 0) {
					rela_fqyh.setVisibility(View.VISIBLE);
					text_fqyh_discountamount.setText("-" + "\u00a5"
							+ mPrice);
				} else {
					rela_fqyh.setVisibility(View.GONE);
				}
			} else {
				rela_fqyh.setVisibility(View.GONE);
			}
			
			// 积分抵扣
			if ("1".equals(usePoint)) {
				rela_jfdk.setVisibility(View.VISIBLE);
				text_jfdk_discountamount.setText("-" + "\u00a5" +dikoujine);
			}else {
				rela_jfdk.setVisibility(View.GONE);
			}
			
			// 拼单优惠
			if ("1".equals(response.data.supplyDetail.isGroup)) {
				// If either value fails to parse, the rest of this block is skipped silently.
				// rela_pindan then stays visible with whatever text was set before the failure.
				try {
					rela_pindan.setVisibility(View.VISIBLE);
					text_pindan_discountamount.setText("-" + "\u00a5" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.supplyDetail.groupReduceAmount)*(counts == null ? 1: (counts.length == 0 ? 1 : counts[countNo]))));
					// The group price is read back from tv_order_price with the ¥ stripped, so
					// that text must already be a bare number. Example: ¥10.00 minus 2.50 × 3
					// gives 2.50. With 4.00 × 3 it would be -2.00, so the floor below shows ¥0.01
					// instead.
					double pindanPrice = (Double.parseDouble(tv_order_price.getText().toString().replace("\u00a5", "")) - Double.parseDouble(response.data.supplyDetail.groupReduceAmount)*(counts == null ? 1: (counts.length == 0 ? 1 : counts[countNo])));
					if (pindanPrice < 0.01) {
						pindanPrice = 0.01;
					}
					tv_order_price_pindan.setText("\u00a5" + new DecimalFormat("#0.00").format(pindanPrice));
				} catch (Exception ex) {

				}
			}else {
				rela_pindan.setVisibility(View.GONE);
			}

		}
	}
}
