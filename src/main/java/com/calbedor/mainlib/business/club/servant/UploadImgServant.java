/*
 * Uploads one local image file as a multipart POST and turns the JSON reply into a Result whose
 * payload is the returned image URL with "500_" inserted before its file name. A caller passes the
 * file path to a getRequestParams overload, which saves it in filePath and calls getData with the
 * default or a supplied URL. The overridden hooks then give the POST method, form fields, the file
 * part, headers and response parsing. Besides filePath, the only mutable state is a counter raised
 * on each getPostParams call.
 */
package com.calbedor.mainlib.business.club.servant;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgServant extends BaseServant<Result<String>> {

    private final static String TAG = "UploadImgServant";
    /**
     * Built per instance from ReplyUploadJobTools.baseUrl; the second getRequestParams overload
     * uses its own url parameter, which shadows this field.
     */
    private String url = ReplyUploadJobTools.baseUrl + "/api/upload/upimg";
    private String filePath;

    private int mstampRandom = 1;

    public void getRequestParams(AHRequestQueue ahRequestQueue,
                                 String upImgUrl,
                                 ResponseListener<Result<String>> listener) {

        filePath = upImgUrl;
        getData(url, listener, ahRequestQueue);
    }

    public void getRequestParams(String url,
                                 AHRequestQueue ahRequestQueue,
                                 String upImgUrl,
                                 ResponseListener<Result<String>> listener) {
        filePath = upImgUrl;
        getData(url, listener, ahRequestQueue);
    }

    @Override
    public Map<String, String> getPostParams() {
        // A TreeMap keeps the keys sorted when passed to SignHelper.makePostParamsWithTimeStamp,
        // and that call's returned map is what gets posted.
        Map<String, String> params = new TreeMap<>();
        params.put("autohomeua", NetConstant.USER_AGENT);
        params.put("_appid", "autospeed_android");
        params.put("album_id", "0");
        Random random = new Random();
        // Millisecond time with a random 0–999 number appended as text, e.g. 123456 ms and 42 give
        // "12345642".
        String timestamp = System.currentTimeMillis() + String.valueOf(random.nextInt(1000));
        params.put("random_num", timestamp);
        params.put("uc_ticket", UserHelper.getUser().getUserToken());
        // Incremented before use, so the first request from a new instance sends "2".
        mstampRandom++;
        params.put("randomvalue", mstampRandom + "");
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    @Override
    public int getSocketTimeOut() {
        return 120;
    }

    @Override
    public int getMethod() {
        // POST
        return Method.POST;
    }

    @Override
    public Map<String, FilePart> getPostParts() {
        // Uses the path that getRequestParams stored and sends it under form name "upimg" as
        // image/jpeg, whatever the file's actual format.
        File file = new File(filePath);
        FilePart filePart = new FilePart(file.getName(), file.getPath(),
                "image/jpeg");
        Map<String, FilePart> fileParts = new TreeMap<>();
        fileParts.put("upimg", filePart);

        return fileParts;
    }


    @Override
    public Result<String> parseData(String jsonString)
            throws ApiException {
        Result<String> result = new Result<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            result.returncode = jsonObject.getInt("returncode");
            result.message = jsonObject.getString("message");
            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
            String url = jsonObject1.getString("url");
            // The file name is everything after the last "/", so "h/a/b.jpg" becomes
            // "h/a/500_b.jpg"; a URL with no "/" gives -1 and becomes "500_" plus the whole URL.
            int mLength = url.lastIndexOf("/");
            String pathUrl = url.substring(0, mLength + 1);
            String mImgName = url.substring(mLength + 1, url.length());
            StringBuffer sb = new StringBuffer();
            sb.append(pathUrl);
            sb.append("500_");
            sb.append(mImgName);
            result.setResult(sb.toString());
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headParams = super.getHeaders();
        // super.getHeaders may return null, in which case a new map is used.
        if (headParams == null) {
            headParams = new HashMap<>();
        }
        headParams.put("User-Agent", NetConstant.USER_AGENT);
        headParams.put("Connection", "close");
        return headParams;
    }
}
