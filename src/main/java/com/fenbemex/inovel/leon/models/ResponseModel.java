/*
 * Adds a status code that starts at 200 whenever the constructor runs.
 */
package com.fenbemex.inovel.leon.models;

public class ResponseModel extends BaseModel {

    public int code = 200;
}
