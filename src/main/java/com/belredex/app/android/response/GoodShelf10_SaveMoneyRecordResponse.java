/*
 * Holds a saved-money reply with its own code and msg fields. data gives the total saved
 * difference, the total actually paid and a share url, each as a string.
 */
package com.belredex.app.android.response;

public class GoodShelf10_SaveMoneyRecordResponse {
    public String code;

    public String msg;
    public SaveMoneyRecordResponse data;


    public class SaveMoneyRecordResponse {


        /**
         * totalSavePrice  "400",    //共产生的差价
         */
        public String totalSavePrice;

        /**
         * totalCostPrice	"320"	用户实际杀价
         */
        public String totalCostPrice;

        /**
         * shareUrl	分享地址
         */
        public String shareUrl;
    }




}
