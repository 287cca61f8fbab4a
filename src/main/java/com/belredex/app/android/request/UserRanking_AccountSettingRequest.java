/*
 * Standalone request with twelve string fields describing a user profile and the client, age and
 * birth included; unlike its neighbours it extends no base request, so it inherits no common
 * fields.
 */
package com.belredex.app.android.request;

/**
 * @fileName UserRanking_AccountSettingRequest.java
 */
public class UserRanking_AccountSettingRequest {
    
    public String platformCode;
    public String mid;
    public String iconUrl;
    public String birth;
    public String nickName;
    public String sex;
    public String age;
    public String address;
    public String constellation;
    public String coordinate;
    public String edition;
    public String version;
}
