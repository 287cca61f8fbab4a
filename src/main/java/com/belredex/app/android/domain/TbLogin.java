/*
 * Extends BaseDomain with seven string fields, including a token, an Ecode and a cookie.
 */
package com.belredex.app.android.domain;

/**
 * ClassName: TbLogin <br/>
 */
public class TbLogin extends BaseDomain {

  public String TBUniqueCode;
  public String Token;
  public String Ecode;
  public String TBname;
  public String Cookie;
  public String PhoneNumber;
  public String Accredit;
}
