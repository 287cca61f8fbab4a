/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.belredex.app.android.bean;

public class AccountBox1_GoodInfo {
}
