/*
 * Holds the getUserVipInfo answer; isvip stays text, so callers compare it with "1" instead of
 * reading a boolean.
 */
package com.lz.localgameswqm.bean;

/**
 * Answer of getUserVipInfo: isvip ("1" = VIP) and expire_date.
 */
public class VipInfoBean {
    private int status;
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
