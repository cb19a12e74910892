/*
 * Lists one page of up to 50 chapters for a book. After injection the presenter is attached to
 * this fragment. initData then reads the book and the page index from the arguments and asks for
 * 50 chapters starting at page * 50, and showChapterList adds the result to the adapter. Tapping a
 * row opens the reader at that chapter.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.leon.adapter.ChapterListAdapter;
import com.fenbemex.inovel.leon.base.BaseRecyclerFragment;
import com.fenbemex.inovel.leon.injectors.compontents.DaggerDataFragmentComponent;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.model.Cate_DataModel;
import com.fenbemex.inovel.read.ui.ReadActivity;

import java.util.List;

import javax.inject.Inject;

public class CateListFragment extends BaseRecyclerFragment implements CatalogContract.View {

    @Inject
    ChapterListAdapter mAdapter;
    @Inject
    CatalogPresenter mPresenter;

    BookInfoModel mBookInfoModel;

    @Override
    protected void injectorCompontent() {
        DaggerDataFragmentComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);

        // Must follow inject, which sets mPresenter, and must come before any getChapterList call,
        // which uses the attached view.
        mPresenter.attachView(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_cate_list_layout;
    }

    @Override
    protected void initView(RecyclerView view) {
        view.addItemDecoration(new ItemOffsetDecoration(0));
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener((v, itemData, position) -> startReadActivity(itemData));
    }

    private void startReadActivity(Cate_DataModel model) {
        // Uses 20 as the maximum index when article_count fails StringUtils.isValid; otherwise
        // both it and the chapter's idx go through parseInt.
        int maxIndex = StringUtils.isValid(mBookInfoModel.article_count) ? Integer.parseInt(mBookInfoModel.article_count) : 20;
        ReadActivity.toActivity(getContext(), mBookInfoModel.title, mBookInfoModel.id, maxIndex, Integer.parseInt(model.idx));
    }

    @Override
    public void initData() {
        final Bundle bundle = getArguments();
        // Without arguments no request is sent and the list stays empty.
        if (bundle != null) {
            mBookInfoModel = (BookInfoModel) bundle.getSerializable(BookCateFragment.EXTRA_BOOK_INFO);
            // A missing index reads as 0; page 2 asks for chapters from offset 100.
            int start = bundle.getInt(BookCateFragment.CURRENT_POSITION_KEY) * 50;
            mPresenter.getChapterList(mBookInfoModel.id, start, 50);
        }
    }

    @Override
    public void showChapterList(List<Cate_DataModel> list) {
        mAdapter.addAll(list);
    }
}
