// Replacement for WheelView's adapter.ArrayWheelAdapter (com.wx.wheelview 1.3.x API), written for this project:
// the items a WheelView shows, each drawn as its toString().
package com.wx.wheelview.adapter;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class ArrayWheelAdapter<T> {
    private List<T> mList = Collections.emptyList();

    public ArrayWheelAdapter(Context context) {
    }

    public void setData(List<T> list) {
        mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }
}
