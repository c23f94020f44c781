/*
 * Shows one red packet in a popup and moves it from loading to a final state. A bindData overload
 * records the packet type and id. getRedPacketStatus then fetches the packet's state, and the
 * response picks which child widget fills mRedPacketContent: unopened, countdown, opened-success
 * or opened-fail. Each new child replaces the previous one. A tap on an open button checks login
 * and calls openRedPackage, whose result goes to the success widget or to showErrorRedPacketView.
 * Closing, or a fatal error, hides the layer, asks PopHelper to dismiss and finishes a hosting
 * RedPacketLayerActivity; onStop and onResume pause and restart the countdown.
 */
package com.calbedor.gcbcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.gcbcommon.R;
import com.calbedor.gcbcommon.activity.RedPacketInfoActivity;
import com.calbedor.gcbcommon.activity.RedPacketLayerActivity;
import com.calbedor.gcbcommon.base.Constant;
import com.calbedor.gcbcommon.bean.RedPacketBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigChatBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigRequestBean;
import com.calbedor.gcbcommon.bean.RedPacketConfigResponseBean;
import com.calbedor.gcbcommon.bean.RedPacketExtraBean;
import com.calbedor.gcbcommon.bean.RedPacketInfoResponseBean;
import com.calbedor.gcbcommon.servant.RedPacketInfoServant;
import com.calbedor.gcbcommon.servant.RedPacketServicePostServant;
import com.calbedor.gcbcommon.util.AHPictureUtils;
import com.calbedor.gcbcommon.util.ClickPvUtils;
import com.calbedor.gcbcommon.util.SchemeUtils;
import com.calbedor.gcbcommon.widget.layer.OpenedFailRedPacketWidget;
import com.calbedor.gcbcommon.widget.layer.OpenedSuccessRedPacketWidget;
import com.calbedor.gcbcommon.widget.layer.UnOpenRedPacketWidget;
import com.calbedor.gcbcommon.widget.layer.UnOpenTimeRedPacketWidget;
import com.calbedor.imlib.IMClientHelper;
import com.calbedor.imlib.core.ConversationType;
import com.calbedor.imlib.core.ErrorCode;
import com.calbedor.imlib.core.IMClient;
import com.calbedor.imlib.message.InfoNoticeMessage;
import com.calbedor.imlib.message.Message;
import com.calbedor.mainlib.common.panel.PopHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

public class RedPacketLayerWidget extends BaseRedPacketOpenWidget {
    private FrameLayout mRedPacketRoot;
    private TextView mTvName;
    private FrameLayout mRedPacketContent;
    private UnOpenRedPacketWidget mUnOpenRedPacketWidget;
    private OpenedSuccessRedPacketWidget mOpenedSuccessRedPacketWidget;
    private OpenedFailRedPacketWidget mOpenedFailRedPacketWidget;
    private UnOpenTimeRedPacketWidget mUnOpenTimeRedPacketWidget;
    private RedPacketInfoServant mRedPacketInfoServant;
    private RedPacketServicePostServant mRedPacketServicePostServant;
    /**
     * Id sent by openRedPackage and used by the detail page and the ad click logs. It is set by
     * the binders and overwritten from result.redpacketid in every status response that carries a
     * result.
     */
    private String mRedPacketId;
    /**
     * Latest status response. The success, fail and countdown widgets and the ad read it when they
     * are built, so it must be stored before they are added.
     */
    private RedPacketInfoResponseBean mRedPacketInfoResponseBean;
    private AHPictureView mHeaderImg;
    /**
     * Set only by the rain-result bindData: an error from an earlier open attempt, replayed by
     * refreshViewFromRain once the status arrives.
     */
    private AHError mAHError;
    /**
     * Packet type chosen by bindData from the Constant values. It decides whether loading is
     * shown, which response branch runs and whether the countdown is synced and restarted.
     */
    private int mRedPackType;
    private CircleProgressBar.OnTimeFinishListener mOnTimeFinishListener;
    /**
     * Remaining time copied from the status response. It is handed to the countdown widget and to
     * OpenRedPacketCallBack.syncTime.
     */
    private long mLeftTime;
    private OpenRedPacketCallBack mOpenRedPacketCallBack;
    private AHPictureView redPackageAD;
    /**
     * Set only by the rain-result bindData: the open result obtained elsewhere, replayed by
     * refreshViewFromRain.
     */
    private RedPacketBean mRedPacketBean;
    private AHPictureView mRedPacketSmall;
    private AHPictureView mRedPacketBig;
    private LinearLayout mReadRoot;
    private AHPictureView mRedPacketClose;
    private TextView mTvNotice;
    /**
     * Set by onStop so that onResume restarts the countdown only after a real stop, not on the
     * first resume.
     */
    private boolean isStop = false;
    /**
     * True only after the rain-result bindData. It makes the status callback replay the stored
     * outcome instead of choosing a view from the packet state.
     */
    private boolean isFromRainResult = false;

    public RedPacketLayerWidget(Context context) {
        super(context);
    }

    public RedPacketLayerWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketLayerWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RedPacketLayerWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.red_packet_layout;
    }

    /**
     * Binds from a config response; a null bean does nothing. Time and rain packets only keep the
     * callback here, because their countdown view is built later from the status. Layer packets
     * build the unopened view at once. Any other redpackettype leaves mRedPackType unchanged, but
     * still stores the listener and request bean and fetches the status.
     */
    public void bindData(RedPacketConfigResponseBean bean, RedPacketConfigRequestBean mRedPacketConfigRequestBean, OpenRedPacketCallBack mOpenRedPacketCallBack, CircleProgressBar.OnTimeFinishListener mOnTimeFinishListener) {
        if (bean != null) {
            if (bean.redpackettype == Constant.TIME_RED_PACKET_TYPE) {
                mRedPackType = Constant.TIME_RED_PACKET_TYPE;
                this.mOpenRedPacketCallBack = mOpenRedPacketCallBack;
            } else if (bean.redpackettype == Constant.LAYER_RED_PACKET_TYPE) {//楼层红包
                mRedPackType = Constant.LAYER_RED_PACKET_TYPE;
                setLayerRedPacketView(bean);
            } else if (bean.redpackettype == Constant.RAIN_RED_PACKET_TYPE) {// 红包雨
                mRedPackType = Constant.RAIN_RED_PACKET_TYPE;
                this.mOpenRedPacketCallBack = mOpenRedPacketCallBack;
            }
            this.mOnTimeFinishListener = mOnTimeFinishListener;
            this.mRedPacketConfigRequestBean = mRedPacketConfigRequestBean;
            getRedPacketStatus(String.valueOf(bean.redpacketid));
        }
    }

    /**
     * Shows the outcome of a rain packet that was already opened. The bean and error are stored
     * rather than shown because the header name and avatar only come with the status response.
     */
    public void bindData(RedPacketBean bean, AHError mAHError, String redPacketId, RedPacketConfigRequestBean mRedPacketConfigRequestBean) {//查看红包雨的结果
        mRedPackType = Constant.RAIN_RED_PACKET_TYPE;
        isFromRainResult = true;
        this.mRedPacketId = redPacketId;
        this.mRedPacketConfigRequestBean = mRedPacketConfigRequestBean;
        this.mRedPacketBean = bean;
        this.mAHError = mAHError;
        getRedPacketStatus(redPacketId);

    }

    /**
     * Activity packets take the returncode path in getRedPacketStatus. Clearing isFromRainResult
     * keeps a widget bound earlier by the rain-result overload from replaying that stale outcome.
     */
    public void bindData(String redPacketId) {//查看结果无参数
        mRedPackType = Constant.ACTIVITY_RED_PACKET_TYPE;
        isFromRainResult = false;
        this.mRedPacketId = redPacketId;
        getRedPacketStatus(redPacketId);
    }

    /**
     * Runs only from the status callback when isFromRainResult is set. The error check comes after
     * the bean check and is independent of it, so when both are present the fail or close path
     * runs last. Example: returncode 0 with a result and no error shows the success widget with
     * getRealSendAmount and the ad with status "2".
     */
    private void refreshViewFromRain() {
        if (mRedPacketInfoResponseBean.result != null && mRedPacketInfoResponseBean.result.extendinfo != null) {
            mTvName.setText(mRedPacketInfoResponseBean.result.extendinfo.nickname);
            mHeaderImg.setPictureUrl(mRedPacketInfoResponseBean.result.extendinfo.headimage);
            AHPictureUtils.setCircleView(mContext, mHeaderImg);
        }
        if (mRedPacketBean != null) {
            if (0 == mRedPacketBean.getReturncode()) {
                if (mRedPacketBean.getResult() != null) {
                    addOpenSuccessRedPacketWidget(mRedPacketBean.getResult().getRealSendAmount());
                }
                refreshRedPackageAD("2");
            } else {
                showErrorRedPacketView(mRedPacketBean.getReturncode(), mRedPacketBean.getMessage());
            }
        }
        if (mAHError != null) {
            showErrorRedPacketView(mAHError.errorcode, mAHError.errorMsg);
        }
    }

    /**
     * The chat bean is kept because invokeRedPacketInfo, setMessageExtra and insertIncomingMessage
     * read it later to open the detail page and update the group message.
     */
    public void bindData(RedPacketConfigChatBean bean) {
        if (bean != null) {
            this.mRedPacketConfigChatBean = bean;
            mRedPackType = Constant.CHAT_RED_PACKET_TYPE;
            getRedPacketStatus(String.valueOf(bean.redPacketId));
        }
    }

    @SuppressLint("SetTextI18n")
    public void setLayerRedPacketView(RedPacketConfigResponseBean bean) {//楼层红包
        mRedPacketId = String.valueOf(bean.redpacketid);
        addUnOpenRedPacketWidget();
        if (bean.extendinfo != null) {
            //设置用户信息
            mTvName.setText(bean.extendinfo.nickname);
            mHeaderImg.setPictureUrl(bean.extendinfo.headimage);
            AHPictureUtils.setCircleView(mContext, mHeaderImg);
        }

    }


    /**
     * A new instance is created on every call. removeAllViews keeps only one state child in the
     * content area, and the open button leads to the login-checked openRedPacketClick.
     */
    public void addUnOpenRedPacketWidget() {
        mUnOpenRedPacketWidget = new UnOpenRedPacketWidget(mContext);
        mRedPacketContent.removeAllViews();
        mRedPacketContent.addView(mUnOpenRedPacketWidget);
        mUnOpenRedPacketWidget.setOnOpenClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedPacketClick();
            }
        });
    }

    /**
     * 打开成功
     *
     * @param amount
     */
    public void addOpenSuccessRedPacketWidget(String amount) {
        mOpenedSuccessRedPacketWidget = new OpenedSuccessRedPacketWidget(mContext);
        mRedPacketContent.removeAllViews();
        mRedPacketContent.addView(mOpenedSuccessRedPacketWidget);
        mOpenedSuccessRedPacketWidget.setViewContent(mRedPacketInfoResponseBean, amount);
        mOpenedSuccessRedPacketWidget.setGetUserOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeRedPacketInfo();
            }
        });
    }

    /**
     * 打开失败
     *
     * @param type
     */
    public void addOpenFailRedPacketWidget(int type) {
        mOpenedFailRedPacketWidget = new OpenedFailRedPacketWidget(mContext);
        mRedPacketContent.removeAllViews();
        mRedPacketContent.addView(mOpenedFailRedPacketWidget);
        mOpenedFailRedPacketWidget.setViewContent(mRedPacketInfoResponseBean, type);
        mOpenedFailRedPacketWidget.setGetUserOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeRedPacketInfo();
            }
        });

    }

    /**
     * Uses mOnTimeFinishListener and mLeftTime as they stand at call time, so mLeftTime must
     * already be copied from the response. Taps go to openTimeRedPacketClick, which ignores them
     * until the timer ends.
     */
    public void addUnOpenTimeRedPacketWidget() {
        mUnOpenTimeRedPacketWidget = new UnOpenTimeRedPacketWidget(mContext);
        mRedPacketContent.removeAllViews();
        mRedPacketContent.addView(mUnOpenTimeRedPacketWidget);
        mUnOpenTimeRedPacketWidget.setViewContent(mRedPacketInfoResponseBean, mOnTimeFinishListener, mLeftTime);
        mUnOpenTimeRedPacketWidget.setOnOpenClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeRedPacketClick();
            }
        });
    }


    /**
     * 获取红包状态
     */
    private void getRedPacketStatus(String redpacketId) {
        // The servant is created lazily and reused across status requests.
        if (mRedPacketInfoServant == null) {
            mRedPacketInfoServant = new RedPacketInfoServant();
        }
        // Only time packets show the loading dialog while the status is fetched; the other types
        // wait with no dialog.
        if (mRedPackType == Constant.TIME_RED_PACKET_TYPE) {
            showLoading();
        }
        mRedPacketInfoServant.getRequestParams(redpacketId, 20, new ResponseListener<RedPacketInfoResponseBean>() {
            @Override
            public void onReceiveData(RedPacketInfoResponseBean redPacketInfoResponseBean, EDataFrom eDataFrom, Object tag) {
                // A null response is ignored entirely, so the popup stays in whatever state it
                // had.
                if (redPacketInfoResponseBean != null) {
                    // Layer and rain-result flows store the response without checking returncode:
                    // the layer flow re-adds the unopened view, and the rain-result flow replays
                    // the stored outcome.
                    if (mRedPackType == Constant.LAYER_RED_PACKET_TYPE || isFromRainResult) {
                        mRedPacketInfoResponseBean = redPacketInfoResponseBean;
                        if (redPacketInfoResponseBean.result != null) {
                            mRedPacketId = String.valueOf(redPacketInfoResponseBean.result.redpacketid);
                        }
                        if (mRedPackType == Constant.LAYER_RED_PACKET_TYPE) {
                            addUnOpenRedPacketWidget();
                        }
                        if (isFromRainResult) {
                            refreshViewFromRain();
                        }
                    } else {
                        // All other flows need returncode 0. Any other code closes the popup with
                        // the server message through showGetRedStatusError.
                        if (redPacketInfoResponseBean.returncode == 0) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            mRedPacketInfoResponseBean = redPacketInfoResponseBean;
                            if (redPacketInfoResponseBean.result != null) {
                                mRedPacketId = String.valueOf(redPacketInfoResponseBean.result.redpacketid);//获取id
                                mLeftTime = redPacketInfoResponseBean.result.lefttime;
                                refreshView(redPacketInfoResponseBean);
                            }

                        } else {
                            showGetRedStatusError(redPacketInfoResponseBean.message);
                        }
                    }
                    // The notice line is refreshed for every non-null response, whichever branch
                    // ran, and hidden when the notice text is empty or missing.
                    if (redPacketInfoResponseBean.result != null && redPacketInfoResponseBean.result.extendinfo != null && !TextUtils.isEmpty(redPacketInfoResponseBean.result.extendinfo.notice)) {
                        mTvNotice.setVisibility(View.VISIBLE);
                        mTvNotice.setText(redPacketInfoResponseBean.result.extendinfo.notice);
                    } else {
                        mTvNotice.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                super.onFailure(ahError, tag);
                // A failed status request closes the whole popup, since no state view can be
                // chosen without it.
                showGetRedStatusError(ahError.errorMsg);
            }
        });

    }


    @Override
    public void inflateView(View root) {
        // Views are looked up here, and the click listeners and entrance animation are set up
        // before any data is bound.
        mRedPacketRoot = root.findViewById(R.id.fl_red_pack);
        mTvName = root.findViewById(R.id.tv_name);
        mRedPacketContent = root.findViewById(R.id.ll_red_packet_content);
        mHeaderImg = (AHPictureView) root.findViewById(R.id.header_img);
        redPackageAD = (AHPictureView) root.findViewById(R.id.ah_red_package_ad);
        mTvNotice = (TextView) root.findViewById(R.id.tv_notice);
        mRedPacketSmall = (AHPictureView) root.findViewById(R.id.ah_red_packet_small);
        mRedPacketBig = (AHPictureView) root.findViewById(R.id.ah_red_packet_big);
        mRedPacketClose = (AHPictureView) root.findViewById(R.id.close_layer);
        mReadRoot = root.findViewById(R.id.re_root);
        setClickListener();
        startAnimation();

    }

    /**
     * Sends an ACTION_VIEW intent with an app login scheme. Nothing here resumes the open
     * afterwards, so the user has to tap again after logging in.
     */
    private void invokeLogin() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autospeed://login/login"));
        IntentHelper.invokeActivity(mContext, intent);

    }

    /**
     * 点击事件
     */
    public void openRedPacketClick() {
        //快速点击之后屏蔽
        if (ClickUtil.isFastDoubleClick())
            return;
        // ClickUtil.isFastDoubleClick above drops a repeated tap, so one tap starts at most one
        // open request.
        if (UserHelper.isLogin()) {
            openRedPackage();
        } else {
            invokeLogin();
        }
    }

    /**
     * Does nothing until a countdown widget exists and reports isTimeFinish, so early taps are
     * dropped silently.
     */
    public void openTimeRedPacketClick() {
        //快速点击之后屏蔽
        if (ClickUtil.isFastDoubleClick())
            return;
        if (mUnOpenTimeRedPacketWidget != null && mUnOpenTimeRedPacketWidget.isTimeFinish()) {
            if (UserHelper.isLogin()) {
                openRedPackage();
            } else {
                invokeLogin();
            }
        }
    }

    private void setClickListener() {
        if (mReadRoot != null) {
            // The empty listener consumes taps so they do not fall through to the views behind the
            // popup.
            mReadRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //屏蔽穿透点击
                }
            });
        }
        if (mRedPacketClose != null) {
            mRedPacketClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard stops a quick second tap from running disMissLayer
                    // and finish twice.
                    if (ClickUtil.isFastDoubleClick())
                        return;
                    disMissLayer();
                    if (mContext instanceof RedPacketLayerActivity) {
                        ((RedPacketLayerActivity) mContext).finish();
                    }
                }
            });
        }
        if (mRedPacketRoot != null) {
            mRedPacketRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //屏蔽穿透点击
                }
            });
        }
    }

    private void startAnimation() {
        if (mRedPacketRoot != null) {
            // The animation starts 200 ms after inflation. The root is made visible only when it
            // ends, and both callbacks re-check for null because they run later.
            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.enter_from_center);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mRedPacketRoot != null) {
                        mRedPacketRoot.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRedPacketRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRedPacketRoot != null) {
                        mRedPacketRoot.startAnimation(animation);
                    }
                }
            }, 200);
        }

    }

    /**
     * 红包详情页
     */
    private void invokeRedPacketInfo() {
        // Chat packets open the detail page with the chat bean; every other type passes the id and
        // request bean, which the activity-type bind never sets. The host activity is closed
        // afterwards.
        if (Constant.CHAT_RED_PACKET_TYPE == mRedPackType) {
            RedPacketInfoActivity.invoke(mContext, mRedPacketConfigChatBean);
        } else {
            RedPacketInfoActivity.invoke(mContext, mRedPacketId, mRedPacketConfigRequestBean);
        }
        if (mContext instanceof RedPacketLayerActivity) {
            ((RedPacketLayerActivity) mContext).finish();
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshView(RedPacketInfoResponseBean redPacketInfoResponseBean) {
        if (redPacketInfoResponseBean.result != null && redPacketInfoResponseBean.result.extendinfo != null) {
            //设置用户信息
            if (mTvName != null) {
                mTvName.setText(redPacketInfoResponseBean.result.extendinfo.nickname);
            }
            if (mHeaderImg != null) {
                mHeaderImg.setPictureUrl(redPacketInfoResponseBean.result.extendinfo.headimage);
            }
            // setCircleView runs outside the null check above, so it is called even when
            // mHeaderImg is null.
            AHPictureUtils.setCircleView(mContext, mHeaderImg);
            //判断领取状态,1为已领取
            if (redPacketInfoResponseBean.result.receivestate == 1) {
                noticeDisMissRedPackageEntrance();
                addOpenSuccessRedPacketWidget(redPacketInfoResponseBean.result.bonusmoney);
                refreshMessageStatus(3);
                refreshRedPackageAD("2");
            } else {
                if (redPacketInfoResponseBean.result.status == 1) {
                    addOpenFailRedPacketWidget(OpenedFailRedPacketWidget.TYPE_ALL_TAKEN);
                    noticeDisMissRedPackageEntrance();
                    refreshMessageStatus(1);
                    refreshRedPackageAD("4");
                }
                if (redPacketInfoResponseBean.result.status == 2) {
                    addOpenFailRedPacketWidget(OpenedFailRedPacketWidget.TYPE_EXPIRED);
                    noticeDisMissRedPackageEntrance();
                    refreshMessageStatus(2);
                    refreshRedPackageAD("1");
                }
                if (redPacketInfoResponseBean.result.status == 0 || redPacketInfoResponseBean.result.status == 3) {
                    if (mRedPackType == Constant.TIME_RED_PACKET_TYPE || mRedPackType == Constant.RAIN_RED_PACKET_TYPE) {
                        // The ad is only loaded with status "3" while time remains; a zero
                        // lefttime still builds the countdown widget.
                        if (redPacketInfoResponseBean.result.lefttime != 0) {
                            refreshRedPackageAD("3");
                        }
                        setCircleView();
                    } else {
                        addUnOpenRedPacketWidget();
                        refreshAd();
                    }
                }
            }
        }

    }

    /**
     * 用于记录红包是否被领过
     *
     * @param status
     */
    private void refreshMessageStatus(int status) {
        RedPacketExtraBean extraBean = new RedPacketExtraBean();
        extraBean.setStatus(status);
        setMessageExtra(new Gson().toJson(extraBean));
    }

    private void setCircleView() {
        // The host is told the left time before the countdown widget starts, so both count from
        // the same mLeftTime.
        if (Constant.TIME_RED_PACKET_TYPE == mRedPackType || mRedPackType == Constant.RAIN_RED_PACKET_TYPE) {
            if (mOpenRedPacketCallBack != null) {
                mOpenRedPacketCallBack.syncTime(mLeftTime);
            }
        }

        addUnOpenTimeRedPacketWidget();
    }

    /**
     * Called on success and also on the all-taken and expired outcomes, so the host hears of every
     * final state, not just a successful open.
     */
    private void noticeDisMissRedPackageEntrance() {
        if (null != mOpenRedPacketCallBack) {
            mOpenRedPacketCallBack.openRedPacketSuccess();
        }
    }

    /**
     * Does nothing unless the status carries an ad image url. The status string is passed
     * unchanged to both log calls, and the ad view becomes visible only after its bitmap loads; a
     * load failure leaves it as it was.
     */
    public void refreshRedPackageAD(final String status) {
        if (mRedPacketInfoResponseBean != null && mRedPacketInfoResponseBean.result != null && mRedPacketInfoResponseBean.result.adinfo != null && !TextUtils.isEmpty(mRedPacketInfoResponseBean.result.adinfo.layerImageurl)) {
            redPackageAD.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickPvUtils.messageRedPackageWindowPublish(mRedPacketId, status);
                    SchemeUtils.invoke(mContext, mRedPacketInfoResponseBean.result.adinfo.layerjumpurl);
                }
            });
            AHPictureUtils.setCircleViewCornersRadius(mContext, redPackageAD, 4);
            AHPictureHelper.getInstance()
                    .loadBitmap(mRedPacketInfoResponseBean.result.adinfo.layerImageurl,
                            new BitmapLoadListener() {
                                @Override
                                public void onSuccess(String url, Bitmap bitmap) {
                                    redPackageAD.setVisibility(View.VISIBLE);
                                    redPackageAD.setImageBitmap(bitmap);
                                    ClickPvUtils.redPackageWindowShowPv(mRedPacketId, status);
                                }

                                @Override
                                public void onFailure(String url, Throwable throwable) {

                                }
                            });

        }
    }

    /**
     * Closes everything: dialog, host activity, toast and layer. A null errorMsg shows as the text
     * "null", because string concatenation turns null into "null".
     */
    private void showGetRedStatusError(String errorMsg) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mContext instanceof RedPacketLayerActivity) {
            ((RedPacketLayerActivity) mContext).finish();
        }
        AHToastUtil.makeText(mContext, 0, "" + errorMsg).show();
        disMissLayer();

    }


    /**
     * Applies only when a chat bean with a message is bound. The message id is narrowed to int for
     * the call. On success the local message copy is updated and posted as a sticky event, so
     * subscribers registered later still receive it; errors are ignored.
     */
    private void setMessageExtra(final String extra) {
        if (mRedPacketConfigChatBean != null && mRedPacketConfigChatBean.message != null) {
            IMClientHelper.getInstance().setMessageExtra(ConversationType.GROUP,
                    (int) mRedPacketConfigChatBean.message.getMessageId(), extra,
                    new IMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (mRedPacketConfigChatBean != null && mRedPacketConfigChatBean.message != null) {
                                mRedPacketConfigChatBean.message.setExtra(extra);
                                mRedPacketConfigChatBean.message.setConversationType(ConversationType.GROUP);
                                EventBus.getDefault().postSticky(mRedPacketConfigChatBean.message);

                            }
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {

                        }
                    });
        }
    }

    /**
     * 开红包
     */
    private void openRedPackage() {
        // A network check runs before the dialog is shown, so an offline tap only shows a toast
        // and sends no request.
        if (!NetUtil.CheckNetState()) {
            AHCustomToast.makeTextShow(mContext, 0, "当前网络不可用,请检查网络设置");
            return;
        }
        showLoading();
        if (mRedPacketServicePostServant == null) {
            mRedPacketServicePostServant = new RedPacketServicePostServant();
        }
        // Any server answer reports 1 and a failure reports 2 to sendReplyMessageToChatRoom,
        // before the result is examined. A null bean only dismisses the dialog.
        mRedPacketServicePostServant.getRequestParams(mContext, mRedPacketId, new ResponseListener<RedPacketBean>() {
            @Override
            public void onReceiveData(RedPacketBean redPacketBean, EDataFrom eDataFrom, Object tag) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                sendReplyMessageToChatRoom(mRedPacketId, 1);
                if (redPacketBean != null) {
                    // With returncode 0, the ad is requested before the success widget is added;
                    // chat packets also record status 3 and insert the group notice.
                    // noticeDisMissRedPackageEntrance runs even when the result is null, in which
                    // case no success widget is added.
                    if (0 == redPacketBean.getReturncode()) {
                        if (redPacketBean.getResult() != null) {
                            refreshRedPackageAD("2");
                            addOpenSuccessRedPacketWidget(redPacketBean.getResult().getRealSendAmount());
                            if (mRedPackType == Constant.CHAT_RED_PACKET_TYPE) {
                                refreshMessageStatus(3);
                                insertIncomingMessage();
                            }
                        }
                        noticeDisMissRedPackageEntrance();
                    } else {
                        showErrorRedPacketView(redPacketBean.getReturncode(), redPacketBean.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(AHError ahError, Object tag) {
                super.onFailure(ahError, tag);
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                sendReplyMessageToChatRoom(mRedPacketId, 2);
                if (ahError != null) {
                    showErrorRedPacketView(ahError.errorcode, ahError.errorMsg);
                }
            }
        });
    }

    /**
     * Cancels any running countdown first. Code 7000805 leads to the all-taken view with message
     * status 1 and ad "1", and 7000804 to the expired view with status 2 and ad "4"; both keep the
     * popup open. Any other code shows a toast and closes the popup. Example: 7000804 switches the
     * content to the expired view.
     */
    private void showErrorRedPacketView(int errorcode, String message) {
        if (mUnOpenTimeRedPacketWidget != null) {
            mUnOpenTimeRedPacketWidget.cancel();
        }
        if (errorcode == 7000805) {
            addOpenFailRedPacketWidget(OpenedFailRedPacketWidget.TYPE_ALL_TAKEN);
            refreshMessageStatus(1);
            noticeDisMissRedPackageEntrance();
            refreshRedPackageAD("1");
        } else if (errorcode == 7000804) {
            addOpenFailRedPacketWidget(OpenedFailRedPacketWidget.TYPE_EXPIRED);
            refreshMessageStatus(2);
            noticeDisMissRedPackageEntrance();
            refreshRedPackageAD("4");
        } else {
            String showMessage;
            // The fixed network text replaces the server message when the device is offline or the
            // message contains "Network Error". A null message counts as a server message and is
            // shown as is.
            if (NetUtil.CheckNetState() && (message == null || !message.contains("Network Error"))) {

                showMessage = message;
            } else {

                showMessage = "当前网络不可用，请检查网络设置";
            }
            AHToastUtil.makeText(mContext, 0, showMessage).show();
            disMissLayer();
            if (mContext instanceof RedPacketLayerActivity) {
                ((RedPacketLayerActivity) mContext).finish();
            }
        }
    }

    /**
     * 插入接收方消息，用于群聊
     */
    private void insertIncomingMessage() {
        // Needs both the status response and a chat bean, and returns quietly if the response is
        // missing. The notice text is set only when extendinfo is present, otherwise an empty
        // notice is inserted into the group conversation given by targetId. The dialog is
        // dismissed on both outcomes, and a successful insert is posted as a sticky event.
        if (mRedPacketInfoResponseBean == null) {
            return;
        }
        InfoNoticeMessage mInfoNoticeMessage = new InfoNoticeMessage();
        if (mRedPacketInfoResponseBean.result != null && mRedPacketInfoResponseBean.result.extendinfo != null) {
            mInfoNoticeMessage.setContent("你已经领取了" + mRedPacketInfoResponseBean.result.extendinfo.nickname + "的红包");
        }
        if (mRedPacketConfigChatBean != null) {
            Message.ReceivedStatus receivedStatus = Message.ReceivedStatus.setValue(1);
            IMClientHelper.getInstance().insertIncomingMessage(ConversationType.GROUP, mRedPacketConfigChatBean.targetId,
                    "", receivedStatus, mInfoNoticeMessage, "carfriend", new IMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            EventBus.getDefault().postSticky(message);
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                        }
                    });
        }


    }

    /**
     * Used for unopened non-timed packets: a local background image with a no-op click, so taps on
     * it do nothing.
     */
    public void refreshAd() {
        if (redPackageAD != null) {
            //结构中的背景图
            redPackageAD.setPictureResource(R.drawable.red_packet_back_normal);
            redPackageAD.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    /**
     * Cancelling the countdown here stops its timer from firing after the layer is gone. The
     * listener from the base class is told the layer was dismissed.
     */
    public void disMissLayer() {
        setVisibility(View.GONE);
        PopHelper.requestDismiss(23);
        PopHelper.requestDismiss(24);
        if (mRedPacketShowStatesListener != null) {
            mRedPacketShowStatesListener.onDisMissLayerRedPacket();
        }
        if (mUnOpenTimeRedPacketWidget != null) {
            mUnOpenTimeRedPacketWidget.cancel();
        }
    }

    /**
     * Subtracts the time spent stopped from the countdown and clamps at zero. Example: getLeftTime
     * 30 and a gap of 12500 between onStopTime and onResumeTime give 30 - 12 = 18, because the
     * integer division drops the 500. Only time and rain packets restart the timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isStop) {
            if (mUnOpenTimeRedPacketWidget != null && (mRedPackType == Constant.TIME_RED_PACKET_TYPE||mRedPackType == Constant.RAIN_RED_PACKET_TYPE)) {
                long leftTime = mUnOpenTimeRedPacketWidget.getLeftTime() - (onResumeTime - onStopTime) / 1000;
                if (leftTime < 0) {
                    leftTime = 0;
                }
                mUnOpenTimeRedPacketWidget.startTimer(leftTime);
            }
            isStop = false;
        }
    }

    /**
     * The timer is cancelled rather than left running; onResume works out the elapsed time and
     * restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        if (mUnOpenTimeRedPacketWidget != null) {
            mUnOpenTimeRedPacketWidget.cancel();
        }
    }

    /**
     * Only the PopHelper request that matches the packet type is dismissed on detach: 23 for layer
     * packets, 24 for rain packets.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRedPackType == Constant.LAYER_RED_PACKET_TYPE) {
            PopHelper.requestDismiss(23);
        }
        if (mRedPackType == Constant.RAIN_RED_PACKET_TYPE) {
            PopHelper.requestDismiss(24);
        }
    }

    /**
     * Implemented by the host. openRedPacketSuccess fires whenever the packet reaches a final
     * state, and syncTime receives the left time just before the countdown widget is added.
     */
    public interface OpenRedPacketCallBack {
        void openRedPacketSuccess();

        void syncTime(long leftTime);
    }

}
