package com.lz.localgameswqm.interfac;

/**
 * Called once an action (login, logout, ...) has succeeded.
 */
public interface IOnSuccess {
    void success();
}
