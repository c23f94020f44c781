/*
 * Parses the video-address response JSON into a return code, message, per-item view data, the
 * first item's status and session id, and the raw text. The string overload of parseJson creates
 * the object and descends through the array and object overloads. These call parseListVideoJson
 * and parseVideoJson for the playable copies and parseVideoPointList for cue points, which are
 * attached to every copy of the same item. Only the return code, message and view data are written
 * to a Parcel.
 */
package com.calbedor.platform.player.servant;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.widget.commvideo.videopoint.VideoPointEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频请求返回的地址
 */
public class RealVideoAddress implements Parcelable {
    /**
     * Starts at 1, but parseJson overwrites it with optInt, which yields 0 when the key is absent.
     */
    private int returncode = 1;
    private String message;
    private ArrayList<VideoBizViewData> videoBizViewData;
    private String netjson;
    private String sessionid;

    /**
     * Stays -1 unless the response has a non-empty result array.
     */
    private int status = -1;

    /**
     * Returns null for empty input or text that is not a JSON object. If an exception is thrown
     * after the object exists, for example when the first result entry is not an object, the
     * partly filled object is still returned with its raw text.
     */
    public static RealVideoAddress parseJson(String strData) {
        RealVideoAddress address = null;
        if (!TextUtils.isEmpty(strData)) {
            try {
                final JSONObject result = new JSONObject(strData);
                address = new RealVideoAddress();
                address.returncode = result.optInt("returncode");
                address.message = result.optString("message");

                if (result.has("result")) {
                    address.videoBizViewData = parseJson(result.optJSONArray("result"));
                }
                // Status and session id come only from the first result entry.
                if (result.optJSONArray("result") != null && result.optJSONArray("result").length() > 0) {
                    address.status = result.optJSONArray("result").getJSONObject(0).optInt("status");
                }
                if (result.optJSONArray("result") != null && result.optJSONArray("result").length() > 0) {
                    address.sessionid = result.optJSONArray("result").getJSONObject(0).optString("sessionid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (address != null) {
            address.setNetjson(strData);
        }
        return address;
    }

    /**
     * Returns null, not an empty list, for a null or empty array; entries that are not objects
     * become null elements.
     */
    public static ArrayList<VideoBizViewData> parseJson(JSONArray jsonArray) {
        ArrayList<VideoBizViewData> arrayList = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            arrayList = new ArrayList<>();

            int count = jsonArray.length();
            for (int index = 0; index < count; ++index) {
                VideoBizViewData item = parseJson(jsonArray.optJSONObject(index));
                arrayList.add(item);
            }
        }

        return arrayList;
    }


    public static VideoBizViewData parseJson(JSONObject jsonObject) {
        VideoBizViewData item = null;
        if (jsonObject != null) {
            item = new VideoBizViewData();
            item.setImg(jsonObject.optString("img"));
            item.setCopieslist(parseListVideoJson(jsonObject.optJSONArray("copieslist")));
            //设置点位
            List<VideoPointEntity> videoPointEntityList = parseVideoPointList(jsonObject.optJSONArray("cuepointlist"));
            // The same cue-point list instance goes to every copy. It is skipped only when
            // cuepointlist is missing or empty; if every point was dropped, the copies get an
            // empty list.
            if (videoPointEntityList != null && item.getCopieslist() != null) {
                List<VideoInfo> copieslist = item.getCopieslist();
                for (VideoInfo videoInfo : copieslist) {
                    if (videoInfo != null) {
                        videoInfo.setVideoPointList(videoPointEntityList);
                    }
                }
            }
        }
        return item;
    }

    public static List<VideoPointEntity> parseVideoPointList(JSONArray jsonArray) {
        List<VideoPointEntity> arrayList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            arrayList = new ArrayList<>();
            int count = jsonArray.length();
            for (int index = 0; index < count; ++index) {
                JSONObject itemJson = jsonArray.optJSONObject(index);
                if (itemJson != null) {
                    int time = itemJson.optInt("time");
                    // Points with a missing, zero or negative time are dropped, so a non-empty
                    // array can still yield an empty list.
                    if (time > 0)
                        arrayList.add(new VideoPointEntity(time, itemJson.optString("desc")));
                }
            }
        }

        return arrayList;
    }

    /**
     * Null for a null or empty array; entries that are not objects become null elements.
     */
    public static ArrayList<VideoInfo> parseListVideoJson(JSONArray jsonArray) {
        ArrayList<VideoInfo> arrayList = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            arrayList = new ArrayList<>();
            int count = jsonArray.length();
            for (int index = 0; index < count; ++index) {
                VideoInfo videoInfo = parseVideoJson(jsonArray.optJSONObject(index));
                arrayList.add(videoInfo);
            }
        }
        return arrayList;
    }

    /**
     * Missing keys give quality 0 and empty strings for the description and play URL.
     */
    public static VideoInfo parseVideoJson(JSONObject jsonObject) {
        VideoInfo videoInfo = null;
        if (jsonObject != null) {
            videoInfo = new VideoInfo();
            videoInfo.setQuality(jsonObject.optInt("quality"));
            videoInfo.setDesp(jsonObject.optString("desp"));
            videoInfo.setPlayurl(jsonObject.optString("playurl"));
        }
        return videoInfo;
    }


    public RealVideoAddress() {

    }

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<VideoBizViewData> getVideoBizViewData() {
        return videoBizViewData;
    }

    public void setVideoBizViewData(ArrayList<VideoBizViewData> videoBizViewData) {
        this.videoBizViewData = videoBizViewData;
    }

    /**
     * Reads fields in the order writeToParcel writes them. After unparcelling, status is back to
     * -1 and netjson and sessionid are null.
     */
    protected RealVideoAddress(Parcel in) {
        returncode = in.readInt();
        message = in.readString();
        videoBizViewData = in.createTypedArrayList(VideoBizViewData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(returncode);
        parcel.writeString(message);
        parcel.writeTypedList(videoBizViewData);
    }


    public static final Creator<RealVideoAddress> CREATOR = new Parcelable.Creator<RealVideoAddress>() {
        @Override
        public RealVideoAddress createFromParcel(final Parcel p) {
            return new RealVideoAddress(p);
        }

        @Override
        public RealVideoAddress[] newArray(final int size) {
            return new RealVideoAddress[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNetjson() {
        return netjson;
    }

    public void setNetjson(String netjson) {
        this.netjson = netjson;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
