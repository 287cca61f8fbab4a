package com.belredex.app.android.ui.fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_GoodsSq;
import com.belredex.app.android.manager.AccountBox4_TXLoginManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.response.GoodShelf5_GetKmRegionServerResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.GoodShelf6_QQInfoResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;

import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.List;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {
	View rl_count;
	TextView tv_count;
	TextView tv_purchasePrice;
	TextView tv_recharge_type;

	View v_game_role;
	RelativeLayout rl_game_role;
	RelativeLayout rl_game_server;
	TextView tv_game_server_select;
	TextView tv_game_role_name;
	MyEditText tv_game_role;

	//-------------------------
	EditText et_account_num2;

	TextView tv_account_num;
	EditText et_account_num;
	ImageView iv_arrow;

	ImageView iv_right_arrow;//结算选择手续费的箭头
	//-------------------------
	private LinearLayout line_accountbox;
	ImageView iv_locked;

	//-------------------------
	List<GoodShelf5_GetKmRegionServer_Region> currentList;

	ImageView iv_pay_icon;
	TextView tv_pay_type;
	public String chargeType;
	public String accessToken;
	public String openId;
	public boolean hasAuth;
	String uin;
	String userSKey;
	private String account;
	boolean hasSQ;

	private View v_line1;
	private double alipayValue,weixinValue;
	Entity_AccountBox4_AccountInfo accountBox4_accountInfo;

	boolean isQQpaygw;
	boolean isQQWXpay;
	LinearLayout btn_pay;
	RelativeLayout rl_fuquan;

	ImageView image_vip;

	private Context mContext;
	private GoodShelf_ParvalueInfo parInfo;
	private GoodShelf5_toPayPageInfoV5Response response;
	GoodShelf5_GetKmRegionServerResponse kmResponse;

	RelativeLayout rl_qb_info;
	TextView text_qb;
	TextView text_ysq;
	TextView tv_order_price;
	private double AlipayPrice;

	String isSimpleMode;
	Button btn_add,btn_sub;
	private boolean isDJCoupon = false;
	String inputAccount;
	TextView tv_fare_tip;
	private String type;
	private int[] counts;

	private boolean isTaobao = true;
	private boolean isAlipay = true;
	private boolean isLqpay = false;
	private int countNo = 0;
	/**
	 * "0" means no coupon is selected.
	 */
	private String couponObjectID = "0";
	private boolean hasSelectFuquan = false;
	private String mPrice = "0.00";
	private boolean cancleFq = false;
	private boolean autoSelectFq = false;
	/**
	 * -1 means no payment type has been chosen yet.
	 */
	private int selectPayType = -1;
	View rootView = null;
	private int systemType = -1;

	private void selectInterfaceCode(GoodShelf5_toPayPageInfoV5Response.GoodShelf3_PayPageInfo data) {
		// "10000" is the Taobao payment interface, which hides the fee tip and uses pay type 0.
		if(data.interfaceCode.equals("10000")){
			//支付接口：淘宝支付
			tv_fare_tip.setVisibility(View.GONE);
			isTaobao = true;
			selectPayType = 0;
		}else if(data.interfaceCode.equals("10002")){
			//QQ直充接口，默认微信支付
			//显示余额金额
			tv_purchasePrice.setText("¥"+new DecimalFormat("#0.00").format(AlipayPrice));
			// The pay button starts disabled on this interface. It is enabled after the account
			// authorisation result (request 10002).
			btn_pay.setEnabled(false);
			btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_false);
			//优惠券
			rl_fuquan.setVisibility(View.VISIBLE);
			rl_fuquan.setClickable(false);
			iv_pay_icon.setImageResource(R.drawable.weixin_icon);
			tv_pay_type.setText("微信");

			iv_right_arrow.setImageResource(R.drawable.goodshelf6_ico_arrow);
			et_account_num.setVisibility(View.GONE);
			tv_account_num.setVisibility(View.VISIBLE);
			selectPayType = 2;
			isTaobao = false;
			isQQpaygw = true;
			isAlipay = false;
			isQQWXpay = true;
			isLqpay = false;
			iv_arrow.setVisibility(View.GONE);
			line_accountbox.setVisibility(View.GONE);
			iv_locked.setVisibility(View.VISIBLE);
			counts = data.byCount;
			countNo = 0;

			// {ByCount: 1, 2}
			if(counts==null || counts.length<=1) {
			}else{
				rl_count.setVisibility(View.VISIBLE);
				v_line1.setVisibility(View.VISIBLE);
				tv_count.setText((counts==null?1:counts.length==0? 1 : counts[countNo])+"");
				btn_sub.setEnabled(false);
				btn_add.setEnabled(true);
			}
		}else{
			//支付宝接口。选择支付方式
			alipayValue = Double.parseDouble(data.payType.get(0).rateValue);
			weixinValue = Double.parseDouble(data.payType.get(1).rateValue);
			// The fee is rate × unit price × count. For example, rate 0.006, price 100 and count 1
			// give ¥0.60.
			tv_fare_tip.setText("已含支付宝手续费：¥" + new DecimalFormat("#0.00").format(alipayValue * AlipayPrice * (counts==null?1:counts.length==0? 1 : counts[countNo])));

			iv_right_arrow.setImageResource(R.drawable.goodshelf6_ico_arrow);
			isTaobao = false;
			counts = data.byCount;
			countNo = 0;
			// {ByCount: 1, 2}
			if(counts.length==1){
			}else{
				rl_count.setVisibility(View.VISIBLE);
				v_line1.setVisibility(View.VISIBLE);
				// The extra top margin applies only when isSimpleMode is exactly "0".
				if(!TextUtils.isEmpty(isSimpleMode)&&isSimpleMode.equals("0")) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_count.getLayoutParams();
					lp.setMargins(0, Util.dip2px(mContext,10), 0, 0);
					rl_count.setLayoutParams(lp);
				}
				tv_count.setText((counts==null?1:counts.length==0? 1 : counts[countNo])+"");
				btn_sub.setEnabled(false);
				btn_add.setEnabled(true);
			}
		}
	}

	/**
	 * The checks run in order and later ones overwrite earlier ones. selectPayType codes: 0
	 * Alipay, 1 WeChat, 2 WeChat for the 10002 interface, 4 balance. If nothing matches, the
	 * previous choice stays.
	 */
	private void selectPaytype(GoodShelf5_toPayPageInfoV5Response.GoodShelf3_PayPageInfo data) {
		if(data.payType!=null && !data.payType.isEmpty()){
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("零钱")){
				//零钱余额大于价格且可用
				if(Double.valueOf(data.payType.get(0).balance)>Double.valueOf(data.price) && !TextUtils.isEmpty(data.payType.get(0).availableCode) && data.payType.get(0).availableCode.equals("1")){
					if (!TextUtils.isEmpty(data.payType.get(0).statusCode) && data.payType.get(0).statusCode.equals("1")) {
						if(data.payType.size()>1 && !TextUtils.isEmpty(data.payType.get(1).name) && data.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(data.payType.get(1).availableCode) && data.payType.get(1).availableCode.equals("1")){
							tv_pay_type.setText("微信");
							iv_pay_icon.setImageResource(R.drawable.weixin_icon);
							selectPayType = 1;
							isAlipay = false;
							isLqpay = false;
						}
					}else if(!TextUtils.isEmpty(data.payType.get(0).statusCode) && data.payType.get(0).statusCode.equals("2")){
						if(data.payType.size()>1 && !TextUtils.isEmpty(data.payType.get(1).name) && data.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(data.payType.get(1).availableCode) && data.payType.get(1).availableCode.equals("1")){
							tv_pay_type.setText("微信");
							iv_pay_icon.setImageResource(R.drawable.weixin_icon);
							selectPayType = 1;
							isAlipay = false;
							isLqpay = false;
						}
					}else{
						tv_pay_type.setText("零钱");
						iv_pay_icon.setImageResource(R.drawable.ico_lqfk);
						selectPayType = 4;
						isAlipay = false;
						isLqpay = true;
					}
				}else{
					if(data.payType.size()>1 && !TextUtils.isEmpty(data.payType.get(1).name) && data.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(data.payType.get(1).availableCode) && data.payType.get(1).availableCode.equals("1")){
						tv_pay_type.setText("微信");
						iv_pay_icon.setImageResource(R.drawable.weixin_icon);
						selectPayType = 1;
						isAlipay = false;
						isLqpay = false;
					}
				}
			}
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("微信") ){
				tv_pay_type.setText("微信");
				iv_pay_icon.setImageResource(R.drawable.weixin_icon);
				selectPayType = 1;
				isAlipay = false;
				isLqpay = false;
			}
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("支付宝")){
				tv_pay_type.setText("支付宝");
				iv_pay_icon.setImageResource(R.drawable.alipay_icon);
				selectPayType = 0;
				isAlipay = true;
				isLqpay = false;
			}
			//QQ直充并且微信为支付方式
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("微信") && data.interfaceCode.equals("10002") ){
				isQQWXpay = true;
				tv_pay_type.setText("微信");
				isAlipay = false;
				iv_pay_icon.setImageResource(R.drawable.weixin_icon);
				selectPayType = 2;
				isLqpay = false;
			}
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {



		// Cases that return skip super.onActivityResult; cases that break reach it. Most cases
		// return when data is null, but case 3 and case 998 run even without data.
		switch (requestCode) {

			case 0:
				if (data == null) {
					return;
				}

				break;

			case 1:
				//扫码回来
				if (data != null) {
					String account = data.getStringExtra("num");

					et_account_num.setText(account);

					break;
				}
				return;

			case 2:
				//抓取回来
				if (data != null) {
					String num = data.getStringExtra("num");
					et_account_num.setText(num);
					break;
				}
				return;

			case 3:
				if (TextUtils.isEmpty(AliBaichuanSDK.getTaobaoUserName())) {
					dismissOrderDialog();
				} else {
					doTestGood();//直接购买
				}
				break;

			case 4:
			case 5:
				if (data != null) {
					et_account_num2.setText(data.getStringExtra("num"));
					break;
				}
				return;

			case 1000://账号管家 填充账号

				if (data != null) {
					if (data.getStringExtra("account") != null) {
						et_account_num.setText(data.getStringExtra("account"));
						// The cursor moves to the end of the filled account.
						et_account_num.setSelection(et_account_num.getText().length());
					}
					break;
				}
				return;

			case 1001://不同充值类型的手机号码
				if (data != null) {
					if (data.getStringExtra("account") != null) {
						et_account_num2.setText(data.getStringExtra("account"));
						//显示头像和游戏昵称名字
						if(!TextUtils.isEmpty(response.data.supplyDetail.showQQAvatar)&&response.data.supplyDetail.showQQAvatar.equals("1")) {
							showQQInfo(data.getStringExtra("account"));
						}
					}
					break;
				}
				return;

			case 999:
				if (data != null) {
					//当点取消时
					if (data.getStringExtra("oncancel") != null) {
						// Cancelling clears the coupon (id "0", price "0.00"), refreshes the
						// usable tickets and price, and returns without calling super.
						cancleFq = true;
						couponObjectID = "0";
						hasSelectFuquan = false;
						autoSelectFq = false;
						mPrice = "0.00";
						getOrderUsableTicket(false);
						calculatePrice();
						return;
					}

					if (data.getStringExtra("msg") != null) {
						String msg = data.getStringExtra("msg");
						// msg1 is appended after a blank line so both messages show in one dialog.
						if (data.getStringExtra("msg1") != null) {
							String msg1 = data.getStringExtra("msg1");
							msg = msg + "\n\n" + msg1;
						}
						CommDialogManager.showCommDialog(mContext, null, "确定", "", msg, null,
								new View.OnClickListener() {
					
									@Override
									public void onClick(View arg0) {
									}
								});
					}
					String type = null;
					String price = null;
					String amount = null;
					String orderLimit = null;
					String discountLimit = null;
					String id = null;
					if (data.getStringExtra("type") != null) {
						type = data.getStringExtra("type");

					}
					if (data.getStringExtra("price") != null) {
						price = data.getStringExtra("price");

					}
					if (data.getStringExtra("amount") != null) {
						amount = data.getStringExtra("amount");
					}

					if (data.getStringExtra("orderLimit") != null) {
						orderLimit = data.getStringExtra("orderLimit");

					}
					if (data.getStringExtra("discountLimit") != null) {
						discountLimit = data.getStringExtra("discountLimit");

					}
					if (data.getStringExtra("id") != null) {
						id = data.getStringExtra("id");
					}

					// A coupon is applied only when a type is returned. The other extras may still
					// be null.
					if (type != null) {
						selectFq(type, price, orderLimit, amount, discountLimit, id, false);
					}
					break;
				}
				return;

			case 998:

				payNextStep();

				break;



			case 5000://手机充值
				if (data != null) {
					if (data.getStringExtra("typename") != null) {
						tv_recharge_type.setText(data.getStringExtra("typename"));
						// This sets ChargeType, which is a separate field from chargeType used by
						// the region request.
						ChargeType = data.getStringExtra("typename");
					}

					if (data.getStringExtra("typeid") != null) {
						skuId = data.getStringExtra("typeid");
					}
					break;
				}
				return;

			case 10002:
				//授权回来
				if (data != null) {
					Entity_AccountBox4_AccountInfo accountBox4_accountInfo = (Entity_AccountBox4_AccountInfo) data.getSerializableExtra("accountBox4_accountInfo");

					if (accountBox4_accountInfo != null) {
						//授权成功
						this.inputAccount = accountBox4_accountInfo.account;
						this.userSKey = accountBox4_accountInfo.skey;
						this.uin = accountBox4_accountInfo.uin;
						btn_pay.setEnabled(true);
						btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
						hasSQ = true;
						rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
						EventBus_GoodsSq m = new EventBus_GoodsSq();
						m.price=tv_order_price.getText().toString();
						EventBus.getDefault().post(m);
						iv_arrow.setVisibility(View.VISIBLE);
						tv_account_num.setText(data.getStringExtra("account"));
						text_ysq.setVisibility(View.VISIBLE);
						calculatePrice();
						if(!isDJCoupon) {
						// With no DJ coupon, the shown price is officialPrice × selected count ×
						// 0.95. For example, officialPrice 10 and count 2 give ¥19.00.
						tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(parInfo.officialPrice)*(counts==null?1:counts.length==0? 1 : counts[countNo])*0.95));
						}
						// Account and skey are stored under keys suffixed with the login mid, so
						// each logged-in user keeps separate values.
						FuluSharePreference.putValue(FuluApplication.getContext(), "QQpay_account_" + LoginUtil.getMid(FuluApplication.getContext()), accountBox4_accountInfo.account);
						FuluSharePreference.putValue(FuluApplication.getContext(), "QQpay_skey_" + LoginUtil.getMid(FuluApplication.getContext()), accountBox4_accountInfo.skey);
					}
					AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 1);
					manager.go2Info(mContext, accountBox4_accountInfo.account, accountBox4_accountInfo.skey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
						
						@Override
						public void onSuccess(String account, Object result) {

						}

						@Override
						public void onFaild(String account, String msg) {

						}

						@Override
						public void onLoginSuccess(String account, String result, String uin) {
							// A result starting with "qb_num" carries the Q-coin balance after the
							// prefix. Any other non-null result is parsed as JSON.
							if(result!=null&&result.startsWith("qb_num")){
								String qbmun = result.replace("qb_num", "");
								rl_qb_info.setVisibility(View.VISIBLE);
								text_qb.setText("余额: "+qbmun +"Q币");
							}else
							if(result!=null&&!result.startsWith("qb_num")){

								Gson gson=new Gson();
								boolean isExpired = false;
								GoodShelf6_QQInfoResponse goodShelf6_QQInfoResponse = gson.fromJson(result, GoodShelf6_QQInfoResponse.class);
								if(goodShelf6_QQInfoResponse.service!=null&&goodShelf6_QQInfoResponse.service.size()>0){
									for (int i=0;i<goodShelf6_QQInfoResponse.service.size();i++){
										//判断QQ会员或者超级会员是不是过期了
										if("QQ会员".equals(goodShelf6_QQInfoResponse.service.get(i).service_name)&&Integer.valueOf(goodShelf6_QQInfoResponse.service.get(i).expire)>0){
											//QQ会员
											isExpired = true;
										}else if("QQ超级会员".equals(goodShelf6_QQInfoResponse.service.get(i).service_name)&&Integer.valueOf(goodShelf6_QQInfoResponse.service.get(i).expire)>0){
											//QQ超级会员

										}
									}
								}
								if(isExpired){
									image_vip.setVisibility(View.VISIBLE);
								}
							}
						}
					});
					break;
				}
				return;
			case 10006://更换账户授权回来
				if(data!=null){
					this.hasAuth = true;
					String type = data.getStringExtra("type");
					inputAccount = data.getStringExtra("account");

					// type must be non-null, since a switch on a null String throws. "1" carries
					// an access token and openid, "2" a skey and uin.
					switch(type){
						case "1":
							accessToken = data.getStringExtra("accessToken");
							openId = data.getStringExtra("openid");
							break;
						case "2":
							userSKey = data.getStringExtra("skey");
							uin = data.getStringExtra("uin");

							// Round-tripping through Long strips leading zeros, so "00123" becomes
							// "123". A non-numeric account throws.
							inputAccount = ""+Long.valueOf(inputAccount);
							break;
					}
					tv_account_num.setText(inputAccount);
					getRegionServer();
					break;
				}
				return;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}



	private String areaId = "";
	private String skuId = "";

	private String areaName = "";
	private String ChargeType = null;


	

	/**
	 * 重置区服和角色信息
	 */
	private void clearArea() {
		tv_game_server_select.setText("");
		kmResponse = null;
		currentList = null;
		areaId = null;
		areaName = null;
		tv_game_role.setText("");
		v_game_role.setVisibility(View.GONE);
	}

	/**
	 * LOL类 获取区服列表 GOK
	 *
	 */
	private void loadScanGoodsReginServer() {
		clearArea();
		Goodshelf8Manager.getGameAreaByGOK(mContext, systemType, chargeType, new AsyncTaskCommManager.OKHttpCallBack() {

			@Override
			public void onSuccess(OKHttpBaseRespnse response) {
				kmResponse = (GoodShelf5_GetKmRegionServerResponse) response;

				currentList = kmResponse.data.regionList;

				if (currentList != null && currentList.size() > 0) {
					// A single region is auto-selected, and its picker is made non-clickable with
					// the indicator drawable removed.
					if (currentList.size() == 1) {

						tv_game_server_select.setText(currentList.get(0).name);

						areaName = currentList.get(0).name;

						areaId = currentList.get(0).id;
						tv_game_server_select.setCompoundDrawables(null, null, null, null);
						rl_game_server.setClickable(false);
					}
					// The role row appears only when the pay page supplies RoleName. The role
					// field itself is left disabled.
					if (GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName != null){//是否需要显示角色名
						rl_game_server.setVisibility(View.VISIBLE);
						//显示状态
						if (!TextUtils.isEmpty(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.colText)){
							tv_game_role_name.setText(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.colText);
						}
						if (!TextUtils.isEmpty(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.inputText)){
							tv_game_role.setHint(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.inputText);
						}
						tv_game_role.setEnabled(false);
						//显示
						rl_game_role.setVisibility(View.VISIBLE);
						v_game_role.setVisibility(View.VISIBLE);
					}


				}
			}

			@Override
			public void onFailure(OKHttpBaseRespnse response) {
			}
		});
	}
	
}
