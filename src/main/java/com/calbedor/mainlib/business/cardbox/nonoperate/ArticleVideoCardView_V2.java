/*
 * Video variant of the V2 article card, showing the video thumbnail and a small play icon on the
 * control view. getViewHolder creates the holder on first request, runs its setup once and caches
 * it as a tag on the card, so later calls reuse it. setStyle lets the superclass act first, then
 * writes the title and footer colours for style 0 or 1, leaving other values to the superclass
 * alone. The holder's play-icon setup runs in its constructor and again on every control view
 * request.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.core.AHBaseApplication;

public class ArticleVideoCardView_V2 extends ArticleCardView_V2 {

    public ArticleVideoCardView_V2(Context context) {
        super(context);
        init(context);
    }

    @Override
    public ArticleVideoCardViewHolder_V2 getViewHolder() {
        // This shares its tag key with ArticleVideoCardView, so the cast assumes only this holder
        // type is stored under that key on this card.
        ArticleVideoCardViewHolder_V2 viewHolder = (ArticleVideoCardViewHolder_V2) getTag(R.id.article_video_cardview_viewholder_tag_key);
        if (viewHolder == null) {
            viewHolder = new ArticleVideoCardViewHolder_V2(this);
            viewHolder.setupViewHolder();
            setTag(R.id.article_video_cardview_viewholder_tag_key, viewHolder);
        }
        return viewHolder;
    }

    public ArticleVideoCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleVideoCardView_V2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public void setStyle(int style) {
        super.setStyle(style);
        // Fetching the holder here also creates it if setStyle is the first call to need it.
        ArticleVideoCardViewHolder_V2 viewHolder = getViewHolder();
        switch (style) {
            // Style 0 uses literal hex colours for the title and for both sets of footer labels,
            // and resets the title to a normal typeface.
            case 0: {
                viewHolder.articleTitle.setTextColor(Color.parseColor("#333333"));
                viewHolder.articleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.category.setTextColor(Color.parseColor("#999999"));
                viewHolder.commentCount.setTextColor(Color.parseColor("#999999"));
                viewHolder.source.setTextColor(Color.parseColor("#999999"));
                viewHolder.more.setTextColor(Color.parseColor("#999999"));

                viewHolder.articleCategory.setTextColor(Color.parseColor("#999999"));
                viewHolder.articleCommentCount.setTextColor(Color.parseColor("#999999"));
                viewHolder.articleSource.setTextColor(Color.parseColor("#999999"));
                viewHolder.articleMore.setTextColor(Color.parseColor("#999999"));
            }
            break;

            case 1: {
                viewHolder.articleTitle.setTextColor(Color.parseColor("#111E36"));
                viewHolder.articleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.category.setTextColor(getResources().getColor(R.color.ahlib_color24));
                viewHolder.commentCount.setTextColor(getResources().getColor(R.color.ahlib_color24));
                viewHolder.source.setTextColor(getResources().getColor(R.color.ahlib_color24));
                viewHolder.more.setTextColor(getResources().getColor(R.color.ahlib_color24));

                viewHolder.articleCategory.setTextColor(getResources().getColor(R.color.ahlib_color24));
                viewHolder.articleCommentCount.setTextColor(getResources().getColor(R.color.ahlib_color24));
                viewHolder.articleSource.setTextColor(getResources().getColor(R.color.ahlib_color24));
                viewHolder.articleMore.setTextColor(getResources().getColor(R.color.ahlib_color24));
            }
            break;
        }
    }

    public static class ArticleVideoCardViewHolder_V2 extends ArticleCardViewHolder_V2 {
        public ArticleVideoCardViewHolder_V2(View view) {
            super(view);
            setPlayIcon();
            videoThumbpicView.setVisibility(View.VISIBLE);
        }

        /**
         * The 3dp value is converted to pixels, about 9 px at a density of 3, and used for the
         * horizontal padding and the drawable padding. The play drawable sits at the start and the
         * other three slots are cleared.
         */
        public void setPlayIcon() {
            int pading = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 3.0f);
            controllView.setVisibility(View.VISIBLE);
            controllView.setPadding(pading, 0, pading, 0);
            controllView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ahlib_cardbox_vedio_play_small, 0, 0, 0);
            controllView.setCompoundDrawablePadding(pading);
        }

        @Override
        public TextView getControllView() {
            // The superclass call's return value is ignored and setPlayIcon runs after it, so
            // callers get the control view visible with the play icon in place.
            super.getControllView();
            setPlayIcon();
            return controllView;
        }
    }
}
