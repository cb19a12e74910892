/*
 * Holds a User together with updateType, which says which profile field is being changed; the
 * Params constants 0 to 4 are the codes that updateType takes.
 */
package com.fenbemex.inovel.module.mine.model;

import com.ap.base.element.PageParamBase;
import com.fenbemex.inovel.data.db.user.User;

public class UserInfoModel
{
    public User user = new User();

    /**
     * 0: 修改头像 1: 用户名 2: 个人性别 3: 个人简介 4: 生日
     */
    public int          updateType;

    public static class Params extends PageParamBase
    {
        public static final int avatar    = 0;
        public static final int name      = 1;
        public static final int sex       = 2;
        public static final int autograph = 3;
        public static final int birthday  = 4;

    }

}
