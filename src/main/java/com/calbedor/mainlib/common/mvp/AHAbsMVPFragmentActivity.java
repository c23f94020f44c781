/*
 * Base activity that owns an MVP presenter and forwards its own lifecycle to it. onCreate runs a
 * fixed sequence: notify the visit path tracer, call beforeSetContentView, inflate getLayoutId,
 * take the layout's top view as the root for find lookups, then obtain the presenter. The
 * presenter is restored from the shared PresenterStorage using the id saved by
 * onSaveInstanceState, or else created through TUtils.getT and registered. This activity is
 * attached to the presenter before the subclass init hooks run, and start, resume, pause, stop and
 * destroy are passed on to it. The class also implements the toast, progress dialog and loading
 * view calls of AHIBaseUI.
 */
package com.calbedor.mainlib.common.mvp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.IBaseUI;
import com.calbedor.mvp.base.PresenterStorage;
import com.calbedor.mvp.util.TUtils;
import com.calbedor.mvp.util.ViewFinder;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.calbedor.uikit.toast.AHUIToast;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class AHAbsMVPFragmentActivity<PRESENTER extends AbsBasePresenter>
        extends BaseFragmentActivity implements AHIBaseUI {

    // Join points handed to the visit path tracer
    private static final JoinPoint.StaticPart ON_CREATE_POINT;
    private static final JoinPoint.StaticPart ON_RESUME_POINT;
    private static final JoinPoint.StaticPart ON_DESTROY_POINT;

    static {
        // The factory and the three static parts are built once for the class and shared by all
        // instances; each lifecycle call only wraps its part in a new JoinPoint.
        Factory factory = new Factory("AHAbsMVPFragmentActivity.java", AHAbsMVPFragmentActivity.class);
        ON_CREATE_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.mainlib.common.mvp.AHAbsMVPFragmentActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 46);
        ON_RESUME_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.mainlib.common.mvp.AHAbsMVPFragmentActivity", "",
                "", "", "void"), 157);
        ON_DESTROY_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calbedor.mainlib.common.mvp.AHAbsMVPFragmentActivity", "",
                "", "", "void"), 182);
    }

    /**
     * Set from PresenterStorage.getInstance() in onCreate, so every activity shares one storage.
     * The presenter can outlive an activity instance because of this.
     */
    private PresenterStorage mPresenterStorage;

    private View mRootView;
    private ViewFinder mViewFinder;
    /**
     * Bundle key holding the presenter's storage id. onSaveInstanceState writes it and onCreate
     * reads it back.
     */
    private static final String PRESENTER_ID_KEY = "presenter_id";

    private PRESENTER mPresenter;
    private AHCustomProgressDialog mProgressDialog;
    private AHUILoadingView mLoadingView;


    /**
     * Runs after the presenter is attached and before initView. The default does nothing.
     */
    protected void initReceiveUpPagerParams(){

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The tracer is called first, before beforeSetContentView and super.onCreate.
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_POINT, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(joinPoint);
        // Runs ahead of super.onCreate and setContentView, so a subclass can change the window
        // before any content exists.
        beforeSetContentView();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The first child of the content frame is the top view of the getLayoutId layout. find
        // depends on this root, so find must not be called before onCreate.
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mViewFinder = new ViewFinder(mRootView);
        mPresenterStorage = PresenterStorage.getInstance();
        // If the id is missing or empty, or storage returns nothing for it, mPresenter stays null
        // and a new presenter is made below.
        if (savedInstanceState != null) {
            String presenterId = savedInstanceState.getString(PRESENTER_ID_KEY);
            if (!TextUtils.isEmpty(presenterId)) {
                mPresenter = (PRESENTER) mPresenterStorage.getPresenter(presenterId);
            }
        }

        if (mPresenter == null) {
            // Index 0 selects the first type argument. When this returns null the activity runs
            // without a presenter, and every presenter call in this class is skipped.
            mPresenter = (PRESENTER) TUtils.getT(this, 0);
            if (mPresenter != null) {
                mPresenterStorage.add(mPresenter);
            }
        }
        // The view is attached before initView, initListener and initData, so those hooks can use
        // a presenter that calls back into the view.
        setPresentAttachView(this);
        initReceiveUpPagerParams();
        initView();
        initListener();
        initData();
    }

    /**
     * 获取 Presenter ，这里获取的是泛型参数的类型，如果结构乱的话，那么可以将其实现放到父类中，
     */
    public final PRESENTER getPresenter() {
        return mPresenter;
    }

    /**
     * 将当前界面实例 与 Presenter 相绑定
     */
    public final <VIEW extends IBaseUI> void setPresentAttachView(VIEW view) {
        if (null != mPresenter) {
            mPresenter.attachView(view);
        }
    }


    /**
     * 【领教了，谷歌 API 坑死人不偿命】
     * <p>
     * Activity 没有提供 setContentView 的回调
     * ------------------------------------------
     * 可能在某些场景要用到自己在 onCreate 中添加 ContentView 比如将 ContentView 置为透明，添加转场动画等
     * （如果子类不需要，则将此方法置空实现即可）
     */
    protected abstract void beforeSetContentView();


    /**
     * 初始化各种控件
     */
    protected abstract void initView();

    /**
     * 初始化各种监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    protected abstract int getLayoutId();


    /**
     * 像传统的 {@link android.app.Activity#findViewById(int)} 通过 View 的 id 获取实例
     */
    public final <VIEW extends View> VIEW find(@IdRes int id) {
        // Delegates to the ViewFinder built on mRootView in onCreate. Lookups are limited to that
        // layout.
        return mViewFinder.find(id);
    }


    public final <VIEW extends View> VIEW find(@IdRes int id, View.OnClickListener l) {
        // Same lookup, and the listener is also passed to ViewFinder.
        return mViewFinder.find(id, l);
    }

    public View getRootView() {
        return mRootView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        // The tracer is notified before super.onResume. The floating ball is resumed after the
        // presenter.
        JoinPoint joinPoint = Factory.makeJP(ON_RESUME_POINT, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(joinPoint);
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        //自定义浮标恢复onResume方法
        AHFloatingBall.instance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter gets onDestroy before detachView, so it can still reach the view in its
        // own onDestroy. It is then removed so the storage stops holding it. Across a
        // configuration change it is only detached and stays for the recreated activity.
        JoinPoint joinPoint = Factory.makeJP(ON_DESTROY_POINT, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(joinPoint);
        super.onDestroy();
        if (mPresenter != null) {
            // Returning here skips the presenter's onDestroy and its removal from storage. The
            // recreated activity then finds the presenter by the id saved in onSaveInstanceState.
            if (isChangingConfigurations()) {
                mPresenter.detachView();
                return;
            }
            mPresenter.onDestroy();
            mPresenter.detachView();
            mPresenterStorage.remove(mPresenter);
        }
    }


    //==================================================================================================================
    //  保存 Presenter id
    //==================================================================================================================
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            // Saved only when a presenter exists. With no presenter, onCreate finds no key and
            // tries to create one.
            outState.putString(PRESENTER_ID_KEY, mPresenterStorage.getId(mPresenter));
        }

    }

    @Override
    public void onSkinChangedFragmentActivity() {
    }

    //===============================================================================================================
    // 公共方法
    //===============================================================================================================
   @Override
    public void showToast(String msg) {
       AHUIToast.makeNormalText(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(String msg, int type) {

       // Type codes: 0 is plain text, 1 a success icon, 2 a failure icon, and any other value a
       // warning icon; for example, 7 shows a warning.
       if(type == 0){
           AHUIToast.makeNormalText(this, msg, Toast.LENGTH_SHORT);
       }else if(type == 1){
           AHUIToast.makeTopIconText(this, AHUIToast.ICON_SUCCESS, msg,"",Toast.LENGTH_SHORT);
       }else if(type == 2){
           AHUIToast.makeTopIconText(this, AHUIToast.ICON_FAILURE, msg,"",Toast.LENGTH_SHORT);
       }else{
           AHUIToast.makeTopIconText(this, AHUIToast.ICON_WARNING, msg,"",Toast.LENGTH_SHORT);
       }
    }

    @Override
    public void showProgressDialog(String message, boolean isCancelable, boolean isCanceledOnTouchOutside) {

        // A dialog still showing is reused, so the message only takes effect when the dialog is
        // created. The cancel flags are applied on every call.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            // A new dialog is made only when none is cached or the cached one is no longer
            // showing.
            mProgressDialog = AHCustomProgressDialog.show(this, message);
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    @Override
    public void showProgressDialog(String message, boolean isCancelable, boolean isCanceledOnTouchOutside, DialogInterface.OnCancelListener onCancelListener) {

        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = AHCustomProgressDialog.show(this, message);
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // A null listener leaves in place any listener set by an earlier call on a reused dialog.
        if (onCancelListener != null) {
            mProgressDialog.setOnCancelListener(onCancelListener);
        }
    }

    @Override
    public void hideProgressDialog() {
        // The cached dialog is cleared only if it was showing. A dialog that is no longer showing
        // stays cached until the next show call replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void setLoadingView(AHUILoadingView loadingView) {
        // No check is made here; a null view turns the show and hide calls into no-ops.
        mLoadingView = loadingView;
    }

    @Override
    public void setLoadingView(AHUILoadingView customLoadingView, AHUILoadingView.LoadActionListener loadActionListener) {
        mLoadingView = customLoadingView;
        // With a null view the listener is dropped.
        if(mLoadingView!= null){
            mLoadingView.setActionListener(loadActionListener);
        }
    }

    @Override
    public void showLoadingView(int type) {
        if(mLoadingView != null){
            // The type is set before the view becomes visible, so it first appears in the
            // requested state.
            mLoadingView.setLoadingType(type);
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AHUILoadingView getLoadingView(){
        return mLoadingView;
    }

    @Override
    public void hideLoadingView() {

        if(mLoadingView != null){
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getRootViewBackgroundColor() {
        // The colour is looked up by resource name through ResUtil on every call.
        return ResUtil.getColor(this, "ahlib_bgcolor01");
    }

    public int getRootViewTransparentBackground() {
        return ResUtil.getColor(this, "ahlib_transparent_full");
    }
}
