/*
 * Builds a fixed-width alert dialog from one inflated layout. It can show a title or an icon, a
 * scrolling message, one or two standard buttons or up to four stacked buttons, or, in place of
 * all of these, a menu list. The constructors inflate and wire every view; the setters then
 * configure parts, and the static show helpers chain those setters and call show. The title and
 * icon setters record in mIsOnlyMessage whether only the message is left, and show reads that flag
 * to pick the content's top margin. A click on any button or menu item dismisses the dialog before
 * its callbacks run.
 */
package com.calbedor.commonlib.view.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.R;
import com.calbedor.commontools.android.ScreenUtils;

import java.util.Arrays;

/**
 * 
 * @Description:自定义Dialog
 *
 */
public class AHCustomDialog extends AHNightModeDialog
{
    /**
     * Cap on stacked buttons in setMultipleBtn; any names after the fourth are dropped.
     */
    private static final int DIALOG_BUTTON_SIZE = 4;
    LinearLayout mainView;
    Context context;
    TextView mRightBtn;
    TextView mLeftBtn;
    private View mBtnCenterLine;
    TextView mMessage;
    TextView mTitle;
    ImageView mMarkView;
    private String mCancelName;
    private String mOkName;
    private LinearLayout mMultipleBtnLayout;
    private LinearLayout mBtnLayout;
    private ImageView mDialogIcon;
    private View mDialogDriver;

    /**
     * True after an empty title or a null or zero icon, false after a non-empty title or a real
     * icon; whichever of those setters ran last decides it, and show reads it.
     */
    private boolean mIsOnlyMessage;
    private LinearLayout mContentView;
    // 菜单相关布局和参数
    LinearLayout mDialogMenu;
    RelativeLayout mDialogLayout;
    private int mStyle;
    // 菜单的点击事件回调
    MenuDialogOnClickListener mMenuClickListener;
    /**
     * Icon types read by setIconType; any value other than WARN or FAILED gets the success icon.
     */
    public static final int DIALOG_ICON_TYPE_SUCCESS = 0;
    public static final int DIALOG_ICON_TYPE_WARN = 1;
    public static final int DIALOG_ICON_TYPE_FAILED = 2;
    ImageView mCloseView;
    
    public AHCustomDialog(Context context)
    {
        // Uses the library's dialog theme; the second constructor lets callers pass their own.
        super(context, R.style.dialog);
        this.context = context;
        init();
    }

    public AHCustomDialog(Context context, int style)
    {
        super(context, style);
        this.context = context;
        init();
    }

    /**
     * Must run before any setter, since every view field is looked up here and is null until then.
     */
    private void init()
    {
        // mRootView, from the night-mode base class, is passed only so the inflated root gets
        // layout params; attachToRoot is false because setContentView below attaches it.
        mainView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ahlib_common_layout_dialog, mRootView, false);
        mDialogLayout = mainView.findViewById(R.id.dialog_1);
        mDialogMenu = mainView.findViewById(R.id.dialog_2);
        mContentView = mainView.findViewById(R.id.dialog_title_content);
        mDialogDriver = mainView.findViewById(R.id.dialog_driver);
        mBtnLayout = mainView.findViewById(R.id.btn_layout);
        mMultipleBtnLayout = mainView.findViewById(R.id.multiple_btn_layout);
        mLeftBtn = mainView.findViewById(R.id.leftBtn);
        mBtnCenterLine = mainView.findViewById(R.id.btn_center_line);
        mRightBtn = mainView.findViewById(R.id.rightBtn);
        mMessage = mainView.findViewById(R.id.message);
        // Lets a message taller than its view scroll inside the dialog instead of stretching it.
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        mMarkView = mainView.findViewById(R.id.content_mask_view);
        mTitle = mainView.findViewById(R.id.title);
        mDialogIcon = mainView.findViewById(R.id.dialog_icon);

        mCloseView = mainView.findViewById(R.id.dialog_close);
        setContentView(mainView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        // Window is fixed at 280dp wide and sized to content vertically.
        lp.width = ScreenUtils.dpToPxInt(context, 280);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Only a button, the close view or a menu item can dismiss it from inside the dialog.
        setCanceledOnTouchOutside(false);
        setBtnClick();

        // Starts in normal alert mode; setMenuItem swaps these two visibilities to enter menu
        // mode.
        mDialogLayout.setVisibility(View.VISIBLE);
        mDialogMenu.setVisibility(View.GONE);
    }

    private void setBtnClick()
    {
        mLeftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses first, so a callback that shows another dialog or finishes the screen
                // runs with this one already closed.
                dismiss();
                if (cancelBtnClickListener != null)
                {
                    cancelBtnClickListener.onClick(v);
                }
                if (mOnDialogBtnClickListener != null)
                {
                    // The left button reports index 1 with the name given to setCancelButton,
                    // matching the listener's contract.
                    mOnDialogBtnClickListener.onBtnClick(mCancelName, 1);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                if (okBtnClickListener != null)
                {
                    okBtnClickListener.onClick(v);
                }
                if (mOnDialogBtnClickListener != null)
                {
                    // The right button reports index 0 with the ok name.
                    mOnDialogBtnClickListener.onBtnClick(mOkName, 0);
                }
            }
        });
        mCloseView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close view calls only its own listener, never mOnDialogBtnClickListener.
                dismiss();
                if (closeBtnClickListener != null)
                {
                    closeBtnClickListener.onClick(v);
                }
            }
        });
    }
    
    /**
     * description 设置content自定义view
     */
    public AHCustomDialog setMessageContentView(View view) {
        // Replaces whatever the content frame holds; nothing changes if the view is null or the
        // layout has no frame with this id.
        FrameLayout frameLayout = (FrameLayout) mainView.findViewById(R.id.content_layout);
        if (frameLayout != null && view != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(view);
        }
        return this;
    }

    /**
     * description 继承title样式
     */
    public AHCustomDialog applyTitleStyleToMessage() {
        mMessage.setTextColor(mTitle.getTextColors());
        // getTextSize returns pixels, so the pixel unit copies the title's size exactly instead of
        // scaling it a second time.
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitle.getTextSize());
        mMessage.setTypeface(mTitle.getTypeface());
        // Sets 20dp above and below the message; assumes the message's layout params support
        // margins.
        LinearLayout.MarginLayoutParams params = (LinearLayout.MarginLayoutParams) mMessage.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPxInt(context, 20);
        params.bottomMargin = ScreenUtils.dpToPxInt(context, 20);
        mMessage.setLayoutParams(params);
        return this;
    }

    public AHCustomDialog setMessage(String message)
    {
        mMessage.setText(message);
        // Line count is known only after the text is laid out, so the check is posted. Example: a
        // 3-line message turns left-aligned, a 1-line one stays centered, and more than 10 lines
        // shows the mask view.
        mMessage.post(new Runnable() {
            @Override
            public void run() {
                if(mMessage.getLineCount()>1){
                    mMessage.setGravity(Gravity.LEFT);
                }else{
                    mMessage.setGravity(Gravity.CENTER);
                }
                mMarkView.setVisibility(mMessage.getLineCount()>10?View.VISIBLE:View.GONE);
            }
        });
        return this;
    }

    public AHCustomDialog showCloseView(boolean show)
    {
        mCloseView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Unlike the one-argument form, no posted pass runs here, so the gravity given stays in place
     * whatever the line count.
     */
    public AHCustomDialog setMessage(String message, int gravity)
    {
        setGravity(gravity);
        mMessage.setText(message);
        return this;
    }
    
    private void setContentParams(boolean isTitleEmpty)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        // The parameter receives mIsOnlyMessage from show: 24dp top margin when only the message
        // shows, 30dp with a title or icon.
        params.topMargin = isTitleEmpty ? ScreenUtils.dpToPxInt(getContext(), 24) : ScreenUtils.dpToPxInt(getContext(), 30);
        mContentView.setLayoutParams(params);
    }

    public AHCustomDialog setGravity(int gravity)
    {
        // Applies the gravity both to the message text and, through its existing layout params, to
        // the custom content frame.
        mMessage.setGravity(gravity);
        FrameLayout frameLayout = (FrameLayout) mainView.findViewById(R.id.content_layout);
        if (frameLayout != null)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            params.gravity = gravity;
        }
        return this;
    }

    /**
     * Set by the public setters and called after dismiss; each may be null, in which case the
     * click only dismisses.
     */
    View.OnClickListener okBtnClickListener;
    View.OnClickListener cancelBtnClickListener;
    View.OnClickListener closeBtnClickListener;
    
    public void setCancelBtnOnClickListener(String cancelName, View.OnClickListener confirm)
    {
        // Stores the listener before showing the button, so a click right after this call already
        // reaches it.
        cancelBtnClickListener = confirm;
        setCancelButton(cancelName);
    }

    /**
     * Makes the left button visible; an empty name keeps whatever text the layout gives it.
     */
    private void setCancelButton(String cancelName)
    {
        mLeftBtn.setVisibility(View.VISIBLE);
        mCancelName = cancelName;
        if(!TextUtils.isEmpty(cancelName)){
            mLeftBtn.setText(cancelName);
        }
        // Colors depend on the other button. With both visible, the left gets the secondary color,
        // the right the major one, and a divider appears. Because setOkButton applies the same
        // rule, calling the two in either order ends the same.
        if (mRightBtn.getVisibility() == View.VISIBLE)
        {
            mBtnCenterLine.setVisibility(View.VISIBLE);
            mLeftBtn.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_dialog_left_color));
            mRightBtn.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_major_color));
        }
        else
        {
            mBtnCenterLine.setVisibility(View.GONE);
            mLeftBtn.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_major_color));
        }
    }
    
    public void setOkBtnOnClickListener(String okName, View.OnClickListener ok)
    {
        okBtnClickListener = ok;
        setOkButton(okName);
    }

    /**
     * Mirror of setCancelButton for the right button; a lone right button gets the major color and
     * no divider.
     */
    private void setOkButton(String okName)
    {
        mOkName = okName;
        mRightBtn.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(okName)){
            mRightBtn.setText(okName);
        }
        if (mLeftBtn.getVisibility() == View.VISIBLE)
        {
            mBtnCenterLine.setVisibility(View.VISIBLE);
            mLeftBtn.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_dialog_left_color));
            mRightBtn.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_major_color));
        }
        else
        {
            mBtnCenterLine.setVisibility(View.GONE);
            mRightBtn.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_major_color));
        }
    }
    
    public void setCloseBtnClickListener(View.OnClickListener close)
    {
        // Only stores the callback; the close view's visibility comes from showCloseView.
        closeBtnClickListener = close;
    }

    public void setTitle(String title)
    {
        // A non-empty title hides the icon; an empty one hides only the title and leaves any icon
        // as it is.
        if (!TextUtils.isEmpty(title))
        {
            mIsOnlyMessage = false;
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
            mDialogIcon.setVisibility(View.GONE);
        }
        else
        {
            mTitle.setVisibility(View.GONE);
            mIsOnlyMessage = true;
        }
    }

    /**
     * The three icon overloads share one rule: a real image hides the title and clears
     * mIsOnlyMessage; null or zero hides the icon and sets it.
     */
    public void setDialogIcon(Drawable drawable)
    {
        if (drawable != null)
        {
            mIsOnlyMessage = false;
            mTitle.setVisibility(View.GONE);
            mDialogIcon.setVisibility(View.VISIBLE);
            mDialogIcon.setImageDrawable(drawable);
        }
        else
        {
            mDialogIcon.setVisibility(View.GONE);
            mIsOnlyMessage = true;
        }
    }

    public void setDialogIcon(int drawable)
    {
        // Zero is never a valid resource id, so it stands for no icon here.
        if (drawable != 0)
        {
            mIsOnlyMessage = false;
            mTitle.setVisibility(View.GONE);
            mDialogIcon.setVisibility(View.VISIBLE);
            mDialogIcon.setImageResource(drawable);
        }
        else
        {
            mDialogIcon.setVisibility(View.GONE);
            mIsOnlyMessage = true;
        }
    }

    public void setDialogIcon(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            mIsOnlyMessage = false;
            mTitle.setVisibility(View.GONE);
            mDialogIcon.setVisibility(View.VISIBLE);
            mDialogIcon.setImageBitmap(bitmap);
        }
        else
        {
            mDialogIcon.setVisibility(View.GONE);
            mIsOnlyMessage = true;
        }
    }

    public void setIconType(int type)
    {
        // Starts from the success icon so an unknown type still shows one.
        int drawable = R.drawable.ahlib_common_dialog_icon_success;
        switch (type)
        {
            case DIALOG_ICON_TYPE_WARN:
                drawable = R.drawable.ahlib_common_dialog_icon_warn;
                break;
            case DIALOG_ICON_TYPE_FAILED:
                drawable = R.drawable.ahlib_common_dialog_icon_filed;
                break;
            default:
        }
        // Goes through the resource-id overload, so a title set earlier is hidden.
        setDialogIcon(drawable);
    }

    OnDialogBtnClickListener mOnDialogBtnClickListener;
    
    public void setMultipleBtn(OnDialogBtnClickListener listener, String... btnNames) {
        // Empty or null names leave the buttons and the listener untouched.
        if(btnNames == null || btnNames.length == 0) {
            return;
        }
        
        int length = btnNames.length;
        mOnDialogBtnClickListener = listener;
        // Three or four names use the stacked layout; one or two reuse the standard left and right
        // buttons.
        if(length > 2) {
            mBtnLayout.setVisibility(View.GONE);
            mMultipleBtnLayout.setVisibility(View.VISIBLE);
            
            // 三个以上按钮超过4个取前四个
            if(length > DIALOG_BUTTON_SIZE) {
                // Example: six names are cut to the first four; three or four pass as given.
                btnNames = Arrays.copyOf(btnNames, DIALOG_BUTTON_SIZE);
            }
            
            for (int i = 0; i < btnNames.length; i++) {
                TextView button = new TextView(getContext());
                button.setText(btnNames[i]);
                button.setGravity(Gravity.CENTER);
                // The tag holds the position, which becomes the index passed to the listener.
                button.setTag(i);
                button.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                // Only the first stacked button gets the major color; the rest get the secondary
                // one.
                if (i == 0) {
                    button.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_major_color));
                } else {
                    button.setTextColor(getContext().getResources().getColor(R.color.ahlib_common_1_7_5_dialog_left_color));
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (mOnDialogBtnClickListener != null) {
                            TextView button = (TextView) v;
                            // The tag is an Integer, so concatenating with an empty string and
                            // parsing gives back the same index.
                            mOnDialogBtnClickListener.onBtnClick(button.getText().toString(), Integer.valueOf(button.getTag() + ""));
                        }
                    }
                });
                
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(getContext(), 50));
                mMultipleBtnLayout.addView(button, params);
            }
        } else { // 两个以下按钮的布局
            // The first name goes on the right ok button, reported as index 0, and a second name
            // on the left button as index 1.
            mBtnLayout.setVisibility(View.VISIBLE);
            mMultipleBtnLayout.setVisibility(View.GONE);
            setOkButton(btnNames[0]);
            if(length != 1) {
                setCancelButton(btnNames[1]);
            }
        }
    }
    
    /**
     * 菜单弹窗
     * @param menuItemList
     * @param listener
     */
    public void setMenuItem(String[] menuItemList ,MenuDialogOnClickListener listener) {
        // Switches the dialog into menu mode; the title, message and button area stay hidden for
        // as long as this dialog lives.
        mDialogLayout.setVisibility(View.GONE);
        mDialogMenu.setVisibility(View.VISIBLE);
        mMenuClickListener = listener;
        // A null list still switches to menu mode but adds no items.
        int size = menuItemList == null ? 0 : menuItemList.length;
        for (int i = 0; i < size; i++) {
            TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.ahlib_common_menu_dialog_item, mDialogMenu, false);
            button.setText(menuItemList[i]);
            button.setTag(i);
            // Backgrounds by position: a lone item gets the single style; otherwise the first gets
            // the start style, the last the end style, and any middle items the plain one. Example
            // with three items: start, plain, end.
            if (i == 0 && size == 1) {
                button.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_only_one_bg);
            } else if(i == 0) {
                button.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg_start);
            } else if(i == size - 1) {
                button.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg_end);
            } else {
                button.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mMenuClickListener != null) {
                        TextView button = (TextView) v;
                        // Reports the item text and its zero-based index read back from the tag.
                        mMenuClickListener.onMenuItemClick(button.getText().toString(), Integer.valueOf(button.getTag().toString()));
                    }
                }
            });
            mDialogMenu.addView(button);
        }
    }
    
    @Override
    protected void skinChange() {
        
        // Inflates the root lazily, since this can run before the root has been created.
        if(mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        
        if(isNightMode()) {
            // Night mode lays a dimming drawable over the whole root as its foreground; day mode
            // clears it with a transparent one.
            mRootView.setForeground( getContext().getResources().getDrawable(R.drawable.ahlib_common_night_bg_dialog));
        } else {
            mRootView.setForeground(getContext().getResources().getDrawable(android.R.color.transparent));
        }
    }

    /**
     * 图标按钮对话框
     *
     * @param message
     * @param ok
     */
    public static AHCustomDialog showIconDialog(Context context, int type, String message, String okName, View.OnClickListener ok)
    {
        // Returns null without building a dialog when the context is null or a finishing activity.
        if(!isContextAvailable(context))
        {
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        // Setting an icon clears mIsOnlyMessage, so this dialog opens with the 30dp content
        // margin.
        dialog.setIconType(type);
        dialog.setOkBtnOnClickListener(okName, ok);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static AHCustomDialog showMultipleBtnDialog(Context context, String title, String message, OnDialogBtnClickListener listener, String... btnNames)
    {
        if(!isContextAvailable(context))
        {
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        // With no button names the dialog is built but never shown, and the caller gets null.
        if(btnNames == null || btnNames.length == 0) {
            return null;
        }
        dialog.setMultipleBtn(listener, btnNames);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * 纯确定按钮对话框
     * 
     * @param title
     * @param message
     * @param ok
     */
    public static AHCustomDialog showOKDialog(Context context, String title, String message, String okName, View.OnClickListener ok)
    {
        if(!isContextAvailable(context))
        {
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.setOkBtnOnClickListener(okName, ok);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * 纯取消按钮对话框
     * 
     * @param title
     * @param message
     * @param confirm
     */
    public static AHCustomDialog showCancelDialog(Context context, String title, String message, String cancelName, View.OnClickListener confirm)
    {
        if(!isContextAvailable(context))
        {
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.setCancelBtnOnClickListener(cancelName, confirm);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * 确定取消按钮对话框
     * 
     * @param title
     * @param message
     */
    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String message, String okName, View.OnClickListener ok, String cancelName, View.OnClickListener cancel)
    {
        if(!isContextAvailable(context))
        {
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.setOkBtnOnClickListener(okName, ok);
        dialog.setCancelBtnOnClickListener(cancelName, cancel);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * @param context
     * @param menuItemList 菜单栏条目集合
     * @param listener     点击事件回调
     * @return
     */
    public static AHCustomDialog showMenuDialog(Context context, String[] menuItemList, MenuDialogOnClickListener listener) {
        if(!isContextAvailable(context))
        {
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setMenuItem(menuItemList, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void show()
    {
        // The content margin is applied here rather than in the setters, so it reflects the final
        // title and icon choice at display time.
        setContentParams(mIsOnlyMessage);
        super.show();
    }

    private static boolean isContextAvailable(Context context) {
        // Only a null context or an activity that is finishing is rejected; other context types
        // pass.
        if(context == null) {
            return false;
        }
        
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if(activity.isFinishing()) {
                return false;
            }
        }
        
        return true;
    }
    
    
    /**
     * Returns the inflated layout root, not the night-mode wrapper.
     */
    public View getContentView() {
        return mainView;
    }

    public TextView getLeftBtn() {
        return mLeftBtn;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    public TextView getMessageView() {
        return mMessage;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public interface OnDialogBtnClickListener {
        /**
         * @param btnName
         * @param index 确定按钮为0，取消按钮为1（多按钮时，index为对应的tag）
         */
        void onBtnClick(String btnName, int index);
    }

    public interface MenuDialogOnClickListener {

        /**
         * @param menuItemString 文本内容
         * @param position       实际条目, 基于0开始的下标
         */
        void onMenuItemClick(String menuItemString, int position);
    }
}
