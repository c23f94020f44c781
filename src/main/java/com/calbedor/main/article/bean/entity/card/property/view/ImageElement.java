package com.calbedor.main.article.bean.entity.card.property.view;

/**
 * An image of a card item.
 */
public class ImageElement {
    public String url;
}
