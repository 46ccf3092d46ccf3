package com.lz.localgameswqm.bean;

/**
 * A statistics point from getAppConfig's tj_points (tjpath is URL-encoded).
 */
public class TjPointBean {
    private String tjid;
    private String tjpath;

    public String getTjid() {
        return tjid;
    }

    public String getTjpath() {
        return tjpath;
    }
}
