/*
 * Shows one banner image per page in a ViewPager and turns a banner's link string into navigation.
 * instantiateItem inflates item_ad, loads the image through GlideUtil with a default banner
 * drawable and adds the page to the container. destroyItem removes that same view, and
 * isViewFromObject matches pages by identity. getItemPosition makes every page be rebuilt when
 * setData replaces the list. The static startActivityByLink parses the link with Util.linkToParam
 * and then opens a React Native screen, a web page or an activity in the ui package; any exception
 * ends in a toast.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.GetHomeBannerV11Response;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HomeMainAdAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * May be null, and getCount reads null as zero pages; setData is the path that replaces it and
	 * redraws.
	 */
	public List<GetHomeBannerV11Response.BannerInfo> mImageItemInfo;

	public HomeMainAdAdapter(Context context, List<GetHomeBannerV11Response.BannerInfo> imageItemInfo) {
		mContext = context;
		this.mImageItemInfo = imageItemInfo;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.item_ad, null);
		RelativeLayout rl_container = (RelativeLayout) view
				.findViewById(R.id.rl_container);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.ad_imageview);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		rl_container.setTag(position);
		GlideUtil.displayImage(mContext, mImageItemInfo.get(position).imageUrl,
				imageView, R.drawable.ico_default_banner);
		container.addView(view);
		return view;
	}

	@Override
	public int getCount() {
		return mImageItemInfo == null ? 0 : mImageItemInfo.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
	@Override
	public int getItemPosition(Object object) {  
	    return POSITION_NONE;  
	}  

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setData(List<GetHomeBannerV11Response.BannerInfo> image) {
		this.mImageItemInfo = image;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 功能描述:根据链接判断跳转至哪个界面
	 */
	public static void startActivityByLink(Context mContext, String linkUrl,String typeCode) {
		// The catalogId checks run first, so a link carrying one of the three known ids opens its
		// React Native screen even if it also has a className. A null result from linkToParam does
		// nothing, and any exception is caught below and shown only as a toast.
		try {
			Map<String, String> param = Util.linkToParam(linkUrl);
			if (param != null) {
				if(CatalogId.CATALOG_ID_GUHUA.equals(param.get("catalogId"))){
	    			Bundle bundle=new Bundle();
	    			// The two broadband branches differ only in the first element, "0" versus "1";
	    			// the second element is the current city code, or "010" when
	    			// CitySelectManager.curruntCity is null.
	    			bundle.putStringArray("code", new String[]{"0",CitySelectManager.curruntCity==null?"010":CitySelectManager.curruntCity.code});
	    			ReactManager.startActivity(mContext, "BroadbandReactNativeActivity", bundle);
	    		} else if(CatalogId.CATALOG_ID_KUAIDAI.equals(param.get("catalogId"))){
	    			Bundle bundle=new Bundle();
	    			bundle.putStringArray("code", new String[]{"1",CitySelectManager.curruntCity==null?"010":CitySelectManager.curruntCity.code});
	    			ReactManager.startActivity(mContext, "BroadbandReactNativeActivity", bundle);		
                } 
				else if(CatalogId.CATALOG_ID_JIAYOUKA.equals(param.get("catalogId"))){
	    			ReactManager.startActivity(mContext, "JiaYouKaReactNativeActivity", null);
                } 
				else {

					String className = param.get("className");

					Intent intent = new Intent();
					if (TextUtils.isEmpty(className)) {
						// 无 className 时仅处理 typeCode 为 4 的 h5 链接
						if(!"4".equals(typeCode))
							return;
						// Because this branch takes any non-empty linkUrl, the param "link" branch
						// below is reached only when linkUrl is empty. Each line containing "url"
						// sets the link with "url=" and "\r" stripped, and each line containing
						// "contentTitle" sets the title, so a later match overwrites an earlier
						// one; for example, "url=x\r\ncontentTitle=T" gives link "x" and title
						// "T".
						if (!TextUtils.isEmpty(linkUrl)) {
							intent = new Intent(mContext, MobileWebActivity.class);
							String[] link = linkUrl.split("\n");
							for (int i = 0; i < link.length; i++) {
								if (link[i].contains("url")) {
									intent.putExtra("link", link[i].replace("url=", "").replace("\r", ""));
								}
								if (link[i].contains("contentTitle")) {
									intent.putExtra("contentTitle", link[i].replace("contentTitle=", ""));
								}
							}
						} else if(!TextUtils.isEmpty(param.get("link"))){
							intent = new Intent(mContext, MobileWebActivity.class);
							intent.putExtra("link", param.get("link"));
						} else {
							return;
						}
					}else{
						// 客户端跳转时, 通过 activityId 来决定跳转哪个活动
	    				if (className.equals("Home_Act_NewFragment")) {
	    					String activityId = param.get("activityId");
	    					
	    			        Bundle bundle = new Bundle();
	    			        // putParameter fills the bundle first, then activityId and
	    			        // isTmallAuthorization (1 when checkTaoBaoCooie is true, else 0) are
	    			        // added on top.
	    			        ReactManager.putParameter(bundle);
	    			        bundle.putString("activityId", activityId);
	    			        bundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0);
	    			        ReactManager.startActivity(mContext, "AppActivityReactNativeActivity", bundle);
	    					// Returning here skips the generic startActivity at the end, which
	    					// would otherwise launch a class named Home_Act_NewFragment.
	    					return;
	    				}

						// className is resolved inside the ui package, so "Foo" launches
						// com.belredex.app.android.ui.Foo.
						intent.setClassName(mContext.getPackageName(), "com.belredex.app.android.ui." + className);
						// Every parsed parameter, className included, becomes a string extra under
						// its own key, so the target activity reads link values by the same names.
						Iterator<Entry<String, String>> it = param.entrySet().iterator();
						while (it.hasNext()) {
							Entry<String, String> entry = (Entry<String, String>) it.next();
							intent.putExtra(entry.getKey(), entry.getValue());
						}
						// 控制订单入口编号
						intent.putExtra("typeCode", typeCode);
						// These two fixed extras are written after the copy loop, so they override
						// any link parameter with the same key.
						intent.putExtra("OrderEntrance", "20002");
						/**
						 * 编号 	入口名称 	位置说明
						 * 20002	联网-首页－banner         	广告接口
						 */
					}
					// Shared by the web-page and class-name paths; a class name with no matching
					// activity throws here and is reported by the catch below.
					mContext.startActivity(intent);
				}
			}

		} catch (Exception e) {
			// The application context is used, so the toast does not depend on the context passed
			// in.
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "配置错误");
			e.printStackTrace();
		}
	}
}
