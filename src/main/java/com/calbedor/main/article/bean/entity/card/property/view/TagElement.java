package com.calbedor.main.article.bean.entity.card.property.view;

/**
 * A label of a card: text and/or icon, its style (see CardCenterLayoutView.setTagViewBg) and the
 * scheme a click opens.
 */
public class TagElement {
    public String text;
    public int styletype;
    public String iconurl;
    public String scheme;
}
