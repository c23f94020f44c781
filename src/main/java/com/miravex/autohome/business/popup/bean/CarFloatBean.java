package com.miravex.autohome.business.popup.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 车型浮层的一张卡片: 车系/车型、城市、标题及按类型(1 优惠 2 团购 3 订金)高亮的字段.
 */
public class CarFloatBean {
    public int type;
    public String title;
    public String shorttitle;
    public String discount;
    public String group;
    public String pay;
    public String carpic;
    public String seriesid;
    public String seriesname;
    public String specid;
    public String specname;
    public String cityid;
    public String cityname;
    public String header;

    /**
     * The cards of a JSON array; null for text that is no such array.
     */
    public static List<CarFloatBean> parseArray(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<List<CarFloatBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
