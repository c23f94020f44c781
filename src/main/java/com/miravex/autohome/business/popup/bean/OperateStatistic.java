package com.miravex.autohome.business.popup.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 运营弹窗的统计参数, 随点击和曝光上报.
 */
public class OperateStatistic implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> params;

    public HashMap<String, String> getParams() {
        return params;
    }
}
