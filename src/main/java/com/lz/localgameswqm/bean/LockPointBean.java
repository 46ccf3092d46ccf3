package com.lz.localgameswqm.bean;

/**
 * A locked game mode from getAppConfig's locked_points: scene (e.g. "fyl_yshx"), locktype
 * (0 = not locked, 1 = unlocked by a video ad, 2 = VIP only). unlock is client state.
 */
public class LockPointBean {
    private String scene;
    private int locktype;
    private boolean unlock;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getLocktype() {
        return locktype;
    }

    public void setLocktype(int locktype) {
        this.locktype = locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
