/*
 * An article video card that stacks a header, a video body and a footer, and exposes the embedded
 * AHVideoBizView to callers. A holder is built on the first getViewHolder call and cached in the
 * view tag. It looks up the video container, player, duration label, overlay layer and play-count
 * text, and changes spacing when the card is a top player. setVideoData, the duration toggles and
 * setListPosition all act through that holder. onInterceptTouchEvent lets a listener or a flag
 * take touch events away from child views such as the player.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.common.player.widget.commvideo.videoview.AHCommVideoView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoBizViewFather;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 资讯视频卡片
 */
@Deprecated
public class VideoBizCardView extends BaseCardView implements ICardViewHolder<VideoBizCardView.VideoCardViewHolder>,IVideoCardView {
	private static final String TAG="VideoBizCardView";
	public VideoBizCardView(Context context) {
		super(context);
	}

	public VideoBizCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoBizCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * This selects the top-player arrangement. The init methods read it, and it is passed to the
	 * holder when the holder is created.
	 */
	boolean mTopPlayer = false;

	/**
	 * mTopPlayer is assigned before the three init calls, so they inflate the top-player order
	 * into this vertical layout: video body first, then the common header, then the top-player
	 * footer.
	 */
	public VideoBizCardView(Context context, boolean isTopPlayer) {
		super(context, null);
		this.mTopPlayer = isTopPlayer;
		setOrientation(LinearLayout.VERTICAL);
		initHeaderView(this);
		initBodyView(this);
		initFooterView(this);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void initHeaderView(ViewGroup container) {
		// Regular cards put the common header first. The top player puts the video body in this
		// slot instead, and initBodyView swaps in the header.
		if (!mTopPlayer) {
			inflate(getContext(), R.layout.ahlib_common_header, container);
		} else {
			inflate(getContext(), R.layout.ahlib_cardbox_new_videoplay_body, container);
		}
	}

	@Override
	public void initBodyView(ViewGroup container) {
		if (!mTopPlayer) {
			inflate(getContext(), R.layout.ahlib_cardbox_new_videoplay_body, container);
		} else {
			inflate(getContext(), R.layout.ahlib_common_header, container);
		}

	}

	@Override
	public void initFooterView(ViewGroup container) {
		if (!mTopPlayer) {
			inflate(getContext(), R.layout.ahlib_common_footer, container);
		} else {
			inflate(getContext(), R.layout.ahlib_cardbox_new_videoplay_footer, container);
		}
	}

	@Override
	public VideoCardViewHolder getViewHolder() {
		VideoCardViewHolder holder = (VideoCardViewHolder) getTag();
		if (holder != null) {
			return holder;
		}
		// mTopPlayer and mEnableCorner are read only here. Changing them after the first
		// getViewHolder call does not affect the cached holder.
		holder = new VideoCardViewHolder(this, mTopPlayer,mEnableCorner);
		setTag(holder);

		return holder;
	}

	@Override
	public void setStyle(int style) {
		super.setStyle(style);
		VideoCardViewHolder viewHolder = this.getViewHolder();
		// These are the same two palettes as the text cards, with playNum also recolored. Values
		// other than 0 and 1 leave the holder's views untouched.
		switch (style) {
			case 0:

				viewHolder.title.setTextColor(Color.parseColor("#333333"));
				viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				viewHolder.category.setTextColor(Color.parseColor("#999999"));
				viewHolder.playNum.setTextColor(Color.parseColor("#999999"));
				viewHolder.commentCount.setTextColor(Color.parseColor("#999999"));
				viewHolder.source.setTextColor(Color.parseColor("#999999"));
				viewHolder.more.setTextColor(Color.parseColor("#999999"));

				break;
			case 1:

				viewHolder.title.setTextColor(Color.parseColor("#111E36"));
				viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				viewHolder.category.setTextColor(getResources().getColor(R.color.ahlib_color24));
				viewHolder.playNum.setTextColor(getResources().getColor(R.color.ahlib_color24));
				viewHolder.commentCount.setTextColor(getResources().getColor(R.color.ahlib_color24));
				viewHolder.source.setTextColor(getResources().getColor(R.color.ahlib_color24));
				viewHolder.more.setTextColor(getResources().getColor(R.color.ahlib_color24));

				break;
		}
	}

	public static class VideoCardViewHolder extends BaseCardViewHolder{

		private View videoPlayParentContent;

		private AHVideoBizViewFather videoBizViewFather;

		private AHVideoBizView videoView;
		
		private AHLabelView durationLabelView;

		private View videoLayoutLayer;
		private TextView playNum;
		/**
		 * This holds the last value passed to setShowVideoDuration and is returned by
		 * getShowVideoDuration. showVideoDuration does not update it.
		 */
		private boolean showDurationLabel = false;
		boolean mTopPlayer = false;

		public VideoCardViewHolder(View view, boolean topVideoPlayer, boolean enableCorner) {
			super(view);
			this.mTopPlayer = topVideoPlayer;
			videoBizViewFather = (AHVideoBizViewFather) view.findViewById(R.id.video_father);
			// A 4 dp radius is converted to pixels with the application context. With corners
			// disabled, the father view keeps whatever radius it already has.
			if(enableCorner){
				videoBizViewFather.setCornerRadius(ScreenUtils.dpToPxInt(AHBaseApplication.getContext(),4));
			}
			videoView = (AHVideoBizView) view.findViewById(R.id.video_layout);
			durationLabelView = (AHLabelView) view.findViewById(R.id.ahlib_video_duration_right);
			videoLayoutLayer = view.findViewById(R.id.video_layout_layer);
			playNum = (TextView) view.findViewById(R.id.tv_cardbox_playNum);
			videoPlayParentContent = view.findViewById(R.id.videoplay_parent_content);

			// For the top player, the video container loses its padding and margins, and the title
			// gets 20 dp side margins and a 12 dp top margin. The divider takes ahlib_color14 and
			// the overlay layer starts visible. Both casts need these views to sit inside a
			// LinearLayout.
			if (mTopPlayer) {
				LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) videoPlayParentContent.getLayoutParams();
				videoPlayParentContent.setPadding(0, 0, 0, 0);
				lp1.setMargins(0, 0, 0, 0);
				videoPlayParentContent.setLayoutParams(lp1);

				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) title.getLayoutParams();
				lp2.setMargins(ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 20),
						ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 12),
						ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 20), 0);
				title.setLayoutParams(lp2);

				vAHCommonDivider.setDividerColor(vAHCommonDivider.getContext().getResources().getColor(R.color.ahlib_color14));
				videoLayoutLayer.setVisibility(View.VISIBLE);
			}
			// This runs for both layouts, after the top-player branch.
			durationLabelView.setStyle(AHLabelView.STYLE_VIDEO_DURATION_RIGHT);
		}

		public View getVideoParentContent() {
			return videoPlayParentContent;
		}

		public AHVideoBizView getVideoView() {
			return videoView;
		}

		public void setVideoView(AHVideoBizView videoBizView) {
			// A null replacement is ignored, so the holder keeps its current player.
			if (videoBizView == null) {
				return;
			}
			this.videoView = videoBizView;
		}

		public TextView getPlayNum() {
			// Each fetch also passes playNum to showView, so reading the field has that side
			// effect.
			showView(playNum);
			return playNum;
		}

		public AHLabelView getDurationLabelView() {
			return durationLabelView;
		}

		public View getVideoLayoutLayerView() {
			return videoLayoutLayer;
		}

		private void setShowVideoDuration(boolean showDurationLabel) {
			this.showDurationLabel = showDurationLabel;

			// Turning the label off hides both the label and the overlay with GONE. Turning it on
			// shows them only in the player's normal UI state; otherwise only the flag changes and
			// their visibility stays as it was.
			if (!showDurationLabel) {
				durationLabelView.setVisibility(View.GONE);
				videoLayoutLayer.setVisibility(View.GONE);
			} else {
				// only shown while the player is idle
				if (videoView.getCurrentUIState() == AHCommVideoView.UI_STATE_NORMAL) {
					durationLabelView.setVisibility(View.VISIBLE);
					videoLayoutLayer.setVisibility(View.VISIBLE);
				}
			}
		}

		public boolean getShowVideoDuration() {
			return showDurationLabel;
		}

		@Override
		public void resetAllViewState() {
			super.resetAllViewState();

			// The duration views are hidden here whatever showDurationLabel holds, and the flag
			// itself is not reset.
			durationLabelView.setVisibility(View.GONE);
			videoLayoutLayer.setVisibility(View.GONE);
			// findViewById returns null when the inflated layout lacks this id, so the play count
			// is cleared only when it was found.
			if (null != playNum) {
				playNum.setText(null);
				playNum.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * When this listener is set, it alone decides interception and isInterceptTouchEvent is
	 * ignored.
	 */
	private OnInterceptTouchEventListener onInterceptTouchEventListener;
	private boolean isInterceptTouchEvent;

	/**
	 * The default implementation never intercepts. Callers pass a subclass that overrides
	 * onInterceptTouchEvent.
	 */
	public static class OnInterceptTouchEventListener{
		public boolean onInterceptTouchEvent(MotionEvent event){
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(onInterceptTouchEventListener!=null){
			return onInterceptTouchEventListener.onInterceptTouchEvent(event);
		}
		// When the flag is true, the expression short-circuits and super.onInterceptTouchEvent is
		// not called.
		return isInterceptTouchEvent||super.onInterceptTouchEvent(event);
	}

	public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener){
		this.onInterceptTouchEventListener = listener;
	}

	/**
	 * 设置视频的播放参数
	 */
	public void setVideoData(MediaInfo mediaInfo){
		// The media info is set first, then the view setting is applied.
		// AHVideoBizViewUtils.commonInit runs last, after that setting.
		AHVideoBizView videoBizView = getViewHolder().getVideoView();
		videoBizView.setContentMediaInfo(mediaInfo);
		AHVideoViewSetting videoViewSetting = new AHVideoViewSetting().setIsShowCenterStartButton(true)
				.setIsShowTitleText(true)
				.setIsShowBottomContainer(true)
				.setIsShowAlongProgressBar(true);
		videoBizView.initVideoViewSetting(videoViewSetting);

		//初始化设置
		AHVideoBizViewUtils.commonInit(videoBizView);
	}


	/**
	 * This defaults to true. It affects the corner radius only if it is set before the first
	 * getViewHolder call.
	 */
	boolean mEnableCorner = true;

	public void setEnableCorner(boolean enableCorner) {
		this.mEnableCorner = enableCorner;
	}

	@Override
	public AHVideoBizView getVideoView() {
		return getViewHolder().getVideoView();
	}

	@Override
	public void replaceVideoView(AHVideoBizView videoBizView) {
		// This delegates to the holder, which keeps the old player when passed null.
		getViewHolder().setVideoView(videoBizView);
	}

	public void setShowVideoDuration(boolean showDuration) {
		getViewHolder().setShowVideoDuration(showDuration);
	}
	
	 /**
     * 是否显示时长
     */
    public  void showVideoDuration(boolean isVisible) {
    	// This uses INVISIBLE rather than GONE, so hidden views keep their space. It also ignores
    	// the player's UI state and leaves the flag read by getShowVideoDuration unchanged.
    	getViewHolder().getDurationLabelView().setVisibility((isVisible ? View.VISIBLE : View.INVISIBLE));
    	getViewHolder().getVideoLayoutLayerView().setVisibility((isVisible ? View.VISIBLE : View.INVISIBLE));
    }

	/**
	 * 设置在列表中的顺序
	 */
	public void setListPosition(int index){
		// The index is stored as the view tag of whichever player the holder holds at the time of
		// the call.
		getViewHolder().getVideoView().setTag(index);
	}
	
	public boolean isInterceptTouchEvent() {
		return isInterceptTouchEvent;
	}

	public void setInterceptTouchEvent(boolean interceptTouchEvent) {
		isInterceptTouchEvent = interceptTouchEvent;
	}

}
