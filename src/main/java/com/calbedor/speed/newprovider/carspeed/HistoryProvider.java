/*
 * Subclasses ProviderProxy, handing its constructor the fully qualified carspeed history provider
 * class name.
 */
package com.calbedor.speed.newprovider.carspeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class HistoryProvider extends ProviderProxy{
    public HistoryProvider() {
        super("com.calbedor.main.carspeed.storage.provider.HistoryProvider");
    }
}
