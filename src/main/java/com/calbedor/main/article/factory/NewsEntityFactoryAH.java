package com.calbedor.main.article.factory;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds what the article cards hand to the image views: the statistics an image request reports.
 */
public class NewsEntityFactoryAH {

    /**
     * Image info that reports only the list the image was loaded for.
     */
    public static ImageInfo generateImageInfo(String sourceUrl) {
        return new ImageInfo(null, sourceUrl);
    }

    /**
     * Image info of a card: the list it came from, and the object the card stands for and its title
     * as extra info.
     */
    public static ImageInfo generateImageInfo2(ArticleCardEntity entity) {
        if (entity == null) {
            return generateImageInfo(null);
        }
        String extraInfo = null;
        if (entity.data != null) {
            try {
                JSONObject extra = new JSONObject();
                if (entity.data.objinfo != null) {
                    extra.put("objid", entity.data.objinfo.id);
                }
                if (entity.data.cardinfo != null && entity.data.cardinfo.title != null) {
                    extra.put("title", entity.data.cardinfo.title);
                }
                extraInfo = extra.toString();
            } catch (JSONException e) {
                extraInfo = null;
            }
        }
        return new ImageInfo(extraInfo, entity.sourceUrl);
    }
}
