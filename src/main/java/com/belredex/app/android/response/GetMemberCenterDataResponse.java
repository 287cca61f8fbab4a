/*
 * Wraps GetMemberCenterData as data and is Serializable, so it can sit inside the after-login
 * bundle.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.GetMemberCenterData;

import java.io.Serializable;

public class GetMemberCenterDataResponse extends OKHttpBaseRespnse implements Serializable{
    public GetMemberCenterData data;

}
