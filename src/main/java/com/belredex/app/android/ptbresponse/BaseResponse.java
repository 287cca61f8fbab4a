/*
 * Empty supertype shared by the response classes in this package; it adds no fields.
 */
package com.belredex.app.android.ptbresponse;

public class BaseResponse {
}
