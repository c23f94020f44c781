/*
 * A drawer view that shows two rows of share targets and hands a tapped target to an AHBaseShare
 * instance, which performs the share. The first row holds built-in platforms from the
 * SharePlatform enum, and the second holds extended platforms supplied by the caller. Callers
 * configure content, platforms, badges and per-platform URL options through the setters, then call
 * openDrawer. openDrawer drops hidden platforms, sorts both lists, moves a shown MyUpdate into the
 * extended row, converts everything to ShareItemBean and registers this drawer as the click
 * listener. Taps come back through onShareItemClick and split by type into the built-in or
 * extended onItemClick path, and the host activity must forward its lifecycle events to the
 * matching methods here.
 */
package com.calbedor.ahshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.alipay.share.sdk.openapi.IAPApi;
import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.ahshare.uikit.AHShareDrawer;
import com.calbedor.ahshare.util.Util;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.uikit.share.OnShareItemClickListener;
import com.calbedor.uikit.share.ShareItemBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Listens for clicks from both item adapters and from the ui kit, and every entry point ends in
 * one of the two onItemClick overloads.
 */
public class AHBaseShareDrawer extends AHShareDrawer implements AHShareItemAdapter.OnItemClickListener,
        AHShareItemAdapter.OnExItemClickListener, OnShareItemClickListener {
    private static final String TAG = AHBaseShareDrawer.class.getSimpleName();

    /**
     * Holds the share content, which each click clones so that interceptors and URL overrides
     * change only the copy; while it is null, a built-in click only notifies the external
     * listener.
     */
    private ShareInfoBean shareInfoBean;
    /**
     * Null unless the constructor received an Activity context, and every share, callback and
     * lifecycle call is skipped in that case.
     */
    private AHBaseShare baseShare;
    /**
     * Called with the cloned bean just before each platform share, so the caller can edit the
     * content for that platform only.
     */
    private ShareClickInteceptor clickInteceptor;

    /**
     * value doubles as the ui kit item type, and built-in values stay below 20, which is how
     * onShareItemClick separates them from extended items; uikitModelToSharePlatform must list the
     * same numbers.
     */
    public enum SharePlatform {

        Wechat(3, R.drawable.icon_share_wecat, R.string.share_wechat, Constants.WECHAT_SHOW),

        Wechatfriends(4, R.drawable.icon_share_friend, R.string.share_wechatfriends,
                Constants.WECHAT_FRIENDS_SHOW),

        WechatFavorite(10, R.drawable.icon_share_friend, R.string.share_wechat_favorite,
                Constants.WECHAT_FAVORITE_SHOW),

        QQ(5, R.drawable.icon_share_qq, R.string.share_qq, Constants.QQ_SHOW),

        QQzone(6, R.drawable.icon_share_star, R.string.share_qqzone, Constants.QQ_ZONE_SHOW),

        CarFriend(1, R.drawable.icon_share_carfriend, R.string.share_car_friend, Constants.CARFRIEND_SHOW),

        CarFriendDynamic(0, R.drawable.icon_share_carfriend_dynamic, R.string.share_car_friend_dynamic,
                Constants.CARFRIENDDYNAMIC_SHOW),
        // 分享到我的动态
        MyUpdate(2, R.drawable.icon_share_myupdate, R.string.share_my_update, Constants.MYUPDATE_SHOW);

        private int value;
        private int icon;
        private int text;
        /**
         * A mutable field on an enum constant, so one flag is shared by every drawer in the
         * process; initData and setPlatforms change it, and openDrawer drops constants whose flag
         * is false.
         */
        private boolean show = true;

        SharePlatform(int value, int icon, int text, boolean show) {
            this.value = value;
            this.icon = icon;
            this.text = text;
            this.show = show;
        }

        public int value() {
            return value;
        }

        public int icon() {
            return icon;
        }

        public int text() {
            return text;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }

    /**
     * Built-in platforms to show; openDrawer removes hidden entries and a shown MyUpdate from this
     * list in place, so bringing them back needs setPlatforms or resetSharePlatform.
     */
    private List<SharePlatform> mPlatforms = new ArrayList<SharePlatform>();
    // 可扩展分享平台数据列表
    private List<ExSharePlatform> mExPlatforms = new ArrayList<ExSharePlatform>();
    // UiKit ShareItem 设置为缓存属性
    private List<ShareItemBean> shareItemBeans = new ArrayList<ShareItemBean>();

    /**
     * Rebuilt from mExPlatforms together with shareItemBeans on every openDrawer.
     */
    private List<ShareItemBean> extShareItemBeans = new ArrayList<ShareItemBean>();

    private Context context;

    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Every constructor ends in initView, so the share wrapper and the default platform list exist
     * before any setter runs.
     */
    public AHBaseShareDrawer(Context context) {
        super(context);
        initView(context);
    }

    public AHBaseShareDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AHBaseShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 添加uikit shareitem 点击回调
     */
    @Override
    public void onShareItemClick(ShareItemBean mode, int position) {
        // Types below 20 are built-in values and 20 or more are extended items; for example, type
        // 3 maps to Wechat, while type 50 becomes an ExSharePlatform with value 50.
        if (mode.getType() < 20) {
            onItemClick(uikitModelToSharePlatform(mode), position);
        } else {
            onItemClick(uikitModelToExSharePlatform(mode), position);
        }
    }

    /**
     * Maps a ui kit type back to the enum constant by value; an unlisted type below 20, such as 7,
     * yields null, and onItemClick then only notifies its listener.
     */
    private SharePlatform uikitModelToSharePlatform(ShareItemBean mode) {
        SharePlatform platform = null;
        switch (mode.getType()) {
            case 0:
                platform = SharePlatform.CarFriendDynamic;
                break;
            case 1:
                platform = SharePlatform.CarFriend;
                break;
            case 2:
                platform = SharePlatform.MyUpdate;
                break;
            case 3:
                platform = SharePlatform.Wechat;
                break;
            case 4:
                platform = SharePlatform.Wechatfriends;
                break;
            case 5:
                platform = SharePlatform.QQ;
                break;
            case 6:
                platform = SharePlatform.QQzone;
                break;
            case 10:
                platform = SharePlatform.WechatFavorite;
                break;
            default:
                platform = null;
                break;
        }
        return platform;
    }

    /**
     * Builds a new ExSharePlatform from the item, copying only value, icon id and text, so the
     * drawable icon and iconUri do not reach the click handlers.
     */
    private ExSharePlatform uikitModelToExSharePlatform(ShareItemBean mode) {
        ExSharePlatform platform = new ExSharePlatform();
        platform.value = mode.getType();
        platform.iconid = mode.getResIcon();
        platform.text = mode.getText();
        return platform;
    }

    /**
     * @param shareInfoBean
     * @param clickInteceptor
     * @param callback
     * @discription 设置分享详细信息
     */
    public void setShareInfo(ShareInfoBean shareInfoBean, ShareClickInteceptor clickInteceptor,
            ShareCallback callback) {
        this.shareInfoBean = shareInfoBean;
        this.clickInteceptor = clickInteceptor;
        // Without baseShare, which happens with a non-Activity context, the callback is dropped
        // with no error.
        if (baseShare != null) {
            baseShare.setShareCallback(callback);
        }
    }

    /**
     * Holds per-platform overrides keyed by "car_friend_dynamic", "car_friend" and
     * "wx_mini_program"; the caller's own map object is cleared after each non-intercepted
     * built-in click, so an option applies to one click only.
     */
    private Map<String, String> mShareOptionMap;

    /**
     * 设置多平台特定的分享内容
     *
     * @param option 特定平台的链接 key:platform value: urlstring
     */
    public void setMultiPlatformShareOption(Map<String, String> option) {
        mShareOptionMap = option;
    }

    /**
     * @param shareInfoBean
     * @description 设置分享内容可以在open 之前调用
     */
    public void setShareInfo(ShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
    }

    /**
     * @param clickInteceptor
     * @description 设置分享拦截器
     */
    public void setShareClickInteceptor(ShareClickInteceptor clickInteceptor) {
        this.clickInteceptor = clickInteceptor;
    }

    /**
     * @param callback
     * @discription 设置分享回调
     */
    public void setShareCallback(ShareCallback callback) {
        if (baseShare != null) {
            baseShare.setShareCallback(callback);
        }
    }

    private void initView(Context context) {
        // The context must be stored first, because initShareSdk decides on its type.
        this.context = context;
        initShareSdk();
        initData();
    }

    /**
     * init share sdk
     */
    private void initShareSdk() {
        // Only an Activity context gets an AHBaseShare, and with any other context every share
        // path returns early.
        if (context instanceof Activity) {
            baseShare = new AHBaseShare((Activity) context);
            baseShare.init();
            LogUtils.i(TAG, "initShareSdk");
        }
    }

    /**
     * init data for share
     */
    private void initData() {
        // Clearing mExPlatforms here also discards any extended items set earlier.
        mPlatforms.clear();
        mExPlatforms.clear();
        // CarFriend and MyUpdate are listed but hidden, so openDrawer drops them unless
        // setPlatforms turns them back on. WechatFavorite is not part of the defaults.
        SharePlatform.CarFriend.setShow(false);
        SharePlatform.MyUpdate.setShow(false);
        mPlatforms.add(SharePlatform.CarFriendDynamic);
        mPlatforms.add(SharePlatform.CarFriend);//add as default, out caller should hide it
        mPlatforms.add(SharePlatform.MyUpdate);//add as default, out caller should hide it
        mPlatforms.add(SharePlatform.Wechat);
        mPlatforms.add(SharePlatform.Wechatfriends);
        mPlatforms.add(SharePlatform.QQ);
        mPlatforms.add(SharePlatform.QQzone);
        LogUtils.i(TAG, "initData " + mPlatforms.toString());
    }

    /**
     * update share item list
     */
    private void refreshUIList() {
        LogUtils.i(TAG, "refreshShareLayout");
        // 显示中的我的动态移到扩展平台列表首位
        compatAdjustUIData();
        // UI 更新重置滑动为初始位置
        mShareListView.scrollToPosition(0);
        mShareExtendListView.scrollToPosition(0);
    }

    /**
     * Converts a shown MyUpdate into an ExSharePlatform with the same value, text and icon and
     * inserts it at the front of the extended list. No insert happens when index 0 already holds
     * MyUpdate's value or is null, which keeps repeated openDrawer calls from adding duplicates.
     */
    private void compatAdjustUIData() {
        ExSharePlatform myexSharePlatform = null;
        Iterator<SharePlatform> it = mPlatforms.iterator();
        while (it.hasNext()) {
            SharePlatform platform = it.next();
            if (platform == SharePlatform.MyUpdate && platform.show) {
                myexSharePlatform = new ExSharePlatform();
                myexSharePlatform.value = platform.value;
                myexSharePlatform.text = getResources().getString(platform.text);
                myexSharePlatform.icon = getResources().getDrawable(platform.icon);
                myexSharePlatform.iconid = platform.icon;
                // Removal goes through the iterator, because removing from the list during the
                // loop would throw ConcurrentModificationException.
                it.remove();
            }
        }
        if (null != myexSharePlatform) {
            if (!mExPlatforms.isEmpty()) {
                ExSharePlatform temp = mExPlatforms.get(0);
                if (null != temp && temp.value != SharePlatform.MyUpdate.value) {
                    mExPlatforms.add(0, myexSharePlatform);
                }
            } else {
                mExPlatforms.add(0, myexSharePlatform);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Setting disallow-intercept on each list marks the views above it, this drawer included,
        // on every touch event, so ancestor views do not take over scroll gestures that start
        // inside the lists.
        mShareListView.requestDisallowInterceptTouchEvent(true);
        mShareExtendListView.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i(TAG, "onConfigurationChanged orientation:" + newConfig.orientation);
        // Only records the new orientation; this class does nothing else on a configuration
        // change.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Feeds the application's current configuration through onConfigurationChanged on each
        // size change, which keeps mOrientation current even when no configuration callback
        // arrives.
        onConfigurationChanged(getContext().getApplicationContext().getResources().getConfiguration());
    }

    /**
     * 判断手机上是否有支付宝客户端安装
     *
     * @param api
     * @return
     */
    public static boolean isAlipayInstalled(IAPApi api) {
        // A null api counts as not installed.
        if (api == null) {
            return false;
        } else {
            return api.isZFBAppInstalled();
        }
    }

    public LinearLayout getContainer() {
        return getCustomLayout();
    }

    protected AHShareItemAdapter.OnItemClickListener mOnItemClickListener;
    protected AHShareItemAdapter.OnExItemClickListener mOnExItemClickListener;
    protected AHShareItemAdapter.ItemClickInterceptor mItemClickInterceptor;
    /**
     * Holds badge text per built-in platform, which Util reads while openDrawer builds the items;
     * it may be null after clearPlatformBadge.
     */
    private Map<SharePlatform, String> mShareBadgeMap;

    @Override
    public void openDrawer() {
        LogUtils.i(TAG, "openDrawer platform size:" + mPlatforms.size() + " external platform size:" + mExPlatforms.size());
        // 移除不显示的平台
        Iterator<SharePlatform> it = mPlatforms.iterator();
        // Hidden entries are removed from mPlatforms itself rather than from a copy, so showing
        // one again later needs setPlatforms or resetSharePlatform.
        while (it.hasNext()) {
            SharePlatform platform = it.next();
            if (!platform.isShow()) {
                it.remove();
            }
        }
        // mPlatforms 数据源排序
        Util.sort(mPlatforms);
        Util.sortEx(mExPlatforms);
        refreshUIList();// 刷新数据

        // 转换分享数据到 ui kit ShareItemBean
        shareItemBeans.clear();
        extShareItemBeans.clear();

        // Built-in items carry only an icon resource id, while extended items below also carry a
        // drawable and a URI, one of which setExPlatforms required.
        for (SharePlatform platform : mPlatforms) {
            ShareItemBean model = new ShareItemBean();
            model.setType(platform.value());
            model.setText(context.getResources().getString(platform.text()));
            model.setResIcon(platform.icon());
            model.setRedTip(Util.getPlatformBadgeText(mShareBadgeMap, platform));
            shareItemBeans.add(model);
        }

        for (ExSharePlatform platform : mExPlatforms) {
            ShareItemBean model = new ShareItemBean();
            model.setType(platform.getValue());
            model.setText(platform.text);
            model.setResIcon(platform.iconid);
            model.setIcon(platform.icon);
            model.setIconUri(platform.iconUri);
            model.setRedTip(Util.getExtPlatformBadgeText(mShareBadgeMap, platform));
            extShareItemBeans.add(model);
        }

        // Passing this makes onShareItemClick the single click entry point for both rows.
        super.setShareItem(shareItemBeans, extShareItemBeans, this);
        super.openDrawer();
        LogUtils.i(TAG, "openDrawer " + mPlatforms.toString());
    }

    @Override
    public void onItemClick(SharePlatform platform, int position) {
        LogUtils.i(TAG, "onItemClick platform " + platform + " position:" + position);
        // The external listener hears every click first, even a click that will not share. A share
        // needs content, baseShare and a known platform, and the drawer closes before the share
        // starts.
        if (mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(platform, position);
        }
        if (shareInfoBean == null || null == baseShare || platform == null) {
            return;
        }

        if (!isClose()) {
            closeDrawer();
        }

        // When the item interceptor claims the click, it receives the original, uncloned bean, and
        // none of the overrides or the map clearing below apply.
        if (mItemClickInterceptor != null && mItemClickInterceptor.onInterceptShare(platform, position)) {
            mItemClickInterceptor.doInterceptShare(baseShare, shareInfoBean, platform);
            LogUtils.i(TAG, "onItemClick doInterceptShare " + platform);
        } else {
            try {
                // Cloning leaves shareInfoBean unchanged across clicks. An exception from the
                // clone or from any share call is logged as a clone error, and the click ends
                // there.
                ShareInfoBean bean = shareInfoBean.clone();

                if (platform == SharePlatform.CarFriendDynamic) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.CarFriendDynamic, bean);
                    }
                    // The map override is applied after clickInteceptor, so it replaces any
                    // intentUrl the interceptor set.
                    if (null != mShareOptionMap && mShareOptionMap.containsKey("car_friend_dynamic")) {
                        bean.intentUrl = mShareOptionMap.get("car_friend_dynamic");
                    }
                    baseShare.shareToCarFriendDynamic(bean);
                } else if (platform == SharePlatform.CarFriend) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.CarFriend, bean);
                    }
                    if (null != mShareOptionMap && mShareOptionMap.containsKey("car_friend")) {
                        bean.intentUrl = mShareOptionMap.get("car_friend");
                    }
                    baseShare.shareToCarFriend(bean);
                } else if (platform == SharePlatform.MyUpdate) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.MyUpdate, bean);
                    }
                    baseShare.shareToMyUpdate(bean);
                } else if (platform == SharePlatform.QQ) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.QQ, bean);
                    }
                    baseShare.shareToQQ(bean);
                } else if (platform == SharePlatform.Wechat) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.Wechat, bean);
                    }
                    // Here the override replaces the URL and also sets type 6, and it does so for
                    // the Wechat share only.
                    if (null != mShareOptionMap && mShareOptionMap.containsKey("wx_mini_program")) {
                        bean.intentUrl = mShareOptionMap.get("wx_mini_program");
                        bean.setType(6);
                    }
                    baseShare.shareToWechat(bean);
                } else if (platform == SharePlatform.Wechatfriends) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.Wechatfriends, bean);
                    }
                    baseShare.shareToWechatFriends(bean);
                } else if (platform == SharePlatform.WechatFavorite) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.WechatFavorite, bean);
                    }
                    baseShare.shareToWechatFavorite(bean);
                } else if (platform == SharePlatform.QQzone) {
                    if (clickInteceptor != null) {
                        clickInteceptor.intercept(SharePlatform.QQzone, bean);
                    }
                    baseShare.shareToQzone(bean);
                }
            } catch (Exception e) {
                LogUtils.w(TAG, "clone error");
            }
            // Runs whether or not the share threw, so the options last for a single click.
            if (null != mShareOptionMap && mShareOptionMap.size() > 0) {
                mShareOptionMap.clear();
            }
        }
    }

    @Override
    public void onItemClick(ExSharePlatform platform, int position) {
        LogUtils.i(TAG, "onItemClick ExSharePlatform " + platform + " position:" + position);

        // An extended item whose value equals MyUpdate's value (2) is shared through the same
        // steps as the built-in MyUpdate. Every extended click then reaches mOnExItemClickListener
        // and closes the drawer afterward. Unlike the built-in path, this path closes the drawer
        // after sharing and leaves mShareOptionMap untouched.
        if (platform.value == SharePlatform.MyUpdate.value) {
            if (null != mOnItemClickListener) {
                this.mOnItemClickListener.onItemClick(SharePlatform.MyUpdate, position);
            }
            // 分享到我的动态，这里要处理分享到我的动态的点击回调
            if (shareInfoBean != null && null != baseShare) {
                if (mItemClickInterceptor != null
                        && mItemClickInterceptor.onInterceptShare(SharePlatform.MyUpdate, position)) {
                    mItemClickInterceptor.doInterceptShare(baseShare, shareInfoBean, SharePlatform.MyUpdate);
                    LogUtils.i(TAG, "onItemClick doInterceptShare " + platform);
                } else {
                    try {
                        ShareInfoBean bean = shareInfoBean.clone();
                        if (clickInteceptor != null) {
                            clickInteceptor.intercept(SharePlatform.MyUpdate, bean);
                        }
                        baseShare.shareToMyUpdate(bean);
                    } catch (Exception e) {
                        LogUtils.w(TAG, "clone error");
                    }
                }
            }
        }

        if (null != mOnExItemClickListener) {
            this.mOnExItemClickListener.onItemClick(platform, position);
        }

        if (!isClose()) {
            closeDrawer();
        }
    }

    /**
     * 重置平台配置
     * <p>
     * 分享平台集合为默认配置平台集合
     */
    public void resetSharePlatform() {
        // initData also clears the extended list and hides CarFriend and MyUpdate again.
        LogUtils.i(TAG, "resetSharePlatform()");
        initData();
    }

    /**
     * 设置平台按钮小红点
     *
     * @param badgeMap dotshowmodel 对应设置属性
     * @param listener 平台点击监听器，支持外部扩展
     */
    public void setPlatformBadge(Map<SharePlatform, String> badgeMap, AHShareItemAdapter.OnItemClickListener listener) {
        // A different previous badge map is emptied in place before the new one is stored. The
        // listener is replaced even when null.
        if (this.mShareBadgeMap != badgeMap) {
            clearPlatformBadge();
        }
        this.mShareBadgeMap = badgeMap;
        this.mOnItemClickListener = listener;
    }

    /**
     * 清除所有平台小红点
     */
    public void clearPlatformBadge() {
        // The caller's map is emptied in place, not just released.
        if (null != this.mShareBadgeMap) {
            this.mShareBadgeMap.clear();
        }
        this.mShareBadgeMap = null;
    }

    public void setPlatforms(HashSet<SharePlatform> platforms) {
        // A null or empty set leaves the current list unchanged. Otherwise the list is replaced
        // and each given constant is marked shown. Constants left out keep their old flag but are
        // no longer listed.
        if (null == platforms || platforms.size() == 0) {
            return;
        }
        mPlatforms.clear();
        LogUtils.i(TAG, "setPlatforms platforms size " + platforms.toString() + " <--> " + mPlatforms.toString());
        for (SharePlatform sharePlatform : platforms) {
            if (null != sharePlatform) {
                sharePlatform.setShow(true);
                LogUtils.e(TAG, "add platform " + sharePlatform);
                // Order follows HashSet iteration until openDrawer sorts the list.
                mPlatforms.add(sharePlatform);
            }
        }
        LogUtils.d(TAG, "setPlatforms platforms " + mPlatforms.toString());
    }

    /**
     * 清除组件外添加的分享平台
     */
    public void clearExPlatforms() {
        // The ex click listener stays set.
        mExPlatforms.clear();
    }

    /**
     * 如果不是组件内的添加新的分享平台
     *
     * @param platforms 平台列表
     * @param listener  回调
     */
    public void setExPlatforms(HashSet<ExSharePlatform> platforms, AHShareItemAdapter.OnExItemClickListener listener) {
        // A null or empty set returns early and keeps both the current list and the listener.
        if (null == platforms || platforms.size() == 0) {
            return;
        }

        // Null entries are dropped; duplicates were already collapsed by the incoming HashSet
        // through ExSharePlatform's equals and hashCode.
        Set<ExSharePlatform> unique = new HashSet<ExSharePlatform>();
        for (ExSharePlatform sharePlatform : platforms) {
            if (null != sharePlatform) {
                unique.add(sharePlatform);
            }
        }
        // Every entry is validated before mExPlatforms changes, so a throw leaves the previous
        // list and listener in place, though icons filled in for earlier entries stay filled.
        Iterator<ExSharePlatform> vit = unique.iterator();
        while (vit.hasNext()) {
            ExSharePlatform sharePlatform = vit.next();
            LogUtils.d(TAG, "platform info:" + sharePlatform.toString());
            if (TextUtils.isEmpty(sharePlatform.text)) {
                throw new IllegalArgumentException("分享文本未设置");
            }
            if (null == sharePlatform.icon) {
                if (TextUtils.isEmpty(sharePlatform.iconUri)) {
                    // For example, value 50 with neither icon set gets icon_share_save, value 51
                    // gets icon_share_report, and value 30 in that state throws.
                    if (sharePlatform.value == 50) {
                        sharePlatform.icon = getContext().getResources().getDrawable(R.drawable.icon_share_save);
                        sharePlatform.iconid = R.drawable.icon_share_save;
                        continue;
                    } else if (sharePlatform.value == 51) {
                        sharePlatform.icon = getContext().getResources().getDrawable(R.drawable.icon_share_report);
                        sharePlatform.iconid = R.drawable.icon_share_report;
                        continue;
                    } else {
                        throw new IllegalArgumentException("分享图标未设置platform.icon == null || platform.iconUri == null");
                    }
                }
            } else {
                // The value check applies only to entries that carry a drawable; a drawable with
                // value 5 throws, because onShareItemClick would route type 5 down the built-in
                // path.
                if (sharePlatform.getValue() < 20) {
                    throw new IllegalArgumentException(
                            "分享vales设置错误，请基于 AHShareItemAdapter.BASE_EXTERNAL_SHARE_PLATFORM_VALUE 递增");
                }
            }
        }

        // The validated set replaces the list in HashSet order, and openDrawer sorts it later.
        mExPlatforms.clear();
        mExPlatforms.addAll(unique);

        LogUtils.d(TAG, "setPlatforms platforms " + mExPlatforms.toString());
        // The listener is stored only after validation passes.
        this.mOnExItemClickListener = listener;
    }

    @Deprecated
    public void dismissLoadingDiaLogUtils() {
        if (null != baseShare) {
            baseShare.dismissLoadingDialog();
        }
    }

    /**
     * These hooks forward the host activity's events to baseShare and do nothing while it is null;
     * the host must call them itself, because a view does not receive these events.
     */
    public void onNewIntent(Intent intent) {
        if (baseShare != null) {
            baseShare.onNewIntent(intent);
        }
    }

    public void onResume() {
        if (baseShare != null) {
            baseShare.onResume();
        }
        // If the drawer is open when the activity resumes, the voice player's UI is hidden.
        if (!isClose()) {
            VoicePlayViewHolder.getSingleton().setUiVisibility(false);
        }
    }

    public void onPause() {
        if (baseShare != null) {
            baseShare.onPause();
        }
    }

    public void onDestroy() {
        if (baseShare != null) {
            baseShare.onDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (baseShare != null) {
            baseShare.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean isOpen = false;

    /**
     * Receives the per-click clone, so its edits affect only that one share.
     */
    public interface ShareClickInteceptor {
        void intercept(SharePlatform platform, ShareInfoBean bean);
    }

    /**
     * Stored through setShareInfo or setShareCallback and handed to baseShare, which makes these
     * calls.
     */
    public interface ShareCallback {
        void onStart(SharePlatform platform);

        void onComplete(SharePlatform platform);

        void onCancel(SharePlatform platform);

        void onError(SharePlatform platform, Throwable throwable);
    }

}
