/*
 * Adapts a list of BookMark items to rows of the mark list layout, each row showing a numbered,
 * coloured title followed by the bookmark's description.
 */
package com.fenbemex.inovel.read.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.read.bean.support.BookMark;
import com.fenbemex.inovel.read.ui.adapter.abslistview.EasyLVAdapter;
import com.fenbemex.inovel.read.ui.adapter.abslistview.EasyLVHolder;

import java.util.List;

public class BookMarkAdapter extends EasyLVAdapter<BookMark> {

    public BookMarkAdapter(Context context, List<BookMark> list) {
        super(context, list, R.layout.a_view_read_mark_list_layout);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, BookMark item) {
        TextView tvMarkItem = (TextView) holder.getView(R.id.tvMarkItem);
        // Positions are zero-based, so the first row is numbered 1: a title "Ch3" at position 0
        // gives "1. Ch3: ".
        SpannableString markTitle = new SpannableString((position + 1) + ". " + item.title + ": ");
        // The span covers only the prefix and excludes its end, so the description appended after
        // it keeps the view's default colour.
        markTitle.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_color_A58D5E)),
                0, markTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMarkItem.setText(markTitle);
        // A null description leaves just the title; otherwise full-width spaces, ASCII spaces and
        // newlines are removed so the text runs on one line.
        if (item.desc != null) {
            tvMarkItem.append(item.desc.replaceAll("　", "").replaceAll(" ", "").replaceAll("\n", ""));
        }
    }
}
