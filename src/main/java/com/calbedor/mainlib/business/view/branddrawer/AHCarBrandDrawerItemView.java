/*
 * Builds a list row in code that has an optional 44dp image on the left, a label beside it, and a
 * non-interactive radio button on the right. It implements Checkable, so a list view can drive its
 * selected state. The checked state lives in mChecked and is copied to the radio button, and the
 * label color switches between a fixed selected color and a color-state list when it is not
 * selected. An image appears only when a non-empty URL is supplied.
 */
package com.calbedor.mainlib.business.view.branddrawer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.mainlib.R;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.util.ResUtil;

@Deprecated
public class AHCarBrandDrawerItemView extends RelativeLayout implements Checkable {
    private Context mContext;
    /**
     * Source of truth for Checkable; the radio button only mirrors it.
     */
    private boolean mChecked = false;
    private RadioButton mRadioButton;
    private TextView mTextView;
    private RemoteImageView img;


    public AHCarBrandDrawerItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 初始化上下文
        mContext = context;
        img = new RemoteImageView(context);
        mRadioButton = new RadioButton(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setMinimumHeight(ScreenUtils.dpToPxInt(context, 34));
        img.setDefaultImage(R.drawable.ahlib_carback);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setVisibility(GONE);
        // The id is needed so the label can be placed to its right with RIGHT_OF.
        img.setId(R.id.car_img_back);
        mRadioButton.setButtonDrawable(R.drawable.ahlib_forms_icon_select_selector);
        mRadioButton.setId(R.id.radio_select);
        mRadioButton.setFocusable(false);
        // The radio button cannot take focus or clicks, so touches reach the row itself and
        // selection comes only through setChecked.
        mRadioButton.setClickable(false);

        RelativeLayout.LayoutParams layoutParamsImg = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPxInt(context, 44),
                ScreenUtils.dpToPxInt(context, 44));// width,heigth

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);// width,heigth
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);// width,heigth
        //img
        layoutParamsImg.rightMargin = ScreenUtils.dpToPxInt(mContext, 5);

        layoutParamsImg.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsImg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(img, layoutParamsImg);
        //rbutton

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mRadioButton, layoutParams);

        //text

        txtParams.rightMargin = ScreenUtils.dpToPxInt(mContext, 35);
        txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        txtParams.addRule(RelativeLayout.RIGHT_OF, R.id.car_img_back);
        addView(mTextView, txtParams);

        // AbsListView layout params mean this row is meant to sit directly inside a ListView-type
        // adapter view.
        this.setLayoutParams(new AbsListView.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        this.setPadding(ScreenUtils.dpToPxInt(context, 10), ScreenUtils.dpToPxInt(context, 5), ScreenUtils.dpToPxInt(context, 20), ScreenUtils.dpToPxInt(context, 5));
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The radio button is still unchecked at this point, so the label starts with the
        // unselected color-state list.
        setChangeModeForBg(context);
    }

    /**
     * The parameter shadows the field: the fixed colors come from the argument, while the
     * unchecked color-state list comes from the field set in init. The result depends on the radio
     * button's state, not on mChecked.
     */
    public void setChangeModeForBg(Context mContext) {
        if (mRadioButton.isChecked()) {
            mTextView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
        } else {
            mTextView.setTextColor(this.mContext.getResources().getColorStateList(R.color.ahlib_drawer_txt));
        }
        setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor01"));
    }

    public void setText(String drawername) {
        mTextView.setText(drawername);
    }

    public void setImageURL(String imageURL) {
        // Null and empty URLs both hide the image, so a row without a logo collapses to the label
        // alone.
        if (imageURL != null && imageURL.equals("")) {
            img.setVisibility(GONE);
        } else if (imageURL == null) {
            img.setVisibility(GONE);
        } else {
            img.setVisibility(VISIBLE);
            img.setImageUrl(imageURL);
        }

    }

    @Override
    public void setChecked(boolean checked) {
        // Repeated calls with the same value are ignored, so the radio button and the label color
        // change only on a real transition. The background is not reapplied here.
        if (mChecked != checked) {
            mChecked = checked;
            mRadioButton.setChecked(mChecked);
            if (checked) {
                mTextView.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
            } else {
                mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.ahlib_drawer_txt));
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Example: an unchecked row becomes checked, the radio button turns on, and the label
        // takes the fixed selected color.
        setChecked(!mChecked);
    }
}
