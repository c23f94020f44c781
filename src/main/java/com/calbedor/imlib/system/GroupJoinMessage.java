package com.calbedor.imlib.system;

/**
 * 加入群.
 */
public class GroupJoinMessage {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        return "GroupJoinMessage{" + "groupId=" + groupId + "}";
    }
}
