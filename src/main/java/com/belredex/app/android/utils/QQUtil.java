/*
 * Holds one shared asynchronous HTTP client and a callback interface for reporting either a string
 * result or a failure.
 */
package com.belredex.app.android.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class QQUtil
{
	/**
	 * The override only delegates to super, so requests are created exactly as by the base
	 * AsyncHttpClient. The static instance is shared by every caller.
	 */
	public static AsyncHttpClient httpClient = new AsyncHttpClient()
	{
	      @Override
	      protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context)
	      {
	        return super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
	      }
	};
	  
	  /**
	   * onSuccess receives the result string, while onFailure carries no details of the error.
	   */
	  public static abstract interface CallBack
	  {
	    public abstract void onFailure();

	    public abstract void onSuccess(String result);
	  }
}
