/*
 * Deprecated video variant of the article card that marks the card with a small play icon. The
 * view holder is created lazily, set up once and cached as a view tag, so each getViewHolder call
 * after the first returns the same object. setStyle applies the superclass style first, then sets
 * fixed title and footer colours for style 0 or 1; other values change nothing here. The holder
 * shows the video thumbnail, configures the control view as a padded play label, and repeats that
 * setup whenever the control view is fetched.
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

@Deprecated
public class ArticleVideoCardView extends ArticleCardView {
    public ArticleVideoCardView(Context context) {
        super(context);
        init(context);
    }

    public ArticleVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArticleVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public ArticleVideoCardViewHolder getViewHolder() {
        // A missing tag means this is the first call, so the holder is built against this card and
        // cached under its key.
        ArticleVideoCardViewHolder viewHolder = (ArticleVideoCardViewHolder) getTag(R.id.article_video_cardview_viewholder_tag_key);
        if (viewHolder == null) {
            viewHolder = new ArticleVideoCardViewHolder(this);
            viewHolder.setupViewHolder();
            setTag(R.id.article_video_cardview_viewholder_tag_key, viewHolder);
        }
        return viewHolder;
    }

    private void init(Context context) {

    }

    @Override
    public void setStyle(int style) {
        super.setStyle(style);

        // Only fields declared on the base holder type are used, so the wider static type is
        // enough.
        ArticleCardViewHolder viewHolder = getViewHolder();

        switch (style) {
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

            // Style 1 reads the footer colour from a resource on each call rather than using a
            // literal.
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

    public static class ArticleVideoCardViewHolder extends ArticleCardViewHolder {
        public ArticleVideoCardViewHolder(View view) {
            super(view);
            setPlayIcon();
            videoThumbpicView.setVisibility(View.VISIBLE);
        }

        /**
         * Converts 3dp to pixels with the application context, for example 6 px at a density of 2.
         * That value sets the left and right padding and the gap between the play drawable, placed
         * at the start, and the text.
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
            // The superclass result is discarded and the play icon, padding and visibility are
            // reapplied afterwards, so the returned view always carries this setup whatever that
            // call changed.
            super.getControllView();
            setPlayIcon();
            return controllView;
        }
    }

}
