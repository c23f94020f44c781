/*
 * Clipboard dialog with two states chosen by entity.isFound. The found state shows a title, a
 * request button, a description image and the sharer's avatar and nickname; the none-found state
 * shows only a default image and a tip. The constructor runs init, which looks up and wires the
 * views, fills them through setView and starts the show animation, and refresh swaps in a new
 * entity and calls setView again. The request button opens the entity's link and the close image
 * only closes; both report a click through OperatePvUtil, tagged with the entity's activityId,
 * before hideDialog.
 */
package com.miravex.autohome.business.popup.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.speed.R;
import com.miravex.autohome.business.popup.bean.ClipboardEntity;
import com.miravex.autohome.business.popup.util.OperatePvUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剪切板弹窗
 * 无内推码时展示无内推码样式
 */
public class CommonClipboardDialog extends CommonOperateDialog implements View.OnClickListener {

    public final static String TAG = "CommonClipboardDialog";
    private AHPictureView desImg;
    private Button requestBtn;
    private ImageView closeImg;
    private TextView desText;
    private LinearLayout shareContainer;
    private TextView shareText;
    private AHPictureView shareImg;
    /**
     * Nicknames longer than this many characters are cut in handleShareTextShow.
     */
    int maxNickNameLength = 8;

    /**
     * May be null; setView then shows the none-found state and onClick ignores clicks.
     */
    protected ClipboardEntity entity;
    private TextView noneFoundTip;

    // 前缀标识
    static final String PAGE_PREFIX = "UserGrowth:";
    // 页面标识元数据key
    static final String PAGE_KEY = "page";

    /**
     * init runs inside this constructor, so a subclass override of initView or setView runs before
     * the subclass's own fields are assigned.
     */
    public CommonClipboardDialog(@NonNull Context context, @StyleRes int themeResId, ClipboardEntity entity) {
        super(context, themeResId);
        this.entity = entity;
        init();
    }

    protected void init() {
        initView();
        setView();
        // setView must follow initView because it uses the views that initView looked up.
        playShowAnimation();
    }

    @Override
    public boolean showDialog() {
        // The show event is reported only when the dialog is shown in the found state.
        boolean shown = super.showDialog();
        // Nothing is reported when the dialog failed to show or is in the none-found state.
        if (shown && entity != null && entity.isFound) {
            OperatePvUtil.clipboardPvShow("app_cz_windows", entity.activityId);
        }
        return shown;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_clipboard);
        desImg = (AHPictureView) findViewById(R.id.img_des);
        requestBtn = (Button) findViewById(R.id.request_btn);
        closeImg = (ImageView) findViewById(R.id.img_close);
        desText = (TextView) findViewById(R.id.txt_des);
        shareContainer = (LinearLayout) findViewById(R.id.share_container);
        // animationContainer is inherited and is set here from this layout.
        animationContainer = (LinearLayout) findViewById(R.id.animation_container);
        shareText = (TextView) findViewById(R.id.txt_share);
        shareImg = (AHPictureView) findViewById(R.id.img_share);
        AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP);
        // The avatar is cropped to a circle, with a placeholder shown until it loads.
        options.setRoundingParams(AHRoundingParams.asCircle());
        options.setPlaceholderImage(R.drawable.dialog_user_avatar_man);
        shareImg.setDisplayOptions(options);
        noneFoundTip = (TextView) findViewById(R.id.none_found_tip);
        requestBtn.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setView() {
        // Each branch sets the visibility of the same four state-dependent views, so calling
        // setView again after refresh switches cleanly in either direction.
        if (entity != null && entity.isFound) {
            //有内推码状态
            desText.setVisibility(View.VISIBLE);
            requestBtn.setVisibility(View.VISIBLE);
            shareContainer.setVisibility(View.VISIBLE);
            noneFoundTip.setVisibility(View.GONE);

            desText.setText(entity.title);
            requestBtn.setText(entity.buttonText);
            // A null nickname is formatted as an empty string, so the share text never shows
            // "null".
            String nickName = entity.nickName !=null ?entity.nickName : "";
            shareText.setText(String.format(mContext.getString(R.string.share_text), nickName));
            // The full nickname is written first; the posted handleShareTextShow then shortens it
            // if it is too long.
            shareText.post(new Runnable() {
                @Override
                public void run() {
                    handleShareTextShow();
                }
            });
            int radius = ScreenUtils.dpToPxInt(mContext, 4);
            AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP);
            displayOptions.setPlaceholderImage(R.drawable.clipboard_des_img_default);
            displayOptions.setFailureImage(R.drawable.clipboard_des_img_default);
            // Radius 4dp on the first two corners and 0 on the last two.
            displayOptions.setRoundingParams(AHRoundingParams.fromCornersRadii(radius, radius, 0, 0));
            desImg.setDisplayOptions(displayOptions);
            desImg.setPictureUrl(entity.iconUrl, getImageInfo("icon"));
            String headImage = entity.headImage;
            // An empty or null head image URL falls back to a library default avatar, looked up by
            // name.
            if (!TextUtils.isEmpty(headImage)) {
                shareImg.setPictureUrl(headImage, getImageInfo("head"));
            } else {
                // 无头像时设置通用的默认图片
                int placeholder_default = ResUtil.getLibDrawableResource(mContext, "ahlib_userpic_default");
                shareImg.setPictureResource(placeholder_default);
            }
            LogUtil.i("popo", "6.clipboard ClipboardDialog has code shown");
        } else {
            /**无内推码状态**/
            //显示缺省图片
            desImg.setPictureResource(R.drawable.clipboard_des_img_none_default);
            // 隐藏内推详情相关image和text
            desText.setVisibility(View.GONE);
            requestBtn.setVisibility(View.GONE);
            shareContainer.setVisibility(View.GONE);
            //显示无内推码要展示的提示
            noneFoundTip.setVisibility(View.VISIBLE);
            LogUtil.i("popo", "6.clipboard ClipboardDialog no code shown");
        }
    }

    /**
     * 处理分享用户名称过长的情况
     * 当昵称大于设定值maxNickNameLength时，截取maxNickNameLength同时末尾添加...
     */
    private void handleShareTextShow() {
        // Reads entity.nickName when the post runs, so it reflects whichever entity is current at
        // that moment.
        if (TextUtils.isEmpty(entity.nickName)) {
            return;
        }
        // A 10-character nickname becomes its first 8 characters plus "...", while a nickname of 8
        // characters or fewer stays as setView wrote it.
        if (entity.nickName.length() > maxNickNameLength) {
            String str = entity.nickName.substring(0, maxNickNameLength) + "...";
            shareText.setText(String.format(mContext.getString(R.string.share_text), str));
        }
    }

    /**
     * A null entity is ignored and the current content stays; a found entity reports a show event
     * again before the views are refilled.
     */
    public void refresh(ClipboardEntity entity) {
        if (entity == null)
            return;
        this.entity = entity;
        if (entity.isFound) {
            OperatePvUtil.clipboardPvShow("app_cz_windows", entity.activityId);
        }
        LogUtil.i("Pop", "5.clipboard ClipboardDialog refresh");
        setView();
    }

    /**
     * 查看内推详情按钮及关闭按钮点击
     */
    @Override
    public void onClick(View view) {
        // Clicks are dropped while the host activity is finishing or no entity is set.
        if (isActivityFinishing()) {
            return;
        }
        if (entity == null) {
            return;
        }
        // With an empty link, the request button does nothing and the dialog stays open.
        if (view == requestBtn && !TextUtils.isEmpty(entity.gotourlspeed)) {
            //运营位点击(有内推码)
            OperatePvUtil.clipboardPvClick("app_cz_windows", entity.activityId);
            invokeNativeScheme(mContext, entity.gotourlspeed);
            hideDialog();
        } else if (view == closeImg) {
            //运营位关闭点击
            OperatePvUtil.clipboardPvClick("app_cz_windows_close", entity.activityId);
            hideDialog();
        }
    }

    /**
     * 获取运营位图片info
     * @param suffix 图片后缀标识
     */
    private ImageInfo getImageInfo(String suffix) {
        // The title goes into the image extras beside the page key.
        Map<String, Object> extrasMap = new HashMap<>();
        extrasMap.put("title", entity.title);
        // Uses the runtime class name, so a ClipboardDialog instance gives "ClipboardDialog-icon"
        // rather than "CommonClipboardDialog-icon".
        return createImageInfo(getClass().getSimpleName() + "-" + suffix, "https://activity.app.example/api/acti_copyentry/getconfig", extrasMap);
    }

    /**
     * 创建 ImageInfo 对象
     *
     * @param pageName  页面标识
     * @param url       图片url
     * @param extrasMap 其他参数信息
     * @return 创建的ImageInfo对象
     */
    public ImageInfo createImageInfo(String pageName, String url, Map<String, Object> extrasMap) {
        JSONObject extras = new JSONObject();
        try {
            // The page key is written first, so a "page" entry in extrasMap would replace it;
            // pageName "CommonClipboardDialog-head" gives page
            // "UserGrowth:CommonClipboardDialog-head". JSONObject.put with a null value removes
            // the key, so a null title leaves no title entry.
            extras.put(PAGE_KEY, PAGE_PREFIX + pageName);
            if (extrasMap != null && extrasMap.size() > 0) {
                for (Map.Entry<String, Object> entry : extrasMap.entrySet()) {
                    extras.put(entry.getKey(), entry.getValue());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The extras JSON string is passed first and the url second.
        return new ImageInfo(extras.toString(), url);
    }
}
