package com.calbedor.main.article.pvpoint.exposure;

import org.json.JSONArray;

import java.util.List;

/**
 * Exposure of the items of a card's horizontal list: a captor finds the items shown, a reporter
 * decides when to look.
 */
public interface ArticleExposurePointsContract {

    interface Captor {
        /** Finds the items shown now that were not reported yet and reports them. */
        void captureVisible();

        /** The items found, one array [id, position] each. */
        void reportExposureData(List<JSONArray> exposureArray);
    }

    interface Reporter {
        void bindDataCaptor(Captor captor);

        /** Looks for shown items after the delay (ms), once the list has settled. */
        void notifyStoreVisible(long delay);

        /** Drops a look still pending. */
        void cancelStoreVisible();
    }
}
