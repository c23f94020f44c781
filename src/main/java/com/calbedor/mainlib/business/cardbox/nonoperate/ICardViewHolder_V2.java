package com.calbedor.mainlib.business.cardbox.nonoperate;

/**
 * A card view of the second generation: it keeps its view holder, of whatever holder type the card
 * binds, and hands it out.
 */
public interface ICardViewHolder_V2<T> {
    T getViewHolder();
}
