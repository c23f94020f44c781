/*
 * Subclasses ProviderProxy, handing its constructor the fully qualified article provider class
 * name.
 */
package com.calbedor.speed.newprovider.articlespeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class ArticleProvider extends ProviderProxy{
    public ArticleProvider() {
        super("com.calbedor.main.articlespeed.storage.provider.ArticleProvider");
    }
}
