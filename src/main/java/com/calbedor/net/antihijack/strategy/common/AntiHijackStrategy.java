package com.calbedor.net.antihijack.strategy.common;

/**
 * One attempt of a request under anti-hijack protection. A re-send after a reply that looked
 * hijacked (refused by the servant's data checker) carries a new strategy whose previous one is
 * the first attempt's.
 */
public class AntiHijackStrategy {
    private final AntiHijackStrategy mPreviousStrategy;

    public AntiHijackStrategy(AntiHijackStrategy previousStrategy) {
        mPreviousStrategy = previousStrategy;
    }

    public AntiHijackStrategy getPreviousStrategy() {
        return mPreviousStrategy;
    }

    /** How many attempts, this one included, the request has made. */
    public int attempt() {
        return mPreviousStrategy == null ? 1 : mPreviousStrategy.attempt() + 1;
    }
}
