/*
 * Row view for one chapter: onBindView puts the title in mTitle and fills mWelth from the string
 * template with welth, except that welth equal to "0" gives empty text, while "5" gives the
 * template filled with 5.
 */
package com.fenbemex.inovel.leon.adapter.holders;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;

public class ChapterItemHolder extends BaseHolder<Cate_DataModel>{
    @BindView(R.id.chapter_title)
    TextView mTitle;
    @BindView(R.id.chapter_welth)
    TextView mWelth;

    public ChapterItemHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_item_chapter;
    }

    @Override
    public void onBindView(Cate_DataModel dataModel) {
        mTitle.setText(dataModel.title);
        mWelth.setText(dataModel.welth.equals("0") ? "" : String.format(getContext().getString(R.string.tip_f_book_cate_chapter_welth), dataModel.welth));
    }
}
