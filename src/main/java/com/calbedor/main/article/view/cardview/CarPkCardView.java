/*
 * Builds a comparison card with a left and a right cell, each holding an image and a text,
 * separated by a VS label and framed by the common header and footer. setStyle recolors the text
 * views for style 0 or 1. The holder, created once and kept in the view's tag, sets both images to
 * 4:3 and pulls the footer up by 12dp. setTextMaxLines measures both cell texts against a width
 * derived from the screen and gives both the same line count, capped at 3, so the two cells line
 * up.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;

/**
 * 车型pk卡
 */
public class CarPkCardView extends BaseCardView implements ICardViewHolder_V2<CarPkCardView.CarPKCardViewHolder> {
    /**
     * Log tag used for the line-count message in setTextMaxLines.
     */
    private final String TAG = CarPkCardView.class.getSimpleName();

    public CarPkCardView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initHeaderView(ViewGroup header) {
        inflate(getContext(), R.layout.article_card_common_header, header);
    }

    @Override
    public void initBodyView(ViewGroup body) {
        inflate(getContext(), R.layout.car_pk_item_card, body);
    }

    @Override
    public void initFooterView(ViewGroup footer) {
        inflate(getContext(), R.layout.article_card_common_footer, footer);
    }

    @Override
    public CarPKCardViewHolder getViewHolder() {
        CarPKCardViewHolder viewHolder = (CarPKCardViewHolder) getTag(R.id.view_holder_key);
        if (viewHolder == null) {
            viewHolder = new CarPKCardViewHolder(this);
            setTag(R.id.view_holder_key, viewHolder);

        }
        return viewHolder;
    }

    @Override
    public void setStyle(int style) {
        super.setStyle(style);
        CarPKCardViewHolder viewHolder = getViewHolder();
        // Only styles 0 and 1 change colors; any other value leaves the text colors as they were
        // after super.setStyle.
        switch (style){
            case 0:
                viewHolder.title.setTextColor(Color.parseColor("#333333"));
                viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.category_.setTextColor(Color.parseColor("#999999"));
                viewHolder.commentCount_.setTextColor(Color.parseColor("#999999"));
                viewHolder.source_.setTextColor(Color.parseColor("#999999"));

                viewHolder.more.setTextColor(Color.parseColor("#999999"));
                break;
            case 1:
                // Style 1 takes its secondary text color from a resource instead of a fixed value.
                int color = mContext.getResources().getColor(R.color.card_bottom_text_default_color);
                viewHolder.title.setTextColor(Color.parseColor("#111E36"));
                viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.category_.setTextColor(color);
                viewHolder.commentCount_.setTextColor(color);
                viewHolder.source_.setTextColor(color);

                viewHolder.more.setTextColor(color);
        }
    }

    public class CarPKCardViewHolder extends ArticleBaseCardViewHolderAH {
        private int textWidth;
        public TextView vFavorText;
        public TextView vDisfavorText;
        public AHPictureView vFavorImg;
        public AHPictureView vDisfavorImg;
        private View footerRoot;
        private TextView vVS;

        public CarPKCardViewHolder(View root) {
            super(root);

            View vCellLeft =  root.findViewById(R.id.topic_list_item_card_cell_left);
            View vCellRight = root.findViewById(R.id.topic_list_item_card_cell_right);
            vFavorText = (TextView) vCellLeft.findViewById(R.id.topic_list_item_card_cell_text);
            vDisfavorText = (TextView) vCellRight.findViewById(R.id.topic_list_item_card_cell_text);

            vFavorImg = (AHPictureView) vCellLeft.findViewById(R.id.topic_list_item_card_cell_img);
            vDisfavorImg = (AHPictureView) vCellRight.findViewById(R.id.topic_list_item_card_cell_img);


            vVS = (TextView)root.findViewById(R.id.tv_pk);
            footerRoot = root.findViewById(R.id.footer_root);
            // The cast requires the footer's parent to be a LinearLayout; the negative top margin
            // moves the footer 12dp up into the space above it.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) footerRoot.getLayoutParams();
            ll.topMargin = ScreenUtils.dpToPxInt(mContext, -12f);
            footerRoot.setLayoutParams(ll);
            setRatio(vFavorImg);
            setRatio(vDisfavorImg);
        }

        public void resetShowState() {
            if (vFavorText != null) {
                vFavorText.setText(null);
                vFavorText.setVisibility(View.GONE);
            }
            if (vDisfavorText != null) {
                vDisfavorText.setText(null);
                vDisfavorText.setVisibility(View.GONE);
            }

            if (vFavorImg != null) {
                vFavorImg.setImageDrawable(null);
            }
            if (vDisfavorImg != null) {
                vDisfavorImg.setImageDrawable(null);
            }
        }
        private void setRatio(AHPictureView imageView) {
            if (imageView != null) {
                // Width to height of 4:3, about 1.33.
                imageView.setAspectRatio((float)4 / 3);
            }
        }

        public void showView(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        public void setTextMaxLines() {
            // Without holderView nothing is measured and the line counts stay unchanged.
            if (holderView == null) {
                return;
            }


            if (vFavorText != null && vDisfavorText != null && vVS != null) {

                // The width is computed once and cached, with 0 meaning not yet computed: (screen
                // − 40dp − VS width)/2 − 24dp. Example at density 3 on a 1080px screen, with a
                // 60px VS text plus 36px: (1080 − 120 − 96)/2 − 72 = 360px.
                if (textWidth == 0) {
                    int screenWidth = ScreenUtils.getScreenWidth(mContext);
                    float vsWidth = vVS.getPaint().measureText(vVS.getText().toString()) + ScreenUtils.dpToPxInt(mContext, 12f);
                    textWidth = (int) ((screenWidth - ScreenUtils.dpToPxInt(mContext, 16.0f + 24f) - vsWidth)/2 -ScreenUtils.dpToPxInt(mContext, 12f + 12f));
                }

                int favorTextMeasureLines = measureTextViewLine(vFavorText, textWidth, 3);
                int disfavorTextMeasureLines = measureTextViewLine(vDisfavorText, textWidth, 3);
                Log.i(TAG, "favorMeasureLines:" + favorTextMeasureLines + " disfavorTextMeasureLines:" + disfavorTextMeasureLines);
                // Both texts get the larger count, so e.g. 1 and 3 lines give both cells 3 lines;
                // two empty texts give 0.
                int maxLines = Math.max(favorTextMeasureLines, disfavorTextMeasureLines);
                vFavorText.setLines(maxLines);
                vDisfavorText.setLines(maxLines);
            }
        }

        /**
         * Lays the text out with StaticLayout at the given width, line spacing multiplier 1, no
         * extra spacing and no font padding, and returns the line count capped at lineMax; empty
         * text returns 0.
         */
        public int measureTextViewLine(TextView textView, int textWidth, int lineMax) {
            String text = textView.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return 0;
            }
            TextPaint paint = textView.getPaint();
            StaticLayout staticLayout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            return Math.min(staticLayout.getLineCount(), lineMax);
        }


    }
}
