/*
 * Collects the messaging SDK's endpoint URLs, each built by appending a path to one shared host
 * string. The host is picked once, when the class loads, so every constant reflects the same
 * debug-or-release choice.
 */
package com.calbedor.imlib.servant;

import com.calbedor.imlib.IMConfig;

public class UrlConstant {

    /**
     * Chosen from IMConfig.isDebug during static initialization. Every constant below is
     * concatenated from it at that moment, so changing isDebug after this class has loaded changes
     * no URL.
     */
    private static final String HOST_MESSAGE = IMConfig.isDebug ? "http://10.168.96.54:9100" : "https://msg.api.imservice.example";
    /**
     * Paths under the host group by target: sys for the switch and image upload, custom for token
     * fetching, user, group and periodical for send, recall and history calls, and conversation
     * for the accept-state setting.
     */
    public static final String IMSWITCH = HOST_MESSAGE + "/api/sys/imswitch";
    //获取Token
    public static final String GET_AUTOHOME_TOKEN = HOST_MESSAGE + "/api/custom/getImToken";
    //获取融云Token
    public static final String GET_RONGCOULD_TOKEN = HOST_MESSAGE + "/api/custom/getRongcloudToken";
    //发送个人消息
    public static final String SEND_MESSAGE_USER = HOST_MESSAGE + "/api/user/tokenSendMessage";
    //发送群消息
    public static final String SEND_GROUP_MESSAGE = HOST_MESSAGE + "/api/group/tokenSendMessage";
    //发送公众号消息
    public static final String SEND_PERIODICAL_MESSAGE = HOST_MESSAGE + "/api/periodical/tokenSendMessage";
    //撤回个人消息
    public static final String RECALL_USER_MESSAGE = HOST_MESSAGE + "/api/user/tokenRecallMessage";
    //撤回群消息
    public static final String RECALL_GROUP_MESSAGE = HOST_MESSAGE + "/api/group/tokenRecallMessage";
    //撤回公众号消息
    public static final String RECALL_PERIODICAL_MESSAGE = HOST_MESSAGE + "/api/periodical/tokenRecallMessage";
    //上传图片
    public static final String UPLOAD_IMAGE = HOST_MESSAGE + "/api/sys/tokenUploadImage";
    //同步个人消息
    public static final String GET_HISTORY_USER_MESSAGE = HOST_MESSAGE + "/api/user/tokenGetHistoryMessage";
    //同步群消息
    public static final String GET_HISTORY_GROUP_MESSAGE = HOST_MESSAGE + "/api/group/tokenGetHistoryMessage";
    //同步公众号消息
    public static final String GET_HISTORY_PERIODICAL_MESSAGE = HOST_MESSAGE + "/api/periodical/tokenGetHistoryMessage";
    //设置会话接收状态（接收或者屏蔽）
    public static final String SET_ACCEPT_STATE = HOST_MESSAGE + "/api/conversation/tokenSetAcceptState";
}
