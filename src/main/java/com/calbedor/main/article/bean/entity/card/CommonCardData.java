package com.calbedor.main.article.bean.entity.card;

/**
 * Data of a feed card: what the card shows (cardinfo) and the object it stands for (objinfo).
 */
public class CommonCardData {
    public CardInfo cardinfo;
    public ObjInfo objinfo;
}
