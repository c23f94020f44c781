/*
 * Uploads one image file: uploadImage only stores the token and file path in fields and starts a
 * POST to UPLOAD_IMAGE. getPostParams and getPostParts then read those fields to build a signed
 * form holding the token and a single file part. The headers ask for the connection to be closed,
 * replies are checked by AH3rdDataChecker, and the JSON is read as a NetModel of String.
 */
package com.calbedor.imlib.servant;

import android.text.TextUtils;

import com.calbedor.ahshare.req.AH3rdDataChecker;
import com.calbedor.imlib.modle.NetModel;
import com.calbedor.imlib.util.GsonUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.IDataChecker;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上传图片
 */
public class UploadImageServant extends IMBaseServant<NetModel<String>> {

    private String token;               //login_token
    private String filePath;            //文件路径
    private static final String TAG = "UploadImageServant";

    public void uploadImage(String token,String filePath, ResponseListener<NetModel<String>> listener) {
        // TextUtils.isEmpty is true for null or "", so a missing token or path ends the call
        // without a request and without calling the listener.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(filePath)) {
            return;
        }
        this.token = token;
        this.filePath = filePath;
        getData(UrlConstant.UPLOAD_IMAGE, listener);
    }

    @Override

    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        // Built fresh on every call, so _timestamp and _sign reflect the moment the body is
        // assembled, not the moment uploadImage ran.
        List<NameValuePair> nlp = new LinkedList<>();
        nlp.add(new BasicNameValuePair("token", token));
        addCommonParamsAndSign(nlp);
        return SignHelper.convertNameValuePairToMap(nlp);
    }

    @Override
    public Map<String, FilePart> getPostParts() {
        LogUtil.d(TAG,  "上传图片" + "---filePath=" + filePath);

        File file = new File(filePath);
        FilePart fp = new FilePart(file.getName(), file.getPath(),"image/*");
        Map<String, FilePart> fileParts = new TreeMap<>();
        fileParts.put("file1", fp);
        return fileParts;
    }

    @Override
    public NetModel<String> parseData(String data) throws Exception {
        Type type = new TypeToken<NetModel<String>>() {
        }.getType();
        return GsonUtil.parseJson(data, type);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // If the base returns no map, a new one is made; otherwise Connection: close is added to
        // the map the base returned.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Connection", "close");
        return headers;
    }

    @Override
    public IDataChecker getDataChecker() {
        return new AH3rdDataChecker();
    }

    @Override
    public int getSocketTimeOut() {
        return 120;
    }
}
