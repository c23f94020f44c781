package com.calbedor.aheventbus;

/**
 * The other name the code uses for the app's {@link EventBus}: {@code AHEventBus.getDefault()} is
 * the same bus.
 */
public class AHEventBus extends EventBus {
    private AHEventBus() {
    }
}
