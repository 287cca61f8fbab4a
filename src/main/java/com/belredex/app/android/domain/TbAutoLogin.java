package com.belredex.app.android.domain;

/**
 * 获得ecode 返回类
 * 
 */
/**
 * ClassName: TbAutoLogin <br/>
 * 
 */
public class TbAutoLogin extends BaseDomain {

  /**
   * Ecode and Accredit also appear in TbLogin under the same names.
   */
  public String Ecode;
  
  public String Accredit;

}
