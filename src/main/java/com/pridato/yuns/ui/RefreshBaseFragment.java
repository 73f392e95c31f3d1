package com.pridato.yuns.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseFragment;

/**
 * A fragment with pull-to-refresh: its layout holds a SwipeRefreshLayout with the id
 * swipeRefreshLayout, and a pull calls onRefresh.
 */
public abstract class RefreshBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mRefreshLayout;

    /** Finds the SwipeRefreshLayout in the fragment's view and listens to it. */
    protected void initSwipeRefreshLayout(View root) {
        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /** Shows or hides the refresh spinner; does nothing before initSwipeRefreshLayout. */
    protected void setRefreshing(boolean refreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }
}
