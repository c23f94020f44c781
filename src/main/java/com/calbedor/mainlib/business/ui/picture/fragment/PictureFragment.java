package com.calbedor.mainlib.business.ui.picture.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Full-screen picture viewer: one page per picture of its adapter, a top bar (back, "n/m" title,
 * share, download) and a bottom area the host fills. The host sets the adapter once the fragment's
 * view exists (IOnFragmentCreatedListener).
 */
public class PictureFragment extends Fragment {

    public interface IOnFragmentCreatedListener {
        void onFragmentCreated(Fragment fragment);
    }

    public interface IPresenterListener {
        void onPageSelected(int i);

        void onScrollPrePage();

        void onScrollNextPage();

        void onFirstPageSelected();

        void onLastPageSelected();

        void onDoubleClick();
    }

    public interface PictureContentAdapter {
        List<PictureEntity> getList();

        int getCount();
    }

    public interface IOnTopBarItemClickListener {
        void onClickShare();

        void onClickFinish();

        void onClickDownLoad();
    }

    private IOnFragmentCreatedListener mCreatedListener;
    private IPresenterListener mPresenterListener;
    private IOnTopBarItemClickListener mTopBarListener;
    private PictureContentAdapter mAdapter;
    private ViewPager mPager;
    private TextView mTitleView;
    private View mShareView;
    private FrameLayout mBottomLayout;
    private int mCurrentPage;

    public void setOnFragmentCreatedListener(IOnFragmentCreatedListener listener) {
        mCreatedListener = listener;
    }

    public void setPresenterListener(IPresenterListener listener) {
        mPresenterListener = listener;
    }

    public void setOnTopBarItemClickListener(IOnTopBarItemClickListener listener) {
        mTopBarListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ahlib_picture_fragment, container, false);
        mPager = (ViewPager) root.findViewById(R.id.picture_pager);
        mTitleView = (TextView) root.findViewById(R.id.picture_title);
        mShareView = root.findViewById(R.id.picture_share);
        mBottomLayout = (FrameLayout) root.findViewById(R.id.picture_bottom);
        root.findViewById(R.id.picture_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopBarListener != null) {
                    mTopBarListener.onClickFinish();
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopBarListener != null) {
                    mTopBarListener.onClickShare();
                }
            }
        });
        root.findViewById(R.id.picture_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopBarListener != null) {
                    mTopBarListener.onClickDownLoad();
                }
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int previous = mCurrentPage;
                mCurrentPage = position;
                if (mPresenterListener == null) {
                    return;
                }
                mPresenterListener.onPageSelected(position);
                if (position < previous) {
                    mPresenterListener.onScrollPrePage();
                } else if (position > previous) {
                    mPresenterListener.onScrollNextPage();
                }
                if (position == 0) {
                    mPresenterListener.onFirstPageSelected();
                }
                if (mAdapter != null && position == mAdapter.getCount() - 1) {
                    mPresenterListener.onLastPageSelected();
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mCreatedListener != null) {
            mCreatedListener.onFragmentCreated(this);
        }
    }

    public void setAdapter(PictureContentAdapter adapter) {
        mAdapter = adapter;
        mPager.setAdapter(new PicturePagerAdapter());
    }

    public void setCurrentPage(int page) {
        boolean current = page == mPager.getCurrentItem();
        mCurrentPage = page;
        mPager.setCurrentItem(page, false);
        if (current && mPresenterListener != null) {
            mPresenterListener.onPageSelected(page);
        }
    }

    public int getCurrentPage() {
        return mPager.getCurrentItem();
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void addBottomView(View view) {
        mBottomLayout.addView(view);
    }

    public void showShareButton(boolean show) {
        mShareView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private class PicturePagerAdapter extends PagerAdapter {
        private final List<PictureEntity> mList = mAdapter.getList();

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final GestureDetector detector = new GestureDetector(container.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mPresenterListener != null) {
                        mPresenterListener.onDoubleClick();
                    }
                    return true;
                }
            });
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
            PictureEntity entity = mList == null || position >= mList.size() ? null : mList.get(position);
            if (entity != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(entity.getBigImageUrl() != null ? entity.getBigImageUrl() : entity.getSmallImageUrl(), imageView);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
