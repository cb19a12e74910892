/*
 * Lays out the home page's recommended books in rows of up to three cells, or hides the section
 * when there are none. initData rebuilds the container on each call and cuts the list into groups
 * of three. It hands each group to a new H_RecommendItemView, which inflates a three-slot row and
 * binds each book to the slot whose id name ends in that book's index. Tapping a filled slot opens
 * BookInfoPage with the book read back from that slot's view tag.
 */
package com.fenbemex.inovel.module.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseView;
import com.fenbemex.inovel.module.home.model.BookInfoModel;
import com.fenbemex.inovel.module.home.page.BookInfoPage;
import com.fenbemex.inovel.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：推荐
 */
public class HomeRecommendView extends BaseView {

    private LinearLayout mContainer;

    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void findView() {
        mContainer = (LinearLayout) findViewById(R.id.f_view_home_recommend_container);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    public void initData(List<BookInfoModel> mList) {
        // A null or empty list hides the section and leaves the old rows in the container.
        if (mList == null || mList.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        // Old rows are removed first, so repeated calls replace the rows instead of appending to
        // them.
        mContainer.removeAllViews();
        this.setVisibility(VISIBLE);
        // A new row starts whenever i is a multiple of 3; with 5 books, indexes 0 and 3 start
        // rows, giving rows of 3 and 2.
        int NUMBER = 3;
        int SIZE = mList.size();
        List<List<BookInfoModel>> rows = new ArrayList<>();
        List<BookInfoModel> currentRow = new ArrayList<>();
        for (int i = 0; i < SIZE; i++) {
            BookInfoModel model = mList.get(i);
            if (i % NUMBER == 0) {
                currentRow = new ArrayList<>();
                rows.add(currentRow);
            }
            currentRow.add(model);
        }
        for (List<BookInfoModel> row : rows) {
            H_RecommendItemView holder = new H_RecommendItemView();
            holder.initViewData(mContext, row);
            mContainer.addView(holder.getView());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.f_view_home_recommend_layout;
    }

    public class H_RecommendItemView {

        private View mItemView;

        public H_RecommendItemView() {
            initView();
            // This calls the outer view's initListener, which does nothing here.
            HomeRecommendView.this.initListener();
        }

        private void initView() {
            mItemView = View.inflate(mContext, R.layout.f_view_book_style_3_layout, null);
        }

        public void initViewData(Context context, List<BookInfoModel> mList) {
            int SIZE = mList.size();
            for (int i = 0; i < SIZE; i++) {
                BookInfoModel model = mList.get(i);
                // Slot ids are looked up by name from the row index, so index 2 resolves
                // f_view_book_style_3_layout_2. A name the layout lacks yields id 0, and then no
                // view is found.
                int layoutID = mContext.getResources().getIdentifier("f_view_book_style_3_layout_" + i, "id", mContext.getPackageName());
                int imageID = mContext.getResources().getIdentifier("f_view_book_style_3_icon_" + i, "id", mContext.getPackageName());
                int titleID = mContext.getResources().getIdentifier("f_view_book_style_3_title_" + i, "id", mContext.getPackageName());

                View mLayout = mItemView.findViewById(layoutID);
                // Only slots that receive a book are made visible; the rest of a short row keeps
                // the layout's default visibility.
                mLayout.setVisibility(View.VISIBLE);
                mLayout.setTag(model);
                mLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isFastDoubleClick()) {
                            // The click handler reads the book from the slot's tag, so it ignores
                            // slots with no tag or a tag of another type.
                            if (v.getTag() == null) {
                                return;
                            }
                            if (!(v.getTag() instanceof BookInfoModel)) {
                                return;
                            }
                            BookInfoModel model = (BookInfoModel) v.getTag();
                            Intent intent = new Intent(mContext, BookInfoPage.class);
                            intent.putExtra("_data_", model);
                            mContext.startActivity(intent);
                        }
                    }
                });
                if (StringUtils.isValid(model.avatar)) {
                    // Covers load through the context returned by ActivityMonitor.getInstance().
                    ActivityMonitor.loadImage(ActivityMonitor.getInstance().getContext(), model.avatar, (ImageView) mItemView.findViewById(imageID));
                }
                if (StringUtils.isValid(model.title)) {
                    ((TextView) mItemView.findViewById(titleID)).setText(model.title);
                }
            }
        }

        public View getView() {
            return mItemView;
        }
    }

}
