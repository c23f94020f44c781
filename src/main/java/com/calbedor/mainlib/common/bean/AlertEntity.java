package com.calbedor.mainlib.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动后的弹窗配置 (升级提醒 type 1, 评分 type 3): sign 标识一个弹窗 (用户选了"不再提醒"后记在
 * RemindDB), delayminite 秒后弹出, isupdate 表示这是当前版本的升级提醒, btnlist 是弹窗的按钮.
 */
public class AlertEntity implements Serializable {
    private String sign;
    private int type;
    private int delayMinite;
    private boolean update;
    private List<BtnEntity> btnList = new ArrayList<>();

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDelayMinite() {
        return delayMinite;
    }

    public void setDelayMinite(int delayMinite) {
        this.delayMinite = delayMinite;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public List<BtnEntity> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<BtnEntity> btnList) {
        this.btnList = btnList;
    }

    /**
     * 弹窗上的按钮: type 1 分享, 2 升级, 3 评分, 4 关闭, 5 下次再说; action "noremind" 表示点后不再提醒;
     * 分享按钮带分享的内容, 链接和图标.
     */
    public static class BtnEntity implements Serializable {
        private String type;
        private String btntitle;
        private String openurl;
        private String action;
        private String shareurl;
        private String sharecontent;
        private String sharelogo;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBtntitle() {
            return btntitle;
        }

        public void setBtntitle(String btntitle) {
            this.btntitle = btntitle;
        }

        public String getOpenurl() {
            return openurl;
        }

        public void setOpenurl(String openurl) {
            this.openurl = openurl;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getSharecontent() {
            return sharecontent;
        }

        public void setSharecontent(String sharecontent) {
            this.sharecontent = sharecontent;
        }

        public String getSharelogo() {
            return sharelogo;
        }

        public void setSharelogo(String sharelogo) {
            this.sharelogo = sharelogo;
        }

        @Override
        public String toString() {
            return "BtnEntity{type='" + type + "', btntitle='" + btntitle + "', openurl='" + openurl
                    + "', action='" + action + "'}";
        }
    }
}
