package com.lz.localgameswqm.interfac;

import com.lz.localgameswqm.bean.UserAccountBean;

/**
 * Result of a WeChat login or bind: the account the server answered with.
 */
public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean b);
}
