/*
 * Keeps a cache file per log type that holds numeric crash codes, one per line, and reports
 * through TemplateReport when the cached codes show an incomplete save. saveCrashLog appends a
 * code, and checkCrashCache reads the codes back. When 120001 is present, checkCrashCache reports
 * "saveCrashFailed" if 120002 is missing and "saveCrashFileFailed" if the caller's flag is false.
 * It then deletes the file. I/O errors in reading or writing are reported under the same
 * 120000/120014 pair, with a description naming the failing step.
 */
package com.miravex.autohome.logsystem.utils;

import com.calbedor.commontools.android.StorageUtils;
import com.calbedor.commontools.java.CollectionUtils;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;
import com.miravex.autohome.logsystem.AHLogSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHelper {

    private static final String TAG = "CrashHelper";

    public static void checkCrashCache(AHLogSystem.LogType logType, boolean saveCrashFile) {
        // readLog returns an empty list rather than null when the file is absent, so a missing
        // cache ends here and nothing is deleted.
        List<String> crashData = readLog(logType);
        if (CollectionUtils.isEmpty(crashData)) {
            return;
        }
        // 缓存中记录了崩溃码 120001 时，检查上报与保存是否成功
        if (crashData.contains("120001")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("logType", logType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!crashData.contains("120002")) {
                TemplateReport
                        .generalTempReportLog(120000,
                                              120014,
                                              "saveCrashFailed",
                                              jsonObject.toString());
            }

            // Checked independently of 120002, but only reached when 120001 was cached.
            if (!saveCrashFile) {
                TemplateReport.generalTempReportLog(120000,
                                                    120014,
                                                    "saveCrashFileFailed",
                                                    jsonObject.toString());
            }
        }
        // The cache is deleted after every non-empty read, whether or not a report was sent, so
        // cached codes are examined on a single check.
        deleteCrashCache(logType);
    }

    public static void deleteCrashCache(AHLogSystem.LogType logType) {
        File cacheFile = getCrashCacheFile(logType);
        // The boolean result of delete is ignored; if the file survives, the same codes are read
        // again on the next check.
        cacheFile.delete();
    }

    /**
     * 收集一条崩溃日志
     *
     * @param logType :            日志类型
     * @param crashCode :
     * @param crashMsg :
     */
    public static void saveCrashLog(AHLogSystem.LogType logType, int crashCode, JSONObject crashMsg) {
        LogUtil.w(TAG, "saveCrashLog, json:" + crashMsg.toString());
        // Only the numeric code reaches the file; crashMsg is only logged. The trailing newline
        // keeps one code per line for readLog.
        addLog2File(logType, crashCode + "\n");
    }

    private static void addLog2File(AHLogSystem.LogType logType, String json) {
        File file = getCrashCacheFile(logType);
        FileOutputStream output = null;
        try {
            // Append mode keeps earlier codes and creates the file if it does not exist.
            output = new FileOutputStream(file, true);
            output.write(json.getBytes());
            output.flush();
        } catch (FileNotFoundException e) {
            reportExceptionLog(logType, "addLog2File FileNotFoundException", e);
            e.printStackTrace();
        } catch (IOException e) {
            reportExceptionLog(logType, "addLog2File IOException", e);
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released even when the write fails.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.w(TAG, "addLog2File:" + json);
    }

    private static List<String> readLog(AHLogSystem.LogType logType) {
        List<String> logs = new ArrayList<String>();
        File file = getCrashCacheFile(logType);
        if (!file.exists()) {
            return logs;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // The readers are not closed separately; closing the underlying stream in finally
            // releases the file.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String line = null;
            while ((line = reader.readLine()) != null) {
                logs.add(line);
            }
        } catch (FileNotFoundException e) {
            reportExceptionLog(logType, "readLog FileNotFoundException", e);
            e.printStackTrace();
        } catch (IOException e) {
            reportExceptionLog(logType, "readLog IOException", e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.w(TAG, "readLog:" + logs);
        return logs;
    }

    /**
     * The file lives in the app's file directory, named "crash_cache" plus the log type's suffix,
     * so each LogType has its own cache; AHLogSystem must already hold a context.
     */
    private static File getCrashCacheFile(AHLogSystem.LogType logType) {
        return new File(StorageUtils.getFileDirectory(AHLogSystem
                                                                            .getInstance()
                                                                            .getContext()),
                                       "crash_cache" + logType.getLogFileSuffix());
    }

    /**
     * Wraps the exception message and log type in JSON and reports it under the same category pair
     * as crash-save failures, with desc telling which operation failed.
     */
    private static void reportExceptionLog(AHLogSystem.LogType logType, String desc, Throwable e) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logType", logType);
            jsonObject.put("exception", e.getMessage());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        TemplateReport.generalTempReportLog(120000,
                                            120014, desc,
                                            jsonObject.toString());
    }
}
