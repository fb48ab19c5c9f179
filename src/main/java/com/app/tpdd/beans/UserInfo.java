package com.app.tpdd.beans;

import com.app.tpdd.utils.SharedPreUtils;

/** The signed-in user as stored in the preferences; every field is empty until someone signs in. */
public class UserInfo {
    private String userid;
    private String username;
    private String rnd;

    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        info.userid = SharedPreUtils.getString("userid");
        info.username = SharedPreUtils.getString("username");
        info.rnd = SharedPreUtils.getString("rnd");
        return info;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getRnd() {
        return rnd;
    }
}
