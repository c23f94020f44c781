package com.calbedor.common.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 播放器控件的出入场动画: 上下栏滑入滑出, 右侧列表从右滑入滑出, 调节面板淡入淡出.
 * 滑入前先显示, 滑出结束后隐藏(GONE).
 */
public class VideoAnimUtils {
    private static final long DURATION = 250;

    private static void slideIn(final View view, float fromX, float fromY) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        view.animate().translationX(0).translationY(0).setDuration(DURATION).setListener(null).start();
    }

    private static void slideOut(final View view, float toX, float toY) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().translationX(toX).translationY(toY).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean mCanceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCanceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        if (!mCanceled) {
                            view.setVisibility(View.GONE);
                            view.setTranslationX(0);
                            view.setTranslationY(0);
                        }
                    }
                }).start();
    }

    public static void topInAnim(View view) {
        slideIn(view, 0, view == null ? 0 : -Math.max(view.getHeight(), 1));
    }

    public static void topOutAnim(View view) {
        slideOut(view, 0, view == null ? 0 : -Math.max(view.getHeight(), 1));
    }

    public static void bottomInAnim(View view) {
        slideIn(view, 0, view == null ? 0 : Math.max(view.getHeight(), 1));
    }

    public static void bottomOutAnim(View view) {
        slideOut(view, 0, view == null ? 0 : Math.max(view.getHeight(), 1));
    }

    public static void leftInAnim(View view) {
        slideIn(view, view == null ? 0 : -Math.max(view.getWidth(), 1), 0);
    }

    public static void rightInAnim(View view) {
        slideIn(view, view == null ? 0 : Math.max(view.getWidth(), 1), 0);
    }

    public static void rightOutAnim(View view) {
        slideOut(view, view == null ? 0 : Math.max(view.getWidth(), 1), 0);
    }

    /**
     * 淡入; isShowing 为 true 时面板已在显示, 不再重播动画.
     */
    public static void inAlphaAnim(View view, boolean isShowing) {
        if (view == null) {
            return;
        }
        if (!isShowing) {
            view.animate().cancel();
        }
        view.setVisibility(View.VISIBLE);
        if (!isShowing) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION).setListener(null).start();
        }
    }

    /**
     * 淡出; isShowing 为 false 时面板要隐藏.
     */
    public static void outAlphaAnim(final View view, boolean isShowing) {
        if (view == null || isShowing) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }
}
