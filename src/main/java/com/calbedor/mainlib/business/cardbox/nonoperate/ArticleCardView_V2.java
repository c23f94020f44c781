package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.mainlib.R;

/**
 * 文章卡片V2: 文章卡片的标题与缩略图(可带遮罩和音频播放图标), 底部v2 footer
 */
public class ArticleCardView_V2 extends ArticleCardView implements ICardViewHolder_V2<ArticleCardView_V2.ArticleCardViewHolder_V2> {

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

    public static class ArticleCardViewHolder_V2 extends ArticleCardViewHolder {
        protected ImageView maskView;
        protected ImageView audioPlayIconView;

        public ArticleCardViewHolder_V2(View view) {
            super(view);
            maskView = (ImageView) view.findViewById(R.id.article_mask);
            audioPlayIconView = (ImageView) view.findViewById(R.id.article_audio_play);
        }

        public ImageView getMaskView() {
            return maskView;
        }
    }
}
