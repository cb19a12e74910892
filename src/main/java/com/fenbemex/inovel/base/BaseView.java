/*
 * Base for custom views that are LinearLayouts filled from a layout resource. Each constructor
 * inflates getLayoutResId() into this view, then calls findView, initListener and initData, in
 * that order.
 */
package com.fenbemex.inovel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 自定义View的基类---抽象类
 */
public abstract class BaseView extends LinearLayout {
    protected Context mContext;

    public BaseView(Context context) {
        super(context);
        onInitialize(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitialize(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitialize(context);
    }

    /**
     * Runs inside the constructor, before a subclass's field initializers have run, so the
     * abstract hooks must not depend on subclass fields assigned at declaration.
     */
    private void onInitialize(Context context) {
        mContext = context;
        // init view
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        // find view
        findView();
        // init listener
        initListener();
        // init data
        initData();
    }

    /**
     * 获取布局文件的layout的ResId
     */
    public abstract int getLayoutResId();

    /**
     * 找到XML中的控件，实现控件初始化
     */
    public abstract void findView();

    /**
     * 设置各种callback监听器
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
