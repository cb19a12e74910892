package com.baidu.mawmd.corelib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mawmd.corelib.adapter.recycler.BaseRecyclerAdapter;

/**
 * Adapter whose rows are plain views: subclasses create the row view and bind an item to it.
 */
public abstract class BaseViewAdapter<T, V extends View> extends BaseRecyclerAdapter<T, V> {

    public BaseViewAdapter() {
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    protected abstract void onBindView(V itemView, T data, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(onCreateItemView(parent, viewType)) {
        };
    }

    /**
     * The click reports the position given here, which stays right when the adapter is wrapped
     * with header rows.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final T item = getItem(position);
        onBindView((V) holder.itemView, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, item, position);
                }
            }
        });
    }
}
