package com.belredex.app.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belredex.app.android.R;
import com.belredex.app.android.ui.fragment.BaseTabFragment;
import com.belredex.app.android.ui.fragment.JiFenShopLiOrderFragment;
import com.belredex.app.android.ui.fragment.JiFenShopZhiOrderFragment;
import com.belredex.app.android.ui.widget.FuluFragmentPagerAdapter;

/**
 * 兑换记录: the direct-charge orders (直充) and the gift orders (礼包) as two tabs on the points shop's
 * layout; tab "li" opens on the gifts. OrderAdapter uses this screen for its progress.
 */
public class JiFenShopOrderActivity extends BaseActivity {

    private ViewPager mViewPager;
    private final BaseTabFragment[] fragments = {new JiFenShopZhiOrderFragment(), new JiFenShopLiOrderFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenshop_pager);
        setLeftListener();
        setMidTitle("兑换记录");
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new FuluFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onCheckedChanged(position);
            }
        });
        findViewById(R.id.mob_iphone_button).setOnClickListener(this);
        findViewById(R.id.mob_android_button).setOnClickListener(this);
        onCheckedChanged("li".equals(getIntent().getStringExtra("tab")) ? 1 : 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.mob_iphone_button:
            onCheckedChanged(0);
            break;
        case R.id.mob_android_button:
            onCheckedChanged(1);
            break;
        default:
            super.onClick(view);
            break;
        }
    }

    /**
     * Keeps the pager and the selected state of both buttons and texts on the tab (0 直充, 1 礼包),
     * and calls showTab() on its fragment and hideTab() on the other.
     */
    public void onCheckedChanged(int tab) {
        mViewPager.setCurrentItem(tab, true);
        findViewById(R.id.mob_iphone_button).setSelected(tab == 0);
        findViewById(R.id.mob_iphone_textview).setSelected(tab == 0);
        findViewById(R.id.mob_android_button).setSelected(tab == 1);
        findViewById(R.id.mob_android_textview).setSelected(tab == 1);
        for (int i = 0; i < fragments.length; i++) {
            if (i == tab) {
                fragments[i].showTab();
            } else {
                fragments[i].hideTab();
            }
        }
    }
}
