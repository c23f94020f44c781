/*
 * Subclasses ProviderProxy, handing its constructor the fully qualified carspeed common car
 * operate provider class name.
 */
package com.calbedor.speed.newprovider.carspeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class CommonCarOperateProvider extends ProviderProxy{
    public CommonCarOperateProvider() {
        super("com.calbedor.main.carspeed.storage.provider.CommonCarOperateProvider");
    }
}
