package com.lz.localgameswqm.bean;

/**
 * Answer of getUserInfo: headurl (URL-encoded) and nickname (URL-encoded, with unicode escapes).
 */
public class UserInfoBean {
    private int status;
    private String headurl;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }
}
