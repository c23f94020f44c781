/*
 * Holds one marker on the video timeline. The time is given in seconds, stored in milliseconds,
 * and rendered once into a display string when it is set. The list holder toggles isSelected to
 * track the highlighted marker.
 */
package com.calbedor.common.player.widget.commvideo.videopoint;

import com.calbedor.common.player.model.VideoInfo;

/**
 * 视频打点实体
 */
public class VideoPointEntity {
    private int timePointMills;//打点时间点，精度毫秒
    private String timePointTxt;//打点时间txt
    private String desc;//打点内容描述(非必填)
    public boolean isSelected;//是否选中
    public VideoInfo videoInfo; //视频信息

    public VideoPointEntity() {
    }

    /**
     * The argument is in seconds and is multiplied by 1000 before storing, so 90 becomes 90000 ms
     * with the text "01:30".
     */
    public VideoPointEntity(int timePointSec, String desc) {
        this.timePointMills = timePointSec * 1000;
        this.timePointTxt = timeToStr(timePointMills);
        this.desc = desc;
    }

    public int getTimePointMills() {
        return timePointMills;
    }

    public String getTimePointStr() {
        return timePointTxt;
    }

    public void setTimePoint(int timePointSec) {
        int time = timePointSec * 1000;
        // Setting the same time again returns early, so the cached text is only rebuilt when the
        // value actually changes.
        if (this.timePointMills == time) return;
        this.timePointMills = time;
        this.timePointTxt = timeToStr(timePointMills);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 毫秒转时间字符串
     */
    private String timeToStr(int timeMills) {
        String timeNow;
        // Under one hour the result is mm:ss. For example, 95000 ms gives sec 95, minute 1, sec 35
        // and so "01:35". A value of zero or less gives "00:00".
        int sec = timeMills / 1000;
        if (sec <= 0) {
            timeNow = "00:00";
        } else {
            int minute = sec / 60;
            if (minute < 60) {
                sec = sec % 60;
                timeNow = unitFormat(minute) + ":" + unitFormat(sec);
            } else {
                int hour = minute / 60;
                // From 100 hours up, the text is fixed at "99:59:59" instead of showing three hour
                // digits.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // Removes the whole hours and minutes to leave the remaining seconds. For example,
                // 3725000 ms gives sec 3725, minute 62, hour 1, minute 2, sec 3725-3600-120=5,
                // which prints as "01:02:05".
                sec = sec - hour * 3600 - minute * 60;
                timeNow = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(sec);
            }
        }
        return timeNow;
    }

    private String unitFormat(int i) {
        String retStr;
        // Values 0 to 9 get a leading zero so each field is two characters wide. Larger values,
        // such as hours of 10 or more, print as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + i;
        else retStr = "" + i;
        return retStr;
    }

}
