/*
 * Bundles several replies fetched after login into one Serializable object: the coupon red-dot
 * count, member-center data, ranking data and account settings.
 */
package com.belredex.app.android.response;

import java.io.Serializable;

public class GetDataOfAfterLoginResponse extends OKHttpBaseRespnse implements Serializable {


    /**
     * data :Data
     */

    public Data data;

    /**
     * Java serialization needs every non-transient field and the enclosing instance to be
     * Serializable. Otherwise writing this bundle fails with NotSerializableException.
     */
    public class Data implements Serializable {

        public GetNewTicketRedByMidResponse newTicketRedData;
        public GetMemberCenterDataResponse memberCenterData;

        /**
         * 排名时常
         */
        public UserRaking_GetMyRainkResponse rankingData;
        public UserRaking_GetAccountDataResponse accountSettingData;
    }

}
