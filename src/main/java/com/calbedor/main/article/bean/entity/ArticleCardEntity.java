package com.calbedor.main.article.bean.entity;

import com.calbedor.main.article.bean.entity.card.CommonCardData;

/**
 * An article feed card: its data (card info and the object it stands for) and the address of the
 * list it was loaded from, which image requests report as their source.
 */
public class ArticleCardEntity extends AbsCardEntity {
    public CommonCardData data;
    public transient String sourceUrl;
}
