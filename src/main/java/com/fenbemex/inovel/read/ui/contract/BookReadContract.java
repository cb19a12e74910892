/*
 * Contract for the reading screen: the presenter takes requests for a book's table of contents and
 * for a chapter's text, and the view receives the results, a per-chapter network error, a general
 * error and completion.
 */
package com.fenbemex.inovel.read.ui.contract;

import com.fenbemex.inovel.read.bean.BookMixAToc;
import com.fenbemex.inovel.read.bean.ChapterRead;

import java.util.List;

/**
 * 阅读页 View 与 Presenter 的约定。
 */
public interface BookReadContract {

    interface View {
        void showBookToc(List<BookMixAToc.mixToc.Chapters> list);

        void showChapterRead(ChapterRead.Chapter data, int chapter);

        void netError(int chapter);

        void showError();

        void complete();
    }

    interface Presenter<T> {
        void getBookMixAToc(String bookId, String chapterId, int start, int limit, String viewSummary);

        void getChapterRead(String bookId, String bookName, int bookCount, String cid, String url, int chapter);
    }
}
