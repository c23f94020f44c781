package com.calbedor.imlib.modle;

import java.util.List;

/**
 * 历史消息接口的 result: 一页消息, 新的在前.
 */
public class MessageListModel<T> extends BaseModel {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
