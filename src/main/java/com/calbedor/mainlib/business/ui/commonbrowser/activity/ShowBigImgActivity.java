/*
 * Shows a swipeable full-screen image viewer backed by a PictureFragment, with a "current/total"
 * title and a caption under each image. The image list is static and reaches the new instance in
 * one of two ways: invoke() sets it before starting the activity, or a deep-link URI supplies it
 * as JSON. The same static list serves the fragment's adapter and the page callbacks. The 1-based
 * current position is kept in sync on each page change and returned to the caller as a JSON result
 * when the user leaves.
 */
package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BigImgEntity;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.ui.picture.fragment.PictureFragment;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowBigImgActivity extends AHBaseFragmentActivity implements PictureFragment.IOnFragmentCreatedListener {
    private static final String CURRENT_INDEX = "CURRENT_INDEX";
    /**
     * This is static so that invoke() can hand the list to the new instance without an Intent
     * extra. It is cleared when the instance showing it finishes, and kept across recreation.
     */
    private static List<BigImgEntity> mImgList = null;
    private List<BigImgEntity> mShownImgList;
    /**
     * Being static, this is shared with any other open instance; each page change in any of them
     * overwrites it.
     */
    private static int mCurrentIndex = 0;  // 当前展示的下标（1开始）
    private TextView mBottomText;
    private View mBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first because it can replace the static list and rewrite the CURRENT_INDEX extra
        // that is read below.
        receiveIntent();
        // Snapshot of the list this instance shows, so onDestroy can tell whether a later invoke()
        // replaced it.
        mShownImgList = mImgList;

        setContentView(R.layout.ahlib_show_big_img_layout);

        mCurrentIndex = getIntent().getIntExtra(CURRENT_INDEX , 1);

        // Inflated with no parent; it is attached to the fragment later, in onFragmentCreated.
        mBottomView = getLayoutInflater().inflate(R.layout.ahlib_big_img_bottom_content , null);
        mBottomText = (TextView) mBottomView.findViewById(R.id.tv_title);
        final PictureFragment pictureFragment = new PictureFragment();
        pictureFragment.setOnFragmentCreatedListener(this);
        pictureFragment.setPresenterListener(new PictureFragment.IPresenterListener() {
            @Override
            public void onPageSelected(int i) {
                //设置标题头
                mCurrentIndex = i;
                mCurrentIndex++;
                if(mImgList != null){
                    pictureFragment.setTitleText(mCurrentIndex + "/" + mImgList.size());
                    mBottomText.setText(mImgList.get(i).getTitle());
                }else{
                    pictureFragment.setTitleText("0/0");
                    mBottomText.setText("");
                }
            }

            @Override
            public void onScrollPrePage() {
            }

            @Override
            public void onScrollNextPage() {
            }

            @Override
            public void onFirstPageSelected() {
            }

            @Override
            public void onLastPageSelected() {
            }

            @Override
            public void onDoubleClick() {
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.show_big_img_layout , pictureFragment).commit();
    }

	/**
     * 显示大图查看器
     *
     * @param context 上下文
     * @param list    大图的List
     * @param current 当前展示的下标（1开始）
     */
    public static void invoke(Context context, List<BigImgEntity> list, int current) {
        if (context == null) {
            return;
        }
        mImgList = list;
        Intent activity = new Intent(context, ShowBigImgActivity.class);
        activity.putExtra(CURRENT_INDEX,current);
        context.startActivity(activity);
    }
    
	private void receiveIntent(){
		Uri uri = getIntent().getData();
		LogUtil.d("ShowBigImgActivity is created with scheme: "+uri);
		if(uri != null){
			try {
				// A missing or non-numeric "index" makes parseInt throw; the catch then keeps
				// whatever extra was already set.
				int index = Integer.parseInt(uri.getQueryParameter("index"));
				getIntent().putExtra(CURRENT_INDEX , index);
			} catch (Exception e) {
			}
			try {
				String imgJSONObjectStr = uri.getQueryParameter("images");
				// Expects an object wrapping an "images" array of {url, title} items. An absent or
				// empty array leaves any list from invoke() in place.
				if(!TextUtils.isEmpty(imgJSONObjectStr)){
					JSONObject imgJSONObject = new JSONObject(imgJSONObjectStr);
					JSONArray imgJSONArray = imgJSONObject.optJSONArray("images");
					if(imgJSONArray != null && imgJSONArray.length() > 0){
						mImgList = new ArrayList<>();
						BigImgEntity entity;
						JSONObject json;
						for (int i = 0; i < imgJSONArray.length(); i++) {
							// A non-object element yields null here, and the next call throws. The
							// outer catch then leaves the entries built so far in mImgList.
							json = imgJSONArray.optJSONObject(i);
							entity = new BigImgEntity();
							entity.setSmallImageUrl(json.optString("url"));
							entity.setTitle(json.optString("title"));
							mImgList.add(entity);
						}
					}
				}
				
			} catch (Exception e) {
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// isFinishing is false on recreation, such as rotation, so the list survives for the new
		// instance.
		if (isFinishing() && mImgList == mShownImgList) {
			mImgList = null;
		}
	}

	@Override
	public void onFragmentCreated(Fragment fragment) {
		 if(!(fragment instanceof PictureFragment)){
			 return;
		 }
		 
		 PictureFragment pictureFragment = (PictureFragment) fragment;
		 pictureFragment.setAdapter(new PictureFragment.PictureContentAdapter() {
			@Override
			public List<PictureEntity> getList() {
				if(mImgList == null){
					return null;
				}
				//获取图片信息
				List<PictureEntity> pList = new ArrayList<PictureEntity>(); 
				// A fresh list is built on each call. The single stored URL is used as both the
				// small and the big image.
				for(BigImgEntity bEntity : mImgList){
					PictureEntity pEntity = new PictureEntity();
					pEntity.setSmallImageUrl(bEntity.getSmallImageUrl());
					pEntity.setBigImageUrl(bEntity.getSmallImageUrl());
					pList.add(pEntity);
				}
				return pList;
			}

			@Override
			public int getCount() {
				if(mImgList == null){
					return 0;
				}
				return mImgList.size();
			}
		});
		// Converts the 1-based index to the fragment's 0-based page: invoke(ctx, list, 3) opens
		// page 2.
		pictureFragment.setCurrentPage(mCurrentIndex - 1);
		//设置标题头
		pictureFragment.setTitleText(mCurrentIndex + "/" + ((mImgList == null) ? 0 : mImgList.size()));
		pictureFragment.addBottomView(mBottomView);
		pictureFragment.showShareButton(false);
		
		pictureFragment.setOnTopBarItemClickListener(new PictureFragment.IOnTopBarItemClickListener() {
			
			@Override
			public void onClickShare() {
			}
			
			@Override
			public void onClickFinish() {
				setCallbackData();
			}
			
			@Override
			public void onClickDownLoad() {
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Sets the result before super finishes the activity, so the caller receives the last
		// viewed position.
		setCallbackData();
		super.onBackPressed();
	}
	
	/**
     * 将当前展示的下标作为结果回传给上个页面
     */
    public void setCallbackData() {
        try {
            Intent intent = new Intent();
			/* 返回上个页面的回调参数 */
            JSONObject jsonObject = new JSONObject();
            // The value is 1-based, as held in mCurrentIndex; the caller gets a string such as
            // {"currentindex":3} under "native_async_dat".
            jsonObject.put("currentindex", mCurrentIndex);
            intent.putExtra("native_async_dat", String.valueOf(jsonObject));

			/* 返回上个页面的结果码 */
            this.setResult(RESULT_OK, intent);
        } catch (Exception e) {
        }
    }
    
	@Override
	public void finish() {
		super.finish();
	}
}
