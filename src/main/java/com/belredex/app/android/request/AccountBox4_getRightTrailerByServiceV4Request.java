/*
 * Request carrying a single serviceId alongside the inherited mid and logInfo.
 */
package com.belredex.app.android.request;

public class AccountBox4_getRightTrailerByServiceV4Request extends AsyncTaskCommRequest { 
    public String serviceId;
}
