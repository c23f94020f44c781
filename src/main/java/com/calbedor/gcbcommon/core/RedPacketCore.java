package com.calbedor.gcbcommon.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.gcbcommon.RedPacketHelper;
import com.calbedor.gcbcommon.activity.RedPacketLayerActivity;
import com.calbedor.gcbcommon.base.Constant;
import com.calbedor.gcbcommon.bean.RedPacketConfigChatBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigRequestBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigResponseBean;
import com.calbedor.gcbcommon.servant.RedPacketConfigServant;
import com.calbedor.gcbcommon.widget.RedPacketLayerWidget;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

/**
 * Shows a host page's red packet: asks the config which packet the business has and lays the
 * packet's layer over the page's root (a timed packet in the area the host gives), or the packet
 * of a chat message; keeps the layer in step with the page and its back key.
 */
public class RedPacketCore {
    private Activity mActivity;
    private RedPacketLayerWidget mLayerWidget;
    private RedPacketHelper.RedPacketShowStatesListener mShowStatesListener;
    private RedPacketConfigServant mConfigServant;
    private int[] mTimeArea;
    private boolean mIsTimePacket;

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onResume() {
        if (mLayerWidget != null) {
            mLayerWidget.onResume();
        }
    }

    /** The layer keeps counting while the page is only paused; it stops with onStop. */
    public void onPause() {
    }

    public void onStop() {
        if (mLayerWidget != null) {
            mLayerWidget.onStop();
        }
    }

    public void onDestroy() {
        removeLayer();
        if (mConfigServant != null) {
            mConfigServant.cancel();
        }
        mActivity = null;
    }

    public void show(final RedPacketConfigRequestBean bean, final FrameLayout bizRootLayout) {
        if (bean == null) {
            return;
        }
        mConfigServant = new RedPacketConfigServant();
        mConfigServant.getRequestParams(bean, new ResponseListener<RedPacketConfigResponseBean>() {
            @Override
            public void onReceiveData(RedPacketConfigResponseBean config, EDataFrom from, Object tag) {
                if (config == null || mActivity == null) {
                    return;
                }
                final RedPacketLayerWidget widget = addLayer(bizRootLayout,
                        config.redpackettype == Constant.TIME_RED_PACKET_TYPE);
                widget.bindData(config, bean, new RedPacketLayerWidget.OpenRedPacketCallBack() {
                    @Override
                    public void openRedPacketSuccess() {
                        // Opened or failed for good: a timed packet's entrance goes.
                        if (mIsTimePacket && mShowStatesListener != null) {
                            mShowStatesListener.onDisMissTimeRedPacket();
                        }
                    }

                    @Override
                    public void syncTime(long leftTime) {
                        // The layer counts the time down itself.
                    }
                }, null);
            }
        });
    }

    public void show(RedPacketConfigChatBean bean, FrameLayout bizRootLayout) {
        if (bean != null) {
            addLayer(bizRootLayout, false).bindData(bean);
        }
    }

    /** A packet given as IM JSON ({"redpacketid": ...}) opens on its own page. */
    public void show(String infoJson) {
        try {
            String redPacketId = new JSONObject(infoJson).optString(Constant.PACKET_ID);
            if (!redPacketId.isEmpty()) {
                RedPacketLayerActivity.invoke(mActivity != null ? mActivity : AHBaseApplication.getContext(), redPacketId);
            }
        } catch (Exception e) {
            // not a packet message
        }
    }

    public void setRedPacketShowStatesListener(RedPacketHelper.RedPacketShowStatesListener listener) {
        mShowStatesListener = listener;
        if (mLayerWidget != null) {
            mLayerWidget.setRedPacketShowStatesListener(listener);
        }
    }

    /** The back key closes a layer that shows. */
    public boolean onBackPressed() {
        if (mLayerWidget != null && mLayerWidget.getVisibility() == View.VISIBLE) {
            mLayerWidget.disMissLayer();
            removeLayer();
            return true;
        }
        return false;
    }

    /** The area (screen coordinates) a timed packet shows in. */
    public void refreshTimePacketPosition(int top, int bottom, int left, int right) {
        mTimeArea = new int[]{top, bottom, left, right};
        if (mLayerWidget != null && mIsTimePacket) {
            mLayerWidget.setLayoutParams(timeAreaParams((ViewGroup) mLayerWidget.getParent()));
        }
    }

    private RedPacketLayerWidget addLayer(FrameLayout root, boolean isTimePacket) {
        removeLayer();
        mIsTimePacket = isTimePacket;
        mLayerWidget = new RedPacketLayerWidget(root.getContext());
        mLayerWidget.setRedPacketShowStatesListener(mShowStatesListener);
        root.addView(mLayerWidget, isTimePacket ? timeAreaParams(root)
                : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (mShowStatesListener != null) {
            if (isTimePacket) {
                mShowStatesListener.onShowTimeRedPacket();
            } else {
                mShowStatesListener.onShowLayerRedPacket();
            }
        }
        return mLayerWidget;
    }

    private FrameLayout.LayoutParams timeAreaParams(ViewGroup root) {
        if (mTimeArea == null || root == null) {
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mTimeArea[3] - mTimeArea[2], mTimeArea[1] - mTimeArea[0]);
        params.leftMargin = mTimeArea[2] - origin[0];
        params.topMargin = mTimeArea[0] - origin[1];
        return params;
    }

    private void removeLayer() {
        if (mLayerWidget != null) {
            if (mIsTimePacket && mShowStatesListener != null) {
                mShowStatesListener.onDisMissTimeRedPacket();
            }
            ViewGroup parent = (ViewGroup) mLayerWidget.getParent();
            if (parent != null) {
                parent.removeView(mLayerWidget);
            }
            mLayerWidget = null;
        }
    }
}
