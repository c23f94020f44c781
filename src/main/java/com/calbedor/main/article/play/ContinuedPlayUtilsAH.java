/*
 * Swaps one card's video player view for another while carrying over its state layouts, callbacks,
 * listeners, settings and tag. It also reads video ids and URLs from card entities and player
 * views, and classifies a player's UI state. In replacePlayerView, each of the five state layouts
 * is detached and handed to the new player, and the play-state listeners are exchanged through
 * replacePlayStateListener. Any enclosing IVideoCardView is then told about the new player, and
 * the old view is finally replaced in its parent. A single static flag, read and written through
 * isContinuedToList and setContinuedToList, records whether playback continues into the list.
 */
package com.calbedor.main.article.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.util.NetUtilsAH;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.PlayStateObservable;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

/**
 * 视频相关通用工具类（视频连续播放接口辅助类）
 */
public class ContinuedPlayUtilsAH {

	/** 是否在连续播放队列里 */
	private static boolean isContinuedToList = false;

	/**
	 * 保存当前界面的截图
	 */
	public static void saveScreenshot(AHVideoBizView view, int width, int height) {
		// A null view makes this a no-op.
		if (view == null) {
			return;
		}

		view.saveScreenshot(width, height);
	}

	/**
	 * 获取视频列表位置
	 */
	public static int getSinglePosition(AHVideoBizView videoView,
			int defaultValue) {
		// String.valueOf(Object) turns a null view or a null tag into the text "null", so the
		// result then rests on how StringUtil.getInt treats non-numeric text and defaultValue.
		return StringUtil.getInt(
				String.valueOf(videoView == null ? null : videoView.getTag()),
				defaultValue);
	}

	/**
	 * 根据状态替换具体播放器
	 */
	public static void replacePlayerView(AHVideoBizView preVideoView,
			AHVideoBizView newVideoView) {
		// Only a player attached to a ViewGroup can be swapped, because the new player is inserted
		// into that same parent; otherwise nothing changes, and a supplied newVideoView is left
		// untouched.
		if (preVideoView == null
				|| !(preVideoView.getParent() instanceof ViewGroup)) {
			return;
		}

		final ViewGroup parent = (ViewGroup) preVideoView.getParent();

		// Without a supplied replacement, one is built on the plugin context and given the old
		// player's host context and content media info before the common init.
		if (newVideoView == null) {
			// !!!!!提高新准备的播放器的核心功能完整性
			newVideoView = new AHVideoBizView(PluginContext.getInstance()
					.getContext());
			newVideoView.setHostContext(preVideoView.getHostContext());
			newVideoView.setContentMediaInfo(preVideoView.getContentMediaInfo());
			AHVideoBizViewUtils.commonInit(newVideoView);
		}
		// Normal and fullscreen settings are copied whether the new player was supplied or built
		// here.
		newVideoView.initVideoViewSetting(
				preVideoView.getAHVideoViewNormalSetting(),
				preVideoView.getAHVideoViewFullScreenSetting());

		IVideoCompleteView preIVideoCompleteView = preVideoView
				.getCompleteLayout();
		// Each layout is removed from its current parent before it is handed over, since Android
		// throws when a view that already has a parent is added elsewhere.
		clearIVideoStateView(preIVideoCompleteView);
		newVideoView.setCompleteLayout(preIVideoCompleteView);

		IVideoErrorView preIVideoErrorView = preVideoView.getLoadFailLayout();
		clearIVideoStateView(preIVideoErrorView);
		newVideoView.setLoadFailLayout(preIVideoErrorView);

		IVideoInitialView preIVideoInitialView = preVideoView
				.getInitialLayout();
		clearIVideoStateView(preIVideoInitialView);
		newVideoView.setInitialLayout(preIVideoInitialView);

		IVideoLoadingView preIVideoLoadingView = preVideoView.getLoadingLayout();
		clearIVideoStateView(preIVideoLoadingView);
		newVideoView.setLoadingLayout(preIVideoLoadingView);

		IVideoPlayView preIVideoPlayView = preVideoView.getPlayLayout();
		clearIVideoStateView(preIVideoPlayView);
		newVideoView.setPlayLayout(preIVideoPlayView);

		// The old player drops all five layouts so the two players never hold the same layout
		// objects.
		preVideoView.setCompleteLayout(null);
		preVideoView.setLoadFailLayout(null);
		preVideoView.setInitialLayout(null);
		preVideoView.setPlayLayout(null);
		preVideoView.setLoadingLayout(null);

		// The 2G/3G/4G alert callback is moved, not shared: the old player keeps no reference.
		newVideoView.setShowVideo234GAlertCallback(preVideoView
				.getShowVideo234GAlertCallback());
		preVideoView.setShowVideo234GAlertCallback(null);

		newVideoView.setAutoGainFocusEnabled(preVideoView
				.isAutoGainFocusEnabled());
		newVideoView.setQuietPlayMode(preVideoView.isQuietPlayMode());
		newVideoView.setInterceptTouchEvent(preVideoView
				.isInterceptTouchEvent());

		// Moving the tag lets getSinglePosition return the same list position for the new player.
		newVideoView.setTag(preVideoView.getTag());

		replacePlayStateListener(preVideoView, newVideoView);

		newVideoView.setVideoPlayOperateListener(preVideoView
				.getVideoPlayOperateListener());
		preVideoView.setVideoPlayOperateListener(null);

		newVideoView.setVideoInfoListModifyListener(preVideoView
				.getVideoInfoListModifyListener());
		preVideoView.setVideoInfoListModifyListener(null);

		newVideoView.setClickable(preVideoView.isClickable());

		// The nearest IVideoCardView ancestor keeps its own reference to the player, so it is
		// updated before the old view leaves the hierarchy.
		IVideoCardView iview = tryObtainIVideoCardView(preVideoView);
		if (iview != null) {
			iview.replaceVideoView(newVideoView);
		}

		// The params are read before removal; addView without an index appends the new player as
		// the parent's last child.
		ViewGroup.LayoutParams preViewLayoutParams = preVideoView.getLayoutParams();
		parent.removeView(preVideoView);
		parent.addView(newVideoView, preViewLayoutParams);

	}

	/**
	 * 替换播放器的状态监听器 <br/>
	 * 替换之后，原播放器将不再响应进度监听和播放生命周期监听；
	 */
	private static void replacePlayStateListener(AHVideoBizView preVideoView,
			AHVideoBizView newVideoView) {
		// Both players are needed, since listeners move in both directions.
		if (preVideoView == null || newVideoView == null) {
			return;
		}

		IPlayStateListener ahVideoPlayBizStateListener = newVideoView.getAHVideoPlayBizStateListener();
		IPlayStateListener preAhVideoPlayBizStateListener = preVideoView.getAHVideoPlayBizStateListener();

		// onStop is sent only to a listener whose player counts as playing by isPlaying, so a
		// stopped player's listener gets no extra stop.
		if (preAhVideoPlayBizStateListener != null && isPlaying(preVideoView)) {
			preAhVideoPlayBizStateListener.onStop();
		}

		if (ahVideoPlayBizStateListener != null && isPlaying(newVideoView)) {
			ahVideoPlayBizStateListener.onStop();
		}

		// The new player's progress listeners are all cleared before it takes over the old
		// player's listener.
		newVideoView.unregisterProgressChangeListenerAll();

		// With an observable, the players exchange observables: the new player takes the old
		// one's, and the old player receives the new player's observable or a fresh empty one, so
		// it no longer reaches the moved listeners.
		if (preAhVideoPlayBizStateListener instanceof PlayStateObservable) {
			newVideoView
					.replaceAHVideoPlayBizStateListener((PlayStateObservable) preAhVideoPlayBizStateListener);
			if (ahVideoPlayBizStateListener instanceof PlayStateObservable) {
				preVideoView
						.replaceAHVideoPlayBizStateListener((PlayStateObservable) ahVideoPlayBizStateListener);
			} else {
				preVideoView.replaceAHVideoPlayBizStateListener(new PlayStateObservable());
			}
		} else {
			// Otherwise the single old listener is registered on the new player and removed from
			// the old player's progress listeners.
			newVideoView.registerPlayBizStateListener(preAhVideoPlayBizStateListener);
			preVideoView.unregisterProgressChangeListener(preAhVideoPlayBizStateListener);
		}
	}

	/** 回溯父类，尝试找到IVideoCardView实例 */
	private static IVideoCardView tryObtainIVideoCardView(View view) {
		// Recursion walks up one parent at a time and stops at a missing parent, at the first
		// IVideoCardView ancestor, or at a parent that is not a View.
		if (view == null || view.getParent() == null) {
			return null;
		}

		final ViewParent parent = view.getParent();
		if (parent instanceof IVideoCardView) {
			return (IVideoCardView) parent;
		} else if (parent instanceof View) {
			return tryObtainIVideoCardView((View) parent);
		} else {
			return null;
		}
	}

	/**
	 * 更新context
	 */
	public static void updateContext(AHVideoBizView videoView, Context context) {
		// A null view or a null context makes this a no-op.
		if (videoView == null || context == null) {
			return;
		}

		videoView.setHostContext(context);

		// UI状态 2：播放中，1：准备中
		if (context instanceof Activity && (videoView.getCurrentUIState() == AHCommVideoView.UI_STATE_COMPLETESHOW
				|| videoView.getCurrentUIState() == AHCommVideoView.UI_STATE_PREPAREINGSHOW)) {
			videoView.keepScreenOn((Activity) context, true);
		}
	}

	/**
	 * A null layout or a view without a parent is left as is; otherwise its view is detached so it
	 * can be attached to another player.
	 */
	private static void clearIVideoStateView(IVideoStateView preIVideoStateView) {
		if (preIVideoStateView == null
				|| preIVideoStateView.getView().getParent() == null) {
			return;
		}
		((ViewGroup) (preIVideoStateView.getView().getParent()))
				.removeView(preIVideoStateView.getView());
	}

	/**
	 * Returns "" when the entity, its data or its cardinfo is missing; otherwise returns videoid
	 * as it is, even if videoid is null.
	 */
	public static String obtainVid(ArticleCardEntity cardEntity) {
		if (cardEntity == null) {
			return "";
		}

		return (cardEntity.data != null && cardEntity.data.cardinfo != null) ? 
				cardEntity.data.cardinfo.videoid : "";
	}

	/**
	 * Only an ArticleCardEntity yields a URL; every other subtype gives "".
	 */
	public static String obtainVideoUrl(AbsCardEntity cardEntity) {
		if (cardEntity == null) {
			return "";
		}

		if (cardEntity instanceof ArticleCardEntity) {
			ArticleCardEntity articleCardEntity = (ArticleCardEntity) cardEntity;
			return (articleCardEntity.data != null && articleCardEntity.data.cardinfo != null) ?
					articleCardEntity.data.cardinfo.videourl : "";
		}
		return "";
	}

	/**
	 * 获取视频ID
	 */
	public static String obtainVid(AHVideoBizView videoView) {
		// A missing view or missing media info gives "", and otherwise mVId is returned unchanged.
		MediaInfo mediaInfo = videoView != null ? videoView.getContentMediaInfo() : null;
		return mediaInfo != null ? mediaInfo.mVId : "";
	}

	public static String obtainVid(AbsCardEntity cardEntity) {
		if (cardEntity instanceof ArticleCardEntity) {
			ArticleCardEntity articleCardEntity = (ArticleCardEntity) cardEntity;
			if (articleCardEntity.data == null || articleCardEntity.data.cardinfo == null) {
				return "";
			}
			// Concatenation turns a null videoid into the text "null", unlike the
			// ArticleCardEntity overload, which returns the field itself.
			return "" + articleCardEntity.data.cardinfo.videoid;
		}
		return "";
	}

	public static boolean isContinuedToList() {
		return isContinuedToList;

	}

	public static void setContinuedToList(boolean isContinuedToList) {
		ContinuedPlayUtilsAH.isContinuedToList = isContinuedToList;
	}

	/**
	 * 是否自动播放
	 */
	public static boolean isAutoPlay(Context context) {
        // Without a context the setting cannot be read, so autoplay is off.
        if (null == context){
            return false;
        }

        boolean isAutoPlay = false;
        int videoPlayType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
        
        // The stored type decides the network needed: type 2 never autoplays, type 1 needs Wi-Fi,
        // type 0 needs any available network, and any other value gives false.
        if (videoPlayType == 2) {
            return false;
        }
        
        if (NetUtilsAH.isWifi() && videoPlayType == 1) {
            isAutoPlay = true;
        } else if (NetUtilsAH.isAvailable() && videoPlayType == 0) {
            isAutoPlay = true;
        }
        return isAutoPlay;
	}

	/**
	 * 视频是否在播放时
	 */
	public static boolean isPlaying(AHVideoBizView videoView) {
		if (videoView == null) {
			return false;
		}

		boolean isPlaying = false;
		int state = videoView.getCurrentUIState();
		// UI状态 2：播放中，1：准备中
		if ((videoView.isPlay() && state == 2)
				|| (videoView.getProgressBarProgress() > 0 && state == 1)) {
			isPlaying = true;
		}

		return isPlaying;
	}

	/**
	 * 视频是否播放结束
	 */
	public static boolean isCompleted(AHVideoBizView videoView) {
		if (videoView == null) {
			return false;
		}

		boolean isComplete = false;
		int state = videoView.getCurrentUIState();
		// UI状态 4：播放完成
		if (state == 4) {
			isComplete = true;
		}

		return isComplete;
	}

	/**
	 * 视频是否播放中出错
	 */
	public static boolean isError(AHVideoBizView videoView) {
		if (videoView == null) {
			return false;
		}

		boolean isError = false;
		int state = videoView.getCurrentUIState();
		// UI状态 -1：出错
		if (state == -1) {
			isError = true;
		}

		return isError;
	}

	/**
	 * 当前VID是否与某一个视频匹配
	 */
	public static boolean isEqualData(String onlyVid, MediaInfo mediaInfo) {
		// An empty vid never matches, even when mVId is also empty.
		if (TextUtils.isEmpty(onlyVid) || mediaInfo == null) {
			return false;
		}

		return onlyVid.equals(mediaInfo.mVId);
	}

	/**
	 * 当前播放地址是否与某一个视频匹配
	 */
	public static boolean isEqualData(String playUrl, VideoInfo videoInfo) {
		// An empty URL never matches, even when the stored play URL is also empty.
		if (TextUtils.isEmpty(playUrl) || videoInfo == null) {
			return false;
		}

		return playUrl.equals(videoInfo.getPlayurl());
	}

	/**
	 * Keeps the text before the first comma: "12,34,56" gives "12", ",5" gives "", and text
	 * without a comma is returned unchanged.
	 */
	public static String obtainFirstSeriesId(String seriesIds) {
		if (TextUtils.isEmpty(seriesIds)) {
			return "";
		}

		if (seriesIds.contains(",")) {
			seriesIds = seriesIds.substring(0, seriesIds.indexOf(","));
		}

		return seriesIds;
	}
}
