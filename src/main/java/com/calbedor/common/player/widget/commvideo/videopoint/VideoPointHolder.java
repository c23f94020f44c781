/*
 * Manages a horizontal list of video markers inside a given parent. The list is built lazily on
 * the first non-empty setData. That call also records each marker's time interval and fills the
 * adapter. After that, setCurrentPlayTime and autoSelectedItem move the highlight and scroll the
 * list as playback advances, and item clicks are forwarded to an outer listener. Selection is kept
 * as the isSelected flag on the entity objects themselves. The scroll target is kept in
 * mCurrIndex, so a change of list width can scroll back to the same item.
 */
package com.calbedor.common.player.widget.commvideo.videopoint;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.common.player.R;
import com.calbedor.common.player.utils.LogUtils;
import com.calbedor.common.player.utils.ScreenUtils;

import java.util.List;

/**
 * 视频打点Holder
 */
public class VideoPointHolder implements OnVideoPointItemClickListener<VideoPointEntity>, View.OnLayoutChangeListener
{
    private static final String TAG = "VideoPointHolder";
    private Context mContext;
    private OnVideoPointItemClickListener<VideoPointEntity> mItemClickListener;
    private FixedTouchRecycleView mRecyclerView;
    private VideoPointRecyclerAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean mInitialized;
    /**
     * Starts at -1 so that the first refresh always differs from it and scrolls to its computed
     * index.
     */
    private int mCurrIndex = -1;
    private ViewGroup mParentView;
    private int mCurrTimeMills; //当前播放时间 单位:毫秒
    /**
     * Forces notifyDataSetChanged on the next refresh. setData sets it to true, and
     * setCurrentPlayTime clears it so the list is only redrawn when a selection flag actually
     * flips.
     */
    private boolean isChangedData;//数据是否被修改过
    private View.OnTouchListener mOnTouchListener;
    private VideoPointGroupLayout vpGroupLayout;
    private int listWidth;
    private boolean isLargeSize;
    private int tempDurationByItemWidth;

    public VideoPointHolder(Context mContext, ViewGroup parent, View.OnTouchListener onTouchListener) {
        this.mContext = mContext;
        mParentView = parent;
        this.mOnTouchListener = onTouchListener;
    }

    public void setVisibility(int visibility) {
        if (mParentView == null) return;
        mParentView.setVisibility(visibility);
    }

    public boolean isVisibility() {
        if (mParentView == null) return false;
        // Counts as visible only when the parent is shown and the adapter holds at least one
        // marker, so an empty or never-built list reports false.
        return mParentView.getVisibility() == View.VISIBLE && mAdapter != null && mAdapter.getItemCount() > 0;
    }

    private void inflateRootView() {
        if (!mInitialized) {
            mInitialized = true;
            //初始化控件
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.ahlib_comm_video_point_list_layout, mParentView);
            mRecyclerView = rootView.findViewById(R.id.ahlib_video_point_recycler_view);
            mRecyclerView.addOnLayoutChangeListener(this);
            mLinearLayoutManager = new LinearLayoutManager(mContext);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            int itemSpace = ScreenUtils.dpToPxInt(mContext, 24.0F);
            mRecyclerView.addItemDecoration(new SpacesItemDecoration(itemSpace));
            //数据
            mAdapter = new VideoPointRecyclerAdapter(mContext);
            // A size flag set before the list existed is applied here, and setLargeSize applies it
            // directly once the adapter exists.
            mAdapter.setLargeSize(isLargeSize);
            mAdapter.setClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setOnTouchListener(mOnTouchListener);
        }
    }

    public void setLargeSize(boolean largeSize) {
        isLargeSize = largeSize;
        if (mAdapter != null) {
            mAdapter.setLargeSize(isLargeSize);
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isLargeSize() {
        return isLargeSize;
    }

    public void setData(List<VideoPointEntity> data) {
        // An empty or null list only clears an existing adapter. It does not build the view, and
        // it leaves videoTimePoint as it was. autoSelectedItem then returns early because the
        // adapter is empty.
        if (data == null || data.isEmpty()) {
            if (mAdapter != null) {
                mAdapter.setData(null);
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (!mInitialized) {
            inflateRootView();
        }
        createTimePoint(data);
        mAdapter.setData(data);
        isChangedData = true;
        // Refreshes without animation, so the isSelected flags are left unchanged and only the
        // redraw and scroll position are updated.
        refresh(false);
    }

    private int[][] videoTimePoint = null;//记录各打点时间段数据 a1= videoTimePoint[X][0] , b1= videoTimePoint[X][1]

    /**
     * Each marker i gets the interval from its own time up to the next marker's time, and the last
     * one runs to Integer.MAX_VALUE. For example, markers at 10s and 30s give [10000,30000) and
     * [30000,MAX). The caller guarantees the list is not empty, so data.get(0) is valid.
     */
    private void createTimePoint(List<VideoPointEntity> data) {
        //形如： a1,b1, a2,b2, a3,b3,...
        videoTimePoint = new int[data.size()][2];
        int index = 0;
        int totalCount = data.size();
        while (true) {
            VideoPointEntity v0 = data.get(index);
            VideoPointEntity v1 = null;
            if (++index < totalCount) {
                v1 = data.get(index);
            }
            int index0 = index - 1;
            videoTimePoint[index0][0] = v0.getTimePointMills();
            videoTimePoint[index0][1] = v1 == null ? Integer.MAX_VALUE : v1.getTimePointMills();
            //判断数组是否循环完毕  如果循环完毕 退出循环
            if (index >= totalCount) {
                return;
            }
        }
    }

    public void setCurrentPlayTime(int currTimeMills, boolean isAnim) {
        mCurrTimeMills = currTimeMills;
        isChangedData = false;
        refresh(isAnim);
    }


    /**
     * 刷新界面：选中/滚动列表
     *
     * @param isAnim 动画执行中
     */
    private void refresh(boolean isAnim) {
        // The per-item loop treats a marker as reached once the play time is within the width
        // window before it. currIndex then ends as the number of reached markers minus one. For
        // markers listed in ascending time, that is the index of the latest one reached.
        if (!mInitialized) return;
        List<VideoPointEntity> data = mAdapter.getItems();
        if (data.isEmpty()) return;

        int currIndex = -1;
        VideoPointEntity selectedItem = null;
        for (VideoPointEntity item : data) {
            if (item != null) {
                int itemTime = item.getTimePointMills();
                int gap = itemTime - getTimeDurationByItemWidth();
                if (mCurrTimeMills >= gap) {
                    currIndex++;
                    selectedItem = item;
                }
            }
        }
        // Selection flags change only on animated refreshes. The candidate is selected only if the
        // play time lies within half the window of its time. For example, with a window of 1500, a
        // marker at 10000 is reached from 8500 and selected only while the play time is between
        // 9251 and 10749.
        if (isAnim) {
            for (VideoPointEntity item : data) {
                if (item != null) {
                    if (item == selectedItem) {//记录选中
                        int currTime = mCurrTimeMills;
                        int itemTime = item.getTimePointMills();
                        boolean isSelected = Math.abs(currTime - itemTime) < getTimeDurationByItemWidth() / 2;
                        if (LogUtils.isDebug && isSelected) {
                            Log.d(TAG, "currT=" + currTime + ",time=" + itemTime + ",durT_W =" + getTimeDurationByItemWidth());
                        }
                        if (isSelected != item.isSelected) {
                            isChangedData = true;
                        }
                        item.isSelected = isSelected;
                    } else {//消除其它选中
                        if (item.isSelected) {
                            isChangedData = true;
                            item.isSelected = false;
                        }
                    }
                }
            }
        }
        if (isChangedData) {
            mAdapter.notifyDataSetChanged();
        }
        //选中index
        if (currIndex == -1) currIndex = 0;
        if (currIndex != mCurrIndex) {
            mCurrIndex = currIndex;
            //滚动到指定位置
            int toPos = mCurrIndex;
            // The scroll is posted so that it runs after any pending layout from
            // notifyDataSetChanged, when the visible positions are up to date.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToPos(toPos);
                }
            });
        }
    }

    /**
     * 滚动到指定index
     */
    private void scrollToPos(int pos) {
        // An off-screen item is brought into view with smoothScrollToPosition. A visible item is
        // scrolled by its left offset so that it lines up with the list's left edge. For example,
        // a child at left=240 scrolls the list 240 px.
        if (pos < 0) return;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            int firstItem = lm.findFirstVisibleItemPosition();
            int lastItem = lm.findLastVisibleItemPosition();
            if (pos < firstItem || pos > lastItem) {
                mRecyclerView.smoothScrollToPosition(pos);
            } else {
                View child = mRecyclerView.getChildAt(pos - firstItem);
                int left = child.getLeft();
                mRecyclerView.smoothScrollBy(left, 0);
            }
        }
    }

    @Override
    public boolean onVideoPointItemClick(VideoPointEntity data, int position, View view) {
        LogUtils.d(TAG, "data=" + data + ",position=" + position);
        if (mItemClickListener != null) {
            if (mItemClickListener.onVideoPointItemClick(data, position, view)) {
                return false;
            } else {
                List<VideoPointEntity> datas = mAdapter.getItems();
                if (datas.isEmpty()) return false;
                for (VideoPointEntity item : datas) {
                    if (item != null) {
                        if (item == data) {
                            item.isSelected = true;
                        } else {
                            item.isSelected = false;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                scrollToPos(position);
            }
        }
        return false;
    }

    /**
     * Selects the first interval from createTimePoint that contains playTime and clears every
     * other flag. For example, playTime 20000 with [10000,30000) selects index 0. When nothing
     * matches, such as 5000 before the first marker, no item is selected and the list scrolls to
     * position 0.
     */
    public void autoSelectedItem(long playTime) {
        if (mAdapter == null) return;
        List<VideoPointEntity> datas = mAdapter.getItems();
        if (datas.isEmpty()) return;
        if (videoTimePoint == null || videoTimePoint.length == 0) {
            return;
        }
        int position = 0;
        int currPos = 0;
        boolean isSelected = false;
        VideoPointEntity item;
        int len = videoTimePoint.length;
        while (position < len) {
            // The index walks videoTimePoint, whose size matches the list last passed to setData,
            // the same list the adapter holds.
            item = datas.get(position);
            LogUtils.d("gaierlin", "len = " + len + " , i = " + position + " , a1 = " + videoTimePoint[position][0] + " , b1 = " + videoTimePoint[position][1] + " , play = " + playTime);
            if (!isSelected && videoTimePoint[position][0] <= playTime && videoTimePoint[position][1] > playTime) {
                item.isSelected = true;
                isSelected = true;
                currPos = position;
            } else {
                item.isSelected = false;
            }
            position++;
        }
        //滚动到指定位置
        scrollToPos(currPos);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemClickListener(OnVideoPointItemClickListener<VideoPointEntity> mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setVpGroupLayout(VideoPointGroupLayout vpGroupLayout) {
        this.vpGroupLayout = vpGroupLayout;
    }

    /**
     * Returns half of the group layout's value and caches it only when it is positive. It falls
     * back to 20 when there is no group layout or the result is zero or less. For example, a group
     * value of 3000 yields 1500.
     */
    public int getTimeDurationByItemWidth() {
        if (vpGroupLayout == null) return 20;
        if (tempDurationByItemWidth > 0) return tempDurationByItemWidth;
        tempDurationByItemWidth = vpGroupLayout.getTimeDurationByItemWidth() / 2;
        return (tempDurationByItemWidth > 0) ? tempDurationByItemWidth : 20;
    }

    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the first gets the fixed left gap, so the list starts flush with
            // its edge.
            int pos = parent.getChildLayoutPosition(view);
            if (pos == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        int w = r - l;
        if (LogUtils.isDebug) {
            Log.d(TAG, "onLayoutChange，listWidth=" + listWidth + ",w=" + w);
        }
        // The first layout only records the width. Later width changes, such as rotation or
        // resizing, re-run scrollToPos for the current index after the layout pass.
        if (this.listWidth > 0 && this.listWidth != w) {
            //宽度变化，重新定位
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToPos(mCurrIndex);
                }
            });
        }
        this.listWidth = w;
    }
}
