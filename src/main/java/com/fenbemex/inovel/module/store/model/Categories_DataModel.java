/*
 * One category record with every field kept as a string. The filter view shows name and treats an
 * empty ctype as the "all" entry.
 */
package com.fenbemex.inovel.module.store.model;

import com.ap.base.net.data.Response;

public class Categories_DataModel extends Response {
    public String cstatus;
    public String pics;
    public String update_time;
    public String name;
    public String ctype;
    public String price;
    public String gender;
    public String id;
    public String create_time;
    public String logo;

}
