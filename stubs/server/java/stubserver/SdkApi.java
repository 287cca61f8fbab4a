// Stand-in for the app's backend: the account SDK's user service (FuluUserApiV2/*, the older SDK's /oauth2 forms, phone checks, SMS and voice codes).
package stubserver;

import java.util.Map;

import static stubserver.Wire.map;

/**
 * FuluUserApiV2 replies are plain JSON {code, msg, data} where data is the DES3 text of the inner answer;
 * inner errors are {error, error_description}, error "-1" (or none) meaning success.
 */
final class SdkApi {
    private SdkApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // LoginRequest {username, password: DES3, client_id, client_secret} -> {access_token...} or {error >= 0}
        routes.put("FuluUserApiV2/FuluLogin", r -> v2(login(r, r.s("username"), Wire.maybeDes3(r.s("password")))));
        // GetOpenIdRequest {username, customerid} -> {openid}
        routes.put("FuluUserApiV2/tryGetOpenId", r -> {
            Store.Account a = r.store.accounts.get(r.s("username"));
            return v2(a == null ? error("1", "用户不存在") : Wire.json(map("openid", a.openid)));
        });
        // CheckPhoneRequest {phoneNo} -> "true" when registered
        routes.put("FuluUserApiV2/checkPhoneNo", r -> v2(String.valueOf(r.store.accounts.containsKey(r.s("phoneNo")))));
        // SendMsgCodeRequest {phoneNo, customerId, type: register|findpwd|changephoneno, sign} -> {} or {error_description}
        routes.put("FuluUserApiV2/getmessagecode", r -> {
            String phone = r.s("phoneNo");
            boolean known = r.store.accounts.containsKey(phone);
            String type = r.s("type", "register");
            if (!validPhone(phone)) {
                return v2(error("101", "手机号码格式不正确"));
            }
            if (known && ("register".equals(type) || "changephoneno".equals(type))) {
                return v2(error("102", "该手机号已注册"));
            }
            if (!known && "findpwd".equals(type)) {
                return v2(error("103", "该手机号未注册"));
            }
            r.store.issueCode(phone, 4);
            return v2("{}");
        });
        // ValidateMessageCodeRequest {customerid, phoneno, type, messagecode} -> {error:"-1"} when right
        routes.put("FuluUserApiV2/validateMessageCode", r -> v2(r.store.useCode(r.s("phoneno"), r.s("messagecode"), false)
                ? error("-1", "") : error("105", "验证码错误")));
        // RegistRequest {username, password: DES3, messageCode, messageCodeType, customerId, nickname} -> {openid}
        routes.put("FuluUserApiV2/registerbyphone", r -> {
            String phone = r.s("username");
            synchronized (r.store) {
                if (r.store.accounts.containsKey(phone)) {
                    return v2(error("102", "该手机号已注册"));
                }
                if (!r.store.useCode(phone, r.s("messageCode"), true)) {
                    return v2(error("105", "验证码错误"));
                }
                Store.Account a = r.store.addAccount(phone, Wire.maybeDes3(r.s("password")),
                        r.s("nickname", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4)));
                return v2(Wire.json(map("openid", a.openid)));
            }
        });
        // FindPwdRequest {messagecode, password: DES3, phoneno, messageCodeType} -> {error:"-1"}
        routes.put("FuluUserApiV2/findpwd", r -> {
            Store.Account a = r.store.accounts.get(r.s("phoneno"));
            if (a == null) {
                return v2(error("103", "该手机号未注册"));
            }
            if (!r.store.useCode(a.username, r.s("messagecode"), true)) {
                return v2(error("105", "验证码错误"));
            }
            a.password = Wire.maybeDes3(r.s("password"));
            return v2(error("-1", ""));
        });
        // ChangePwdRequest {token, password, oldPassword: all DES3} -> "-1" ok, "300" wrong old password
        routes.put("FuluUserApiV2/changepwd", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("token")));
            if (a == null) {
                return v2(error("301", "登录已失效"));
            }
            if (!a.password.equals(Wire.maybeDes3(r.s("oldPassword")))) {
                return v2(error("300", "原密码错误"));
            }
            a.password = Wire.maybeDes3(r.s("password"));
            return v2(error("-1", ""));
        });
        // ChangePhoneRequest {token: DES3, messagecode, phoneno, messageCodeType} -> "-1" ok, "105" wrong code
        routes.put("FuluUserApiV2/changePhoneno", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("token")));
            String phone = r.s("phoneno");
            synchronized (r.store) {
                if (a == null) {
                    return v2(error("301", "登录已失效"));
                }
                if (r.store.accounts.containsKey(phone)) {
                    return v2(error("102", "该手机号已注册"));
                }
                if (!r.store.useCode(phone, r.s("messagecode"), true)) {
                    return v2(error("105", "验证码错误"));
                }
                rename(r.store, a, phone);
            }
            return v2(error("-1", ""));
        });
        // GetUserInfoRequest {access_token: DES3} -> UserInfoResponse
        routes.put("FuluUserApiV2/getuserinfo", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("access_token")));
            return v2(a == null ? error("301", "登录已失效") : userInfo(a));
        });
        // CheckTokenRequest {token: DES3} -> "true" / "false"
        routes.put("FuluUserApiV2/CheckToken", r ->
                v2(String.valueOf(r.store.accountOfToken(Wire.maybeDes3(r.s("token"))) != null)));
        // UpdateNicknameRequest {token: DES3, nickName} -> {error:"-1"}
        routes.put("FuluUserApiV2/updateNickname", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("token")));
            if (a == null) {
                return v2(error("301", "登录已失效"));
            }
            a.nickname = r.s("nickName", a.nickname);
            return v2(error("-1", ""));
        });
        // UpdateUserHeadRequest {token: DES3} + form field img (Base64 JPEG) -> {error:"-1", MessageDetail: avatar url}
        routes.put("FuluUserApiV2/uploadThumb", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("token")));
            if (a == null) {
                return v2(error("301", "登录已失效"));
            }
            String img = r.params.get("img");
            if (img == null || img.isEmpty()) {
                return v2(error("1", "图片为空"));
            }
            String path = "img/avatar-" + a.id + "-" + Wire.md5(img).substring(0, 8) + ".jpg";
            synchronized (r.store) {
                r.store.uploads.put(path, java.util.Base64.getMimeDecoder().decode(img));
            }
            a.headthumb = r.store.seedUrl(path);
            return v2(Wire.json(map("error", "-1", "MessageDetail", a.headthumb)));
        });

        // BindThirdPartyRequest {token: DES3} -> the account's ThirdPartyRelation list (JSON array)
        routes.put("FuluUserApiV2/thirdpartylist", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("token")));
            return v2(a == null ? error("301", "登录已失效") : Wire.json(a.thirdparties));
        });
        // {thirdparty_uid: DES3, thirdparty_type} -> "true" when some account holds it, else "false"
        routes.put("FuluUserApiV2/querythirdparty", r ->
                v2(String.valueOf(holder(r.store, r.s("thirdparty_type"), Wire.maybeDes3(r.s("thirdparty_uid"))) != null)));
        // ThirdPartyLoginRequest {thirdparty_type, thirdparty_uid: DES3, nickname: DES3} -> {access_token} of the holder
        routes.put("FuluUserApiV2/thirdpartylogin", r -> {
            Store.Account a = holder(r.store, r.s("thirdparty_type"), Wire.maybeDes3(r.s("thirdparty_uid")));
            return v2(a == null ? error("106", "该第三方账号未绑定")
                    : Wire.json(map("access_token", r.store.issueToken(a), "expires_in", "2592000")));
        });
        // {thirdparty_uid: DES3, thirdparty_type, token: DES3, nickname: DES3} -> "true", else {error}
        routes.put("FuluUserApiV2/bindthirdparty", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("token")));
            String type = r.s("thirdparty_type");
            String uid = Wire.maybeDes3(r.s("thirdparty_uid"));
            synchronized (r.store) {
                if (a == null) {
                    return v2(error("301", "登录已失效"));
                }
                if (holder(r.store, type, uid) != null || relation(a, type) != null) {
                    return v2(error("107", "该第三方账号已绑定"));
                }
                a.thirdparties.add(map("NickName", Wire.maybeDes3(r.s("nickname")), "Id", r.store.newId(),
                        "Thirdparty_Type", type, "AccountId", a.id, "Thirdparty_Uid", uid,
                        "CreateTime", Store.time(System.currentTimeMillis())));
            }
            return v2("true");
        });
        // {thirdparty_uid: DES3, thirdparty_type, token: DES3} -> "true" when the relation was removed
        routes.put("FuluUserApiV2/unbindthirdparty", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("token")));
            synchronized (r.store) {
                Map<String, Object> rel = a == null ? null : relation(a, r.s("thirdparty_type"));
                boolean removed = rel != null && rel.get("Thirdparty_Uid").equals(Wire.maybeDes3(r.s("thirdparty_uid")))
                        && a.thirdparties.remove(rel);
                return v2(String.valueOf(removed));
            }
        });
        // CheckoldaccountRequest {openid: DES3, unb: DES3} -> "true" when the Taobao user is bound to that account
        routes.put("FuluUserApiV2/checkoldaccount", r -> {
            Store.Account a = holder(r.store, "baichuan", Wire.maybeDes3(r.s("unb")));
            return v2(String.valueOf(a != null && a.openid.equals(Wire.maybeDes3(r.s("openid")))));
        });

        // telephone/verification?tel=&isRegister= -> plain JSON CheckPhoneResponse; msg "成功" when usable
        routes.put("telephone/verification", r -> {
            String phone = r.s("tel", "");
            String msg = !validPhone(phone) ? "手机号码格式不正确"
                    : "1".equals(r.s("isRegister")) && r.store.accounts.containsKey(phone) ? "该手机号已注册" : "成功";
            return Wire.json(map("code", "10000", "msg", msg, "data", map("phone", phone, "code", "",
                    "province", "", "city", "", "zip", "", "isp", isp(phone))));
        });
        // SendVoiceRequest {mobile} -> text; CheckVerifyCodeRequest {mobile, verifyCode} -> text with "成功" when right
        routes.put("voiceSms/sendVoice", r -> {
            if (!validPhone(r.s("mobile"))) {
                return "手机号码格式不正确";
            }
            r.store.issueCode(r.s("mobile"), 4);
            return "发送成功";
        });
        routes.put("voiceSms/checkVerifyCode", r ->
                r.store.useCode(r.s("mobile"), r.s("verifyCode"), false) ? "验证成功" : "验证码错误");

        // the older SDK: form or query parameters, plain JSON
        routes.put("oauth2/token", r -> login(r, r.s("username"), r.s("password")));
        routes.put("oauth2/openid", r -> {
            Store.Account a = r.store.accountOfToken(r.s("access_token"));
            return a == null ? error("301", "登录已失效") : Wire.json(map("client_id", r.s("client_id", ""), "openid", a.openid));
        });
        routes.put("oauth2/CheckToken", r -> String.valueOf(r.store.accountOfToken(r.s("token")) != null));
        routes.put("oauth2/getuserinfo", r -> {
            Store.Account a = r.store.accountOfToken(r.s("access_token"));
            return a == null ? error("301", "登录已失效") : userInfo(a);
        });
        // UserRanking_AccountSettingRequest {mid, sex, age, constellation, iconUrl, nickName, coordinate, address, birth}:
        // the fields sent are kept on the member -> Base64 {code "10000"}
        routes.put("rankingList/accountSetting", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10001", "用户不存在");
            }
            synchronized (r.store) {
                for (String k : new String[]{"sex", "age", "constellation", "iconUrl", "nickName", "coordinate", "address", "birth"}) {
                    if (r.s(k) != null) {
                        m.accountSetting.put(k, r.s(k));
                    }
                }
            }
            return Wire.b64(Wire.json(map("code", "10000", "msg", "成功")));
        });
        // /api/access/*: the older SDK's phone, code and profile calls (plain password, error "-1" or none = ok)
        routes.put("api/access/checkphoneno", r -> String.valueOf(r.store.accounts.containsKey(r.s("phoneNo"))));
        // {phoneno, customerid, Type (none = register), sign} -> {} when sent
        routes.put("api/access/getmessagecode", r -> {
            String phone = r.s("phoneno");
            boolean known = r.store.accounts.containsKey(phone);
            String type = r.s("Type", "register");
            if (!validPhone(phone)) {
                return error("101", "手机号码格式不正确");
            }
            if (known != "findpwd".equals(type)) {
                return error(known ? "102" : "103", known ? "该手机号已注册" : "该手机号未注册");
            }
            r.store.issueCode(phone);
            return "{}";
        });
        routes.put("api/access/validatemessagecode", r -> r.store.useCode(r.s("phoneno"), r.s("messagecode"), false)
                ? "{}" : error("105", "验证码错误"));
        // {username, password, messagecode, customerid, nickname, sign} -> {openid}
        routes.put("api/access/registerbyphone", r -> {
            String phone = r.s("username");
            synchronized (r.store) {
                if (r.store.accounts.containsKey(phone)) {
                    return error("102", "该手机号已注册");
                }
                if (!r.store.useCode(phone, r.s("messagecode"), true)) {
                    return error("105", "验证码错误");
                }
                return Wire.json(map("openid", r.store.addAccount(phone, r.s("password"), r.s("nickname", phone)).openid));
            }
        });
        // {messagecode, password, phoneNo}
        routes.put("api/access/findpwd", r -> {
            Store.Account a = r.store.accounts.get(r.s("phoneNo"));
            if (a == null || !r.store.useCode(a.username, r.s("messagecode"), true)) {
                return error(a == null ? "103" : "105", a == null ? "该手机号未注册" : "验证码错误");
            }
            a.password = r.s("password");
            return "{}";
        });
        // {token, password} -> true when the password is the account's
        routes.put("api/access/CheckPassword", r -> {
            Store.Account a = r.store.accountOfToken(r.s("token"));
            return String.valueOf(a != null && a.password.equals(r.s("password")));
        });
        // {token, messagecode, phoneno}
        routes.put("api/access/changePhoneno", r -> {
            Store.Account a = r.store.accountOfToken(r.s("token"));
            String phone = r.s("phoneno");
            synchronized (r.store) {
                if (a == null || r.store.accounts.containsKey(phone)) {
                    return a == null ? error("301", "登录已失效") : error("102", "该手机号已注册");
                }
                if (!r.store.useCode(phone, r.s("messagecode"), true)) {
                    return error("105", "验证码错误");
                }
                rename(r.store, a, phone);
            }
            return "{}";
        });
        // {token, nickname}
        routes.put("api/access/updatenickname", r -> {
            Store.Account a = r.store.accountOfToken(r.s("token"));
            if (a == null) {
                return error("301", "登录已失效");
            }
            a.nickname = r.s("nickname", a.nickname);
            return "{}";
        });
        // ?token= + form field img (Base64 JPEG)
        routes.put("api/access/updatethumb", r -> {
            Store.Account a = r.store.accountOfToken(r.s("token"));
            String img = r.params.get("img");
            if (a == null || img == null || img.isEmpty()) {
                return error(a == null ? "301" : "1", a == null ? "登录已失效" : "图片为空");
            }
            String path = "img/avatar-" + a.id + "-" + Wire.md5(img).substring(0, 8) + ".jpg";
            synchronized (r.store) {
                r.store.uploads.put(path, java.util.Base64.getMimeDecoder().decode(img));
            }
            a.headthumb = r.store.seedUrl(path);
            return "{}";
        });
    }

    private static String login(Req r, String username, String password) {
        Store.Account a = username == null ? null : r.store.accounts.get(username);
        if (a == null || !a.password.equals(password)) {
            return error("1", "用户名或密码错误");
        }
        synchronized (r.store) {   // one device at a time: a new login ends the sessions elsewhere
            r.store.tokens.values().removeIf(a.username::equals);
        }
        return Wire.json(map("access_token", r.store.issueToken(a), "expires_in", "2592000",
                "refresh_token", r.store.randomKey(40)));
    }

    private static String userInfo(Store.Account a) {
        return Wire.json(map("id", a.id, "username", a.username, "nickname", a.nickname, "realname", "",
                "cellphone", a.username, "email", "", "accounttype", "1", "headthumb", a.headthumb,
                "parentopenid", "", "thirdpartys", a.thirdparties));
    }

    /** The account's relation of this type, or null. */
    private static Map<String, Object> relation(Store.Account a, String type) {
        for (Map<String, Object> rel : a.thirdparties) {
            if (rel.get("Thirdparty_Type").equals(type)) {
                return rel;
            }
        }
        return null;
    }

    /** The account holding this third-party user, or null. */
    private static Store.Account holder(Store store, String type, String uid) {
        synchronized (store) {
            for (Store.Account a : store.accounts.values()) {
                Map<String, Object> rel = relation(a, type);
                if (rel != null && rel.get("Thirdparty_Uid").equals(uid)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** Moves an account to a new phone number (its user name), keeping its tokens and member. */
    private static void rename(Store store, Store.Account a, String phone) {
        String old = a.username;
        store.accounts.remove(old);
        a.username = phone;
        store.accounts.put(phone, a);
        for (Map.Entry<String, String> t : store.tokens.entrySet()) {
            if (old.equals(t.getValue())) {
                t.setValue(phone);
            }
        }
        Store.Member m = store.memberOfUser(old);
        if (m != null) {
            m.username = phone;
        }
    }

    private static String v2(String inner) {
        return Wire.json(map("code", "10000", "msg", "", "data", Wire.des3Encode(inner)));
    }

    private static String error(String code, String description) {
        return Wire.json(map("error", code, "error_description", description));
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** The carrier by number prefix. */
    static String isp(String phone) {
        if (!validPhone(phone)) {
            return "";
        }
        String p3 = phone.substring(0, 3);
        if (p3.matches("13[4-9]|14[78]|15[0-27-9]|17[28]|18[2-478]|19[578]")) {
            return "移动";
        }
        if (p3.matches("13[0-2]|14[56]|15[56]|16[67]|17[156]|18[56]|196")) {
            return "联通";
        }
        return "电信";
    }
}
