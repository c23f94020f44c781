/*
 * Holds the red-packet info reply: returncode and message at the top, and the data in Result.
 * Unlike the config bean it extends nothing. Two fields use @SerializedName because their Java
 * names differ from the JSON keys, so Gson maps by the annotation value; the Java name can be
 * renamed, but the annotation string must match the response.
 */
package com.calbedor.gcbcommon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 红包信息响应依赖类
 **/
public class RedPacketInfoResponseBean {
    public int returncode;
    public String message;
    public Result result;

    public static class Result {
        /**
         * redpackettype : 2
         * redpacketmode : 1
         * redpacketid : 15
         * status : 2
         * redpacketcount : 10
         * residuecount : 1
         * redpacketamount : 15.55
         * bonusmoney : 10.44
         * lefttime : 768672000
         * receivestate : 0
         * opentimestamp : 1566032888
         * hidetimestamp : 1756535064
         * redpacketcreatedtime : 1566229601
         * walletschema :
         */
        public int redpackettype;
        public int redpacketmode;
        public int redpacketid;
        public int status;
        public int redpacketcount;
        public int residuecount;
        /**
         * Amounts are Strings such as "15.55", so any arithmetic has to parse them first, for
         * example into BigDecimal.
         */
        public String redpacketamount;
        public String bonusmoney;
        /**
         * The sample lefttime 768672000 would also fit in an int, but the field is a long.
         */
        public long lefttime;
        public int receivestate;
        public String opentimestamp;
        public String hidetimestamp;
        /**
         * Gson reads the key redpacketcreatedtime into this field, which has an extra "s" in its
         * name; the sample value 1566229601 arrives as a number, not as a String like the other
         * timestamps.
         */
        @SerializedName("redpacketcreatedtime")
        public long redpacketcreatedstime;
        public String displaytimestamp;

        public ExtendInfo extendinfo;
        public AdInfo adinfo;
        public ArrayList<ReceiveListItem> receivelist;
        /**
         * Each reply entry carries an id and text, for example id 1 with "feeling happy".
         */
        public ArrayList<QuickMsgListItem> quickmsglist;//快捷回复集合
        public String walletschema;//钱包跳转地址

        /**
         * Lacks the jumpurl and isjump fields that the config bean's ExtendInfo has.
         */
        public static class ExtendInfo {
            /**
             * title : XXX发送了一个红包
             * content : 快来抢红包吧
             * notice : 请注意拆后会失效
             * layerimage :
             * detailimage :
             */
            public String title;
            public String content;
            public String notice;
            public String headimage;
            public String nickname;
            public String layerimage;
            public String detailimage;
            public String msgimage;
            public String timingtitle;//定时红包文案，带变量
            public String timingbuttontext;
            public String timingicon;
            public int userid;

            /**
             * 红包雨参数动画时，展示不同的iconxiao简动物 = rainicon1～3，在红包雨倒计时时，展示冲刺动画，
             * = rainstartimage即是比较大的一张小动物图标
             */
            public String rainicon1;
            public String rainicon2;
            public String rainicon3;
            public String rainstartimage;

        }

        public static class AdInfo {
            /**
             * layerimageurl :
             * layerjumpurl :
             * detailimageurl :
             * detailjumpurl :
             */
            @SerializedName("layerimageurl")
            public String layerImageurl;
            public String layerjumpurl;
            public String detailimageurl;
            public String detailjumpurl;
        }

        /**
         * Same fields as the config bean's ReceiveListItem, but a distinct type, so the two cannot
         * be assigned to each other.
         */
        public static class ReceiveListItem {
            /**
             * userid : 1
             * receiveamount : 1.23
             * receivetime : 1566702139
             */
            public int userid;
            public String nickname;
            public String headimage;
            public String receiveamount;
            public String receivetime;
        }

        /**
         * The id is an int and the content is free text.
         */
        public static class QuickMsgListItem {
            /**
             * "id": 1,
             * "content": "feeling happy"
             */
            public int id;
            public String content;
        }


    }
}
