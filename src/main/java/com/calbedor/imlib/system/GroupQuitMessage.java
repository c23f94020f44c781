package com.calbedor.imlib.system;

/**
 * 退出群.
 */
public class GroupQuitMessage {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        return "GroupQuitMessage{" + "groupId=" + groupId + "}";
    }
}
