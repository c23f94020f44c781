package com.calbedor.main.article.view.cardview;

import android.view.View;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;

/**
 * View holder base of the article feed cards: the card's root and the shared header title and
 * footer texts (category, comment count, source, more), bound by id. A card whose layouts lack
 * one of them leaves that field null.
 */
public abstract class ArticleBaseCardViewHolderAH {
    protected View holderView;
    protected TextView title;
    protected TextView category_;
    protected TextView commentCount_;
    protected TextView source_;
    protected TextView more;

    public ArticleBaseCardViewHolderAH(View view) {
        holderView = view;
        title = (TextView) view.findViewById(R.id.card_title);
        category_ = (TextView) view.findViewById(R.id.card_category);
        commentCount_ = (TextView) view.findViewById(R.id.card_comment_count);
        source_ = (TextView) view.findViewById(R.id.card_source);
        more = (TextView) view.findViewById(R.id.card_more);
    }

    public TextView getMore() {
        return more;
    }
}
