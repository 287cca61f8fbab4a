/*
 * Shows the order-filling screen by collecting the order parameters and handing them to
 * GoodShelf9_FillinOrderFragment placed in R.id.container. Values come first from ARouter
 * injection, then from the same intent extras, and are repacked under the same keys into the
 * fragment's arguments. Both the title back icon and the system back key go through onBackPressed,
 * which asks for confirmation before finishing.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.ui.fragment.GoodShelf9_FillinOrderFragment;
import com.belredex.app.tools.CommDialogManager;

/**
 * 填写订单页面
 */
@Route(path = "/fulu/goodShelf3_FillinOrderActivity")
public class GoodShelf3_FillinOrderActivity extends BaseActivity {

    /**
     * Injected like the other fields but not read again here and not passed to the fragment.
     */
    @Autowired
    public String interceptors;

    @Autowired
    public GoodShelf_PaystoreInfo payStoreInfo;
    @Autowired
    public GoodShelf_ParvalueInfo parInfo;
    @Autowired
    String goodsId;
    @Autowired
    String catalogId;
    @Autowired
    String catalogName;
    @Autowired
    String account;
    @Autowired
    int templateCode;
    @Autowired
    String OrderEntrance;
    @Autowired
    String enterType;
    @Autowired
    String groupId;

    /**
     * The left title image gets its own click listener that calls onBackPressed, so tapping it
     * shows the same leave-confirmation dialog as the back key.
     */
    private void initHead() {
        setMidTitle("填写订单");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodshelf3_fillin_order);
        // Injection runs first, then the reads below overwrite the string and int fields from the
        // same extras. The two info objects are read from Serializable extras again only when
        // injection left them null.
        ARouter.getInstance().inject(this);
        initHead();

        Intent intent = getIntent();
        // With no intent, no fragment is added and the container stays empty.
        if (intent != null) {
            if (payStoreInfo == null)
                payStoreInfo = (GoodShelf_PaystoreInfo) intent.getSerializableExtra("payStoreInfo");
            goodsId = intent.getStringExtra("goodsId");
            catalogId = intent.getStringExtra("catalogId");
            catalogName = intent.getStringExtra("catalogName");
            account = intent.getStringExtra("account");
            if (parInfo == null)
                parInfo = (GoodShelf_ParvalueInfo) intent.getSerializableExtra("parInfo");
            templateCode = intent.getIntExtra("templateCode", 0);
            OrderEntrance = intent.getStringExtra("OrderEntrance");
            enterType = intent.getStringExtra("enterType");
            groupId = intent.getStringExtra("groupId");

            // Keys match the extra names so the fragment reads the same names; interceptors is the
            // only injected field left out.
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", goodsId);
            bundle.putString("catalogId", catalogId);
            bundle.putString("catalogName", catalogName);
            bundle.putString("OrderEntrance", OrderEntrance);
            bundle.putInt("templateCode", templateCode);
            bundle.putString("account", account);
            bundle.putSerializable("payStoreInfo", payStoreInfo);
            bundle.putSerializable("parInfo", parInfo);
            bundle.putString("enterType", enterType);
            bundle.putString("groupId", groupId);
            Fragment fragment = new GoodShelf9_FillinOrderFragment();
            fragment.setArguments(bundle);
            // Skips the transaction when the activity is already closing. commitAllowingStateLoss
            // lets the commit go ahead even if state has already been saved, instead of throwing.
            if (!this.isFinishing()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // CommDialogProperty is an inner class, so a CommDialogManager instance is created only to
        // construct it.
        CommDialogManager.CommDialogProperty mpProperty = new CommDialogManager().new CommDialogProperty();
        mpProperty.isMsgAlignCenter = true;
        // The listener that calls finish() is the only way to leave; the next listener is null,
        // and until the dialog is answered the activity stays open.
        CommDialogManager.showCommDialog(this, "", "再等等", "去意已决", "您尚未提交订单，确定要离开吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, mpProperty);
    }
}
