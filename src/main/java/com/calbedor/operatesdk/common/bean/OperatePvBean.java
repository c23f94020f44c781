package com.calbedor.operatesdk.common.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * pvdata of an operate item, kept out of the generic OperateItemBean so that a raw item still
 * reads it as a map of strings.
 */
public class OperatePvBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public HashMap<String, String> pvdata;
}
