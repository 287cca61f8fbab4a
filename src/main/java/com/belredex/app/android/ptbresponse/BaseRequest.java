/*
 * Empty base type for request classes; it declares no fields or methods.
 */
package com.belredex.app.android.ptbresponse;

public class BaseRequest {
}
