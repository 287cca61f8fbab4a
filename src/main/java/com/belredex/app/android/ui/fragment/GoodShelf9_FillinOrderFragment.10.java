package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.response.BaseLoopSubmitResponse;
import com.belredex.app.android.response.GoodShelf5_GetKmRegionServerResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.LoginUtil;
import java.util.ArrayList;
import java.util.List;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {
	private String goodsId;
	private GoodShelf5_toPayPageInfoV5Response response;
	private GoodShelf_PaystoreInfo payStoreInfo;
	List<GoodShelf5_GetKmRegionServer_Region> currentList;

	TextView tv_game_server_select;
	TextView tv_recharge_type;
	RelativeLayout rl_game_server;
	GoodShelf5_GetKmRegionServerResponse kmResponse;
	String isSimpleMode;
	MyEditText tv_game_role;
	RelativeLayout rl_game_role;
	RelativeLayout rl_pay;
	private Context mContext;
	private MultiStateView mMultiStateView;
	private String areaId = "";
	private String serverId = "";
	private String skuId = "";
	private String areaName = "";
	private String serverName = "";
	private String ChargeType = null;
	private boolean isScanCodeGoods = false;

	public void getRegionServer(){
		// Only an interfaceCode of "10000" takes the Taobao region path; every other code loads
		// regions through getKmRegionServer using oldGoodsID.
		if ("10000".equals(response.data.supplyDetail.interfaceCode)) {
			// With no tbGameId there is nothing to pick, so the form is shown at once and no
			// region request is made.
			if (TextUtils.isEmpty(response.data.supplyDetail.tbGameId)){//无需登录淘宝
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				mMultiStateView.setVisibility(View.VISIBLE);
				// The pay row is shown when isSimpleMode is empty or "1"; any other value keeps it
				// hidden.
				if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
					rl_pay.setVisibility(View.VISIBLE);
				}
			}else{
				if (FuluSdkManager.checkTaoBaoCooie()) {//已登录淘宝
					if (response.data.supplyDetail.regionInfo!=null&&response.data.supplyDetail.regionInfo.regionList!=null){
						// Regions already in the page response are used as they are, so no region
						// request and no uploadGameRegionV9 call happens on this path.
						currentList = response.data.supplyDetail.regionInfo.regionList;
						getTianMaoRegionServer();
					}else {
						GoodShelf3Manager.getTianMaoRegionServer(mContext, response.data.supplyDetail.tbGameId,
								payStoreInfo.goodsNo, "0", new LoopRequestManager.OnLoopRequestListener() {
									@Override
									public void onResult(String value) {
										// A result of "0" is dropped, so the view state is not
										// changed here.
										if (!"0".equals(value)) {
											try {
												Gson gson = new Gson();
												BaseLoopSubmitResponse tmResponse = gson.fromJson(value, BaseLoopSubmitResponse.class);
												currentList = tmResponse.data.regionServer;
												// The form is shown before the child probe, so a
												// slow or failing second request does not block
												// input.
												getTianMaoRegionServer();
												if (currentList != null && !currentList.isEmpty()) {
													// Only the first region is probed, and hasChild is
													// taken to mean that this region returned at least
													// one child.
													GoodShelf3Manager.getTianMaoRegionServer(mContext, response.data.supplyDetail.tbGameId,
															payStoreInfo.goodsNo, currentList.get(0).id, new LoopRequestManager.OnLoopRequestListener() {
																@Override
																public void onResult(String value) {
																	boolean hasChild = false;
																	// A parse failure or missing data leaves hasChild
																	// false, but the upload still runs.
																	try {
																		Gson gson = new Gson();
																		BaseLoopSubmitResponse tmResponse = gson.fromJson(value, BaseLoopSubmitResponse.class);
																		if (tmResponse.data.regionServer.size() > 0) {
																			hasChild = true;
																		}
																	} catch (Exception e) {

																	}

																	uploadGameRegionV9(hasChild);
																}
															});

												}else {
													uploadGameRegionV9(false);
												}
											} catch (Exception e) {
												mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
												mMultiStateView.setVisibility(View.VISIBLE);
												if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
													rl_pay.setVisibility(View.VISIBLE);
												}
											}
										}
									}
								});
					}
				} else { //未登录淘宝
					TmallTipDialog.showDialog(mContext, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, LoginActivity.class);
							if (Config.useFuluSDK) {
								intent.putExtra("from", "taobaologin");
								intent.putExtra("use", "getTianMaoRegionServer");
							} else {
								intent.putExtra("from", "");
							}
							// Request code 100 must match what the result handler checks, or the
							// region load is not resumed after Taobao login.
							startActivityForResult(intent, 100);
							hideHuluwaProgress();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hideHuluwaProgress();
							// Declining Taobao login closes the whole host activity, not just this
							// fragment.
							getActivity().finish();
						}
					});
				}
			}
		}else {
			GoodShelf3Manager.getKmRegionServer(mContext, payStoreInfo.oldGoodsID, new AsyncTaskCommManager.OKHttpCallBack() {
				@Override
				public void onSuccess(OKHttpBaseRespnse baseRespnse) {
					// The cast assumes the manager passes this response subtype to onSuccess.
					kmResponse = (GoodShelf5_GetKmRegionServerResponse) baseRespnse;
					currentList = kmResponse.data.regionList;

					if (currentList != null && currentList.size() > 0) {

						// A single region is selected automatically and its selector is disabled.
						if (currentList.size()==1){
							tv_game_server_select.setText(currentList.get(0).name);
							areaName = currentList.get(0).name;
							areaId = currentList.get(0).id;
							tv_game_server_select.setCompoundDrawables(null,null,null,null);
							rl_game_server.setClickable(false);
						}
						rl_game_server.setVisibility(View.VISIBLE);
						// Saved choices are keyed by mid + oldGoodsID + suffix. For example, mid
						// "7" and oldGoodsID "42" give "742_areaId". Because these reads come
						// after the single-region default, a saved value takes its place.
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null))){
							tv_game_server_select.setText(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null));
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null))){
							areaId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null))){
							serverId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null))){
							skuId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null))){
							areaName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null))){
							serverName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null);
						}
						// This key has no underscore, for example "742ChargeType". Reads and
						// writes elsewhere must use the same form.
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null))){
							ChargeType = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null);
							tv_recharge_type.setText(ChargeType);
						}
					}
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					mMultiStateView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
						rl_pay.setVisibility(View.VISIBLE);
					}
					// The role row appears only for scanned-code goods whose supply detail has a
					// RoleName.
					if (isScanCodeGoods&&response.data.supplyDetail.RoleName!=null){
						rl_game_role.setVisibility(View.VISIBLE);
						tv_game_role.setCompoundDrawables(null,null,null,null);
					}
				}

				@Override
				public void onFailure(OKHttpBaseRespnse baseRespnse) {
					// On failure only the ERROR state is set; the pay row and the region row stay
					// as they were.
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			});
		}
	}

	/**
	 * Makes no request; it only shows currentList and saved choices. It repeats the KM onSuccess
	 * steps, so keep the two in step.
	 */
	private void getTianMaoRegionServer(){
		if (currentList != null && currentList.size() > 0) {

			if (currentList.size()==1){
				tv_game_server_select.setText(currentList.get(0).name);
				areaName = currentList.get(0).name;
				areaId = currentList.get(0).id;
				tv_game_server_select.setCompoundDrawables(null,null,null,null);
				rl_game_server.setClickable(false);
			}
			rl_game_server.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null))){
				tv_game_server_select.setText(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null));
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null))){
				areaId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null))){
				serverId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null))){
				skuId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null))){
				areaName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null))){
				serverName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null))){
				ChargeType = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null);
				tv_recharge_type.setText(ChargeType);
			}
		}
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		mMultiStateView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
			rl_pay.setVisibility(View.VISIBLE);
		}
	}

	private void uploadGameRegionV9(boolean hasChild){
		// The upload is always given a list, so a null region list is sent as an empty one.
		if (currentList==null){
			currentList = new ArrayList<>();
		}
		// The upload result is not used, so the form does not depend on it.
		GoodShelfManager.uploadGameRegionV9(mContext, goodsId, hasChild, currentList, new AsyncTaskCommManager.OKHttpCallBack() {
			@Override
			public void onSuccess(OKHttpBaseRespnse baseRespnse) {

			}

			@Override
			public void onFailure(OKHttpBaseRespnse baseRespnse) {

			}
		});
	}


}
