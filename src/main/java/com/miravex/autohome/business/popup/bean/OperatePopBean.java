package com.miravex.autohome.business.popup.bean;

import java.io.Serializable;

/**
 * 运营弹窗的资源内容, 数字字段按接口原样以字符串保存.
 */
public class OperatePopBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msgid;
    private String existlist;
    private String imagehscaletype;
    private String isallexist;
    private String picurl;
    private String showtype;
    private String targeturl;
    private String title;

    public String getMsgid() {
        return msgid;
    }

    public String getExistlist() {
        return existlist;
    }

    public String getImagehscaletype() {
        return imagehscaletype;
    }

    public String getIsallexist() {
        return isallexist;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getShowtype() {
        return showtype;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public String getTitle() {
        return title;
    }
}
