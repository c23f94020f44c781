/*
 * Subclasses ProviderProxy, handing its constructor one fully qualified class name for article
 * preload.
 */
package com.calbedor.speed.newprovider.articlespeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class ArticlePreloadProvider extends ProviderProxy{
    public ArticlePreloadProvider() {
        super("com.calbedor.main.articlespeed.storage.provider.ArticlePreloadProvider");
    }
}
