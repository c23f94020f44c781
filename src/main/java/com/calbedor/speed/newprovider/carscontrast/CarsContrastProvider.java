/*
 * Subclasses ProviderProxy with a carscontrast class name; it shares its simple name with the
 * carscontrastspeed class.
 */
package com.calbedor.speed.newprovider.carscontrast;

import com.calbedor.mainlib.core.ProviderProxy;

public class CarsContrastProvider extends ProviderProxy{
    public CarsContrastProvider() {
        super("com.calbedor.plugin.carscontrast.provider.CarsContrastProvider");
    }
}
