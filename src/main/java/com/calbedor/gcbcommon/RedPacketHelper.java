/*
 * Wraps one RedPacketCore and forwards the host activity's lifecycle calls, display requests,
 * listener registration, back presses and position updates to it. onCreate has to run first with a
 * live activity, because it stores that activity and creates the core. Until then the core is
 * null, so every forwarding method except show(String) does nothing, and onBackPressed returns
 * false. The display, listener and position methods also ask ActivityUtils.isDestroyed about the
 * stored activity and return without forwarding when it reports true.
 */
package com.calbedor.gcbcommon;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calbedor.gcbcommon.bean.RedPacketConfigChatBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigRequestBean;
import com.calbedor.gcbcommon.core.BusinessDialogCore;
import com.calbedor.gcbcommon.core.RedPacketCore;
import com.calbedor.gcbcommon.util.ActivityUtils;

public class RedPacketHelper {

    private static final String TAG = "RedPacketHelper";

    private Activity mActivity;
    private RedPacketCore mRedPacketCore;
    private BusinessDialogCore mBusinessDialogCore;

    /**
     * activity被创建时调用此方法
     *
     * @param activity 传入的宿主activity
     */
    public void onCreate(Activity activity) {
        // A destroyed activity leaves fields untouched: nothing new is stored and no core is
        // created, so any earlier activity and core stay in place.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }

        this.mActivity = activity;
        // Each successful call builds a new core and drops the reference to any earlier one.
        this.mRedPacketCore = new RedPacketCore();
        this.mRedPacketCore.onCreate(activity);
    }

    /**
     * activity被resume时调用此方法
     */
    public void onResume() {
        // The null check covers calls made before onCreate, or after an onCreate that returned
        // early.
        if (mRedPacketCore != null) {
            this.mRedPacketCore.onResume();
        }
    }

    /**
     * activity被pause时调用此方法
     */
    public void onPause() {
        if (mRedPacketCore != null) {
            this.mRedPacketCore.onPause();
        }
    }

    /**
     * activity被stop时调用此方法
     */
    public void onStop() {
        if (mRedPacketCore != null) {
            this.mRedPacketCore.onStop();
        }
    }

    /**
     * activity被destroy时调用此方法
     */
    public void onDestroy() {
        // The reference is kept after this call, so later calls still reach the same core.
        if (mRedPacketCore != null) {
            this.mRedPacketCore.onDestroy();
        }
    }

    /**
     * 根据接口类型,显示对应红包
     * 展示内容,由宿主App提供(详情见RedPacketConfigRequestBean实体类)
     *
     * @param bean 传入的实体类对象
     */
    public void show(RedPacketConfigRequestBean bean, FrameLayout bizRootLayout) {
        // Checks run in order: activity state, then container, then core; the first one that fails
        // ends the call silently.
        if (ActivityUtils.isDestroyed(mActivity)) {
            return;
        }
        if (bizRootLayout == null) {
            return;
        }
        if (mRedPacketCore != null) {
            this.mRedPacketCore.show(bean, bizRootLayout);
        }
    }


    /**
     * Same guards as the request-bean overload, but hands the chat bean to the core's matching
     * show.
     */
    public void show(RedPacketConfigChatBean bean, FrameLayout bizRootLayout) {
        if (ActivityUtils.isDestroyed(mActivity)) {
            return;
        }
        if (bizRootLayout == null) {
            return;
        }
        if (mRedPacketCore != null) {
            this.mRedPacketCore.show(bean, bizRootLayout);
        }
    }

    //IM结构：json串传递 演示功能
    public void show(String infoJson) {
        // Unlike the other overloads, this one needs neither onCreate nor a live activity. It
        // reuses an existing core and only creates one, without onCreate, when none exists.
        if (mRedPacketCore == null) {
            mRedPacketCore = new RedPacketCore();
        }
        if (mRedPacketCore != null) {
            this.mRedPacketCore.show(infoJson);
        }
    }

    /**
     * 监听对应红包item的显示状态
     *
     * @param redPacketShowStatesListener 监听item显示状态回调
     */
    public void setRedPacketShowStatesListener(RedPacketShowStatesListener redPacketShowStatesListener) {
        // A null listener is ignored, so this cannot clear a listener set earlier.
        if (ActivityUtils.isDestroyed(mActivity)) {
            return;
        }

        if (redPacketShowStatesListener != null) {
            if (mRedPacketCore != null) {
                this.mRedPacketCore.setRedPacketShowStatesListener(redPacketShowStatesListener);
            }
        }
    }

    /**
     * 守住父activity的返回键,调用此方法进行处理.
     *
     * @return 是否拦截, true拦截, false不拦截
     */
    public boolean onBackPressed() {
        // Returns the core's answer so the host can skip its default back handling when it is
        // true.
        if (mRedPacketCore != null) {
            return this.mRedPacketCore.onBackPressed();
        }
        return false;
    }

    /**
     * 刷新定时红包显示区域
     *
     * @param top    Top值，Activity中指定View的getLocationOnScreen值
     * @param bottom Bottom值，Activity中指定View的getLocationOnScreen值
     * @param left   Left值，Activity中指定View的getLocationOnScreen值
     * @param right  Right值，Activity中指定View的getLocationOnScreen值
     */
    public void refreshTimePacketPosition(int top, int bottom, int left, int right) {
        // The four values are passed through in the core's argument order (top, bottom, left,
        // right), not in the order of the parameter docs.
        if (ActivityUtils.isDestroyed(mActivity)) {
            return;
        }

        if (mRedPacketCore != null) {
            this.mRedPacketCore.refreshTimePacketPosition(top, bottom, left, right);
        }
    }

    /**
     * 类描述: 对红包item2种显示状态的监听接口
     **/
    public interface RedPacketShowStatesListener {

        void onShowTimeRedPacket();

        void onDisMissTimeRedPacket();

        void onShowLayerRedPacket();

        void onDisMissLayerRedPacket();
    }
}
