/*
 * Pairs a presenter that fetches a range of a novel's chapters with a view that receives the
 * resulting list.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import com.fenbemex.inovel.leon.base.BasePresenter;
import com.fenbemex.inovel.leon.base.LifecycleView;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;

import java.util.List;

interface CatalogContract {

    interface Persenter extends BasePresenter<View> {
        void getChapterList(String novel_id, int start, int count);
    }

    interface View extends LifecycleView {
        void showChapterList(List<Cate_DataModel> list);
    }
}
