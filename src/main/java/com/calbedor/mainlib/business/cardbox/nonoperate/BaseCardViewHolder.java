/*
 * Deprecated base holder that looks up a card's header, footer, title, tags and footer labels by
 * id in the card view, then keeps the footer dividers in step with what is displayed. Most getters
 * make their view visible through showView before returning it, so fetching a view also shows it.
 * showView and hideView post the visibility change when called off the main thread, then recompute
 * the dividers. A footer label counts as displayed only when it is visible and has non-empty text.
 * resetAllViewState clears and hides the content views between uses, and the read state picks
 * title colours from the owning BaseCardView style.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.mainlib.common.view.AHCommonDivider;

@Deprecated
public abstract class BaseCardViewHolder {

    protected View commonHeader;
    protected View commonFooter;
    protected TextView title;
    protected TextView introduction;
    protected TagView tag1;
    protected TagView tag2;
    protected LinearLayout vSummaryLayout;
    protected TextView category;
    protected TextView commentCount;
    protected TextView source;
    protected TextView more;
    protected AHCircularImageView ivIcon;
    //总播放数
    private TextView playNum;
    protected TextView dividerLine1;
    protected TextView dividerLine2;
    protected TextView dividerLine3;
    protected LinearLayout extendContainer;
    protected AHCommonDivider vAHCommonDivider;
    /**
     * When this is false, showExtendSpaceHeight leaves the extend space margin untouched.
     */
    boolean appentExtendContainerMargin = false;
    protected View holderView;
    protected OnExtendClickListener onExtendClickListener;
    protected Space extendSpace;

    /**
     * Any id absent from the layout leaves its field null, which is why the methods below check
     * for null before use. The divider refresh runs last, after every field has been looked up.
     */
    public BaseCardViewHolder(View view) {
        holderView = view;
        holderView.setBackgroundResource(R.drawable.ahlib_common_cardview_bg);
        commonHeader = holderView.findViewById(R.id.ahlib_common_header);
        commonFooter = holderView.findViewById(R.id.linear_cardbox_common_footer_root);
        title = holderView.findViewById(R.id.tv_cardbox_title);
        introduction = holderView.findViewById(R.id.tv_cardbox_introduction);
        tag1 = holderView.findViewById(R.id.tv_cardbox_placeholder1);
        tag2 = holderView.findViewById(R.id.tv_cardbox_placeholder2);
        vSummaryLayout = holderView.findViewById(R.id.carbox_summary_layout);

        category = holderView.findViewById(R.id.tv_cardbox_placeholder3);
        commentCount = holderView.findViewById(R.id.tv_cardbox_placeholder4);
        source = holderView.findViewById(R.id.tv_cardbox_placeholder5);
        more = holderView.findViewById(R.id.tv_cardbox_action);
        ivIcon = holderView.findViewById(R.id.tv_cardbox_icon);
        playNum = holderView.findViewById(R.id.tv_cardbox_playNum);
        dividerLine1 = holderView.findViewById(R.id.divider_line1);
        dividerLine2 = holderView.findViewById(R.id.divider_line2);
        dividerLine3 = holderView.findViewById(R.id.divider_line3);
        extendContainer = holderView.findViewById(R.id.extend_container);
        vAHCommonDivider = holderView.findViewById(R.id.divider_bottom);
        extendSpace = holderView.findViewById(R.id.sp_extend);
        refreshFooterLayout();
        checkCommonFooterData();
    }

    /**
     * This also shows the bottom divider as a side effect.
     */
    public AHCommonDivider getvAHCommonDivider() {
        showView(vAHCommonDivider);
        return vAHCommonDivider;
    }

    /**
     * The click listener is attached only if more exists, is already clickable and the listener is
     * non-null, so setExtendible(true) has to come first. Passing null stores null but leaves any
     * earlier click listener on more.
     */
    public void setOnExtendClickListener(final OnExtendClickListener onExtendClickListener) {
        this.onExtendClickListener = onExtendClickListener;
        if (null != more && more.isClickable() && null != onExtendClickListener) {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onExtendClickListener.onClick(v);
                }
            });
        }
    }

    /**
     * Looks up the id on each call. It returns null when the id is absent and throws
     * ClassCastException when the view is not a TextView.
     */
    public TextView getTextView(int viewID) {
        return (TextView) holderView.findViewById(viewID);
    }

    public ImageView getImageView(int viewID) {
        return (ImageView) holderView.findViewById(viewID);
    }

    protected void setupViewHolder() {
    }

    /**
     * Calling this getter also shows the title and recomputes the dividers, even when the caller
     * only reads it.
     */
    public TextView getTitle() {
        showView(title);
        return title;
    }


    public TextView getIntroduction() {
        showView(introduction);
        return introduction;
    }


    public TextView getCommentCount() {
        showView(commentCount);
        return commentCount;
    }

    public TextView getSource() {
        showView(source);
        return source;
    }

    public TextView getMore() {
        showView(more);
        return more;
    }

    public TagView getTag1() {
        showView(tag1);
        return tag1;
    }

    public TagView getTag2() {
        showView(tag2);
        return tag2;
    }

    public TextView getCategory() {
        showView(category);
        return category;
    }

    public AHCircularImageView getIconImageView() {
        showView(ivIcon);
        return ivIcon;
    }

    /**
     * Unlike most getters, this does not change the container's visibility.
     */
    public LinearLayout getExtendContainer() {
        return extendContainer;
    }

    public void showBottomDivider(boolean show) {
        setVisibility(vAHCommonDivider, show ? View.VISIBLE : View.GONE);
    }

    /**
     * Off the main thread the visibility change is posted to the view, while refreshFooterLayout
     * runs immediately and so sees the old visibility.
     */
    protected void showView(final View view) {
        if (null != view) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(view, View.VISIBLE);
                    }
                });
            } else {
                setVisibility(view, View.VISIBLE);
            }
        }
        refreshFooterLayout();
        checkCommonFooterData();
    }

    protected void hideView(final View view) {
        if (null != view) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(view, View.GONE);
                    }
                });
            } else {
                setVisibility(view, View.GONE);
            }
        }
        refreshFooterLayout();
        checkCommonFooterData();
    }

    /**
     * Divider lines and the bottom divider are hidden directly without clearing text. The extend
     * space margin returns to 0 only when the margin flag is set.
     */
    public void resetAllViewState() {
        release(title);
        release(introduction);
        release(tag1);
        release(tag2);
        release(category);
        release(commentCount);
        release(source);
        release(more);
        release(ivIcon);
        if (null != dividerLine1) {
            dividerLine1.setVisibility(View.GONE);
        }
        if (null != dividerLine2) {
            dividerLine2.setVisibility(View.GONE);
        }
        if (null != dividerLine3) {
            dividerLine3.setVisibility(View.GONE);
        }
        if (null != vAHCommonDivider) {
            vAHCommonDivider.setVisibility(View.GONE);
        }

        if (null != extendSpace) {// 控制卡片中卡片距离
            showExtendSpaceHeight(false);
        }
    }

    /**
     * Shows more first. When extendible, its text is cleared, it becomes clickable and it gets the
     * selector drawable at the end. Otherwise it stops being clickable and loses all drawables,
     * but its text is kept.
     */
    public void setExtendible(boolean extendible) {
        showView(more);
        if (extendible) {
            more.setText(null);
            more.setClickable(true);
            more.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ahlib_common_footer_more_selector, 0);
        } else {
            more.setClickable(false);
            more.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Only the title is restyled for the read state.
     */
    public void setReadedState(boolean isReaded) {
        if (isReaded) {
            readedStyle(title);
        } else {
            unReadedStyle(title);
        }
    }

    /**
     * The style comes from the owning BaseCardView, or 0 when the holder view is another type. For
     * example, a style 1 card colours a read title #666d7F, and any style other than 0 or 1 leaves
     * the colour unchanged.
     */
    protected void readedStyle(TextView title) {
        if (null != title) {
            int sytle = 0;
            if (holderView instanceof BaseCardView) {
                sytle = ((BaseCardView) holderView).getStyle();
            }
            switch (sytle) {
                case 0:
                    title.setTextColor(Color.parseColor("#999999"));
                    break;

                case 1:
                    title.setTextColor(Color.parseColor("#666d7F"));
                    break;
            }
        }
    }

    protected void unReadedStyle(TextView title) {
        if (null != title) {
            int sytle = 0;
            if (holderView instanceof BaseCardView) {
                sytle = ((BaseCardView) holderView).getStyle();
            }
            switch (sytle) {
                case 0:
                    title.setTextColor(Color.parseColor("#333333"));
                    break;

                case 1:
                    title.setTextColor(Color.parseColor("#111E36"));
                    break;
            }
        }
    }

    public void showHeader(boolean isVisable) {
        setVisibility(commonHeader, isVisable ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is stored before showFooter runs so its margin logic sees the new value.
     */
    public void showFooter(boolean isVisable, boolean appentExtendContainerMargin) {
        setAppentExtendContainerMargin(appentExtendContainerMargin);
        showFooter(isVisable);
    }

    public void showFooter(boolean isVisable) {
        setVisibility(commonFooter, isVisable ? View.VISIBLE : View.GONE);
        // Hiding the footer also hides more.
        setVisibility(more, isVisable ? View.VISIBLE : View.GONE);
        refreshFooterLayout();

        // 设置extendSpace高度，控制卡片中卡片的距离
        showExtendSpaceHeight(!isVisable);

        // Footer data is checked only when the footer is shown, and in this class that check does
        // nothing.
        if (isVisable) {
            checkCommonFooterData();
        }
    }

    protected void showExtendSpaceHeight(boolean show) {
        if (null != extendSpace && appentExtendContainerMargin) {
            // The cast requires extendSpace to sit in a RelativeLayout. Showing gives an 18dp top
            // margin, for instance 54 px at a density of 3, and hiding gives 0.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) extendSpace.getLayoutParams();
            lp.topMargin = show ? (int) ScreenUtils.dpToPx(extendSpace.getContext(), 18.0f) : 0;
            extendSpace.setLayoutParams(lp);
        }
    }

    public void setAppentExtendContainerMargin(boolean appentExtendContainerMargin) {
        this.appentExtendContainerMargin = appentExtendContainerMargin;
    }

    /**
     * If any of the seven views is missing, the dividers are left as they are. Each divider
     * appears only when a label before it and one after it are displayed. With category "News",
     * playNum empty, commentCount "12" and source empty, only dividerLine1 shows.
     */
    public void refreshFooterLayout() {
        if (null == category ||
                null == playNum ||
                null == commentCount ||
                null == source ||
                null == dividerLine1 ||
                null == dividerLine2 ||
                null == dividerLine3) {
            return;
        }

        if (isShown(category) && (isShown(playNum) || isShown(commentCount) || isShown(source))) {
            setVisibility(dividerLine1, View.VISIBLE);
        } else {
            setVisibility(dividerLine1, View.GONE);
        }

        if (isShown(playNum) && (isShown(commentCount) || isShown(source))) {
            setVisibility(dividerLine2, View.VISIBLE);
        } else {
            setVisibility(dividerLine2, View.GONE);
        }

        if (isShown(commentCount) && isShown(source)) {
            setVisibility(dividerLine3, View.VISIBLE);
        } else {
            setVisibility(dividerLine3, View.GONE);
        }
    }

    protected boolean isShown(TextView view) {
        if (null != view) {
            String data = view.getText().toString();
            return view.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(data);
        }
        return false;
    }

    protected void setVisibility(View view, int visability) {
        // Writes only when the visibility differs, skipping redundant updates.
        if (null != view && view.getVisibility() != visability) {
            view.setVisibility(visability);
        }
    }

    /**
     * This setter and the three below take no action in this class, and neither do the footer tag
     * methods and checkCommonFooterData further down.
     */
    public void setCategory(String categoryStr) {
    }

    public void setComment(String countStr) {
    }

    public void setSource(String sourceStr) {
    }

    public void setMore(String moreStr) {
    }

    protected void release(View view) {
        if (null != view) {
            // Only TextView instances have their text cleared, but every non-null view is hidden.
            if (view instanceof TextView) {
                ((TextView) view).setText(null);
            }
            view.setVisibility(View.GONE);
        }
    }

    public void setLeftFooterTag(String tag, int style) {
    }

    public void setLeftFooterTag(final String tag, final String color, final int style) {
    }

    public void setBottomTag1(final String tag, final int style) {
    }

    public void setBottomTag2(final String tag, final int style) {
    }

    public void checkCommonFooterData() {
    }

    /**
     * Returns null when the footer id is absent, and the cast throws if the footer is not a
     * LinearLayout.
     */
    public LinearLayout getFooterLayout() {
        return (LinearLayout) commonFooter;
    }

    /**
     * Shows the summary layout before returning it, like the other showing getters.
     */
    public LinearLayout getSummaryLayout() {
        showView(vSummaryLayout);
        return vSummaryLayout;
    }

    public interface OnExtendClickListener {
        void onClick(View view);
    }
}
