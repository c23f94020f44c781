/*
 * Declares a provider whose only code passes a target class name to ProviderProxy.
 */
package com.calbedor.speed.newprovider.me;

import com.calbedor.mainlib.core.ProviderProxy;

public class MessageProvider extends ProviderProxy{
    public MessageProvider() {
        super("com.calbedor.main.me.provider.MessageProvider");
    }
}
