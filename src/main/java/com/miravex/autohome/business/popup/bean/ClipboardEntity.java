/*
 * Serializable holder for one clipboard popup. Gson fills the annotated fields from their JSON
 * keys, and OperateCommonBean.CCellsBean.parseClipboardEntity fills the same fields from a scheme
 * URI.
 */
package com.miravex.autohome.business.popup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClipboardEntity implements Serializable {

    @SerializedName("activityid")
    public String activityId = "";
    public String headImage;
    public String nickName = "";
    @SerializedName("iconurl")
    public String iconUrl;
    public String title;
    public String eventInfo;
    public int actitype;
    public String exten;
    @SerializedName("butcontent")
    public String buttonText;
    @SerializedName("openstatus")
    public int openStatus;
    @SerializedName("gotourlspeed")
    public String gotourlspeed;

    /**
     * Starts as true; parseClipboardEntity sets it to false only when the scheme carries
     * returncode 102.
     */
    public boolean isFound = true;
}
