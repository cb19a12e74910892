/*
 * List adapter that paints each ReadTheme as a color swatch and highlights the row at the selected
 * position.
 */
package com.fenbemex.inovel.read.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.fenbemex.inovel.R;
import com.fenbemex.inovel.read.bean.support.ReadTheme;
import com.fenbemex.inovel.read.manager.ThemeManager;
import com.fenbemex.inovel.read.ui.adapter.abslistview.EasyLVAdapter;
import com.fenbemex.inovel.read.ui.adapter.abslistview.EasyLVHolder;

import java.util.List;

/**
 * 阅读主题色块，选中的一项加边框。
 */
public class ReadThemeAdapter extends EasyLVAdapter<ReadTheme> {

    /**
     * A row position, not a theme value; a value outside the list highlights no row.
     */
    private int selected;

    public ReadThemeAdapter(Context context, List<ReadTheme> list, int selected) {
        super(context, list, R.layout.read_item_read_theme);
        this.selected = selected;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, ReadTheme item) {
        holder.getView(R.id.ivThemeBg).setBackgroundColor(ThemeManager.getThemeColor(item.theme));
        // Unselected rows are reset to transparent because recycled rows may still carry an
        // earlier highlight.
        holder.getConvertView().setBackgroundColor(position == selected ? 0xFF3688FF : Color.TRANSPARENT);
    }

    public void select(int position) {
        selected = position;
        // Rebinds all visible rows so the old highlight clears.
        notifyDataSetChanged();
    }
}
