package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.MainBottomGridAdapter;
import com.belredex.app.android.dialog.OnViewChangeListener;
import com.belredex.app.android.event.EventBus_IMLoginSuccess;
import com.belredex.app.android.event.EventBus_IMNewMessageEvent;
import com.belredex.app.android.event.EventBus_IMNewMessageUnreadNumEvent;
import com.belredex.app.android.event.EventBus_MainActivityEvent;
import com.belredex.app.android.event.EventBus_MainActivity_CheckPosition;
import com.belredex.app.android.event.EventBus_Push_MainCodeEvent;
import com.belredex.app.android.event.EventBus_UpdateExitAppEvent;
import com.belredex.app.android.manager.Fq3Manager;
import com.belredex.app.android.manager.UpdateManager;
import com.belredex.app.android.ui.fragment.Fragment_AccountBox5;
import com.belredex.app.android.ui.fragment.HomeMyOrderFragment;
import com.belredex.app.android.ui.fragment.HomePageFragment_New;
import com.belredex.app.android.ui.fragment.Home_MainFragment;
import com.belredex.app.android.ui.fragment.UCenterFragment;
import com.belredex.app.tools.CommDialogManager;

import de.greenrobot.event.EventBus;

/**
 * The launcher: five tabs (0 home, 1 goods, 2 account box, 3 orders, 4 me) over the bottom bar.
 * The "position" extra (or EventBus_MainActivity_CheckPosition) chooses the tab.
 */
public class MainActivity extends BaseActivity {

    private static OnViewChangeListener onViewChangeListener;

    /** "android" when the mobile-game list should open on its Android page. */
    public String tabSelect;
    public int currentPos = -1;

    private final Fragment[] tabs = new Fragment[5];
    private MainBottomGridAdapter bottomAdapter;

    /** The blurred dialog that redraws its background when the tab changes. */
    public static void setOnViewChangeListener(OnViewChangeListener listener) {
        onViewChangeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        EventBus.getDefault().register(this);

        GridView bottomGrid = (GridView) findViewById(R.id.main_bottom_gv);
        bottomAdapter = new MainBottomGridAdapter(this, getIntent().getIntExtra("position", 0));
        bottomGrid.setAdapter(bottomAdapter);
        bottomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseFragmentPos(position);
            }
        });
        handleIntent(getIntent());
        // a callback, so that a dismissed update offer is not shown again on the next start
        UpdateManager.checkUpdate(this, true, new UpdateManager.CallBack1() {
            @Override
            public void callBack(boolean isShow) {
            }

            @Override
            public void onDialogDismiss() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String typeId = intent.getStringExtra("typeId");
        if (!TextUtils.isEmpty(typeId)) {
            HomeMyOrderFragment.newInstance().selectType(typeId);
        }
        chooseFragmentPos(intent.getIntExtra("position", currentPos < 0 ? 0 : currentPos));
    }

    private Fragment newTab(int pos) {
        switch (pos) {
            case 1:
                return HomePageFragment_New.newInstance();
            case 2:
                return Fragment_AccountBox5.newInstance();
            case 3:
                return HomeMyOrderFragment.newInstance();
            case 4:
                return new UCenterFragment();
            default:
                return Home_MainFragment.newInstance();
        }
    }

    /** Shows tab pos (0 home, 1 goods, 2 account box, 3 orders, 4 me) and hides the others. */
    public void chooseFragmentPos(int pos) {
        if (pos < 0 || pos >= tabs.length) {
            pos = 0;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) {
                tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            if (i == pos) {
                if (tabs[i] == null) {
                    tabs[i] = newTab(i);
                }
                if (tabs[i].isAdded()) {
                    transaction.show(tabs[i]);
                } else {
                    transaction.add(R.id.main_content, tabs[i], "tab" + i);
                }
            } else if (tabs[i] != null && tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        currentPos = pos;
        bottomAdapter.notifyDataChanged(pos);
        if (onViewChangeListener != null) {
            onViewChangeListener.onChange();
        }
    }

    public void onEventMainThread(EventBus_MainActivity_CheckPosition event) {
        if (event.index == 3 && event.orderType != null) {
            HomeMyOrderFragment.newInstance().selectType(event.orderType, event.orderStatus, event.orderList);
        }
        chooseFragmentPos(event.index);
    }

    public void onEventMainThread(EventBus_Push_MainCodeEvent event) {
        chooseFragmentPos(0);
    }

    /** A new user without a redeem code is offered one; closing that offer shows the coupons won. */
    public void onEventMainThread(EventBus_MainActivityEvent event) {
        if (event.eventType == EventBus_MainActivityEvent.EventType_Event_ShowYouhuijuan) {
            CommDialogManager.showDuiHuanMaDialog(this);
        } else {
            Fq3Manager.getFqData(this);
        }
    }

    public void onEventMainThread(EventBus_UpdateExitAppEvent event) {
        finish();
        UpdateManager.exitApp();
    }

    public void onEventMainThread(EventBus_IMLoginSuccess event) {
        bottomAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventBus_IMNewMessageEvent event) {
        bottomAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventBus_IMNewMessageUnreadNumEvent event) {
        bottomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
