/*
 * Holds an operations response as cards of cells, and can turn one cell into one of two popup
 * models. Each cell carries a page scheme URI along with its time, user, login and display rules.
 * Each conversion first checks layerType: 0 gives the clipboard entity and 2 gives the RN popup.
 * It then parses pageScheme with android.net.Uri and reads the URI's parts and query parameters.
 * Both conversions catch any failure during parsing, print the stack trace and return null.
 * Callers therefore get null both for a wrong layer type and for a scheme that cannot be parsed.
 */
package com.miravex.autohome.business.popup.bean;

import android.net.Uri;

import com.calbedor.commontools.android.LogUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class OperateCommonBean implements Serializable {
    public List<CCardsBean> cards;

    public static class CCardsBean implements Serializable {
        @SerializedName("sitedescribe")
        public String siteDescribe;
        public List<CCellsBean> cells;
    }

    public static class CCellsBean implements Serializable {
        @SerializedName("page_scheme")
        public String pageScheme;
        @SerializedName("opsstarttime")
        public String startTime;
        @SerializedName("opsendtime")
        public String endTime;
        @SerializedName("msgid")
        public String msgID;
        public String siteDescribe;
        @SerializedName("oppositionids")
        public String[] oppositionIDs;
        @SerializedName("aw_oppositionids")
        public String[] awOppositionIDs;
        @SerializedName("layer_type")
        public int layerType;
        /**
         * Starts at -1 rather than 0, so a cell whose JSON omits user_rule keeps -1 when Gson
         * builds it through the default constructor.
         */
        @SerializedName("user_rule")
        public int userRule = -1;
        @SerializedName("login_state_rule")
        public int loginStateRule;
        @SerializedName("display_time")
        public int displayCount;
        @SerializedName("display_type")
        public int displayType;
        @SerializedName("display_distance")
        public int displayInterval;
        @SerializedName("display_priority")
        public int priority;

        public long endTimeLong;

        /**
         * Returns null unless layerType is 0. Every entity returned has actitype 1. Example: a
         * scheme with returncode=102 yields an entity with isFound false and openStatus 1, and no
         * other parameter is read.
         */
        public ClipboardEntity parseClipboardEntity() {
            if (layerType != 0) {
                return null;//剪切板类型
            }
            try {
                ClipboardEntity clipboardEntity = new ClipboardEntity();

                Uri uri = Uri.parse(pageScheme);

                clipboardEntity.actitype = 1;

                String returncode = uri.getQueryParameter("returncode");
                // Integer.parseInt throws on a non-numeric returncode, and the outer catch turns
                // that into a null result.
                if (returncode != null && Integer.parseInt(returncode) == 102) {
                    clipboardEntity.isFound = false;
                    clipboardEntity.openStatus = 1;
                    return clipboardEntity;
                }

                clipboardEntity.buttonText = uri.getQueryParameter("butcontent");
                clipboardEntity.headImage = uri.getQueryParameter("headimage");
                // getQueryParameter gives null for an absent key, so a missing nickname or
                // activityid replaces the empty-string defaults of ClipboardEntity with null.
                clipboardEntity.nickName = uri.getQueryParameter("nickname");
                clipboardEntity.iconUrl = uri.getQueryParameter("iconurl");
                clipboardEntity.activityId = uri.getQueryParameter("activityid");
                clipboardEntity.title = uri.getQueryParameter("content");
                clipboardEntity.gotourlspeed = uri.getQueryParameter("gotourlspeed");

                String openstatus = uri.getQueryParameter("openstatus");
                // A missing openstatus counts as 0. A non-numeric one makes the whole parse fail
                // and return null.
                clipboardEntity.openStatus = openstatus != null ? Integer.parseInt(openstatus) : 0;

                // Only openStatus 2 reads exten, which is parsed as JSON; optString yields an
                // empty string when eventinfo is absent. A malformed exten is dropped by the inner
                // catch, so the entity is still returned, only without eventInfo.
                if (clipboardEntity.openStatus == 2) {
                    try {
                        String exten = uri.getQueryParameter("exten");
                        if (exten != null) {
                            JSONObject extenJson = new JSONObject(exten);
                            clipboardEntity.eventInfo = extenJson.optString("eventinfo");
                        }
                    } catch (Exception e) {
                    }
                }

                return clipboardEntity;
            } catch (Exception e) {
                e.printStackTrace();
                return null;

            }
        }

        public RNPopEntity getRNPopEntity() {
            if (layerType != 2) {
                return null;//RN弹框类型
            }

            try {
                RNPopEntity popEntity = new RNPopEntity();

                Uri uri = Uri.parse(pageScheme);

                popEntity.rnModule = uri.getHost();
                popEntity.rnComponent = uri.getPath();
                // Removes every slash, not only the leading one, so a path /a/b becomes ab.
                popEntity.rnComponent = popEntity.rnComponent.replace("/", "");

                popEntity.picUrl = uri.getQueryParameter("picurl");
                popEntity.targetUrl = uri.getQueryParameter("targeturl");

                // Copies every query parameter, picurl and targeturl included, into the JSON that
                // becomes initialdata. When a key is repeated, getQueryParameter keeps only its
                // first value.
                JSONObject rnInitProps = new JSONObject();
                Set<String> queryKey = uri.getQueryParameterNames();
                if (queryKey != null) {
                    for (String key : queryKey) {
                        if (key != null) {
                            String value = uri.getQueryParameter(key);
                            if (value != null) {
                                rnInitProps.put(key, value);
                            }
                        }
                    }
                }

                // While LogUtils.isDebug is set, redstyle is forced to "1", overwriting any
                // redstyle value taken from the query.
                if (LogUtils.isDebug) {
                    rnInitProps.put("redstyle", "1");
                }

                popEntity.initialdata = rnInitProps.toString();

                return popEntity;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Plain result of getRNPopEntity; unlike the other nested types, it does not implement
     * Serializable.
     */
    public static class RNPopEntity {
        public String rnModule;
        public String rnComponent;
        public String picUrl;
        public String targetUrl;
        public String initialdata;
    }
}
