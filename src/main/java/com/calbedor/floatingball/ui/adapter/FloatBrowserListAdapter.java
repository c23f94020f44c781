package com.calbedor.floatingball.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.floatingball.DBManager;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.R;
import com.calbedor.floatingball.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the floating ball's pages kept for later: icon, title, subtitle and a close button
 * that drops the entry from the ball and tells the page.
 */
public class FloatBrowserListAdapter extends BaseAdapter {

    /** Told after the close button of a row removed its entry. */
    public interface RemoveListener {
        void onRemove();
    }

    private final Context mContext;
    private final RemoveListener mRemoveListener;
    private final String mType;
    private List<FloatWindowInfo> mList = new ArrayList<>();

    public FloatBrowserListAdapter(Context context, RemoveListener removeListener) {
        this(context, removeListener, SpUtil.TYPE_FAVORITE);
    }

    protected FloatBrowserListAdapter(Context context, RemoveListener removeListener, String type) {
        mContext = context;
        mRemoveListener = removeListener;
        mType = type;
    }

    public void setList(List<FloatWindowInfo> list) {
        mList = list == null ? new ArrayList<FloatWindowInfo>() : list;
        notifyDataSetChanged();
    }

    public List<FloatWindowInfo> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.float_ball_list_item, parent, false);
        }
        final FloatWindowInfo info = mList.get(position);
        ((AHImageView) convertView.findViewById(R.id.float_item_icon)).setImageUrl(info.getIcon(), null);
        ((TextView) convertView.findViewById(R.id.float_item_title)).setText(info.getText());
        TextView subTitle = (TextView) convertView.findViewById(R.id.float_item_subtitle);
        subTitle.setText(info.getSubText());
        subTitle.setVisibility(info.getSubText() == null || info.getSubText().isEmpty() ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.float_item_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBManager.instance().remove(mType, info.getSchema());
                mList.remove(info);
                notifyDataSetChanged();
                if (mRemoveListener != null) {
                    mRemoveListener.onRemove();
                }
            }
        });
        return convertView;
    }
}
