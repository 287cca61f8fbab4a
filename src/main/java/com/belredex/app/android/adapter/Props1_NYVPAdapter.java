/*
 * Builds one pager fragment per child entry. The fragment class is picked from the entry's
 * androidLink, which Util.linkToParam parses into a string map with className, catalogId and
 * goodsId keys. When parsing yields null, a map is built from the entry itself, so the entry opens
 * the goods detail page. setData only replaces the list.
 */
package com.belredex.app.android.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belredex.app.android.response.ChildEntryResponse;
import com.belredex.app.android.ui.fragment.GoodShelf9_GoodDetailFragment;
import com.belredex.app.android.ui.fragment.Props1_DaiLianFragment;
import com.belredex.app.android.ui.fragment.Props1_NYSkinFragment;
import com.belredex.app.android.utils.Util;
import com.litesuits.android.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Props1_NYVPAdapter extends FragmentPagerAdapter {

    private List<ChildEntryResponse.Entry> data;

    public Props1_NYVPAdapter(FragmentManager fm) {
        super(fm);
        // Starts with an empty list, so getCount is 0 before setData.
        data = new ArrayList<>();
    }

    public void setData(List<ChildEntryResponse.Entry> data) {
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        ChildEntryResponse.Entry entry = data.get(position);

        Log.i("==EntryInfo==","EntryInfo信息:" + entry.toString());
        Fragment f = null;
        Map<String, String> maps = Util.linkToParam(entry.androidLink);
        if( maps == null ){
            // The fallback uses the entry's creatorId as the catalogId and its id as the goodsId.
            maps = new HashMap<>();
            maps.put("catalogId" , "" + entry.creatorId);
            maps.put("goodsId" , "" + entry.id);
            maps.put("className", "Props1_NYCouponFragment");
        }

        // A parsed link that has no className is handled by the default case.
        switch (String.valueOf(maps.get("className"))){

            case "Props1_DaiLianFragment":
                Log.i("fulu_props", "Props1_DaiLianFragment init");
                f = new Props1_DaiLianFragment();
                Bundle args1 = new Bundle();
                // The page receives its pager position as num, plus the ids parsed from the link.
                args1.putInt("num", position);
                args1.putString("catalogId", maps.get("catalogId"));
                args1.putString("goodsId", maps.get("goodsId"));
                args1.putString("entryName", entry.name);
                f.setArguments(args1);
                break;
            case "Props1_NYSkinFragment":
                Log.i("fulu_props", "Props1_NYSkinFragment init");
                f = Props1_NYSkinFragment.newInstance(position, maps.get("catalogId"), maps.get("goodsId"), entry);
                break;
            case "Props1_NYCouponFragment":
                Log.i("test", "Props1_NYCouponFragment");
                // The coupon case opens the goods detail page with its title hidden. The "" +
                // concatenation turns missing values into the text "null"; the fallback map has no
                // catalogName, so that argument becomes "null".
                f = new GoodShelf9_GoodDetailFragment();
                Bundle args2 = new Bundle();
                args2.putString("goodsId", "" + maps.get("goodsId"));
                args2.putString("goodsName",  entry.name);
                args2.putString("catalogId", "" + maps.get("catalogId"));
                args2.putString("catalogName", "" + maps.get("catalogName"));
                args2.putString("hideTitle", "1");
                args2.putString("type", "0");
                args2.putString("isp", "");
                f.setArguments(args2);
                break;
            // For any other className, getItem returns an empty page.
            default:
                f = new Fragment();
                break;
        }


        return f;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
}
