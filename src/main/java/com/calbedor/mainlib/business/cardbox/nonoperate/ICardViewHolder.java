package com.calbedor.mainlib.business.cardbox.nonoperate;

/**
 * A card view that keeps its view holder (the bound sub-views) and hands it out.
 */
public interface ICardViewHolder<T extends BaseCardViewHolder> {
    T getViewHolder();
}
