/*
 * Requests the floating notice list and turns the JSON reply into a NoticeFloatBean holding tip
 * text, an icon and FloatWindowInfo entries. getNoticeInfo sends the timestamp that the previous
 * parseData stored in the home_notice_time preferences, so the two methods share that value as a
 * cursor. It starts at 0, and each reply with a result replaces it with the server's own
 * timestamp. The request is a GET whose parameters getEqualsListsReqURL joins into the URL.
 */
package com.miravex.autohome.business.popup.servant;

import android.content.Context;

import com.calbedor.commontools.android.SharedPrefUtils;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.bean.NoticeFloatBean;
import com.calbedor.floatingball.utils.L;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.ResponseListener;

import io.rong.imlib.common.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeMsgServant extends BaseServant<NoticeFloatBean> {
    private static final String TAG = OperateH5DownLoadServant.class.getSimpleName();
    private static final String SHAREDPREF_FILE_NAME = "home_notice_time";
    private static final String SHAREDPREF_LAST_NOTICE_TIME = "notice_last_time";//上次请求时间
    private static final String GET_NOTICE_INFO_URL = "https://comm.api.example/pprx/c1/s1/api/getFloatingList";

    public void getNoticeInfo(Context context, ResponseListener<NoticeFloatBean> listener) {
        L.e("----------------------->我要请求数据了");
        List<NameValuePair> baseNameValuePairs = new LinkedList<>();

        // 上一次获取消息的时间,首次则默认为0，之后传本地存储的时间
        long mListTimeStamp = SharedPrefUtils.getLong(context, SHAREDPREF_FILE_NAME, SHAREDPREF_LAST_NOTICE_TIME, 0);
        baseNameValuePairs.add(new BasicNameValuePair("_appid", "YOUR_APP_ID"));
        baseNameValuePairs.add(new BasicNameValuePair("memberId", String.valueOf(UserHelper.getUserId())));
        baseNameValuePairs.add(new BasicNameValuePair("deviceId", DeviceUtils.getDeviceId(context)));
        baseNameValuePairs.add(new BasicNameValuePair("cityId", LocationHelper.getInstance().getCurrentCityId()));
        // Sends the value parseData last saved, not the device clock.
        baseNameValuePairs.add(new BasicNameValuePair("timestamp", String.valueOf(mListTimeStamp)));
        baseNameValuePairs.add(new BasicNameValuePair("model", "1"));
        baseNameValuePairs.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        L.e("------------------------->request url" + getEqualsListsReqURL(GET_NOTICE_INFO_URL, baseNameValuePairs));

        // The URL is set first so that getData uses it for this request.
        setUrl(getEqualsListsReqURL(GET_NOTICE_INFO_URL, baseNameValuePairs));
        getData(listener);
    }


    /**
     * Joins the pairs in list order as name=value separated by &, with no URL encoding; for pairs
     * a=1 and b=2 it returns url?a=1&b=2. A null value is appended as the text null, and an empty
     * list leaves a trailing ?.
     */
    private static String getEqualsListsReqURL(String url, List<NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("?");
        for (int i = 0; i < pairs.size(); i++) {
            NameValuePair pair = pairs.get(i);
            sb.append(pair.getName());
            sb.append("=");
            sb.append(pair.getValue());
            if (i != pairs.size() - 1) {
                sb.append("&");
            }

        }
        return sb.toString();
    }

    @Override
    public NoticeFloatBean parseData(String content) throws Exception {
        L.e("---------------->网络返回" + content);

        NoticeFloatBean noticeFloatBean = new NoticeFloatBean();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getInt throws if returncode is missing or not a number; the catch below then returns
            // the still-empty bean.
            int returnCode = jsonObject.getInt("returncode");
            // Any non-zero code skips parsing and yields the empty bean, leaving the stored
            // timestamp unchanged.
            if (returnCode == 0) {
                JSONObject resultObject = jsonObject.optJSONObject("result");
                if (resultObject == null){
                    // Without a result object the timestamp is not updated either, so the next
                    // request resends the old one.
                    return new NoticeFloatBean();
                }else {
                    //将接口返回的时间存入sp,下次请求时通过sp取得此时间（接口返回，不用本地时间）
                    long timeStamp = resultObject.optLong("timestamp", 0);
                    // A result without a timestamp stores 0, which the next request then sends
                    // just as on the first call.
                    SharedPrefUtils.putLong(AHBaseApplication.getContext(), SHAREDPREF_FILE_NAME, SHAREDPREF_LAST_NOTICE_TIME, timeStamp);
                }

                if (resultObject != null) {
                    // getJSONArray throws when cells is absent. Parsing then
                    // stops and the bean is returned without a list.
                    JSONObject cardData = resultObject.optJSONObject("carddata");
                    if (cardData != null) {
                        // getString throws when message or icon is absent, so the catch returns a
                        // bean without tips, icon or list; the timestamp has already been saved by
                        // then.
                        final String message = cardData.getString("message");
                        final String icon = cardData.getString("icon");
                        noticeFloatBean.setTips(message);
                        noticeFloatBean.setTipIcon(icon);
                    }
                    JSONArray cellList = resultObject.getJSONArray("cells");
                    // An empty cells array still sets an empty, non-null list on the bean.
                    List<FloatWindowInfo> list = new ArrayList<>();
                    if (cellList != null && cellList.length() > 0) {
                        for (int i = 0; i < cellList.length(); i++) {
                            FloatWindowInfo floatWindowInfo = new FloatWindowInfo();
                            JSONObject info = (JSONObject) cellList.get(i);
                            JSONObject cell = info.optJSONObject("resourcedata");
                            JSONObject pvData = info.optJSONObject("pvdata");
                            // optString sets any missing item field to an empty string rather than
                            // null.
                            floatWindowInfo.setIcon(cell.optString("itemicon"));
                            floatWindowInfo.setText(cell.optString("itemtitle"));
                            floatWindowInfo.setSubText(cell.optString("itemsubtitle"));
                            floatWindowInfo.setSchema(cell.optString("itemscheme"));
                            floatWindowInfo.setKey(cell.optString("itemid"));
                            // pvdata is stored as its raw JSON text; entries without it keep the
                            // bean's default.
                            if (pvData != null) {
                                floatWindowInfo.setPvData(pvData.toString());
                            }
                            list.add(floatWindowInfo);
                        }
                    }
                    noticeFloatBean.setList(list);
                }
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; the bean is returned with whatever fields were
            // set before the failure.
            e.printStackTrace();
        }
        return noticeFloatBean;
    }

    @Override
    public int getMethod() {
        // GET matches the query string that getNoticeInfo builds into the URL.
        return Method.GET;
    }
}
