package com.calbedor.main.article.bean.entity;

/**
 * Base of the feed's card entities. Keeps the JSON the card was parsed from, so that a copy of the
 * card can be parsed again (see NewCardEntityFactory).
 */
public abstract class AbsCardEntity {
    public transient String jsonString;
}
