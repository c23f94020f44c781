package com.miravex.autohome.business.push.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条推送消息：标题、内容、点击后打开的scheme，以及随消息下发的附加数据
 */
public class PushEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String app;
    private String scheme;
    private String icon;
    private Map<String, String> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PushEntity{id=" + id + ", title=" + title + ", content=" + content + ", app=" + app
                + ", scheme=" + scheme + ", icon=" + icon + ", data=" + data + "}";
    }
}
