/*
 * Base for request objects, carrying a public BaseDomain appkey field.
 */
package com.belredex.app.android.newrequest;

import com.belredex.app.android.domain.BaseDomain;

public class BaseRequest {

    public BaseDomain appkey;
}
