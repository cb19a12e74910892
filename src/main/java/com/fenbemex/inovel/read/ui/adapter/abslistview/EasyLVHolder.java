package com.fenbemex.inovel.read.ui.adapter.abslistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * EasyLVAdapter 的行视图缓存，作为 tag 挂在行视图上。
 */
public class EasyLVHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private EasyLVHolder(Context context, int layoutId, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static EasyLVHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) return new EasyLVHolder(context, layoutId, parent);
        return (EasyLVHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }
}
