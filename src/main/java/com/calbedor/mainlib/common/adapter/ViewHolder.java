/*
 * Wraps one list item view for RecyclerView and ListView adapters and offers setters that find
 * child views by id and return this, so calls can be chained. Every child lookup goes through
 * getView, which caches each findViewById result so repeated binds of a recycled holder skip the
 * tree search. createForRV builds a new holder on each call, while createForLV reuses the holder
 * kept in the convert view's tag under R.id.item_holder. The text, color, image and visibility
 * setters do nothing when the id is not found in the item.
 */
package com.calbedor.mainlib.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mainlib.R;

public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily by getView; a miss is stored as null, which get cannot
     * tell from an absent key, so a missing id is searched again on every call.
     */
    private SparseArray<View> mCacheViews;
    private Context mContext;

    public ViewHolder(View itemView, Context context) {
        super(itemView);
        mCacheViews = new SparseArray<>();

        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Inflating with attachToRoot false lets the parent supply layout params while leaving it to
     * RecyclerView to add the view.
     */
    public static ViewHolder createForRV(Context context, ViewGroup parent, int layoutId) {
        if (context == null) throw new IllegalArgumentException("context can't be null");
        if (parent == null) throw new IllegalArgumentException("parent can't be null");

        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(itemView, context);
    }

    /**
     * Takes the context from the item view itself, for callers that inflate the view on their own.
     */
    public static ViewHolder createForRV(View itemView) {
        if (itemView == null) throw new IllegalArgumentException("itemView can't be null");

        return new ViewHolder(itemView, itemView.getContext());
    }

    /**
     * On a fresh row the holder is stored in the view's tag; on a recycled row layoutId and parent
     * are ignored and the tagged holder is returned, or null if the convert view was not built
     * here.
     */
    public static ViewHolder createForLV(Context context, View convertView, ViewGroup parent, int layoutId) {
        ViewHolder holder;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(itemView, context);
            itemView.setTag(R.id.item_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.item_holder);
        }
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = mCacheViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mCacheViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
        return this;
    }

    /**
     * The string goes through Color.parseColor, for example "#FF0000"; a null or empty string is
     * skipped, but any other unparseable text makes parseColor throw IllegalArgumentException.
     */
    public ViewHolder setTextColor(int viewId, String colorStr) {
        TextView tv = getView(viewId);
        if (tv != null && !TextUtils.isEmpty(colorStr)) {
            tv.setTextColor(Color.parseColor(colorStr));
        }
        return this;
    }

    /**
     * The int is a color resource id resolved through the view's resources, not a packed color
     * value.
     */
    public ViewHolder setTextColor(int viewId, int colorResId) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setTextColor(tv.getResources().getColor(colorResId));
        }
        return this;
    }

    /**
     * An int argument selects this overload and is read as a string resource id, so setText(id, 5)
     * looks up resource 5 rather than showing "5".
     */
    public ViewHolder setText(int viewId, int textId) {
        TextView tv = getView(viewId);
        if (tv != null) {
            tv.setText(textId);
        }
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, String colorStr) {
        View view = getView(viewId);
        if (view != null && !TextUtils.isEmpty(colorStr)) {
            view.setBackgroundColor(Color.parseColor(colorStr));
        }
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int colorResId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(view.getResources().getColor(colorResId));
        }
        return this;
    }


    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    public ViewHolder setAlpha(int viewId, int value) {
        View view = getView(viewId);
        setAlpha(view, value);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder show(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            setGone(view, false);
        }
        return this;
    }

    public ViewHolder hide(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            setGone(view, true);
        }
        return this;
    }

    /**
     * Visibility is only written when it differs; hiding uses GONE so the view gives up its space,
     * and showing turns both GONE and INVISIBLE into VISIBLE.
     */
    private <V extends View> V setGone(V view, boolean gone) {
        if (view != null) {
            if (gone) {
                if (View.GONE != view.getVisibility()) {
                    view.setVisibility(View.GONE);
                }
            } else {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * API 11 and later set the alpha property directly; older releases have no View.setAlpha, so a
     * zero-length animation holds the value instead.
     */
    public static void setAlpha(View view, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            view.startAnimation(alpha);
        }
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        return this;
    }
}
