package com.pridato.yuns.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView adapter with an optional header row before and an optional footer row after the
 * "basic" rows that subclasses fill. Subclasses see only basic positions: 0 is their first item
 * whether or not a header is shown, so they index their lists directly.
 */
public abstract class HeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Basic view types are shifted by this much, so that they never meet the two types above.
     */
    private static final int TYPE_BASIC_OFFSET = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateBasicItemViewHolder(parent, viewType - TYPE_BASIC_OFFSET);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && useHeader()) {
            onBindHeaderView(holder, position);
        } else if (position == getItemCount() - 1 && useFooter()) {
            onBindFooterView(holder, position);
        } else {
            onBindBasicItemView(holder, position - (useHeader() ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount() + (useHeader() ? 1 : 0) + (useFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && useHeader()) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && useFooter()) {
            return TYPE_FOOTER;
        }
        return getBasicItemType(position - (useHeader() ? 1 : 0)) + TYPE_BASIC_OFFSET;
    }

    /**
     * Whether a header row comes first. On unless a subclass turns it off: every adapter of the
     * app shows one (the topic list its "话题" heading without overriding this).
     */
    public boolean useHeader() {
        return true;
    }

    /**
     * Whether a footer row comes last. Off unless a subclass turns it on.
     */
    public boolean useFooter() {
        return false;
    }

    /**
     * Called only when useHeader() is true.
     */
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * Header content that is set once at creation needs no binding, hence the empty default.
     */
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Called only when useFooter() is true; a subclass that shows a footer creates it here.
     */
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    /**
     * @param position the basic position, 0 for the first basic item
     */
    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    public abstract int getBasicItemCount();

    /**
     * @param position the basic position; the returned type must be at least 0
     */
    public abstract int getBasicItemType(int position);
}
