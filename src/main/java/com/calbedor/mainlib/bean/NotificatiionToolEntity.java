package com.calbedor.mainlib.bean;

/**
 * The notification-bar tool's content: how to show it, the city's traffic limit, one outreach news and a featured series.
 */
public class NotificatiionToolEntity {
    private int showType;
    private LimitInfo limitInfo;
    private OutReachNews outReachNews;
    private SeriesInfo seriesInfo;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public LimitInfo getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(LimitInfo limitInfo) {
        this.limitInfo = limitInfo;
    }

    public OutReachNews getOutReachNews() {
        return outReachNews;
    }

    public void setOutReachNews(OutReachNews outReachNews) {
        this.outReachNews = outReachNews;
    }

    public SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    public void setSeriesInfo(SeriesInfo seriesInfo) {
        this.seriesInfo = seriesInfo;
    }
}
