package com.calbedor.main.article.adapter.bind;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.view.cardview.ArticleBaseCardViewHolderAH;

/**
 * Binding of feed cards to their entities; the list hears back from a card through its callback.
 */
public abstract class BaseCardViewBinder {

    public interface BindCardViewCallBack {
        /**
         * The card has nothing left worth showing and is to leave the list.
         *
         * @param animate whether it leaves with an animation
         */
        void disappearCardView(ArticleCardEntity entity, boolean animate);

        /**
         * An author of an attention card was clicked.
         *
         * @param action "1" the follow button, "0" the author
         * @param position the author's position in the card
         */
        void onAttentionVipClick(ArticleBaseCardViewHolderAH holder, ArticleCardEntity entity, String action, int position);
    }
}
