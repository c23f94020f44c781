/*
 * Subclasses ProviderProxy, handing its constructor one fully qualified class name for article
 * praise.
 */
package com.calbedor.speed.newprovider.articlespeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class ArticlePraiseProvider extends ProviderProxy{
    public ArticlePraiseProvider() {
        super("com.calbedor.main.articlespeed.storage.provider.ArticlePraiseProvider");
    }
}
