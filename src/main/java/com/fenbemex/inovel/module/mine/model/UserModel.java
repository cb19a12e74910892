/*
 * Response whose data holds one User, preset to a new empty User.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.net.data.Response;
import com.fenbemex.inovel.data.db.user.User;

public class UserModel extends Response {
    public User data = new User();
}
