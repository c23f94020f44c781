/*
 * A full-screen dialog that shows a notification guide with a background picture, a close area and
 * left and right buttons. The constructor inflates and wires the layout at once, so the click
 * handler, landing scheme and background are set on an already built dialog. Close and left clicks
 * only call the handler's close(), while a right click first opens the landing scheme, then calls
 * commit(). The dialog never dismisses itself; that is up to the handler.
 */
package com.miravex.autohome.business.popup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.speed.R;
import com.miravex.autohome.business.popup.bean.NotifyConfigBean;

import java.lang.ref.WeakReference;

public class OperateNotifyGuideView extends Dialog implements View.OnClickListener {
    private WeakReference<Context> mWeakContext;

    private Activity activity;

    public View contentView;

    private AHPictureView mPictureView;

    private RelativeLayout closeView;
    private LinearLayout leftButtonContainer;
    private TextView leftButtonTextView;
    private LinearLayout rightButtonContainer;
    private TextView rightButtonTextView;

    private RelativeLayout rootView;

    private ClickHandler mClickHandler;
    private NotifyConfigBean data;

    private Context mContext;

    /**
     * Starts empty so a right click navigates nowhere until setLandPageScheme supplies a non-empty
     * value; commit() is still called in that case.
     */
    private String landPageScheme = "";

    public void setLandPageScheme(String landPageScheme) {
        this.landPageScheme = landPageScheme;
    }

    /**
     * Views are built here, inside the constructor, so setBg and the setters work as soon as the
     * object exists.
     */
    public OperateNotifyGuideView(@NonNull Context context, int themeResId, NotifyConfigBean data) {
        super(context, themeResId);
        init(context, data);

    }

    /**
     * The context is cast to Activity. A plain non-Activity context makes this cast throw out of
     * the constructor, because the cast runs before the try block in initView.
     */
    private void init(Context context, NotifyConfigBean data) {
        this.mContext = context;
        this.data = data;
        mWeakContext = new WeakReference<>(context);
        activity = (Activity) mWeakContext.get();
        initView();
    }

    private void attachView() {

    }

    public void setData(NotifyConfigBean data) {
        this.data = data;
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.mClickHandler = clickHandler;
    }

    public void judgeSecondStepJump() {

    }

    /**
     * FIT_XY display options are applied before the bitmap so the image stretches to fill the
     * picture view. This relies on initView having found mPictureView.
     */
    public void setBg(Bitmap bitmapInfo) {
        AHDisplayOptions loadOptions = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.FIT_XY);
        mPictureView.setDisplayOptions(loadOptions);
        mPictureView.setImageBitmap(bitmapInfo);
    }

    /**
     * Any exception here is caught and printed, so views found after the failing step stay null
     * and later clicks or setBg calls can reach those nulls.
     */
    private void initView() {
        try {
            contentView = getContentView();
            setContentView(contentView);
            rootView = contentView.findViewById(R.id.usergrowth_login_guide_root_view);
            mPictureView = contentView.findViewById(R.id.content_bg);

            closeView = contentView.findViewById(R.id.close_rl);
            closeView.setOnClickListener(this);

            leftButtonContainer = contentView.findViewById(R.id.ll_leftbutton);
            leftButtonContainer.setOnClickListener(this);
            leftButtonTextView = contentView.findViewById(R.id.tv_leftbutton);

            rightButtonContainer = contentView.findViewById(R.id.ll_rightbutton);
            rightButtonContainer.setOnClickListener(this);
            rightButtonTextView = contentView.findViewById(R.id.tv_rightbutton);

            // Touches outside the dialog do not cancel it; only the close area or the left button
            // reach close().
            setCanceledOnTouchOutside(false);
            // The root is resized to the full screen width and height in pixels after
            // setContentView, so the guide covers the whole window.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(mContext);
            layoutParams.height = ScreenUtils.getScreenHeight(mContext);
            contentView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflating with a null parent ignores the root's XML layout params; the size is set
     * afterwards in initView.
     */
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return inflater.inflate(R.layout.nofifyguide_popups, null);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_rightbutton) {
            // Rapid repeat taps are dropped, so a double tap cannot open the landing page or call
            // commit() twice.
            if (!ClickUtil.isFastDoubleClick()) {
                if (!TextUtils.isEmpty(landPageScheme)) {
                    // Any scheme starting with "http", https included, opens in the in-app
                    // browser. Other schemes go out as an ACTION_VIEW intent with the parsed URI.
                    if (landPageScheme.startsWith("http")) {
                        CommBrowserActivity.invoke(mContext, landPageScheme);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(landPageScheme));
                        IntentHelper.startActivity(mContext, intent);
                    }
                }
                if (mClickHandler != null) {
                    mClickHandler.commit();
                }
            }
        } else if (v.getId() == R.id.close_rl || v.getId() == R.id.ll_leftbutton) {
            if (mClickHandler != null) {
                mClickHandler.close();
            }
        }
    }


    public interface ClickHandler {
        void close();

        void commit();
    }


}
