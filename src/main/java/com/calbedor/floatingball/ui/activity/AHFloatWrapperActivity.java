/*
 * Hosts the floating ball's pop-up screen: it reads four entry lists (notice, chat, favorite, car)
 * from SpUtil and builds one tab and fragment for each non-empty list, in that order, inside a
 * ViewPager driven by an AHViewPagerTabBar. Before super.onCreate it records the current activity,
 * adds a height parameter to the launching intent's URI and sets an animation style. While resumed
 * it fades a transparent overlay onto the recorded activity's content and removes it on pause, and
 * PVUtils tracking starts and ends per tab. Back presses go to the selected fragment first, and a
 * DBManager listener reloads the four lists.
 */
package com.calbedor.floatingball.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.floatingball.DBManager;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.R;
import com.calbedor.floatingball.listener.IFloatBackListener;
import com.calbedor.floatingball.ui.fragment.AHFloatBaseFragment;
import com.calbedor.floatingball.ui.fragment.AHFloatBrowserFragment;
import com.calbedor.floatingball.ui.fragment.AHFloatNoticeFragment;
import com.calbedor.floatingball.utils.L;
import com.calbedor.floatingball.utils.PVUtils;
import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.AHBaseFragmentActivity;
import com.calbedor.mainlib.core.AHBaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 悬浮球打开的容器activity
 */
public class AHFloatWrapperActivity extends AHBaseFragmentActivity{

    /**
     * The activity recorded in onCreate; showMarkLayer adds its overlay to this activity's content
     * view and removes it from there.
     */
    private Activity currentActivity;
    private static final String NOTICE_PAGE_SCHEME = "autohomefragment://notice/floatnotice";// 通知
    /**
     * The chat and car tabs get their fragments by passing these routes to createFragment.
     */
    private static final String CHAT_PAGE_SCHEME   = "autohomefragment://carfriend/floatchat";// 消息
    private static final String FAVORITE_PAGE_SCHEME   = "autohomefragment://floatball/favorite";// 收藏
    private static final String CAR_PAGE_SCHEME = "autohomefragment://car/floatseries";// 车系

    /**
     * Tab titles serve both as the labels shown in the tab bar and as the keys getItem matches to
     * choose which fragment a position returns.
     */
    private static String TITLE_NOTICE = "通知";
    private static final String  TITLE_CHAT = "消息";
    private static final String  TITLE_FAVORITE = "浏览";
    private static final String  TITLE_CAR = "车系";


    private AHViewPagerTabBar mSlidingTabBar;

    private ViewPager         mViewPager;

    /**
     * Entry lists loaded from SpUtil. Their sizes decide which tabs initView builds and whether
     * lastItemClick closes the page.
     */
    private List<FloatWindowInfo> mNoticeList;
    private List<FloatWindowInfo>  mCarList;
    private List<FloatWindowInfo> mChatList;
    private List<FloatWindowInfo> mFavoriteList;
	/**
	 * Fragments in tab order. initView fills this list and the titles list in the same branches,
	 * so pager position i maps to element i here.
	 */
	private List<BaseFragment> mListFragments = new LinkedList<BaseFragment>();
    private AHBaseFragmentPagerAdapter baseFragmentPagerAdapter;

    /**
     * Compared with each new selection so that tracking restarts only on a real tab change;
     * onResume also uses it to find the visible fragment.
     */
    private int mCurrentIndex=0;//VIewpager当前滑动的位置

    /**
     * Index of the selected tab, passed to PVUtils.floatBrowserPvBegin as the tracking id; it
     * starts at 0 for the first tab.
     */
    private int mTaskId = 0;

    private BaseFragment currentSelectedFragment;

    /**
     * The notice fragment is created when the activity object is constructed, whether or not its
     * tab is shown. The other three are created in initView, and only when their list has entries.
     */
    private Fragment noticeFragment = new AHFloatNoticeFragment();
    private Fragment chatFragment;
    private Fragment favoriteFragment;
    private Fragment cartFragment;

    private LinearLayout mRootLayout;
    private View mTransparentView;

    private ImageView mActivityBackView;

    /**
     * Stays true until the first onResume ends, so backGroundToForeground is skipped on the first
     * resume and runs only on later ones.
     */
    private boolean isFirstComIn = true;

    /**
     * Kept in a field so onDestroy can unregister it from DBManager.
     */
    private DBManager.DataBaseChangeListener mDataBaseChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is recorded before any other setup; showMarkLayer later draws its overlay
        // into this activity's content view.
        currentActivity = UserHelper.getCurrentActivity();
        //初始化设置activity的大小
        initActivityDisplay(70);
        //设置activity 动画
        setActivityAnimationStyle(1);
        // The intent URI has been rewritten and the animation style chosen before super.onCreate
        // runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_ball_main_activity);
        mNoticeList = SpUtil.getNoticeWindowInfos();
        mCarList = SpUtil.getCarWindowInfos();
        mChatList = SpUtil.getChatWindowInfos();
        mFavoriteList = SpUtil.getFavoriteWindowInfos();
        // finish() only asks for the activity to close. Execution goes on into initView, which
        // then adds no tabs because every list is empty.
        if(mNoticeList.isEmpty() && mCarList.size() == 0 && mChatList.size() == 0 && mFavoriteList.size() == 0) {
            // 没有任何数据，则直接finish
            finish();
        }
        initView();
        ActivityHeightUtil.initActivityHeight(this);
        // Clears the content view's background and puts the wrapper drawable on the decor view's
        // first child. Any exception, such as a failed cast, is only printed, so creation still
        // finishes.
        try {
            Window window = getWindow();
            if (window != null) {
                View view = window.getDecorView();
                view = view.findViewById(android.R.id.content);
                view.setBackgroundColor(0);
                Drawable bg = getResources().getDrawable(R.drawable.ahlib_wrapper_activity_bg);
                ((ViewGroup) window.getDecorView()).getChildAt(0).setBackgroundDrawable(bg);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay is added on each resume and removed in onPause, so it is visible only while
        // this page is in front.
        showMarkLayer(true);
        // Starts tracking for the last selected tab; onPause calls floatBrowserPvEnd to close it.
        PVUtils.floatBrowserPvBegin(mTaskId);
        L.e("------------------------>currentActivity onresume");
        // On a later resume, if the visible tab holds the notice fragment, that fragment is told
        // the app has returned to the foreground.
        if(!isFirstComIn && mListFragments.get(mCurrentIndex) instanceof AHFloatNoticeFragment && noticeFragment != null) {
            ((AHFloatNoticeFragment)noticeFragment).backGroundToForeground();
        }
        if(isFirstComIn) {
            isFirstComIn = false;
        }
    }

    private void initView(){
        mRootLayout = (LinearLayout) findViewById(R.id.wrapper_main_layout);
        // Tapping the outer root layout closes the page.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActivityBackView = (ImageView) findViewById(R.id.activity_back_icon);
        mActivityBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back icon follows the same rule as the hardware back key: the
                // selected fragment gets the first chance to handle it.
                boolean isConsume = doBackPressed();
                if (!isConsume) {// 当前fragment没有消费，则关闭页面
                    finish();
                }
            }
        });
        mSlidingTabBar  = (AHViewPagerTabBar) findViewById(R.id.view_page_bar);
        mSlidingTabBar.enableTextSizeZoom(18);
        mSlidingTabBar.setStyle(1);
        mSlidingTabBar.setBackgroundColor(Color.TRANSPARENT);
        mViewPager     = (ViewPager) findViewById(R.id.main_list_pager);
        // Tab order is notice, chat, favorite, car, with empty lists skipped. For example, with
        // only chat and car entries, position 0 is chat and position 1 is car.
        final List<String> titles  = new ArrayList<String>();

        if(mNoticeList.size() > 0){
            titles.add(TITLE_NOTICE);
            mListFragments.add((BaseFragment) noticeFragment);

        }
        if(mChatList.size() > 0) {
            titles.add(TITLE_CHAT);
            // If createFragment returns nothing that is a BaseFragment, a plain
            // AHFloatBaseFragment is used instead so the tab still has a page. A fragment returned
            // by the route is flagged as living inside a view pager.
            chatFragment = createFragment(CHAT_PAGE_SCHEME, null);
            if(chatFragment != null && chatFragment instanceof BaseFragment) {
                ((BaseFragment)chatFragment).setIsExistViewPage(true);
            }else {
                chatFragment = new AHFloatBaseFragment();
            }
            mListFragments.add((BaseFragment) chatFragment);
        }
        if(mFavoriteList.size() > 0) {
            titles.add(TITLE_FAVORITE);
            favoriteFragment = new AHFloatBrowserFragment();
            mListFragments.add((BaseFragment) favoriteFragment);
        }
        if(mCarList.size() > 0) {
            titles.add(TITLE_CAR);
            // Uses the same fallback as the chat tab.
            cartFragment = createFragment(CAR_PAGE_SCHEME, null);
            if(cartFragment != null && cartFragment instanceof BaseFragment) {
                ((BaseFragment)cartFragment).setIsExistViewPage(true);
            }else {
                cartFragment = new AHFloatBaseFragment();
            }
            mListFragments.add((BaseFragment) cartFragment);
        }
        FragmentManager fm = getSupportFragmentManager();
        // The adapter is created only once. getCount and getPageTitle read the final titles list
        // that the anonymous class captures.
        if (baseFragmentPagerAdapter == null) {
        	baseFragmentPagerAdapter = new AHBaseFragmentPagerAdapter(fm) {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }
                @Override
                public Fragment getItem(int position) {
                    // Out-of-range positions return null. Each known title returns the fragment at
                    // the same index, which relies on the two lists being filled together. A title
                    // that matches none of them gets an empty Fragment.
                    if(position < 0 || position >= titles.size()){
                        return null;
                    }
                    String title = titles.get(position);
                    if(TITLE_NOTICE!=null && TITLE_NOTICE.equals(title)){
                        return mListFragments.get(position);
                    }else if(TITLE_CAR.equals(title)){
                        return mListFragments.get(position);
                    }else if(TITLE_CHAT.equals(title)){
                        return mListFragments.get(position);
                    }else if(TITLE_FAVORITE.equals(title)){
                        return mListFragments.get(position);
                    }
                    return new Fragment();
                }
            };
            mViewPager.setAdapter(baseFragmentPagerAdapter);
            mSlidingTabBar.setViewPager(mViewPager);
            // Opens on the first tab without animation, then refreshes the tab bar's adapter so
            // its labels match the pager.
            mViewPager.setCurrentItem(0, false);
            mSlidingTabBar.getAdapter().notifyDataSetChanged();
        }
		mSlidingTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int selectIndex) {
				// Tracking ends and restarts only when the index changes. For example, moving from
				// tab 0 to tab 2 ends the current session and begins one with id 2, while
				// reselecting tab 0 does nothing.
				if (mCurrentIndex != selectIndex) {
					mTaskId = selectIndex;
					PVUtils.floatBrowserPvEnd();
					PVUtils.floatBrowserPvBegin(mTaskId);
				}
				if (mListFragments == null || mListFragments.isEmpty()) {
					return;
				}
				// An index past the fragment list falls back to the first fragment. Until the tab
				// bar reports a selection, currentSelectedFragment is the first fragment.
				if (selectIndex < mListFragments.size()) {
					currentSelectedFragment = mListFragments.get(selectIndex);
				} else {
					currentSelectedFragment = mListFragments.get(0);
				}
				mCurrentIndex = selectIndex;
			}
		});
        if (!mListFragments.isEmpty()) {
            currentSelectedFragment = mListFragments.get(0);
        }
        // 添加数据变化
        mDataBaseChangeListener = new DBManager.DataBaseChangeListener() {
            @Override
            public void onDatabaseChange() {
                // Only the lists are reloaded; tabs and fragments are not rebuilt. The new sizes
                // therefore affect lastItemClick but not the pager.
                mNoticeList = SpUtil.getNoticeWindowInfos();
                mChatList = SpUtil.getChatWindowInfos();
                mFavoriteList = SpUtil.getFavoriteWindowInfos();
                mCarList = SpUtil.getCarWindowInfos();
            }
        };
        // onDestroy sets the listener back to null.
        DBManager.instance().setDataBaseChangeListener(mDataBaseChangeListener);
        
    }

    /**
     * 当tab只剩1个时，在某个条目是返回键时，finish当前页面
     * @param type
     */
    public void lastItemClick(int type) {
        L.i("AHFloatWrapperActivity" + " >> " + "lastItemClick type:" + type);
        // Notice entries are counted together with car, chat and favorite entries.
        int count = mNoticeList.size() + mCarList.size() + mChatList.size() + mFavoriteList.size();
        // Closes the page only when exactly one entry is left across all four lists. For example,
        // notice 0, car 1, chat 0 and favorite 0 gives a count of 1. The type argument is only
        // logged.
        if(count == 1) {
            this.finish();
        }
    }

    @Override
    protected List<String> onAddPlugins() {
        // Returns two plugin package names to the base activity.
        List<String> ahFloatWindowHostPlugin = new ArrayList<>();
        ahFloatWindowHostPlugin.add("com.calbedor.plugin.carfriend");
        ahFloatWindowHostPlugin.add("com.calbedor.main.car");
        return ahFloatWindowHostPlugin;
    }

    /**
     * 移除遮罩层并结束统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        showMarkLayer(false);
        PVUtils.floatBrowserPvEnd();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener before super.onDestroy, so DBManager no longer has this
        // activity's listener set.
        DBManager.instance().setDataBaseChangeListener(null);
        mDataBaseChangeListener = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        L.i("AHFloatWrapperActivity" + " >> " + "onBackPressed()");
        boolean isConsume = doBackPressed();
        if (isConsume) {// 当前fragment消费了，则不执行关闭页面行为
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Clears the root background once finishing has been requested. The null check covers a
        // finish that runs before initView assigns the root, such as the one in onCreate.
        super.finish();
        if (mRootLayout != null) {
            mRootLayout.setBackground(null);
        }
    }

    /**
     * 返回键事件，交给当前选中的fragment处理
     * 
     * @return true表示当前弹出层消费了，共有父布局不再响应
     */
    private boolean doBackPressed() {
        boolean isConsume = false;
        // A null selection, or a fragment that does not implement IFloatBackListener, counts as
        // not consumed, so the caller goes on to close the page.
        if (currentSelectedFragment != null && currentSelectedFragment instanceof IFloatBackListener) {
            isConsume = ((IFloatBackListener) currentSelectedFragment).onBackPressed();
        }
        return isConsume;
    }

    /**
     * 在宿主activity上显示或移除遮罩层
     */
    private void showMarkLayer(boolean isShow) {
        if(currentActivity != null && currentActivity.getWindow() != null) {
            // The cast assumes the recorded activity's android.R.id.content view is a FrameLayout.
            FrameLayout contentView = (FrameLayout) currentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            if(isShow) {
                // The overlay view is inflated once and reused. Each show adds it full-size to the
                // content view and fades its alpha from 0 to 1 over 500 ms.
                if(mTransparentView == null ) {
                    mTransparentView = View.inflate(this, R.layout.ahlib_float_transparent_view, null);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                contentView.addView(mTransparentView, params);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTransparentView, "alpha", 0f, 1f);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }else {
                // Removal first looks up the overlay by its id. If that finds nothing, it scans
                // the direct children for the same id and removes only the first match.
                View view = contentView.findViewById(R.id.ahlib_float_ball_transparent_view);
                if(view == null) {
                    int childCount = contentView.getChildCount();
                    for(int i=0;i<childCount;i++) {
                        View childView = contentView.getChildAt(i);
                        if(childView.getId() == R.id.ahlib_float_ball_transparent_view) {
                            contentView.removeView(childView);
                            break;
                        }
                    }
                }else {
                    contentView.removeView(view);
                }
            }
        }else {
            L.e("showMarkLayer currentActivity is null");
        }
    }

    /**
     * Appends the percentage to the end of the intent's data URI string as a key_activity_height
     * query; for example, 70 adds ?key_activity_height=70. If the intent has no data, nothing
     * changes.
     */
    public void initActivityDisplay(int heightPercent) {
        if(getIntent() != null && getIntent().getData() != null) {
            Intent intent = getIntent();
            Uri data = intent.getData();
            String uri = data.toString();
            String newUri = uri + "?key_activity_height=" + heightPercent;
            intent.setData(Uri.parse(newUri));
        }
    }
}
