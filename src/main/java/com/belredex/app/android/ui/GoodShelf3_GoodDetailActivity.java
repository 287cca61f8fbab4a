/*
 * Shows a goods-detail screen whose fragment depends on typeCode. onCreate lets ARouter inject its
 * fields, reads those and many more values from the intent extras, and packs them into one Bundle
 * set as the chosen fragment's arguments in R.id.container. It then records a browse entry through
 * Live1Manager for the goods or, without a goods id, for the catalog.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.R;
import com.belredex.app.android.manager.Live1Manager;
import com.belredex.app.android.ui.fragment.GoodShelf9_GoodDetailFragment;
import com.belredex.app.android.ui.fragment.Home_DaiLianFragment;
import com.belredex.app.android.ui.fragment.Props1_NYFragment;

/**
 * 商品详情
 */
@Route(path = "/fulu/goodDetailActivity")
public class GoodShelf3_GoodDetailActivity extends BaseActivity {
	@Autowired
	String goodsId;
	@Autowired
	String catalogId;
	/**
	 * Like the other plain fields below, this is filled only from the intent in onCreate, not by
	 * ARouter.
	 */
	private String catalogName;
	@Autowired
	public String interceptors;
	@Autowired
	String typeCode;
	@Autowired
	String entryName;
	String entryId;
	String entrySortNumber;

	/**
	 * Initialised to "" but overwritten in onCreate by getStringExtra, which yields null when the
	 * extra is absent.
	 */
	String  goodName = "";
	String  type = "";

	String enterType;

	String  isp = "";
	private String ispName;
	String account = "";
	String parvalueId = "";
	String OrderEntrance = "";
	Activity mContext;
	private int templateCode;
	Handler handler = new Handler();

	String from;
	String editParvalue = "";
	public final static String TAOBAO_GOOD_PHONE_SP = "TAOBAO_GOOD_PHONE_SP";
	String isSimpleMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodshelf3_gooddetail);
		// Runs before the intent reads, so the injected values for goodsId, catalogId, typeCode
		// and entryName are then replaced by the same extras read directly.
		ARouter.getInstance().inject(this);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		goodName = intent.getStringExtra("goodsName");
		catalogId = intent.getStringExtra("catalogId");
		catalogName = intent.getStringExtra("catalogName");
		OrderEntrance = intent.getStringExtra("OrderEntrance");
		type = intent.getStringExtra("type");
		isp = intent.getStringExtra("isp");
		ispName = intent.getStringExtra("ispName");
		templateCode = intent.getIntExtra("templateCode", 0);
		account = intent.getStringExtra("account");
		parvalueId = intent.getStringExtra("parvalueId");
		from = intent.getStringExtra("from");
		editParvalue = intent.getStringExtra("editParvalue");
		isSimpleMode = intent.getStringExtra("isSimpleMode");// 是否是精简模式
		enterType = intent.getStringExtra("enterType");
		typeCode = intent.getStringExtra("typeCode");
		entryName = intent.getStringExtra("entryName");
		entryId = intent.getStringExtra("entryId");
		entrySortNumber = intent.getStringExtra("entrySortNumber");

		Fragment fragment = new GoodShelf9_GoodDetailFragment();

		// Example: typeCode "6" picks Home_DaiLianFragment; null, "5" excepted, or any other value
		// keeps GoodShelf9_GoodDetailFragment.
		if ("5".equals(typeCode)) {
			fragment = new Props1_NYFragment();
		}else if ("6".equals(typeCode)) {
			fragment = Home_DaiLianFragment.newInstance(0,catalogId,goodsId,entryName);
		}
		Bundle bundle = new Bundle();
		bundle.putString("goodsId", goodsId);
		bundle.putString("goodsName", goodName);
		bundle.putString("catalogId", catalogId);
		bundle.putString("catalogName", catalogName);
		bundle.putString("OrderEntrance", OrderEntrance);
		bundle.putString("type", type);
		bundle.putString("isp", isp);
		bundle.putString("ispName", ispName);
		bundle.putInt("templateCode", templateCode);
		bundle.putString("account", account);
		bundle.putString("parvalueId", parvalueId);
		bundle.putString("from", from);
		bundle.putString("isSimpleMode", isSimpleMode);
		bundle.putString("editParvalue", editParvalue);
		bundle.putString("enterType", enterType);
		bundle.putString("entryName", entryName);
		bundle.putString("entryId", entryId);
		bundle.putString("entrySortNumber", entrySortNumber);
		// supplyId is read straight from the intent into the bundle and not kept in a field.
		bundle.putString("supplyId", intent.getStringExtra("supplyId"));

		// Replaces any arguments the fragment already had, so with typeCode "6" this bundle
		// supersedes whatever newInstance may have set.
		fragment.setArguments(bundle);
		if (!this.isFinishing()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
		}
		// Example: with an empty or absent goodsId and catalogId "c1", the record is ("1", "c1");
		// with goodsId "g9" it is ("2", "g9").
		Live1Manager.saveBrowseRecord(this, TextUtils.isEmpty(goodsId) ? "1" : "2",
				TextUtils.isEmpty(goodsId) ? catalogId : goodsId);
	}

}
