/*
 * Feeds recent recharge records into RecyclerView rows with an avatar, a name (the remark, else
 * the service name) and the goods name. An edit flag shows delete icons. A delete tap calls
 * AccountBox5Manager.deleteLatelyRecord with a progress indicator on the hosting SuperActivity. On
 * code "10000" it removes the record, or posts EventBus_Accountbox5GoneZjczList once the list is
 * empty. Outside edit mode a row tap opens the goods screen through ARouter or an explicit intent.
 * Records with userQQIcon "1" start a QQ lookup that writes the avatar and nickname into the
 * record.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.loopj.android.http.Base64;
import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox5_ZjczAccount;
import com.belredex.app.android.event.EventBus_Accountbox5GoneZjczList;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.SuperActivity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AccountBox5_ZjczAdapter extends RecyclerView.Adapter<AccountBox5_ZjczAdapter.ViewHolder> {

    List<AccountBox5_ZjczAccount> list;
    Context context;
    /**
     * The row listener reads this field when tapped, not at bind time, so setEdit changes tap
     * behavior at once.
     */
    boolean edit;
    private LayoutInflater inflater;

    DisplayImageOptions options;

    public AccountBox5_ZjczAdapter(Context context, List<AccountBox5_ZjczAccount> list, boolean edit) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.edit = edit;
        options = Util.getCycleOptions(R.drawable.ico_head, true);
    }

    /**
     * notifyDataSetChanged rebinds every row, so all delete icons follow the new flag.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching lets the parent's layout params apply,
        // and RecyclerView adds the view itself.
        View convertView = inflater.inflate(R.layout.item_zjcz_account, viewGroup, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final AccountBox5_ZjczAccount account = list.get(position);
        ImageLoader.getInstance().displayImage(account.userImage, viewHolder.iv_head, options);
        //处理qq图片
        if ("1".equals(account.userQQIcon)) {
            // The lookup runs on every bind of such a record, so each rebind sends another
            // request.
            getQQInfo(viewHolder, position, account);
        }

        if (edit) {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_delete.setVisibility(View.GONE);
        }
        // The remark wins over the service name, and the lookup may later overwrite remarkName
        // with a nickname.
        if (!TextUtils.isEmpty(account.remarkName)) {
            viewHolder.tv_name.setText(account.remarkName);
        } else {
            viewHolder.tv_name.setText(account.serviceName);
        }
        viewHolder.tv_catalogName.setText(account.goodsName);

        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SuperActivity) context).showHuluwaProgress("");
                AccountBox5Manager.deleteLatelyRecord(account.id, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        ((SuperActivity) context).hideHuluwaProgress();
                        // An empty reply only hides the progress, and the record stays.
                        if (!TextUtils.isEmpty(result)) {
                            // The decoded text is a JSON CommonResponse, and only code "10000"
                            // removes the record.
                            String json = new String(Base64.decode(result, Base64.DEFAULT));
                            CommonResponse obj = new Gson().fromJson(json, CommonResponse.class);
                            if (!TextUtils.isEmpty(obj.code) && obj.code.equals("10000")) {
                                // Removes by the position captured when this row was bound.
                                list.remove(position);
                                if (!list.isEmpty()) {
                                    notifyItemRemoved(position);
                                    // The full refresh after notifyItemRemoved rebinds the
                                    // remaining rows, so their listeners get current positions.
                                    notifyDataSetChanged();
                                } else {
                                    //广播关闭最近列表
                                    EventBus_Accountbox5GoneZjczList messag = new EventBus_Accountbox5GoneZjczList();
                                    // When the last record is gone, no notify runs, and the posted
                                    // event lets a subscriber hide the recent list.
                                    EventBus.getDefault().post(messag);
                                }
                            }
                        }
                    }

                    // On failure only the progress is hidden, and the list is untouched.
                    @Override
                    public void onFailure() {
                        ((SuperActivity) context).hideHuluwaProgress();
                    }
                });
            }
        });

        viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edit) {
                    // The row is disabled for 1000 ms so repeated taps cannot open several
                    // screens. The Handler is created on the click thread, so the re-enable runs
                    // there.
                    viewHolder.ll_all.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            viewHolder.ll_all.setEnabled(true);
                        }
                    }, 1000);

                    // canUseRouter "1" navigates to androidRouterUrl through ARouter, and any
                    // other value builds the detail intent below.
                    if (!TextUtils.isEmpty(account.canUseRouter) && account.canUseRouter.equals("1")) {
                        ARouter.getInstance().build(Uri.parse(account.androidRouterUrl)).navigation();
                    } else {
                        Intent intent = new Intent(context, GoodShelf3_GoodDetailActivity.class);
                        intent.putExtra("goodsId", account.goodsId);
                        intent.putExtra("catalogId", account.catalogId);
                        intent.putExtra("parvalueId", account.parvalueId);
                        intent.putExtra("isp", account.goodsName);
                        intent.putExtra("account", account.chargeAccount);
                        // The type extra is always "0" on this path.
                        intent.putExtra("type", "0");
                        // editParvalue is added only when CustomParvalue is "1" and buyNumber is
                        // non-empty. The other branch writes parvalueId again under the key set
                        // above, with the same value.
                        if (!TextUtils.isEmpty(account.CustomParvalue) && account.CustomParvalue.equals("1")) {
                            if (!TextUtils.isEmpty(account.buyNumber)) {
                                intent.putExtra("editParvalue", account.buyNumber);
                            }
                        } else {
                            if (!TextUtils.isEmpty(account.parvalueId)) {
                                intent.putExtra("parvalueId", account.parvalueId);
                            }
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_all;
        ImageView iv_head, iv_delete;
        TextView tv_name, tv_catalogName;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_catalogName = (TextView) itemView.findViewById(R.id.tv_catalogName);
        }
    }

    public void getQQInfo(final ViewHolder holder, final int position, final AccountBox5_ZjczAccount accountInfo) {
        //qq查询接口
        GoodShelfManager.getQQInfo(context, accountInfo.chargeAccount, new GoodShelfManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The full name is needed because the loopj Base64 import already takes the
                    // simple name.
                    String json = new String(com.belredex.app.android.pay.Base64.decode(result));
                    QQInfoResponse qqInfo = new Gson().fromJson(json, QQInfoResponse.class);
                    if (qqInfo != null && "10000".equals(qqInfo.code) && qqInfo.data != null) {
                        // The record is updated before the view check, so a later bind shows the
                        // new avatar and name even if this holder has moved on.
                        accountInfo.userImage = qqInfo.data.avatar;
                        accountInfo.remarkName = qqInfo.data.nickName;
                        // The views are updated only while the holder still shows accountInfo.
                        int holderPosition = holder.getAdapterPosition();
                        // != compares identity, so a holder rebound to another record object at
                        // that index skips the update.
                        if (holderPosition == RecyclerView.NO_POSITION || holderPosition >= list.size()
                                || list.get(holderPosition) != accountInfo) {
                            return;
                        }
                        ImageLoader.getInstance().displayImage(accountInfo.userImage, holder.iv_head, options);
                        // An empty nickname leaves the bound text, but remarkName is now empty, so
                        // the next bind shows serviceName.
                        if (!TextUtils.isEmpty(accountInfo.remarkName)) {
                            holder.tv_name.setText(accountInfo.remarkName);
                        }
                    }
                }
            }

            // A failed lookup leaves both the record and the row unchanged.
            @Override
            public void onFailure() {
            }
        });
    }
}
