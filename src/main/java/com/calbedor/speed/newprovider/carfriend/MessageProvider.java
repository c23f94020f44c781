/*
 * Subclasses ProviderProxy, handing its constructor the fully qualified carfriend message provider
 * class name.
 */
package com.calbedor.speed.newprovider.carfriend;

import com.calbedor.mainlib.core.ProviderProxy;

public class MessageProvider extends ProviderProxy{
    public MessageProvider() {
        super("com.calbedor.plugin.carfriend.provider.MessageProvider");
    }
}
