/*
 * A Serializable holder of seven fields whose only method, toString, prints all of them.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

/**
 * ClassName: PushBean <br/>
 * Description: 推送消息bean
 */
public class PushBean implements Serializable {

  public int code;

  public String au;

  public String oid;

  public String pt;

  public String url;

  public String cname;

  public String cid;

  @Override
  public String toString() {
    return "PushBean [code=" + code + ", au=" + au + ", oid=" + oid + ", pt=" + pt + ", url=" + url + ", cname="
        + cname + ", cid=" + cid + "]";
  }

}
