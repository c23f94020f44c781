/*
 * A text-only article card: the header and footer come from the shared common layouts and the body
 * stays empty. A holder is created on the first getViewHolder call and kept in the view tag.
 * setStyle and any binding code reach the card's text views through that one holder, so every
 * style change reuses it.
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
 * 文章卡片 - 文字型
 */
@Deprecated
public class TextSimpleCardView extends BaseCardView implements ICardViewHolder<TextSimpleCardView.TextSimpleCardViewHolder> {

	public TextSimpleCardView(Context context) {
		super(context);
	}

	public TextSimpleCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextSimpleCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initHeaderView(ViewGroup container) {
		inflate(getContext(), R.layout.ahlib_common_header, container);
	}

	/**
	 * The body container gets nothing, so the card shows only the header and footer rows.
	 */
	@Override
	public void initBodyView(ViewGroup container) {
	}

	@Override
	public void initFooterView(ViewGroup container) {
		inflate(getContext(), R.layout.ahlib_common_footer, container);
	}

	@Override
	public TextSimpleCardViewHolder getViewHolder() {
		// The holder is cached in the view tag. A tag of another type set elsewhere on this view
		// would make this cast throw ClassCastException.
		TextSimpleCardViewHolder holder = (TextSimpleCardViewHolder) getTag();
		if (holder != null) {
			return holder;
		}

		// This runs on the first call only. The holder is built from this view and stored, so
		// later calls skip the construction.
		holder = new TextSimpleCardViewHolder(this);
		setTag(holder);

		return holder;
	}

	@Override
	public void setStyle(int style) {
		super.setStyle(style);
		TextSimpleCardViewHolder viewHolder	= this.getViewHolder();
		// Style 0 uses fixed hex colors for the title and the meta fields. Style 1 uses a
		// different fixed title color and the ahlib_color24 resource for category, comment count,
		// source and more. Any other value leaves these views as they were after super.setStyle.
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

	public static class TextSimpleCardViewHolder extends BaseCardViewHolder {

		public TextSimpleCardViewHolder(View view) {
			super(view);
		}
	}
}
