/*
 * Shows a one-off guide tip beside the floating ball as an overlay window, and hides it after
 * about five seconds or on the first touch. createFloatWindow must run before show(mode): it
 * inflates the tip, sets its text and works out the window position from the ball position stored
 * in SpUtil. show(mode) reads the stored tip flag, the stored tip text and the isNeedToShow field
 * to decide whether to call the base show. The first real display starts a countdown. When it
 * finishes, it clears isNeedToShow and, if the tip is still on screen, hides it and empties the
 * stored tip text.
 */
package com.calbedor.floatingball.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.floatingball.R;
import com.calbedor.floatingball.utils.L;
import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

public class GuideTipFloatWindowManager extends BaseFloatWindowManager {
    /**
     * Countdown length in milliseconds. With the 1000 ms interval used in show, onTick fires about
     * once per second before onFinish.
     */
    private static final int TIME_SHOW_GUIDE_TIP = 5000;
    private Context context = null;
    private View mTipView;
    private ImageView imgArrowLeft;
    private ImageView imgArrowRight;
    private TextView tvGuideTip;
    /**
     * True from the first display until the countdown finishes. It lets show() call the base show
     * while the stored flag reads false, and it stops a second timer from starting.
     */
    private boolean isNeedToShow = false;
    /**
     * Whole seconds left, written by onTick; it holds 5 until the first tick.
     */
    private int needToShowTime = 5;
    private int screenWidth;
    private int floatBallX;

    @Override
    public void createFloatWindow(final Context context) {
        // Passes empty text, so the tip is built with no message.
        createFloatWindow(context, "");
    }

    public void createFloatWindow(final Context context, String guideTips) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());
        L.i( "FloatingViewController >> createFloatWindow isAdded:" + isAdded);
        getWindowManager(context);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = getWMType(context);
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = Gravity.START | Gravity.TOP;
        // The tip's y is the stored ball y plus 20 dp. At density 2 and a stored y of 300, that
        // gives 300 + 40 = 340.
        int upPx=ScreenUtils.dpToPxInt(context,20);
        wmParams.y =SpUtil.getPositionY()+upPx;
        floatBallX = SpUtil.getPositionX();


        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mTipView = LayoutInflater.from(context).inflate(R.layout.float_ball_tip_view, null);
        imgArrowLeft = mTipView.findViewById(R.id.img_arrow_left);
        imgArrowRight = mTipView.findViewById(R.id.img_arrow_right);
        tvGuideTip = mTipView.findViewById(R.id.tv_guide_tip);
        tvGuideTip.setText(guideTips);


        //提示框和小球的中间距离
        int dustRange = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 9) + 4;
        // The ball's stored x decides the side. For example, with a screen width of 1080, an x of
        // 300 is below 540, so the tip goes to the right of the ball with its left arrow showing.
        if (SpUtil.getPositionX() < screenWidth / 2) {
            //在左边
            L.d( "------->悬浮球在左侧");
            imgArrowLeft.setVisibility(View.VISIBLE);
            imgArrowRight.setVisibility(View.GONE);
            int floatBallWidth = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 52);//auto 目前小球宽度52DP
            // At density 2 with the ball at x = 0, this gives 0 + 104 + 22 = 126.
            wmParams.x = floatBallX + floatBallWidth + dustRange;
            L.d("--------->");
        } else {
            //右边
            L.d("------------->悬浮球在右侧");
            // The view is not attached yet, so it has no width. Measuring with UNSPECIFIED gives
            // its natural size, which is then used to place its right edge.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mTipView.measure(width, height);
            int tipWidth = mTipView.getMeasuredWidth();
            L.e( "---------------->width" + tipWidth);
            imgArrowLeft.setVisibility(View.GONE);
            imgArrowRight.setVisibility(View.VISIBLE);
            // The tip's right edge meets the ball's left x, with no gap on this side. For a ball
            // at 980 and a 400 px tip, x = 580.
            wmParams.x = floatBallX - tipWidth;

        }

        L.d("-------------->计算后的x坐标为"+ wmParams.x+"---------->y"+wmParams.y);
        //按下时关闭提示
        mTipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int motion = motionEvent.getAction();
                switch (motion) {
                    case MotionEvent.ACTION_DOWN:
                        hide();
                        SpUtil.setShowGuideTipFlag();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public View createFloatView(final Context context) {
        return mTipView;
    }


    @Override
    public View getFloatView() {
        return mTipView;
    }

    private boolean isMainThread() {
        // myLooper() returns null on a thread without a looper, so such a thread compares unequal
        // here.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * After this call, the next show() returns early unless the stored flag is set. A countdown
     * that is already running keeps going.
     */
    public void setNoNeedToShow() {
        isNeedToShow = false;
    }


    @Override
    public void show(int mode) {
        // Case one: the flag is not set and no display is active, so nothing happens. Case two:
        // the flag is not set but the countdown is running, so the tip is shown again. Case three:
        // the flag is set, which starts a display.
        if (!SpUtil.getShowGuideTipFlag() && !isNeedToShow) {
            L.d("不做处理");
            return;
        }
        if (!SpUtil.getShowGuideTipFlag() && isNeedToShow) {
            super.show(mode);
            L.d("------->继续展示");
            return;
        }

        if (SpUtil.getShowGuideTipFlag()) {
            // Empty stored tip text skips the display entirely, and no timer starts.
            if (!TextUtils.isEmpty(SpUtil.getGuideTips())) {
                L.d("---------》开始展示");
                // This guard gives one timer per display cycle, even if show() is called again
                // while the flag is still set.
                if (!isNeedToShow) {
                    super.show(mode);
                    SpUtil.setShowGuideTipFlagButNotCleanTips();
                    isNeedToShow = true;
                    //5s 倒计时
                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(TIME_SHOW_GUIDE_TIP, 1000);
                    myCountDownTimer.start();
                }
            }

        }

    }

    private class MyCountDownTimer extends CountDownTimer {
        /**
         * 构造方法之一，参数说明如下：
         *
         * @param millisInFuture    毫秒数表示从开始调用start()到倒计时完成并onFinish()方法被调用
         * @param countDownInterval 接收onTick(long)回调的间隔时间。
         */
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        //每隔countDownInterval毫秒会回调一次onTick()方法

        @Override
        public void onTick(long millisUntilFinished) {
            // This is the whole seconds remaining, e.g. millisUntilFinished = 3999 gives 3.
            needToShowTime = (int) (millisUntilFinished / 1000);
            L.d("----------------->needToShowTime"+needToShowTime);
        }

        @Override
        public void onFinish() {
            L.d("------->执行完毕");
            isNeedToShow = false;
            // The stored text is cleared only when the timer closes the tip. If a touch already
            // hid it, the text stays.
            if (isShown()){
                hide();
                SpUtil.setGuideTips("");
            }
        }
    }

    @Override
    public String getFloatViewTag() {
        // Tag that names this overlay's view for the base manager.
        return "TipFloatView";
    }
}
