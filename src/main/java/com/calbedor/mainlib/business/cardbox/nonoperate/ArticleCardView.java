package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.R;

/**
 * 文章卡片: 标题与缩略图, 标题下方一行类别/评论数/来源, 底部通用footer
 */
@Deprecated
public class ArticleCardView extends BaseCardView implements ICardViewHolder<ArticleCardView.ArticleCardViewHolder> {

    public ArticleCardView(Context context) {
        super(context);
    }

    public ArticleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initHeaderView(ViewGroup container) {
    }

    @Override
    public void initBodyView(ViewGroup container) {
        inflate(getContext(), R.layout.ahlib_cardbox_article_body, container);
    }

    @Override
    public void initFooterView(ViewGroup container) {
        inflate(getContext(), R.layout.ahlib_common_footer, container);
    }

    @Override
    public ArticleCardViewHolder getViewHolder() {
        ArticleCardViewHolder viewHolder = (ArticleCardViewHolder) getTag(R.id.article_cardview_viewholder_tag_key);
        if (viewHolder == null) {
            viewHolder = new ArticleCardViewHolder(this);
            viewHolder.setupViewHolder();
            setTag(R.id.article_cardview_viewholder_tag_key, viewHolder);
        }
        return viewHolder;
    }

    public static class ArticleCardViewHolder extends BaseCardViewHolder {
        protected TextView articleTitle;
        protected TextView articleCategory;
        protected TextView articleCommentCount;
        protected TextView articleSource;
        protected TextView articleMore;
        protected TextView controllView;
        protected AHPictureView videoThumbpicView;

        public ArticleCardViewHolder(View view) {
            super(view);
            articleTitle = (TextView) view.findViewById(R.id.article_title);
            articleCategory = (TextView) view.findViewById(R.id.article_category);
            articleCommentCount = (TextView) view.findViewById(R.id.article_comment_count);
            articleSource = (TextView) view.findViewById(R.id.article_source);
            articleMore = (TextView) view.findViewById(R.id.article_more);
            controllView = (TextView) view.findViewById(R.id.article_controll);
            videoThumbpicView = (AHPictureView) view.findViewById(R.id.article_thumbpic);
        }

        public TextView getControllView() {
            showView(controllView);
            return controllView;
        }
    }
}
