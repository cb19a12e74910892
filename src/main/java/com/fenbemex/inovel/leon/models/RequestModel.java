/*
 * Empty base for request bodies that adds nothing to BaseModel.
 */
package com.fenbemex.inovel.leon.models;

public class RequestModel extends BaseModel {
}
