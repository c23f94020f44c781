package com.calbedor.platform.player.preloading;

import com.calbedor.common.player.callback.IVideoInfoListModifyListener;
import com.calbedor.common.player.model.VideoInfo;

import java.util.List;

/**
 * 预加载过的视频: 取到的各清晰度, 和已预加载开头的那个地址. 播放时选它, 开头就不用再下载.
 */
public class MediaInfoCache {
    private final List<VideoInfo> mLoadVideoInfos;
    private final String mPreloadUrl;

    public MediaInfoCache(List<VideoInfo> loadVideoInfos, String preloadUrl) {
        mLoadVideoInfos = loadVideoInfos;
        mPreloadUrl = preloadUrl;
    }

    public List<VideoInfo> getLoadVideoInfos() {
        return mLoadVideoInfos;
    }

    public String getPreloadUrl() {
        return mPreloadUrl;
    }

    /** 选预加载过的那个清晰度(列表已按界面排序), 找不到时选第一个. */
    public IVideoInfoListModifyListener getVideoInfoListModifyListener() {
        return new IVideoInfoListModifyListener() {
            @Override
            public int getVideoIndex(List<VideoInfo> videoDefinitionList) {
                for (int i = 0; videoDefinitionList != null && i < videoDefinitionList.size(); i++) {
                    if (videoDefinitionList.get(i).getPlayurl() != null
                            && videoDefinitionList.get(i).getPlayurl().equals(mPreloadUrl)) {
                        return i;
                    }
                }
                return 0;
            }
        };
    }
}
