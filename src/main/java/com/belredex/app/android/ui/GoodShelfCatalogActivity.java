/*
 * Loads a goods catalog by the id in the launching intent and shows its entries in a grid. The
 * reply from GoodShelfManager.getCatelog is Base64 text, which is decoded to JSON and parsed with
 * Gson into response. The loading overlay is hidden, the title set from the first entry and the
 * grid given an adapter only when parsed data is present. Tapping an entry opens GoodShelfActivity
 * with its goodsId and catalogId, unless its isWillCome is "0", in which case a toast is shown
 * instead.
 */
package com.belredex.app.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GoodsShelfCatalogAdapter;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.GoodShelf_CatalogInfoResponse;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.tools.CommToast;

public class GoodShelfCatalogActivity extends BaseActivity {

	MyGridView goodsshelf_gv;
	RelativeLayout loading_rl;
	GoodsShelfCatalogAdapter adapter;
	Context mContext;
	GoodShelf_CatalogInfoResponse response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodshelf_catalog);
		goodsshelf_gv = (MyGridView) findViewById(R.id.goodsshelf_gv);
		loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
		loading_rl.setVisibility(View.VISIBLE);
		mContext = GoodShelfCatalogActivity.this;
		String catalogId = getIntent().getStringExtra("catalogId");
		if (TextUtils.isEmpty(catalogId)) {
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "参数错误");
			finish();
		}
		initHead();
		GoodShelfManager.getCatelog(GoodShelfCatalogActivity.this, catalogId, new GoodShelfManager.CallBack() {
			@Override
			public void onSuccess(String result) {
				// The bytes are turned into text with the platform default charset. Empty content
				// returns early and leaves the loading overlay visible.
				final String content = new String(Base64.decode(result, Base64.DEFAULT));
				if(TextUtils.isEmpty(content))
					return;
				Gson g = new Gson();
				response = g.fromJson(content, GoodShelf_CatalogInfoResponse.class);

				// A null response or null data leaves the overlay showing. An empty list hides the
				// overlay but keeps the blank title set by initHead.
				if(response != null && response.data != null){
					loading_rl.setVisibility(View.GONE);
					if(response.data.size()>0){
						GoodShelfCatalogActivity.this.setMidTitle(response.data.get(0).catalogName);
					}
					adapter = new GoodsShelfCatalogAdapter(mContext, response.data);
					goodsshelf_gv.setAdapter(adapter);
					goodsshelf_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The tap handler reads the response field at tap time, and only the
							// exact string "0" blocks navigation.
							if("0".equals(response.data.get(position).isWillCome)){
								CommToast.getInstance();
								CommToast.showToast(FuluApplication.getContext(), "敬请期待");
								return;
							}
							// Concatenating with "" turns goodsId into a String whatever its
							// declared type.
							String chargeId = response.data.get(position).goodsId+"";
							String catalogId = response.data.get(position).catalogId;
							Intent intent=new Intent(mContext, GoodShelfActivity.class);
							intent.putExtra("goodsId", chargeId);
							intent.putExtra("catalogId", catalogId);
							mContext.startActivity(intent);
						}
					});

				}
			}

			@Override
			public void onFailure() {
				CommToast.getInstance();
				CommToast.showToast(FuluApplication.getContext(), "连接失败，请售后重试");
			}
		});


	}
	/**
	 * The title stays blank until a successful load puts the first entry's catalogName in it.
	 */
	private void initHead() {
		setMidTitle("");
		setLeftListener();
		setLeftImage(R.drawable.public_title_back);
		findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
