/*
 * Shows the stored notice entries in a list, opens the linked page when an entry is tapped, and
 * reports which entries were on screen. onCreateView calls initView, which builds the list, the
 * adapter and its removal callback, and then fills that adapter from SpUtil. onScroll records the
 * first visible row and the visible row count in fields. reportResumeShow and the timer task
 * started when scrolling stops read those fields to report the rows on screen. A tap opens the
 * entry's schema, closes the host activity, and reports the entry's pv data.
 */
package com.calbedor.floatingball.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.R;
import com.calbedor.floatingball.ui.adapter.FloatBrowserListAdapter;
import com.calbedor.floatingball.ui.adapter.FloatNoticeListAdapter;
import com.calbedor.floatingball.utils.L;
import com.calbedor.floatingball.utils.NoticeAnalyticsUtils;
import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.CheckUtil;
import com.facebook.react.bridge.UiThreadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AHFloatNoticeFragment extends AHFloatBaseFragment {
    private AHRefreshableListView listView;
    private ClickUtil clickUtil;
    private FloatNoticeListAdapter listAdapter;

    private AHErrorLayout errorLayout;
    private boolean shouldUpdated = false;
    private static final String TAG = "AHFloatNoticeFragment";
    /**
     * Created lazily on the first scroll stop and cancelled in onDestroyView; each scroll stop
     * schedules another one-shot task on it.
     */
    Timer mTimer;
    int mVisibleItemCount;
    /**
     * Stays -1 until onScroll first runs, so reports made before then are skipped by the range
     * checks.
     */
    int mFirstVisibleItem = -1;
    /**
     * Only logged; it is updated on each scroll state change.
     */
    int mListViewScrollState = -1;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_float_favorite,
                container, false);
        // initView assigns listAdapter, so the null branch below does not create a second adapter
        // and the stored list goes into the adapter built there.
        initView(layoutView);
        List<FloatWindowInfo> list = SpUtil.getNoticeWindowInfos();
        if (listAdapter == null) {
            listAdapter = new FloatNoticeListAdapter(getActivity(), new FloatBrowserListAdapter.RemoveListener() {
                @Override
                public void onRemove() {

                }
            });
        }
        listAdapter.setList(list);
        listView.setAdapter(listAdapter);
        return layoutView;
    }

    public void backGroundToForeground() {
        L.d("前后台切换了");
        // The 500 ms delay means the report uses whatever visible range onScroll has recorded by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportResumeShow();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops pending show reports that would touch the adapter after the view is
        // gone; nulling lets the next scroll stop create a fresh Timer, since a cancelled Timer
        // can't schedule again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * 当前页面显示的时候进行展示上报
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the becoming-visible case reports; hiding the page does nothing here.
        if (isVisibleToUser) {
            L.e("--------------->setUserVisible");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportResumeShow();
                }
            }, 500);

        }
    }


    private void initView(View layoutView) {
        clickUtil = new ClickUtil();
        listView = (AHRefreshableListView) layoutView.findViewById(R.id.list_view);
        errorLayout = (AHErrorLayout) layoutView.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);

        listView.setPullRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps within 400 ms of the previous one are dropped, so one entry isn't opened
                // twice.
                if(clickUtil.isFastDoubleClick(400)){
                    return;
                }
                startNoticeActivity(position);
                // The host activity is finished right after the intent is started; pv data is
                // still read from the adapter afterwards.
                getActivity().finish();

                //获取pv上报数据
                String pvData = getPvData(position);
                NoticeAnalyticsUtils.getInstance().reportNoticeClick(pvData);
            }
        });

        // The callback checks all four stored lists. If every one is empty, the host activity
        // closes. If only the notice list is empty, the error layout is shown instead of the list.
        listAdapter = new FloatNoticeListAdapter(getActivity(), new FloatBrowserListAdapter.RemoveListener() {
            @Override
            public void onRemove() {
                List<FloatWindowInfo> noticeWindowInfos = SpUtil.getNoticeWindowInfos();
                List<FloatWindowInfo> carWindowInfos = SpUtil.getCarWindowInfos();
                List<FloatWindowInfo> chatWindowInfos = SpUtil.getChatWindowInfos();
                List<FloatWindowInfo> collectWindowInfos = SpUtil.getFavoriteWindowInfos();
                if (noticeWindowInfos.isEmpty() && carWindowInfos.isEmpty() && chatWindowInfos.isEmpty() && collectWindowInfos.isEmpty()) {
                    getActivity().finish();
                } else if (noticeWindowInfos.isEmpty()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setErrorType(3);
                }

            }
        });
        listView.setAdapter(listAdapter);
        initListener();
    }

    /**
     * 页面刚显示的那一刻，进行最开始位置展示上报
     */
    private void reportResumeShow() {
        try {
            // mFirstVisibleItem must index a real row; this guards the -1 start value and a list
            // that has shrunk since the last onScroll.
            if (mFirstVisibleItem < 0 || mFirstVisibleItem >= listAdapter.getCount()) {
                L.e("----------->onresume return");
                return;
            }
            // The end index is capped at the adapter count. For example, first=3, visible=5,
            // count=6 gives subList(3, 6), which holds three entries.
            List<FloatWindowInfo> list = listAdapter.getList().subList(mFirstVisibleItem, mFirstVisibleItem + mVisibleItemCount > listAdapter.getCount() ? listAdapter.getCount() : mFirstVisibleItem + mVisibleItemCount);
            NoticeAnalyticsUtils.getInstance().reportNoticeOfShow(list);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("------------------->浏览崩溃" + e.toString());
        }

    }

    /**
     * 初始化滑动监听器
     */
    private void initListener() {
        // Positions are saved on every onScroll, but reports are sent only after the list goes
        // idle, so rows passed over mid-fling are not reported.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, final int scrollState) {
                L.e("---------->onScrollStateChanged" + scrollState);
                if (LogUtil.isDebug) {
                    LogUtil.d(TAG, ",,,,,scrollState:" + scrollState);
                }
                mListViewScrollState = scrollState;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    L.d(TAG, ",,,,,onScrollStateChanged# 滚动停止");
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    // The one-second delay reports only rows that stay on screen after scrolling
                    // stops. The task runs on the timer thread, so the work is posted back to the
                    // UI thread before it reads the adapter.
                    mTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            UiThreadUtil.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (CheckUtil.isEmpty(listAdapter.getList())) {
                                        return;
                                    }

                                    if (LogUtil.isDebug) {
                                        LogUtil.i(TAG, ",,,,,onScrollStateChanged:firstVisibleItem:" + mFirstVisibleItem + ",,,,visibleItemCount:" + mVisibleItemCount);
                                    }
                                    // Re-checked inside the task because the list or the recorded
                                    // position may have changed during the one-second delay.
                                    if (mFirstVisibleItem >= 0 && mFirstVisibleItem < listAdapter.getCount()) {

                                        try {
                                            List<FloatWindowInfo> list = listAdapter.getList().subList(mFirstVisibleItem, mFirstVisibleItem + mVisibleItemCount > listAdapter.getCount() ? listAdapter.getCount() : mFirstVisibleItem + mVisibleItemCount);
                                            if (LogUtil.isDebug) {
                                                LogUtil.d(TAG, ",,,,,,滚动停止  状态 上报#   pvList:" + list);
                                            }
                                            if (LogUtil.isDebug && !CheckUtil.isEmpty(list)) {
                                                LogUtil.d(TAG, ",,,,,,滚动停止  状态 上报#   pvList.size():" + list.size());
                                            }
                                            NoticeAnalyticsUtils.getInstance().reportNoticeOfShow(list);
                                        } catch (Exception e) {
                                            L.e("------------------->滑动崩溃" + e.toString());
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });

                        }
                    }, 1000);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (LogUtil.isDebug) {
                    LogUtil.i(TAG, ",,,,,onScroll:firstVisibleItem:" + firstVisibleItem + ",,,,visibleItemCount:" + visibleItemCount + ",,,,totalItemCount:" + totalItemCount + ",,list:" + listAdapter.getList() + ",,,scrollState:" + mListViewScrollState);
                }
                // These two fields are the only link between scrolling and the show reports;
                // nothing else writes them.
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;


            }
        });

    }

    /**
     * 获取pv上报数据
     */
    private String getPvData(int position) {
        // Returns an empty string rather than null when there is no adapter or no item at the
        // position, so the click report always receives a string.
        if (listAdapter == null) {
            L.e("==> AHFloatNoticeFragment listAdapter is null, return");
            return "";
        }

        FloatWindowInfo windowInfo = (FloatWindowInfo) listAdapter.getItem(position);
        if (windowInfo == null) {
            return "";
        }
        return windowInfo.getPvData();
    }


    private void startNoticeActivity(int position) {
        if (listAdapter == null) {
            L.e("==> startNoticeActivity listAdapter is null, return");
            return;
        }

        FloatWindowInfo windowInfo = (FloatWindowInfo) listAdapter.getItem(position);
        if (windowInfo == null) {
            L.e("==> startNoticeActivity windowInfo is null, return");
            return;
        }

        String mUrl = windowInfo.getSchema();
        String extra = windowInfo.getExtra();
        if (TextUtils.isEmpty(mUrl)) {
            L.e("==> startNoticeActivity schema is null, return");
            return;
        }

        // Web addresses are percent-encoded so that characters such as ':', '/', '?' and '&'
        // survive as one query value. They are then wrapped in the app's own scheme with the
        // insidebrowser path. Other schemas are used unchanged.
        if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
            try {
                // If encoding fails, the raw URL is appended unencoded.
                mUrl = URLEncoder.encode(mUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mUrl = AHFloatingBall.sAppScheme + "insidebrowser?url=" + mUrl;
        }

        Activity activity = getActivity();
        if (activity == null) {
            L.e("==> startBrowserActivity activity is null, return");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        // NEW_TASK is set because the host activity finishes right after this call.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The total count of stored entries goes along with the intent as the "count" extra.
        // "extra" is added only when the entry has one.
        int counts = SpUtil.getWindowInfosCount();
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra("extra",extra);
        }
        intent.putExtra("count", counts);

        // The intent is started only if some activity resolves it; otherwise the tap opens nothing
        // and no error is raised.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!list.isEmpty()) {
            IntentHelper.invokeActivity(activity, intent);
        }
    }

}
