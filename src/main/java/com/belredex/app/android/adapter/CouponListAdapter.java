/*
 * Lists Coupon objects in R.layout.item_coupon rows, picking the row background from the coupon's
 * status and type strings and filling in name, amount, unit, remarks and deadline. The coupon list
 * is given in a constructor or replaced through setOrderList, and userType is re-read from
 * FuluAccountPreference each time. Rows reuse views through a ViewHolder kept in the view tag. The
 * inner Starter runnable can be posted to play the R.anim.bellamin animation on an ImageView.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.R;
import com.belredex.app.android.domain.Coupon;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {

    /**
     * May be set to null by a constructor; getCount then reports zero rows.
     */
    private ArrayList<Coupon> orders = new ArrayList<Coupon>();

    private LayoutInflater inflater;

    private Context context;
    /**
     * Read from FuluAccountPreference when the adapter is built and again on every setOrderList
     * call.
     */
    String userType;

    public CouponListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        userType = FuluAccountPreference.getUserType();
    }

    public CouponListAdapter(Context context, ArrayList<Coupon> orders) {
        this.orders = orders;
        this.context = context;
        inflater = LayoutInflater.from(context);
        userType = FuluAccountPreference.getUserType();
    }

    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    /**
     * The argument must be non-null, since it is logged with toString before being stored. Only
     * the reference is swapped; the list view is not notified here.
     */
    public void setOrderList(ArrayList<Coupon> orders) {
        Log.i("dan", "orders= " + orders.toString());
        this.orders = orders;
        userType = FuluAccountPreference.getUserType();
    }

    /**
     * Returns the position rather than the Coupon; callers needing the coupon must index the list
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root params are not taken from the list
            // view.
            convertView = inflater.inflate(R.layout.item_coupon, null);
            viewHolder = new ViewHolder();
            viewHolder.ll1 = (RelativeLayout) convertView.findViewById(R.id.ll1);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.parValue = (TextView) convertView.findViewById(R.id.parvalue);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Coupon coupon = orders.get(position);
        // Null entries are skipped and no view is rebound for them.
        if (coupon != null) {
            // Status "0" picks the common background for type "0" and the special one for type
            // "1"; status "1" picks the overdue background. Calling equalsIgnoreCase on the
            // literal means a null status or type does not throw; any other value leaves the
            // background unchanged.
            if ("0".equalsIgnoreCase(coupon.status)) {
                if ("0".equalsIgnoreCase(coupon.type)){
                    viewHolder.ll1.setBackgroundResource(R.drawable.youhuiquan_list_common_bg);
                } else if ("1".equalsIgnoreCase(coupon.type)){
                    viewHolder.ll1.setBackgroundResource(R.drawable.youhuiquan_list_special_bg);
                }
            } else if ("1".equalsIgnoreCase(coupon.status)) {
                viewHolder.ll1.setBackgroundResource(R.drawable.youhuiquan_list_overdue_bg);
            }
            viewHolder.name.setText(coupon.name);
            viewHolder.parValue.setText(coupon.amount);
            viewHolder.unit.setText(coupon.unit);
            viewHolder.remark.setText(coupon.remarks);
            viewHolder.time.setText(coupon.deadline);
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout ll1;
        TextView name;
        TextView parValue;
        TextView unit;
        TextView remark;
        TextView time;

    }

    /**
     * Runs the R.anim.bellamin view animation on iv. It uses the adapter's Context.
     */
    class Starter implements Runnable {

        ImageView iv;

        public Starter(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void run() {
            // startAnimation touches the view, so this runnable has to run on the main thread; a
            // new Animation is loaded on each run.
            iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bellamin));
        }

    }
}
