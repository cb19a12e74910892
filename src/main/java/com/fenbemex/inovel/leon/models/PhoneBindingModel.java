/*
 * Request body with phone and code, built by DataManager.getPhoneBinding.
 */
package com.fenbemex.inovel.leon.models;

public class PhoneBindingModel extends RequestModel {

    public String phone;
    public String code;

}
