/*
 * Holds a token, a user id and a role string with plain getters and setters. It also has a static
 * getInstance accessor that returns the private mInstance field.
 */
package com.pridato.yuns.model;

public class LoginUser {

    public String x_token;
    public String userId;
    public String role;

    private static LoginUser mInstance;

    public static LoginUser getInstance() {
        return mInstance;
    }

    public String getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public String getX_token() {
        return x_token;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setX_token(String x_token) {
        this.x_token = x_token;
    }
}
