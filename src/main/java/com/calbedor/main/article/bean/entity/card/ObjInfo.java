package com.calbedor.main.article.bean.entity.card;

/**
 * The object a card stands for (an article, a video...).
 */
public class ObjInfo {
    public long id;
}
