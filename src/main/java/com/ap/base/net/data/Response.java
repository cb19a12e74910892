package com.ap.base.net.data;

import java.io.Serializable;

public class Response implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays 200 when the body has no code field.
     */
    public int code = 200;
    public String message;
}
