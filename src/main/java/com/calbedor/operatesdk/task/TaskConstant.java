package com.calbedor.operatesdk.task;

/**
 * 任务模块常量与开关.
 */
public class TaskConstant {
    /** 调试模式: 长按红包球切换, 打开后弹出调试提示. */
    public static boolean mInnerDebug = false;
}
