package com.calbedor.mainlib.common.user;

import java.io.Serializable;

/**
 * The logged-in user: id, login token (uc_ticket) and the session cookie value.
 */
public class User implements Serializable {

    private final int userId;
    private final String userToken;
    private final String sessionLogin;

    public User(int userId, String userToken, String sessionLogin) {
        this.userId = userId;
        this.userToken = userToken;
        this.sessionLogin = sessionLogin;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getSessionLogin() {
        return sessionLogin;
    }
}
