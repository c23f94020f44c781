/*
 * Data model for an operations response in which cards hold cells, and each cell pairs the
 * resource to display with its reporting data. Field names match the JSON keys directly, with no
 * SerializedName annotations. The nested interfaces hold the string codes carried by the
 * resource's type and showtype fields, and the key names used for extra values.
 */
package com.miravex.autohome.business.popup.bean;

import java.io.Serializable;
import java.util.List;

public class OperateNewBean implements Serializable {

    public List<CardsBean> cards;

    public static class CardsBean implements Serializable {
        public String sitedescribe;
        public String pagetag;
        public List<CellsBean> cells;
    }

    public static class CellsBean implements Serializable {
        public ResourcedataBean resourcedata;
        public ReviewdataBean reviewdata;
    }

    public static class ReviewdataBean implements Serializable {
        public String cardtypeid;
        /**
         * Both pv_areaid and pvareaid are declared, so each JSON spelling lands in its own field.
         */
        public String pv_areaid;
        public String pvareaid;
        public String plan_name;
        public String plan_desc;
        public String is_new_car;
        public String is_hot;
        public String load_site_id;
        public String load_category_id;
        public String load_sub_category_id;
        public String sub_title;
        public String brand_id;
        public String factory_id;
        public String series_id;
        public String design;
        /**
         * Wildcard lists do not fix an element type, so a reader must cast each item it takes out.
         */
        public List<?> links;
        public List<?> pvurls;
        public List<?> rdrqurls;
        public List<?> rdpvurls;
    }

    public static class ResourcedataBean implements Serializable {
        /**
         * Every field except position is a String, including code-like ones such as type and
         * showtype, which hold the string constants defined below.
         */
        public int position;
        public String showtype;
        public String title;
        public String picurl;
        public String targeturl;
        public String msgid;
        public String validday;

        /**
         * rn类或者原生的区分依据
         */
        public String type;

        /**
         * rn包下载的地址
         */
        public String rnbundle;
        public String rncomponent;
        public String rninitialprops;

        /**
         * 是否显示红色外框
         */
        public String redstyle;
    }

    /**
     * 接口返回资源type
     */
    public interface OperateType {
        String TYPE_IMG = "0"; //普通图片类型
        String TYPE_RN = "1"; //RN类型
    }

    /**
     * 接口返回展示特征
     */
    public interface OperateShowType {

        String TYPE_ONLY_ONCE = "1"; //一次性
        String TYPE_ONCE_A_DAY = "2";//每天一次
        String TYPE_EVERY_START = "3"; //每次启动必出
        String TYPE_ONLY_ONCE_NEED_CLICK = "4"; //前台必出，点后一次性
    }

    /**
     * 运营请求返回字段名单独列出来
     */
    public interface OperateExtraKey {
        /**
         * Each constant equals its own name, so this interface only gathers the key strings in one
         * place.
         */
        String msgid = "msgid";
        String targeturl = "targeturl";
        String component = "component";
        String module = "module";
    }
}
