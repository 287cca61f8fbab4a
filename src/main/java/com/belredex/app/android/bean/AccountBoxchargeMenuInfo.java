package com.belredex.app.android.bean;

public class AccountBoxchargeMenuInfo {

    public String goodsId;//条目ID
    public String catalogId;//条目catalogId
    public String name;//条目名称
    public String actionParameter;//条目actionParameter
    public String imageUrl;//条目图片url
    public String iconUrl;
    public String serviceId;//账户服务主键ID
    public String parvalueId;//条目面值ID
    public String parvalueName;//条目面值名称

}
