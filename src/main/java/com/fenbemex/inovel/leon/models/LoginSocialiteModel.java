/*
 * Response wrapping a UserModel in data, and that UserModel has its own code and message.
 */
package com.fenbemex.inovel.leon.models;

public class LoginSocialiteModel extends ResponseModel {

    public UserModel data;

}
