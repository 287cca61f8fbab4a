/*
 * Builds one row per AccountBox5_MyChargeMenuInfo, each with a title, an image and a MyGridView of
 * that entry's parinfolist values. Tapping the rl_rootview area calls
 * AccountBox5Manager.onRechargeClick with a null parvalueId. Tapping a grid cell either navigates
 * with ARouter when the cell's canUseRouter is "1", or calls onRechargeClick with that cell's
 * parvalueId. Both paths pass the account and supplier given to the constructor. Rows reuse
 * convertView with a ViewHoder kept in its tag, and the divider under the last row is hidden.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.bean.AccountBox5_MyChargeMenuInfo;
import com.belredex.app.android.bean.AccountBox5_Parinfo;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.utils.GlideUtil;

import java.util.List;

public class AccountBox5_MyChargeListAdapter extends BaseAdapter{
    Context context;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    public List<AccountBox5_MyChargeMenuInfo> myChargeList;
    View.OnClickListener onClickListener;
    /**
     * Passed unchanged to every onRechargeClick call from both the row and the grid.
     */
    AccountBox5_KsxcAccount currentAccount;
    AccountBox1_Supplier currentSupplier;

    public AccountBox5_MyChargeListAdapter(Context context, List<AccountBox5_MyChargeMenuInfo> myChargeList, View.OnClickListener onClickListener, AccountBox5_KsxcAccount currentAccount, AccountBox1_Supplier currentSupplier) {
        this.myChargeList = myChargeList;
        this.context = context;
        this.onClickListener = onClickListener;
        this.currentAccount = currentAccount;
        this.currentSupplier = currentSupplier;
    }

    @Override
    public int getCount() {
        return myChargeList == null ? 0:myChargeList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // Child views are looked up only when a row is first inflated; recycled rows take the
        // cached holder from the tag.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_accountbox5_mychargelist, null);

            hoder = new ViewHoder();
            hoder.mycharge_img = (ImageView) convertView.findViewById(R.id.mycharge_img);
            hoder.mycharge_name = (TextView) convertView.findViewById(R.id.mycharge_name);
            hoder.mycharge_tag = (TextView) convertView.findViewById(R.id.mycharge_tag);
            hoder.mycharge_value = (TextView) convertView.findViewById(R.id.mycharge_value);
            hoder.mycharge_buy = (RelativeLayout) convertView.findViewById(R.id.mycharge_buy);
            hoder.rootview = convertView.findViewById(R.id.rootview);
            hoder.rl_rootview = (RelativeLayout) convertView.findViewById(R.id.rl_rootview);

            hoder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            hoder.tv_supplier = (TextView) convertView.findViewById(R.id.tv_supplier);
            hoder.gv_parvalue = (MyGridView) convertView.findViewById(R.id.gv_parvalue);

            hoder.v_bg = convertView.findViewById(R.id.v_bg);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final AccountBox5_MyChargeMenuInfo menuInfo = myChargeList.get(position);

        hoder.mycharge_name.setText(menuInfo.name);

        // Set again on every bind so a recycled row's listener captures the menuInfo of the row it
        // now shows.
        hoder.rl_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountBox5Manager.onRechargeClick(context, menuInfo.actionParameter, menuInfo.name, null, currentAccount, currentSupplier);
            }
        });

        // GlideUtil.displayImage is given ico_accountbox_default along with imageUrl and the
        // target view.
        GlideUtil.displayImage(context, menuInfo.imageUrl, hoder.iv_head, R.drawable.ico_accountbox_default);

        hoder.tv_supplier.setText(menuInfo.name);
        // The grid adapter is created on every bind, so the grid shows this row's parinfolist.
        AccountBox5_MyChargeParinfoListAdapter adapter = new AccountBox5_MyChargeParinfoListAdapter(context, menuInfo.parinfolist);
        hoder.gv_parvalue.setAdapter(adapter);
        // Inside this listener, position is the grid cell index, which shadows the row position;
        // cell 2 reads parinfolist.get(2) of the captured menuInfo.
        hoder.gv_parvalue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountBox5_Parinfo parinfo = menuInfo.parinfolist.get(position);
                // The router path is taken only when canUseRouter is exactly "1"; null or any
                // other value falls through to onRechargeClick.
                if(!TextUtils.isEmpty(parinfo.canUseRouter)&&parinfo.canUseRouter.equals("1")) {
                    ARouter.getInstance().build(Uri.parse(parinfo.androidRouterUrl)).navigation();
                } else {
                    AccountBox5Manager.onRechargeClick(context, menuInfo.actionParameter, menuInfo.name, parinfo.parvalueId, currentAccount, currentSupplier);
                }
            }
        });

        // With 5 rows, only position 4 hides v_bg; all other rows show it.
        if(position == (myChargeList.size() - 1)) {
            hoder.v_bg.setVisibility(View.GONE);
        } else {
            hoder.v_bg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    public class ViewHoder{
        ImageView mycharge_img;
        TextView mycharge_name;
        TextView mycharge_tag;
        TextView mycharge_value;
        RelativeLayout mycharge_buy,rl_rootview;
        View rootview;

        ImageView iv_head;
        TextView tv_supplier;
        MyGridView gv_parvalue;
        View v_bg;
    }
}
