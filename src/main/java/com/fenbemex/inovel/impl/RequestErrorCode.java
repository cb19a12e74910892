/*
 * Server response codes that EventsProxyImpl handles specially: recharge required and login
 * required.
 */
package com.fenbemex.inovel.impl;

public interface RequestErrorCode {
    int error_un_recharge = 90001;
    int error_un_login= 90002;
}
