/*
 * Response with a User in data and a token string beside it.
 */
package com.fenbemex.inovel.leon.models;

import com.fenbemex.inovel.data.db.user.User;

public class UserModel extends ResponseModel{

    public User data;
    public String token;

}
