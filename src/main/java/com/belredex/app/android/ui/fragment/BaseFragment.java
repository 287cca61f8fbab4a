/*
 * Plain support-library Fragment base shared by screens. It provides title-bar helpers keyed on
 * the shared public_title_* ids, with this fragment as click target, and empty deleteAccount
 * hooks. It also hides the host activity's progress on stop and destroy. From resume to pause it
 * reports the page to MobclickAgent under the runtime subclass's simple name.
 */
package com.belredex.app.android.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.CommonGame;
import com.belredex.app.android.domain.CommonQQ;
import com.belredex.app.android.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public TextView midtv;

    public ImageView leftImg;

    public ImageView rightImg;


    @Override
    public void onClick(View arg0) {

    }

    /** Called by the saved-account adapters when a row is deleted; hosts that keep accounts override these. */
    public void deleteAccount(CommonQQ dbAccount, boolean isLastOne) {}

    public void deleteAccount(CommonGame dbAccount, boolean isLastOne) {}

    /**
     * The cast requires the host to be a BaseActivity.
     */
    public void onStop() {
        super.onStop();
        ((BaseActivity) getActivity()).hideProgress();
    }

    public void onDestroy() {
        super.onDestroy();
        ((BaseActivity) getActivity()).hideProgress();
    }

    public void setLeftImage(View view, int resID) {
        this.leftImg = (ImageView) view.findViewById(R.id.public_title_left_img);
        leftImg.setImageResource(resID);
    }

    /**
     * Uses the same id as setMidTitle, so it can be called before or after the text is set.
     */
    public void setMidTitleColor(View view, int color) {
        TextView midTv = (TextView) view.findViewById(R.id.public_title_mid_tv);
        midTv.setTextColor(color);

    }

    public void setLeftListener(View view) {
        this.leftImg = (ImageView) view.findViewById(R.id.public_title_left_img);
        // view.VISIBLE is the static View.VISIBLE reached through an instance.
        leftImg.setVisibility(view.VISIBLE);
        leftImg.setOnClickListener(this);
    }

    public void setMidTitle(View view, String titleStr) {
        TextView midTv = (TextView) view.findViewById(R.id.public_title_mid_tv);
        midTv.setText(titleStr);
    }

    public void setRightListener(View view) {
        rightImg = (ImageView) view.findViewById(R.id.public_title_right_img);
        rightImg.setVisibility(view.VISIBLE);
        rightImg.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getSimpleName gives the concrete subclass, so each screen is reported under its own
        // name. onPageEnd in onPause closes the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
