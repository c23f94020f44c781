/*
 * A text-only article card on the V2 holder structure. It matches the older text card except that
 * it inflates the v2 footer and its holder extends BaseCardViewHolder_V2. The holder is created on
 * the first getViewHolder call, kept in the view tag and reused by setStyle to recolor the title
 * and meta text.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.R;

/**
 * 文章卡片 - 文字型 (新结构)
 *
 */
public class TextSimpleCardView_V2 extends BaseCardView implements ICardViewHolder_V2<TextSimpleCardView_V2.TextSimpleCardViewHolder_V2> {

	public TextSimpleCardView_V2(Context context) {
		super(context);
	}

	public TextSimpleCardView_V2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextSimpleCardView_V2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initHeaderView(ViewGroup container) {
		inflate(getContext(), R.layout.ahlib_common_header, container);
	}

	/**
	 * The body stays empty, so only the header and the v2 footer are shown.
	 */
	@Override
	public void initBodyView(ViewGroup container) {
	}

	@Override
	public void initFooterView(ViewGroup container) {
		inflate(getContext(), R.layout.ahlib_common_footer_v2, container);
	}

	@Override
	public TextSimpleCardViewHolder_V2 getViewHolder() {
		// The cached holder lives in the view tag. Any other object stored there would fail this
		// cast with ClassCastException.
		TextSimpleCardViewHolder_V2 holder = (TextSimpleCardViewHolder_V2) getTag();
		if (holder != null) {
			return holder;
		}

		// This is reached only when no holder is cached yet. Storing it in the tag makes every
		// later call return this same instance.
		holder = new TextSimpleCardViewHolder_V2(this);
		setTag(holder);

		return holder;
	}

	@Override
	public void setStyle(int style) {
		super.setStyle(style);
		TextSimpleCardViewHolder_V2 viewHolder	= this.getViewHolder();
		// Style 0 applies fixed hex colors. Style 1 keeps a fixed title color but takes the meta
		// text color from ahlib_color24. Other values change nothing here beyond what
		// super.setStyle does.
		switch (style) {
		case 0:

			viewHolder.title.setTextColor(Color.parseColor("#333333"));
			viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			viewHolder.category.setTextColor(Color.parseColor("#999999"));
			viewHolder.commentCount.setTextColor(Color.parseColor("#999999"));
			viewHolder.source.setTextColor(Color.parseColor("#999999"));
			viewHolder.more.setTextColor(Color.parseColor("#999999"));

			break;
		case 1:

			viewHolder.title.setTextColor(Color.parseColor("#111E36"));
			viewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			viewHolder.category.setTextColor(getResources().getColor(R.color.ahlib_color24));
			viewHolder.commentCount.setTextColor(getResources().getColor(R.color.ahlib_color24));
			viewHolder.source.setTextColor(getResources().getColor(R.color.ahlib_color24));
			viewHolder.more.setTextColor(getResources().getColor(R.color.ahlib_color24));

			break;
		}
	}

	public static class TextSimpleCardViewHolder_V2 extends BaseCardViewHolder_V2 {

		public TextSimpleCardViewHolder_V2(View view) {
			super(view);
		}
	}
}
