/*
 * Request body that adds nothing to BaseDomain's member, device and version fields.
 */
package com.belredex.app.android.domain;

public class AddSign extends BaseDomain {
}
