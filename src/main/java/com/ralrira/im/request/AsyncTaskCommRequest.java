/*
 * Base request type holding a single mid string, which the other request classes here inherit.
 */
package com.ralrira.im.request;

public class AsyncTaskCommRequest {

    public String mid;
}
