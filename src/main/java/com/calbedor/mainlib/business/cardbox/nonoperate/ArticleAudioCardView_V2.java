/*
 * Builds an audio variant of the article card. The view holder is created on first request, set up
 * once, and cached as a view tag, so later calls return the same instance. setStyle lets the
 * superclass apply the style first, then recolours the title and the eight footer text fields for
 * style 0 or 1. The nested holder adjusts visibility right after its superclass lookup: the mask
 * and audio play icon are shown, the control view is gone, and both tags are hidden.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.mainlib.R;

public class ArticleAudioCardView_V2 extends ArticleCardView_V2 {

    @Override
    public ArticleAudioCardViewHolder_V2 getViewHolder() {
        // The tag key belongs to this class, so the cast holds as long as nothing else stores a
        // different type under it. A null tag means this is the first call.
        ArticleAudioCardViewHolder_V2 viewHolder = (ArticleAudioCardViewHolder_V2) getTag(R.id.article_audio_cardview_viewholder_tag_key);
        if (viewHolder == null) {
            viewHolder = new ArticleAudioCardViewHolder_V2(this);
            // setupViewHolder runs only on the call that creates the holder, so reusing the cached
            // holder never repeats it.
            viewHolder.setupViewHolder();
            setTag(R.id.article_audio_cardview_viewholder_tag_key, viewHolder);
        }

        return viewHolder;
    }

    public ArticleAudioCardView_V2(Context context) {
        super(context);
    }

    public ArticleAudioCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleAudioCardView_V2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setStyle(int style) {
        // The superclass runs first, so the colours written below are the last ones set on these
        // fields.
        super.setStyle(style);
        ArticleAudioCardViewHolder_V2 articleCardViewHolder = getViewHolder();
        // Values other than 0 and 1 match no case and leave only the superclass changes.
        switch (style) {
            case 0: {
                articleCardViewHolder.articleTitle.setTextColor(Color.parseColor("#333333"));
                articleCardViewHolder.articleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                articleCardViewHolder.category.setTextColor(Color.parseColor("#999999"));
                articleCardViewHolder.commentCount.setTextColor(Color.parseColor("#999999"));
                articleCardViewHolder.source.setTextColor(Color.parseColor("#999999"));
                articleCardViewHolder.more.setTextColor(Color.parseColor("#999999"));

                articleCardViewHolder.articleCategory.setTextColor(Color.parseColor("#999999"));
                articleCardViewHolder.articleCommentCount.setTextColor(Color.parseColor("#999999"));
                articleCardViewHolder.articleSource.setTextColor(Color.parseColor("#999999"));
                articleCardViewHolder.articleMore.setTextColor(Color.parseColor("#999999"));
            }
            break;

            // Style 1 takes the footer colour from a colour resource instead of a literal, so it
            // follows that resource's value.
            case 1: {
                articleCardViewHolder.articleTitle.setTextColor(Color.parseColor("#111E36"));
                articleCardViewHolder.articleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                articleCardViewHolder.category.setTextColor(getResources().getColor(R.color.ahlib_color24));
                articleCardViewHolder.commentCount.setTextColor(getResources().getColor(R.color.ahlib_color24));
                articleCardViewHolder.source.setTextColor(getResources().getColor(R.color.ahlib_color24));
                articleCardViewHolder.more.setTextColor(getResources().getColor(R.color.ahlib_color24));

                articleCardViewHolder.articleCategory.setTextColor(getResources().getColor(R.color.ahlib_color24));
                articleCardViewHolder.articleCommentCount.setTextColor(getResources().getColor(R.color.ahlib_color24));
                articleCardViewHolder.articleSource.setTextColor(getResources().getColor(R.color.ahlib_color24));
                articleCardViewHolder.articleMore.setTextColor(getResources().getColor(R.color.ahlib_color24));
            }
            break;
        }
    }

    public static class ArticleAudioCardViewHolder_V2 extends ArticleCardViewHolder_V2 {

        public ArticleAudioCardViewHolder_V2(View view) {
            super(view);
            // These calls run after super(view), so they override whatever visibility the
            // superclass holder set for the same views.
            maskView.setVisibility(View.VISIBLE);
            controllView.setVisibility(View.GONE);
            audioPlayIconView.setVisibility(View.VISIBLE);
            tag1.visible(false);
            tag2.visible(false);
        }

        public ImageView getAudioPlayView() {
            return audioPlayIconView;
        }

        @Override
        public ImageView getMaskView() {
            return super.getMaskView();
        }
    }
}
