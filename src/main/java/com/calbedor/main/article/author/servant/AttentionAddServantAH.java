package com.calbedor.main.article.author.servant;

import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServantAH;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows an author for the logged-in user.
 */
public class AttentionAddServantAH extends AbsBaseServantAH<AttentionAddResult> {
    public static final String URL = "https://news.app.example/speed/author/follow";
    public static final int REQUEST_ADD = 1;

    private String mAuthorId;

    public void add(String authorId) {
        mAuthorId = authorId;
        request(REQUEST_ADD, URL);
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        User user = UserHelper.getUser();
        params.put("userid", String.valueOf(UserHelper.getUserId()));
        params.put("uc_ticket", user == null ? "" : user.getUserToken());
        params.put("authorid", mAuthorId);
        return params;
    }

    @Override
    public AttentionAddResult parseData(String data) throws Exception {
        JSONObject json = new JSONObject(data);
        AttentionAddResult result = new AttentionAddResult();
        result.returnCode = json.optInt("returncode", -1);
        result.message = json.optString("message");
        return result;
    }
}
