/*
 * Response with code, msg and a plain list of tag strings as data.
 */
package com.belredex.app.android.response;

import java.util.List;

/**
 * @fileName AccountBox3_GetTagResponse.java
 */
public class AccountBox3_GetTagResponse {

    public String code;
    public String msg;
    public List<String> data;
}
