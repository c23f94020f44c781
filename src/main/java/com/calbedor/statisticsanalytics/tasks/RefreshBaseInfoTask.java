package com.calbedor.statisticsanalytics.tasks;

import android.content.Context;

/**
 * The base information again, sent at intervals so that changed bindings reach the server.
 */
public class RefreshBaseInfoTask extends BaseInfoTask {

    public RefreshBaseInfoTask(Context context) {
        super(context);
    }

    @Override
    protected String recordType() {
        return "refreshbaseinfo";
    }
}
