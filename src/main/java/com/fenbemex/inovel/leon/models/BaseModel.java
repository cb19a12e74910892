/*
 * Serializable root shared by the request and response models, carrying a message string.
 */
package com.fenbemex.inovel.leon.models;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public String message;

}
