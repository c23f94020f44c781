package com.calbedor.main.article.bean.news;

/**
 * Base type of the entities of the news list (articles, videos, VR shows...).
 */
public abstract class BaseNewsEntityAH {
}
