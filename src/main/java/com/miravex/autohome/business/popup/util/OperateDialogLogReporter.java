package com.miravex.autohome.business.popup.util;

import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

/**
 * 运营弹窗各环节（申请弹窗位、获得弹窗位、图片下载完成/失败）上报模板日志，data 记录该环节是否成功
 */
public class OperateDialogLogReporter {
    static final int LOG_TYPE = 186000;

    public static void postOperateDialogLog(int code, boolean success, String message) {
        TemplateReport.generalTempReportLog(LOG_TYPE, code, message, "success=" + success);
    }
}
