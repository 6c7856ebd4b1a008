/*
 * Bean of a server result code and its text. toString renders both for log lines.
 */
package com.wellania.scancode.model;

/**
 * Server message: a result code and its text. On a refused request the code is the reason.
 */
public class CommonMessage {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // A null message prints as message='null'.
        return "CommonMessage{code=" + code + ", message='" + message + "'}";
    }
}
