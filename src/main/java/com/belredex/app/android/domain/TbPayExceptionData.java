/*
 * Extends BaseDomain with one field, the TbOrderId string.
 */
package com.belredex.app.android.domain;

/**
 * 上传支付宝支付是回调返回异常的的信息,
 * 
 */
public class TbPayExceptionData extends BaseDomain {
  
  public String TbOrderId;
  
}
