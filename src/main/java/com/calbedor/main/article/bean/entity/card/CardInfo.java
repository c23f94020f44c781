package com.calbedor.main.article.bean.entity.card;

import com.calbedor.main.article.bean.entity.card.property.view.MoreElement;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;

import java.util.List;

/**
 * What a card shows: title, its items (points), the "more" link and, for video cards, the video id
 * and address.
 */
public class CardInfo {
    public String title;
    public List<PointElement> points;
    public MoreElement more;
    public String videoid;
    public String videourl;
}
