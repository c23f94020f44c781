package com.calbedor.imlib.system;

/**
 * 群聊消息.
 */
public class GroupMessage extends BaseMessage {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
