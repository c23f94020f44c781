package com.calbedor.ahshare.req;

import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.datachecker.JsonDataChecker;

import org.json.JSONObject;

/**
 * 第三方服务接口的返回检查: 必须是带 returncode 的 JSON 对象.
 */
public class AH3rdDataChecker implements IDataChecker {

    @Override
    public CheckerResult checkData(String data) {
        try {
            JSONObject json = new JSONObject(data == null ? "" : data.trim());
            if (json.has("returncode")) {
                return new CheckerResult(true, 0, "");
            }
            return new CheckerResult(false, JsonDataChecker.CHECK_FAILED, "reply has no returncode");
        } catch (Exception e) {
            return new CheckerResult(false, JsonDataChecker.CHECK_FAILED, "reply is not a JSON object");
        }
    }
}
