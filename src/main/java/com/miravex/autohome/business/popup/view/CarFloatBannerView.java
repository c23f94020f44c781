/*
 * Builds a floating banner that pages through one item view per CarFloatBean in a ViewPager, with
 * a sliding indicator bar when there are at least two beans. Each constructor stores the list,
 * inflates and wires every item view in initView and initItemView, then fills them from the beans
 * in initData through an ItemHolder kept as each view's tag. startAutoLoop advances the pages on a
 * timer until the last one, and any touch on an item stops it. A tap on the close image counts as
 * a close, a tap on the item body opens a sales-inquiry deep link or the login page, and every tap
 * is reported and then passed to the CloseHandler.
 */
package com.miravex.autohome.business.popup.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.viewpager.pager.WrapContentHeightViewPager;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.speed.R;
import com.miravex.autohome.business.popup.bean.CarFloatBean;
import com.miravex.autohome.business.popup.util.AHCarFloatHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 悬浮banner容器
 */

public class CarFloatBannerView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * It is the first child, so the indicator added later by initIndicatorView is drawn on top of
     * it.
     */
    private WrapContentHeightViewPager viewPager;
    private Context mContext;
    private BannerAdapter pagerAdapter;
    /**
     * The solid white bar inside the indicator track; it exists only when there are at least two
     * beans, because initIndicatorView runs only then.
     */
    private View tipView;
    /**
     * The page the indicator marks now; onPageSelected slides tipView by the difference to the new
     * page, so this must be reset to 0 whenever the views are rebuilt.
     */
    private int currentPage;
    /**
     * Beans in page order: index i feeds page i, and the view tags hold these indices for onClick.
     */
    private List<CarFloatBean> data;
    public final static int SHADOW_BOTTOM_HEIGHT = 19;
    /**
     * Delay in milliseconds between automatic page changes.
     */
    private final int LOOP_INTERVAL = 3000;
    /**
     * Created once by startAutoLoop; while it is non-null, later calls do not post a second loop.
     */
    private Runnable loopRunnable;
    /**
     * Notified after each handled click, for the close image and the item body alike.
     */
    private CloseHandler closeHandler;

    public CarFloatBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, List<CarFloatBean> data) {
        super(context, attrs, defStyleAttr);
        this.currentPage = 0;
        init(context, data);
    }

    public CarFloatBannerView(Context context, @Nullable AttributeSet attrs, List<CarFloatBean> data) {
        super(context, attrs);
        this.currentPage = 0;
        init(context, data);
    }

    public CarFloatBannerView(Context context, List<CarFloatBean> data) {
        super(context);
        this.currentPage = 0;
        init(context, data);
    }

    /**
     * data must be set before initView, which reads its size to decide on the indicator and to
     * inflate one page per bean; initData then depends on the holders that initView left in the
     * view tags.
     */
    private void init(Context context, List<CarFloatBean> data) {
        this.mContext = context;
        this.data = data;
        initView();
        initData();
    }

    public void setCloseHandler(CloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }

    private void initView() {
        viewPager = new WrapContentHeightViewPager(mContext);
        viewPager.setOnPageChangeListener(this);
        // Full width, with a height that wraps the pages.
        FrameLayout.LayoutParams vpParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(viewPager, vpParam);
        // A single page needs no indicator, so tipView stays null in that case.
        if (data.size() > 1) {
            initIndicatorView();
        }

        List<View> views = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // The pager is passed only to resolve layout params; attachToRoot is false because
            // BannerAdapter.instantiateItem attaches the view later.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.car_float_banner_item, viewPager, false);
            initItemView(itemView, i);
            views.add(itemView);
        }
        pagerAdapter = new BannerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initIndicatorView() {
        LinearLayout indicatorView = new LinearLayout(mContext);
        // The track is white at alpha 66 of 255, so it shows as a faint bar behind the solid white
        // tipView.
        indicatorView.setBackgroundColor(Color.argb(66, 255, 255, 255));
        tipView = new View(mContext);
        tipView.setBackgroundColor(Color.WHITE);
        int width = (int) ScreenUtils.dpToPx(mContext, 10);
        int height = (int) ScreenUtils.dpToPx(mContext, 3);
        LinearLayout.LayoutParams tipViewParam = new LinearLayout.LayoutParams(width, height);
        indicatorView.addView(tipView, tipViewParam);
        // The track is one tip width per page: 3 beans give a 30dp track, so sliding tipView 10dp
        // per page in onPageSelected ends on the last slot.
        int indicatorWidth = width * data.size();
        FrameLayout.LayoutParams indicatorViewParam = new FrameLayout.LayoutParams(indicatorWidth, height);
        indicatorViewParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Floats 24dp above the bottom edge, over the lower part of the pages.
        indicatorViewParam.bottomMargin = ScreenUtils.dpToPxInt(mContext, 24);
        addView(indicatorView, indicatorViewParam);
    }

    private void initData() {
        // Assumes the views match data in count and order; updateData takes this path only when
        // the sizes are equal.
        List<View> views = pagerAdapter.getViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            ItemHolder holder = (ItemHolder) view.getTag();
            holder.initData(data.get(i));
        }
    }

    /**
     * Equal sizes rebind the existing pages in place and keep the current page. Any other size
     * removes every child, including the indicator, resets currentPage to 0 and rebuilds
     * everything. Going from 2 beans to 3 rebuilds; swapping 2 beans for 2 others only rebinds.
     */
    public void updateData(List<CarFloatBean> data) {
        if (data.size() == this.data.size()) {
            this.data = data;
            initData();
        } else {
            this.data = data;
            this.currentPage = 0;
            removeAllViews();
            initView();
            initData();
        }
    }

    private void initItemView(View itemView, int position) {
        View floatView = itemView.findViewById(R.id.float_view);
        // Any touch on the item stops the timer, so it does not fight the user's swipe; returning
        // false lets the click and the pager still receive the event.
        floatView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopAutoLoop();
                return false;
            }
        });
        floatView.setOnClickListener(this);
        ItemHolder holder = new ItemHolder();
        holder.carImg = (AHImageView) itemView.findViewById(R.id.car_img);
        holder.carImg.setLoadImageWidth(62);
        holder.carImg.setLoadImageHeight(45);
        holder.closeImg = (ImageView) itemView.findViewById(R.id.close_img);
        holder.closeImg.setOnClickListener(this);
        holder.titleView = (TextView) itemView.findViewById(R.id.banner_title);
        // The line count is known only after layout, so the check is posted. A title that wraps
        // pulls the subtitle up by 0.5dp. holder.subTitleView is assigned below, before the posted
        // code can run.
        holder.titleView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.titleView.getLineCount() > 1) {
                    LinearLayout.LayoutParams subTitleViewParam = (LinearLayout.LayoutParams) holder.subTitleView.getLayoutParams();
                    int topMargin = -ScreenUtils.dpToPxInt(mContext, 0.5f);
                    subTitleViewParam.topMargin = topMargin;
                }
            }
        });
        holder.subTitleView = (TextView) itemView.findViewById(R.id.banner_sub_title);
        holder.arrowImg = (ImageView) itemView.findViewById(R.id.arrow_img);
        holder.index = position;
        // Both tags hold the page index, which onClick unboxes to find the bean.
        holder.closeImg.setTag(position);
        floatView.setTag(position);
        itemView.setTag(holder);
    }

    /**
     * 开始轮播
     */
    public void startAutoLoop() {
        // Starts only when there are two or more pages and no loop runnable exists yet.
        if (loopRunnable == null && data.size() > 1) {
            loopRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each tick advances one page and schedules another tick only if a page
                    // remains after that, so the loop stops on the last page without wrapping.
                    // With 3 beans starting at page 0, the first tick moves to page 1 and reposts
                    // because 2 < 3; the second tick moves to page 2, finds 3 is not < 3 and
                    // stops.
                    int index = viewPager.getCurrentItem();
                    int nextPageIndex = index + 1;
                    if (nextPageIndex < data.size()) {
                        viewPager.setCurrentItem(nextPageIndex, true);
                    }
                    nextPageIndex++;
                    if (nextPageIndex < data.size()) {
                        postDelayed(loopRunnable, LOOP_INTERVAL);
                    }
                }
            };
            postDelayed(loopRunnable, LOOP_INTERVAL);
        }
    }

    /**
     * 停止轮播
     */
    public void stopAutoLoop() {
        // Removes only the pending posts; the loopRunnable field keeps its value.
        if (loopRunnable != null) {
            removeCallbacks(loopRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        // Both listened views carry the Integer position tag set in initItemView, unboxed here.
        int position = (int) v.getTag();
        CarFloatBean bean = data.get(position);
        String floatPageId = "";
        // Any ImageView click is treated as the close button, so the item body's float view must
        // not be an ImageView, or its taps would count as closes.
        if (v instanceof ImageView) {//关闭按钮点击
            floatPageId = "car_brandlist_sales_inquiry_popups_close";
        } else {//点击浮层
            if (UserHelper.isLogin()) {//已登录
                // The deep link is built on the app's export scheme, with each bean field added as
                // a query parameter; Uri.Builder encodes the values.
                Uri uri = Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://usergrowth/salesinquiry").buildUpon()
                        .appendQueryParameter("activityid", "64")
                        .appendQueryParameter("seriesid", bean.seriesid)
                        .appendQueryParameter("seriesname", bean.seriesname)
                        .appendQueryParameter("specid", bean.specid)
                        .appendQueryParameter("specname", bean.specname)
                        .appendQueryParameter("type", bean.type + "")
                        .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                        .appendQueryParameter("cityid", bean.cityid)
                        .appendQueryParameter("cityname", bean.cityname)
                        .appendQueryParameter("header", bean.header)
                        .build();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                IntentHelper.invokeActivity(mContext, intent);
                floatPageId = "car_brandlist_sales_inquiry_native_popups_android_switch";
            } else {//未登录
                // Logged-out users are sent to the login page instead, and the report below still
                // runs with the page id as set at its declaration.
                Intent homeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AHClientConfig.getInstance().getExportScheme() + "://login/login"));
                IntentHelper.invokeActivity(mContext, homeIntent);
            }
        }
        // Every click branch is reported, and then the handler is told to close, so even the login
        // redirect dismisses the banner.
        AHCarFloatHelper.clickPV(floatPageId, bean.type, bean.seriesid, bean.specid);
        if (closeHandler != null)
            closeHandler.close();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The step matches the 10dp tip width set in initIndicatorView.
        int moveWidth = (int) ScreenUtils.dpToPx(mContext, 10);
        ObjectAnimator anim;
        float currentX = tipView.getTranslationX();
        // Moves from the current translation by the page difference: at 10dp, a jump from page 1
        // to page 3 ends at 10 + 10*2 = 30dp, and backward moves give negative steps.
        float endX = currentX + moveWidth * (position - currentPage);
        PropertyValuesHolder left2Right = PropertyValuesHolder.ofFloat("translationX", currentX, endX);
        anim = ObjectAnimator.ofPropertyValuesHolder(tipView, left2Right);
        anim.setDuration(300);
        anim.start();
        // Updated only after endX is computed, because endX needs the old page.
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds an item view's child views, is stored as that view's tag, and binds one bean to them.
     */
    class ItemHolder {
        AHImageView carImg;
        ImageView closeImg;
        TextView titleView;
        TextView subTitleView;
        ImageView arrowImg;
        int index;

        void initData(CarFloatBean data) {
            // Images are stretched to the target size and cached in memory and on disk; RGB_565
            // uses 2 bytes per pixel and has no alpha.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置缩放
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            String pageUrl = "https://activity.app.example/grow/api/collect_v2/car/popup";
            // The image info carries the bean's type and title together with the fixed page
            // string.
            carImg.setImageUrl(data.carpic, options, createImageInfo(pageUrl, data.type, data.title));
            titleView.setText(getSpannableString(data));
            subTitleView.setText(data.shorttitle);
            // A new looping arrow animation is built and started on every bind.
            AnimationDrawable floatDraw = getAnimationDrawable();
            arrowImg.setImageDrawable(floatDraw);
            floatDraw.start();
        }

        private SpannableString getSpannableString(CarFloatBean data) {
            SpannableString spannableString;
            spannableString = new SpannableString(data.title);
            int start = -1;
            int end = -1;
            // The type picks which substring to highlight: 1 uses discount, 2 uses group, 3 uses
            // pay; any other type highlights nothing.
            switch (data.type) {
                case 1:
                    if (!TextUtils.isEmpty(data.discount)) {
                        // indexOf returns -1 when the text is absent, and the check below then
                        // skips the span. Title "Save 5000 now" with discount "5000" gives start 5
                        // and end 9.
                        start = data.title.indexOf(data.discount);
                        end = start + data.discount.length();
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(data.group)) {
                        start = data.title.indexOf(data.group);
                        end = start + data.group.length();
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(data.pay)) {
                        start = data.title.indexOf(data.pay);
                        end = start + data.pay.length();
                    }
                    break;
                default:
                    break;
            }
            // The substring is never empty here, so end cannot be -1 while start is valid; start
            // alone decides.
            if (start != -1 && end != -1) {
                String colorHex = "#F9712C";
                int colorInt = Color.parseColor(colorHex);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorInt);
                // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start takes the color,
                // while text inserted at its end does not.
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        private AnimationDrawable getAnimationDrawable() {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            Drawable d;
            int duration = 200;//帧播放时间
            // Three frames at 200 ms each make one 600 ms cycle.
            for (int i = 1; i <= 3; i++) {
                // Frames are looked up by name, car_float_arrow1 to 3, in this app's package;
                // getIdentifier returns 0 for a missing name, and getDrawable then throws.
                int drawableId = getResources().getIdentifier("car_float_arrow" + i, "drawable", mContext.getPackageName());
                d = getResources().getDrawable(drawableId);
                animationDrawable.addFrame(d, duration);
            }
            animationDrawable.setOneShot(false);//true:只播放一次,false:循环播放
            return animationDrawable;
        }

        /**
         * 创建ImageInfo对象
         *
         * @param pageId 页面地址
         * @param type   浮层type
         * @param title  浮层标题
         * @return 创建好的ImageInfo对象
         */
        private ImageInfo createImageInfo(String pageId, int type, String title) {
            JSONObject param = new JSONObject();
            try {
                param.put("type", type);
                param.put("title", title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The extras JSON string is passed first and the page string second.
            return new ImageInfo(param.toString(), pageId);
        }
    }

    /**
     * Serves the prebuilt views as pages; each page's key object is the view itself, which is why
     * isViewFromObject compares identity.
     */
    class BannerAdapter extends PagerAdapter {
        private List<View> viewLists;

        BannerAdapter(List<View> views) {
            this.viewLists = views;
        }

        public List<View> getViews() {
            return viewLists;
        }

        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same stored view is added each time, so destroyItem must remove it before it can
            // be instantiated again.
            container.addView(viewLists.get(position));
            return viewLists.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewLists.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Implemented by the banner's owner to remove it; onClick calls it as its last step.
     */
    public interface CloseHandler {
        void close();
    }
}
