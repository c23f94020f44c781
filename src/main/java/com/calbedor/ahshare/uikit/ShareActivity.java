/*
 * Hosts a share drawer and lets two check boxes decide what it shows each time it opens. onCreate
 * binds the root layout and check boxes, creates the drawer, fills two fixed lists of share items
 * and then gives the drawer its parent view. openShare toggles the drawer. When the drawer is
 * closed, it clears and optionally refills the drawer's custom layout, hands over the item lists
 * with a listener that toasts the tapped item, then opens the drawer; when it is open, it closes
 * it. The lifecycle overrides only log under the tag sharedemo.
 */
package com.calbedor.ahshare.uikit;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahshare.R;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.uikit.share.OnShareItemClickListener;
import com.calbedor.uikit.share.ShareItemBean;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends FragmentActivity {
    /**
     * Created in onCreate and reused by every openShare call; its open or closed state decides
     * which branch openShare takes.
     */
    private AHShareDrawer mShareDrawer;
    private RelativeLayout mShareRootView;

    private CheckBox topCheckBox;
    private CheckBox extendChheckBox;


    /**
     * Filled once by initData. The first list is passed to the drawer on every portrait open, the
     * second only when the extend box is checked.
     */
    private List<ShareItemBean> shareItemBeans = new ArrayList<>();
    private List<ShareItemBean> extShareItemBeans = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        mShareRootView = (RelativeLayout) findViewById(R.id.share_layout);
        topCheckBox = (CheckBox) findViewById(R.id.top_check);
        extendChheckBox = (CheckBox) findViewById(R.id.extend_check);

        mShareDrawer = new AHShareDrawer(this);

        initData();

        mShareDrawer.setShareParentView(mShareRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("sharedemo", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("sharedemo", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("sharedemo", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("sharedemo", "onDestroy");
    }

    /**
     * Builds seven items with distinct type values 0 to 6. Types 0 to 4 form the main list with
     * icons from ShareIcon; types 5 and 6 form the extended list with drawables referenced
     * directly. Types 4 and 6 also carry a red tip text.
     */
    private void initData() {

        //第一行
        ShareItemBean weixin = new ShareItemBean();
        weixin.setType(0);
        weixin.setText("微信");
        weixin.setResIcon(ShareIcon.SHARE_ICON_WECHAT);
        shareItemBeans.add(weixin);

        ShareItemBean weiXinCiecle = new ShareItemBean();
        weiXinCiecle.setType(1);
        weiXinCiecle.setText("朋友圈");
        weiXinCiecle.setResIcon(ShareIcon.SHARE_ICON_FRIEND);
        shareItemBeans.add(weiXinCiecle);

        ShareItemBean qqFriend = new ShareItemBean();
        qqFriend.setType(2);
        qqFriend.setText("QQ好友");
        qqFriend.setResIcon(ShareIcon.SHARE_ICON_QQ);
        shareItemBeans.add(qqFriend);

        ShareItemBean qqZone = new ShareItemBean();
        qqZone.setType(3);
        qqZone.setText("QQ空间");
        qqZone.setResIcon(ShareIcon.SHARE_ICON_STAR);
        shareItemBeans.add(qqZone);

        ShareItemBean sina = new ShareItemBean();
        sina.setType(4);
        sina.setText("新浪");
        sina.setRedTip("有礼品");
        sina.setResIcon(ShareIcon.SHARE_ICON_WIBO);
        shareItemBeans.add(sina);

        //第二行
        ShareItemBean myShareCircle = new ShareItemBean();
        myShareCircle.setType(5);
        myShareCircle.setText("车友圈");
        myShareCircle.setResIcon(R.drawable.icon_share_carfriend);
        extShareItemBeans.add(myShareCircle);

        ShareItemBean myMessage = new ShareItemBean();
        myMessage.setType(6);
        myMessage.setText("我的关注");
        myMessage.setRedTip("有礼品");
        myMessage.setResIcon(R.drawable.icon_share_myupdate);
        extShareItemBeans.add(myMessage);

    }

    /**
     * The open branch reconfigures the drawer from the current orientation and check boxes just
     * before opening, so box changes made while the drawer is closed take effect on the next open.
     */
    public void openShare(View view){
        if(mShareDrawer.isClose()){
            Configuration config = getResources().getConfiguration(); // 获取屏幕方向
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) // 横屏时的处理
            {
                // In landscape only the custom layout is cleared; setShareItem is not called on
                // this path.
                mShareDrawer.getCustomLayout().removeAllViews();
                Toast.makeText(this,"ORIENTATION_LANDSCAPE",Toast.LENGTH_LONG).show();
            } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏时的处理

                if(topCheckBox.isChecked()){
                    LinearLayout topLinearLayout = mShareDrawer.getCustomLayout();
                    // Clearing first keeps repeated opens from stacking a new banner on top of the
                    // previous one.
                    topLinearLayout.removeAllViews();
                    TextView textView = new TextView(this);
                    textView.setText("顶部自定义View");
                    textView.setTextColor(0xffFF0000);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(12);
                    textView.setBackgroundColor(0xffBDBDBD);
                    // The banner fills the width minus 20 dp on each side, is 48 dp tall and sits
                    // 15 dp below the top; each dp value goes through ScreenUtils.dpToPxInt to
                    // become pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dpToPxInt(this, 48));
                    params.leftMargin = ScreenUtils.dpToPxInt(this, 20);
                    params.rightMargin = ScreenUtils.dpToPxInt(this, 20);
                    params.topMargin = ScreenUtils.dpToPxInt(this, 15);
                    topLinearLayout.addView(textView, params);
                }else{
                    LinearLayout topLinearLayout = mShareDrawer.getCustomLayout();
                    topLinearLayout.removeAllViews();
                }

                // Passing null as the second list leaves the extended row out; the listener toasts
                // the bean's toString and ignores shareType.
                mShareDrawer.setShareItem(shareItemBeans, extendChheckBox.isChecked() ? extShareItemBeans : null, new OnShareItemClickListener() {
                    @Override
                    public void onShareItemClick(ShareItemBean shareItemBean, int shareType) {
                        Toast.makeText(ShareActivity.this,shareItemBean.toString(),Toast.LENGTH_LONG).show();
                    }
                });
                Toast.makeText(this,"ORIENTATION_PORTRAIT",Toast.LENGTH_LONG).show();
            }
            // Reached for any orientation; one that is neither landscape nor portrait opens the
            // drawer without reconfiguring anything.
            mShareDrawer.openDrawer();
        }else{
            mShareDrawer.closeDrawer();
        }
    }

}
