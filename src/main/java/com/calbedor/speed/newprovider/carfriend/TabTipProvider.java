/*
 * Subclasses ProviderProxy, handing its constructor the fully qualified carfriend tab tip provider
 * class name.
 */
package com.calbedor.speed.newprovider.carfriend;

import com.calbedor.mainlib.core.ProviderProxy;

public class TabTipProvider extends ProviderProxy{
    public TabTipProvider() {
        super("com.calbedor.plugin.carfriend.provider.TabTipProvider");
    }
}
