/*
 * Supplies play URLs for a MediaModel to the player through IRequestPlayDataCallback.
 * startVideoServant first cancels the previous VideoServant. If VideoLoadManage holds a preload
 * cache entry for the vid, it answers from that cache; otherwise it stops preloading for the model
 * and requests the addresses over the network. In both paths the copies get ids built from vid and
 * quality before onSuccess, and the network path keeps the last response and its session id for
 * the getters.
 */
package com.calbedor.platform.player.servant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.common.player.callback.IRequestPlayDataCallback;
import com.calbedor.common.player.callback.IVideoRequest;
import com.calbedor.common.player.model.VideoBizViewData;
import com.calbedor.common.player.model.VideoInfo;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.platform.player.model.MediaModel;
import com.calbedor.platform.player.preloading.MediaInfoCache;
import com.calbedor.platform.player.preloading.VideoLoadManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取视频真实地址的请求模块View Model
 * {@hide }
 */
public class VidRequest implements IVideoRequest {
    private MediaModel mediaModel;

    private final String TAG = "AHLiveVideoBizView-AHCommVideoViewModelImpl";
    /**
     * 视频真实地址返回
     */
    private RealVideoAddress realAddresses;

    public String vId;
    private String sessionid;

    public VidRequest(MediaModel mediaModel, Context context) {
        this.mediaModel = mediaModel;
        this.mContext = context;
    }

    @Override
    public void startVideoServant(IRequestPlayDataCallback requestPlayDataCallback) {
        Log.d("AHPlatformVideoView", "开始请求startVideoServant: ");
        //取消请求
        cancelVideoServant();
        mVideoServant = new VideoServant();
        // The callback checks this captured servant, so a later startVideoServant call, which
        // cancels it, keeps the stale response from reaching onSuccess.
        final VideoServant servant = mVideoServant;
        // With no model the method returns without any callback.
        if (null == mediaModel) return;
        MediaInfoCache mediaInfoCache = VideoLoadManage.getInstance(mContext).findCacheByMediaInfo(mediaModel.getVid());
        LogUtils.d("AHPlatformVideoView", "获取到的mediacache:" + mediaInfoCache);
        // A cache hit ends the call here: if the first cached copy has no play URL, neither
        // onSuccess nor onError is called.
        if (mediaInfoCache != null) {//如果有缓存的等于获取真实地址成功
            List<VideoInfo> loadVideoInfos = mediaInfoCache.getLoadVideoInfos();
            if (loadVideoInfos != null &&!loadVideoInfos.isEmpty()) {
                LogUtils.d("AHPlatformVideoView", "缓存得到的视频信息:" + loadVideoInfos);
                VideoInfo videoInfo = loadVideoInfos.get(0);
                if (null != videoInfo && !TextUtils.isEmpty(videoInfo.getPlayurl())) {
                    for (VideoInfo model : loadVideoInfos) {
                        // Ids join vid and quality as strings; for example, vid 123 with quality
                        // 200 gives 123200.
                        model.setId(mediaModel.getVid() + String.valueOf(model.getQuality()));
                    }
                    requestPlayDataCallback.onSuccess(loadVideoInfos);
                }
            }

        } else {
            //取消预加载
            VideoLoadManage.getInstance(mContext).stopPreloadingVideo(mediaModel);
            mVideoServant.getADVideo(mediaModel.getVid(), 1, "wifi", new ResponseListener<Result<RealVideoAddress>>() {
                @Override
                public void onReceiveData(Result<RealVideoAddress> result, EDataFrom resource, Object requestId) {
                    Log.d("AHPlatformVideoView", "视频地址请求成功: " + result);
                    boolean success = false;
                    if (result != null ) {
                        // The stored address and session id are updated even when this servant was
                        // already canceled.
                        realAddresses = result.getResult();
                        Log.d("AHPlatformVideoView", "真实的视频地址: " + realAddresses);

                        if (realAddresses != null) {
                            ArrayList<VideoBizViewData> videoDetailViewData =
                                    realAddresses.getVideoBizViewData();
                            sessionid = realAddresses.getSessionid();
                            if (videoDetailViewData != null && !videoDetailViewData.isEmpty()) {
                                VideoBizViewData videoBizViewData = videoDetailViewData.get(0);
                                if (null != videoBizViewData) {
                                    List<VideoInfo> loadVideoInfos = videoBizViewData.getCopieslist();
                                    if (loadVideoInfos != null && !loadVideoInfos.isEmpty()) {
                                        VideoInfo videoInfo = loadVideoInfos.get(0);
                                        // A canceled request sends nothing, but success is still
                                        // set below, so onError is not sent either.
                                        if (!servant.isCanceled()) {
                                            if (null != videoInfo && !TextUtils.isEmpty(videoInfo.getPlayurl())) {
                                                for (VideoInfo model : loadVideoInfos) {
                                                    model.setId(mediaModel.getVid() + String.valueOf(model.getQuality()));
                                                }
                                                LogUtils.d(TAG,videoInfo.getPlayurl());
                                                requestPlayDataCallback.onSuccess(loadVideoInfos);
                                            }
                                        }
                                        // success only means a non-empty copy list arrived; an
                                        // empty first play URL therefore produces no callback at
                                        // all.
                                        success = true;
                                    }
                                }
                            }
                        }
                    }
                    // onError is sent when the result, address, item list, first item or copy list
                    // is missing or empty.
                    if (!success) {
                        requestPlayDataCallback.onError("");
                    }
                }

                @Override
                public void onFailure(AHError error, Object requestId) {
                    Log.d("AHPlatformVideoView", "视频地址请求失败: ");
                    // Failures call onError even after cancellation.
                    requestPlayDataCallback.onError("");
                }
            });
        }
    }

    @Override
    public void cancelVideoServant() {
        // Cancelling only sets the servant's flag; a response that still arrives is filtered by
        // that flag in the callback.
        if (null != mVideoServant) {
            mVideoServant.cancel();
        }
    }


    VideoServant mVideoServant;

    private Context mContext;

    public RealVideoAddress getRealAddresses() {
        return realAddresses;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
