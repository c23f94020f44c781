/*
 * Carries one live-stream gift event as message content tagged AHLS:GiftMsg, holding the sender,
 * the gift, the count, an extra string and an optional user. It moves in two forms: encode and the
 * byte[] constructor turn it to and from a UTF-8 JSON object, while writeToParcel and the Parcel
 * constructor, reached through CREATOR, copy it across an Android Parcel. Each pair must agree
 * field by field, the JSON pair by key names and the Parcel pair by order.
 */
package com.calbedor.imlib.custommessage.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.imlib.message.MessageContent;
import com.calbedor.imlib.message.UserInfo;
import com.calbedor.imlib.util.ParcelUtil;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物信息
 */
@MessageTag(value = "AHLS:GiftMsg", flag = 3)
public class GiftMessage extends MessageContent {

    private static final String TAG = GiftMessage.class.getSimpleName();

    public GiftMessage() {
    }

    /**
     * Decodes the JSON made by encode. Each key is applied only if present, so an absent key
     * leaves its field null or 0. A parse failure is swallowed and keeps the fields set before it,
     * so a malformed payload gives a partly or fully empty message rather than an exception.
     */
    public GiftMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("id"))
                setId(jsonObj.optString("id"));

            if (jsonObj.has("senduserid"))
                setSenduserid(jsonObj.optString("senduserid"));

            if (jsonObj.has("sendusername"))
                setSendusername(jsonObj.optString("sendusername"));

            if (jsonObj.has("sendusericon"))
                setSendusericon(jsonObj.optString("sendusericon"));

            if (jsonObj.has("giftId"))
                setGiftId(jsonObj.optString("giftId"));

            if (jsonObj.has("giftname"))
                setGiftname(jsonObj.optString("giftname"));

            if (jsonObj.has("giftsrc"))
                setGiftsrc(jsonObj.optString("giftsrc"));

            if (jsonObj.has("giftAppSrc"))
                setGiftAppSrc(jsonObj.optString("giftAppSrc"));

            if (jsonObj.has("gifttype"))
                setGifttype(jsonObj.optInt("gifttype"));

            if (jsonObj.has("giftnumber"))
                setGiftnumber(jsonObj.optInt("giftnumber"));

            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));

            // The nested user goes through the base class's parseJsonToUser. getJSONObject throws
            // if the value is not an object, which lands in the empty catch after every other
            // field has already been set.
            if (jsonObj.has("user")) {
                setUser(parseJsonToUser(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eight strings, the two ints,
     * extra, then the user. A field added to one method must go to the same position in the other,
     * or every later read picks up the wrong value.
     */
    public GiftMessage(Parcel in) {
        //从 Parcel 中反序列化成员变量
        setId(ParcelUtil.readFromParcel(in));
        setSenduserid(ParcelUtil.readFromParcel(in));
        setSendusername(ParcelUtil.readFromParcel(in));
        setSendusericon(ParcelUtil.readFromParcel(in));
        setGiftId(ParcelUtil.readFromParcel(in));
        setGiftname(ParcelUtil.readFromParcel(in));
        setGiftsrc(ParcelUtil.readFromParcel(in));
        setGiftAppSrc(ParcelUtil.readFromParcel(in));
        setGifttype(ParcelUtil.readIntFromParcel(in));
        setGiftnumber(ParcelUtil.readIntFromParcel(in));
        setExtra(ParcelUtil.readFromParcel(in));

        setUser(ParcelUtil.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //将成员变量序列化到 Parcel
        ParcelUtil.writeToParcel(dest, getId());
        ParcelUtil.writeToParcel(dest, getSenduserid());
        ParcelUtil.writeToParcel(dest, getSendusername());
        ParcelUtil.writeToParcel(dest, getSendusericon());
        ParcelUtil.writeToParcel(dest, getGiftId());
        ParcelUtil.writeToParcel(dest, getGiftname());
        ParcelUtil.writeToParcel(dest, getGiftsrc());
        ParcelUtil.writeToParcel(dest, getGiftAppSrc());
        ParcelUtil.writeToParcel(dest, getGifttype());
        ParcelUtil.writeToParcel(dest, getGiftnumber());
        ParcelUtil.writeToParcel(dest, getExtra());

        ParcelUtil.writeToParcel(dest, getUser());
    }

    /**
     * Builds the JSON that the byte[] constructor reads back, using the same key names. Null
     * strings and zero ints are left out; since a missing key decodes to null or 0, the round trip
     * keeps those values, e.g. giftnumber 0 is omitted and comes back as 0.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (getId() != null)
                jsonObj.put("id", getId());
            if (getSenduserid() != null)
                jsonObj.put("senduserid", getSenduserid());
            if (getSendusername() != null)
                jsonObj.put("sendusername", getSendusername());
            if (getSendusericon() != null)
                jsonObj.put("sendusericon", getSendusericon());
            if (getGiftId() != null)
                jsonObj.put("giftId", getGiftId());
            if (getGiftname() != null)
                jsonObj.put("giftname", getGiftname());
            if (getGiftsrc() != null)
                jsonObj.put("giftsrc", getGiftsrc());
            if (getGiftAppSrc() != null)
                jsonObj.put("giftAppSrc", getGiftAppSrc());
            if (getGifttype() != 0)
                jsonObj.put("gifttype", getGifttype());
            if (getGiftnumber() != 0)
                jsonObj.put("giftnumber", getGiftnumber());
            if (getExtra() != null)
                jsonObj.put("extra", getExtra());
            // The user is added only when the base class can render it as JSON; putOpt would also
            // skip a null.
            if (getUserToJson() != null)
                jsonObj.putOpt("user", getUserToJson());

        } catch (JSONException e) {
        }

        // A JSONException above is swallowed, so the bytes hold whatever keys were put before it.
        // Java requires every platform to support UTF-8, so the catch and the null return are
        // reached only in theory.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String id;//信息编号
    private String senduserid;//赠送人id
    private String sendusername;//赠送人昵称
    private String sendusericon;//赠送人头像
    private String giftId;//礼物id
    private String giftname;//礼物名称
    private String giftsrc;//礼物图片路径
    private String giftAppSrc;//礼物动画资源
    /**
     * Zero doubles as not set for both ints: encode drops it, and decoding leaves it at 0 when the
     * key is absent.
     */
    private int gifttype;//礼物效果类型
    private int giftnumber;//赠送数量
    private String extra; // 额外参数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenduserid() {
        return senduserid;
    }

    public void setSenduserid(String senduserid) {
        this.senduserid = senduserid;
    }

    public String getSendusername() {
        return sendusername;
    }

    public void setSendusername(String sendusername) {
        this.sendusername = sendusername;
    }

    public String getSendusericon() {
        return sendusericon;
    }

    public void setSendusericon(String sendusericon) {
        this.sendusericon = sendusericon;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftname() {
        return giftname;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public String getGiftsrc() {
        return giftsrc;
    }

    public void setGiftsrc(String giftsrc) {
        this.giftsrc = giftsrc;
    }

    public String getGiftAppSrc() {
        return giftAppSrc;
    }

    public void setGiftAppSrc(String giftAppSrc) {
        this.giftAppSrc = giftAppSrc;
    }

    public int getGifttype() {
        return gifttype;
    }

    public void setGifttype(int gifttype) {
        this.gifttype = gifttype;
    }

    public int getGiftnumber() {
        return giftnumber;
    }

    public void setGiftnumber(int giftnumber) {
        this.giftnumber = giftnumber;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Lets the Android framework rebuild a GiftMessage through the Parcel constructor; newArray
     * only allocates a typed array of nulls.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
