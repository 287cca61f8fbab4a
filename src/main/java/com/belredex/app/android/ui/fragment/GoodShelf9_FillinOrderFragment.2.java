package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.ui.widget.LeanTextView;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zcw.togglebutton.ToggleButton;

/**
 * Order fill-in fragment. initView looks up every widget from rootView and registers the fragment
 * itself as the click listener for most of them, so one onClick here handles all these views by
 * id.
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

	View rootView = null;
	private Context mContext;

	ScrollView scrollview;

	LinearLayout btn_pay;
	EditText et_account_num;
	TextView tv_pay_type;
	ImageView iv_pay_icon;
	TextView tv_fare_tip;
	/** textview充值账号 */
	TextView text_account;
	View rl_count;
	ImageView iv_right_arrow;
	RelativeLayout rl_chongzhi_fangshi;
	RelativeLayout rl_game_server;
	RelativeLayout rl_game_role;

	/** 账号选择 */
	private ImageView iv_accountbox_select;
	/** 账号选择的整体布局 */
	private LinearLayout line_accountbox;
	EditText et_pwd;

	TextView tv_count;
	Button btn_add;
	Button btn_sub;
	/** 支付按钮 */
	RelativeLayout btn_pay_pindan;
	LeanTextView ltv_pindan_lijian;
	// 进入微信拼单
	TextView tv_weixinpindan;
	// 拼单价
	TextView tv_order_price_pindan;
	// 原价购买
	TextView tv_yuanjiagoumai;

	private TextView tv_system_value;
	private RelativeLayout rl_system;
	String isSimpleMode;
	private View v_line1;
	private MultiStateView mMultiStateView;
	/** 商品名称 */
	TextView tv_good_name;
	private String catalogId;
	/** 供货商 */
	TextView tv_supplierName;
	TextView tv_purchasePrice;
	/** 金额 */
	TextView tv_order_price;
	TextView text_ysq;
	TextView tv_tip_info;
	TextView tv_recharge_type;
	/** 游戏服 */
	TextView tv_game_server_select;
	EditText et_account_num2;
	TextView tv_game_role_name;
	/** 游戏角色名称 */
	MyEditText tv_game_role;
	TextView tv_charge_type_name;
	TextView tv_account_num;
	/** 充值账号的整体布局 */
	LinearLayout ll_account;
	RelativeLayout rl_account2;

	/** image_vip */
	ImageView image_vip;
	TextView text_account2;
	LinearLayout line_accountbox2;
	/** 辅助账号的下拉选项按钮 */
	ImageView iv_accountbox_select2;

	TextView tv_fuquan;
	ImageView iv_arrow;

	ImageView iv_accountcaption;
	ImageView iv_accountcaption2;

	RelativeLayout rl_qb_info;
	TextView text_qb;
	TextView text_pwd;

	LinearLayout ll_appleid;

	TextView tv_chongzhi_type;

	LinearLayout ll_jiangli;
	ImageView iv_goodinfo;

	LinearLayout line_sjfk;
	/** 优惠券整体布局 */
	RelativeLayout rl_fuquan;
	/** 积分整体布局 */
	RelativeLayout rl_jifen;
	LinearLayout ll_jifen_donotusepay, ll_usejifen;
	TextView tv_userjifentext, tv_jifen_notpay;
	/** 积分使用的tb按钮 */
	ToggleButton tb_userjifen;
	View view_tb_point;
	RelativeLayout rl_pay;
	/** 优惠券右边箭头 */
	ImageView fuquan_right_arrow;
	View v_game_role;
	/** 充值账号右边的删除按钮 */
	ImageView iv_account_delete;
	/** 辅助账号右边的删除按钮 */
	ImageView iv_account_delete2;
	/** 密码右边的删除按钮 */
	ImageView iv_pwd_delete;
	/** 联系方式右边的删除按钮 */
	ImageView iv_contact_delete;

	MyEditText et_contact_type;
	TextView tv_contact_type;
	RelativeLayout rl_contact_type;

	/** 姓名姓氏 */
	MyEditText et_xing, et_name;
	/** 手机号 */
	MyEditText et_phone;
	/** 身份证号 */
	MyEditText et_idcard;
	/** 数量已锁定，不能修改 */
	ImageView iv_locked;
	/** 姓氏布局 */
	RelativeLayout rl_xing;
	/** 姓名布局 */
	RelativeLayout rl_name;
	/** 手机号码布局 */
	RelativeLayout rl_phone;
	/** 身份证 */
	RelativeLayout rl_idcard;

	/** 姓氏的textview */
	TextView tv_xing;
	/** 名字的textview */
	TextView tv_name;
	/** 手机号的textview */
	TextView tv_phone;
	/** 身份证号的textview */
	TextView tv_idcard;
	/** 充值账号的错误提示信息 */
	TextView tv_account_error;
	RelativeLayout rl_pay_type;
	/** 苹果服务协议的整体布局 */
	LinearLayout ll_apple_fwxy;
	TextView tv_apple_fwxy;
	/** AppleId错误提示信息 */
	TextView tv_appleid_error;
	/** 服务协议的框框 */
	ImageView iv_appleid_fwxy;

	View rl_tip;

	View qq_info;
	ImageView iv_qq_icon;
	TextView tv_qq_nickname;

	// 图片的获取
	private DisplayImageOptions options;

	/** 支付信息 */
	private GoodShelf_PaystoreInfo payStoreInfo;

	/**
	 * A long press posts runnableAdd to the current thread's queue, so it runs after this callback
	 * returns rather than inline.
	 */
	View.OnLongClickListener onLongClickListenerAdd = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			new Handler().post(runnableAdd);
			// Returning true consumes the long press, so the plain click listener on the same
			// button does not also fire on release.
			return true;
		}
	};
	/**
	 * Mirrors the add listener, using runnableSub for the minus button.
	 */
	View.OnLongClickListener onLongClickListenerSub = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			new Handler().post(runnableSub);
			return true;
		}
	};

	/**
	 * Before this runs, rootView must be inflated and payStoreInfo must be set, because
	 * supplierName is read without a null check. catalogId, isSimpleMode and mContext should also
	 * be set first, since they decide input type, initial state and row visibility.
	 */
	private void initView() {

		options = Util.getCycleOptions(R.drawable.ic_launcher);

		scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);

		tv_pay_type = (TextView) rootView.findViewById(R.id.tv_pay_type);
		iv_pay_icon = (ImageView) rootView.findViewById(R.id.iv_pay_icon);
		tv_fare_tip = (TextView) rootView.findViewById(R.id.tv_fare_tip);
		text_account = (TextView) rootView.findViewById(R.id.text_account);

		et_account_num = (EditText) rootView.findViewById(R.id.et_account_num);

		// A null catalogId keeps whatever input type the layout defines.
		if (catalogId != null) {
			if (CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId) || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)
					|| CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId) || CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)
					|| CatalogId.CATALOG_ID_GUHUA.equals(catalogId)) {
				// setInputType replaces the layout's input type entirely rather than adding flags
				// to it.
				et_account_num.setInputType(InputType.TYPE_CLASS_NUMBER); // 这些类目的账号只能输入数字
			}
		}

		tv_qq_nickname = (TextView) rootView.findViewById(R.id.tv_qq_nickname);
		iv_qq_icon = (ImageView) rootView.findViewById(R.id.iv_qq_icon);
		tv_tip_info = (TextView) rootView.findViewById(R.id.tv_tip_info);

		btn_pay = (LinearLayout) rootView.findViewById(R.id.btn_pay);

		btn_pay.setOnClickListener(this);

		qq_info = rootView.findViewById(R.id.rl_qq_info);

		et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);

		iv_right_arrow = (ImageView) rootView.findViewById(R.id.iv_right_arrow);

		rl_tip = rootView.findViewById(R.id.ll_tip);

		tv_good_name = (TextView) rootView.findViewById(R.id.tv_good_name);
		tv_supplierName = (TextView) rootView.findViewById(R.id.tv_supplierName);
		tv_purchasePrice = (TextView) rootView.findViewById(R.id.tv_purchasePrice);
		tv_order_price = (TextView) rootView.findViewById(R.id.tv_order_price);

		// Appending "" turns a null supplierName into the literal text "null" rather than passing
		// null to setText.
		tv_supplierName.setText(payStoreInfo.supplierName + "");

		rl_count = rootView.findViewById(R.id.rl_count);

		btn_add = (Button) rootView.findViewById(R.id.add);
		btn_sub = (Button) rootView.findViewById(R.id.sub);
		tv_count = (TextView) rootView.findViewById(R.id.tv_count);

		iv_locked = (ImageView) rootView.findViewById(R.id.iv_locked);

		btn_add.setOnClickListener(this);
		btn_sub.setOnClickListener(this);
		btn_add.setOnLongClickListener(onLongClickListenerAdd);
		btn_sub.setOnLongClickListener(onLongClickListenerSub);

		iv_accountbox_select = (ImageView) rootView.findViewById(R.id.iv_accountbox_select);
		line_accountbox = (LinearLayout) rootView.findViewById(R.id.line_accountbox);
		iv_accountbox_select.setOnClickListener(this);

		// The scroll area starts hidden, and nothing in initView makes it visible again.
		scrollview.setVisibility(View.GONE);

		rl_chongzhi_fangshi = (RelativeLayout) rootView.findViewById(R.id.rl_chongzhi_fangshi);
		rl_chongzhi_fangshi.setOnClickListener(this);

		rl_game_server = (RelativeLayout) rootView.findViewById(R.id.rl_game_server);
		rl_game_server.setOnClickListener(this);

		rl_game_role = (RelativeLayout) rootView.findViewById(R.id.rl_game_role);

		tv_recharge_type = (TextView) rootView.findViewById(R.id.tv_recharge_type);

		tv_game_server_select = (TextView) rootView.findViewById(R.id.tv_game_server_select);
		tv_game_role = (MyEditText) rootView.findViewById(R.id.tv_game_role);
		tv_charge_type_name = (TextView) rootView.findViewById(R.id.tv_charge_type_name);

		tv_game_role_name = (TextView) rootView.findViewById(R.id.tv_game_role_name);

		iv_accountcaption = (ImageView) rootView.findViewById(R.id.iv_accountcaption);
		iv_accountcaption2 = (ImageView) rootView.findViewById(R.id.iv_accountcaption2);

		rl_system = (RelativeLayout) rootView.findViewById(R.id.rl_system);
		tv_system_value = (TextView) rootView.findViewById(R.id.tv_system_value);
		v_line1 = (View) rootView.findViewById(R.id.v_line1);
		rl_system.setOnClickListener(this);

		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);

		// Only the exact string "0" starts in CONTENT. A null or any other value starts in LOADING
		// and waits for a later state change.
		if (isSimpleMode != null && isSimpleMode.equals("0")) {
			mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		}

		// 设置错误页面按键事件。
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		// Retry re-enters LOADING and calls doRequest only when a network is available. Otherwise
		// nothing is requested.
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					doRequest();
				} else {
					// Without a network the state view is hidden. After 10 ms the toast is shown
					// and the view is made visible again, so it reappears in the same state it
					// had.
					mMultiStateView.setVisibility(View.GONE);
					// This is the same android.os.Handler as the imported one. It is bound to the
					// looper of the calling thread, here the UI thread.
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}

			}
		});

		rl_fuquan = (RelativeLayout) rootView.findViewById(R.id.rl_fuquan);
		rl_fuquan.setOnClickListener(this);
		fuquan_right_arrow = (ImageView) rootView.findViewById(R.id.fuquan_right_arrow);
		tv_fuquan = (TextView) rootView.findViewById(R.id.tv_fuquan);
		iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);

		line_sjfk = (LinearLayout) rootView.findViewById(R.id.line_sjfk);
		line_sjfk.setOnClickListener(this);

		text_ysq = (TextView) rootView.findViewById(R.id.text_ysq);
		image_vip = (ImageView) rootView.findViewById(R.id.image_vip);

		rl_qb_info = (RelativeLayout) rootView.findViewById(R.id.rl_qb_info);
		text_qb = (TextView) rootView.findViewById(R.id.text_qb);
		text_pwd = (TextView) rootView.findViewById(R.id.text_pwd);

		// 辅助账号
		rl_account2 = (RelativeLayout) rootView.findViewById(R.id.rl_account2);
		text_account2 = (TextView) rootView.findViewById(R.id.text_account2);
		et_account_num2 = (EditText) rootView.findViewById(R.id.et_account_num2);

		line_accountbox2 = (LinearLayout) rootView.findViewById(R.id.line_accountbox2);
		iv_accountbox_select2 = (ImageView) rootView.findViewById(R.id.iv_accountbox_select2);
		iv_accountbox_select2.setOnClickListener(this);

		// 密码
		iv_pwd_delete = (ImageView) rootView.findViewById(R.id.iv_pwd_delete);
		iv_pwd_delete.setOnClickListener(this);

		rl_pay_type = (RelativeLayout) rootView.findViewById(R.id.rl_pay_type);
		rl_pay_type.setOnClickListener(this);
		iv_accountcaption.setOnClickListener(this);

		ll_jifen_donotusepay = (LinearLayout) rootView.findViewById(R.id.ll_jifen_donotusepay);
		ll_usejifen = (LinearLayout) rootView.findViewById(R.id.ll_usejifen);
		tv_userjifentext = (TextView) rootView.findViewById(R.id.tv_userjifentext);
		tb_userjifen = (ToggleButton) rootView.findViewById(R.id.tb_userjifen);
		tv_jifen_notpay = (TextView) rootView.findViewById(R.id.tv_jifen_notpay);

		// The watcher is registered here, so every later setText on tv_order_price triggers it,
		// including calls made while the rest of initView is still binding views.
		tv_order_price.addTextChangedListener(tv_order_price_Watvher);
		/** 积分 */
		rl_jifen = (RelativeLayout) rootView.findViewById(R.id.rl_jifen);
		/** 积分选择按钮 */
		view_tb_point = rootView.findViewById(R.id.view_tb_point);
		rl_jifen.setOnClickListener(this);
		view_tb_point.setOnClickListener(this);

		// 删除按钮
		/** 充值账号右边的删除按钮 */
		iv_account_delete = (ImageView) rootView.findViewById(R.id.iv_account_delete);
		iv_account_delete.setOnClickListener(this);
		/** 辅助账号右边的删除按钮 */
		iv_account_delete2 = (ImageView) rootView.findViewById(R.id.iv_account_delete2);
		iv_account_delete2.setOnClickListener(this);

		ll_appleid = (LinearLayout) rootView.findViewById(R.id.ll_appleid);
		rl_xing = (RelativeLayout) rootView.findViewById(R.id.rl_xing);
		rl_name = (RelativeLayout) rootView.findViewById(R.id.rl_name);
		rl_phone = (RelativeLayout) rootView.findViewById(R.id.rl_phone);
		rl_idcard = (RelativeLayout) rootView.findViewById(R.id.rl_idcard);
		/** 姓氏的textview */
		tv_xing = (TextView) rootView.findViewById(R.id.tv_xing);
		/** 名字的textview */
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		/** 手机号的textview */
		tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
		/** 身份证号的textview */
		tv_idcard = (TextView) rootView.findViewById(R.id.tv_idcard);

		et_xing = (MyEditText) rootView.findViewById(R.id.et_xing);
		et_name = (MyEditText) rootView.findViewById(R.id.et_name);
		et_phone = (MyEditText) rootView.findViewById(R.id.et_phone);
		et_idcard = (MyEditText) rootView.findViewById(R.id.et_idcard);

		tv_account_error = (TextView) rootView.findViewById(R.id.tv_account_error);

		// 苹果充值协议
		ll_apple_fwxy = (LinearLayout) rootView.findViewById(R.id.ll_apple_fwxy);
		tv_apple_fwxy = (TextView) rootView.findViewById(R.id.tv_apple_fwxy);
		tv_apple_fwxy.setOnClickListener(this);
		tv_appleid_error = (TextView) rootView.findViewById(R.id.tv_appleid_error);
		iv_appleid_fwxy = (ImageView) rootView.findViewById(R.id.iv_appleid_fwxy);
		iv_appleid_fwxy.setOnClickListener(this);

		tv_account_num = (TextView) rootView.findViewById(R.id.tv_account_num);
		tv_chongzhi_type = (TextView) rootView.findViewById(R.id.tv_chongzhi_type);
		iv_goodinfo = (ImageView) rootView.findViewById(R.id.iv_goodinfo);
		ll_jiangli = (LinearLayout) rootView.findViewById(R.id.ll_jiangli);

		// bindEditView runs before rl_pay, ll_account, v_game_role, the contact-type views and the
		// pindan footer are looked up below. Those fields are still unassigned by this method when
		// it runs.
		bindEditView();
		// Same "0" test as above. In that mode the goods, account, pay and reward sections are
		// hidden through direct lookups, before rl_pay is stored in its field below.
		if (isSimpleMode != null && isSimpleMode.equals("0")) {
			rootView.findViewById(R.id.rl_goodinfo).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_account).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_pay).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_jiangli).setVisibility(View.GONE);
		}
		// This check runs after the simple-mode block, so the coupon and points rows follow login
		// state alone whatever the mode.
		if (FuluSdkManager.isFuluLogin(mContext)) {
			rl_fuquan.setVisibility(View.VISIBLE);
			rl_jifen.setVisibility(View.VISIBLE);
		} else {
			rl_fuquan.setVisibility(View.GONE);
			rl_jifen.setVisibility(View.GONE);
		}
		// rl_pay is assigned only here. Any code that touches the field before this line gets
		// null, even though the same view was hidden above.
		rl_pay = (RelativeLayout) rootView.findViewById(R.id.rl_pay);
		ll_account = (LinearLayout) rootView.findViewById(R.id.ll_account);

		v_game_role = (View) rootView.findViewById(R.id.v_game_role);
		v_game_role.setOnClickListener(this);

		rl_contact_type = (RelativeLayout) rootView.findViewById(R.id.rl_contact_type);
		tv_contact_type = (TextView) rootView.findViewById(R.id.tv_contact_type);
		et_contact_type = (MyEditText) rootView.findViewById(R.id.et_contact_type);

		iv_contact_delete = (ImageView) rootView.findViewById(R.id.iv_contact_delete);

		iv_contact_delete.setOnClickListener(this);
		// initListener runs after the contact views are bound but before the pindan footer views.
		// The btn_pay_pindan, ltv_pindan_lijian and price text fields are not yet assigned by this
		// method at that point.
		initListener();

		/** pindan footview --------------------------> */
		btn_pay_pindan = (RelativeLayout) rootView.findViewById(R.id.btn_pay_pindan);
		btn_pay_pindan.setOnClickListener(this);
		ltv_pindan_lijian = (LeanTextView) rootView.findViewById(R.id.ltv_pindan_lijian);
		// The -45 passed to setmDegrees slants the LeanTextView label 45 degrees in the negative
		// direction.
		ltv_pindan_lijian.setmDegrees(-45);
		tv_weixinpindan = (TextView) rootView.findViewById(R.id.tv_weixinpindan);
		tv_order_price_pindan = (TextView) rootView.findViewById(R.id.tv_order_price_pindan);
		tv_yuanjiagoumai = (TextView) rootView.findViewById(R.id.tv_yuanjiagoumai);
	}
}
