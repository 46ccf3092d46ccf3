package com.lz.localgameswqm.interfac;

/**
 * Dialog button callback. params[0] is the Integer index of the pressed button: 0 = the first
 * button (agree / confirm), 1 = the second.
 */
public interface IOnBtnClick {
    void onClick(Object... params);
}
