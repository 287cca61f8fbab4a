/*
 * Shows a list of FqBean entries, each with its amount split into a whole part and a two-digit
 * fraction, a type name and a conditions line. amountTypeCode "1" shows the currency sign, while
 * "2" shows the discount label instead. Both types build the "满X元可用" line from minOrderAmount, and
 * type "2" adds the maxDiscountAmount cap when one is present. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.FqBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class Fq3_GetFqAdapter extends BaseAdapter {
    List<FqBean>                      list;
    private LayoutInflater inflater;   
    
    public Fq3_GetFqAdapter(Context context,List<FqBean> list) {
        super();
        this.list = list;
        inflater = LayoutInflater.from(context);   
    }

    @Override
    public int getCount() {
        // The list must be non-null; it is read directly on every call.
        return list.size();
    }

    @Override
    public FqBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;      
        
        if(convertView==null){   
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_fqinfo,null);           
            viewHolder.tv_rmb=(TextView)convertView.findViewById(R.id.tv_rmb);   
            viewHolder.tv_price_yuan=(TextView)convertView.findViewById(R.id.tv_price_yuan);   
            viewHolder.tv_price_jiaofen=(TextView)convertView.findViewById(R.id.tv_price_jiaofen);   
            viewHolder.tv_discount=(TextView)convertView.findViewById(R.id.tv_discount);   
            viewHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);   
            viewHolder.tv_detail=(TextView)convertView.findViewById(R.id.tv_detail);   
            convertView.setTag(viewHolder);
        }else{
               
            viewHolder=(ViewHolder)convertView.getTag();
        }   
                    
        FqBean fq = getItem(position);
        
        // Locale.US forces "." as the decimal separator, which the substring split below relies
        // on. Amount "12.5" formats to "12.50", giving "12" and ".50"; "0.3" gives "0" and ".30".
        // The pattern has no grouping, so 1234 becomes "1234.00".
        DecimalFormat mDecimal = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String price=mDecimal.format(Double.valueOf(fq.amount)); 
        String price_yuan=price.substring(0,price.indexOf("."));
        String price_jiaofen=price.substring(price.indexOf("."),price.length());
        
        viewHolder.tv_price_yuan.setText(price_yuan);
        viewHolder.tv_price_jiaofen.setText(price_jiaofen);
        
        if(fq.amountTypeCode.equals("1")){
            viewHolder.tv_rmb.setVisibility(View.VISIBLE);
            viewHolder.tv_discount.setVisibility(View.GONE);
            // An empty or non-positive minOrderAmount hides the condition; "100" shows "满100元可用".
            if (TextUtils.isEmpty(fq.minOrderAmount)) {
                viewHolder.tv_detail.setVisibility(View.GONE);
            } else {
                if (Double.valueOf(fq.minOrderAmount) > 0) {
                    viewHolder.tv_detail.setVisibility(View.VISIBLE);
                    viewHolder.tv_detail.setText("满" + fq.minOrderAmount + "元可用");
                } else {
                    viewHolder.tv_detail.setVisibility(View.GONE);
                }
            }
        }else if(fq.amountTypeCode.equals("2")){
            viewHolder.tv_rmb.setVisibility(View.GONE);
            viewHolder.tv_discount.setVisibility(View.VISIBLE);
            // Without a cap the text matches type "1". With minOrderAmount "100" and
            // maxDiscountAmount "20" it reads "满100元可用(最多抵20元)". A cap paired with an empty or
            // zero minimum hides the line entirely.
            if (TextUtils.isEmpty(fq.maxDiscountAmount)) {
                if (TextUtils.isEmpty(fq.minOrderAmount)) {
                    viewHolder.tv_detail.setVisibility(View.GONE);
                } else {
                    if (Double.valueOf(fq.minOrderAmount) > 0) {
                        viewHolder.tv_detail.setVisibility(View.VISIBLE);
                        viewHolder.tv_detail.setText("满" + fq.minOrderAmount + "元可用");
                    } else {
                        viewHolder.tv_detail.setVisibility(View.GONE);
                    }
                }
            }else{
                if (TextUtils.isEmpty(fq.minOrderAmount)) {
                    viewHolder.tv_detail.setVisibility(View.GONE);
                } else {
                    if (Double.valueOf(fq.minOrderAmount) > 0) {
                        viewHolder.tv_detail.setVisibility(View.VISIBLE);
                        viewHolder.tv_detail.setText("满" + fq.minOrderAmount + "元可用(最多抵"+ fq.maxDiscountAmount+"元)");
                    } else {
                        viewHolder.tv_detail.setVisibility(View.GONE);
                    }
                }
            }
        }
        
        viewHolder.tv_name.setText(fq.typeName);   
       
        return convertView;
    }
    
    class ViewHolder{
        TextView tv_rmb;    
        TextView tv_price_yuan; 
        TextView tv_price_jiaofen;    
        TextView tv_discount;    
        TextView tv_name;   
        TextView tv_detail;   
    }

    
}
