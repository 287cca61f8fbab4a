/*
 * Holds a single sortKey string; it has no other fields or methods.
 */
package com.belredex.app.android.domain;

public class Order {

    public String sortKey;
}
