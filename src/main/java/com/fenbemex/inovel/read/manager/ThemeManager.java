/*
 * Maps a theme index to a background color from a six-entry table and builds the index list shown
 * by the theme picker.
 */
package com.fenbemex.inovel.read.manager;

import android.view.View;

import com.fenbemex.inovel.read.bean.support.ReadTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读主题: 0-4 为日间底色，最后一个(5)为夜间。
 */
public class ThemeManager {

    private static final int[] COLORS = {
            0xFFF5F0E3, 0xFFE8DDBE, 0xFFD3E6CF, 0xFFD4E3EF, 0xFFF1DEDE, 0xFF1C1C1E
    };

    public static int getThemeColor(int theme) {
        // Out-of-range indices fall back to entry 0, e.g. theme 7 or -1 gives the first color.
        return COLORS[theme >= 0 && theme < COLORS.length ? theme : 0];
    }

    public static void setReaderTheme(int theme, View view) {
        view.setBackgroundColor(getThemeColor(theme));
    }

    public static List<ReadTheme> getReaderThemeData(int curTheme) {
        List<ReadTheme> list = new ArrayList<>();
        // One entry per color, with theme values 0 to 5.
        for (int i = 0; i < COLORS.length; i++) {
            ReadTheme theme = new ReadTheme();
            theme.theme = i;
            list.add(theme);
        }
        return list;
    }
}
