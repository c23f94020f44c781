package com.calbedor.main.article.bean.entity.card.property.view;

/**
 * The author of a card item.
 */
public class AuthorElement {
    public String headimage;
    public String username;
}
