/*
 * Supplies ProviderProxy with the fully qualified name of the setting provider class and defines
 * nothing else.
 */
package com.calbedor.speed.newprovider.setting;

import com.calbedor.mainlib.core.ProviderProxy;

public class SettingProvider extends ProviderProxy{
    public SettingProvider() {
        super("com.calbedor.plugin.setting.provider.SettingProvider");
    }
}
