package com.miravex.autohome.bean;

import com.calbedor.mainlib.business.view.videoplayer.model.FeedBackNameTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时拉取的HTTPS配置：走HTTPS的接口域名与H5域名，以及播放器硬解配置与问题反馈项
 */
public class HttpsConfigEntity {

    private List<String> apiList;
    private List<String> h5List;
    private MediacodecEntity mediacodecEntity;

    public HttpsConfigEntity(List<String> apiList, List<String> h5List, MediacodecEntity mediacodecEntity) {
        this.apiList = apiList;
        this.h5List = h5List;
        this.mediacodecEntity = mediacodecEntity;
    }

    /**
     * [0] 接口域名，[1] H5域名
     */
    @SuppressWarnings("unchecked")
    public List<String>[] getLists() {
        return new List[]{apiList, h5List};
    }

    public MediacodecEntity getMediacodecEntity() {
        return mediacodecEntity;
    }

    public static class MediacodecEntity {
        private boolean openmediacodec;
        private String supporttypes;
        private ArrayList<FeedBackNameTypeInfo> nametypeList;

        public MediacodecEntity(boolean openmediacodec, String supporttypes, ArrayList<FeedBackNameTypeInfo> nametypeList) {
            this.openmediacodec = openmediacodec;
            this.supporttypes = supporttypes;
            this.nametypeList = nametypeList;
        }

        /**
         * 服务端是否允许硬解
         */
        public boolean getOpenmediacodec() {
            return openmediacodec;
        }

        /**
         * 允许硬解的视频类型
         */
        public String getSupporttypes() {
            return supporttypes;
        }

        public ArrayList<FeedBackNameTypeInfo> getNametypeList() {
            return nametypeList;
        }
    }
}
