/*
 * String constants naming the purpose of an SMS code: register, login, bind, password reset and
 * password update.
 */
package com.fenbemex.inovel.data.net.I;

public interface SmsCode {

    String sms_code_register       = "register";

    String sms_code_login          = "login";

    String sms_code_bind           = "bind";

    String sms_code_forgot_password= "forgot_password";

    String sms_code_password       = "update_password";

}
