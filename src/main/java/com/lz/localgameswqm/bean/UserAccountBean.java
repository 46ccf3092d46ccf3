package com.lz.localgameswqm.bean;

/**
 * Answer of UserReg, AutoLogin and the WeChat login: status (0 = OK), userid, token.
 */
public class UserAccountBean {
    private int status;
    private String userid;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}
