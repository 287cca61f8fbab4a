/*
 * Hosts a three-page ViewPager under a row of three tab layouts and keeps the two in step. Tapping
 * a tab moves the pager, and each page change calls selectChanged, which highlights the new tab
 * and dims the one held in preRL. newInstance shares a single instance, and onDestroy clears it
 * together with the static page list. A push-alias Handler sends aliases to JPush and, when the
 * callback reports code 6002, queues the same alias again a minute later. playSound keeps at most
 * one MediaPlayer at a time.
 */
package com.belredex.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.JiFenShopHomeFreeAdapter;
import com.belredex.app.android.ui.fragment.AbstractFragment;
import com.belredex.app.android.ui.fragment.JiFenShopLiFragment_New;
import com.belredex.app.android.ui.fragment.JiFenShopZhiFragment_New;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeFreeFragment_New extends AbstractFragment implements View.OnClickListener {


    public ViewPager viewPager;
    /**
     * Static so that other code can reach the pages. Index 0 is the JiFenShopShangFragment that
     * onPageSelected casts to.
     */
    public static List<Fragment> fragmentList;
    private Activity mActivity = null;

    private View mView;
    private static HomeFreeFragment_New instance = null;

    public FuluApplication application;

    private boolean bClickFinish = true;
    private final int DUR_TIME_RISE = 2000;
    private final int DUR_TIME_UP = 1000;

    /**
     * Returns one shared static instance; repeated calls build no second fragment until it is destroyed.
     */
    public static HomeFreeFragment_New newInstance() {
        if (instance == null) {
            instance = new HomeFreeFragment_New();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fragment that is the shared instance clears the statics, so destroying a
        // different copy leaves the shared instance's state intact.
        if (instance == this) {
            instance = null;
            fragmentList = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_free, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        initFindView();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtil.isAvailable(getActivity())) {
            Util.ShowTips("当前网络不可用");
        }
    }

    RelativeLayout rl1, rl2, rl3;

    private void initFindView() {
        rl1 = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_1);
        rl2 = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_2);
        rl3 = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_3);

        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
    }

    private void initView() {
        application = (FuluApplication) mActivity.getApplication();

        viewPager = (ViewPager) mActivity.findViewById(R.id.free_pager);
        // With three pages, a limit of 2 keeps every page alive, because each page is within two
        // of the selected one.
        viewPager.setOffscreenPageLimit(2);

        fragmentList = new ArrayList<Fragment>();
        JiFenShopShangFragment jiFenShopShangFragment = new JiFenShopShangFragment();
        jiFenShopShangFragment.homeFreeFragment_new = this;
        fragmentList.add(jiFenShopShangFragment);
        fragmentList.add(new JiFenShopZhiFragment_New());
        fragmentList.add(new JiFenShopLiFragment_New());


        viewPager.setAdapter(new JiFenShopHomeFreeAdapter(getChildFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(new myOnPageChangeListener());
        // selectChanged is also called directly, because setCurrentItem(0) on a pager already at
        // page 0 does not fire onPageSelected.
        viewPager.setCurrentItem(0);
        selectChanged(0);
    }

    /**
     * Highlights the tab for index 0 to 2, expecting a TextView at child 0 and an ImageView at
     * child 1. The tab in preRL is turned gray with its image hidden, then preRL moves to the new
     * tab.
     */
    public void selectChanged(int index) {
        RelativeLayout rl = null;
        switch (index) {
            case 0:
                rl = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_1);
                break;

            case 1:
                rl = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_2);
                break;
            case 2:
                rl = (RelativeLayout) mView.findViewById(R.id.jifen_shop_rl_3);
                break;
        }
        TextView tv = (TextView) rl.getChildAt(0);
        ImageView iv = (ImageView) rl.getChildAt(1);
        tv.setTextColor(getResources().getColor(R.color.color_jifen_tab_text));
        iv.setVisibility(View.VISIBLE);

        if (preRL != null) {
            TextView tv1 = (TextView) preRL.getChildAt(0);
            ImageView iv1 = (ImageView) preRL.getChildAt(1);
            tv1.setTextColor(getResources().getColor(R.color.new_tab_text_gray_color));
            iv1.setVisibility(View.INVISIBLE);

        }
        preRL = rl;
    }


    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; the highlight follows through onPageSelected.
        switch (v.getId()) {
            case R.id.jifen_shop_rl_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.jifen_shop_rl_2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.jifen_shop_rl_3:
                viewPager.setCurrentItem(2);
                break;
            case R.id.sign_login_tv:
                startActivity(new Intent(mActivity, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    private String getFormatJifen(String jifenSr) {
        // Returns "0" for an empty or non-digit string. "120" stays "120", while "-5" and "12a"
        // become "0", since a minus sign or a letter is not a digit.
        return TextUtils.isEmpty(jifenSr) || !TextUtils.isDigitsOnly(jifenSr) ? "0" : jifenSr;
    }

    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float position, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            selectChanged(position);
            // The first page's onResume is called directly, because changing pages does not call
            // it.
            if (position == 0) {
                // 刷新
                ((JiFenShopShangFragment) fragmentList.get(0)).onResume();
            }
        }
    }


    private MediaPlayer mCurrentMediaPlayer;

    private void playSound(int resId) {
        // The previous player is stopped and released first, so only one plays and its resources
        // are freed.
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.stop();
            mCurrentMediaPlayer.release();
        }
        mCurrentMediaPlayer = MediaPlayer.create(getActivity(), resId);
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.start();
        }
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this fragment. Both the first alias request and its retries go through it.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("JPush", "27：" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(mActivity, (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // The alias returned by the callback is queued again after 60,000 ms, and every other
            // result code is ignored.
            switch (code) {
                case 6002:
                    // 设置超时，60秒后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
            }
        }
    };

    private void setAlias(String alias) {
        // An alias that fails the pattern is dropped, and no message is sent.
        if (isValidTagAndAlias(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    public static boolean isValidTagAndAlias(String tagAndAlias) {
        // Accepts any number of letters, digits, underscores, hyphens and characters from 一 to 龥.
        // For example, "user_01" passes, while "a b" fails on the space. The pattern is compiled
        // again on each call.
        Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(tagAndAlias);
        return m.matches();
    }

    String userName = "";
    String tbPoint = "";

    /**
     * The tab highlighted last; it is null until the first selectChanged call.
     */
    RelativeLayout preRL = null;

}
