/*
 * Response for SMS login; LoginForSms saves its data through DBEngine.savePersonInfo. Data starts
 * as an empty User, not null.
 */
package com.fenbemex.inovel.main.model;

import com.ap.base.net.data.Response;
import com.fenbemex.inovel.data.db.user.User;

public class LoginModel extends Response {

    public User data = new User();

}
