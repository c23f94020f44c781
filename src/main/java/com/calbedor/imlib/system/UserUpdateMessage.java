package com.calbedor.imlib.system;

/**
 * 用户资料变更: 用户 id, 昵称和头像.
 */
public class UserUpdateMessage {
    private int userId;
    private String name;
    private String portraitUrl;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public String toString() {
        return "UserUpdateMessage{" + "userId=" + userId + ", name=" + name + ", portraitUrl=" + portraitUrl + "}";
    }
}
