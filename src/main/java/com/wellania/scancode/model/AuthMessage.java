/*
 * Bean of a login state: a logged-in flag plus one integer, read and written through plain getters
 * and setters.
 */
package com.wellania.scancode.model;

/**
 * Login state. When logged in, code is the user role; otherwise it is the refusal reason
 * (AuthResultType).
 */
public class AuthMessage {
    private boolean logined;
    private int code;

    public int getCode() {
        return code;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }
}
