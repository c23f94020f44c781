/*
 * Declares what a player top bar provides on top of IVideoStateView: access to the title and
 * back-button views, two corner containers for extra controls, show/hide switches for the
 * definition, speed and playlist entries, and the callback that receives clicks on them.
 */
package com.calbedor.common.player.widget.commvideo.topbar;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.common.player.rlist.CommRightListCall;
import com.calbedor.common.player.widget.videostateview.IVideoStateView;

public interface ICommVideoTopBar extends IVideoStateView {

    TextView getTitleTextView();//返回视频标题

    ImageView getBlackImageView(); //返回返回键布局

    void hideOrShowTopRightBlock(int visibility);//隐藏右上方的布局

    LinearLayout getTopRightCorner(); //顶部右上角操作区域

    LinearLayout getTopLeftCorner(); //顶部左上角操作区域

    void setCommRightListDataCall(CommRightListCall call);

    void hideOrShowVideoSpeedList(boolean isShow);//控制视频倍速显示或者隐藏

    void hideOrShowVideoDefinitionClearSelect(int visibility);//控制视频清晰度

    void setVideoDefinitionName(String text);//设置清晰度名字

    void hideOrShowPlayListView(boolean isShow);//控制播放列表显示或者隐藏

    void resetVideoSpeed();

    void setVideoSpeedText(String speedName);

}
