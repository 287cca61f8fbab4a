/*
 * Fills a ViewPager with banner pages built from GoodsBean.ImageItemInfo entries, and turns a tap
 * on a page into navigation. setData stores and sorts the list that getCount, instantiateItem and
 * the click handler all read by page index, so data must be set before pages are built. Each page
 * inflates item_ad, loads the entry's imageUrl through GlideUtil, and tags its container with the
 * index so the handler can find the entry again. A click needs a logged-in user, then goes through
 * ARouter, to a React Native screen chosen by catalog id, to MobileWebActivity, or to a named
 * activity in the ui package. createReflectedImage separately turns a bitmap into a faded, blurred
 * mirror strip.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.HomeSortComparator;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HomeAdAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This public list is read by getCount, instantiateItem and the click handler. setData sorts
     * it in place, so the caller's own list is reordered too.
     */
    public List<GoodsBean.ImageItemInfo> mImageItemInfo;
    DisplayImageOptions mOptions;
    final int reflectionGap;
    /**
     * This is a default reflection height. createReflectedImage takes its own height parameter,
     * which hides this field inside that method.
     */
    int daoyingHeight = 60;

    public HomeAdAdapter(Context context) {
        reflectionGap = 0;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Display options whose fallback drawable is the default banner.
        mOptions = Util.getOptions(R.drawable.ico_default_banner);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a parent because it is added to the container below. The
        // same object is returned as the page key that isViewFromObject compares against.
        View view = mInflater.inflate(R.layout.item_ad, null);
        RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);

        ImageView imageView = (ImageView) view
                .findViewById(R.id.ad_imageview);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The handler reads the index back from this tag and casts it to int, so the tag must stay
        // an Integer.
        rl_container.setTag(position);
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the user is not logged in, the login screen opens and this click is
                // dropped. Nothing below runs for it.
                if (FuluSdkManager.isFuluLogin(mContext) == false) {// 未登录去登陆
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // If the list was set to null after this page was built, the click does nothing.
                if (mImageItemInfo == null) {
                    return;
                }

                // Because setData sorts the list, this index refers to the sorted order, which is
                // the same order the pages were built in.
                int position = (int) (((RelativeLayout) v).getTag());
                final GoodsBean.ImageItemInfo imageItemInfo = mImageItemInfo.get(position);

                // The router is used only when the flag is exactly "1". In that case
                // androidRouterUrl is parsed as a Uri and handed to ARouter, and every link-based
                // branch below is skipped.
                if (!TextUtils.isEmpty(imageItemInfo.canUseRouter) && imageItemInfo.canUseRouter.equals("1")) {
                    ARouter.getInstance().build(Uri.parse(imageItemInfo.androidRouterUrl)).navigation();
                } else {
                    // Util.linkToParam turns the link into a key/value map. When the map is null
                    // the click launches nothing.
                    Map<String, String> param = Util.linkToParam(imageItemInfo.link);


                    if (param != null) {

                        //光华
                        if (CatalogId.CATALOG_ID_GUHUA.equals(param.get("catalogId"))) {
                            Bundle bundle = new Bundle();
                            // The code array holds a leading flag ("0" here, "1" in the next
                            // branch) followed by the current city code. It falls back to "010"
                            // when no city is selected.
                            bundle.putStringArray("code", new String[]{"0", CitySelectManager.curruntCity == null ? "010" : CitySelectManager.curruntCity.code});
                            ReactManager.startActivity(mContext, "BroadbandReactNativeActivity", bundle);
                            return;
                        }
                        //宽带快车
                        else if (CatalogId.CATALOG_ID_KUAIDAI.equals(param.get("catalogId"))) {
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("code", new String[]{"1", CitySelectManager.curruntCity == null ? "010" : CitySelectManager.curruntCity.code});
                            ReactManager.startActivity(mContext, "BroadbandReactNativeActivity", bundle);

                            return;
                        }
                        //加油卡
                        else if (CatalogId.CATALOG_ID_JIAYOUKA.equals(param.get("catalogId"))) {
                            // This screen is started with a null bundle, so no extras are passed.
                            ReactManager.startActivity(mContext, "JiaYouKaReactNativeActivity", null);

                            return;
                        }

                        String className = param.get("className");
                        Intent intent = new Intent();
                        // Without a className, only entries with typeCode "4" open a web page.
                        // Every other type ends the click with nothing launched.
                        if (TextUtils.isEmpty(className) == true) {// 如无class参数, 则认为是外链
                            if ("4".equals(imageItemInfo.typeCode)) {
                                if (!TextUtils.isEmpty(imageItemInfo.link)) {
                                    //针对增加contentTitle 标题;兼容url跳转
                                    intent = new Intent(mContext,
                                            MobileWebActivity.class);
                                    // A non-empty link is read line by line. A line containing
                                    // "url" sets the link extra after "url=" and "\r" are removed,
                                    // and a line containing "contentTitle" sets the title. For
                                    // example, "url=page\r\ncontentTitle=Sale" gives link "page"
                                    // and title "Sale". Later matching lines overwrite earlier
                                    // ones.
                                    String[] splitMessage = (imageItemInfo.link).split("\n");
                                    for (int i = 0; i < splitMessage.length; i++) {
                                        if (splitMessage[i].contains("url")) {
                                            intent.putExtra("link", splitMessage[i].replace("url=", "").replace("\r", ""));
                                        }
                                        if (splitMessage[i].contains("contentTitle")) {
                                            intent.putExtra("contentTitle", splitMessage[i].replace("contentTitle=", ""));
                                        }
                                    }
                                } else {
                                    // With an empty raw link, the "link" key of the parsed map is
                                    // used instead. The click stops if that key is absent or
                                    // empty.
                                    if (TextUtils.isEmpty(param.get("link"))) {
                                        return;
                                    }
                                    intent = new Intent(mContext, MobileWebActivity.class);
                                    intent.putExtra("link", param.get("link"));
                                }

                            } else {
                                return;
                            }


                        } else {
                            // This class name is not an Android activity. It opens the React
                            // Native activity screen with the shared parameters from
                            // ReactManager.putParameter, the activityId, and a 1/0 flag from
                            // FuluSdkManager.checkTaoBaoCooie.
                            if (className.equals("Home_Act_NewFragment")) {
                                String activityid = param.get("activityId");
                                Bundle bundle = new Bundle();
                                ReactManager.putParameter(bundle);
                                bundle.putString("activityId", activityid);
                                bundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0);
                                ReactManager.startActivity(mContext, "AppActivityReactNativeActivity", bundle);
                                return;
                            } else {
                                // Any other className is taken as a simple class name under the ui
                                // package, so "Foo" becomes com.belredex.app.android.ui.Foo. Only
                                // non-empty goodsId, goodsName and catalogId values are copied as
                                // extras.
                                intent.setClassName(mContext
                                        .getPackageName(), "com.belredex.app.android.ui." + className);

                                if (TextUtils.isEmpty(param.get("goodsId")) == false) {
                                    intent.putExtra("goodsId", param.get("goodsId"));
                                }

                                if (TextUtils.isEmpty(param.get("goodsName")) == false) {
                                    intent.putExtra("goodsName", param.get("goodsName"));
                                }

                                if (TextUtils.isEmpty(param.get("catalogId")) == false) {
                                    intent.putExtra("catalogId", param.get("catalogId"));
                                }
                                intent.putExtra("OrderEntrance", "20002");//入口-广告列表
                            }
                        }
                        // A bad class name shows up only here, when startActivity fails. The catch
                        // turns that failure into a toast instead of a crash.
                        try {
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "配置错误");
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The image is requested every time a page is instantiated, with the default banner as
        // placeholder. The adapter itself keeps no bitmaps.
        GlideUtil.displayImage(mContext, mImageItemInfo.get(position).imageUrl, imageView, R.drawable.ico_default_banner, 4);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before any data arrives.
        return mImageItemInfo == null ? 0 : mImageItemInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // new data and its sort order always show.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    public void setData(List<GoodsBean.ImageItemInfo> image) {
        mImageItemInfo = image;
        // The argument must be non-null because it is sorted in place right away.
        Collections.sort(mImageItemInfo, new HomeSortComparator());
    }

    /**
     * 创建倒影
     *
     * @param context
     * @param originalImage
     * @param daoyingHeight
     * @return
     */
    public Bitmap createReflectedImage(Context context, Bitmap originalImage, int daoyingHeight) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        Matrix matrix = new Matrix();
        // Scaling y by -1 flips the source image vertically.
        matrix.preScale(1, -1);

        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
                0, width, height, matrix, false);

        // The output is only daoyingHeight rows tall. Drawing the flipped image at its origin
        // therefore keeps just its first rows, which are the bottom rows of the original.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
                +daoyingHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithReflection);
        canvas.drawBitmap(reflectionImage, 0, 0, null);

        Paint paint = new Paint();
        // The gradient runs from 0x99888888 at the top to fully transparent at the bottom. With
        // DST_IN, the drawn pixels keep only the gradient's alpha, so the reflection fades out
        // downward.
        LinearGradient shader = new LinearGradient(0,
                0, 0,
                bitmapWithReflection.getHeight(), 0x99888888,
                0x00FFFFFF, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, bitmapWithReflection.getHeight(),
                paint);
        // The faded strip is passed to Util.blurBitmapByRender with the value 10f, and the blurred
        // result is returned.
        return Util.blurBitmapByRender(context, bitmapWithReflection, 10f);
    }

}
