package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.main.article.bean.entity.card.property.view.PointElement;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds which of a card's points its list shows: an item counts once at least half of it is on
 * screen, and each point is reported once for the captor's life.
 */
public abstract class ArticleExposurePointsAssistantImpl implements ArticleExposurePointsContract.Captor {
    private final RecyclerView mList;
    private final List<PointElement> mPoints;
    private final Set<Integer> mReported = new HashSet<>();

    public ArticleExposurePointsAssistantImpl(RecyclerView list, List<PointElement> points) {
        mList = list;
        mPoints = points;
    }

    @Override
    public void captureVisible() {
        if (mList == null || mPoints == null || !mList.isShown()) {
            return;
        }
        List<JSONArray> found = new ArrayList<>();
        Rect rect = new Rect();
        for (int i = 0; i < mList.getChildCount(); i++) {
            View child = mList.getChildAt(i);
            int position = mList.getChildAdapterPosition(child);
            if (position < 0 || position >= mPoints.size() || mReported.contains(position)) {
                continue;
            }
            if (!child.getLocalVisibleRect(rect) || rect.width() * 2 < child.getWidth()) {
                continue;
            }
            mReported.add(position);
            JSONArray item = new JSONArray();
            item.put(mPoints.get(position).id);
            item.put(position);
            found.add(item);
        }
        if (!found.isEmpty()) {
            reportExposureData(found);
        }
    }
}
