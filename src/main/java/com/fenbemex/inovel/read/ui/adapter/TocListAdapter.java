/*
 * Adapts table-of-contents chapters to rows showing each title and, when set, its price.
 * currentChapter is compared with position plus one, so it is 1-based, and the matching row's
 * title gets a highlight colour. setCurrentChapter moves the highlight and refreshes the list;
 * setEpub only stores a flag read during row binding.
 */
package com.fenbemex.inovel.read.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.read.bean.BookMixAToc;
import com.fenbemex.inovel.read.ui.adapter.abslistview.EasyLVAdapter;
import com.fenbemex.inovel.read.ui.adapter.abslistview.EasyLVHolder;
import com.fenbemex.inovel.read.util.FileUtils;

import java.util.List;

public class TocListAdapter extends EasyLVAdapter<BookMixAToc.mixToc.Chapters> {
    /**
     * Book id used with a 1-based chapter number to look up a chapter's local file.
     */
    private String bookId;
    private int currentChapter;
    private boolean isEpub = false;

    public TocListAdapter(Context context, List<BookMixAToc.mixToc.Chapters> list, String bookId, int currentChapter) {
        super(context, list, R.layout.a_view_book_cate_list_layout);
        this.currentChapter = currentChapter;
        this.bookId = bookId;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, BookMixAToc.mixToc.Chapters item) {
        TextView tv = (TextView) holder.getView(R.id.a_view_book_cate_list_title);
        tv.setText(item.title);

        TextView tvPrice = (TextView) holder.getView(R.id.a_view_book_cate_list_price);
        // With currentChapter 3, the row at position 2 is highlighted.
        if (currentChapter == (position + 1)) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_3688ff));
        } else if (isEpub || FileUtils.getChapterFile(bookId, (position + 1)).length() > 10) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_222222));
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_222222));
        }
        // A price shows only when StringUtils.isValid accepts it and it is not "0"; "5" displays
        // as 5 with the coin suffix, otherwise the view is set to GONE.
        if (StringUtils.isValid(item.price) && !"0".equals(item.price)) {
            tvPrice.setText(item.price + "书币");
            tvPrice.setVisibility(View.VISIBLE);
        } else {
            tvPrice.setVisibility(View.GONE);
        }
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
        // notifyDataSetChanged rebinds the rows so the highlight moves at once.
        notifyDataSetChanged();
    }

    public void setEpub(boolean epub) {
        // No refresh here; the flag takes effect on the next row binding.
        isEpub = epub;
    }
}
