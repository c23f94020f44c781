/*
 * Shows up to four tags in a row, each slot an optional icon plus an optional styled, clickable
 * text, with three separator labels between the text slots. setData first hides every slot through
 * setViewHint, then fills slot i from list element i, styling text with setTagViewBg and wiring
 * its scheme through setTagClick. Elements past the fourth are ignored. The boolean result tells
 * the caller whether any icon or text was shown. The views are looked up once in initView, which
 * the constructor calls before any other method can use the fields.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.ahcardviewlib.R;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.util.CollectionUtilsAH;
import com.calbedor.main.article.util.SchemaUtilAH;

import java.util.List;

public class CardCenterLayoutView extends FrameLayout
{
    protected static final int TAG_STYLE_AD = 0x77; // 广告卡
    public static final int TAG_STYLE_ORIGINAL = 0x05; // 原创标识
    protected static final int TAG_STYLE_TOPPING = 0x06; // 置顶

    private AHPictureView mFirstIcon;
    private AHPictureView mSecoundIcon;
    private AHPictureView mThirdIcon;

    private TextView mFirstContent;
    private TextView mSecoundContent;
    private TextView mThirdContent;

    private TextView mFirstLable;
    private TextView mSecoundLable;
    private TextView mThirdLable;

    private AHPictureView mFourIcon;

    private TextView mFourContent;

    /**
     * Context passed to the constructor; it resolves style colours and drawables and launches a
     * tag's scheme on click.
     */
    private Context mContext;

    public CardCenterLayoutView(Context context)
    {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Inflates card_center_layout into this view and caches its four icons, four texts and three
     * separator labels; setData and setViewHint read these fields, so this must have run first.
     */
    public void initView()
    {

        View view = View.inflate(getContext(), R.layout.card_center_layout, this);
        mFirstIcon = view.findViewById(R.id.card_center_layout_icon1);
        mFirstContent = view.findViewById(R.id.card_center_layout_text1);
        mFirstLable = view.findViewById(R.id.card_center_label_text1);

        mSecoundIcon = view.findViewById(R.id.card_center_layout_icon2);
        mSecoundContent = view.findViewById(R.id.card_center_layout_text2);
        mSecoundLable = view.findViewById(R.id.card_center_label_text2);

        mThirdIcon = view.findViewById(R.id.card_center_layout_icon3);
        mThirdContent = view.findViewById(R.id.card_center_layout_text3);
        mThirdLable = view.findViewById(R.id.card_center_label_text3);

        mFourIcon = view.findViewById(R.id.card_center_layout_icon4);
        mFourContent = view.findViewById(R.id.card_center_layout_text4);

    }

    /**
     * @return 是否显示标签
     */
    public boolean setData(List<TagElement> list)
    {
        // Hides everything first so slots filled by an earlier call with a longer list don't stay
        // on screen; texts, icons and click listeners are left as they were, only their visibility
        // changes.
        setViewHint();
        // A null or empty list leaves all slots hidden and returns false.
        if (CollectionUtilsAH.isEmpty(list))
        {
            return false;
        }
        // Set by any non-empty text or icon URL; for example a single element with only an icon
        // URL shows just the first icon and returns true.
        boolean isHaveContent = false;

        for (int i = 0; i < list.size(); i++)
        {
            final TagElement tempTElement = list.get(i);
            // A null element ends the loop at once and returns false; slots already filled for
            // earlier elements are not hidden again.
            if (tempTElement == null)
            {
                return false;
            }
            if (i == 0)
            {
                if (!TextUtils.isEmpty(tempTElement.text))
                {
                    mFirstContent.setText(tempTElement.text);
                    setTagViewBg(mContext, mFirstContent, tempTElement.styletype);
                    mFirstContent.setVisibility(View.VISIBLE);
                    setTagClick(mFirstContent, tempTElement.scheme);
                    isHaveContent = true;
                }
                if (!TextUtils.isEmpty(tempTElement.iconurl))
                {

                    // The first icon's URL is applied 20 ms later through postDelayed while the
                    // view is made visible right away; the other three icons load immediately. A
                    // runnable still pending when setData runs again is not cancelled.
                    mFirstIcon.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mFirstIcon.setPictureUrl(tempTElement.iconurl);
                        }
                    }, 20);
                    mFirstIcon.setVisibility(View.VISIBLE);
                    isHaveContent = true;
                }
            }
            else if (i == 1)
            {
                if (!TextUtils.isEmpty(tempTElement.text))
                {
                    mSecoundContent.setText(tempTElement.text);
                    setTagViewBg(mContext, mSecoundContent, tempTElement.styletype);
                    mSecoundContent.setVisibility(View.VISIBLE);
                    // The separator before slot 2 appears only when slot 2 has text; an icon alone
                    // in slot 2 shows no separator.
                    mFirstLable.setVisibility(View.VISIBLE);
                    setTagClick(mSecoundContent, tempTElement.scheme);
                    isHaveContent = true;
                }
                if (!TextUtils.isEmpty(tempTElement.iconurl))
                {
                    mSecoundIcon.setPictureUrl(tempTElement.iconurl);
                    mSecoundIcon.setVisibility(View.VISIBLE);
                    isHaveContent = true;
                }
            }

            else if (i == 2)
            {
                if (!TextUtils.isEmpty(tempTElement.text))
                {
                    mThirdContent.setText(tempTElement.text);
                    setTagViewBg(mContext, mThirdContent, tempTElement.styletype);
                    mThirdContent.setVisibility(View.VISIBLE);
                    mSecoundLable.setVisibility(View.VISIBLE); // 数据为连续的，所以既然走到第三个，前面肯定有元素了，直接显示第二个文字标签
                    setTagClick(mThirdContent, tempTElement.scheme);
                    isHaveContent = true;
                }
                if (!TextUtils.isEmpty(tempTElement.iconurl))
                {
                    mThirdIcon.setPictureUrl(tempTElement.iconurl);
                    mThirdIcon.setVisibility(View.VISIBLE);
                    isHaveContent = true;
                }
            }
            else if (i == 3)
            {
                if (!TextUtils.isEmpty(tempTElement.text))
                {
                    mFourContent.setText(tempTElement.text);
                    mFourContent.setVisibility(View.VISIBLE);
                    mThirdLable.setVisibility(View.VISIBLE); // 数据为连续的，所以既然走到四个，前面肯定有元素了，直接显示三个文字标签
                    setTagViewBg(mContext, mFourContent, tempTElement.styletype);
                    setTagClick(mFourContent, tempTElement.scheme);
                    isHaveContent = true;
                }
                if (!TextUtils.isEmpty(tempTElement.iconurl))
                {
                    mFourIcon.setPictureUrl(tempTElement.iconurl);
                    mFourIcon.setVisibility(View.VISIBLE);
                    isHaveContent = true;
                }
            }
        }
        // True when at least one text or icon among the first four elements was shown.
        return isHaveContent;
    }

    /**
     * 设置标签样式
     */
    public static TextView setTagViewBg(Context context, TextView labelTextView, int styleType)
    {
        if (context != null && labelTextView != null)
        {
            // Clearing background and colour first matters when a view is restyled: one that
            // carried style 3's background would otherwise keep it when styled again with 0 or 1.
            labelTextView.setBackground(null);
            labelTextView.setTextColor(context.getResources().getColor(R.color.card_bottom_text_default_color));
            final int grayColor = context.getResources().getColor(R.color.c_b10);
            final int yellowColor = context.getResources().getColor(R.color.c_a2); // 黄色
            switch (styleType)
            {
                case TAG_STYLE_ORIGINAL:// 原创标识
                    labelTextView.setTextColor(grayColor);
                    labelTextView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label3));
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10); // 原创标识字号为10sp 其余12sp
                    break;
                case 1: // 灰色字体
                    labelTextView.setTextColor(grayColor);
                    break;
                case 2: // 蓝色背景
                    labelTextView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style2));
                    labelTextView.setTextColor(context.getResources().getColor(R.color.color05));
                    break;
                case 3: // 红色背景
                    labelTextView.setTextColor(Color.parseColor("#ffffff"));
                    labelTextView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                    break;
                case TAG_STYLE_TOPPING: // 黄色字体
                    labelTextView.setTextColor(yellowColor);
                    break;
                case TAG_STYLE_AD: // 广告
                    labelTextView.setTextColor(Color.parseColor("#7E8DA6"));
                    labelTextView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style_new));
                    break;
           
                case 0: // 默认样式
                // Any styleType not listed here, like 0, keeps the default colour and no
                // background, and ends at 12sp below.
                default:
                    break;
            }
            // Setting the size after the switch also resets a view that earlier carried the 10sp
            // original tag back to 12sp when it gets any other style.
            if (styleType != TAG_STYLE_ORIGINAL)
            {
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); // 原创标识字号为10sp 其余12sp
            }
            // Drops the extra top and bottom font padding for every style, the default one
            // included.
            labelTextView.setIncludeFontPadding(false);
        }
        return labelTextView;
    }

    /**
     * Stores the scheme as the view's tag and installs a listener that opens it through
     * SchemaUtilAH with mContext.
     */
    protected void setTagClick(View view, String scheme)
    {
        // A null view changes nothing. An empty scheme clears any tag and listener from an earlier
        // call.
        if (!TextUtils.isEmpty(scheme) && view != null)
        {
            view.setTag(scheme);
            view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The scheme is read from the tag at click time, not from the parameter, so a
                    // later setTagClick on the same view changes what a click opens.
                    String scheme = (String) v.getTag();
                    if (!TextUtils.isEmpty(scheme))
                    {
                        SchemaUtilAH.startActivity(mContext, scheme);
                    }
                }
            });
        }
        else if (view != null)
        {
            view.setTag(null);
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /**
     * Sets the four icons, four texts and three separators to GONE without clearing their content
     * or listeners; setData calls it before filling any slot.
     */
    public void setViewHint()
    {
        mFirstIcon.setVisibility(View.GONE);
        mFirstContent.setVisibility(View.GONE);
        mFirstLable.setVisibility(View.GONE);

        mSecoundIcon.setVisibility(View.GONE);
        mSecoundContent.setVisibility(View.GONE);
        mSecoundLable.setVisibility(View.GONE);

        mThirdIcon.setVisibility(View.GONE);
        mThirdContent.setVisibility(View.GONE);
        mThirdLable.setVisibility(View.GONE);

        mFourIcon.setVisibility(View.GONE);
        mFourContent.setVisibility(View.GONE);
    }

}
