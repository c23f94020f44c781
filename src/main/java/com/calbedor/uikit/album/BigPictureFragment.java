package com.calbedor.uikit.album;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.AlbumOperationIface;

/**
 * 大图浏览：左右翻看相册图片（从 "current_page" 开始），可选中/取消当前图片；
 * 返回键带着选择回到相册，“完成”带着选择结束选图。
 */
public class BigPictureFragment extends Fragment {
    private AlbumOperationIface mAlbumOperationIface;
    private SelectedPictureEntity mEntity;
    private ViewPager mPager;
    private TextView mTitle;
    private TextView mCheck;
    private TextView mFinish;

    public void setAlbumOperationIface(AlbumOperationIface iface) {
        mAlbumOperationIface = iface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        mEntity = (SelectedPictureEntity) getActivity().getIntent().getSerializableExtra("pictrue_entity");
        if (mEntity == null) {
            mEntity = new SelectedPictureEntity();
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mEntity.mLookImageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(SelectDirectoryFragment.decode(mEntity.mLookImageList.get(position),
                        getResources().getDisplayMetrics().widthPixels));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update();
            }
        });
        root.addView(mPager);

        mTitle = text(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        root.addView(mTitle);
        mCheck = text(context, Gravity.TOP | Gravity.RIGHT);
        mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        root.addView(mCheck);
        mFinish = text(context, Gravity.BOTTOM | Gravity.RIGHT);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbumOperationIface != null) {
                    mAlbumOperationIface.goSelectDirectory(getActivity(), true, mEntity);
                }
            }
        });
        root.addView(mFinish);
        mPager.setCurrentItem(getActivity().getIntent().getIntExtra("current_page", 0), false);
        update();
        return root;
    }

    private TextView text(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private String current() {
        int i = mPager.getCurrentItem();
        return i < mEntity.mLookImageList.size() ? mEntity.mLookImageList.get(i) : null;
    }

    private void toggleCurrent() {
        String path = current();
        if (path == null) {
            return;
        }
        if (mEntity.mSelectImageList.contains(path)) {
            mEntity.mSelectImageList.remove(path);
        } else if (mEntity.mMaxSelectNum == 1) {
            mEntity.mSelectImageList.clear();
            mEntity.mSelectImageList.add(path);
        } else if (mEntity.mSelectImageList.size() >= mEntity.mMaxSelectNum) {
            if (mAlbumOperationIface != null) {
                mAlbumOperationIface.customToastTip(getActivity(), Toast.LENGTH_SHORT,
                        mEntity.mMaxSelectNumTip != null ? mEntity.mMaxSelectNumTip : "最多选择" + mEntity.mMaxSelectNum + "张图片");
            }
        } else {
            mEntity.mSelectImageList.add(path);
        }
        update();
    }

    private void update() {
        mTitle.setText((mPager.getCurrentItem() + 1) + "/" + mEntity.mLookImageList.size());
        mCheck.setText(mEntity.mSelectImageList.contains(current()) ? "已选" : "选择");
        mFinish.setText("完成(" + mEntity.mSelectImageList.size() + "/" + mEntity.mMaxSelectNum + ")");
    }

    /** Back returns to the album with the selection as it is now. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mAlbumOperationIface != null) {
            mAlbumOperationIface.goSelectDirectory(getActivity(), false, mEntity);
            return true;
        }
        return false;
    }
}
