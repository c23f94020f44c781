package com.calbedor.imlib.modle;

import com.calbedor.imlib.system.PeriodicalMessage;

/**
 * 历史公众号消息接口的返回.
 */
public class GetPeriodicalMessageModel extends NetModel<MessageListModel<PeriodicalMessage>> {
}
