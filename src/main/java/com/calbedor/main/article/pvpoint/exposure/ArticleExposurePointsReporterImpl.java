package com.calbedor.main.article.pvpoint.exposure;

import android.os.Handler;
import android.os.Looper;

/**
 * Asks its captor for the shown items a while after the list has settled (on the main thread).
 */
public class ArticleExposurePointsReporterImpl implements ArticleExposurePointsContract.Reporter {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArticleExposurePointsContract.Captor mCaptor;

    private final Runnable mStoreVisible = new Runnable() {
        @Override
        public void run() {
            if (mCaptor != null) {
                mCaptor.captureVisible();
            }
        }
    };

    @Override
    public void bindDataCaptor(ArticleExposurePointsContract.Captor captor) {
        mCaptor = captor;
    }

    @Override
    public void notifyStoreVisible(long delay) {
        mHandler.removeCallbacks(mStoreVisible);
        mHandler.postDelayed(mStoreVisible, delay);
    }

    @Override
    public void cancelStoreVisible() {
        mHandler.removeCallbacks(mStoreVisible);
    }
}
