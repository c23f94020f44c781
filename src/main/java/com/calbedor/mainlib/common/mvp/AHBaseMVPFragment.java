/*
 * Base fragment on AbsMVPFragment that adds page-view tracking and UI helpers. Tracking uses the
 * label, the current params, an open flag, menu visibility and a pager flag. onStart, onResume,
 * onPause and setMenuVisibility end or start page views through UmsAnalytics, and
 * endCurrentPvAndNextStartPv pairs an end with a new begin. A fragment inside a pager
 * (setExistViewPage true) is tracked through menu visibility rather than onStart. A context cached
 * from onActivityCreated to onDestroyView gates toasts and dialogs, and onDestroy removes the
 * fragment from the application's skin observable.
 */
package com.calbedor.mainlib.common.mvp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mvp.base.AbsBasePresenter;
import com.calbedor.mvp.base.AbsMVPFragment;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.calbedor.uikit.toast.AHUIToast;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * MVP 的 Fragment 基类（实现了 ui 接口和初始化方法）
 */
public abstract class AHBaseMVPFragment<PRESENTER extends AbsBasePresenter> extends AbsMVPFragment<PRESENTER>
    implements ISkinUIObserver, AHIBaseUI{

    // Join point handed to the visit path tracer and the UI injector
    private static final JoinPoint.StaticPart ON_RESUME_POINT;

    static {
        // Built once per class; onResume wraps the static part in a new JoinPoint on each call.
        Factory factory = new Factory("AHBaseMVPFragment.java", AHBaseMVPFragment.class);
        ON_RESUME_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.mainlib.common.mvp.AHBaseMVPFragment", "", "", "",
                "void"), 61);
    }

    /**
     * Set in onActivityCreated and cleared in onDestroyView. While it is null, toasts and new
     * dialogs are skipped.
     */
    private Context mContext;
    private AHCustomProgressDialog mProgressDialog;

    /**
     * 当前界面内是否存在ViewPager
     */
    private boolean isExistViewPage = false;
    private boolean isPvEnabled = true;
    private String pvLabel = null;
    /**
     * 是否禁用自动refresh
     */
    private boolean isAutoRefreshPv = false;
    /**
     * Starts true, so tracking works before onActivityCreated. It becomes false in onDestroyView,
     * which makes every tracking method return early until the view is created again.
     */
    private boolean isViewCreated = true;
    private boolean isMenuVisable = false;
    /**
     * True between a pvBegin and its pvEnd. endPv checks it so one page view is not ended twice.
     */
    private boolean isStartPv = false;


    /**
     * 当前pv参数
     */
    private UmsParams mPvParams = null;
    private AHUILoadingView mUILoadingView;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        // Cached so the toast and dialog helpers can run without calling getContext each time.
        mContext = getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a fragment outside a pager starts here. A pager page waits for onResume with its
        // menu visible.
        if (isPvEnabled) {
            if (!isExistViewPage){
                // Reuses mPvParams, the params last set by setUmsParams or startPv. If they are
                // null, startPv sends nothing, but the previous page view is still ended.
                endCurrentPvAndNextStartPv(mPvParams);
            }
        }
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ON_RESUME_POINT, this, this);
        // Both the tracer and the injector get the join point before super.onResume.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
        AHUIInjector.aspectOf().onOtherFragmentOnResumeBefore(joinPoint);
        super.onResume();
        if (isPvEnabled) {
            // Visibility is changed only through setMenuVisibility. A fragment whose menu
            // visibility was never set does not start a page view here.
            if (this.isMenuVisable()) {
                endCurrentPvAndNextStartPv(mPvParams);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPvEnabled) {
            // A visible page ends its page view. A hidden page inside a pager already ended its
            // page view when setMenuVisibility hid it, so only a hidden page outside a pager ends
            // here.
            if (this.isMenuVisable()) {
                endPv();
            } else {
                //如果fragment有viewpager的时候 在pause的时候会先走isMenuVisable=false
                //区分下
                if (!isExistViewPage) {
                    endPv();
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView. From here, pv calls do nothing until
        // onActivityCreated runs again.
        isViewCreated = false;
        // The dialog is dismissed while the context still exists. The reference is then dropped
        // even if the dialog was no longer showing.
        hideProgressDialog();
        mProgressDialog = null;
        mContext = null;
    }

    @Override
    public void onDestroy() {
        AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
        // Params are dropped, so a later onStart or onResume would have nothing to begin with.
        mPvParams = null;
        super.onDestroy();
    }

    /**
     * 切换界面埋点
     *
     * @param params 埋点参数
     */
    public void pvSwitchFragment(UmsParams params) {
        // A switch is ignored when the view is gone, the page is hidden in its pager, params is
        // null, or isAutoRefreshPv is true. Only a pager sets the menu visibility.
        if (!isViewCreated){
            return;
        }
        // A page outside a pager always passes this check. A page inside a pager passes only while
        // its menu is visible.
        if (isMenuVisable() || !isExistViewPage) {
            if (params ==null) {
                return;
            }
            if (isAutoRefreshPv) {
                return;
            }
            endCurrentPvAndNextStartPv(params);
        }
    }




    public void endPv() {
        if (!isViewCreated || !isStartPv){
            return;
        }
        if(pvLabel!= null){
            UmsAnalytics.pvEnd(pvLabel);
            isStartPv = false;
        }
    }

    public void startPv(UmsParams params) {
        // A null or empty label blocks the start. Null params also do nothing, and mPvParams keeps
        // its old value.
        if (!isViewCreated || TextUtils.isEmpty(pvLabel)) {
            return;
        }
        if (null != params) {
            // Stored so a later onStart or onResume restarts the page view with the same params.
            mPvParams = params;
            UmsAnalytics.pvBegin(pvLabel, params);
            isStartPv = true;
        }
    }

    public void setUmsParams(UmsParams params) {
        mPvParams = params;
    }

    public UmsParams getUmsParams() {
        return mPvParams;
    }

    /**
     * 结束当前页面的pv并开始新的pv
     **/
    public void endCurrentPvAndNextStartPv(UmsParams params) {
        if (!isViewCreated) {
            return;
        }
        // When auto refresh is on, both the end and the start are skipped, so the open page view
        // stays open.
        if (isAutoRefreshPv) {
            return;
        }
        endPv();
        startPv(params);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Stored before the check. Hiding ends the page view; showing starts none here, and the
        // next onResume or pvSwitchFragment starts it.
        this.isMenuVisable = menuVisible;
        if (!isMenuVisable) {
            endPv();
        }
    }

    public boolean isMenuVisable() {
        return isMenuVisable;
    }

    public void setExistViewPage(boolean existViewPage) {
        isExistViewPage = existViewPage;
    }

    /**
     * 是否开启pv埋点
     **/
    public void setPvEnabled(boolean pvEnabled) {
        this.isPvEnabled = pvEnabled;
    }

    public boolean isPvEnabled() {
        return isPvEnabled;
    }

    public String getPvLabel() {
        return pvLabel;
    }

    public void setPvLabel(String pvLabel) {
        this.pvLabel = pvLabel;
    }

    public boolean isAutoRefreshPv() {
        return isAutoRefreshPv;
    }

    public void setAutoRefreshPv(boolean autoRefreshPv) {
        isAutoRefreshPv = autoRefreshPv;
    }

    //===============================================================================================================
    // 公共方法
    //===============================================================================================================
    @Override
    public void showToast(String msg) {
       // Same as type 0.
       showToast(msg, 0);
    }

    @Override
    public void showToast(String msg, int type) {

        // Nothing is shown before onActivityCreated or after onDestroyView, because mContext is
        // null then.
        if (mContext != null){
            // Type codes: 0 is plain text, 1 success, 2 failure, and any other value a warning
            // icon.
            if(type == 0){
                AHUIToast.makeNormalText(mContext, msg, Toast.LENGTH_SHORT);
            }else if(type == 1){
                AHUIToast.makeTopIconText(mContext, AHUIToast.ICON_SUCCESS, msg,"",Toast.LENGTH_SHORT);
            }else if(type == 2){
                AHUIToast.makeTopIconText(mContext, AHUIToast.ICON_FAILURE, msg,"",Toast.LENGTH_SHORT);
            }else{
                AHUIToast.makeTopIconText(mContext, AHUIToast.ICON_WARNING, msg,"",Toast.LENGTH_SHORT);
            }
        }
    }


    @Override
    public void showProgressDialog(String message, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        // Without a context, no dialog is created and the flags are not applied. A dialog still
        // showing keeps its first message.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            if (mContext != null) {
                // Uses the cached context, not getContext. After onDestroyView no dialog can be
                // created.
                mProgressDialog = AHCustomProgressDialog.show(mContext, message);
            }
        }
        // No dialog could be created without a context
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    @Override
    public void showProgressDialog(String message, boolean isCancelable, boolean isCanceledOnTouchOutside, DialogInterface.OnCancelListener onCancelListener) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            if (mContext != null) {
                mProgressDialog = AHCustomProgressDialog.show(mContext, message);
            }
        }
        // No dialog could be created without a context
        if (mProgressDialog == null) {
            return;
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // A null listener keeps any listener already set on a reused dialog.
        if (onCancelListener != null) {
            mProgressDialog.setOnCancelListener(onCancelListener);
        }
    }


    @Override
    public void hideProgressDialog() {
        // The cached dialog is cleared only if it was showing; one no longer showing is replaced by
        // the next show.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void setLoadingView(AHUILoadingView loadingView) {
        mUILoadingView = loadingView;
    }

    @Override
    public void setLoadingView(AHUILoadingView customLoadingView, AHUILoadingView.LoadActionListener loadActionListener) {
        mUILoadingView = customLoadingView;
        // With a null view the listener is dropped, and show and hide do nothing.
        if(mUILoadingView!= null){
            mUILoadingView.setActionListener(loadActionListener);
        }
    }

    @Override
    public void showLoadingView(int type) {
        if(mUILoadingView != null){
            // The type is set before the view is made visible.
            mUILoadingView.setLoadingType(type);
            mUILoadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AHUILoadingView getLoadingView(){
        return mUILoadingView;
    }

    @Override
    public void hideLoadingView() {
        if(mUILoadingView != null){
            mUILoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 皮肤改变后，通知各界面更改
     */
    @Override
    public abstract void onSkinChanged();
}
