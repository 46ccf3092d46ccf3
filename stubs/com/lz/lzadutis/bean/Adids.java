// Stand-in for the ad library's (com.lz.lzadutis) ad code ids, stored as JSON (Gson) under AdShowIds.
package com.lz.lzadutis.bean;

public class Adids {
    private String csj_aw_codeid;
    private String csj_kp_codeid;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    private String gdt_aw_codeid;
    private String gdt_kp_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;

    public void setCsj_aw_codeid(String id) {
        csj_aw_codeid = id;
    }

    public void setCsj_kp_codeid(String id) {
        csj_kp_codeid = id;
    }

    public void setCsj_qp_codeid(String id) {
        csj_qp_codeid = id;
    }

    public void setCsj_cp_codeid(String id) {
        csj_cp_codeid = id;
    }

    public void setGdt_aw_codeid(String id) {
        gdt_aw_codeid = id;
    }

    public void setGdt_kp_codeid(String id) {
        gdt_kp_codeid = id;
    }

    public void setGdt_qp_codeid(String id) {
        gdt_qp_codeid = id;
    }

    public void setGdt_cp_codeid(String id) {
        gdt_cp_codeid = id;
    }
}
