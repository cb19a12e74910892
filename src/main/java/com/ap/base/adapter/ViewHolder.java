/*
 * Pairs an inflated row view with a lazily filled cache of its child views. The holder stores
 * itself in the row's tag so a recycled row yields the same holder back, and the setters look
 * children up through the cache and return the holder for chaining.
 */
package com.ap.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row of a CommonAdapter: the inflated row view plus a cache of its children by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the list attaches the row itself, while parent still
        // supplies the layout params for inflation.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // The tag is cast to ViewHolder, so the recycled row must have been built by this class.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id also caches null, so that id is searched again on every later call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * Hidden views keep their space.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Hidden views give up their space.
     */
    public ViewHolder setShown(int viewId, boolean shown) {
        getView(viewId).setVisibility(shown ? View.VISIBLE : View.GONE);
        return this;
    }
}
