package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.R;

/**
 * 文章卡片V2: 标题与缩略图(可带遮罩和音频播放图标), 底部v2 footer
 */
public class ArticleCardView_V2 extends BaseCardView implements ICardViewHolder_V2<ArticleCardView_V2.ArticleCardViewHolder_V2> {

    public ArticleCardView_V2(Context context) {
        super(context);
    }

    public ArticleCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleCardView_V2(Context context, AttributeSet attrs, int defStyleAttr) {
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
        inflate(getContext(), R.layout.ahlib_common_footer_v2, container);
    }

    @Override
    public ArticleCardViewHolder_V2 getViewHolder() {
        ArticleCardViewHolder_V2 viewHolder = (ArticleCardViewHolder_V2) getTag(R.id.article_cardview_viewholder_tag_key);
        if (viewHolder == null) {
            viewHolder = new ArticleCardViewHolder_V2(this);
            viewHolder.setupViewHolder();
            setTag(R.id.article_cardview_viewholder_tag_key, viewHolder);
        }
        return viewHolder;
    }

    public static class ArticleCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        protected TextView articleTitle;
        protected TextView articleCategory;
        protected TextView articleCommentCount;
        protected TextView articleSource;
        protected TextView articleMore;
        protected TextView controllView;
        protected AHPictureView videoThumbpicView;
        protected ImageView maskView;
        protected ImageView audioPlayIconView;

        public ArticleCardViewHolder_V2(View view) {
            super(view);
            articleTitle = (TextView) view.findViewById(R.id.article_title);
            articleCategory = (TextView) view.findViewById(R.id.article_category);
            articleCommentCount = (TextView) view.findViewById(R.id.article_comment_count);
            articleSource = (TextView) view.findViewById(R.id.article_source);
            articleMore = (TextView) view.findViewById(R.id.article_more);
            controllView = (TextView) view.findViewById(R.id.article_controll);
            videoThumbpicView = (AHPictureView) view.findViewById(R.id.article_thumbpic);
            maskView = (ImageView) view.findViewById(R.id.article_mask);
            audioPlayIconView = (ImageView) view.findViewById(R.id.article_audio_play);
        }

        public TextView getControllView() {
            showView(controllView);
            return controllView;
        }

        public ImageView getMaskView() {
            return maskView;
        }
    }
}
