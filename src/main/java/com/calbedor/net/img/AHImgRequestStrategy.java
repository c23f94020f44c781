package com.calbedor.net.img;

/**
 * How one attempt is sent: the strategy holds its own copy of the caller's request, which the
 * interceptors edit and the stack sends. The previous attempt's strategy stays reachable through
 * lastStrategy.
 */
public abstract class AHImgRequestStrategy {
    protected AHImgRequest mRequest;
    private AHImgNetworkStack.Error mError;
    private AHImgRequestStrategy mLastStrategy;

    protected AHImgRequestStrategy(AHImgRequest img) throws MakeStrategyFailException {
        if (img == null || img.url() == null || img.url().isEmpty()) {
            throw new MakeStrategyFailException("no url");
        }
        mRequest = img.clone();
    }

    public AHImgRequest strategyRequest() {
        return mRequest;
    }

    /**
     * Records why this attempt failed.
     */
    public void markStrategyFailed(AHImgNetworkStack.Error error) {
        mError = error;
    }

    public AHImgNetworkStack.Error error() {
        return mError;
    }

    void lastStrategy(AHImgRequestStrategy lastStrategy) {
        mLastStrategy = lastStrategy;
    }
}
