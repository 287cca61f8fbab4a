/*
 * Shows the caller's accounts as rows with an avatar, charge account, service label, drag handle
 * and delete icon. Rows are filled from the list, and accounts whose accountBoxId is "1" also
 * start a GoodShelfManager.getQQInfo lookup. That lookup can later replace the avatar and label
 * through the captured holder. Tapping delete opens a confirm dialog, and its second listener
 * calls deleteAccount. deleteAccount asks AccountBoxManager to delete by account id. On success it
 * removes the entry from the shared list, refreshes the rows and posts
 * EventBus_Accountbox5_DeleteAccount.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.event.EventBus_Accountbox5_DeleteAccount;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AccountBox5_SortKsxcAccountAdapter extends BaseAdapter {

    Context context;
    /**
     * This is the caller's own list reference, so removals made in deleteAccount are visible to
     * its owner too.
     */
    List<AccountBox5_KsxcAccount> list;
    DisplayImageOptions options;

    public AccountBox5_SortKsxcAccountAdapter(Context context, List<AccountBox5_KsxcAccount> list) {
        this.context = context;
        this.list = list;
        int userImgSize = Util.dip2px(context, 4);
        // Passes a 4 dp size in pixels and the fallback drawable to Util.getRoundOptions, once for
        // all rows.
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
    public View getView(final int position, View con, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.accountbox5_item_account, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            viewHolder.tv_account = (TextView) view.findViewById(R.id.tv_account);
            viewHolder.tv_supplier = (TextView) view.findViewById(R.id.tv_supplier);
            viewHolder.drag_handle = (LinearLayout) view.findViewById(R.id.drag_handle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AccountBox5_KsxcAccount obj = list.get(position);
        ImageLoader.getInstance().displayImage(obj.selectUserImage, viewHolder.iv_head, options);
        // accountBoxId must be non-null, because equals is called on it.
        if (obj.accountBoxId.equals("1")) { // qq的账号，获取qq信息
            getQQInfo(viewHolder, obj, position);
        }
        viewHolder.tv_account.setText(obj.chargeAccount);
        // With no remark the label is serviceName, otherwise "serviceName/remarkName".
        if (TextUtils.isEmpty(obj.remarkName)) {
            viewHolder.tv_supplier.setText(obj.serviceName);
        } else {
            viewHolder.tv_supplier.setText(obj.serviceName + "/" + obj.remarkName);
        }

        // A new listener is set on each getView call and holds the position of that bind.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() { //删除账号
            @Override
            public void onClick(View v) {
                // The arguments are title, two button texts and message, then two listeners. Only
                // the second listener deletes, and the first does nothing.
                CommDialogManager.showCommDialog(context, "删除账号", "确定", "取消", "确定删除该账号？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAccount(position);
                    }
                });

            }
        });
        return view;
    }

    /**
     * 删除账号
     *
     * @param position
     */
    private void deleteAccount(final int position) {
        // The id is read from list.get(position) when the request starts, so the position must
        // still be in range at tap time.
        AccountBoxManager.deleteAccountToBox(list.get(position).id, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                CommToast.getInstance().showToast(context, "删除成功");
                // Removing by index shifts later entries down, so removing 1 from [a, b, c] leaves
                // [a, c].
                list.remove(position);
                notifyDataSetChanged();

                // 发送删除账号事件
                EventBus_Accountbox5_DeleteAccount message = new EventBus_Accountbox5_DeleteAccount();
                // The event carries the removed index and the same list reference after removal,
                // so subscribers see the shortened list.
                message.position = position;
                message.list = list;
                EventBus.getDefault().post(message);
            }

            @Override
            public void onFailure() {
                // On failure only the toast shows, and the list and rows stay unchanged.
                CommToast.getInstance().showToast(context, "删除失败");

            }
        });
    }

    public class ViewHolder {
        LinearLayout drag_handle;
        ImageView iv_delete, iv_head;
        TextView tv_account, tv_supplier;
    }

    /**
     * Decodes the Base64 reply to JSON as QQInfoResponse and acts only on code "10000" with
     * non-null data. It updates the account object and the holder captured by getView.
     */
    public void getQQInfo(final ViewHolder holder, final AccountBox5_KsxcAccount obj, final int position) {
        //qq查询接口
        GoodShelfManager.getQQInfo(context, obj.chargeAccount, new GoodShelfManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String json = new String(Base64.decode(result));
                    QQInfoResponse qqInfo = new Gson().fromJson(json, QQInfoResponse.class);
                    if (qqInfo != null && "10000".equals(qqInfo.code) && qqInfo.data != null) {
                        if ("1".equals(obj.userQQIcon)) { //用户未自定义图片，则选取qq头像
                            // The avatar is replaced only when userQQIcon is "1", and storing it
                            // in selectUserImage lets the next getView show it directly.
                            obj.selectUserImage = qqInfo.data.avatar;
                            ImageLoader.getInstance().displayImage(obj.selectUserImage, holder.iv_head, options);
                        }

                        if (TextUtils.isEmpty(obj.remarkName)) { //无备注时使用QQ昵称
                            // The nickname is used only when no remark exists. An empty nickname
                            // falls back to serviceName alone.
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

            // A failed lookup leaves the row as getView filled it.
            @Override
            public void onFailure() {
            }
        });
    }

}
