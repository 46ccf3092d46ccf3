/*
 * Holds the getAppConfig answer, read only through getters with no setters. It groups the ad
 * settings (a plat_cfg per ad kind and code ids per ad network), the statistics and locked-mode
 * lists, and single values read elsewhere, such as show_pay_confirm.
 */
package com.lz.localgameswqm.bean;

import java.util.List;

/**
 * Answer of getAppConfig. The *_plat_cfg, share_text and oaid_cert values are URL-encoded.
 */
public class StartAppConfigBean {
    /**
     * 0 marks a valid answer, as with the app's other status fields.
     */
    private int status;
    /**
     * aw, kp, qp and cp name the ad kinds; each kind has a plat_cfg here and a code id per network
     * below.
     */
    private String aw_plat_cfg;
    private String kp_plat_cfg;
    private String qp_plat_cfg;
    private String cp_plat_cfg;
    private String csj_aw_codeid;
    private String csj_kp_codeid;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    /**
     * Only csj has an xxl code id; there is no xxl plat_cfg or gdt counterpart.
     */
    private String csj_xxl_codeid;
    private String gdt_aw_codeid;
    private String gdt_kp_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;
    private String force_active;
    private List<TjPointBean> tj_points;
    /**
     * Locked game modes; LockPointBean lists the locktype values.
     */
    private List<LockPointBean> locked_points;
    /**
     * CzVipActivity compares this with "1" through IndexActivity to decide whether to confirm
     * before paying.
     */
    private String show_pay_confirm;
    private String share_text;
    /**
     * The only numeric field besides status, kept as a long.
     */
    private long kp_cd_sec;
    private String oaid_cert;

    public int getStatus() {
        return status;
    }

    public String getAw_plat_cfg() {
        return aw_plat_cfg;
    }

    public String getKp_plat_cfg() {
        return kp_plat_cfg;
    }

    public String getQp_plat_cfg() {
        return qp_plat_cfg;
    }

    public String getCp_plat_cfg() {
        return cp_plat_cfg;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public String getCsj_kp_codeid() {
        return csj_kp_codeid;
    }

    public String getCsj_qp_codeid() {
        return csj_qp_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public String getCsj_xxl_codeid() {
        return csj_xxl_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public String getGdt_kp_codeid() {
        return gdt_kp_codeid;
    }

    public String getGdt_qp_codeid() {
        return gdt_qp_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public String getForce_active() {
        return force_active;
    }

    public List<TjPointBean> getTj_points() {
        return tj_points;
    }

    public List<LockPointBean> getLocked_points() {
        return locked_points;
    }

    public String getShow_pay_confirm() {
        return show_pay_confirm;
    }

    public String getShare_text() {
        return share_text;
    }

    public long getKp_cd_sec() {
        return kp_cd_sec;
    }

    public String getOaid_cert() {
        return oaid_cert;
    }
}
