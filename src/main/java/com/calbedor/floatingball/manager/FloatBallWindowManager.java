package com.calbedor.floatingball.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.floatingball.utils.L;
import com.calbedor.floatingball.utils.SpUtil;

/**
 * The ball itself: a 52dp round button showing how many entries it holds, at its stored place;
 * dragged it moves and keeps the new place, tapped it opens the ball's page.
 */
public class FloatBallWindowManager extends BaseFloatWindowManager {
    static final String WRAPPER_ACTIVITY = "com.calbedor.floatingball.ui.activity.AHFloatWrapperActivity";

    private TextView mBallView;

    @Override
    public void createFloatWindow(Context context) {
        getWindowManager(context);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = getWMType(context);
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        int size = ScreenUtils.dpToPxInt(context, 52);
        wmParams.width = size;
        wmParams.height = size;
        wmParams.x = SpUtil.getPositionX();
        wmParams.y = SpUtil.getPositionY();
        createFloatView(context);
    }

    @Override
    public View createFloatView(final Context context) {
        mBallView = new TextView(context);
        mBallView.setGravity(Gravity.CENTER);
        mBallView.setTextColor(Color.WHITE);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(0xE63A7BD5);
        mBallView.setBackground(round);
        refreshCount();
        mBallView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = wmParams.x;
                        startY = wmParams.y;
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        if (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            moved = true;
                            wmParams.x = startX + dx;
                            wmParams.y = startY + dy;
                            if (isAdded) {
                                mWindowManager.updateViewLayout(mBallView, wmParams);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            SpUtil.setPosition(wmParams.x, wmParams.y);
                        } else {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        mBallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBallPage(context);
            }
        });
        return mBallView;
    }

    /** Shows the number of entries now stored. */
    public void refreshCount() {
        if (mBallView != null) {
            mBallView.setText(String.valueOf(SpUtil.getWindowInfosCount()));
        }
    }

    private static void openBallPage(Context context) {
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), WRAPPER_ACTIVITY));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            L.e("floating ball page is not installed");
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View getFloatView() {
        return mBallView;
    }

    @Override
    public String getFloatViewTag() {
        return "BallFloatView";
    }
}
