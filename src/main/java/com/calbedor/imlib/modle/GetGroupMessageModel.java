package com.calbedor.imlib.modle;

import com.calbedor.imlib.system.GroupMessage;

/**
 * 历史群聊消息接口的返回.
 */
public class GetGroupMessageModel extends NetModel<MessageListModel<GroupMessage>> {
}
