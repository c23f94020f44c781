/*
 * Builds and shows a fixed-width permission prompt whose body switches between a phone/storage
 * request group and an always-denied group, chosen by an integer type. The static
 * showOKAndCancelDialog is the usual entry: it checks the context, builds the dialog (init
 * inflates the layout and wires the buttons through setBtnClick), installs the ok and cancel
 * listeners, then calls setType and shows the dialog only if the type is recognised. The button
 * wrappers dismiss first and then forward to the stored listener fields, so listeners can be set
 * any time before a click. skinChange separately swaps the root view's foreground between night
 * and day mode.
 */
package com.miravex.autohome.business.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHNightModeDialog;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.R;
import com.miravex.autohome.util.LogUtil;

/**
 * 动态权限对话框
 * 
 */
public class AHPermissionDialog extends AHNightModeDialog {

    public static final String TAG = AHPermissionDialog.class.getSimpleName();
    /**
     * Type codes accepted by setType: 1 to 3 show the request group with phone, storage or both
     * rows, and 4 to 6 show the always-denied group with storage, phone or both rows. Any other
     * value makes setType return false, so showOKAndCancelDialog runs cancel instead of show().
     */
    public static final int TYPE_SHOW_PHONE_AND_STORAGE = 1;
    public static final int TYPE_SHOW_PHONE = 2;
    public static final int TYPE_SHOW_STORAGE = 3;
    public static final int TYPE_SHOW_ALWAY_DENIED_STORAGE = 4;
    public static final int TYPE_SHOW_ALWAY_DENIED_PHONE = 5;
    public static final int TYPE_SHOW_ALWAY_ENIND_ALL = 6;

    /**
     * Holds the last value passed to setType, stored even when that value is not recognised.
     */
    private int mType;
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlStorage;
    private LinearLayout mLlPhoneAndStorageRoot;
    private LinearLayout mLLAlwayDeniedRoot;
    private RelativeLayout mRlAlwayDeniedPhone;
    private RelativeLayout mRlAlwayDeniedStorage;
    private LinearLayout mMainView;
    private Context mContext;
    /**
     * Caller listeners, read at click time by the wrappers from setBtnClick; either may stay null,
     * in which case a click only dismisses.
     */
    View.OnClickListener mOkBtnClickListener;
    View.OnClickListener mCancelBtnClickListener;
    private TextView mTitle;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    public AHPermissionDialog(Context context) {
        // The dialog style is fixed here; the context is kept in mContext for inflation and dp
        // conversion in init.
        super(context, R.style.dialog);
        this.mContext = context;
        init();
    }

    private void init() {
        // mRootView is passed as parent only to supply layout parameters (attachToRoot is false);
        // setContentView below does the actual attaching.
        mMainView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                com.calbedor.speed.R.layout.permission_layout_dialog, mRootView, false);
        mLeftBtn = (TextView) mMainView.findViewById(R.id.leftBtn);
        mLeftBtn.setOnClickListener(mCancelBtnClickListener);
        mRightBtn = (TextView) mMainView.findViewById(R.id.rightBtn);
        mRightBtn.setOnClickListener(mOkBtnClickListener);
        mTitle = (TextView) mMainView.findViewById(com.calbedor.mvp.R.id.title);

        mRlPhone = (RelativeLayout) mMainView.findViewById(com.calbedor.speed.R.id.rl_phone);
        mRlStorage = (RelativeLayout) mMainView.findViewById(com.calbedor.speed.R.id.rl_storage);
        mLlPhoneAndStorageRoot = (LinearLayout) mMainView
                .findViewById(com.calbedor.speed.R.id.ll_phone_and_storage_root);
        mLLAlwayDeniedRoot = (LinearLayout) mMainView.findViewById(com.calbedor.speed.R.id.ll_alway_denied_root);
        mRlAlwayDeniedPhone = (RelativeLayout) mMainView.findViewById(com.calbedor.speed.R.id.rl_alway_denied_phone);
        mRlAlwayDeniedStorage = (RelativeLayout) mMainView
                .findViewById(com.calbedor.speed.R.id.rl_alway_denied_storage);
        setContentView(mMainView);
        // The wrappers installed here replace the listeners set just above, and they read the
        // listener fields when clicked, so listeners assigned later by the setters still fire.
        setBtnClick();
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width becomes ScreenUtils.dpToPxInt(mContext, 280) and height wraps content;
        // setAttributes writes the changed params back so the window picks them up.
        params.width = ScreenUtils.dpToPxInt(mContext, 280);
        params.height = height;
        window.setAttributes(params);
    }

    /**
     * If the context is null or a finishing Activity, cancel (when non-null) runs with a null View
     * and null is returned. An unknown type also runs cancel with a null View, but the
     * dialog that was never shown is still returned.
     */
    public static AHPermissionDialog showOKAndCancelDialog(Context context, int type,
            View.OnClickListener ok, View.OnClickListener cancel) {
        if (!isContextAvailable(context)) {
            if (cancel != null) {
                cancel.onClick(null);
            }
            return null;
        } else {
            AHPermissionDialog dialog = new AHPermissionDialog(context);
            // Empty text keeps each button's label from the layout. The ok setter runs first, so
            // the cancel setter then sees the right button visible and gives both buttons the
            // paired backgrounds.
            dialog.setOkBtnOnClickListener("", ok);
            dialog.setCancelBtnOnClickListener("", cancel);
            // The type is applied before show() so the rows are already set when the dialog
            // appears; a false result leaves the dialog unshown but still returned.
            boolean canShow = dialog.setType(type);
            if (canShow) {
                dialog.show();
            } else {
                if (cancel != null) {
                    cancel.onClick(null);
                }
            }
            return dialog;
        }
    }

    private static boolean isContextAvailable(Context context) {
        if (context == null)
            return false;
        // Any non-null non-Activity context passes; an Activity passes only while isFinishing() is
        // false.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private void setBtnClick() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissal comes before the caller's listener, so a listener that opens another
                // dialog does so after this one has been dismissed.
                dismiss();
                if (mCancelBtnClickListener != null) {
                    mCancelBtnClickListener.onClick(view);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                if (mOkBtnClickListener != null) {
                    mOkBtnClickListener.onClick(view);
                }
            }
        });
    }

    public void setTitle(String title) {
        // The title is made visible on every call, even for empty text.
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void skinChange() {
        // The root frame is inflated here if the superclass has not set one yet, so the foreground
        // below can always be applied.
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.ahlib_common_dialog_nightmode, null);
        }
        // Night mode lays permission_night_bg_dialog over the whole root as a foreground; day mode
        // sets a transparent foreground, which undoes an earlier night foreground.
        boolean isNightMode = isNightMode();
        if (isNightMode) {
            mRootView.setForeground(getContext().getResources().getDrawable(
                    com.calbedor.speed.R.drawable.permission_night_bg_dialog));
        } else {
            mRootView.setForeground(getContext().getResources().getDrawable(
                    android.R.color.transparent));
        }
        LogUtil.i(TAG, "skinChange " + isNightMode);
    }

    /**
     * Always makes the right button visible. If the left one is visible too, the center divider
     * shows and both get the paired left/right backgrounds; otherwise the right button alone takes
     * the single-button background. The cancel setter mirrors this, so calling both in either
     * order ends with the paired look.
     */
    public void setOkBtnOnClickListener(String btnTxt, View.OnClickListener listener) {
        mOkBtnClickListener = listener;
        mRightBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnTxt))
            mRightBtn.setText(btnTxt);
        if (mLeftBtn.getVisibility() == View.VISIBLE) {
            mMainView.findViewById(R.id.btn_center_line).setVisibility(View.VISIBLE);
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        } else {
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);
        }
    }

    public void setCancelBtnOnClickListener(String btnTxt, View.OnClickListener listener) {
        mCancelBtnClickListener = listener;
        mLeftBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(btnTxt))
            mLeftBtn.setText(btnTxt);
        if (mRightBtn.getVisibility() == View.VISIBLE) {
            mMainView.findViewById(R.id.btn_center_line).setVisibility(View.VISIBLE);
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        } else {
            // With no visible right button, the left button alone takes the single-button
            // background.
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);
        }
    }

    /**
     * Returns true for the six known codes; for any other code no view is changed and false is
     * returned.
     */
    public boolean setType(int type) {
        mType = type;
        switch (mType) {
        case TYPE_SHOW_PHONE_AND_STORAGE:
            // Request types only touch the request group and its two rows; the always-denied root
            // keeps whatever visibility it already has.
            mLlPhoneAndStorageRoot.setVisibility(View.VISIBLE);
            mRlPhone.setVisibility(View.VISIBLE);
            mRlStorage.setVisibility(View.VISIBLE);
            return true;
        case TYPE_SHOW_PHONE:
            mLlPhoneAndStorageRoot.setVisibility(View.VISIBLE);
            mRlPhone.setVisibility(View.VISIBLE);
            mRlStorage.setVisibility(View.GONE);
            return true;
        case TYPE_SHOW_STORAGE:
            mLlPhoneAndStorageRoot.setVisibility(View.VISIBLE);
            mRlPhone.setVisibility(View.GONE);
            mRlStorage.setVisibility(View.VISIBLE);
            return true;
        case TYPE_SHOW_ALWAY_DENIED_STORAGE:
            // Always-denied types hide the request group and show the denied root with one or both
            // of its rows.
            mLlPhoneAndStorageRoot.setVisibility(View.GONE);
            mLLAlwayDeniedRoot.setVisibility(View.VISIBLE);
            mRlAlwayDeniedStorage.setVisibility(View.VISIBLE);
            mRlAlwayDeniedPhone.setVisibility(View.GONE);
            return true;
        case TYPE_SHOW_ALWAY_DENIED_PHONE:
            mLlPhoneAndStorageRoot.setVisibility(View.GONE);
            mLLAlwayDeniedRoot.setVisibility(View.VISIBLE);
            mRlAlwayDeniedStorage.setVisibility(View.GONE);
            mRlAlwayDeniedPhone.setVisibility(View.VISIBLE);
            return true;
        case TYPE_SHOW_ALWAY_ENIND_ALL:
            mLlPhoneAndStorageRoot.setVisibility(View.GONE);
            mLLAlwayDeniedRoot.setVisibility(View.VISIBLE);
            mRlAlwayDeniedStorage.setVisibility(View.VISIBLE);
            mRlAlwayDeniedPhone.setVisibility(View.VISIBLE);
            return true;
        default:
            return false;
        }
    }
}
