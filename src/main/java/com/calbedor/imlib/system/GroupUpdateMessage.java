package com.calbedor.imlib.system;

/**
 * 群资料变更: 群 id, 群名和头像.
 */
public class GroupUpdateMessage {
    private String groupId;
    private String name;
    private String portraitUrl;

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public String toString() {
        return "GroupUpdateMessage{" + "groupId=" + groupId + ", name=" + name + ", portraitUrl=" + portraitUrl + "}";
    }
}
