/*
 * Builds the swipeable ad banner shown in MainActivity, one page per AD entry supplied through
 * setData, and turns a tap on a page into navigation. instantiateItem inflates a page, loads the
 * ad image into it and stores the page's position in the ImageView tag; the click handler reads
 * that tag back to find the AD it belongs to. A non-empty link opens a web page. Otherwise the
 * remarks string is parsed as a numeric code, optionally followed by "|" and a payload split on
 * "_", and the code picks an activity, extras or a MainActivity fragment. Until setData is called
 * the list is null and the pager has no pages.
 */
package com.belredex.app.android.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.AD;
import com.belredex.app.android.ui.AboutActivity;
import com.belredex.app.android.ui.AboutWebActivity;
import com.belredex.app.android.ui.ChongZhiGameActivity;
import com.belredex.app.android.ui.ChongZhiGameWebActivity;
import com.belredex.app.android.ui.ChongZhiPhoneActivity;
import com.belredex.app.android.ui.ChongZhiQQActivity;
import com.belredex.app.android.ui.CouponListActivity;
import com.belredex.app.android.ui.FeedBackActivity2;
import com.belredex.app.android.ui.GameCenterListActivity;
import com.belredex.app.android.ui.GameDetailActivity;
import com.belredex.app.android.ui.GameMobActivity;
import com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.IcepointPriceActivity;
import com.belredex.app.android.ui.JiFenDetailActivity;
import com.belredex.app.android.ui.JiFenShopOrderActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.OrderTaoBaoActivity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tae.sdk.TaeSDK;

import java.util.ArrayList;

public class AdAdapter extends PagerAdapter {

    /**
     * Held as MainActivity rather than a plain Context because some ad codes switch MainActivity's
     * own fragment through chooseFragmentPos instead of starting an activity.
     */
    private MainActivity context;
    /**
     * Null until setData runs; setData keeps the caller's list itself, so getCount and the click
     * handler see whatever that list holds at the time.
     */
    private ArrayList<AD> adUrl;
    private LayoutInflater inflater;
    DisplayImageOptions options;

    public AdAdapter(MainActivity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Built once with ad_default and shared by every page's image load.
        options = Util.getOptions(R.drawable.ad_default);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached to the container further down and also
        // serves as the page key.
        View view = inflater.inflate(R.layout.item_ad, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.ad_imageview);
        // The position goes into the tag so the click handler reads it from the clicked view; the
        // handler's own position variable shadows the method parameter but holds the same value.
        imageView.setTag(position);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                String id = adUrl.get(position).id;
                if (adUrl != null) {
                    AD ad = adUrl.get(position);
                    // A non-empty link takes priority over the remarks codes: apart from remarks
                    // "30", any ad with a link opens MobileWebActivity with its link and title.
                    if (!TextUtils.isEmpty(ad.link)) {
                        // Remarks "30" with a link opens IcepointPriceActivity and passes neither
                        // link nor title.
                        if (!TextUtils.isEmpty(ad.remarks) && ad.remarks.equals("30")) {
                            Intent intent = new Intent(context, IcepointPriceActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MobileWebActivity.class);
                            intent.putExtra("link", ad.link);
                            intent.putExtra("title", ad.title);
                            context.startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(ad.remarks)) {
                        Log.i("test", "remarks:" + ad.remarks);
                        // split takes a regex, so the pipe must be escaped. "7" gives ["7"] and
                        // "42|5_9" gives ["42", "5_9"]; trailing empty parts are dropped, so "11|"
                        // gives ["11"] and is handled as a bare code.
                        String[] strs = ad.remarks.split("\\|");
                        // One part is a bare code and two parts are a code plus payload; three or
                        // more parts match neither branch and the tap does nothing.
                        if (strs != null && strs.length == 1) {

                            if ("4".equalsIgnoreCase(strs[0])) {
                            } else if ("1".equalsIgnoreCase(strs[0])) {

                                Intent intent = new Intent(context, ChongZhiPhoneActivity.class);
                                context.startActivity(intent);

                            } else if ("5".equalsIgnoreCase(strs[0])) {
                                // Code 5 switches MainActivity to fragment position 2 instead of
                                // starting an activity.
                                context.chooseFragmentPos(2);
                            } else if ("7".equalsIgnoreCase(strs[0])) {
                                // Config.useBaichuanOrderList chooses between the SDK's order page
                                // and OrderTaoBaoActivity.
                                if (Config.useBaichuanOrderList) {
                                    // Without a TaeSDK login session the tap only opens
                                    // LoginActivity; the order page is not shown afterwards by
                                    // this code.
                                    if (!TaeSDK.getSession().isLogin()) {
                                        Intent intentLogin = new Intent(context, LoginActivity.class);
                                        context.startActivity(intentLogin);
                                    } else {

                                        /******** *百川订单管理页面 *********/
                                        MyOrdersPage pageMyOrder = new MyOrdersPage(0, true);
                                        // Shows MyOrdersPage(0, true) through TradeService; both
                                        // callback methods are empty, so a payment success or
                                        // failure reported here leads to no action.
                                        AlibabaSDK.getService(TradeService.class).show(pageMyOrder, null, context, null, new TradeProcessCallback() {

                                            @Override
                                            public void onPaySuccess(TradeResult tradeResult) {

                                            }

                                            @Override
                                            public void onFailure(int i, String s) {

                                            }
                                        });

                                    }
                                } else {
                                    Intent intent = new Intent(context, OrderTaoBaoActivity.class);
                                    context.startActivity(intent);
                                }
                            } else if ("8".equalsIgnoreCase(strs[0])) {

                                Intent intent = new Intent(context, JiFenShopOrderActivity.class);
                                context.startActivity(intent);

                            } else if ("9".equalsIgnoreCase(strs[0])) {

                                Intent intent = new Intent(context, JiFenDetailActivity.class);
                                context.startActivity(intent);

                            } else if ("10".equalsIgnoreCase(strs[0])) {

                                Intent intent = new Intent(context, FeedBackActivity2.class);
                                context.startActivity(intent);

                            } else if ("11".equalsIgnoreCase(strs[0])) {

                                Intent intent = new Intent(context, AboutActivity.class);
                                context.startActivity(intent);

                            } else if (!"12".equalsIgnoreCase(strs[0])) {
                                if ("17".equalsIgnoreCase(strs[0])) {
                                    context.chooseFragmentPos(3);
                                } else if ("20".equalsIgnoreCase(strs[0])) {

                                    // Code 20 opens the same screen as code 8; code 21 adds the
                                    // extra tab "li".
                                    Intent intent = new Intent(context, JiFenShopOrderActivity.class);
                                    context.startActivity(intent);

                                } else if ("21".equalsIgnoreCase(strs[0])) {

                                    Intent intent = new Intent(context, JiFenShopOrderActivity.class);
                                    intent.putExtra("tab", "li");
                                    context.startActivity(intent);

                                } else if ("22".equalsIgnoreCase(strs[0])) {

                                    Intent intent = new Intent(context, CouponListActivity.class);
                                    context.startActivity(intent);

                                } else if ("23".equalsIgnoreCase(strs[0])) {

                                } else if ("40".equalsIgnoreCase(strs[0])) {

                                } else if ("42".equalsIgnoreCase(strs[0])) {
                                    // 游戏中心
                                    Intent intentMoney = new Intent(context, GameCenterListActivity.class);
                                    context.startActivity(intentMoney);
                                }
                            }
                        } else if (strs != null && strs.length == 2) {
                            // The payload is split on underscores, so "2|101_Name" gives strings
                            // ["101", "Name"], used as id and name below.
                            String[] strings = strs[1].split("_");
                            // Codes 42 and 43 are handled here regardless of how many payload
                            // parts follow. Code 42 reads catalog and goods ids from
                            // "42|catalog_goods".
                            if ("42".equalsIgnoreCase(strs[0])) {
                                String catalogId = strings[0];
                                String goodId = strings[1];
                                Log.i("test", "catalogId:" + catalogId + " goodId:" + goodId);
                                // Both ids must be non-empty; "42|_7" yields an empty catalogId
                                // and nothing opens.
                                if (!TextUtils.isEmpty(catalogId) && !TextUtils.isEmpty(goodId)) {
                                    Intent intent = new Intent(context, GoodShelf3_GoodDetailActivity.class);
                                    intent.putExtra("goodsId", goodId);
                                    intent.putExtra("catalogId", catalogId);
                                    context.startActivity(intent);
                                }
                            } else if ("43".equalsIgnoreCase(strs[0])) {
                                // Code 43 uses only the first payload part, so "43|5" opens the
                                // product chooser with catalogId "5".
                                String catalogId = strings[0];
                                Log.i("test", "catalogId:" + catalogId);
                                if (!TextUtils.isEmpty(catalogId)) {
                                    Intent intent = new Intent(context, GoodShelf3_ChooseProductActivity.class);
                                    intent.putExtra("catalogId", catalogId);
                                    context.startActivity(intent);
                                }
                            }
                            // The id/name codes below need exactly two payload parts; "2|101" has
                            // one part and opens nothing.
                            if (strings != null && strings.length == 2) {
                                if ("2".equalsIgnoreCase(strs[0])) {
                                    Intent intent = new Intent(context, ChongZhiGameActivity.class);
                                    intent.putExtra("tab", "game");
                                    intent.putExtra("gameId", strings[0]);
                                    intent.putExtra("gameName", strings[1]);
                                    context.startActivity(intent);

                                } else if ("3".equalsIgnoreCase(strs[0])) {

                                    // When Config.showP22 is set, code 3 opens nothing.
                                    if (!Config.showP22) {
                                        Intent intent = new Intent(context, ChongZhiQQActivity.class);
                                        intent.putExtra("tab", "qq");
                                        intent.putExtra("qqId", strings[0]);
                                        intent.putExtra("qqName", strings[1]);
                                        context.startActivity(intent);
                                    }

                                } else if ("13".equalsIgnoreCase(strs[0])) {

                                    Intent intent = new Intent(context, ChongZhiGameWebActivity.class);
                                    intent.putExtra("tab", "webgame");
                                    intent.putExtra("gameId", strings[0]);
                                    intent.putExtra("gameName", strings[1]);

                                    // Code 13 also saves the game id and name in
                                    // FuluAccountPreference before starting the activity.
                                    FuluAccountPreference.putGameAndroidId(strings[0]);
                                    FuluAccountPreference.putGameAndroidName(strings[1]);
                                    context.startActivity(intent);

                                } else if ("14".equalsIgnoreCase(strs[0])) {
                                    // Codes 14 and 16 open the same GameMobActivity and differ
                                    // only in the tab extra, "iphone" or "android".
                                    Intent intent = new Intent(context, GameMobActivity.class);
                                    intent.putExtra("tab", "iphone");
                                    intent.putExtra("gameId", strings[0]);
                                    intent.putExtra("gameName", strings[1]);

                                    context.startActivity(intent);

                                } else if ("16".equalsIgnoreCase(strs[0])) {
                                    Intent intent = new Intent(context, GameMobActivity.class);
                                    intent.putExtra("tab", "android");
                                    intent.putExtra("gameId", strings[0]);
                                    intent.putExtra("gameName", strings[1]);
                                    context.startActivity(intent);

                                    // 游戏中心游戏详情
                                } else if ("41".equalsIgnoreCase(strs[0])) {
                                    String gid = strings[0];
                                    String packageName = strings[1];
                                    if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(packageName)) {
                                        Intent intent = new Intent(context, GameDetailActivity.class);
                                        // gameId is passed as an int, so the first payload part
                                        // must be decimal digits, as in "41|305_pkg".
                                        intent.putExtra("gameId", Integer.parseInt(gid));
                                        intent.putExtra("packageName", packageName);
                                        context.startActivity(intent);
                                    }
                                }

                            } else if (strings != null && strings.length == 1) {
                                if ("11".equalsIgnoreCase(strs[0])) {
                                    if (!"1".equalsIgnoreCase(strs[1])) {
                                        if ("2".equalsIgnoreCase(strs[1])) {
                                            Intent intent = new Intent(context, AboutWebActivity.class);
                                            intent.putExtra("from", "intro");
                                            context.startActivity(intent);
                                        } else if ("3".equalsIgnoreCase(strs[1])) {
                                            Intent intent = new Intent(context, AboutWebActivity.class);
                                            intent.putExtra("from", "help");
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Loads the ad's img into the page with the shared options, then attaches the page and
        // returns it as the key that isViewFromObject compares by identity.
        ImageLoader.getInstance().displayImage(adUrl.get(position).img, imageView, options);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Zero before setData, so the pager shows no pages and no image is requested.
        return adUrl == null ? 0 : adUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone on notifyDataSetChanged, so new
        // data rebuilds all pages through destroyItem and instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem for the page's view.
        container.removeView((View) object);
    }

    /**
     * Swaps only the reference; the pager refreshes once notifyDataSetChanged is called, and
     * getItemPosition then turns that into a full rebuild.
     */
    public void setData(ArrayList<AD> adUrl) {
        this.adUrl = adUrl;
    }
}
