/*
 * Serializable model of one operations popup. It is built either empty, for filling through
 * setters, or from an operate SDK item whose resourcedata is an OperatePopBean. The item
 * constructor copies the popup's string fields, parses the numeric ones into typed fields, keeps
 * the item, and sets returncode to 0. Sentinel defaults such as -123456789, -1 and empty strings
 * stand for values that were never filled. Almost all other members are getters and setters over
 * private fields, and toString prints every field except jsonData and itemBean.
 */
package com.miravex.autohome.business.popup.bean;

import android.text.TextUtils;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import java.io.Serializable;

public class OperatePropaBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays -123456789 for beans made by the no-argument constructor; the item constructor sets it
     * to 0.
     */
    public int returncode = -123456789;
    public String message = "";
    /**
     * Stays -1 until a setter or the item constructor supplies it; the item constructor takes it
     * from its argument, not from the item.
     */
    private int type = -1;
    /**
     * Stays -1 when the item's msgid string is null or empty.
     */
    private long msgid = -1;
    private int showcount = 0;//执行次数
    private int location = -1;
    private String picurl = "";
    /**
     * The item constructor overwrites this "1" default unconditionally, so the item's null
     * replaces it as well.
     */
    private String imagehscaletype = "1";
    private String targeturl = "";
    private String zipMd5 = "";
    /**
     * Stays -1 until a non-empty showtype is parsed.
     */
    private int showType = -1;
    private String title = "";
    /**
     * Description：此数据用于二次请求标识
     */
    private boolean requestSwitch = false;
    /**
     * Has no initializer, so it defaults to 0, unlike the -1 sentinels around it.
     */
    private int isallexist;
    private String existlist;
    private String guidelocation;
    private String extendtip;
    private String extendsubtitle;
    private String extendsubvalue;
    private String extendsubvaluedes;
    private String extendsubmittitle;
    /**
     * Not touched by either constructor; only setOperateStatistic fills it.
     */
    private OperateStatistic mOperateStatistic;
    /**
     * RN组件名和RN包的下载链接
     */
    private String rnbundle;
    private String rncomponent;
    private String rninitialprops;
    private String jsonData;

    /**
     * Keeps the SDK item passed to the constructor, so its OperatePopBean stays reachable after
     * the fields are copied out.
     */
    private OperateItemBean<OperatePopBean> itemBean;

    /**
     * Leaves every field at its default, returncode included, for callers that fill the bean
     * through setters.
     */
    public OperatePropaBean() {
        super();
    }

    public OperateItemBean<OperatePopBean> getItemBean() {
        return itemBean;
    }

    public void setItemBean(OperateItemBean<OperatePopBean> itemBean) {
        this.itemBean = itemBean;
    }

    /**
     * Reads itemBean.resourcedata without checking for null, so both the item and its resourcedata
     * must be non-null. A non-numeric msgid, isallexist or showtype throws NumberFormatException
     * out of the constructor.
     */
    public OperatePropaBean(OperateItemBean<OperatePopBean> itemBean, int location, int type) {
        super();
        OperatePopBean operatePopBean = itemBean.resourcedata;
        this.type = type;
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the -1 default.
        if (!TextUtils.isEmpty(operatePopBean.getMsgid())) {
            this.msgid = Long.parseLong(operatePopBean.getMsgid());
        }
        this.location = location;
        this.existlist = operatePopBean.getExistlist();
        this.imagehscaletype = operatePopBean.getImagehscaletype();
        if (!TextUtils.isEmpty(operatePopBean.getIsallexist())) {
            this.isallexist = Integer.parseInt(operatePopBean.getIsallexist());
        }
        // Strings are copied as they are, so a null in the item replaces the empty-string defaults
        // of picurl, targeturl and title.
        this.picurl = operatePopBean.getPicurl();
        // Example: showtype "2" gives showType 2, while showtype "" leaves showType at -1.
        if (!TextUtils.isEmpty(operatePopBean.getShowtype())) {
            this.showType = Integer.parseInt(operatePopBean.getShowtype());
        }
        this.targeturl = operatePopBean.getTargeturl();
        this.title = operatePopBean.getTitle();
        this.itemBean = itemBean;
        // Marks the bean as filled from an item; beans from the no-argument constructor keep the
        // -123456789 default.
        this.returncode = 0;
    }

    public OperateStatistic getOperateStatistic() {
        return mOperateStatistic;
    }

    public void setOperateStatistic(OperateStatistic operateStatistic) {
        this.mOperateStatistic = operateStatistic;
    }

    public String getGuidelocation() {
        return guidelocation;
    }

    public void setGuidelocation(String guidelocation) {
        this.guidelocation = guidelocation;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public int getShowcount() {
        return showcount;
    }

    public void setShowcount(int showcount) {
        this.showcount = showcount;
    }

    public String getExtendtip() {
        return extendtip;
    }

    public void setExtendtip(String extendtip) {
        this.extendtip = extendtip;
    }

    public String getExtendsubtitle() {
        return extendsubtitle;
    }

    public void setExtendsubtitle(String extendsubtitle) {
        this.extendsubtitle = extendsubtitle;
    }

    public String getExtendsubvalue() {
        return extendsubvalue;
    }

    public void setExtendsubvalue(String extendsubvalue) {
        this.extendsubvalue = extendsubvalue;
    }

    public String getExtendsubvaluedes() {
        return extendsubvaluedes;
    }

    public void setExtendsubvaluedes(String extendsubvaluedes) {
        this.extendsubvaluedes = extendsubvaluedes;
    }

    public String getExtendsubmittitle() {
        return extendsubmittitle;
    }

    public void setExtendsubmittitle(String extendsubmittitle) {
        this.extendsubmittitle = extendsubmittitle;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public void setTargeturl(String targeturl) {
        this.targeturl = targeturl;
    }

    public int getShowType() {
        return this.showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getRequestSwitch() {
        return this.requestSwitch;
    }

    public void setRequestSwitch(boolean requestSwitch) {
        this.requestSwitch = requestSwitch;
    }

    public String getZipMd5() {
        return zipMd5;
    }

    public void setZipMd5(String zipMd5) {
        this.zipMd5 = zipMd5;
    }

    public int getIsallexist() {
        return this.isallexist;
    }

    public void setIsallexist(int isallexist) {
        this.isallexist = isallexist;
    }

    public String getExistlist() {
        return this.existlist;
    }

    public void setExistlist(String existlist) {
        this.existlist = existlist;
    }

    public String getImagehscaletype() {
        return imagehscaletype;
    }

    public void setImagehscaletype(String imagehscaletype) {
        this.imagehscaletype = imagehscaletype;
    }

    public String getRnbundle() {
        return rnbundle;
    }

    public void setRnbundle(String rnbundle) {
        this.rnbundle = rnbundle;
    }

    public String getRncomponent() {
        return rncomponent;
    }

    public void setRncomponent(String rncomponent) {
        this.rncomponent = rncomponent;
    }

    public String getRninitialprops() {
        return rninitialprops;
    }

    public void setRninitialprops(String rninitialprops) {
        this.rninitialprops = rninitialprops;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public String toString() {
        // Quotes the string fields and prints mOperateStatistic through its own toString; jsonData
        // and itemBean are left out.
        return "OperatePropaBean{" +
                "returncode=" + returncode +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", msgid=" + msgid +
                ", showcount=" + showcount +
                ", location=" + location +
                ", picurl='" + picurl + '\'' +
                ", imagehscaletype='" + imagehscaletype + '\'' +
                ", targeturl='" + targeturl + '\'' +
                ", zipMd5='" + zipMd5 + '\'' +
                ", showType=" + showType +
                ", title='" + title + '\'' +
                ", requestSwitch=" + requestSwitch +
                ", isallexist=" + isallexist +
                ", existlist='" + existlist + '\'' +
                ", guidelocation='" + guidelocation + '\'' +
                ", extendtip='" + extendtip + '\'' +
                ", extendsubtitle='" + extendsubtitle + '\'' +
                ", extendsubvalue='" + extendsubvalue + '\'' +
                ", extendsubvaluedes='" + extendsubvaluedes + '\'' +
                ", extendsubmittitle='" + extendsubmittitle + '\'' +
                ", mOperateStatistic=" + mOperateStatistic +
                ", rnbundle='" + rnbundle + '\'' +
                ", rncomponent='" + rncomponent + '\'' +
                ", rninitialprops='" + rninitialprops + '\'' +
                '}';
    }
}
