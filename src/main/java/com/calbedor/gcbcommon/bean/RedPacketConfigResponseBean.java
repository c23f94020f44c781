/*
 * Holds the red-packet config reply as public mutable fields, with nested types for extended
 * display info, ad info, passphrase entries and the receive list. The only logic is the id-based
 * equality of CommendRedPacketBean.
 */
package com.calbedor.gcbcommon.bean;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 红包配置接口请求响应依赖类
 **/
public class RedPacketConfigResponseBean extends BaseResponseBean {

    public int redpackettype;
    public int redpacketid;
    /**
     * lefttime is a long, while the three timestamps are kept as Strings.
     */
    public long lefttime;
    public String opentimestamp;
    public String hidetimestamp;
    public String displaytimestamp;

    public ExtendInfo extendinfo;
    public AdInfo adinfo;
    public String koulingtext;//口令文案
    public List<CommendRedPacketBean> koulingList;//扣令list

    //点开后弹窗,的领取列表
    public ArrayList<ReceiveListItem> receivelist;

    /**
     * Repeats most of RedPacketInfoResponseBean.Result.ExtendInfo and adds jumpurl and isjump; the
     * two are separate types, so a change to one does not reach the other.
     */
    public static class ExtendInfo {

        public String title;
        public String content;
        public String notice;
        public String headimage;
        public String jumpurl;
        public String nickname;
        public String layerimage;
        public String detailimage;
        public String msgimage;

        public String timingtitle;//定时红包文案，带变量
        public String timingbuttontext;
        public String timingicon;

        public int userid;
        public int isjump; //0 不需要  1 需要

        /**
         * 红包雨参数动画时，展示不同的icon = rainicon1～3，在红包雨倒计时时，展示冲刺动画，
         * = rainstartimage即是比较大的一张小动物图标
         */
        public String rainicon1;
        public String rainicon2;
        public String rainicon3;

        public String rainstartimage;
    }

    public static class AdInfo {
        /***
         * 图片和跳转地址url，layer是一个网络地址
         */
        public String layerimageurl;
        public String layerjumpurl;
        public String detailimageurl;
        public String detailjumpurl;
    }

    //口令集合实体
    public static class CommendRedPacketBean {
        public int id;
        public String content;
        /**
         * Only 0 and 1 are described, but any int is accepted.
         */
        public int matchType;  //是否匹配类型：0：不匹配；1：匹配
        public boolean isSelected;

        /**
         * Hashes only id, which keeps it consistent with equals; the API annotation is needed
         * because Objects.hash arrives at API 19.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        /**
         * Compares only id, ignoring content, matchType and isSelected, so a HashSet keeps one
         * entry per id. The getClass check makes a subclass instance never equal to a base one.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            return this.id == ((CommendRedPacketBean) obj).id;
        }
    }

    public static class ReceiveListItem {
        public int userid;
        public String nickname;
        public String headimage;
        public String receiveamount;
        public String receivetime;
    }
}
