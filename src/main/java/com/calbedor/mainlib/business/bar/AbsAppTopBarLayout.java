/*
 * A vertical top-bar layout that can restyle ("skin") its status bar area and its background, but
 * only when hosted by the main activity AppBarManager reports. On attach it finds its host
 * activity. If skinning applies, it puts a status-bar-height spacer first, wraps all children in a
 * FrameLayout above a background image view that tracks the content's size, and registers itself
 * with AppBarManager under getTabIndex(). Skin drawables then arrive through
 * setTopBarBackgroundDrawable and setStatusBarBackgroundDrawable. The hide and show methods toggle
 * the image background and, below Android 6.0, swap the status bar colour for a tint and back.
 * Subclasses choose protected view ids and whether the image view is used.
 */
package com.calbedor.mainlib.business.bar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.advertlib.common.util.L;
import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *## 用法
 * - 统一子类处理状态栏top bar区域，统一顶部栏样式
 * - 项目中各Activity或者Fragment会根据实际需求对顶部状态栏以及布局选择设置上不同的dra wable或者背景颜色，需要统一保护背景样式
 *
 *|变量|说明|
 * |---|---|
 * |mStatusBarBackgroundDrawableBackup|6.0以下隐藏背景时缓存的状态栏背景图|
 * |mStatusBarView|自建的状态栏view，可为空|
 * |mDynamicAlphaBackgroundView|子类可选择使用本类提供的具有动态alpha的背景图|
 * |mHostActivity|保留当前view所在Activity实例|
 *
 */
@Deprecated
public abstract class AbsAppTopBarLayout extends LinearLayout implements IAppTopBar {

    /**
     * 为兼容处理6.0以下视觉UI，自行添加一个半透明的状态栏颜色
     */
    public static final int DEFAULT_STATUS_BAR_TINT_COLOR = 419430400;

    /**
     * Set as the id of the wrapper FrameLayout so that a later insert can find it with
     * findViewById and skip wrapping a second time.
     */
    public static final int INSERTED_CHILD_LAYOUT_ID = R.attr.backgroundTintMode;

    /**
     * Created only on Lollipop and later, so it stays null on older versions; every use checks for
     * null.
     */
    private View mStatusBarView;
    private AlignedCropImageView mDynamicAlphaBackgroundView;
    private Drawable mStatusBarBackgroundDrawableBackup;

    private Activity mHostActivity;

    /**
     * Filled from getProtectedViewIds() during construction. An override therefore runs before
     * subclass field initializers and sees those fields at their default values.
     */
    private int[] protectedViewIds;

    /**
     * Makes hide and show one-shot toggles, so repeated calls in the same direction do nothing.
     */
    private boolean isHideBackground;
    public AbsAppTopBarLayout(Context context) {

        super(context);
        init(context);
    }

    public AbsAppTopBarLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public AbsAppTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        protectedViewIds=getProtectedViewIds();
        setOrientation(LinearLayout.VERTICAL);

        initSystemStatusBarView(context);

        // useDynamicAlphaBackgroundView() also runs inside the constructor; when it returns false
        // the image view stays null and setTopBarBackgroundDrawable falls back to this layout's
        // own background.
        if (useDynamicAlphaBackgroundView()) {
            mDynamicAlphaBackgroundView = new AlignedCropImageView(context);
            // 只支持MATRIX，显示最顶端的背景图
            mDynamicAlphaBackgroundView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }

    /**
     * 监听界面加载出来是添加状态栏
     */
    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        // The host is looked up again on every attach, before the skin gate, so enableTopBarSkin()
        // reflects the current parent chain.
        mHostActivity = findHostActivityOnAttachToWindow();
        if (!enableTopBarSkin()){
            return;
        }
        // The parent check stops the spacer being added twice on re-attach, since addView rejects
        // a child that already has a parent. After the first wrap its parent is the inner content
        // layout, so this check fails from then on.
        if (mStatusBarView != null && mStatusBarView.getParent() == null) {
            addView(mStatusBarView, 0);
        }
        if (useDynamicAlphaBackgroundView()) {
            // Runs after the spacer is added, so the spacer is moved into the wrapper together
            // with the other children.
            insertAlphaBackgroundView(this, mDynamicAlphaBackgroundView);
        }
        // Paired with unregisterTopBar in onDetachedFromWindow under the same tab index; both are
        // skipped when skinning is off.
        AppBarManager.getInstance().registerTopBar(getTabIndex(),this);

    }

    /**
     * 监听界面销毁时解除注册
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (!enableTopBarSkin()){
            return;
        }
        L.w("监听到换肤动态布局onDetachedFromWindow，解除view的引用");
        AppBarManager.getInstance().unregisterTopBar(getTabIndex());
    }

    /**
     * 添加到viewgroup中，如果同一个父layout viewgrouop添加过换肤，就不在重复添加view
     *
     * @param parent     根view，可能是LinearLayout或者RelativeLayout等等，也可能是被添加过换肤的FrameLayout
     * @param alphaView AlignedCropImageView图片背景view
     */
    private void insertAlphaBackgroundView(ViewGroup parent, final View alphaView) {

        // An empty layout has nothing to wrap, so no background view is inserted.
        if (parent == null || parent.getChildCount() <= 0) {
            return;
        }

        // 已经添加过换肤，就不再重复做添加
        if (parent.findViewById(INSERTED_CHILD_LAYOUT_ID) != null) {
            L.w("监听到换肤动态布局已经存在，不再重复插入");
            return;
        }
        Context context = parent.getContext();

        // The children are copied before removeAllViews(), because removing them first would leave
        // nothing to re-add.
        List<View> children = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            children.add(parent.getChildAt(i));
        }
        parent.removeAllViews();

        // 新建FrameLayout用来包裹banner背景与app bar内容本身
        FrameLayout backgroundView = new FrameLayout(context);
        backgroundView.setId(INSERTED_CHILD_LAYOUT_ID);
        backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(backgroundView);

        // Starts at 0x0; the layout listener below gives it its real size once the content is
        // measured.
        alphaView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        backgroundView.addView(alphaView);

        // 将原有的AppBarLayout内容布局放入活动内容布局，AppBarLayout保持原样
        LinearLayout contentView = new LinearLayout(context);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        backgroundView.addView(contentView);
        // banner大小跟随原AppBarLayout变化
        contentView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            // The last applied size is cached so that new layout params, which request another
            // layout, are set only when the size changes. For example, content laid out at
            // 1080x300 sets the image to 1080x300, and a later pass at the same size is skipped.
            private int layoutWidth;
            private int layoutHeight;
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = v.getWidth();
                int height = v.getHeight();
                if ( layoutWidth != width || layoutHeight != height) {
                    layoutWidth = width;
                    layoutHeight = height;
                    if (AHClientConfig.getInstance().isDebug()) {
                        LogUtil.d("app-bar","背景图改变大小,width->" + layoutWidth + ",height->" + layoutHeight);
                    }
                    alphaView.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, layoutHeight));
                }
            }
        });
        // The children are re-added in their original order, so the status bar spacer stays first
        // inside the content layout.
        for (View view : children) {
            contentView.addView(view);
        }

    }

    /**
     * 宿主activity为AppBarManager的主Activity时才启动换肤
     */
    protected boolean enableTopBarSkin() {

        // False until attached, because mHostActivity is null before then; each skin method starts
        // with this check.
        return mHostActivity!=null && mHostActivity== AppBarManager.getInstance().getMainActivity();
    }

    /**
     * 找到宿主activity，从当前view的父view开始向上查找
     */
    private Activity findHostActivityOnAttachToWindow() {

        Activity activity = null;
        // The walk starts from the parent's parent, keeps the last Activity context it meets and
        // ignores parents that are not Views. The outermost such ancestor therefore wins, and the
        // immediate parent's context is never checked.
        ViewParent parentView = getParent();
        while (parentView != null) {
            parentView = parentView.getParent();
            if (parentView instanceof View) {
                Context context = ((View) parentView).getContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
            }
        }
        return activity;
    }

    public View getDynamicAlphaBackgroundView(){
        return  mDynamicAlphaBackgroundView;
    }

    /**
     * 宿主activity在切换fragment，导致隐藏bar的时候调用
     */
    public void hideTopBarBackground() {

        if (!enableTopBarSkin()) {
            return;
        }

        // A second hide returns here, so the saved status bar background is not overwritten by the
        // tint colour.
        if (!isHideBackground){
            isHideBackground=true;
        }else{
            return;
        }

        if (mDynamicAlphaBackgroundView != null) {
            mDynamicAlphaBackgroundView.setVisibility(View.GONE);
        }

        // Below Android 6.0 the current status bar background is saved and the fixed tint colour
        // applied; showTopBarBackground restores the saved drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            if(mStatusBarView != null){
                mStatusBarBackgroundDrawableBackup = mStatusBarView.getBackground();
            }
            LogUtil.d("app-bar","small than 23(6.0),兼容状态栏默认的浅色主题");
            setStatusBarBackgroundDrawable(new ColorDrawable(DEFAULT_STATUS_BAR_TINT_COLOR));
        }
    }

    /**
     * 宿主activity在切换fragment，导致显示bar时候调用
     */
    public void showTopBarBackground(){

        if (!enableTopBarSkin()) {
            return;
        }

        if (isHideBackground){
            isHideBackground=false;
        }else{
            return;
        }

        if (mDynamicAlphaBackgroundView != null) {
            mDynamicAlphaBackgroundView .setVisibility(View.VISIBLE);
        }
        // Restores whatever was saved at hide time, which may be null if the spacer had no
        // background.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.M && mStatusBarView!= null) {
            // 还原之前的主题背景
            setStatusBarBackgroundDrawable(mStatusBarBackgroundDrawableBackup);
        }
    }

    /**
     * 更换状态栏view背景
     */
    @Override
    public void setStatusBarBackgroundDrawable(Drawable drawable) {

        if (!enableTopBarSkin()) {
            return;
        }
        if (mStatusBarView != null) {
            // setBackground exists only from Jelly Bean on, so older versions use the deprecated
            // setter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mStatusBarView.setBackgroundDrawable(drawable);
            } else {
                mStatusBarView.setBackground(drawable);
            }
        }
    }

    /**
     * 换肤的时候更换AppBarLayout背景
     */
    @Override
    public void setTopBarBackgroundDrawable(Drawable drawable) {

        if (!enableTopBarSkin()) {
            return;
        }
        // With the image view in use, the skin drawable goes to the image and this layout's own
        // background is left alone.
        if (useDynamicAlphaBackgroundView()) {
            mDynamicAlphaBackgroundView.setImageDrawable(drawable);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(drawable);
            } else {
                setBackground(drawable);
            }
        }
        // Solid-colour child backgrounds are cleared only when a skin is actually applied; passing
        // null leaves the children unchanged.
        if (drawable != null) {
            // 换肤过后再做处理，纯色的ColorDrawable背景
            removeChildViewGroupColorBackground(this);
        }
    }

    /**
     * 1,以topbar为起点，移除子viewgroup下纯色颜色背景
     * 2,需要保护的受保护的view
     */
    private void removeChildViewGroupColorBackground(ViewGroup viewGroup) {

        // Depth-first over nested ViewGroups only. A protected group keeps its own colour, but its
        // descendants are still visited, and plain child Views are never touched.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (!isProtectedView(view.getId())){
                    Drawable bgDrawable = view.getBackground();
                    if (bgDrawable instanceof ColorDrawable) {
                        view.setBackground(null);
                    }
                }
                removeChildViewGroupColorBackground((ViewGroup) view);
            }
        }

    }

    /**
     * 初始化系统状态栏view样式
     *
     * @param context 上下文
     */
    private void initSystemStatusBarView(Context context) {

        // The spacer's height comes from AppBarThemeHelper.getStatusBarHeight and its background
        // starts transparent; it is added to the layout only when attached with skinning on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarView = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppBarThemeHelper
                    .getStatusBarHeight(getContext()));
            params.gravity = Gravity.TOP;
            mStatusBarView.setLayoutParams(params);
            mStatusBarView.setBackgroundColor(Color.TRANSPARENT);
            mStatusBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否是受保护的view，不做处理
     */
    private boolean isProtectedView(int currentId){

        // A linear scan; a null or empty array protects nothing.
        if (protectedViewIds==null || protectedViewIds.length==0){
            return false;
        }
        for (int i=0;i<protectedViewIds.length;i++){
            if (currentId==protectedViewIds[i]){
                return true;
            }
        }
        return false;
    }

    /**
     * 保护部分实际功能用的的颜色背景
     */
    protected int[] getProtectedViewIds() {

        // By default no view is protected.
        return null;
    }


    /**
     * @return 是否使用动态alpha背景图，默认使用
     */
    protected boolean useDynamicAlphaBackgroundView() {

        // Returns true by default; a subclass returning false gets no image view and no wrapping
        // on attach.
        return true;
    }

}
