/*
 * Static accessors over the user that DBEngine stores. Each call reads getPersonInfo again and
 * returns a default when the user or the field is missing. Nothing is cached, so the values change
 * as soon as a login saves a new user.
 */
package com.fenbemex.inovel.main.model;

import com.ap.base.net.data.Response;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.data.db.DBEngine;
import com.fenbemex.inovel.data.db.user.User;
import com.fenbemex.inovel.util.TimeUtil;

public class LoginModelHelper extends Response {

    public static boolean login(){
        User user = DBEngine.getInstance().getPersonInfo();
        // Logged in means a stored user whose id passes StringUtils.isValid.
        return null!=user && StringUtils.isValid(user.getId());
    }

    public static String userId(){
        User user = DBEngine.getInstance().getPersonInfo();
        return null==user?"": StringUtils.isEmpty(user.getId())?"":user.getId();
    }

    public static String userName(){
        User user = DBEngine.getInstance().getPersonInfo();
        // A missing user gives "", but a stored user with an empty nickname gives the
        // anonymous-user placeholder.
        return null==user?"": StringUtils.isEmpty(user.getNickname())?"匿名用户":user.getNickname();
    }

    public static String userImgUrl(){
        User user = DBEngine.getInstance().getPersonInfo();
        String img;
        if (null==user) {
            img = "";
        }else if (StringUtils.isEmpty(user.getHeadimgurl())) {
            img = "";
        }else {
            img = user.getHeadimgurl();
            if (!img.contains("http")) {
                img = "https:" + img;
            }
        }
        return img;
    }

    public static String userWelth(){
        User user = DBEngine.getInstance().getPersonInfo();
        // Defaults to "0" rather than "", so the result is never empty.
        return null==user?"0": StringUtils.isEmpty(user.getWelth())?"0":user.getWelth();
    }

    public static String userPhone(){
        User user = DBEngine.getInstance().getPersonInfo();
        // A missing phone also yields "0", so callers cannot tell "no phone" from an empty result.
        return null==user?"0": StringUtils.isEmpty(user.getPhone())?"0":user.getPhone();
    }

    public static String userMood(){
        User user = DBEngine.getInstance().getPersonInfo();
        return null==user?"请输入签名": StringUtils.isEmpty(user.getMood())?"请输入签名":user.getMood();
    }

    public static String userBirthday(){
        User user = DBEngine.getInstance().getPersonInfo();
        return null==user?"": StringUtils.isEmpty(user.getBirthday())?"":user.getBirthday();
    }

    public static String userSex(){
        User user = DBEngine.getInstance().getPersonInfo();
        // Defaults to "1" when there is no user or no sex value.
        return null==user?"1": StringUtils.isEmpty(user.getSex())?"1":user.getSex();
    }

    public static String userToken(){
        User user = DBEngine.getInstance().getPersonInfo();
        return null==user?"": StringUtils.isEmpty(user.getToken())?"":user.getToken();
    }

    public static boolean userIs_vip(){
        User user = DBEngine.getInstance().getPersonInfo();
        // True only when the stored flag is exactly "1"; "0", "true" or a missing value give
        // false.
        return null==user?false:StringUtils.isEmpty(user.getIs_vip())?false:"1".equals(user.getIs_vip());
    }

    public static String uservip_expiry_time(){
        User user = DBEngine.getInstance().getPersonInfo();
        String time_date = "未知";
        // The expiry is parsed as a long and formatted by TimeUtil.getDateStr. A missing or
        // non-numeric value keeps the placeholder, and the parse error is only logged.
        if(null!=user && !StringUtils.isEmpty(user.getVip_expiry_time())){
            try {
                long time = Long.parseLong(user.getVip_expiry_time());
                time_date = TimeUtil.getDateStr(time);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return time_date;
    }

}
