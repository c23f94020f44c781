package com.miravex.autohome.debug.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.common.ahfloat.entity.ABTestEntity;
import com.calbedor.common.ahfloat.entity.ABTestPathEntity;
import com.calbedor.common.ahfloat.entity.PvEntity;
import com.calbedor.common.ahfloat.utils.FloatSettings;
import com.calbedor.common.ahfloat.utils.LogUtils;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.debug.floatview.servant.FloatABTestListServant;
import com.miravex.autohome.debug.floatview.servant.FloatABTestPathListServant;
import com.miravex.autohome.debug.floatview.servant.FloatPvListServant;

import java.util.List;

/**
 * The debug float panel: an overlay window listing the PV events and the A/B tests the tester may
 * watch (from their servants); tapping a test lists the page paths it is measured on, tapping the
 * title closes the panel and switches it off.
 */
public class AHFloatManager {
    private static AHFloatManager sInstance;

    private final Context mContext;
    private final WindowManager mWindowManager;
    private LinearLayout mPanel;
    private LinearLayout mPvList;
    private LinearLayout mAbList;

    private AHFloatManager(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Shows the panel when the tester switched it on (FloatSettings), once per process. */
    public static synchronized void init(Context context) {
        if (sInstance != null || !FloatSettings.getFloatFlag(context)) {
            return;
        }
        sInstance = new AHFloatManager(context);
        sInstance.show();
    }

    public static synchronized void dismiss() {
        if (sInstance != null) {
            sInstance.remove();
            sInstance = null;
        }
    }

    static synchronized View getPanel() {
        return sInstance == null ? null : sInstance.mPanel;
    }

    private void show() {
        mPanel = new LinearLayout(mContext);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(0xE0202020);
        TextView title = line("A/B & PV  ✕", Color.YELLOW);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatSettings.setFloatFlag(mContext, false);
                dismiss();
            }
        });
        mPanel.addView(title);
        ScrollView scroll = new ScrollView(mContext);
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        mAbList = new LinearLayout(mContext);
        mAbList.setOrientation(LinearLayout.VERTICAL);
        mPvList = new LinearLayout(mContext);
        mPvList.setOrientation(LinearLayout.VERTICAL);
        content.addView(line("A/B", Color.CYAN));
        content.addView(mAbList);
        content.addView(line("PV", Color.CYAN));
        content.addView(mPvList);
        scroll.addView(content);
        mPanel.addView(scroll);

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        mWindowManager.addView(mPanel, params);
        loadAbTests();
        loadPvs();
    }

    private void remove() {
        if (mPanel != null) {
            mWindowManager.removeView(mPanel);
            mPanel = null;
        }
    }

    private TextView line(String text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(16, 6, 16, 6);
        return view;
    }

    private void loadAbTests() {
        new FloatABTestListServant().request(new ResponseListener<List<ABTestEntity>>() {
            @Override
            public void onReceiveData(List<ABTestEntity> data, EDataFrom eDataFrom, Object tag) {
                if (mPanel == null || data == null) {
                    return;
                }
                mAbList.removeAllViews();
                for (final ABTestEntity test : data) {
                    final LinearLayout item = new LinearLayout(mContext);
                    item.setOrientation(LinearLayout.VERTICAL);
                    TextView row = line(test.abid + "  " + test.variable + "  " + test.name, Color.WHITE);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPaths(test.abid, item);
                        }
                    });
                    item.addView(row);
                    mAbList.addView(item);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                LogUtils.w("ab list: " + ahError.errorMsg);
            }
        });
    }

    private void loadPaths(String abid, final LinearLayout item) {
        new FloatABTestPathListServant().request(abid, new ResponseListener<List<ABTestPathEntity>>() {
            @Override
            public void onReceiveData(List<ABTestPathEntity> data, EDataFrom eDataFrom, Object tag) {
                if (mPanel == null || data == null) {
                    return;
                }
                while (item.getChildCount() > 1) {
                    item.removeViewAt(1);
                }
                for (ABTestPathEntity path : data) {
                    item.addView(line("    " + path.pathid + "  " + path.pathname, Color.LTGRAY));
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                LogUtils.w("path list: " + ahError.errorMsg);
            }
        });
    }

    private void loadPvs() {
        new FloatPvListServant().request(new ResponseListener<List<PvEntity>>() {
            @Override
            public void onReceiveData(List<PvEntity> data, EDataFrom eDataFrom, Object tag) {
                if (mPanel == null || data == null) {
                    return;
                }
                mPvList.removeAllViews();
                for (PvEntity pv : data) {
                    mPvList.addView(line(pv.pvid + "  " + pv.pvname, Color.WHITE));
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                LogUtils.w("pv list: " + ahError.errorMsg);
            }
        });
    }
}
