/*
 * Subclasses ProviderProxy, passing only the fully qualified name of an article favorites provider
 * class to its constructor.
 */
package com.calbedor.speed.newprovider.articlespeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class ArticleFavoritesProvider extends ProviderProxy{
    public ArticleFavoritesProvider() {
        super("com.calbedor.main.articlespeed.storage.provider.ArticleFavoritesProvider");
    }
}
