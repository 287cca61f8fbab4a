/*
 * Extends OKHttpBaseRespnse with one ValidatePermissionData as its data.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.ValidatePermissionData;

public class ValidatePermissionResponse extends OKHttpBaseRespnse {

    public ValidatePermissionData data;
}
