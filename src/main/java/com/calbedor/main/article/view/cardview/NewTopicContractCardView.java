/*
 * Builds a two-sided voting card with a header, a body and a footer, each inflated from a layout
 * resource into the container the base card supplies. The body has left and right option cells and
 * a progress bar. The inner holder looks up the child views once and is cached in the card's tag
 * by getViewHolder, so setStyle and callers share one holder per card. Callers lay out the cells
 * with setMode and fill option text with setPKText. Once vote counts are known,
 * invalidTopicPkCardView hides the action buttons and shows the bar with counts and percentages.
 * setVoted and the bottom-margin methods adjust spacing between these states, and setMode posts a
 * delayed pass that makes the two option texts equally tall.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.view.ProgressPkView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

/**
 * 投票pk卡片
 */

public class NewTopicContractCardView extends BaseCardView implements ICardViewHolder_V2<NewTopicContractCardView.TopicContractCardViewHolder> {
    /**
     * Set from the constructor and read by the holder for colors and dp conversions. It is still
     * null while the super constructor is running, because the assignment follows super(context).
     */
    public Context mContext;

    public NewTopicContractCardView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initHeaderView(ViewGroup viewGroup) {
        inflate(getContext(), R.layout.article_card_common_header, viewGroup);
    }

    @Override
    public void initBodyView(ViewGroup viewGroup) {
        inflate(getContext(), R.layout.topic_list_item_card, viewGroup);
    }

    @Override
    public void initFooterView(ViewGroup viewGroup) {
        inflate(getContext(), R.layout.article_card_common_footer, viewGroup);
    }

    /**
     * Creates the holder on the first call and stores it under view_holder_key, so later calls
     * reuse the same view lookups instead of searching the tree again.
     */
    @Override
    public TopicContractCardViewHolder getViewHolder() {
        TopicContractCardViewHolder cardViewHolder = (TopicContractCardViewHolder) getTag(R.id.view_holder_key);
        if (cardViewHolder == null) {
            cardViewHolder = new TopicContractCardViewHolder(this);
            setTag(R.id.view_holder_key, cardViewHolder);
        }
        return cardViewHolder;
    }

    /**
     * Applies the base style, then recolors the title and the four bottom text views. Mode 1 takes
     * the bottom color from a resource, mode 0 uses fixed values, and any other mode leaves the
     * holder's colors unchanged. Calling this builds the holder if none is cached yet.
     */
    @Override
    public void setStyle(int mode) {
        super.setStyle(mode);
        TopicContractCardViewHolder cardViewHolder = getViewHolder();
        switch (mode) {
            case 1:
                cardViewHolder.title.setTextColor(Color.parseColor("#111E36"));
                cardViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                int defColor = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
                cardViewHolder.category_.setTextColor(defColor);
                cardViewHolder.commentCount_.setTextColor(defColor);
                cardViewHolder.source_.setTextColor(defColor);
                cardViewHolder.more.setTextColor(defColor);
                break;
            case 0:
                cardViewHolder.title.setTextColor(Color.parseColor("#333333"));
                cardViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                cardViewHolder.category_.setTextColor(Color.parseColor("#999999"));
                cardViewHolder.commentCount_.setTextColor(Color.parseColor("#999999"));
                cardViewHolder.source_.setTextColor(Color.parseColor("#999999"));
                cardViewHolder.more.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }


    /**
     * Divides number by multiple and formats the result with the given decimal places, clamping a
     * negative count to 0, then appends unit. Example: 12345 with point 1 and multiple 10000 gives
     * 1.2345, which prints as "1.2" followed by the unit. String.format uses the default locale,
     * so the decimal separator can vary.
     */
    public static String numConvertFormat(long number, int point, String unit, float multiple) {
        float quotient = number/multiple;
        int places = point < 0 ? 0 : point;
        return String.format("%." + places + "f", quotient) + unit;

    }

    /**
     * Non-static inner holder, so it reads the outer card's mContext. The left cell is treated as
     * the favor side and the right cell as the disfavor side.
     */
    public class TopicContractCardViewHolder extends ArticleBaseCardViewHolderAH {
        public ProgressPkView vContractView;
        public FrameLayout vContractViewLay;
        public TextView vContractInfoLeft;
        public TextView vContractInfoRight;
        public TextView vFavorText;
        public TextView vDisfavorText;
        public AHPictureView vFavorImg;
        public AHPictureView vDisfavorImg;
        public TextView vFavorAction;
        public TextView vDisfavorAction;

        private TextView mTopicCardLeftPositionLable;
        private TextView mTopicCardLeftNagativeLable;

        private TextView mTopicCardRightPositionLable;
        private TextView mTopicCardRightNagativeLable;

        private View mLeftRootView;
        private View mRightRootView;

        private TextView vVS;

        public TopicContractCardViewHolder(View rootView) {
            super(rootView);

            // Both cells inflate the same item layout, so each child id is searched inside its own
            // cell to tell the left and right copies apart.
            View leftView = rootView.findViewById(R.id.topic_list_item_card_cell_left);
            View rightView = rootView.findViewById(R.id.topic_list_item_card_cell_right);

            vFavorText = leftView.findViewById(R.id.topic_list_item_card_cell_text);
            vDisfavorText = rightView.findViewById(R.id.topic_list_item_card_cell_text);
            vFavorImg = leftView.findViewById(R.id.topic_list_item_card_cell_img);
            vDisfavorImg = rightView.findViewById(R.id.topic_list_item_card_cell_img);
            // Each picture view gets its own options object, both with corners rounded by 4dp.
            AHDisplayOptions opt = AHDisplayOptions.newInstance(getContext().getResources());
            opt.setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(getContext(), 4)));
            vDisfavorImg.setDisplayOptions(opt);
            AHDisplayOptions opt2 = AHDisplayOptions.newInstance(getContext().getResources());
            opt2.setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(getContext(), 4)));
            vFavorImg.setDisplayOptions(opt2);
            vFavorAction = leftView.findViewById(R.id.topic_list_item_card_cell_like);
            vDisfavorAction = rightView.findViewById(R.id.topic_list_item_card_cell_like);
            vContractView = (ProgressPkView) rootView.findViewById(R.id.topic_list_item_card_contract);
            vContractViewLay = (FrameLayout) rootView.findViewById(R.id.topic_list_item_card_contract_lay);
            vContractInfoLeft = (TextView) rootView.findViewById(R.id.topic_list_item_card_contract_lay_left);
            vContractInfoRight = (TextView) rootView.findViewById(R.id.topic_list_item_card_contract_lay_right);

            mLeftRootView = leftView.findViewById(R.id.topic_card_item_rootview);
            mRightRootView = rightView.findViewById(R.id.topic_card_item_rootview);

            mTopicCardLeftPositionLable = leftView.findViewById(R.id.topic_card_item_position_lable);
            mTopicCardLeftNagativeLable = leftView.findViewById(R.id.topic_card_item_nagative_lable);

            mTopicCardRightPositionLable = rightView.findViewById(R.id.topic_card_item_position_lable);
            mTopicCardRightNagativeLable = rightView.findViewById(R.id.topic_card_item_nagative_lable);
            // The two action buttons differ only in their background selector and carry the same
            // label.
            vFavorAction.setBackgroundResource(R.drawable.topic_favor_selector);
            vFavorAction.setText("支持TA");
            vDisfavorAction.setBackgroundResource(R.drawable.topic_disfavor_selector);
            vDisfavorAction.setText("支持TA");

            vVS = rootView.findViewById(R.id.tv_vs);

            // The color ints are turned into "#"-prefixed hex strings because setProgressColor
            // takes its colors as strings.
            String left_backgroundColor= "#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.c_b10));
            String right_backgroundColor= "#" + Integer.toHexString(ContextCompat.getColor(mContext, R.color.c_a2));

            vContractView.setProgressColor(left_backgroundColor,right_backgroundColor);

            setRatio(vFavorImg);
            setRatio(vDisfavorImg);
        }

        /**
         * Skips the update when the text is unchanged. When the text does change, the height is
         * reset so a height fixed by the equalizing pass in setMode is measured again for the new
         * content.
         */
        public void setPKText(TextView view, String content) {
            if (view == null) {
                return;
            }
            CharSequence curText = view.getText();
            if (TextUtils.isEmpty(curText) || !curText.equals(content)) {
                view.setText(content);
                resetTextViewHeight(view);
            }
        }

        /**
         * Restores WRAP_CONTENT and requests layout. Views without layout params are left alone.
         */
        private void resetTextViewHeight(View view) {
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                }
            }
        }

        /**
         * Uses a ratio of about 4/3, the inverse of the 0.75 height factor that setMode applies to
         * the same images.
         */
        private void setRatio(AHPictureView img) {
            if (img != null) {
                img.setAspectRatio(1.3333334f);
            }
        }

        /**
         * Hides the vote actions, the bar and both count labels. Only the left negative label and
         * the right position label are hidden; the left position label and right negative label
         * keep their current visibility.
         */
        public void resetShowState() {
            showView(vFavorAction, false);
            showView(vDisfavorAction, false);
            showView(vContractView, false);
            showView(vContractViewLay, false);
            showView(vContractInfoLeft, false);
            showView(vContractInfoRight, false);
            mTopicCardLeftNagativeLable.setVisibility(View.GONE);
            mTopicCardRightPositionLable.setVisibility(View.GONE);
        }

        /**
         * Gives both cells a 16dp bottom margin. invalidTopicPkCardView sets these margins back to
         * 0.
         */
        public void invalidTopicLikeBottomHeight() {
            if(mRightRootView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRightRootView.getLayoutParams();
                params.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 16 );
            }

            if(mLeftRootView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLeftRootView.getLayoutParams();
                params.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 16 );
            }

        }

        /**
         * Does nothing unless the entity is an ArticleCardEntity. It switches the card into result
         * mode: the actions are hidden, the cell bottom margins are zeroed, and the bar and count
         * labels are shown with totals taken from the entity's points.
         */
        public void invalidTopicPkCardView(TopicContractCardViewHolder holder, AbsCardEntity entity) {
            if (!(entity instanceof ArticleCardEntity)) {
                return;
            }
            ArticleCardEntity articleCardEntity = (ArticleCardEntity) entity;
            // Visibility changes go through the holder argument, while the margin changes below go
            // through this holder's own cell views.
            holder.vDisfavorAction.setVisibility(View.GONE);
            holder.vFavorAction.setVisibility(View.GONE);
            if(mRightRootView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRightRootView.getLayoutParams();
                params.bottomMargin = 0;
            }

            if(mLeftRootView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLeftRootView.getLayoutParams();
                params.bottomMargin = 0;
            }

            holder.vContractView.setVisibility(View.VISIBLE);
            holder.vContractInfoLeft.setVisibility(View.VISIBLE);
            holder.vContractViewLay.setVisibility(View.VISIBLE);
            holder.vContractInfoRight.setVisibility(View.VISIBLE);
            String leftNum = "0";
            String rightNum = "0";
            // A point of type 0 feeds the left count and type 1 the right; other types are
            // ignored. If a type repeats, the last one wins, and a side with no point stays at
            // "0".
            for (PointElement pointElement : articleCardEntity.data.cardinfo.points) {
                if (pointElement.type == 0) {
                    leftNum = pointElement.partinnum;
                } else if (pointElement.type == 1) {
                    rightNum = pointElement.partinnum;
                }
            }
            // The counts are parsed as int for the bar and as long for the labels. A partinnum
            // that is not a plain integer makes valueOf throw NumberFormatException.
            holder.vContractView.setNumber(Integer.valueOf(leftNum).intValue(), Integer.valueOf(rightNum).intValue(),
                    false);
            // The percentages are truncated, and the right side is taken as 100 minus the left so
            // the pair always sums to 100. Example: 1 vs 2 gives 33.3, so 33% and 67%. With both
            // counts 0 the split is even, so the card shows 50% and 50%.
            float totalNum = Float.valueOf(leftNum) + Float.valueOf(rightNum);
            int leftPrecent = totalNum == 0 ? 50 : (int) (Float.valueOf(leftNum) / totalNum * 100);
            int rightPercent = 100 - leftPrecent;
            String leftContent = formatPkNum(Long.valueOf(leftNum)) + "(" + leftPrecent + "%)";
            String rightContent = formatPkNum(Long.valueOf(rightNum)) + "(" + rightPercent + "%)";
            holder.vContractInfoLeft.setText(leftContent);
            holder.vContractInfoRight.setText(rightContent);
            // Drops the 28dp bottom gap under the option texts, since the action buttons are
            // hidden now.
            setVoted(true);
        }


        /**
         * 将大数字格式化
         */
        private String formatPkNum(long num) {
            // Counts below 10000 are shown as they are, for example 9999 as "9999". Larger counts
            // are divided by 10000 with one decimal and suffixed, so 15000 becomes "1.5" plus the
            // suffix.
            if (num < (10 * 1000)) {
                return String.valueOf(num);
            }
            return numConvertFormat(num, 1, "万", (10 * 1000));
        }

        /**
         * Null-tolerant helper that hides a view with GONE, so hidden views take no space.
         */
        public void showView(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }


        /**
         * Sets the bottom margin under both option texts to 0 when voted and to 28dp otherwise. It
         * returns early when holderView or either text view is missing.
         */
        public void setVoted(boolean isVoted) {
            if (holderView == null) {
                return;
            }
            if (vFavorText == null || vDisfavorText == null) {
                return;
            }
            // The casts require both text views to sit in a RelativeLayout parent.
            int bottom = ScreenUtils.dpToPxInt(mContext, isVoted ? 0 : 28);
            ((RelativeLayout.LayoutParams) vFavorText.getLayoutParams()).bottomMargin = bottom;
            vFavorText.requestLayout();
            ((RelativeLayout.LayoutParams) vDisfavorText.getLayoutParams()).bottomMargin = bottom;
            vDisfavorText.requestLayout();
        }


        /**
         * Lays out the two cells for one of two presentations. It returns early without
         * holderView.
         */
        public void setMode(boolean mPupMode) {
            if (holderView == null) {
                return;
            }
            // Any exception thrown while styling is caught and dropped, so the height pass at the
            // end is still posted.
            try {
                // When true, the labels get colored outline backgrounds and the texts start 18dp
                // down, allowed up to three lines. Both cells get a card background, and the VS
                // mark sits 40dp from the top.
                if (mPupMode) {
                    mTopicCardRightNagativeLable.setBackground(getContext().getResources().getDrawable(R.drawable.topic_card_nagative_lable_bg));
                    mTopicCardRightNagativeLable.setTextColor(Color.parseColor("#FF6600"));

                    mTopicCardLeftPositionLable.setBackground(getContext().getResources().getDrawable(R.drawable.topic_card_position_lable_bg));
                    mTopicCardLeftPositionLable.setTextColor(Color.parseColor("#0055FF"));
                    int topMargin = ScreenUtils.dpToPxInt(mContext, 18);

                    ((RelativeLayout.LayoutParams) vFavorText.getLayoutParams()).topMargin = topMargin;
                    ((RelativeLayout.LayoutParams) vDisfavorText.getLayoutParams()).topMargin = topMargin;
                    vDisfavorText.requestLayout();

                    vFavorText.setMaxLines(3);
                    vFavorText.setEllipsize(TextUtils.TruncateAt.END);
                    vDisfavorText.setMaxLines(3);
                    vDisfavorText.setEllipsize(TextUtils.TruncateAt.END);

                    // The right text gets 8dp on both sides, while the left text only gets a left
                    // margin.
                    ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) vDisfavorText.getLayoutParams();
                    rightParams.rightMargin = ScreenUtils.dpToPxInt(getContext(), 8);
                    rightParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 8);
                    ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) vFavorText.getLayoutParams();
                    leftParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 8);
                    leftParams = (ViewGroup.MarginLayoutParams) vFavorText.getLayoutParams();
                    leftParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 8);

                    mLeftRootView.setBackground(getContext().getResources().getDrawable(R.drawable.topic_pk_card_item_bg));
                    mRightRootView.setBackground(getContext().getResources().getDrawable(R.drawable.topic_pk_card_item_bg));

                    ViewGroup.MarginLayoutParams vsParams = (ViewGroup.MarginLayoutParams) vVS.getLayoutParams();
                    vsParams.topMargin = ScreenUtils.dpToPxInt(mContext,40);

                } else {
                    // When false, the labels use picture-style backgrounds with white text, and
                    // the texts start 8dp down, capped at two lines. The cell backgrounds are
                    // removed, and the images are sized from the screen width.
                    mTopicCardRightNagativeLable.setBackground(getContext().getResources().getDrawable(R.drawable.topic_card_picture_lable_bg));
                    mTopicCardRightNagativeLable.setTextColor(Color.parseColor("#FFFFFF"));

                    mTopicCardLeftPositionLable.setBackground(getContext().getResources().getDrawable(R.drawable.topic_card_picture_left_lable_bg));
                    mTopicCardLeftPositionLable.setTextColor(Color.parseColor("#FFFFFF"));
                    int topMargin = ScreenUtils.dpToPxInt(mContext, 8);
                    ((RelativeLayout.LayoutParams) vFavorText.getLayoutParams()).topMargin = topMargin;
                    ((RelativeLayout.LayoutParams) vDisfavorText.getLayoutParams()).topMargin = topMargin;
                    vDisfavorText.requestLayout();
                    vFavorText.setMaxLines(2);
                    vFavorText.setEllipsize(TextUtils.TruncateAt.END);
                    vDisfavorText.setMaxLines(2);
                    vDisfavorText.setEllipsize(TextUtils.TruncateAt.END);

                    ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) vDisfavorText.getLayoutParams();
                    rightParams.rightMargin = ScreenUtils.dpToPxInt(getContext(), 8);
                    rightParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 8);
                    ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) vFavorText.getLayoutParams();
                    leftParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 8);
                    leftParams = (ViewGroup.MarginLayoutParams) vFavorText.getLayoutParams();
                    leftParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 8);

                    mRightRootView.setBackground(null);
                    mLeftRootView.setBackground(null);

                    // The screen width minus 40dp, two 12dp gaps and another 40dp is shared by the
                    // two images. Example on a 1080px screen at 3x density: 1080 - 120 - 72 - 120
                    // = 768, so dw = 384 and dh = 288.
                    int rightWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 20 * 2) - ScreenUtils.dpToPxInt(mContext, 12) * 2 - ScreenUtils.dpToPxInt(mContext, 20 * 2);
                    int dw = rightWidth / 2;
                    int dh = (int) (0.75f * dw);

                    // Continuing that example, itemHeight is 288 - 75 = 213, and the VS top margin
                    // becomes 106, which is half of it.
                    int itemHeight = dh - ScreenUtils.dpToPxInt(mContext, 25);

                    // The target size is also passed to the picture view, alongside its layout
                    // params.
                    vFavorImg.getLayoutParams().height = dh;
                    vFavorImg.getLayoutParams().width = dw;
                    vFavorImg.setImageWidth(dw);
                    vFavorImg.setImageHeight(dh);

                    vDisfavorImg.getLayoutParams().height = dh;
                    vDisfavorImg.getLayoutParams().width = dw;
                    vDisfavorImg.setImageWidth(dw);
                    vDisfavorImg.setImageHeight(dh);

                    ViewGroup.MarginLayoutParams vsParams = (ViewGroup.MarginLayoutParams) vVS.getLayoutParams();
                    vsParams.topMargin = itemHeight / 2;
                }
            } catch (Exception e) {

            }

            // equalize both text heights once they have been laid out
           holderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Heights are read after a 10ms delay, once a layout pass has run. The shorter
                    // text is pinned to the taller one's height: 60px and 90px leave both at 90px,
                    // and equal heights change nothing. The pinned height stays until setPKText
                    // resets it.
                    if (vFavorText != null && vDisfavorText != null) {
                        int favorHeight = vFavorText.getHeight();
                        int disfavorHeight = vDisfavorText.getHeight();
                        if(favorHeight < disfavorHeight) {
                            vFavorText.getLayoutParams().height = disfavorHeight;
                            vFavorText.requestLayout();
                        } else if(favorHeight > disfavorHeight) {
                            vDisfavorText.getLayoutParams().height = favorHeight;
                            vDisfavorText.requestLayout();
                        }
                    }
                }
            },10);
        }
    }
}
