package com.calbedor.mainlib.business.reactnative.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.mainlib.business.reactnative.view.AHRNImages;

/**
 * 轮播图: 一页一张图, interval 毫秒自动翻到下一页(末页后回到首页), 手指按住时不翻.
 */
public class AHBannerView extends ViewPager {

    public interface OnBannerListener {
        void onBannerClick(int index);

        void onBannerSelected(int index);
    }

    private String[] mImages = new String[0];
    private long mInterval;
    private OnBannerListener mListener;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mImages.length > 1) {
                setCurrentItem((getCurrentItem() + 1) % mImages.length, true);
            }
            schedule();
        }
    };

    public AHBannerView(Context context) {
        super(context);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onBannerClick(position);
                        }
                    }
                });
                AHRNImages.load(image, mImages[position], null);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mListener != null) {
                    mListener.onBannerSelected(position);
                }
            }
        });
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    public void setImages(String[] images) {
        mImages = images;
        getAdapter().notifyDataSetChanged();
        setCurrentItem(0, false);
    }

    public void setInterval(long interval) {
        mInterval = interval;
        schedule();
    }

    private void schedule() {
        removeCallbacks(mAutoPlay);
        if (mInterval > 0 && isAttachedToWindow()) {
            postDelayed(mAutoPlay, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == android.view.MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlay);
        } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
