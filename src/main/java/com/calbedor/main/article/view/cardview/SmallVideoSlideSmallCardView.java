/*
 * A feed card that shows a horizontal row of muted, looping short videos followed by a trailing
 * "more" tile, and collects exposure data for the items shown. The card creates its view holder
 * lazily and caches it. The holder sets up a RecyclerView with SmallVideoSlideAdapter, and its
 * scroll listener starts fully visible players once scrolling settles and stops players that leave
 * view. processSmallVideo and setAhVideoBizVIew configure each item's player, while startPlay and
 * stopPlay toggle playback through the isPlaying flag. Exposure data comes from a static reporter
 * built lazily in checkExposureReporter and is appended to the static newsPositions list, which
 * every instance shares and which is cleared on construction and on each bind.
 */
package com.calbedor.main.article.view.cardview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.factory.NewsEntityFactoryAH;
import com.calbedor.main.article.play.ContinuedPlayUtilsAH;
import com.calbedor.main.article.play.listener.FirstVideoPlayNewStateListener;
import com.calbedor.main.article.play.view.MuteVideoCompleteView;
import com.calbedor.main.article.play.view.MuteVideoInitialView;
import com.calbedor.main.article.play.view.MuteVideoLoadingNewView;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsContract;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsReporterImpl;
import com.calbedor.main.article.util.AHCommonUtils;
import com.calbedor.main.article.util.SchemaUtilAH;
import com.calbedor.main.article.video.ArticlePlayManagerAH;
import com.calbedor.main.article.video.VideoPreloadUtilsAH;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoBizViewData;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.AHVideoBizViewFather;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.common.util.FontsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallVideoSlideSmallCardView extends BaseCardView implements ICardViewHolder_V2<SmallVideoSlideSmallCardView.SmallVideoSlideCardViewHolderAH> {

    /**
     * Exposure rows gathered by the reporter's data captor. The list is static, so every card
     * instance appends to and clears the same list.
     */
    public static List<JSONArray> newsPositions = new ArrayList<>();
    /**
     * Refers to the same list object as newsPositions, so changes through either name are seen by
     * both.
     */
    public static List<JSONArray> pvArticleCardEntity = newsPositions;
    /**
     * Static, so one reporter is shared by all instances. It is built by checkExposureReporter and
     * set to null on detach and on each new bind, which forces a rebuild against the current
     * card's points.
     */
    public static ArticleExposurePointsContract.Reporter mReporter;
    /**
     * The entity last bound through the holder. startPlay and checkExposureReporter do nothing
     * while it is null.
     */
    private ArticleCardEntity curArticleCardEntity;
    private SmallVideoSlideAdapter mSmallVideoAdapter;
    /**
     * Assigned in the view holder constructor, so it stays null until getViewHolder has been
     * called once.
     */
    public RecyclerView vSmallVIdeoList;

    public AHVideoBizView getVideoView() {
        return null;
    }

    /**
     * Callbacks fired from item taps, just before the item's scheme is opened, and from taps on
     * the "more" entry or the card.
     */
    public interface OnSlideSmallItemClickListener {
        void onSlideSmallItemClick(ArticleCardEntity articleCardEntity, int position, AHVideoBizView videoView, View view);

        void onSlideSmallMoreClick(ArticleCardEntity articleCardEntity);
    }

    /**
     * The click handlers call this directly, so it must be set before the card can be tapped.
     */
    private OnSlideSmallItemClickListener onSlideItemClickListener;

    public void setOnSlideSmallItemClickListener(OnSlideSmallItemClickListener listener) {
        this.onSlideItemClickListener = listener;
    }

    /**
     * At this point vSmallVIdeoList is still null, so checkExposureReporter returns true only if a
     * static reporter is left over from another card. That reporter's pending visibility report is
     * cancelled and the shared exposure list is emptied.
     */
    public SmallVideoSlideSmallCardView(Context context) {
        super(context);
        if (checkExposureReporter()) {
            mReporter.cancelStoreVisible();
        }
        newsPositions.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels and drops the shared reporter, so the next checkExposureReporter call builds a
        // fresh one bound to whichever card's list is current.
        super.onDetachedFromWindow();
        if (mReporter != null) {
            mReporter.cancelStoreVisible();
            mReporter = null;
        }
    }

    @Override
    public void initHeaderView(ViewGroup headerContainer) {

    }

    @Override
    public void initBodyView(ViewGroup bodyContainer) {
        // The inflated layout must contain every id that SmallVideoSlideCardViewHolderAH looks up.
        inflate(getContext(), R.layout.small_video_slide_card_layout, bodyContainer);
    }

    @Override
    public void initFooterView(ViewGroup footerContainer) {
        inflate(getContext(), R.layout.space_line, footerContainer);
    }

    @Override
    public SmallVideoSlideCardViewHolderAH getViewHolder() {
        // The holder is cached under the view_holder_key tag. Reusing it means the item decoration
        // and listeners added in its constructor are attached only once per card view.
        SmallVideoSlideCardViewHolderAH viewHolder = (SmallVideoSlideCardViewHolderAH) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new SmallVideoSlideCardViewHolderAH(this);
            setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    /**
     * Binds card-level data (title, "more" link) and owns the RecyclerView setup, scroll-driven
     * autoplay and exposure scheduling.
     */
    public class SmallVideoSlideCardViewHolderAH extends ArticleBaseCardViewHolderAH {
        private TextView vTitle;
        private TextView vMore;
        private RelativeLayout vMoreTitle;
        /**
         * The last bound entity. bindData compares it by identity to tell a refresh of the same
         * card from a new card.
         */
        private ArticleCardEntity articleCardEntity;

        @TargetApi(23)
        SmallVideoSlideCardViewHolderAH(View itemView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            vMore = itemView.findViewById(R.id.tv_more);
            vMoreTitle = itemView.findViewById(R.id.slide_more_title);
            vSmallVIdeoList = itemView.findViewById(R.id.rv_small_video_slide);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Spacing per layout position: the first item gets 20dp on the left, every other item
            // 3dp on the left, and the last item (the "more" tile) 20dp on the right. With 3
            // points there are 4 items: position 0 gets left 20, positions 1 to 3 get left 3, and
            // position 3 also gets right 20.
            vSmallVIdeoList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 20);
                    }
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 3);
                    }
                    if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = ScreenUtils.dpToPxInt(mContext, 20);
                    }
                }
            });
            vSmallVIdeoList.setLayoutManager(linearLayoutManager);
            mSmallVideoAdapter = new SmallVideoSlideAdapter();
            vSmallVIdeoList.setAdapter(mSmallVideoAdapter);

            // A tap on the card body opens the "more" scheme only while the "more" text is
            // visible. bindData shows it only when both text and scheme are non-empty.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vMore.getVisibility() == View.VISIBLE) {
                        onSlideItemClickListener.onSlideSmallMoreClick(articleCardEntity);
                        SchemaUtilAH.startActivity(getContext(), articleCardEntity.data.cardinfo.more.scheme);
                    }
                }
            });

            vSmallVIdeoList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // While scrolling, each attached play item whose view is no longer fully
                    // visible is stopped. Starting is left to the idle state below.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    for (int i = 0; i < layoutManager.getChildCount(); i++) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(layoutManager.getChildAt(i));
                        if (viewHolder instanceof SmallVideoPlayViewHolder) {
                            SmallVideoPlayViewHolder videoPlayViewHolder = ((SmallVideoPlayViewHolder) recyclerView.getChildViewHolder(layoutManager.getChildAt(i)));
                            if (videoPlayViewHolder.mAhVideoBizView != null) {
                                if (!isVisibleLocal(videoPlayViewHolder.itemView)) {
                                    stopPlay(videoPlayViewHolder);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Once scrolling stops, children are visited in layout order: fully visible
                    // play items start and the rest stop. For example, with children 0 and 1 fully
                    // visible and child 2 clipped, child 0 starts and sets isPlaying, child 1
                    // returns early in startPlay, and child 2's stopPlay clears isPlaying again.
                    // The index passed to startPlay is the child index, not the adapter position.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        for (int i = 0; i < layoutManager.getChildCount(); i++) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(layoutManager.getChildAt(i));
                            if (viewHolder instanceof SmallVideoPlayViewHolder) {
                                SmallVideoPlayViewHolder videoPlayViewHolder = ((SmallVideoPlayViewHolder) recyclerView.getChildViewHolder(layoutManager.getChildAt(i)));
                                if (videoPlayViewHolder.mAhVideoBizView != null) {
                                    if (isVisibleLocal(videoPlayViewHolder.itemView)) {
                                        startPlay(videoPlayViewHolder, i);
                                    } else {
                                        stopPlay(videoPlayViewHolder);
                                    }
                                }
                            }
                        }
                    }
                    // Every scroll state change cancels any pending exposure report, and a new one
                    // is scheduled, with a delay of 1000, only when scrolling becomes idle.
                    if (checkExposureReporter()) {
                        mReporter.cancelStoreVisible();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            mReporter.notifyStoreVisible(1000L);
                        }
                    }
                }
            });
        }


        public void bindData(final ArticleCardEntity entity) {
            // Rebinding the same entity instance only refreshes the adapter, resets the shared
            // exposure list and requests an immediate report. The scroll position and the title
            // views stay as they are.
            if (vSmallVIdeoList != null && this.articleCardEntity == entity && mSmallVideoAdapter != null) {
                mSmallVideoAdapter.notifyDataSetChanged();
                if (newsPositions != null) {
                    newsPositions.clear();
                }
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0L);
                }
                return;
            }
            // An entity with null data or cardinfo leaves the card showing its previous content.
            if (entity != null && entity.data != null && entity.data.cardinfo != null) {
                this.articleCardEntity = entity;
                if (!TextUtils.isEmpty(entity.data.cardinfo.title)) {
                    vTitle.setText(entity.data.cardinfo.title);
                    vTitle.setVisibility(View.VISIBLE);
                } else {
                    // The title is always shown; a fixed default text is used when the card has no
                    // title.
                    vTitle.setVisibility(View.VISIBLE);
                    vTitle.setText("小视频精选");
                }
                // "More" appears only when the more object, its text and its scheme are all
                // present. The card-body click handler relies on this rule.
                if (entity.data.cardinfo.more != null && !TextUtils.isEmpty(entity.data.cardinfo.more.text) && !TextUtils.isEmpty(entity.data.cardinfo.more.scheme)) {
                    vMore.setText(entity.data.cardinfo.more.text);
                    vMore.setVisibility(View.VISIBLE);
                } else {
                    vMore.setVisibility(View.GONE);
                }
                mSmallVideoAdapter.setData(entity);
                // Returns to the first item so a new card does not inherit the previous card's
                // scroll offset.
                vSmallVIdeoList.scrollToPosition(0);
                if (newsPositions != null) {
                    newsPositions.clear();
                }
                // The old reporter is bound to the previous card's points, so it is cancelled and
                // dropped. curArticleCardEntity must be assigned before checkExposureReporter
                // runs, because that method refuses to build a reporter without it.
                if (mReporter != null) {
                    mReporter.cancelStoreVisible();
                }
                mReporter = null;
                curArticleCardEntity = entity;
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0L);
                }
            }
        }


    }

    /**
     * Blocks startPlay while set. It is set when a player is started and cleared by every stopPlay
     * call, whether or not that player was playing.
     */
    private boolean isPlaying = false;

    /**
     * Binds point i to a play holder. i must be a valid index into points; the trailing "more"
     * position never reaches this method.
     */
    private void processSmallVideo(SmallVideoPlayViewHolder viewHolder, ArticleCardEntity entity, int i) {
        if (entity.data.cardinfo.points == null || entity.data.cardinfo.points.get(i) == null) {
            return;
        }
        // If the holder's player has been attached to some parent other than its own container, it
        // is detached from there and a new AHVideoBizView replaces the container's first child.
        // This keeps the holder's player inside its own item.
        if (viewHolder.mAhVideoBizView != null && viewHolder.mAhVideoBizView.getParent() != null && (viewHolder.mAhVideoBizView.getParent() != viewHolder.vAhvideobizviewfather)) {
            ((ViewGroup) viewHolder.mAhVideoBizView.getParent()).removeView(viewHolder.mAhVideoBizView);
            viewHolder.mAhVideoBizView = null;
            viewHolder.mAhVideoBizView = new AHVideoBizView(getContext());
            viewHolder.vAhvideobizviewfather.removeView(viewHolder.vAhvideobizviewfather.getChildAt(0));
            viewHolder.vAhvideobizviewfather.addView(viewHolder.mAhVideoBizView);
        }
        // The play manager's normal-type video is cleared before this item's player is
        // reconfigured.
        ArticlePlayManagerAH.getInstance().clearVideoView(true, ArticlePlayManagerAH.VIDEO_TYPE_NORMAL);
        PointElement pointElement = entity.data.cardinfo.points.get(i);
        if (pointElement == null) {
            return;
        }
        setAhVideoBizVIew(false, viewHolder.mAhVideoBizView, entity, pointElement);
        // Progress listeners left from a previous binding of this recycled holder are removed
        // before the state listener for the new point is registered.
        viewHolder.mAhVideoBizView.unregisterProgressChangeListenerAll();
        viewHolder.mAhVideoBizView.registerPlayBizStateListener(generatePlayStateListener(viewHolder.mAhVideoBizView, entity, pointElement));

        if (pointElement.author != null && !TextUtils.isEmpty(pointElement.author.headimage)) {
            viewHolder.vHeader.setPictureUrl(pointElement.author.headimage);
        } else {
            // An empty URL replaces any avatar left from a recycled binding, and the default
            // picture is then set as the background.
            viewHolder.vHeader.setPictureUrl("");
            viewHolder.vHeader.setBackground(mContext.getResources().getDrawable(R.drawable.user_default_pic));
        }
        if (pointElement.author != null && !TextUtils.isEmpty(pointElement.author.username)) {
            viewHolder.vName.setText(pointElement.author.username);
            viewHolder.vName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pointElement.partinnum)) {
            viewHolder.vPlayCount.setText(pointElement.partinnum);
            viewHolder.vPlayCountLl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vPlayCountLl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pointElement.title)) {
            viewHolder.vTitle.setText(pointElement.title);
            viewHolder.vTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vTitle.setVisibility(View.GONE);
        }


        // Only the value 1 shows the badge; any other value hides it.
        if (pointElement.isjingxuan == 1) {
            viewHolder.vJingxuan.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vJingxuan.setVisibility(View.GONE);
        }

        if (viewHolder.vThumb != null) {
            // Thumbnail corners use a 4dp radius, the same radius given to the player container in
            // SmallVideoPlayViewHolder.
            viewHolder.vThumb.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources()).setRoundingParams(AHRoundingParams.fromCornersRadius((int) ScreenUtils.dpToPx(mContext, 4.0F))));
            viewHolder.vThumb.setPictureUrl(pointElement.img.url);
        }

        if (viewHolder.vFramlayout != null) {
            viewHolder.vFramlayout.setVisibility(View.VISIBLE);
        }
        // The point is stored on the player so startPlay can later compare its video URL with the
        // one the player holds.
        viewHolder.mAhVideoBizView.setTag(pointElement);
    }

    /**
     * Resets the player and configures it for feed use: no controls or title, muted playback, no
     * automatic focus, touches intercepted, and the mobile-network alert suppressed because
     * onInterceptAlert returns true.
     */
    private void setAhVideoBizVIew(boolean isReplay, AHVideoBizView videoBizView, ArticleCardEntity entity, PointElement pointElement) {
        videoBizView.resetVideoView();

        videoBizView.initVideoViewSetting(
                new AHVideoViewSetting()
                        .setIsShowCenterStartButton(false)
                        .setIsShowTitleText(false)
                        .setIsShowBottomContainer(false)
                        .setIsShowAlongProgressBar(false)
                        .setIsShowBottomPlayButton(false)
                        .setIsShowVideoDefinitionView(false)
                        .setIsFastForwardAndRewind(false)
                        .setIsShowCenterStartButton(false)
                        .setIsShowAlongProgressBar(false)
        );
        videoBizView.setQuietPlayMode(true);
        videoBizView.setAutoGainFocusEnabled(false);
        videoBizView.setInterceptTouchEvent(true);
        videoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            @Override
            public boolean onInterceptAlert() {
                return true;
            }
        });
        // The mute-style complete, loading and initial layouts are installed only when the
        // complete layout is not already a MuteVideoCompleteView, so a reused player keeps the
        // ones built earlier. Any exception here is caught and ignored, leaving whichever layouts
        // had already been set.
        IVideoCompleteView completeLayout = videoBizView.getCompleteLayout();
        if (completeLayout == null || !(completeLayout instanceof MuteVideoCompleteView)) {
            try {
                Context context = videoBizView.getHostContext();
                videoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                MuteVideoLoadingNewView loadingNewView = new MuteVideoLoadingNewView(context);
                if (loadingNewView.getProgressBar() != null) {
                    loadingNewView.getProgressBar().setVisibility(View.GONE);
                }
                if (loadingNewView.getvMaskLayer() != null) {
                    loadingNewView.getvMaskLayer().setBackground(null);
                }
                if (loadingNewView.getvThumb() != null) {
                    loadingNewView.getvThumb().setBackground(null);
                }
                loadingNewView.bufferLoadingStyle();
                videoBizView.setLoadingLayout(loadingNewView);
                MuteVideoInitialView muteVideoInitialView = new MuteVideoInitialView(context);
                muteVideoInitialView.getThumbImageView().setBackground(null);
                muteVideoInitialView.getPlayButtonView().setVisibility(View.GONE);
                videoBizView.setInitialLayout(muteVideoInitialView);
            } catch (Exception e) {
            }
        }

        // Width and height choose the aspect mode: a portrait source gets mode 1, anything else or
        // missing sizes gets mode 0. For example, 720 by 1280 gives 1, while 1280 by 720 or 720 by
        // 720 gives 0. A non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (pointElement.extendmap != null && !TextUtils.isEmpty(pointElement.extendmap.width) && !TextUtils.isEmpty(pointElement.extendmap.height)) {
            int w = Integer.valueOf(pointElement.extendmap.width);
            int h = Integer.valueOf(pointElement.extendmap.height);
            if (w < h) {
                videoBizView.setVideoAspectRatio(1);
            } else {
                videoBizView.setVideoAspectRatio(0);
            }
        } else {
            videoBizView.setVideoAspectRatio(0);
        }
        videoBizView.setLoopPlay(true);
        // The player gets a single copy entry whose id is derived from the same video URL.
        VideoBizViewData videoBizViewData = new VideoBizViewData();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPlayurl(pointElement.videourl);
        videoInfo.setId(VideoPreloadUtilsAH.generateVideoId(pointElement.videourl));
        ArrayList<VideoInfo> copiesList = new ArrayList<>();
        copiesList.add(videoInfo);
        videoBizViewData.setCopieslist(copiesList);

        // The point's cover image serves as both the first frame and the thumbnail, with image
        // info taken from the card entity.
        ImageInfo imageInfo = NewsEntityFactoryAH.generateImageInfo2(entity);
        videoBizView.setFirstFrame(pointElement.img.url, imageInfo); //设置首帧
        videoBizView.setThumbImageUrl(pointElement.img.url, imageInfo); //设置 Thumb

        videoBizView.initVideoViewData(videoBizViewData, imageInfo, true);
    }


    /**
     * Returns null when the entity or its JSON is missing. Otherwise a fresh entity is parsed from
     * the card's JSON so the listener can carry the point's id without changing the bound entity.
     * If parsing throws, the stack trace is printed and the listener is built with a null entity.
     * Both the page type and the pv type are set to 256.
     */
    private AbstractPlayStateListener generatePlayStateListener(AHVideoBizView videoBizView, ArticleCardEntity entity, PointElement pointElement) {
        FirstVideoPlayNewStateListener firstVideoPlayNewStateListener = null;
        if (entity == null || TextUtils.isEmpty(entity.jsonString)) {
            return firstVideoPlayNewStateListener;
        }
        ArticleCardEntity itemEntity = null;
        try {
            itemEntity = (ArticleCardEntity) NewCardEntityFactory.parseNewsJson(new JSONObject(entity.jsonString));
            if (entity != null && entity.data != null && entity.data.objinfo != null) {
                itemEntity.data.objinfo.id = pointElement.id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        firstVideoPlayNewStateListener = new FirstVideoPlayNewStateListener(videoBizView, itemEntity);
        firstVideoPlayNewStateListener.setIntelligent(true);
        firstVideoPlayNewStateListener.setPageType(256);
        firstVideoPlayNewStateListener.setPvtype(256);
        return firstVideoPlayNewStateListener;
    }


    /**
     * Lists one play item per point plus one trailing "more" item. Its data comes from the entity
     * passed to setData.
     */
    public class SmallVideoSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String sourceUrl;
        private ArticleCardEntity articleCardEntity;
        private int TYPE_PLAY = 0;
        private int TYPE_MORE = 2;

        private List<PointElement> pointElementList = new ArrayList<>();

        /**
         * Copies the points into the adapter's own list, so later changes to the entity's list are
         * not seen until the next setData call. A null entity is ignored. data and cardinfo are
         * assumed non-null, which bindData checks before calling.
         */
        public void setData(ArticleCardEntity articleCardEntity) {
            if (articleCardEntity != null) {
                this.articleCardEntity = articleCardEntity;
                pointElementList.clear();
                if (articleCardEntity.data.cardinfo.points != null) {
                    pointElementList.addAll(articleCardEntity.data.cardinfo.points);
                }
                notifyDataSetChanged();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_MORE) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_more_small, parent, false);
                return new SmallVideoMoreViewHolder(v);

            } else if (viewType == TYPE_PLAY) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_play_small, parent, false);
                return new SmallVideoPlayViewHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (getItemViewType(position) == TYPE_MORE) {
                renderMoreTips((SmallVideoMoreViewHolder) holder, articleCardEntity);
            } else if (getItemViewType(position) == TYPE_PLAY) {
                renderPlayVideo((SmallVideoPlayViewHolder) holder, articleCardEntity, position);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // the last item is the "more" entry
            if (position == getItemCount() - 1) {
                return TYPE_MORE;
            }
            return TYPE_PLAY;
        }

        /**
         * Binding is skipped when the point at this position is null or when
         * AHCommonUtils.isStackTop returns false for mContext. In that case a recycled holder
         * keeps its previous content and click listener.
         */
        private void renderPlayVideo(final SmallVideoPlayViewHolder holder, final ArticleCardEntity entity, final int position) {
            if (holder == null || entity == null || entity.data == null || entity.data.cardinfo == null || entity.data.cardinfo.points == null || entity.data.cardinfo.points.get(position) == null
                    || !AHCommonUtils.isStackTop(mContext)) {
                return;
            }
            processSmallVideo(holder, entity, position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointElement pointElement = entity.data.cardinfo.points.get(position);
                    if (!TextUtils.isEmpty(pointElement.scheme)) {
                        onSlideItemClickListener.onSlideSmallItemClick(articleCardEntity, position, holder.mAhVideoBizView, SmallVideoSlideSmallCardView.this);
                        // The point's width and height are appended as extra query parameters,
                        // with -1 when extendmap is absent. For example, a scheme ending in
                        // "?id=7" with a 720 by 1280 video becomes
                        // "...?id=7&width=720&height=1280".
                        StringBuffer schemeUrl = new StringBuffer(pointElement.scheme);
                        schemeUrl.append("&width=").append(pointElement.extendmap == null ? -1 : pointElement.extendmap.width)
                                .append("&height=").append(pointElement.extendmap == null ? -1 : pointElement.extendmap.height);
                        SchemaUtilAH.startActivity(getContext(), schemeUrl.toString());
                    }
                }
            });
        }

        /**
         * The click listener is attached only when a "more" scheme exists. Otherwise the holder
         * keeps any listener from an earlier binding.
         */
        private void renderMoreTips(final SmallVideoMoreViewHolder holder, final ArticleCardEntity entity) {
            if (holder == null || entity == null || entity.data == null || entity.data.cardinfo == null || entity.data.cardinfo.more == null
                    || TextUtils.isEmpty(entity.data.cardinfo.more.scheme)) {
                return;
            }
            final String scheme = entity.data.cardinfo.more.scheme;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(scheme)) {
                        SchemaUtilAH.startActivity(mContext, scheme);
                        onSlideItemClickListener.onSlideSmallMoreClick(articleCardEntity);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            if (pointElementList == null) {
                return 0;
            }
            return pointElementList.size() + 1;
        }


    }

    /**
     * mAhVideoBizView starts as the player from the layout, and processSmallVideo may replace it
     * with a new player inside vAhvideobizviewfather.
     */
    public class SmallVideoPlayViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout vFramlayout;
        public AHPictureView vThumb;
        public TextView vTitle;
        public TextView vName;
        public TextView vPlayCount;
        public LinearLayout vPlayCountLl;
        public AHPictureView vHeader;
        public TextView vJingxuan;
        public AHVideoBizView mAhVideoBizView;
        private AHVideoBizViewFather vAhvideobizviewfather;

        SmallVideoPlayViewHolder(View itemView) {
            super(itemView);
            mAhVideoBizView = itemView.findViewById(R.id.video_layout);
            vFramlayout = itemView.findViewById(R.id.slide_card_normal);
            vThumb = itemView.findViewById(R.id.small_video_item_img);
            vTitle = itemView.findViewById(R.id.small_video_item_title);
            vName = itemView.findViewById(R.id.tv_name);
            vPlayCount = itemView.findViewById(R.id.tv_play_count);
            vPlayCountLl = itemView.findViewById(R.id.tv_play_count_ll);
            vPlayCount.setTypeface(FontsUtil.getAlternateBoldFont());
            vHeader = itemView.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()).setFailureImage(R.drawable.user_default_pic));
            vJingxuan = itemView.findViewById(R.id.small_video_list_jingxuan);
            vAhvideobizviewfather = (AHVideoBizViewFather) itemView.findViewById(R.id.ahvideobizviewfather);
            // This 4dp radius matches the thumbnail rounding set in processSmallVideo.
            vAhvideobizviewfather.setCornerRadius(ScreenUtils.dpToPx(mContext, 4.0F));
        }
    }

    /**
     * Holds the same text and image views as SmallVideoPlayViewHolder, without the player or its
     * container.
     */
    public class SmallVideoItemViewHolder extends RecyclerView.ViewHolder {

        public AHPictureView vThumb;
        public TextView vTitle;
        public TextView vName;
        public TextView vPlayCount;
        public LinearLayout vPlayCountLl;
        public AHPictureView vHeader;
        public TextView vJingxuan;

        SmallVideoItemViewHolder(View itemView) {
            super(itemView);
            vThumb = itemView.findViewById(R.id.small_video_item_img);
            vTitle = itemView.findViewById(R.id.small_video_item_title);
            vName = itemView.findViewById(R.id.tv_name);
            vPlayCount = itemView.findViewById(R.id.tv_play_count);
            vPlayCountLl = itemView.findViewById(R.id.tv_play_count_ll);
            vPlayCount.setTypeface(FontsUtil.getAlternateBoldFont());
            vHeader = itemView.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions.newInstance(itemView.getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()).setFailureImage(R.drawable.user_default_pic));
            vJingxuan = itemView.findViewById(R.id.small_video_list_jingxuan);
        }
    }

    public class SmallVideoMoreViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        SmallVideoMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }


    /**
     * Starts the player only when it is not already playing, autoplay is allowed for this context,
     * the item is fully visible and a card is bound. isPlaying then blocks a second item from
     * starting in the same pass.
     */
    public void startPlay(SmallVideoPlayViewHolder videoPlayViewHolder, int position) {
        if (videoPlayViewHolder.mAhVideoBizView != null && !videoPlayViewHolder.mAhVideoBizView.isPlay() && ContinuedPlayUtilsAH.isAutoPlay(getContext())
                && isVisibleLocal(videoPlayViewHolder.itemView) && curArticleCardEntity != null) {
            if (isPlaying) {
                return;
            }
            PointElement pointElement = (PointElement) videoPlayViewHolder.mAhVideoBizView.getTag();
            if (pointElement != null) {
                // re-initialize when the view holds no video or a different one
                if (videoPlayViewHolder.mAhVideoBizView.getCurrentVideoInfo() == null || TextUtils.isEmpty(videoPlayViewHolder.mAhVideoBizView.getCurrentVideoInfo().getPlayurl()) || !videoPlayViewHolder.mAhVideoBizView.getCurrentVideoInfo().getPlayurl().equals(pointElement.videourl)) {
                    // Passes isReplay as true; the player is rebuilt from the tagged point and the
                    // bound card entity.
                    setAhVideoBizVIew(true, videoPlayViewHolder.mAhVideoBizView, curArticleCardEntity, pointElement);
                }
            }
            if (!videoPlayViewHolder.mAhVideoBizView.isPlay()) {
                isPlaying = true;
                videoPlayViewHolder.mAhVideoBizView.startPlay();
            }
            // The player is handed to the play manager as a single normal-type play, and the
            // static thumbnail is hidden so the video shows through.
            ArticlePlayManagerAH.getInstance().singlePlay(videoPlayViewHolder.mAhVideoBizView, null, ArticlePlayManagerAH.VIDEO_TYPE_NORMAL, false);
            videoPlayViewHolder.vThumb.setVisibility(View.GONE);
        }
    }

    public void stopPlay(SmallVideoPlayViewHolder videoPlayViewHolder) {
        // Stops the player if it is playing. In every case isPlaying is cleared and the thumbnail
        // is shown again, which lets the next fully visible item start.
        if (videoPlayViewHolder.mAhVideoBizView != null && videoPlayViewHolder.mAhVideoBizView.isPlay()) {
            videoPlayViewHolder.mAhVideoBizView.stopPlay();
        }
        isPlaying = false;
        videoPlayViewHolder.vThumb.setVisibility(View.VISIBLE);
    }

    // true only when the whole view is visible
    public static boolean isVisibleLocal(View view) {
        // Compares the locally visible rectangle with the view's full size. For example, a
        // 300px-wide item with 120px scrolled off has a visible width of 180, so the result is
        // false.
        Rect r = new Rect();
        view.getLocalVisibleRect(r);
        return (r.right - r.left) == view.getWidth() && (r.bottom - r.top) == view.getHeight();
    }


    /**
     * Returns true once a reporter exists. Otherwise it builds one only when the list, the adapter
     * and the bound card's points are all present, and returns false before the holder exists or
     * before a card with points is bound. The captor appends each batch of exposure rows to the
     * static newsPositions list.
     */
    public boolean checkExposureReporter() {
        if (mReporter != null) {
            return true;
        }
        if (vSmallVIdeoList == null) {
            return false;
        }
        if (mSmallVideoAdapter == null) {
            return false;
        }
        if (curArticleCardEntity == null) {
            return false;
        }
        if (curArticleCardEntity.data == null) {
            return false;
        }
        if (curArticleCardEntity.data.cardinfo == null) {
            return false;
        }
        if (curArticleCardEntity.data.cardinfo.points == null) {
            return false;
        }
        ArticleExposurePointsAssistantImpl dataCaptor = new ArticleExposurePointsAssistantImpl(vSmallVIdeoList, curArticleCardEntity.data.cardinfo.points) {
            @Override
            public void reportExposureData(List<JSONArray> exposureDataArray) {
                newsPositions.addAll(exposureDataArray);
            }
        };
        mReporter = new ArticleExposurePointsReporterImpl();
        mReporter.bindDataCaptor(dataCaptor);
        return true;
    }

    /**
     * position is an index among the layout manager's attached children. Returns true when there
     * is no list, no child at that index or no holder for it, or when that child is a play item
     * whose player is playing; returns false otherwise.
     */
    private boolean isClosePLaying(int position) {
        if (vSmallVIdeoList == null) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = vSmallVIdeoList.getLayoutManager();
        View chView = layoutManager.getChildAt(position);
        if (chView == null) {
            return true;
        }

        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) vSmallVIdeoList.getChildViewHolder(layoutManager.getChildAt(position));
        if (viewHolder == null) {
            return true;
        }
        if (vSmallVIdeoList != null && vSmallVIdeoList.getChildViewHolder(layoutManager.getChildAt(position)) instanceof SmallVideoPlayViewHolder) {
            SmallVideoPlayViewHolder videoPlayViewHolder = ((SmallVideoPlayViewHolder) vSmallVIdeoList.getChildViewHolder(layoutManager.getChildAt(position)));
            if (videoPlayViewHolder.mAhVideoBizView != null) {
                if (videoPlayViewHolder.mAhVideoBizView.isPlay()) {
                    return true;
                }
            }
        }
        return false;
    }
}
