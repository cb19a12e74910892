/*
 * Row holder for EasyLVAdapter that builds a new row from the layout when no view is recycled.
 */
package com.fenbemex.inovel.read.ui.adapter.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ap.base.adapter.ViewHolder;

/**
 * EasyLVAdapter 的行视图缓存，作为 tag 挂在行视图上。
 */
public class EasyLVHolder extends ViewHolder {

    private EasyLVHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, parent, layoutId);
    }

    public static EasyLVHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) return new EasyLVHolder(context, layoutId, parent);
        // A recycled row must carry its EasyLVHolder as tag; a null tag returns null and a tag of
        // another type fails the cast.
        return (EasyLVHolder) convertView.getTag();
    }
}
