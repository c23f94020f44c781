package com.calbedor.imlib.modle;

import com.calbedor.imlib.system.UserMessage;

/**
 * 历史单聊消息接口的返回.
 */
public class GetUserMessageModel extends NetModel<MessageListModel<UserMessage>> {
}
