package com.calbedor.main.article.bean.entity.card.property.view;

/**
 * The "more" link of a card: its text and the scheme it opens.
 */
public class MoreElement {
    public String text;
    public String scheme;
}
