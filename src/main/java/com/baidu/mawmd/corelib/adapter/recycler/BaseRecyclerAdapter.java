/*
 * Stores the items in a list that this adapter owns and uses for getItem and getItemCount; addAll
 * and clear change it and redraw every row through notifyDataSetChanged. Click listeners are
 * stored here for subclasses to call with the item and its position.
 */
package com.baidu.mawmd.corelib.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that keeps its items in a list and reports row clicks with the item.
 */
public abstract class BaseRecyclerAdapter<T, V extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> mItems = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void addAll(List<T> items) {
        // A null list is ignored; otherwise items are appended after the existing ones.
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }
}
