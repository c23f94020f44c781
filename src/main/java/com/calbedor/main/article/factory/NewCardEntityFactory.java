package com.calbedor.main.article.factory;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Parses a feed card from its JSON.
 */
public class NewCardEntityFactory {
    private static final Gson GSON = new Gson();

    /**
     * The card the JSON describes; it keeps the JSON, so that it can be parsed again.
     */
    public static AbsCardEntity parseNewsJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        String jsonString = json.toString();
        ArticleCardEntity entity = GSON.fromJson(jsonString, ArticleCardEntity.class);
        entity.jsonString = jsonString;
        return entity;
    }
}
