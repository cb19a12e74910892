/*
 * Push message payload carrying only the nid string field.
 */
package com.fenbemex.inovel.common.umeng.model;

public class PushModel {
    public String nid;
}
