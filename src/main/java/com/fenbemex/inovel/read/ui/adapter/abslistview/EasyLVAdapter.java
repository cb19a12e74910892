/*
 * Base list adapter that keeps the context and item list and routes every getView call through
 * EasyLVHolder, so subclasses only implement convert. getView gets or creates the row holder, lets
 * convert bind the item, then returns the holder's row view.
 */
package com.fenbemex.inovel.read.ui.adapter.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * AbsListView 的通用 Adapter，子类只需实现 convert。
 */
public abstract class EasyLVAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    /**
     * Only the first id is used, so every row uses one layout.
     */
    protected int[] layoutIds;

    public EasyLVAdapter(Context context, List<T> list, int... layoutIds) {
        this.mContext = context;
        this.mList = list;
        this.layoutIds = layoutIds;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EasyLVHolder holder = EasyLVHolder.get(mContext, convertView, parent, layoutIds[0]);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(EasyLVHolder holder, int position, T item);
}
