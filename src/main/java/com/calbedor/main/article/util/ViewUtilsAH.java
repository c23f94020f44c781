/*
 * Static helpers for article card views, with no shared state between them. showDialogPrompt
 * builds an OK/Cancel dialog and reports the pressed button to a PromptListener as a
 * CLICK_LISTENER value. The snackBarHide overloads either hide the refreshable top tip or pass a
 * scroll or pull event to its top view. The remaining helpers hit-test a raw touch point against a
 * view's on-screen bounds, restyle a tag TextView from an integer style code, and read how much of
 * a view's top is clipped.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;

public class ViewUtilsAH {

    /**
     * Style codes matched by setTagViewBg. Codes 0 to 3 are handled as literals there, and 4 or
     * any other unlisted code falls to the default style.
     */
    protected static final int TAG_STYLE_TOPPING = 6;
    public static final int TAG_STYLE_CAR_HOME = 7;
    public static final int TAG_STYLE_ORIGINAL = 5;
    protected static final int TAG_STYLE_AD = 119;

    /**
     * Text sizes in sp for setTagViewBg. Only the original (5) and car-home (7) styles use the
     * ten-size value.
     */
    protected static final int TAG_FONT_SIZE_TEN = 10;
    protected static final int TAG_FONT_SIZE_TWELVE = 12;

    /**
     * The cancel-button text is paired with a click that reports RITHT, and the ok-button text
     * with a click that reports LEFT. listener is dereferenced only when a button is clicked, so
     * it must be non-null by then.
     */
    public static AHCustomDialog showDialogPrompt(final Context context, String title, String message, String okButton, String cancelButton, final PromptListener listener) {
        return AHCustomDialog.showOKAndCancelDialog(context, title,
                message, cancelButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(CLICK_LISTENER.RITHT);
                    }
                },
                okButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(CLICK_LISTENER.LEFT);
                    }
                });
    }

    /**
     * Receives the pressed button. showDialogPrompt sends only LEFT or RITHT, never CEBTER.
     */
    public interface PromptListener {
        void onClick(CLICK_LISTENER type);
    }

    public static void snackBarHide(RefreshableTopViewHolder refreshableTopViewHolder){
        // A null holder is ignored, so callers may pass one that was never created.
        if(refreshableTopViewHolder != null)
            TipViewController.hideTip(refreshableTopViewHolder);
    }

    /**
     * Despite the name, this overload does not hide the tip. It sends the list view and offset to
     * the top view's onScroll, or calls onPullHeader when no list view is given, and does nothing
     * if the holder or its top view is null.
     */
    public static void snackBarHide(RefreshableTopViewHolder refreshableTopViewHolder,AbsListView view,int offset){
        if(refreshableTopViewHolder != null){
            if(refreshableTopViewHolder.getRefreshableTopView() != null){
                if(view != null){
                    refreshableTopViewHolder.getRefreshableTopView().onScroll(view,offset);
                }else{
                    refreshableTopViewHolder.getRefreshableTopView().onPullHeader();
                }
            }
        }
    }


    /**
     * 判断 触摸点是否在view内
     * @param view
     * @param event
     * @return
     */
    public static boolean isTouchViewInline(View view, MotionEvent event) {
        if (view == null)
            return false;
        // Both the touch point (raw) and the view origin (getLocationOnScreen) are in screen
        // coordinates, so the comparison holds even inside scrolled or nested layouts. event must
        // be non-null.
        int[] location = new int[2];
        float x = event.getRawX();
        float y = event.getRawY();
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        int height = view.getHeight();
        // Edges are inclusive. For a view at (100,200) sized 50x40, a touch at (150,240) is
        // inside, but one at (151,240) is outside.
        return (x >= location[0] && x <= location[0] + width) && (y >= location[1] && y <= location[1] + height);
    }

    public static TextView setTagViewBg(Context context, TextView textView, int labelStyle){

        // On a null context or TextView, the input is returned unchanged and no styling is
        // applied.
        if(context == null || textView == null){
            return textView;
        }
        switch(labelStyle){
            case 0:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TWELVE);
                textView.setTextColor(context.getResources().getColor(R.color.card_bottom_text_default_color));
                // Styles without a drawable set the background to null, which removes any
                // background left by an earlier call on the same TextView.
                textView.setBackground(null);
                break;
            case 1:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TWELVE);
                textView.setTextColor(context.getResources().getColor(R.color.c_b10));
                textView.setBackground(null);
                break;
            case 2:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TWELVE);
                textView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style2));
                textView.setTextColor(context.getResources().getColor(R.color.color05));
                break;
            case 3:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TWELVE);
                textView.setTextColor(context.getResources().getColor(R.color.color09));
                textView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                break;
            //原创标签样式
            case TAG_STYLE_ORIGINAL:
                textView.setTextColor(context.getResources().getColor(R.color.c_b10));
                textView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label3));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TEN);
                break;
            //置顶标签样式
            case TAG_STYLE_TOPPING:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TWELVE);
                textView.setTextColor(context.getResources().getColor(R.color.c_a2));
                textView.setBackground(null);
                break;
            //车家号标签样式
            case TAG_STYLE_CAR_HOME:
                textView.setTextColor(context.getResources().getColor(R.color.c_a2));
                textView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label7));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TEN);
                break;
            //广告标签样式
            case TAG_STYLE_AD:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TWELVE);
                textView.setTextColor(context.getResources().getColor(R.color.c_b12));
                textView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style_new));
                break;
            default:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_FONT_SIZE_TWELVE);
                textView.setTextColor(context.getResources().getColor(R.color.flowtitleselected));
                textView.setBackground(null);
                break;
        }
        // Runs after every branch, including default, so every styled tag drops the extra font
        // padding. The same TextView is returned so calls can be chained.
        textView.setIncludeFontPadding(false);
        return textView;
    }

    public enum CLICK_LISTENER {
        LEFT, CEBTER, RITHT
    }

    public static boolean isVisibleViewLayout(View view) {
        // Only the top of the local visible rect is compared, and the boolean returned by
        // getLocalVisibleRect is ignored. A view whose top 30 px are scrolled off gives top 30, so
        // the result is false.
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    /**
     * Returns how many pixels of the view's top are clipped in its own coordinates. It gives 0
     * when the top edge is showing, and 30 when 30 px are scrolled off.
     */
    public static int viewTop(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top;
    }
}
