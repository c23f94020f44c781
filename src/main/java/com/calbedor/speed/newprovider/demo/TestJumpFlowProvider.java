/*
 * Subclasses ProviderProxy, handing its constructor the fully qualified demo TestJumpFlowProvider
 * class name.
 */
package com.calbedor.speed.newprovider.demo;

import com.calbedor.mainlib.core.ProviderProxy;

public class TestJumpFlowProvider extends ProviderProxy {
    public TestJumpFlowProvider() {
        super("com.calbedor.plugin.demo.util.TestJumpFlowProvider");
    }
}
