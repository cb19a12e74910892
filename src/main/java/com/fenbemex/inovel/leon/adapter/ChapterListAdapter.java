/*
 * Adapter that lists chapter entries of type Cate_DataModel: for each row it builds a
 * ChapterItemHolder from the parent's context and hands that row's model to the holder's
 * onBindView, which does all the display work.
 */
package com.fenbemex.inovel.leon.adapter;

import android.view.ViewGroup;

import com.baidu.mawmd.corelib.ui.adapter.BaseViewAdapter;
import com.fenbemex.inovel.leon.adapter.holders.ChapterItemHolder;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;

import javax.inject.Inject;

public class ChapterListAdapter extends BaseViewAdapter<Cate_DataModel, ChapterItemHolder> {

    @Inject
    public ChapterListAdapter() {
        super();
    }

    @Override
    protected ChapterItemHolder onCreateItemView(ViewGroup parent, int viewType) {
        return new ChapterItemHolder(parent.getContext());
    }

    @Override
    protected void onBindView(ChapterItemHolder holder, Cate_DataModel data, int position) {
        holder.onBindView(data);
    }
}
