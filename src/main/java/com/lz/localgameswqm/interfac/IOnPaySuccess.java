package com.lz.localgameswqm.interfac;

/**
 * Called when a VIP purchase has been paid.
 */
public interface IOnPaySuccess {
    void onPaySuccess();
}
