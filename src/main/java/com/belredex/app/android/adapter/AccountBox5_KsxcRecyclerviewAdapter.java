/*
 * Feeds a RecyclerView of AccountBox5_KsxcAccount cards, with an optional single header view at
 * adapter position 0 that shifts every data position by one. Each card shows an image, the charge
 * account and a service/remark label. When chargeMenuList has entries, the card grows and fills a
 * horizontal inner RecyclerView driven by the nested GalleryAdapter. Tapping a card opens
 * AccountBox5_ManagerAccountActivity, while tapping a goods item calls gotoParvalue, which routes
 * through ARouter or builds an activity intent. For accounts with accountBoxId "1", getQQInfo
 * requests extra data and uses a view tag to touch only a holder still bound to the same account.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AccountBox5_GoodsInfo;
import com.belredex.app.android.bean.AccountBox5_KsxcAccount;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.AccountBox5_ManagerAccountActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AccountBox5_KsxcRecyclerviewAdapter extends RecyclerView.Adapter<AccountBox5_KsxcRecyclerviewAdapter.ViewHolder> {

    Context context;
    //数据源
    List<AccountBox5_KsxcAccount> list;
    DisplayImageOptions options;
    private LayoutInflater inflater;

    /**
     * getItemViewType reports TYPE_HEADER only for position 0 while mHeaderView is set.
     */
    public final static int TYPE_HEADER = 0;//说明是带有Header的
    public final static int TYPE_NORMAL = 1;//说明是不带有header和footer的
    private View mHeaderView;//HeaderView
    /**
     * Notifies an insertion at 0, so existing rows shift down by one and getItemCount grows by
     * one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }
    public View getmHeaderView() {
        return mHeaderView;
    }
    public void setList(List<AccountBox5_KsxcAccount> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no header is set; otherwise it notifies the removal at 0 and then a full
     * refresh.
     */
    public void removeHeaderView() {
        if (mHeaderView != null) {
            mHeaderView = null;
            notifyItemRemoved(0);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a normal card, including 0.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }
    public AccountBox5_KsxcRecyclerviewAdapter(Context context, List<AccountBox5_KsxcAccount> list) {
        this.context = context;
        this.list = list;
        inflater=LayoutInflater.from(context);
        // Used for the card image both in onBindViewHolder and in the getQQInfo avatar swap.
        options= Util.getRoundOptions(Util.dip2px(context, 4),R.drawable.goodshelf9_head_default,true);
    }

    @Override
    public int getItemCount() {
        // With a header and 3 accounts this returns 4; list must not be null here.
        return mHeaderView == null ? list.size() : list.size()+1;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder=null;
        // The header holder wraps mHeaderView itself, so no layout is inflated and the ViewHolder
        // constructor skips its field lookups.
        if(mHeaderView != null && viewType == TYPE_HEADER) holder = new ViewHolder(mHeaderView);
        else{
            View convertView = inflater.inflate(R.layout.item_ksxc_account, viewGroup, false);
            holder = new ViewHolder(convertView);
        }
        return holder;
    }
    /**
     * View显示到窗口的时候该方法会被回调
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Viewholder绑定数据
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position1) {
        // Header holders have no card fields, so binding stops before any of them is used.
        if(getItemViewType(position1) == TYPE_HEADER) return;
        // Uses the holder's layout position minus the header slot; for example, with a header,
        // layout position 2 maps to list index 1.
        int position = getRealPosition(viewHolder);

        final AccountBox5_KsxcAccount account = list.get(position);
        ImageLoader.getInstance().displayImage(account.selectUserImage, viewHolder.iv_head, options);
        // The tag is set before getQQInfo runs, because the callback compares it with the account
        // to tell whether this holder still shows that account.
        viewHolder.itemView.setTag(R.id.tv_account, account);
        if(account.accountBoxId.equals("1")){
            getQQInfo(viewHolder,account);
        }
        viewHolder.tv_account.setText(account.chargeAccount);
        if(TextUtils.isEmpty(account.remarkName)){
            viewHolder.tv_supplier.setText(account.serviceName );
        }else{
            viewHolder.tv_supplier.setText(account.serviceName + "/" + account.remarkName);
        }

        // A new horizontal LinearLayoutManager is set on each bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.rv_ksxc.setLayoutManager(linearLayoutManager);

        // Non-empty menu: the strip is shown and fl_all gets the height Util.dip2px(context, 230).
        // Empty or null menu: the strip is hidden and the height is Util.dip2px(context, 87).
        if(account.chargeMenuList !=null && !account.chargeMenuList.isEmpty()){//展示快速充值
            viewHolder.ll_ksxc.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams paramsL = (RelativeLayout.LayoutParams)viewHolder.fl_all.getLayoutParams();
            paramsL.height = Util.dip2px(context, 230);
            viewHolder.fl_all.setLayoutParams(paramsL);
            // A fresh GalleryAdapter is built per bind, and it gets the card's account so its
            // intents can carry chargeAccount.
            viewHolder.rv_ksxc.setAdapter(new GalleryAdapter(context,account.chargeMenuList,account));
        }else{
            viewHolder.ll_ksxc.setVisibility(View.GONE);

            RelativeLayout.LayoutParams paramsL = (RelativeLayout.LayoutParams)viewHolder.fl_all.getLayoutParams();
            paramsL.height = Util.dip2px(context, 87);
            viewHolder.fl_all.setLayoutParams(paramsL);
        }
        viewHolder.fl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card is disabled and re-enabled after 1000 ms, so a second tap within that
                // second does not start a second activity.
                viewHolder.fl_all.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.fl_all.setEnabled(true);
                    }
                }, 1000);

                Intent intent = new Intent(context, AccountBox5_ManagerAccountActivity.class);
                // The account itself travels as an extra, which this putExtra overload accepts
                // only for a Serializable or Parcelable value.
                intent.putExtra("currentAccount", account);
                context.startActivity(intent);
            }
        });


    }

    /**
     * Subtracts one only while a header is set, keeping list indices aligned with adapter
     * positions.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }


 /**
  * Shows one AccountBox5_GoodsInfo per cell in the card's horizontal strip. Both the cell
  * container and its image call gotoParvalue.
  */
 public  class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        //数据源
        List<AccountBox5_GoodsInfo> list;
        DisplayImageOptions options;
        Context context;
        private LayoutInflater inflater;
        /**
         * Gives gotoParvalue the card's chargeAccount for the "account" extra.
         */
        AccountBox5_KsxcAccount ksxcAccount;

        public GalleryAdapter(Context context, List<AccountBox5_GoodsInfo> list,AccountBox5_KsxcAccount ksxcAccount) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            options = Util.getOptions(R.drawable.ico_default);
            this.ksxcAccount = ksxcAccount;
        }

        @Override
        public int getItemCount() {
            // list must not be null; onBindViewHolder builds this adapter only after checking
            // chargeMenuList is non-empty.
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_all;
            ImageView iv_head;
            TextView tv_name;
            TextView tv_catalogName;
            TextView tv_zk;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
                iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
                tv_zk = (TextView) itemView.findViewById(R.id.tv_zk);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_catalogName = (TextView) itemView.findViewById(R.id.tv_catalogName);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View convertView = inflater.inflate(R.layout.item_ksxc_goodsinfo, viewGroup, false);
            return new ViewHolder(convertView);
        }

        /**
         * Viewholder绑定数据
         *
         * @param viewHolder
         * @param position
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {

            final AccountBox5_GoodsInfo account = list.get(position);
            ImageLoader.getInstance().displayImage(account.imageUrl, viewHolder.iv_head, options);
            viewHolder.tv_name.setText(account.goodsName);
            viewHolder.tv_catalogName.setText(account.parvalueName);
            // An empty discount hides tv_zk. Otherwise all spaces are removed before it is shown,
            // so "9 . 5" becomes "9.5".
            if(TextUtils.isEmpty(account.discount)){
                viewHolder.tv_zk.setVisibility(View.GONE);
            }else{
                viewHolder.tv_zk.setText(account.discount.replace(" ","").trim());
                viewHolder.tv_zk.setVisibility(View.VISIBLE);
            }

            viewHolder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Moves focus to the image before navigating.
                    viewHolder.iv_head.requestFocus();

                    gotoParvalue(account);
                }
            });
            viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same 1000 ms disable as the card click, blocking repeated taps on the image.
                    viewHolder.iv_head.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.iv_head.setEnabled(true);
                        }
                    }, 1000);

                    gotoParvalue(account);

                }
            });
        }

        /**
         * When canUseRouter is "1", it opens androidRouterUrl through ARouter and adds no extras.
         * Otherwise it starts an activity with the goods fields and the card's chargeAccount as
         * extras.
         */
        private void gotoParvalue(AccountBox5_GoodsInfo account) {

            if(!TextUtils.isEmpty(account.canUseRouter)&&account.canUseRouter.equals("1")) {
                ARouter.getInstance().build(Uri.parse(account.androidRouterUrl)).navigation();
            } else {
                Intent intent = new Intent(context, GoodShelf3_GoodDetailActivity.class);
                intent.putExtra("goodsId", account.goodsId);
                intent.putExtra("catalogId", account.catalogId);
                intent.putExtra("goodsName", account.goodsName);
                intent.putExtra("catalogId", account.catalogId);
                intent.putExtra("account", ksxcAccount.chargeAccount);
                if (!TextUtils.isEmpty(account.isp)) {
                    intent.putExtra("isp", account.isp);
                }
                if (!TextUtils.isEmpty(account.ispName)) {
                    intent.putExtra("ispName", account.ispName);
                }
                // For the two skin catalog ids, setClassName swaps the target to
                // Props1_BuySkinActivity in this package while keeping every extra already added,
                // and also adds the "name" extra.
                if (CatalogId.CATALOG_ID_DJ_QQ_SKIN.equals(account.catalogId) || CatalogId.CATALOG_ID_DJ_WX_SKIN.equals(account.catalogId)) {
                    intent.setClassName(context.getPackageName(),
                            "com.belredex.app.android.ui.Props1_BuySkinActivity");
                    intent.putExtra("name",account.goodsName);
                }
                intent.putExtra("parvalueId",account.parvalueId);
                // For example, isGameAgent "1" gives typeCode "6", and any other value, including
                // null, gives "0".
                intent.putExtra("typeCode", "1".equals(account.isGameAgent) ? "6" : "0");
                // When CustomParvalue is "1", a non-empty buyNumber becomes editParvalue.
                // Otherwise a non-empty parvalueId is put again under the same key.
                if (!TextUtils.isEmpty(account.CustomParvalue) && account.CustomParvalue.equals("1")) {
                    if(!TextUtils.isEmpty(account.buyNumber)) {
                        intent.putExtra("editParvalue", account.buyNumber);
                    }
                } else {
                    if(!TextUtils.isEmpty(account.parvalueId)) {
                        intent.putExtra("parvalueId", account.parvalueId);
                    }
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * For the header view all fields stay null; only card views get their child lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_all;

        ImageView iv_head;
        TextView tv_account;
        TextView tv_supplier;

        RecyclerView rv_ksxc;
        LinearLayout ll_ksxc;

        public ViewHolder(View itemView) {
            super(itemView);
            if(itemView == mHeaderView) return;

            fl_all = (FrameLayout) itemView.findViewById(R.id.fl_all);

            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_account = (TextView) itemView.findViewById(R.id.tv_account);
            tv_supplier = (TextView) itemView.findViewById(R.id.tv_supplier);

            rv_ksxc = (RecyclerView) itemView.findViewById(R.id.rv_ksxc);

            ll_ksxc = (LinearLayout) itemView.findViewById(R.id.ll_ksxc);
        }
    }

    /**
     * Requests data for account.chargeAccount and writes the avatar and nickname into the account
     * object. It touches the holder's views only while the holder's tag still refers to this
     * account, because a recycled holder may already show another card by the time the reply
     * arrives.
     */
    public void getQQInfo(final ViewHolder holder, final AccountBox5_KsxcAccount account) {
        GoodShelfManager.getQQInfo(context,
                account.chargeAccount,new GoodShelfManager.CallBack() {

                    @Override
                    public void onSuccess(String result) {

                        if (!TextUtils.isEmpty(result)) {
                            // The reply is decoded with Base64.decode, and the resulting text is
                            // parsed by Gson as QQInfoResponse.
                            String result1=new String(Base64.decode(result));
                            Gson gson = new Gson();
                            QQInfoResponse obj = gson.fromJson(result1, QQInfoResponse.class);
                            // The update proceeds only when code equals the string "10000" and
                            // data is present.
                            if (obj != null && "10000".equals(obj.code) && obj.data != null) {
                                boolean bound = holder.itemView.getTag(R.id.tv_account) == account;
                                if ("1".equals(account.userQQIcon)) {
                                    account.selectUserImage = obj.data.avatar;
                                    if (bound) {
                                        ImageLoader.getInstance().displayImage(account.selectUserImage, holder.iv_head, options);
                                    }
                                }
                                if(TextUtils.isEmpty(account.remarkName)){
                                    // The nickname goes into qqNikeName, not remarkName, so a
                                    // later bind still starts with serviceName alone until the
                                    // next reply sets the label.
                                    account.qqNikeName=obj.data.nickName;
                                    if (!bound) {
                                        return;
                                    }
                                    if (!TextUtils.isEmpty(account.qqNikeName)) {
                                        holder.tv_supplier.setText(account.serviceName + "/" + account.qqNikeName);
                                    } else {
                                        holder.tv_supplier.setText(account.serviceName);
                                    }
                                }else if (bound) {
                                    holder.tv_supplier.setText(account.serviceName + "/" + account.remarkName);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }
}
