/*
 * Shows searched accounts as rows with an avatar, the charge account and a service label that may
 * carry a remark. Rows whose accountBoxId is "1" also start an asynchronous
 * GoodShelfManager.getQQInfo lookup. A successful reply can write a new avatar URL and nickname
 * into the account object and into the holder captured for that row. So data reaches the views
 * twice: first from the list in getView, then later from the callback.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AccountBox5_SearchListRecyclerviewAdapter extends BaseAdapter {

    Context context;
    List<AccountBox5_KsxcAccount> list;
    /**
     * Built once in the constructor and shared by the first image load and any avatar set later in
     * the lookup callback.
     */
    DisplayImageOptions options;

    public AccountBox5_SearchListRecyclerviewAdapter(Context context, List<AccountBox5_KsxcAccount> list) {
        this.context = context;
        this.list = list;
        int userImgSize = Util.dip2px(context, 4);
        // Passes a 4 dp size, converted to pixels by Util.dip2px, and the fallback drawable to
        // Util.getRoundOptions.
        options = Util.getRoundOptions(userImgSize, R.drawable.ico_accountbox_default_fang, true);
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View con, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.accountbox5_item_search, null);
            viewHolder = new ViewHolder();
            viewHolder.rl_rootview = (RelativeLayout) view.findViewById(R.id.rl_rootview);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            viewHolder.tv_account = (TextView) view.findViewById(R.id.tv_account);
            viewHolder.tv_supplier = (TextView) view.findViewById(R.id.tv_supplier);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final AccountBox5_KsxcAccount obj = list.get(position);
        // The stored selectUserImage is shown at once, and the lookup below may later replace it.
        ImageLoader.getInstance().displayImage(obj.selectUserImage, viewHolder.iv_head, options);
        // accountBoxId must be non-null, because equals is called on it.
        if (obj.accountBoxId.equals("1")) { // qq的账号，获取qq信息
            getQQInfo(viewHolder, obj);
        }
        viewHolder.tv_account.setText(obj.chargeAccount);
        // The label is serviceName alone or "serviceName/remarkName", so service "A" with remark
        // "B" shows "A/B".
        if (TextUtils.isEmpty(obj.remarkName)) {
            viewHolder.tv_supplier.setText(obj.serviceName);
        } else {
            viewHolder.tv_supplier.setText(obj.serviceName + "/" + obj.remarkName);
        }

        return view;
    }

    public class ViewHolder {
        RelativeLayout rl_rootview;
        ImageView iv_head;
        TextView tv_account, tv_supplier;
    }

    /**
     * Decodes the Base64 reply into JSON, parses it as QQInfoResponse and acts only on code
     * "10000" with non-null data. An empty reply, another code or a failure leaves the row as
     * getView set it.
     */
    public void getQQInfo(final ViewHolder holder, final AccountBox5_KsxcAccount obj) {
        //qq查询接口
        GoodShelfManager.getQQInfo(context, obj.chargeAccount, new GoodShelfManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String json = new String(Base64.decode(result));
                    QQInfoResponse qqInfo = new Gson().fromJson(json, QQInfoResponse.class);
                    if (qqInfo != null && "10000".equals(qqInfo.code) && qqInfo.data != null) {
                        if ("1".equals(obj.userQQIcon)) { //用户未自定义图片，则选取qq头像
                            // Writing into the account object means later getView calls show this
                            // avatar without waiting for the lookup.
                            obj.selectUserImage = qqInfo.data.avatar;
                            ImageLoader.getInstance().displayImage(obj.selectUserImage, holder.iv_head, options);
                        }

                        if (TextUtils.isEmpty(obj.remarkName)) { //无备注时使用QQ昵称
                            // The nickname is stored on the account. A non-empty nickname gives
                            // "serviceName/nickname", and an empty one falls back to serviceName
                            // alone.
                            obj.qqNikeName = qqInfo.data.nickName;
                            if (!TextUtils.isEmpty(obj.qqNikeName)) {
                                holder.tv_supplier.setText(obj.serviceName + "/" + obj.qqNikeName);
                            } else {
                                holder.tv_supplier.setText(obj.serviceName);
                            }
                        } else {
                            holder.tv_supplier.setText(obj.serviceName + "/" + obj.remarkName);
                        }
                    }
                }
            }

            // A failed lookup changes nothing, and the row keeps its stored avatar and label.
            @Override
            public void onFailure() {
            }
        });
    }

}
