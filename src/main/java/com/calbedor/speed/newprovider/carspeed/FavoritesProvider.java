/*
 * Subclasses ProviderProxy, handing its constructor the fully qualified carspeed favorites
 * provider class name.
 */
package com.calbedor.speed.newprovider.carspeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class FavoritesProvider extends ProviderProxy {
    public FavoritesProvider() {
        super("com.calbedor.main.carspeed.storage.provider.FavoritesProvider");
    }
}
