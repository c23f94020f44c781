package com.calbedor.main.article.bean.entity.card.property.view;

/**
 * One item of a card: an author to follow, a side of a vote, a small video...
 */
public class PointElement {
    public long id;
    /** 0 left (for), 1 right (against) side of a vote */
    public int type;
    public String title;
    public String scheme;
    /** count of views, votes or plays, as text */
    public String partinnum;
    public ImageElement img;
    public String videourl;
    public ExtendMap extendmap;
    public AuthorElement author;
    /** 1 when the item is an editor's pick */
    public int isjingxuan;
}
