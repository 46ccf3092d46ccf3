package com.lz.localgameswqm.bean;

/**
 * A click action for ClickUtil: method names what to do ("WebViewWithoutParams", "OpenFanKui"),
 * config holds its JSON parameters (e.g. {"url":"file:///android_asset/..."}).
 */
public class ClickBean {
    private String method;
    private String config;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
