package com.calbedor.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.mvp.util.TUtils;

/**
 * MVP 的 Fragment 基类：创建或取回 Presenter，把自己绑定为它的界面，并转发生命周期
 */
public abstract class AbsMVPFragment<PRESENTER extends AbsBasePresenter> extends Fragment implements IBaseUI {

    private static final String PRESENTER_ID_KEY = "presenter_id";

    private PresenterStorage mPresenterStorage;
    private PRESENTER mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenterStorage = PresenterStorage.getInstance();
        if (savedInstanceState != null) {
            String presenterId = savedInstanceState.getString(PRESENTER_ID_KEY);
            if (!TextUtils.isEmpty(presenterId)) {
                mPresenter = (PRESENTER) mPresenterStorage.getPresenter(presenterId);
            }
        }
        if (mPresenter == null) {
            mPresenter = (PRESENTER) TUtils.getT(this, 0);
            if (mPresenter != null) {
                mPresenterStorage.add(mPresenter);
            }
        }
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    public final PRESENTER getPresenter() {
        return mPresenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            if (getActivity() != null && getActivity().isChangingConfigurations()) {
                mPresenter.detachView();
                return;
            }
            mPresenter.onDestroy();
            mPresenter.detachView();
            mPresenterStorage.remove(mPresenter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            outState.putString(PRESENTER_ID_KEY, mPresenterStorage.getId(mPresenter));
        }
    }
}
