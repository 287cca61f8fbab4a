/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.belredex.app.android.domain;

public class GetToolData {

}
