/*
 * Lists the activities of a pay store object that must be handed in through setPaystoreInfo before
 * the host activity is created. onActivityCreated finds the views and, when the object is present,
 * inflates one row per activity into root_ll. Each row's badge background is chosen by
 * templateCode. A click opens a web page for code "7" and a React Native screen for any other
 * code. Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.MobileWebActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class Goodshelf4_PaystoreInfo_ActFragment extends Fragment {

    GoodShelf_PaystoreInfo payStoreInfo;
    View rootView;
    Activity mContext;
    LinearLayout root_ll;
    TextView fuli_nodata;
	
    /**
     * Needs to be called before onActivityCreated. If it is not, no rows are built and the no-data
     * label keeps whatever visibility the layout gives it.
     */
    public void setPaystoreInfo(GoodShelf_PaystoreInfo paystoreInfo) {
        this.payStoreInfo = paystoreInfo;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_goodshelf4_paystoreinfo_fuli, null);
		return rootView;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        root_ll = (LinearLayout) rootView.findViewById(R.id.root_ll);
        fuli_nodata= (TextView) rootView.findViewById(R.id.fuli_nodata);

        // The text is always set, but the label is only made visible when the activity list is
        // null or empty.
        fuli_nodata.setText("暂无活动");

        if (payStoreInfo != null) {
            bindData();
        }
    }
    private void bindData(){
        // Both a null list and an empty list count as having no activities.
        if(payStoreInfo.activityList==null||payStoreInfo.activityList.isEmpty()){
            fuli_nodata.setVisibility(View.VISIBLE);
        }else {
            for (int i = 0; i < payStoreInfo.activityList.size(); i++) {
                final PlatformFramework5_Activity activity = payStoreInfo.activityList.get(i);
                // Each activity gets a freshly inflated row, which is appended to root_ll in list
                // order.
                RelativeLayout linearLayout = (RelativeLayout) View.inflate(mContext, R.layout.item_goodshelf11_paystoreinfo_act, null);
                TextView tv_type = (TextView) linearLayout.findViewById(R.id.tv_type);
                TextView tv_content = (TextView) linearLayout.findViewById(R.id.tv_content);
                // The badge text is white for every template code.
                tv_type.setTextColor(Color.parseColor("#ffffff"));
                // Only codes "1", "3", "4", "5" and "9" get a badge drawable. Any other code, "7"
                // included, keeps the layout's default background.
                switch (activity.templateCode) {
                    case "1":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_shou);
                        break;
                    case "3":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_xu);
                        break;
                    case "4":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_ren);
                        break;
                    case "5":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_tao);
                        break;
                    case "9":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_song);
                        break;
                    default:
                        break;
                }
                tv_content.setText(activity.name);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code "7" opens the web page with the activity id, a fixed title and a
                        // comment count that defaults to "0". It then posts a refresh event.
                        if (activity.templateCode.equals("7")) {
                            Intent intent = new Intent(mContext, MobileWebActivity.class);
                            intent.putExtra("activityId", activity.id);
                            intent.putExtra("contentTitle", "活动详情");
                            intent.putExtra("commentCount", activity.commentCount == null ? "0" : activity.commentCount);
                            mContext.startActivity(intent);
                            // The event, with id "1", is posted after the web page starts, and any
                            // EventBus subscriber for this event type receives it.
                            EventBus_RefreshActivityEvent event = new EventBus_RefreshActivityEvent();
                            event.id = "1";
                            event.msg = "刷新浏览量";
                            EventBus.getDefault().post(event);
                        } else {
                            Bundle bundle = new Bundle();
                            ReactManager.putParameter(bundle);
                            // This branch parses templateCode with Integer.valueOf, so it expects
                            // a numeric code; for example "5" becomes 5.
                            bundle.putInt("templateCode", Integer.valueOf(activity.templateCode));
                            bundle.putString("activityId", activity.id);
                            bundle.putString("commentCount", activity.commentCount == null ? "0" : activity.commentCount);
                            // Sends 1 when FuluSdkManager.checkTaoBaoCooie returns true, and 0
                            // otherwise.
                            bundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0);
                            ReactManager.startActivity(mContext, "AppActivityReactNativeActivity", bundle);
                        }
                    }
                });
                root_ll.addView(linearLayout);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the simple class name as the page name, matching the onPageEnd call in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing that onResume started, under the same name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
