/*
 * Subclasses ProviderProxy with a carscontrastspeed class name; the other carscontrast class has
 * the same simple name.
 */
package com.calbedor.speed.newprovider.carscontrastspeed;

import com.calbedor.mainlib.core.ProviderProxy;

public class CarsContrastProvider extends ProviderProxy{
    public CarsContrastProvider() {
        super("com.calbedor.plugin.carscontrastspeed.provider.CarsContrastProvider");
    }
}
