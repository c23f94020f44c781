/*
 * Feed card with a 16:9 image, a title and a ticker of chat lines, each an icon and text. The card
 * inflates body and footer layouts and lazily keeps one HotChatViewHolderAH in a view tag. With
 * two or more chat entries the holder stacks two rows and, every 1500 ms, animates the top row up
 * and out while the lower row slides in; the spent row is then moved below and refilled with the
 * next entry. The counter useIndex lets each setChatContent call void older ticks, and window
 * detach and attach pause and resume the cycle.
 */
package com.calbedor.main.article.view.cardview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.view.ManualLayoutFrameLayout;
import com.calbedor.main.article.view.ManualLayoutLinearLayout;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

import java.util.LinkedList;
import java.util.List;

public class HotChatCardView extends BaseCardView implements ICardViewHolder_V2<HotChatCardView.HotChatViewHolderAH> {
    public HotChatCardView(Context context) {
        super(context);
    }

    public HotChatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotChatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initBodyView(ViewGroup container) {
        // Body content goes straight into the container supplied by BaseCardView; the holder later
        // finds these views from this card's root.
        inflate(getContext(), R.layout.hot_chat_card_view, container);
    }

    @Override
    public void initFooterView(ViewGroup container) {
        inflate(getContext(), R.layout.article_card_common_footer, container);
    }

    /**
     * This card has no header; the container is left empty.
     */
    @Override
    public void initHeaderView(ViewGroup container) {

    }

    @Override
    public void setStyle(int styleId) {
        super.setStyle(styleId);

        HotChatViewHolderAH viewHolder = getViewHolder();
        // Only style 1 recolours the category, comment count, source and more texts to the default
        // bottom-text colour; other ids leave those colours untouched here.
        if (styleId == 1) {
            int color = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
            viewHolder.category_.setTextColor(color);
            viewHolder.commentCount_.setTextColor(color);
            viewHolder.source_.setTextColor(color);
            viewHolder.more.setTextColor(color);
        }
    }

    @Override
    public HotChatViewHolderAH getViewHolder() {
        // The holder is created once per card view and cached under view_holder_key, so every
        // call, including those from attach and detach, shares one animation state.
        HotChatViewHolderAH holder = (HotChatViewHolderAH) getTag(R.id.view_holder_key);
        if (holder == null) {
            holder = new HotChatViewHolderAH(this);
            setTag(R.id.view_holder_key, holder);
        }
        return holder;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach pauses and attach resumes the running animator. Below API 19, AnimatorSet has no
        // pause or resume, so nothing happens. The pending handler tick is removed here and
        // posted again on attach.
        super.onDetachedFromWindow();
        getViewHolder().pauseAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewHolder().resumeAnimation();
    }

    /**
     * Owns the ticker state: the row, icon and text lists that rotate together, the entity queue,
     * the current AnimatorSet and the handler that schedules ticks. The handler posts to the
     * looper of the thread that built the holder.
     */
    public class HotChatViewHolderAH extends ArticleBaseCardViewHolderAH {

        public AHPictureView hotChatImg;
        public TextView hotChatTitle;
        public TextView hotChatMoreTip;

        private LinearLayout hotChatMoreLayout;
        private ManualLayoutFrameLayout hotChatContentLayout;
        private ManualLayoutLinearLayout hotChatContentItem;
        private AHPictureView hotChatUserImg;
        private TextView hotChatUserContent;
        private View hotChatCover;

        /**
         * Row height and gap in pixels; a row travels their sum when it moves one slot.
         */
        private int itemHeight = ScreenUtils.dpToPxInt(mContext, 20);
        private int itemInterval = ScreenUtils.dpToPxInt(mContext, 10);

        private Handler handler = new Handler();
        private final int LOOP_TIME = 1500;
        /**
         * Rows rest at 0; the outgoing row ends one slot (20 dp plus 10 dp) above and the incoming
         * row starts that far below, so at density 2 that is -60 px and +60 px.
         */
        private final int ANIMATION_TOP = -itemHeight - itemInterval;
        private final int ANIMATION_MIDDLE = 0;
        private final int ANIMATION_BOTTOM = itemHeight + itemInterval;

        private List<ManualLayoutLinearLayout> chatItems;
        private List<AHPictureView> hotChatUserImgs;
        private List<TextView> hotChatUserContents;
        private AHDisplayOptions displayImageOptions;
        private List<ChatEntity> chatEntities;

        private AnimatorSet animatorSet;
        private ArticleCardEntity data;
        /**
         * Orientation seen at the last size pass, so adapterScreen(false) can skip work while it
         * is unchanged.
         */
        private boolean isLastLandscape;

        public HotChatViewHolderAH(View root) {
            super(root);
            hotChatImg = (AHPictureView) root.findViewById(R.id.hot_chat_image);
            hotChatImg.setAspectRatio((float) 16 / 9);

            hotChatTitle = (TextView) root.findViewById(R.id.hot_chat_title);
            hotChatMoreLayout = (LinearLayout) root.findViewById(R.id.hot_chat_more_layout);
            hotChatMoreTip = (TextView) root.findViewById(R.id.hot_chat_more_tip);
            hotChatContentLayout = (ManualLayoutFrameLayout) root.findViewById(R.id.hot_chat_content_layout);
            hotChatContentItem = (ManualLayoutLinearLayout) root.findViewById(R.id.hot_chat_content_item);
            hotChatUserImg = (AHPictureView) root.findViewById(R.id.hot_chat_user_icon);
            hotChatUserImg.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources())
                    .setRoundingParams(AHRoundingParams.asCircle().setBorder(Color.parseColor("#0055FF"), ScreenUtils.dpToPx(getContext(), 1))));
            hotChatUserContent = (TextView) root.findViewById(R.id.hot_chat_user_content);
            hotChatCover = root.findViewById(R.id.hot_chat_cover);

            ((GradientDrawable) hotChatCover.getBackground()).setColor(Color.parseColor("#66000000"));
            // Forced first size pass, which also records the current orientation.
            adapterScreen(true);
        }

        public void setData(ArticleCardEntity data) {
            this.data = data;
        }

        public ArticleCardEntity getData() {
            return data;
        }

        /**
         * With force false the method returns early unless orientation changed since the last
         * call. Cover height is screen width minus 40 dp at 16:9: width 1080 px at density 3 gives
         * (1080 - 120) * 9 / 16 = 540 px.
         */
        public void adapterScreen(boolean force) {
            if (force) {
                isLastLandscape = ScreenUtils.isLandscape(mContext);
            } else {
                boolean curIsLandscape = ScreenUtils.isLandscape(mContext);
                if (isLastLandscape == curIsLandscape) {
                    return;
                }
                isLastLandscape = curIsLandscape;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotChatCover.getLayoutParams();
            layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 40)) * 9F / 16F);

            // Deferred with post because the more-layout's width is only known after layout. The
            // content frame is capped at 150 dp and floored at 0: at density 3, width 1080 px and
            // a 300 px more-layout give 1080 - 183 - 300 = 597, capped to 450 px.
            hotChatMoreLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotChatContentLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = Math.max(0, (int) Math.min(ScreenUtils.dpToPxInt(mContext, 150),
                                ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPx(mContext, 61) - hotChatMoreLayout.getWidth()));
                    }
                }
            });

        }

        /**
         * Sets the bottom margin of the image's parent to 0 or 20 dp; the casts need that parent
         * to be a RelativeLayout sitting inside a LinearLayout.
         */
        public void adapterFooter(boolean noBottomMargin) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((RelativeLayout) hotChatImg.getParent()).getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = noBottomMargin ? 0 : ScreenUtils.dpToPxInt(mContext, 20);
            }
        }

        /**
         * chatEntities must not be null. With two or more entries the list is kept, not copied,
         * and rotated in place, so the caller's list order changes as the ticker runs.
         */
        public void setChatContent(List<ChatEntity> chatEntities) {
            // Bumping the generation before resetLayout matters: cancelling a running AnimatorSet
            // calls its end listener at once, and that listener sees a changed useIndex and
            // returns instead of rotating rows.
            useIndex++;
            resetLayout();
            if (chatEntities.size() == 0) {
                hotChatContentLayout.setVisibility(View.GONE);
                return;
            }
            hotChatContentLayout.setVisibility(View.VISIBLE);
            // A single entry just fills the built-in row; no tick is scheduled, so nothing
            // animates.
            if (chatEntities.size() == 1) {
                hotChatUserImg.setPictureUrl(chatEntities.get(0).iconImg);
                hotChatUserContent.setText(chatEntities.get(0).content);
            } else if (chatEntities.size() > 1) {
                this.chatEntities = chatEntities;
                chatItems = new LinkedList<>();
                hotChatUserImgs = new LinkedList<>();
                hotChatUserContents = new LinkedList<>();
                // Index 0 of each list is the visible row and index 1 the row waiting below; the
                // three lists are rotated together so their indices stay matched.
                chatItems.add(hotChatContentItem);
                hotChatUserImgs.add(hotChatUserImg);
                hotChatUserContents.add(hotChatUserContent);
                // The second row is inflated fresh on each call and removed by the next
                // resetLayout; it gets the same circular bordered icon options and starts one slot
                // below.
                ManualLayoutLinearLayout layout = (ManualLayoutLinearLayout) LayoutInflater.from(mContext).inflate(R.layout.hot_chat_content_item, hotChatContentLayout, false);
                AHPictureView chatUserImg = (AHPictureView) layout.findViewById(R.id.hot_chat_user_icon);
                chatUserImg.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources())
                        .setRoundingParams(AHRoundingParams.asCircle().setBorder(Color.parseColor("#0055FF"), ScreenUtils.dpToPx(getContext(), 1))));
                TextView chatUserContent = (TextView) layout.findViewById(R.id.hot_chat_user_content);
                layout.setTranslationY(ANIMATION_BOTTOM);
                hotChatContentLayout.addView(layout);
                chatItems.add(layout);
                hotChatUserImgs.add(chatUserImg);
                hotChatUserContents.add(chatUserContent);
                // Fills row 0 with entry 0 and row 1 with entry 1, passing init true so neither
                // row runs manualLayout.
                for (int i = 0; i < 2; i++) {
                    setChatContentValue(true, i, this.chatEntities.get(i));
                }
                // Two rotations put the next entry to show at the head: [A, B, C] becomes [C, A,
                // B], and the first finished tick refills the recycled row with C.
                this.chatEntities.add(this.chatEntities.remove(0));
                this.chatEntities.add(this.chatEntities.remove(0));
                handler.postDelayed(runnable, LOOP_TIME);
            }
        }

        /**
         * Returns the built-in row to rest, fully opaque at offset 0, since a cancelled animation
         * may have left it faded or moved, and drops any inflated second row.
         */
        private void resetLayout() {
            removeAnimation();
            hotChatContentItem.setAlpha(1);
            hotChatContentItem.setTranslationY(0);
            hotChatContentLayout.removeAllViews();
            hotChatContentLayout.addView(hotChatContentItem);
        }

        /**
         * On API 19 and up the animator is paused in place; below that it keeps running while
         * detached.
         */
        private void pauseAnimation() {
            handler.removeCallbacks(runnable);
            if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animatorSet.pause();
            }
        }

        private void resumeAnimation() {
            if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animatorSet.resume();
            }
            // When no animation is running nothing else posts the next tick, so one is scheduled
            // here; a running set schedules its own from its end listener. Removing first keeps
            // ticks from doubling.
            if (chatItems != null && (animatorSet == null || !animatorSet.isRunning())) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, LOOP_TIME);
            }
        }

        /**
         * Generation of the current chat content; runnable and its end listener capture it and
         * stop once it has moved on.
         */
        private int useIndex = 0;

        private void removeAnimation() {
            handler.removeCallbacks(runnable);
            // Clears every pending post on this handler, not only the ticker runnable.
            handler.removeCallbacksAndMessages(null);
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            // With the lists null, a tick or end listener that still runs returns early.
            chatItems = null;
            hotChatUserImgs = null;
            hotChatUserContents = null;
        }

        /**
         * One ticker step: builds a 600 ms set that fades row 0 from opacity 1 to 0 while moving
         * it from 0 to ANIMATION_TOP, and moves row 1 from ANIMATION_BOTTOM to 0.
         */
        private Runnable runnable = new Runnable() {

            @Override
            public void run() {

                final int tempIndex = useIndex;
                if (chatItems == null) {
                    return;
                }
                PropertyValuesHolder firstFadeOut = PropertyValuesHolder.ofFloat("alpha", 1F, 0F);
                PropertyValuesHolder firstMoveUp = PropertyValuesHolder.ofFloat("translationY", ANIMATION_MIDDLE, ANIMATION_TOP);
                ObjectAnimator firstAnimator = ObjectAnimator.ofPropertyValuesHolder(chatItems.get(0), firstFadeOut, firstMoveUp);

                PropertyValuesHolder secondMoveUp = PropertyValuesHolder.ofFloat("translationY", ANIMATION_BOTTOM, ANIMATION_MIDDLE);
                ObjectAnimator secondAnimator = ObjectAnimator.ofPropertyValuesHolder(chatItems.get(1), secondMoveUp);

                if (tempIndex != useIndex) {
                    return;
                }
                animatorSet = new AnimatorSet();
                animatorSet.play(firstAnimator).with(secondAnimator);
                animatorSet.setDuration(600);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (chatItems == null) {
                            return;
                        }
                        if (tempIndex != useIndex) {
                            return;
                        }
                        // The row that just left is reset below, fully opaque, and moved to the
                        // end, so the row now in view becomes index 0; icon and text lists rotate
                        // the same way.
                        ManualLayoutLinearLayout layout = chatItems.remove(0);
                        layout.setTranslationY(ANIMATION_BOTTOM);
                        layout.setAlpha(1);
                        chatItems.add(layout);

                        hotChatUserImgs.add(hotChatUserImgs.remove(0));
                        hotChatUserContents.add(hotChatUserContents.remove(0));

                        // The recycled row, now index 1, takes the entry at the head, which then
                        // moves to the back: with [C, A, B] it shows C and the queue becomes [A,
                        // B, C].
                        setChatContentValue(false, 1, chatEntities.get(0));
                        chatEntities.add(chatEntities.remove(0));

                        // The next tick is chained only from here, so a tick never starts while
                        // this animation is still playing.
                        if (tempIndex == useIndex) {
                            handler.postDelayed(runnable, LOOP_TIME);
                        }
                    }
                });
                animatorSet.start();
            }
        };

        /**
         * chatItems must be non-null and index below its size; with init false the row also runs
         * manualLayout, since it is refilled after being laid out.
         */
        private void setChatContentValue(boolean init, int index, ChatEntity chatEntity) {
            if (index < chatItems.size()) {
                hotChatContentLayout.setNeedRequest(init);
                hotChatUserImgs.get(index).setPictureUrl(chatEntity.iconImg);
                hotChatUserContents.get(index).setText(chatEntity.content);
                if (!init) {
                    chatItems.get(index).manualLayout();
                }
            }

        }
    }

    /**
     * Pair of an icon URL and the text shown beside it in one ticker row.
     */
    public static class ChatEntity {
        public ChatEntity(String iconImg, String content) {
            this.iconImg = iconImg;
            this.content = content;
        }

        public String iconImg;
        public String content;
    }

}
