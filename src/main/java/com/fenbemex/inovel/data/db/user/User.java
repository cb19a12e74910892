/*
 * Plain serializable holder of eleven String fields, each with a getter and a setter. Flag-like
 * values such as is_vip are kept as strings too, matching the TEXT columns DBEngine writes them
 * to.
 */
package com.fenbemex.inovel.data.db.user;

import java.io.Serializable;

/**
 * The logged-in user: parsed from the server's user object (field names as sent) and kept on the
 * device by DBEngine. token is the Bearer token of the session.
 */
public class User implements Serializable {

    /**
     * A fixed value keeps serialized User objects readable across builds, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Field order here matches DBEngine.COLUMNS. Any field may be null, and DBEngine then stores
     * SQL NULL.
     */
    private String id;
    private String token;
    private String nickname;
    private String headimgurl;
    private String phone;
    private String mood;
    private String birthday;
    private String sex;
    private String welth;
    private String is_vip;
    private String vip_expiry_time;

    /**
     * The accessors have no checks or defaults, so a missing value stays null.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getMood() { return mood; }
    public void setMood(String mood) { this.mood = mood; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getWelth() { return welth; }
    public void setWelth(String welth) { this.welth = welth; }
    public String getIs_vip() { return is_vip; }
    public void setIs_vip(String is_vip) { this.is_vip = is_vip; }
    public String getVip_expiry_time() { return vip_expiry_time; }
    public void setVip_expiry_time(String vip_expiry_time) { this.vip_expiry_time = vip_expiry_time; }
}
