package com.calbedor.mvp.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内保存 Presenter：界面重建时凭保存下来的 id 取回原来的 Presenter
 */
public class PresenterStorage {

    private static final PresenterStorage INSTANCE = new PresenterStorage();

    private final Map<String, AbsBasePresenter> mIdToPresenter = new HashMap<>();
    private final Map<AbsBasePresenter, String> mPresenterToId = new HashMap<>();
    private int mNextId;

    public static PresenterStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void add(AbsBasePresenter presenter) {
        if (mPresenterToId.containsKey(presenter)) {
            return;
        }
        String id = presenter.getClass().getSimpleName() + "/" + (mNextId++) + "/" + System.nanoTime();
        mIdToPresenter.put(id, presenter);
        mPresenterToId.put(presenter, id);
    }

    public synchronized AbsBasePresenter getPresenter(String id) {
        return mIdToPresenter.get(id);
    }

    public synchronized String getId(AbsBasePresenter presenter) {
        return mPresenterToId.get(presenter);
    }

    public synchronized void remove(AbsBasePresenter presenter) {
        String id = mPresenterToId.remove(presenter);
        if (id != null) {
            mIdToPresenter.remove(id);
        }
    }
}
