package com.calbedor.floatingball.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.floatingball.R;
import com.calbedor.floatingball.ui.activity.AHFloatWrapperActivity;
import com.calbedor.floatingball.ui.adapter.FloatBrowserListAdapter;
import com.calbedor.floatingball.utils.SpUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;

/**
 * The floating ball's "browse" page: the pages kept for later. A tap opens the page again (the
 * wrapper closes when it was its last entry); a row's close button drops it.
 */
public class AHFloatBrowserFragment extends AHFloatBaseFragment {
    private FloatBrowserListAdapter listAdapter;
    private AHErrorLayout errorLayout;
    private final ClickUtil clickUtil = new ClickUtil();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_float_favorite, container, false);
        AHRefreshableListView listView = (AHRefreshableListView) layoutView.findViewById(R.id.list_view);
        errorLayout = (AHErrorLayout) layoutView.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);
        listView.setPullRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
        listAdapter = new FloatBrowserListAdapter(getActivity(), new FloatBrowserListAdapter.RemoveListener() {
            @Override
            public void onRemove() {
                if (SpUtil.getWindowInfosCount() == 0) {
                    getActivity().finish();
                } else if (SpUtil.getFavoriteWindowInfos().isEmpty()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorLayout.setErrorType(3);
                }
            }
        });
        listAdapter.setList(SpUtil.getFavoriteWindowInfos());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickUtil.isFastDoubleClick(400)) {
                    return;
                }
                if (openEntry((FloatWindowInfo) listAdapter.getItem(position))
                        && getActivity() instanceof AHFloatWrapperActivity) {
                    ((AHFloatWrapperActivity) getActivity()).lastItemClick(position);
                }
            }
        });
        return layoutView;
    }
}
