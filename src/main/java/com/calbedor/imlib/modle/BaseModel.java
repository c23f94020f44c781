package com.calbedor.imlib.modle;

import java.io.Serializable;

/**
 * IM 接口数据模型的基类.
 */
public class BaseModel implements Serializable {
}
