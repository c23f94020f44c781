package com.calbedor.mainlib.common.helper;

import android.app.Activity;

import com.calbedor.mainlib.core.ActivityStack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The referer a new in-app browser page is opened with: the address of the browser page shown
 * when it is opened. Each page (its activity) keeps the address it set; a page that goes away
 * forgets its own, and the page under it gives its address again.
 */
public class RefererHelper {
    private static final RefererHelper INSTANCE = new RefererHelper();
    private final Map<Activity, String> mReferers = new WeakHashMap<>();

    public static RefererHelper instance() {
        return INSTANCE;
    }

    /** The address of the top-most open page that set one. */
    public synchronized String getReferer() {
        List<Activity> stack = ActivityStack.getActivityList();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (mReferers.containsKey(stack.get(i))) {
                return mReferers.get(stack.get(i));
            }
        }
        return mReferers.get(null);
    }

    /** A browser page (its activity) shows this address; pages it opens get it as their referer. */
    public synchronized void setReferer(Activity page, String referer) {
        mReferers.put(page, referer);
    }

    /** A browser page goes away: the address of the page that is finishing is forgotten. */
    public synchronized void checkAndClearReferer() {
        Iterator<Activity> pages = mReferers.keySet().iterator();
        while (pages.hasNext()) {
            Activity page = pages.next();
            if (page == null || page.isFinishing()) {
                pages.remove();
            }
        }
    }
}
