/*
 * Serializable holder for one reply to a forum topic: post type, topic title, floor, forum and
 * topic ids, reply id, attached images and a key, with only getters, setters and a no-arg
 * constructor.
 */
package com.calbedor.mainlib.business.club.bean;

import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题回复实体类
 *
 */
public class ReplyTopicEntity implements Serializable {
    private String bbsType;//发帖类型
    private String topicTitle;//主题的标题
    private int floor;//回复楼层
    private int bbsId;//论坛id
    private int topicId;//主题id
    /**
     * Starts as an empty string rather than null, so readers get "" until setReplyid is called;
     * setReplyid(null) still stores null.
     */
    private String replyid = "";
    /**
     * Starts as an empty list; setImages stores the caller's list reference and getImages returns
     * that same object, so edits made through either change this entity.
     */
    private List<PublishEntity> images = new ArrayList<PublishEntity>();
    private String key;

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public ReplyTopicEntity() {
    }

    public void setImages(List<PublishEntity> images) {
        this.images = images;
    }

    public List<PublishEntity> getImages() {
        return images;
    }


}
