/*
 * Shows a book's detail header and routes the reader onward from it. findView caches the child
 * views, and initListener wires the read button, the info area and the catalog row. refreshData
 * stores the BookInfoModel those listeners read and fills the cover and texts. Because each
 * listener reads mBookInfoModel at click time, refreshData must have been given a non-null model
 * before any click. A null argument leaves the previous model and display as they were.
 */
package com.fenbemex.inovel.module.home.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.element.PageParamBase;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseView;
import com.fenbemex.inovel.leon.ui.catalog.BookCateFragment;
import com.fenbemex.inovel.main.util.UmengEventUtil;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.util.CommonUtil;

/**
 * Describe：书籍信息view
 */
public class BookInfoView extends BaseView {
    private LinearLayout mInfoLayout;
    private ImageView mIvBookIcon;
    private TextView mTvBookTitle;
    private TextView mTvBookIntroduction;
    private TextView mTvBookWordNum;
    private RelativeLayout mRlCatalog;
    private TextView mTvCatalog;
    private TextView mTvDesc;
    private Button mBtRead;

    /**
     * Book last passed to refreshData; null until then, and each click handler dereferences it.
     */
    private BookInfoModel mBookInfoModel;

    public BookInfoView(Context context) {
        super(context);
    }

    public BookInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void findView() {
        mBtRead = (Button) findViewById(R.id.p_view_book_info_read_btn);
        mInfoLayout = (LinearLayout) findViewById(R.id.p_view_book_info_layout);
        mIvBookIcon = (ImageView) findViewById(R.id.p_view_book_info_icon);
        mTvBookTitle = (TextView) findViewById(R.id.p_view_book_info_title);
        mTvBookIntroduction = (TextView) findViewById(R.id.p_view_book_info_introduction);
        mTvBookWordNum = (TextView) findViewById(R.id.p_view_book_info_word_num);
        mTvCatalog = (TextView) findViewById(R.id.p_view_book_info_catalog_prompt);
        mTvDesc = (TextView) findViewById(R.id.p_view_book_info_desc);
        mRlCatalog = (RelativeLayout) findViewById(R.id.p_view_book_info_catalog_layout);
    }

    @Override
    public void initListener() {
        mBtRead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    // Chapter count handed to the reader, defaulting to 20: article_count "35"
                    // gives 35, while an invalid value keeps 20.
                    int num = 20;
                    // A value that fails to parse, such as "abc", is logged here and the default
                    // of 20 is kept, so the reader still opens.
                    try {
                        if (StringUtils.isValid(mBookInfoModel.article_count)) {
                            num = Integer.parseInt(mBookInfoModel.article_count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ReadActivity.toActivity(mContext, mBookInfoModel.title, mBookInfoModel.id, num, 0);

                    // The read action is recorded as an analytics event after the reader has been
                    // started.
                    UmengEventUtil.getInstance().event_page_book_info(mContext, UmengEventUtil.PageEventBookInfoParams.EVENT_ID_page_book_info_read);
                }
            }
        });
        mInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    int num = 20;
                    // Uses the same chapter-count rule as the read button, but logs no analytics
                    // event.
                    if (StringUtils.isValid(mBookInfoModel.article_count)) {
                        num = Integer.parseInt(mBookInfoModel.article_count);
                    }
                    ReadActivity.toActivity(mContext, mBookInfoModel.title, mBookInfoModel.id, num, 0);
                }
            }
        });
        mRlCatalog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    // The catalog fragment receives the whole model under the key "book_info" and
                    // is started with the given open and close animations.
                    BookCateFragment bookCateFragment = new BookCateFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("book_info", mBookInfoModel);
                    bookCateFragment.setArguments(bundle);
                    bookCateFragment.startFragment(getContext(), R.anim.activity_open_from_right, R.anim.activity_close_from_right);

                    UmengEventUtil.getInstance().event_page_book_info(mContext, UmengEventUtil.PageEventBookInfoParams.EVENT_ID_page_book_info_cate);
                }
            }
        });
    }

    /**
     * Nothing is loaded here; content arrives only through refreshData.
     */
    @Override
    public void initData() {
    }

    public void refreshData(BookInfoModel model) {
        if (model == null) {
            return;
        }
        mBookInfoModel = model;
        // Each view is written only when its value is valid, so a partial model leaves the other
        // views unchanged.
        if (StringUtils.isValid(model.avatar)) {
            ActivityMonitor.loadImage(mContext, model.avatar, mIvBookIcon);
        }
        if (StringUtils.isValid(model.title)) {
            mTvBookTitle.setText(model.title);
        }
        if (StringUtils.isValid(model.summary)) {
            mTvBookIntroduction.setText(model.summary);
        }
        if (StringUtils.isValid(model.words)) {
            mTvBookWordNum.setText("字数" + model.words + "字");
        }
        // The prompt is built from a status word and a chapter count: "completed" gives "已完结", any
        // other valid status gives "未完结", and an invalid status gives empty. For example, status
        // "serial" with article_count "12" yields "未完结共12章".
        String status = "";
        if (StringUtils.isValid(model.status)) {
            if (Params.completed.equals(model.status)) {
                status = "已完结";
            } else {
                status = "未完结";
            }
        }
        // The prompt is set only when article_count is valid, so a known status without a count is
        // never shown.
        if (StringUtils.isValid(model.article_count)) {
            status += "共" + model.article_count + "章";
            mTvCatalog.setText(status);
        }
        // The summary fills both the introduction line and this description field.
        if (StringUtils.isValid(model.summary)) {
            mTvDesc.setText(model.summary);
        }
    }

    /**
     * Holds the status value that marks a finished book.
     */
    public static class Params extends PageParamBase {
        static final String completed = "completed";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.p_view_book_info_layout;
    }
}
