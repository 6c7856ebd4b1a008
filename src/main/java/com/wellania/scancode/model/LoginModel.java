/*
 * Carries a username, password and encryption flag for a login request. The no-argument
 * constructor turns the flag on, while the three-argument constructor takes all three values as
 * given.
 */
package com.wellania.scancode.model;

/**
 * <pre>
 * 登录
 * </pre>
 */
public class LoginModel {
    private String username;
    private String password;
    private boolean encryption;

    public LoginModel() {
        // Defaults to true here, while username and password stay null until set.
        encryption=true;
    }

    //region property

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public LoginModel(String username, String password,boolean encryption) {
        this.username = username;
        this.password = password;
        this.encryption= encryption;
    }

    //endregion
}
