/*
 * Account profile reply with ids, names, contact details, account type, head thumbnail, parent
 * openid and a list of linked third-party relations. It extends no response base class, so it has
 * no code or message fields.
 */
package com.android.fulusdk.response;

import com.android.fulusdk.bean.ThirdPartyRelation;

import java.util.List;

public class UserInfoResponse {

    public String id;
    public String username;
    public String nickname;
    public String realname;
    public String cellphone;
    public String email;
    public String accounttype;
    public String headthumb;
    public String parentopenid;
    public List<ThirdPartyRelation> thirdpartys;
}
