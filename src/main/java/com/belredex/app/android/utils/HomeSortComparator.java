/*
 * Compares items of several home-page bean types in ascending order of a numeric String field
 * parsed with Integer.valueOf. The field used is chosen by the runtime type of the first argument.
 */
package com.belredex.app.android.utils;

import com.belredex.app.android.bean.BenefitBean;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.bean.ShenqiBean;

import java.util.Comparator;

/**
 * 此类是给首页中的商品列表按照后台返回的sortNumber 升序排列
 */
public class HomeSortComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        // Both keys start at 0, so an unmatched type or a failed parse still yields a comparable
        // result, and two unmatched items compare equal.
        Integer int01=0;
        Integer int02=0;
        try {
            // 类型不一样,比较的内容的排序字段也不一样

            if (o1 instanceof GoodsBean){
                int01=Integer.valueOf(((GoodsBean)o1).sortNumber);
                int02=Integer.valueOf(((GoodsBean)o2).sortNumber);
            }else if(o1 instanceof GoodsBean.EntryInfo){
                int01=Integer.valueOf(((GoodsBean.EntryInfo)o1).sortNumber);
                int02=Integer.valueOf(((GoodsBean.EntryInfo)o2).sortNumber);
            }else if (o1 instanceof ShenqiBean){
                int01=Integer.valueOf(((ShenqiBean)o1).sortNumber);
                int02=Integer.valueOf(((ShenqiBean)o2).sortNumber);
            } else if (o1 instanceof GoodsBean.ImageItemInfo){
                int01=Integer.valueOf(((GoodsBean.ImageItemInfo)o1).sortNumber);
                int02=Integer.valueOf(((GoodsBean.ImageItemInfo)o2).sortNumber);
            }else if(o1 instanceof BenefitBean.ImageItemInfo){
                int01=Integer.valueOf(((BenefitBean.ImageItemInfo)o1).sort);
                int02=Integer.valueOf(((BenefitBean.ImageItemInfo)o2).sort);
            }else if(o1 instanceof BenefitBean.Benefit){
                int01=Integer.valueOf(((BenefitBean.Benefit)o1).type);
                int02=Integer.valueOf(((BenefitBean.Benefit)o2).type);
            }

        } catch (Exception e) {
        }
        // The comparison is numeric, so "3" sorts before "10", unlike String order.
        return int01.compareTo(int02);
    }

}
