package com.lz.localgameswqm.bean;

/**
 * Free plays of one stamina scene (queryScenesConfig items): scene (e.g. "tl_jyl_sljy") and
 * daycnt, the free finished rounds per calendar day.
 */
public class TiliBean {
    private String scene;
    private int daycnt;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getDaycnt() {
        return daycnt;
    }

    public void setDaycnt(int daycnt) {
        this.daycnt = daycnt;
    }
}
