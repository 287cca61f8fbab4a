/*
 * Bundles three rule sets for a goods check: a list of sale rules, a min/max amount rule and a
 * usable flag. Every value is a string, including the bounds.
 */
package com.belredex.app.android.response;

import java.io.Serializable;
import java.util.List;

public class GoodShelf7_YdCheckGoodsResponse {
    public List<SaleRules> saleRules;
    public AmountRule amountRule;
    public UsableRule usableRule;

    public class SaleRules implements Serializable {
        public String operateId;
        public String saleType;
        public String saleCode;
        public String saleName;
        public String weights;
        public String benginTime;
        public String endTime;
        public String presentType;
        public String saleDesc;
        public String loopType;
        public String loopTime;
        public String pauseStatus;
        public String isFixed;
        public String needCode;
        public String optNum;
        public String isuse;
        public String provCode;
        public String activityNO;
        public String disocuntFormat;
    }

    public class AmountRule {
        /**
         * The bounds are stored as text, so a range check must parse both and handle null.
         */
        public String maxAmount;
        public String minAmount;
    }

    public class UsableRule {
        public String usable;
    }

}
