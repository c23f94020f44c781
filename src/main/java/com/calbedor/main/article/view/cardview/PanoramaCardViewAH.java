/*
 * Builds a feed card whose body holds a 9:16-ratio panorama view, a VR icon in the top-right
 * corner and a hidden centered tip image, placed between the common header and footer layouts.
 * onInterceptTouchEvent treats a down-to-up gesture under 500 ms as a tap. It passes the tap to a
 * static, weakly held VR listener along with the entity stored as the panorama view's tag. The
 * holder is cached as a view tag. The holder blinks the tip only once two things have happened:
 * showTip was called and the panorama reported that loading finished. setStyle recolors the text
 * for style flags 0 and 1.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.news.BaseNewsEntityAH;
import com.calbedor.main.article.bean.news.VRAutoShowEntityAH;
import com.calbedor.main.article.listener.OnShowVRClickListenerAH;
import com.calbedor.main.article.view.EqualRatioRelativeLayout;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.view.AHPanoramaView;

import java.lang.ref.WeakReference;

public class PanoramaCardViewAH extends BaseCardView implements ICardViewHolder_V2<PanoramaCardViewAH.PanoramaCardViewHolder> {
    /**
     * Static, so every card shares one listener; the weak reference can return null once the
     * listener is collected, and the touch path checks for that before calling it.
     */
    private static WeakReference<OnShowVRClickListenerAH> mListener = null;

    public static void setClickListener(OnShowVRClickListenerAH listener) {
        mListener = new WeakReference<OnShowVRClickListenerAH>(listener);
    }

    /**
     * After this, taps reach no listener until setClickListener is called again.
     */
    public static void unRegisterShowVRListener() {
        mListener = null;
    }

    public PanoramaCardViewAH(Context context) {
        super(context);
    }

    @Override
    public void initHeaderView(ViewGroup header) {
        inflate(getContext(), R.layout.article_card_common_header,
                header);
    }

    @Override
    public void initBodyView(ViewGroup body) {
        // body
        EqualRatioRelativeLayout panoramaBody = new EqualRatioRelativeLayout(body.getContext());
        // 0.5625 is 9/16.
        panoramaBody.setRatio(0.5625f);

        AHPanoramaView vPanorama = new AHPanoramaView(body.getContext());
        // These ids are what PanoramaCardViewHolder uses with findViewById, so they must match its
        // lookups.
        vPanorama.setId(R.id.panorama_view);
        panoramaBody.addView(vPanorama, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        AHPictureView vVRIcon = new AHPictureView(body.getContext());
        vVRIcon.setId(R.id.panorama_icon);
        // The icon comes from the placeholder drawable of the display options.
        vVRIcon.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.icon_vr));
        vVRIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPxInt(body.getContext(), 28f),
                ScreenUtils.dpToPxInt(body.getContext(), 28f));
        paramsIcon.rightMargin = ScreenUtils.dpToPxInt(body.getContext(), 16f);
        paramsIcon.topMargin = ScreenUtils.dpToPxInt(body.getContext(), 16f);
        // The icon is a 28dp square pinned to the right edge, 16dp from the top and right.
        paramsIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        panoramaBody.addView(vVRIcon, paramsIcon);


        AHPictureView vVRTip = new AHPictureView(body.getContext());
        vVRTip.setId(R.id.panorama_tip_view);
        vVRTip.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.ad_vr_tip));
        vVRTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The tip starts GONE; only the holder's tip animation makes it visible.
        vVRTip.setVisibility(View.GONE);
        RelativeLayout.LayoutParams paramsTip = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPxInt(body.getContext(), 72f),
                ScreenUtils.dpToPxInt(body.getContext(), 82f));
        paramsTip.addRule(RelativeLayout.CENTER_IN_PARENT);
        panoramaBody.addView(vVRTip, paramsTip);

        // 设置body参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(),20f);
        params.topMargin = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(),9f);
        params.rightMargin = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(),20f);
        body.addView(panoramaBody, params);
    }

    @Override
    public void initFooterView(ViewGroup footer) {
        inflate(getContext(), R.layout.article_card_common_footer, footer);
    }

    /**
     * These fields hold the times of the last down and up events, and whether the last up counted
     * as a tap.
     */
    long downTime = 0;
    long upTime = 0;
    boolean isIntercpter = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            // Each new gesture clears the tap state left by the previous one.
            isIntercpter = false;
        }else if(ev.getAction() == MotionEvent.ACTION_UP){
            upTime = System.currentTimeMillis();
            // Example: down at 1000 ms and up at 1400 ms gives 400 < 500, a tap; up at 1600 ms
            // gives 600, not a tap.
            if(upTime - downTime < 500){
                isIntercpter = true;
            }else{
                isIntercpter = false;
            }
            // 如果拦截了事件，是点击
            if(isIntercpter && mListener != null && mListener.get() != null && getViewHolder().vPanorama != null
                    && getViewHolder().vPanorama.getTag() != null && getViewHolder().vPanorama.getTag() instanceof VRAutoShowEntityAH){
                mListener.get().onclickListener(getViewHolder().holderView, (BaseNewsEntityAH) getViewHolder().vPanorama.getTag());
            }
        }
        // The result comes only from super, so the tap check never steals the gesture from the
        // panorama view's own dragging.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public PanoramaCardViewHolder getViewHolder() {
        // The holder is cached under view_holder_key, so the findViewById lookups run once per
        // card view.
        PanoramaCardViewHolder viewHolder = (PanoramaCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new PanoramaCardViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void setStyle(int styleFlag) {
        super.setStyle(styleFlag);
        PanoramaCardViewHolder holder = getViewHolder();
        // Any other flag leaves the colors as super.setStyle set them.
        switch (styleFlag) {
            case 0:
                holder.title.setTextColor(Color.parseColor("#333333"));
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                holder.category_.setTextColor(Color.parseColor("#999999"));
                holder.commentCount_.setTextColor(Color.parseColor("#999999"));
                holder.source_.setTextColor(Color.parseColor("#999999"));
                holder.more.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                // Style 1 takes its meta-text color from a resource instead of a fixed value.
                int unreadColor = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
                holder.title.setTextColor(Color.parseColor("#111E36"));
                holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                holder.category_.setTextColor(unreadColor);
                holder.commentCount_.setTextColor(unreadColor);
                holder.source_.setTextColor(unreadColor);
                holder.more.setTextColor(unreadColor);
                break;
        }
    }

    public class PanoramaCardViewHolder extends ArticleBaseCardViewHolderAH {
        public AHPanoramaView vPanorama;
        public AHPictureView vTip;

        private String dataTag;
        /**
         * This is set by the panorama load callback and cleared by clearPanoramaCompletedFlag; the
         * tip waits for it.
         */
        private boolean panoramaCompletedFlag = false;
        /**
         * Number of tip blink runs still to play.
         */
        private int needShowTipCount = 0;

        PanoramaCardViewHolder(View view) {
            super(view);

            vPanorama = (AHPanoramaView) view.findViewById(R.id.panorama_view);
            // Load completion may arrive before or after showTip; both paths call
            // tryShowTipAnimation, so the tip starts once both conditions hold, whichever comes
            // last.
            vPanorama.setPanoramaCallback(new AHPanoramaView.PanoramaCallback() {
                @Override
                public void onPanoramaLoadComplete() {
                    panoramaCompletedFlag = true;
                    tryShowTipAnimation();
                }
            });

            vTip = (AHPictureView) view.findViewById(R.id.panorama_tip_view);
        }

        public void setDataTag(String dataTag) {
            this.dataTag = dataTag;
        }

        public String getDataTag() {
            return dataTag;
        }

        /**
         * Once cleared, the tip waits for the next onPanoramaLoadComplete before playing.
         */
        public void clearPanoramaCompletedFlag(){
            panoramaCompletedFlag = false;
        }

        public void showTip() {
            // Requests two blink runs.
            needShowTipCount = 2;
            tryShowTipAnimation();
        }

        public void hideTip() {
            // Zeroing the count also makes any pending delayed retry do nothing, because
            // tryShowTipAnimation checks the count first.
            needShowTipCount = 0;
            if (vTip != null) {
                vTip.clearAnimation();
                vTip.setVisibility(View.GONE);
            }
        }

        private void tryShowTipAnimation() {
            if (needShowTipCount > 0 && panoramaCompletedFlag) {
                // The run is consumed before the null check, so a missing tip view still uses up
                // the count.
                needShowTipCount--;
                if (vTip == null) {
                    return;
                }
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.2f);
                alphaAnimation.setDuration(750);
                // With one repeat in the default restart mode, each run fades from full to 0.2
                // alpha twice, 1.5 s in all.
                alphaAnimation.setRepeatCount(1);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (vTip != null) {
                            vTip.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (vTip != null) {
                            vTip.setVisibility(View.GONE);
                            // Example after showTip: the first run drops the count to 1 and, when
                            // it ends, schedules another attempt 2000 ms later; the second run
                            // drops it to 0, so nothing more is posted.
                            if (needShowTipCount > 0) {
                                vTip.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tryShowTipAnimation();
                                    }
                                }, 2000);
                            }
                        }
                    }
                });
                vTip.startAnimation(alphaAnimation);
            }
        }
    }
}
