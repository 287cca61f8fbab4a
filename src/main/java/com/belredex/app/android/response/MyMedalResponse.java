/*
 * The medal page reply: a MyMedalData payload on BaseH5Response.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.MyMedalData;

/**
 * 我的勋章
 */
public class MyMedalResponse extends BaseH5Response{

 
    public MyMedalData data;
}
