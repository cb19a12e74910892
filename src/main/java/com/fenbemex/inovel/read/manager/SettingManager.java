/*
 * Reads and writes reading preferences through PreferenceHelper under fixed keys, with defaults
 * supplied at read time. Theme, font size and the volume-key flag are global, while the article
 * count is keyed per book.
 */
package com.fenbemex.inovel.read.manager;

import com.ap.base.util.PreferenceHelper;
import com.fenbemex.inovel.read.util.ScreenUtils;

/**
 * 阅读设置: 主题、字号、音量键翻页、每本书的章节数。
 */
public class SettingManager {

    private static SettingManager manager;

    public static synchronized SettingManager getInstance() {
        if (manager == null) manager = new SettingManager();
        return manager;
    }

    public int getReadTheme() {
        return PreferenceHelper.getInstance().getIntWithDefault("readTheme", 0);
    }

    public void saveReadTheme(int theme) {
        PreferenceHelper.getInstance().putIntValue("readTheme", theme);
    }

    /** 字号(px)，默认 18dp */
    public int getReadFontSize() {
        // The default uses the current display density, e.g. 18dp at density 3 gives 54 px.
        return PreferenceHelper.getInstance().getIntWithDefault("readFontSize", ScreenUtils.dpToPxInt(18));
    }

    public void saveFontSize(int px) {
        PreferenceHelper.getInstance().putIntValue("readFontSize", px);
    }

    public boolean isVolumeFlipEnable() {
        return PreferenceHelper.getInstance().getBoolean("volumeFlip", true);
    }

    public void setArticleCount(String bookId, int count) {
        // e.g. book id b1 is stored under articleCount-b1.
        PreferenceHelper.getInstance().putIntValue("articleCount-" + bookId, count);
    }
}
