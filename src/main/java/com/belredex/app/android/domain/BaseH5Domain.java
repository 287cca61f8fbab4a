/*
 * Empty base type extended by several request bodies whose field names are lower-case.
 */
package com.belredex.app.android.domain;

public class BaseH5Domain {
}
