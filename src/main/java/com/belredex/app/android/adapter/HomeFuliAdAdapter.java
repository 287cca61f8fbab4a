/*
 * Serves the same pager-and-click role for BenefitBean.ImageItemInfo entries and holds a
 * MainActivity as its context. Images are loaded through Universal Image Loader with the
 * ad_default fallback options. setData sorts the list that getCount, instantiateItem and the click
 * handler read by index. A click needs a logged-in user, then sends three catalog ids to React
 * Native screens, sends type "4" entries without a className to MobileWebActivity, and starts any
 * other className as an activity in the ui package.
 */
package com.belredex.app.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.BenefitBean;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.utils.HomeSortComparator;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HomeFuliAdAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private MainActivity mContext;
    public List<BenefitBean.ImageItemInfo> mImageItemInfo;
    DisplayImageOptions mOptions  ;

    public HomeFuliAdAdapter(MainActivity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // These options, with ad_default as fallback, are the ones passed to ImageLoader in
        // instantiateItem.
        mOptions=Util.getOptions(R.drawable.ad_default);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.item_ad, null);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.ad_imageview);
        // The tag and listener sit on the ImageView itself, so only taps on the image are handled.
        imageView.setTag(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the login screen opens and this click is
                // dropped.
                if (FuluSdkManager.isFuluLogin(mContext) == false) {// 未登录去登陆
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                if (mImageItemInfo == null) {
                    return;
                }

                // The index refers to the sorted list, which is the order the pages were built in.
                int position = (int) (((ImageView) v).getTag());
                BenefitBean.ImageItemInfo imageItemInfo = mImageItemInfo.get(position);

                Map<String, String> param = Util.linkToParam(imageItemInfo.link);
                // When the link cannot be parsed into a map, nothing is launched.
                if (param != null) {

                    //光华
                    if (CatalogId.CATALOG_ID_GUHUA.equals(param.get("catalogId"))) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("code",new String[]{"0" ,CitySelectManager.curruntCity==null?"010":CitySelectManager.curruntCity.code});
                        ReactManager.startActivity(mContext, "BroadbandReactNativeActivity", bundle);
                        return;
                    }
                    //宽带快车
                    else if (CatalogId.CATALOG_ID_KUAIDAI.equals(param.get("catalogId"))) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("code",new String[]{"1" ,CitySelectManager.curruntCity==null?"010":CitySelectManager.curruntCity.code});
                        ReactManager.startActivity(mContext, "BroadbandReactNativeActivity", bundle);

                        return;
                    }
                    //加油卡
                    else if (CatalogId.CATALOG_ID_JIAYOUKA.equals(param.get("catalogId"))) {
                        ReactManager.startActivity(mContext, "JiaYouKaReactNativeActivity", null);

                        return;
                    }

                    String className = param.get("className");
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(className) == true) {// 如无class参数, 则认为是外链
                        // Type "4" opens the web page using the map's "url" key as the link extra.
                        // Every other type without a className does nothing.
                        if ("4".equals(imageItemInfo.type)) {
                            intent= new Intent(mContext, MobileWebActivity.class);
                            intent.putExtra("link", param.get("url"));
                        } else {
                            return;
                        }

                    } else {
                        // The class name is resolved under the ui package. Only non-empty goodsId,
                        // goodsName and catalogId are copied as extras.
                        intent.setClassName(mContext
                                .getPackageName(), "com.belredex.app.android.ui."+className);

                        if (TextUtils.isEmpty(param.get("goodsId")) == false) {
                            intent.putExtra("goodsId", param.get("goodsId"));
                        }

                        if (TextUtils.isEmpty(param.get("goodsName")) == false) {
                            intent.putExtra("goodsName", param.get("goodsName"));
                        }

                        if (TextUtils.isEmpty(param.get("catalogId")) == false) {
                            intent.putExtra("catalogId", param.get("catalogId"));
                        }
                    }
                    // A missing activity fails here and is shown as a toast instead of a crash.
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "配置错误");
                        e.printStackTrace();
                    }
                }
            }
        });

        // The image is loaded again each time the page is instantiated, using mOptions.
        ImageLoader.getInstance().displayImage(mImageItemInfo.get(position).imageUrl,  imageView, mOptions);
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
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<BenefitBean.ImageItemInfo> image) {
        mImageItemInfo = image;
        // The list is sorted in place and must be non-null.
        Collections.sort(mImageItemInfo, new HomeSortComparator());
    }
}
