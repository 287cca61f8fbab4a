/*
 * Hosts two record pages in a ViewPager under two tab labels. Index 0 is
 * ZiXun_LingQianJiLuFragment and index 1 is ZiXun_JInBIJiLuFragment. Tapping a label sets the
 * pager's current item. Page changes recolor the labels through selectChanged, and scrolling moves
 * a small indicator view along the bottom. Tapping the left title image closes the activity.
 */
package com.belredex.app.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.ui.fragment.ZiXun_JInBIJiLuFragment;
import com.belredex.app.android.ui.fragment.ZiXun_LingQianJiLuFragment;
import com.belredex.app.android.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class Zixun_JinBiJiLuActivity extends BaseActivity {

    TextView tv_peilianjiedan, tv_peiwanjiedan;
    ViewPager viewpager;
    ImageView public_title_left_img;
    /**
     * The indicator under the tabs; its position and size are rebuilt from scratch in
     * onPageScrolled.
     */
    View view_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_jinbijilu);
        initView();
    }

    private void initView() {
        public_title_left_img = (ImageView) findViewById(R.id.public_title_left_img);
        tv_peilianjiedan = (TextView) findViewById(R.id.tv_peilianjiedan);
        tv_peiwanjiedan = (TextView) findViewById(R.id.tv_peiwanjiedan);
        view_selected = findViewById(R.id.view_selected);
        tv_peilianjiedan.setOnClickListener(this);
        tv_peiwanjiedan.setOnClickListener(this);
        public_title_left_img.setOnClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // The order of this list fixes the page indexes that selectChanged and onClick rely on: 0
        // for the tv_peilianjiedan tab, 1 for the tv_peiwanjiedan tab.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new ZiXun_LingQianJiLuFragment());
        fragmentList.add(new ZiXun_JInBIJiLuFragment());
        viewpager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The first tab's width serves as the step per page, and it is offset by that
                // tab's left edge plus half of (width minus 10dp). Example: width 200px, left 0,
                // 10dp = 30px, position 0, offset 0.5 gives 0 + 100 + 0 + 85 = 185px. The
                // indicator therefore tracks correctly only if both tabs share that width and sit
                // side by side.
                float tempF = (position) * tv_peilianjiedan.getWidth() + positionOffset * tv_peilianjiedan.getWidth() + tv_peilianjiedan.getLeft() + (tv_peilianjiedan.getWidth() - Util.dip2px(mContext, 10)) / 2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        Util.dip2px(mContext, 8), Util.dip2px(mContext, 3));
                // Only the left margin moves with scrolling; the bottom margin keeps the 8dp x 3dp
                // bar 6dp above the parent's bottom edge.
                params.setMargins((int) tempF, 0, 0, Util.dip2px(mContext, 6));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view_selected.setLayoutParams(params);
                // The indicator is made visible here, so it appears once the pager reports its
                // first scroll callback.
                view_selected.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageSelected(int position) {
                selectChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager.setCurrentItem(0);
        // selectChanged(0) is called directly so the initial label colors are set even if no
        // page-selected event fires for the item that is already current.
        selectChanged(0);
    }

    /**
     * Position 0 highlights tv_peilianjiedan; any other position highlights tv_peiwanjiedan, and
     * the two hex colors swap between the labels.
     */
    public void selectChanged(int position) {

        if (position == 0) {
            tv_peilianjiedan.setTextColor(Color.parseColor("#ff7902"));
            tv_peiwanjiedan.setTextColor(Color.parseColor("#606060"));
        } else {
            tv_peiwanjiedan.setTextColor(Color.parseColor("#ff7902"));
            tv_peilianjiedan.setTextColor(Color.parseColor("#606060"));
        }

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then handles only the tab labels and
        // the left title image.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_peilianjiedan:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_peiwanjiedan: {
                viewpager.setCurrentItem(1);
            }
            break;
            case R.id.public_title_left_img: {
                finish();
            }
            break;
        }
    }
}
