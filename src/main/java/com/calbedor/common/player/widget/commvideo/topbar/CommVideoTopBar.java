/*
 * Adds a video top bar to its own layout: a back button, a title, a user-feedback label, and a
 * top-right block with definition, speed and playlist labels. Each of those three labels passes a
 * fixed type string ("definition", "speed" or "playlist") through callNotificationData to the
 * CommRightListCall set by setCommRightListDataCall. If no callback has been set, the clicks are
 * ignored. The remaining methods change label text and visibility, or hand out child views and
 * extension containers for callers to fill.
 */
package com.calbedor.common.player.widget.commvideo.topbar;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.common.player.R;
import com.calbedor.common.player.rlist.CommRightListCall;

/**
 * Every constructor ends in the three-argument one, so the layout is built and the fields are
 * bound the same way whatever constructor is used.
 */
public class CommVideoTopBar extends FrameLayout implements ICommVideoTopBar {


    Context mContext;
    private ImageView backButton;
    private TextView titleTextView;
    private TextView mUserFeedBack;
    private LinearLayout topRightBlock;
    private TextView mVideoDefinition;
    private TextView mVideoSpeed;
    private TextView mPlayerSingle;
    private CommRightListCall mCommRightListCall;

    public CommVideoTopBar(@NonNull Context context) {
        this(context,null);
    }

    public CommVideoTopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommVideoTopBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be added as children of this FrameLayout before initView runs, because
        // every findViewById in initView searches those children.
        View.inflate(getContext(), R.layout.ahlib_live_videoplayer_list_top_bar, this);
        mContext = context;
        initView();
    }

    /**
     * The click listeners on definition, speed and playlist differ only in the type string they
     * forward, so the receiver picks which right-side list to show from that string alone.
     */
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.back);
        titleTextView = (TextView) findViewById(R.id.title);
        topRightBlock = findViewById(R.id.ll_top_right);

        mUserFeedBack = findViewById(R.id.video_user_feedback);

        mVideoDefinition = findViewById(R.id.video_definition);
        mVideoDefinition.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                callNotificationData("definition");
            }
        });

        mVideoSpeed = findViewById(R.id.video_user_speed);
        mVideoSpeed.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                callNotificationData("speed");
            }
        });

        mPlayerSingle = findViewById(R.id.video_player_view);
        mPlayerSingle.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                callNotificationData("playlist");
            }
        });
    }

    /**
     * 集中调用读取数据的接口
     * @param type ”definition“表示清晰度，”speed“表示倍速 ，playlist 播放列表
     */
    private void callNotificationData(String type) {
        // Clicks that arrive before setCommRightListDataCall, or after it is given null, are
        // dropped without any effect.
        if(mCommRightListCall != null){
            mCommRightListCall.showRightList(type);
        }
    }

    @Override
    public void setVideoDefinitionName(String text) {
        // Null or empty text hides the definition label. Non-empty text only replaces the caption
        // and leaves visibility as it is, so a hidden label stays hidden until
        // hideOrShowVideoDefinitionClearSelect makes it visible.
        if (!TextUtils.isEmpty(text)){
            mVideoDefinition.setText(text);
        }else {
            mVideoDefinition.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetVideoSpeed() {
        // Restores the label's default speed caption, replacing any name set through
        // setVideoSpeedText.
        mVideoSpeed.setText("倍速");
    }

    @Override
    public void hideOrShowVideoDefinitionClearSelect(int visibility) {
        mVideoDefinition.setVisibility(visibility);
    }

    @Override
    public void hideOrShowTopRightBlock(int visibility) {
        topRightBlock.setVisibility(visibility);
    }

    @Override
    public LinearLayout getTopRightCorner() {
        // The container is looked up on each call rather than stored in a field; the left-corner
        // getter below works the same way.
        return findViewById(R.id.fl_extended_layout);
    }

    @Override
    public LinearLayout getTopLeftCorner() {
        return findViewById(R.id.fl_left_extended_layout);
    }

    public TextView getmUserFeedBack() {
        return mUserFeedBack;
    }

    @Override
    public void setCommRightListDataCall(CommRightListCall call){
        mCommRightListCall = call;
    }

    @Override
    public void hideOrShowVideoSpeedList(boolean isShow) {
        mVideoSpeed.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void hideOrShowPlayListView(boolean isShow) {
        mPlayerSingle.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void setVideoSpeedText(String speedName) {
        // The null check keeps this callable even when the speed label was not found in the
        // layout.
        if (mVideoSpeed != null) {
            mVideoSpeed.setText(speedName);
        }
    }

    @Override
    public TextView getTitleTextView() {//返回视频标题
        return titleTextView;
    }

    @Override
    public ImageView getBlackImageView() { //返回返回键布局
        return backButton;
    }

    @NonNull
    @Override
    public View getView() {
        // The bar returns itself, so callers can place this object directly into a view hierarchy.
        return this;
    }
}
