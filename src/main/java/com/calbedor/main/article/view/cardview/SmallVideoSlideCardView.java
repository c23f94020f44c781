/*
 * Builds a feed card with a title, an optional "more" link and a horizontal list of muted, looping
 * short-video tiles followed by one trailing "more" tile. bindData fills the card-level views and
 * hands the entity to the adapter, which sets up one player per point through processSmallVideo
 * and setAhVideoBizVIew. A scroll listener starts tiles that are fully visible once scrolling
 * settles and stops tiles that are no longer fully visible. Exposure tracking uses a static
 * reporter and a static position list shared by every instance; checkExposureReporter builds the
 * reporter lazily from curArticleCardEntity, so playback and exposure stay inactive until a full
 * bindData has run.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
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

public class SmallVideoSlideCardView extends BaseCardView implements
        ICardViewHolder_V2<SmallVideoSlideCardView.SmallVideoSlideCardViewHolderAH> {

    /**
     * Invoked without a null check by the card, tile and "more" click handlers, so it must be set
     * before the user can tap the card.
     */
    private OnSlideItemClickListener onSlideItemClickListener;

    public void setOnSlideItemClickListener(OnSlideItemClickListener onSlideItemClickListener) {
        this.onSlideItemClickListener = onSlideItemClickListener;
    }

    private SmallVideoSlideAdapter mSmallVideoAdapter;
    /**
     * Assigned by the view holder constructor rather than here, so it stays null until
     * getViewHolder has run once; checkExposureReporter and isClosePLaying test for that.
     */
    public RecyclerView vSmallVIdeoList;
    /**
     * Static, so every instance of this card shares it: the exposure captor appends each reported
     * JSONArray here, and both the constructor and bindData clear it.
     */
    public static List<JSONArray> newsPositions = new ArrayList<>();
    /**
     * Bound at class load to the same list object as newsPositions, so anything added or cleared
     * through either name shows through the other.
     */
    public static List<JSONArray> pvArticleCardEntity = newsPositions;
    /**
     * Entity from the latest full bind; startPlay and checkExposureReporter do nothing until it is
     * set.
     */
    private ArticleCardEntity curArticleCardEntity;
    /**
     * Set when this card starts a video and cleared by every stopPlay; on tablets startPlay
     * refuses to start another tile while it is true.
     */
    private boolean isPlaying = false;
    /**
     * Static and shared by all instances: whichever card calls checkExposureReporter while it is
     * null builds the one every card then uses.
     */
    public static ArticleExposurePointsContract.Reporter mReporter;
    /**
     * Remembers the reporter this instance built, so onDetachedFromWindow can tell whether the
     * shared one belongs to it.
     */
    private ArticleExposurePointsContract.Reporter mOwnReporter;

    /**
     * At construction curArticleCardEntity is still null, so checkExposureReporter can only return
     * true for a reporter another card already built; its pending store is cancelled and the
     * shared exposure list emptied.
     */
    public SmallVideoSlideCardView(Context context) {
        super(context);
        if (checkExposureReporter()) {
            mReporter.cancelStoreVisible();
        }
        newsPositions.clear();
    }

    @Override
    public void initHeaderView(ViewGroup headLayout) {

    }

    @Override
    public void initBodyView(ViewGroup bodyLayout) {
        // The holder looks up every child id under this card view, so the ids it reads come from
        // the layouts inflated here and in initFooterView.
        inflate(getContext(), R.layout.small_video_slide_card_layout, bodyLayout);
    }

    @Override
    public void initFooterView(ViewGroup footerLayout) {
        inflate(getContext(), R.layout.space_line, footerLayout);
    }

    @Override
    public SmallVideoSlideCardViewHolderAH getViewHolder() {
        // Caching the holder as a tag makes its constructor, which creates the adapter and
        // attaches the decoration and scroll listener, run only once per card view.
        SmallVideoSlideCardViewHolderAH holder = (SmallVideoSlideCardViewHolderAH) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new SmallVideoSlideCardViewHolderAH(this);
            setTag(R.id.view_holder_key, holder);
        }

        return holder;
    }

    public static interface OnSlideItemClickListener {
        /**
         * 每个item点击
         *
         * @param articleCardEntity 列表实例对象
         * @param position          当前item的位置
         * @param videoView         视频播放视
         * @param view              当前框架view
         */
        void onSlideItemClick(ArticleCardEntity articleCardEntity, int position, AHVideoBizView videoView, View view);

        /**
         * 点击了更多
         *
         * @param articleCardEntity
         */
        void onSlideMoreClick(ArticleCardEntity articleCardEntity);
    }

    /**
     * Binds the card-level title and "more" link; its constructor also fills the outer
     * vSmallVIdeoList and mSmallVideoAdapter fields that the rest of the card reads.
     */
    public class SmallVideoSlideCardViewHolderAH extends ArticleBaseCardViewHolderAH {
        private TextView vTitle;
        private TextView vMore;
        private RelativeLayout vMoreTitle;
        /**
         * Compared by reference in bindData to detect that the same entity object is being bound
         * again.
         */
        private ArticleCardEntity articleCardEntity;

        @TargetApi(23)
        SmallVideoSlideCardViewHolderAH(View view) {
            super(view);
            vTitle = (TextView) view.findViewById(R.id.tv_title);
            vMore = (TextView) view.findViewById(R.id.tv_more);
            vMoreTitle = (RelativeLayout) view.findViewById(R.id.slide_more_title);
            vSmallVIdeoList = (RecyclerView) view.findViewById(R.id.rv_small_video_slide);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Spacing: the first item gets a 20dp left gap, every other item 10dp, and the last
            // item, which is the "more" tile, also a 20dp right gap. With 3 points the count is 4,
            // so position 0 gets left 20, positions 1 to 3 left 10, and position 3 right 20 as
            // well.
            vSmallVIdeoList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 20);
                    }
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = ScreenUtils.dpToPxInt(mContext, 10);
                    }
                    // The adapter is read at offset time; it is attached a few lines below, before
                    // any layout pass asks for offsets.
                    if (parent.getChildLayoutPosition(view) == (parent.getAdapter().getItemCount() - 1)) {
                        outRect.right = ScreenUtils.dpToPxInt(mContext, 20);
                    }
                }
            });
            vSmallVIdeoList.setLayoutManager(layoutManager);
            mSmallVideoAdapter = new SmallVideoSlideAdapter();
            vSmallVIdeoList.setAdapter(mSmallVideoAdapter);
            //更多
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vMore.getVisibility() == View.VISIBLE) {
                        onSlideItemClickListener.onSlideMoreClick(articleCardEntity);
                        SchemaUtilAH.startActivity(getContext(), articleCardEntity.data.cardinfo.more.scheme);
                    }
                }
            });
            // While the list is moving, tiles are only stopped, never started; starting waits for
            // the idle state.
            vSmallVIdeoList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Walks only the children currently attached to the layout manager, so i is a
                    // child index, not an adapter position.
                    for (int i = 0; i < layoutManager.getChildCount(); i++) {
                        if (recyclerView.getChildViewHolder(layoutManager.getChildAt(i)) instanceof SmallVideoPlayViewHolder) {
                            SmallVideoPlayViewHolder viewHolder = (SmallVideoPlayViewHolder) recyclerView.getChildViewHolder(layoutManager.getChildAt(i));
                            if (viewHolder.mAhVideoBizView != null && !isVisibleLocal(viewHolder.itemView)) {
                                stopPlay(viewHolder);
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Once scrolling settles, every play tile that is fully visible is started and
                    // every other play tile is stopped.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                        for (int i = 0; i < layoutManager.getChildCount(); i++) {
                            if (recyclerView.getChildViewHolder(layoutManager.getChildAt(i)) instanceof SmallVideoPlayViewHolder) {
                                SmallVideoPlayViewHolder viewHolder = (SmallVideoPlayViewHolder) recyclerView.getChildViewHolder(layoutManager.getChildAt(i));
                                if (viewHolder.mAhVideoBizView != null) {
                                    if (isVisibleLocal(viewHolder.itemView)) {
                                        // Passes the child index i, not the adapter position.
                                        startPlay(viewHolder, i);
                                    } else {
                                        stopPlay(viewHolder);
                                    }
                                }
                            }
                        }
                    }
                    // Any pending visible-store is cancelled on every state change and rescheduled
                    // with 1000 only at idle, while bindData schedules with 0.
                    if (checkExposureReporter()) {
                        mReporter.cancelStoreVisible();
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            mReporter.notifyStoreVisible(1000);
                        }
                    }
                }
            });

        }

        /**
         * Two paths: binding the same entity object again only refreshes the adapter and restarts
         * exposure, while a different entity rebuilds the title, more link, list data, scroll
         * position and the shared reporter.
         */
        public void bindData(ArticleCardEntity entity) {
            // Reference equality: an equal but newly created entity object takes the full rebind
            // path below.
            if (vSmallVIdeoList != null && this.articleCardEntity == entity && mSmallVideoAdapter != null) {
                mSmallVideoAdapter.notifyDataSetChanged();
                if (newsPositions != null) {
                    newsPositions.clear();
                }
                if (checkExposureReporter()) {
                    mReporter.notifyStoreVisible(0);
                }
                return;
            }
            // On invalid input the method returns before touching any state, so the previous
            // binding stays on screen.
            if (entity == null || entity.data == null || entity.data.cardinfo == null) {
                return;
            }
            articleCardEntity = entity;
            if (!TextUtils.isEmpty(entity.data.cardinfo.title)) {
                vTitle.setText(entity.data.cardinfo.title);
                vTitle.setVisibility(View.VISIBLE);
            } else {
                // With an empty title the fallback label below is shown, so the title is always
                // visible.
                vTitle.setVisibility(View.VISIBLE);
                vTitle.setText("小视频精选");
            }
            // The link shows only when text and scheme are both non-empty; the card click handler
            // depends on this visibility.
            if (entity.data.cardinfo.more != null && !TextUtils.isEmpty(entity.data.cardinfo.more.text) && !TextUtils.isEmpty(entity.data.cardinfo.more.scheme)) {
                vMore.setText(entity.data.cardinfo.more.text);
                vMore.setVisibility(View.VISIBLE);
            } else {
                vMore.setVisibility(View.GONE);
            }
            mSmallVideoAdapter.setData(entity);
            // Resets the horizontal offset so a recycled card does not keep the previous entity's
            // scroll position.
            vSmallVIdeoList.scrollToPosition(0);
            if (newsPositions != null) {
                newsPositions.clear();
            }
            // The shared reporter is cancelled and dropped even if another card built it, so the
            // lookup below builds a fresh one over this entity's points.
            if (mReporter != null) {
                mReporter.cancelStoreVisible();
            }
            mReporter = null;
            // Must be set before checkExposureReporter runs, or the reporter would be built from
            // the previous entity or not at all.
            curArticleCardEntity = entity;
            if (checkExposureReporter()) {
                mReporter.notifyStoreVisible(0);
            }
        }
    }


    /**
     * Shows one play tile per point plus one trailing "more" tile.
     */
    public class SmallVideoSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int TYPE_PLAY = 0, TYPE_ITEMS = 1, TYPE_MORE = 2;
        /**
         * Private copy of the points; getItemCount derives from it, while the render methods read
         * the entity's own list at the same position.
         */
        private List<PointElement> pointElementList = new ArrayList<>();
        private String sourceUrl;
        private ArticleCardEntity articleCardEntity;

        /**
         * Expects entity.data and cardinfo to be non-null, which bindData checks before calling;
         * with no points the list is empty and only the "more" tile remains.
         */
        public void setData(ArticleCardEntity entity) {
            if (entity == null) {
                return;
            }
            articleCardEntity = entity;
            pointElementList.clear();
            if (entity.data.cardinfo.points != null) {
                pointElementList.addAll(entity.data.cardinfo.points);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEMS) {
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_recycler_item, parent, false);
                return new SmallVideoItemViewHolder(viewItem);
            } else if (viewType == TYPE_MORE) {
                View viewMore = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_more, parent, false);
                return new SmallVideoMoreViewHolder(viewMore);
            } else if (viewType == TYPE_PLAY) {
                View viewPlay = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_slide_card_play, parent, false);
                return new SmallVideoPlayViewHolder(viewPlay);
            }
            // Returns null for any view type other than the three constants.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Item tiles are never bound here; only "more" and play tiles receive data.
            if (getItemViewType(position) == TYPE_MORE) {
                renderMoreTips((SmallVideoMoreViewHolder) holder, articleCardEntity);
            } else if (getItemViewType(position) == TYPE_PLAY) {
                renderPlayVideo((SmallVideoPlayViewHolder) holder, articleCardEntity, position);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the "more" tile and every other position a play tile, so
            // TYPE_ITEMS is never returned. With 3 points the count is 4: positions 0 to 2 are
            // play tiles and position 3 is "more".
            if (position == (getItemCount() - 1)) {
                return TYPE_MORE;//更多
            }
            return TYPE_PLAY;
        }

        @Override
        public int getItemCount() {
            // The list is initialized at declaration, so with no points the count is 1 and only
            // the "more" tile is shown.
            if (pointElementList == null) {
                return 0;
            }
            return pointElementList.size() + 1;
        }

        /**
         * Returns without setting up the tile when any part of the entity path is missing or
         * AHCommonUtils.isStackTop(mContext) is false; otherwise it configures the player and
         * attaches a click handler.
         */
        private void renderPlayVideo(final SmallVideoPlayViewHolder holder, final ArticleCardEntity entity, final int position) {
            if (holder == null
                    || entity == null
                    || entity.data == null
                    || entity.data.cardinfo == null
                    || entity.data.cardinfo.points == null
                    || entity.data.cardinfo.points.get(position) == null
                    || !AHCommonUtils.isStackTop(mContext)) {
                return;
            }
            processSmallVideo(holder, entity, position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The point is read again at click time, and its width and height are appended
                    // to its scheme, with -1 when extendmap is null. A scheme S with width 720 and
                    // height 1280 opens S&width=720&height=1280.
                    PointElement pe = entity.data.cardinfo.points.get(position);
                    if (!TextUtils.isEmpty(pe.scheme)) {
                        // The listener is notified with this tile's player before the scheme is
                        // opened.
                        onSlideItemClickListener.onSlideItemClick(articleCardEntity, position, holder.mAhVideoBizView, SmallVideoSlideCardView.this);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(pe.scheme).append("&width=");
                        buffer.append(pe.extendmap == null ? -1 : pe.extendmap.width);
                        buffer.append("&height=");
                        buffer.append(pe.extendmap == null ? -1 : pe.extendmap.height);
                        SchemaUtilAH.startActivity(getContext(), buffer.toString());
                    }
                }
            });
        }

        /**
         * Without a more scheme the tile gets no click handler of its own.
         */
        private void renderMoreTips(SmallVideoMoreViewHolder holder, final ArticleCardEntity entity) {
            if (holder == null
                    || entity == null
                    || entity.data == null
                    || entity.data.cardinfo == null
                    || entity.data.cardinfo.more == null
                    || TextUtils.isEmpty(entity.data.cardinfo.more.scheme)) {
                return;
            }
            final String scheme = entity.data.cardinfo.more.scheme;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(scheme)) {
                        // Opens the scheme first and then notifies the listener, the reverse of
                        // the order used by the card-level click handler.
                        SchemaUtilAH.startActivity(mContext, scheme);
                        onSlideItemClickListener.onSlideMoreClick(articleCardEntity);
                    }
                }
            });
        }

    }

    /**
     * Holds the views of the plain item layout; the play-count font and the circular avatar with
     * its failure image are set once, when the holder is created.
     */
    public class SmallVideoItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vTitle;
        public TextView vName;
        public TextView vPlayCount;
        public AHPictureView vHeader;
        public AHPictureView vThumb;
        public TextView vJingxuan;

        SmallVideoItemViewHolder(View view) {
            super(view);
            vThumb = (AHPictureView) view.findViewById(R.id.small_video_item_img);
            vTitle = (TextView) view.findViewById(R.id.small_video_item_title);
            vName = (TextView) view.findViewById(R.id.tv_name);
            vPlayCount = (TextView) view.findViewById(R.id.tv_play_count);
            vPlayCount.setTypeface(FontsUtil.getAlternateBoldFont());
            vHeader = (AHPictureView) view.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions.newInstance(view.getContext().getResources())
                    .setRoundingParams(AHRoundingParams.asCircle())
                    .setFailureImage(R.drawable.user_default_pic));
            vJingxuan = (TextView) view.findViewById(R.id.small_video_list_jingxuan);
        }
    }

    /**
     * The player is expected to sit inside vAhvideobizviewfather; processSmallVideo moves a new
     * player there when the current one has another parent.
     */
    public class SmallVideoPlayViewHolder extends RecyclerView.ViewHolder {
        public AHVideoBizView mAhVideoBizView;//视频播放器
        private FrameLayout vFramlayout;
        public AHPictureView vThumb;
        public TextView vTitle;
        public TextView vName;
        public TextView vPlayCount;
        public AHPictureView vHeader;
        public TextView vJingxuan;
        private AHVideoBizViewFather vAhvideobizviewfather;

        SmallVideoPlayViewHolder(View view) {
            super(view);
            mAhVideoBizView = (AHVideoBizView) view.findViewById(R.id.video_layout);
            vFramlayout = (FrameLayout) view.findViewById(R.id.slide_card_normal);
            vThumb = (AHPictureView) view.findViewById(R.id.small_video_item_img);
            vTitle = (TextView) view.findViewById(R.id.small_video_item_title);
            vName = (TextView) view.findViewById(R.id.tv_name);
            vPlayCount = (TextView) view.findViewById(R.id.tv_play_count);
            vPlayCount.setTypeface(FontsUtil.getAlternateBoldFont());
            vHeader = (AHPictureView) view.findViewById(R.id.aiv_header);
            vHeader.setDisplayOptions(AHDisplayOptions.newInstance(view.getContext().getResources())
                    .setRoundingParams(AHRoundingParams.asCircle())
                    .setFailureImage(R.drawable.user_default_pic));
            vJingxuan = (TextView) view.findViewById(R.id.small_video_list_jingxuan);
            vAhvideobizviewfather = (AHVideoBizViewFather) view.findViewById(R.id.ahvideobizviewfather);
            // The 4dp corner radius matches the thumbnail rounding set in processSmallVideo.
            vAhvideobizviewfather.setCornerRadius(ScreenUtils.dpToPx(mContext, 4));
        }

    }

    /**
     * The public itemView field shadows the one inherited from ViewHolder, but both hold the same
     * view.
     */
    public class SmallVideoMoreViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        SmallVideoMoreViewHolder(View view) {
            super(view);
            itemView = view;
        }
    }

    /**
     * Prepares one play tile: puts a player back into its container when needed, clears
     * normal-type video views through the play manager, configures playback and the state
     * listener, fills the labels, and tags the player with its point so startPlay can find it
     * later.
     */
    private void processSmallVideo(final SmallVideoPlayViewHolder holder, final ArticleCardEntity entity, int position) {
        if (entity.data.cardinfo.points == null || entity.data.cardinfo.points.get(position) == null) {
            return;
        }
        // When the player sits under a parent other than its container, it is detached and a new
        // AHVideoBizView replaces the container's first child, so the tile always plays inside its
        // own rounded container.
        if (holder.mAhVideoBizView != null
                && holder.mAhVideoBizView.getParent() != null
                && holder.mAhVideoBizView.getParent() != holder.vAhvideobizviewfather) {
            ((ViewGroup) holder.mAhVideoBizView.getParent()).removeView(holder.mAhVideoBizView);
            holder.mAhVideoBizView = null;
            holder.mAhVideoBizView = new AHVideoBizView(getContext());
            holder.vAhvideobizviewfather.removeView(holder.vAhvideobizviewfather.getChildAt(0));
            holder.vAhvideobizviewfather.addView(holder.mAhVideoBizView);
        }
        // Runs on every bind of a play tile, before the player is configured for the new point.
        ArticlePlayManagerAH.getInstance().clearVideoView(true, ArticlePlayManagerAH.VIDEO_TYPE_NORMAL);
        final PointElement item = entity.data.cardinfo.points.get(position);
        if (item == null) {
            return;
        }
        setAhVideoBizVIew(false, holder.mAhVideoBizView, entity, item);
        // Progress listeners from earlier binds of a recycled holder are dropped before the state
        // listener for this point is registered.
        holder.mAhVideoBizView.unregisterProgressChangeListenerAll();
        holder.mAhVideoBizView.registerPlayBizStateListener(generatePlayStateListener(holder.mAhVideoBizView, entity, item));
        if (item.author != null && !TextUtils.isEmpty(item.author.headimage)) {
            holder.vHeader.setPictureUrl(item.author.headimage);
        } else {
            // An empty URL plus the default drawable keeps a recycled holder from showing the
            // previous author's avatar.
            holder.vHeader.setPictureUrl("");
            holder.vHeader.setBackground(mContext.getResources().getDrawable(R.drawable.user_default_pic));
        }
        if (item.author != null && !TextUtils.isEmpty(item.author.username)) {
            holder.vName.setText(item.author.username);
            holder.vName.setVisibility(View.VISIBLE);
        } else {
            holder.vName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.partinnum)) {
            holder.vPlayCount.setText(item.partinnum);
            holder.vPlayCount.setVisibility(View.VISIBLE);
        } else {
            holder.vPlayCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.title)) {
            holder.vTitle.setText(item.title);
            holder.vTitle.setVisibility(View.VISIBLE);
        } else {
            holder.vTitle.setVisibility(View.GONE);
        }
        // Only the value 1 shows the badge; every other value hides it.
        if (item.isjingxuan == 1) {
            holder.vJingxuan.setVisibility(View.VISIBLE);
        } else {
            holder.vJingxuan.setVisibility(View.GONE);
        }
        if (holder.vThumb != null) {
            holder.vThumb.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                    .setRoundingParams(AHRoundingParams.fromCornersRadius((int) ScreenUtils.dpToPx(mContext, 4))));
            // item.img must be non-null here, and again in setAhVideoBizVIew.
            holder.vThumb.setPictureUrl(item.img.url);
        }
        if (holder.vFramlayout != null) {
            holder.vFramlayout.setVisibility(View.VISIBLE);
        }
        // startPlay reads this tag back to learn which point the player belongs to.
        holder.mAhVideoBizView.setTag(item);
    }

    /**
     * Resets the player and configures it for silent, looping playback with its controls hidden:
     * quiet mode, no auto focus, touches intercepted, the mobile-data alert suppressed, muted
     * state layouts, an aspect ratio from the point's size, and the point's single video URL.
     */
    private void setAhVideoBizVIew(boolean needReShow, final AHVideoBizView mAhVideoBizView,
                                   final ArticleCardEntity entity, final PointElement item) {
        mAhVideoBizView.resetVideoView();
        mAhVideoBizView.initVideoViewSetting(new AHVideoViewSetting()
                .setIsShowCenterStartButton(false)//是否显示中间△按钮。
                .setIsShowTitleText(false)//是否显示标题
                .setIsShowBottomContainer(false)//是否显示底部容器
                .setIsShowAlongProgressBar(false)//是否显示右侧进度条
                .setIsShowBottomPlayButton(false)//是否显示底部容器中的播放按钮
                .setIsShowVideoDefinitionView(false)//是否显示切换清晰度按钮
                .setIsFastForwardAndRewind(false)//是否开启快进快退功能
                .setIsShowCenterStartButton(false) // 是否显示中间播放按钮。
                .setIsShowAlongProgressBar(false)//是否显示右侧进度条
        );
        mAhVideoBizView.setQuietPlayMode(true);
        mAhVideoBizView.setAutoGainFocusEnabled(false); //是否自动获取焦点
        mAhVideoBizView.setInterceptTouchEvent(true);
        mAhVideoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
            //4g不对话框提醒
            @Override
            public boolean onInterceptAlert() {
                return true;
            }
        });
        IVideoCompleteView iVideoCompleteView = null;
        iVideoCompleteView = mAhVideoBizView.getCompleteLayout();
        // The custom complete, loading and initial layouts are installed only when the current
        // complete layout is not a MuteVideoCompleteView, so repeated binds on the same player
        // skip rebuilding them; any exception leaves the player with the layouts it had.
        if (iVideoCompleteView == null || !(iVideoCompleteView instanceof MuteVideoCompleteView)) {
            try {
                Context context = mAhVideoBizView.getHostContext();
                mAhVideoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                MuteVideoLoadingNewView loadingSmallNewLayoutView = new MuteVideoLoadingNewView(context);
                if (loadingSmallNewLayoutView.getProgressBar() != null) {
                    loadingSmallNewLayoutView.getProgressBar().setVisibility(View.GONE);
                }
                if (loadingSmallNewLayoutView.getvMaskLayer() != null) {
                    loadingSmallNewLayoutView.getvMaskLayer().setBackground(null);
                }
                if (loadingSmallNewLayoutView.getvThumb() != null) {
                    loadingSmallNewLayoutView.getvThumb().setBackground(null);
                }
                loadingSmallNewLayoutView.bufferLoadingStyle();
                mAhVideoBizView.setLoadingLayout(loadingSmallNewLayoutView);
                MuteVideoInitialView initialView = new MuteVideoInitialView(context);
                initialView.getThumbImageView().setBackground(null);
                initialView.getPlayButtonView().setVisibility(View.GONE);
                mAhVideoBizView.setInitialLayout(initialView);
            } catch (Exception e) {
            }
        }
        // Ratio 1 is chosen only when width is less than height; missing sizes or landscape and
        // square sizes choose 0. For width 720 and height 1280 the ratio is 1, for 1280 by 720 it
        // is 0, and a non-numeric size makes Integer.valueOf throw out of this method.
        if (item.extendmap == null || TextUtils.isEmpty(item.extendmap.width) || TextUtils.isEmpty(item.extendmap.height)) {
            mAhVideoBizView.setVideoAspectRatio(0);
        } else {
            if (Integer.valueOf(item.extendmap.width) < Integer.valueOf(item.extendmap.height)) {
                mAhVideoBizView.setVideoAspectRatio(1);
            } else {
                mAhVideoBizView.setVideoAspectRatio(0);
            }
        }
        mAhVideoBizView.setLoopPlay(true);
        //视频播放地址
        VideoBizViewData videoBizViewData = new VideoBizViewData();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPlayurl(item.videourl);
        videoInfo.setId(VideoPreloadUtilsAH.generateVideoId(item.videourl));
        ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
        videoList.add(videoInfo);
        videoBizViewData.setCopieslist(videoList);
        // The same image info is used for both the first frame and the thumbnail, each with the
        // point's image URL.
        ImageInfo imageInfo = NewsEntityFactoryAH.generateImageInfo2(entity);
        mAhVideoBizView.setFirstFrame(item.img.url, imageInfo);
        mAhVideoBizView.setThumbImageUrl(item.img.url, imageInfo);
        mAhVideoBizView.initVideoViewData(videoBizViewData, imageInfo, true);
    }

    /**
     * Returns null when the entity has no JSON source. Otherwise it parses a separate copy of the
     * card so that overwriting objinfo.id with the point's id leaves the bound entity unchanged; a
     * parse failure is printed and the listener is built with whatever copy exists.
     */
    private AbstractPlayStateListener generatePlayStateListener(AHVideoBizView playerView, final ArticleCardEntity entity, final PointElement item) {
        if (entity == null || TextUtils.isEmpty(entity.jsonString)) {
            return null;
        }
        ArticleCardEntity forwardCardEntity = null;
        try {
            forwardCardEntity = (ArticleCardEntity) NewCardEntityFactory.parseNewsJson(new JSONObject(entity.jsonString));
            if (entity != null && entity.data != null && entity.data.objinfo != null) {
                forwardCardEntity.data.objinfo.id = item.id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirstVideoPlayNewStateListener observer = new FirstVideoPlayNewStateListener(playerView, forwardCardEntity);
        observer.setIntelligent(true);
        // Page type and PV type are both set to 256.
        observer.setPageType(256);//PV页面类型
        observer.setPvtype(256);//PV类型
        return observer;
    }

    /**
     * Starts a tile only if its player exists, is not already playing, auto-play is enabled, the
     * tile is fully visible and a card entity is bound; on tablets it also waits until no tile of
     * this card is playing. If the player's current URL differs from the tagged point's videourl,
     * the player is configured again before starting.
     */
    public void startPlay(final SmallVideoPlayViewHolder viewHolder, int pos) {
        final AHVideoBizView avbv = viewHolder.mAhVideoBizView;
        if (avbv != null && !avbv.isPlay() && ContinuedPlayUtilsAH.isAutoPlay(getContext()) && isVisibleLocal(viewHolder.itemView)) {
            if (curArticleCardEntity == null) {
                return;
            }
            if (AHPadAdaptUtil.isPad(getContext()) && isPlaying) {
                return;
            }
            PointElement mPointElement = null;
            mPointElement = (PointElement) viewHolder.mAhVideoBizView.getTag();
            if (mPointElement != null && (avbv.getCurrentVideoInfo() == null
                    || TextUtils.isEmpty(avbv.getCurrentVideoInfo().getPlayurl())
                    || !avbv.getCurrentVideoInfo().getPlayurl().equals(mPointElement.videourl))) {
                setAhVideoBizVIew(true, avbv, curArticleCardEntity, mPointElement);
            }
            // Checked again because the reconfiguration above resets the player.
            if (!avbv.isPlay()) {
                isPlaying = true;
                avbv.startPlay();
            }
            // The player is handed to the play manager and the thumbnail hidden so the video shows
            // through.
            ArticlePlayManagerAH.getInstance().singlePlay(avbv, null, ArticlePlayManagerAH.VIDEO_TYPE_NORMAL, false);
            viewHolder.vThumb.setVisibility(View.GONE);
        }

    }

    /**
     * Clears isPlaying and shows the thumbnail even when the player was not playing, so stopping
     * any tile frees the tablet single-play check.
     */
    public void stopPlay(final SmallVideoPlayViewHolder viewHolder) {
        AHVideoBizView avbv = viewHolder.mAhVideoBizView;
        if (avbv != null && avbv.isPlay()) {
            avbv.stopPlay();
        }
        isPlaying = false;
        viewHolder.vThumb.setVisibility(View.VISIBLE);
    }


    /**
     * 判断当前视图是否展示
     *
     * @param view
     * @return
     */
    public static boolean isVisibleLocal(View view) {
        // Counts a view as shown only when its whole width and height are visible. A 300 by 400
        // view with 250 pixels visible horizontally gives 250 against 300, so it returns false.
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return (rect.right - rect.left) == view.getWidth() && (rect.bottom - rect.top) == view.getHeight();
    }

    /**
     * Returns true whenever the shared reporter exists, even if another card built it. Otherwise
     * it builds one over this card's list and points once a bind has set curArticleCardEntity, and
     * it returns false before then.
     */
    public boolean checkExposureReporter() {
        if (mReporter != null) {
            return true;
        }
        if (vSmallVIdeoList == null || mSmallVideoAdapter == null || curArticleCardEntity == null
                || curArticleCardEntity.data == null) {
            return false;
        }
        if (curArticleCardEntity.data.cardinfo != null
                && curArticleCardEntity.data.cardinfo.points != null) {
            // The captor sends each exposure report into the static newsPositions list instead of
            // reporting it directly.
            ArticleExposurePointsAssistantImpl captor = new ArticleExposurePointsAssistantImpl(vSmallVIdeoList, curArticleCardEntity.data.cardinfo.points) {
                @Override
                public void reportExposureData(List<JSONArray> exposureArray) {
                    newsPositions.addAll(exposureArray);
                }
            };
            mReporter = new ArticleExposurePointsReporterImpl();
            mReporter.bindDataCaptor(captor);
            mOwnReporter = mReporter;
            return true;
        }
        return false;
    }

    /**
     * Treats position as a child index of the layout manager. It returns true when the list, the
     * child or its holder is missing, or when that child is a play tile whose player is playing,
     * and false otherwise.
     */
    private boolean isClosePLaying(int position) {
        if (vSmallVIdeoList == null) {
            return true;
        }
        RecyclerView.LayoutManager layoutManager = vSmallVIdeoList.getLayoutManager();
        if (layoutManager.getChildAt(position) == null) {
            return true;
        }
        if (vSmallVIdeoList.getChildViewHolder(layoutManager.getChildAt(position)) == null) {
            return true;
        }
        if (vSmallVIdeoList != null && vSmallVIdeoList.getChildViewHolder(layoutManager.getChildAt(position)) instanceof SmallVideoPlayViewHolder) {
            SmallVideoPlayViewHolder viewHolder = (SmallVideoPlayViewHolder) vSmallVIdeoList.getChildViewHolder(layoutManager.getChildAt(position));
            if (viewHolder.mAhVideoBizView != null && viewHolder.mAhVideoBizView.isPlay()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns null rather than any tile's player.
     */
    public AHVideoBizView getVideoView() {
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared reporter built by this card is dropped; checkExposureReporter rebuilds it.
        if (mReporter != null && mReporter == mOwnReporter) {
            mReporter = null;
        }
        mOwnReporter = null;
    }

}
