/*
 * Base row view: the constructor inflates the subclass's getLayoutId() layout as a child and then
 * binds its ButterKnife fields, so getLayoutId runs before subclass fields are initialised and
 * must not depend on them.
 */
package com.fenbemex.inovel.leon.adapter.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract class BaseHolder<T> extends RelativeLayout {

    public BaseHolder(Context context) {
        super(context);
        setContentView(getLayoutId());
    }

    private void setContentView(int layoutResId) {
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null));
        ButterKnife.bind(this, this);
    }

    public abstract void onBindView(T t);

    protected abstract int getLayoutId();
}
