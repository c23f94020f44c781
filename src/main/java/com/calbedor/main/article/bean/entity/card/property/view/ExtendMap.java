package com.calbedor.main.article.bean.entity.card.property.view;

/**
 * Extra properties of a card item: the video's size in pixels, as text.
 */
public class ExtendMap {
    public String width;
    public String height;
}
