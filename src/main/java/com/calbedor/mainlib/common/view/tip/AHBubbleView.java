/*
 * Bubble-shaped tip view that inflates the tip layout into itself and shows one piece of content
 * text, with null or empty content shown as an empty string.
 */
package com.calbedor.mainlib.common.view.tip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mainlib.R;

public class AHBubbleView extends RelativeLayout {
    private TextView tvContent;

    /**
     * All constructors chain into the three-argument one, so the layout is inflated exactly once.
     */
    public AHBubbleView(Context context) {
        this(context, null);
    }

    public AHBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View convertView = inflater.inflate(R.layout.ahlib_tip_view, this);
        this.tvContent = (TextView) convertView.findViewById(R.id.tv_bubble_content);
    }

    public void setContent(String content) {
        // Null becomes an empty string before it reaches setText.
        String str = TextUtils.isEmpty(content) ? "" : content;
        tvContent.setText(str);
    }
}
