// Stand-in for the ad library's (com.lz.lzadutis) play plan entry, stored as JSON (Gson).
package com.lz.lzadutis.bean;

/**
 * Keeps five plan fields; only type has a getter, the other four are set-only.
 */
public class AdPlayDetailBean {
    private String type;
    private String plat;
    private int targetPlayCount;
    private int hasPlayCount;
    private int oritation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setTargetPlayCount(int targetPlayCount) {
        this.targetPlayCount = targetPlayCount;
    }

    public void setHasPlayCount(int hasPlayCount) {
        this.hasPlayCount = hasPlayCount;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }
}
