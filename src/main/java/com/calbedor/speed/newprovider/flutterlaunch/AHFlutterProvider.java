/*
 * Passes the fully qualified name of another provider class to ProviderProxy and adds no behaviour
 * of its own.
 */
package com.calbedor.speed.newprovider.flutterlaunch;

import com.calbedor.mainlib.core.ProviderProxy;

public class AHFlutterProvider extends ProviderProxy{
    public AHFlutterProvider() {
        super("com.calbedor.flutterlaunch.boost.AHFlutterProvider");
    }
}
