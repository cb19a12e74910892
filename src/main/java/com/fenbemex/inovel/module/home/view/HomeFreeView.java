/*
 * Shows the home page's free-books section as rows of up to three book cells, with a countdown to
 * the end of the free period. initData splits the list into rows and fills one H_FreeItemView per
 * row. It takes the free window only from the first book. The remaining seconds are kept in
 * mRemainingTime, and mCounting records that a countdown loop is already scheduled, so calling
 * initData again updates the time without starting a second loop.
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
import com.fenbemex.inovel.read.util.FormatUtils;
import com.fenbemex.inovel.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：免费
 */
public class HomeFreeView extends BaseView {

    private LinearLayout mContainer;

    private TextView mTvTime;
    /**
     * Seconds left in the free window; this is a boxed Long that stays null until a valid window
     * is seen.
     */
    private Long mRemainingTime;
    /**
     * True while a runAction cycle is pending; it stops initData from scheduling a second loop.
     */
    private boolean mCounting;
    private BookInfoModel mBookInfoModel;

    public HomeFreeView(Context context) {
        super(context);
    }

    public HomeFreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void findView() {
        mTvTime = (TextView) findViewById(R.id.f_view_home_free_time);
        mContainer = (LinearLayout) findViewById(R.id.f_view_home_free_container);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    public void initData(List<BookInfoModel> mList) {
        if (mList != null && mList.size() != 0) {
            // Only the first book's free window drives the countdown.
            mBookInfoModel = mList.get(0);
            mContainer.removeAllViews();
            this.setVisibility(VISIBLE);
            // Books are grouped in threes: a new row starts whenever i is a multiple of 3, so 7
            // books give rows of 3, 3 and 1.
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
                H_FreeItemView holder = new H_FreeItemView();
                holder.initViewData(mContext, row);
                mContainer.addView(holder.getView());
            }
        } else {
            // Clearing the model makes the countdown step below return early.
            mBookInfoModel = null;
            this.setVisibility(GONE);
        }

        // Both the start and the end must be valid, though only the end time is used.
        if (mBookInfoModel == null || !StringUtils.isValid(mBookInfoModel.free_time_start) || !StringUtils.isValid(mBookInfoModel.free_time_end)) {
            return;
        }
        // free_time_end is treated as epoch seconds and compared with the current time in seconds.
        // For example, an end of 1000 at a current time of 940 leaves 60. A non-numeric value
        // makes parseLong throw.
        mRemainingTime = (Long.parseLong(mBookInfoModel.free_time_end) - System.currentTimeMillis() / 1000);
        // A countdown already running goes on with the new remaining time.
        if (mRemainingTime <= 0) {
            // An expired window clears the label and starts no loop.
            mTvTime.setText("");
        } else if (!mCounting) {
            runAction();
        }
    }

    /**
     * Each cycle waits 500 ms, decrements and redraws, then waits another 500 ms before the next
     * cycle, so about one second is taken off per second. The countdown ends at zero.
     */
    private void runAction() {
        // The flag is set before posting, so an initData call during the first 500 ms delay does
        // not schedule a second loop.
        mCounting = true;
        ActivityMonitor.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRemainingTime--;
                String mainText = FormatUtils.getStrOfSeconds(mRemainingTime);
                // An empty formatted string clears the label instead of showing the "还剩" prefix by
                // itself.
                mTvTime.setText(mainText.equals("") ? "" : "还剩" + mainText);
                if (mRemainingTime <= 0) {
                    // Clearing the flag here lets a later initData with a fresh window start a new
                    // loop.
                    mCounting = false;
                    return;
                }

                ActivityMonitor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runAction();
                    }
                }, 500);
            }
        }, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view taken off the page, as on a reload, ends its countdown at the next tick.
        mRemainingTime = 0L;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.f_view_home_free_layout;
    }

    /**
     * One row of three cell slots inside a single inflated layout; each slot is found by an id
     * name ending in its index.
     */
    public class H_FreeItemView {

        private View mItemView;

        public H_FreeItemView() {
            initView();
            // This calls the outer view's initListener, which does nothing here.
            HomeFreeView.this.initListener();
        }

        private void initView() {
            mItemView = View.inflate(mContext, R.layout.f_view_book_style_3_layout, null);
        }

        public void initViewData(Context context, List<BookInfoModel> mList) {
            int SIZE = mList.size();
            for (int i = 0; i < SIZE; i++) {
                BookInfoModel model = mList.get(i);
                // Slot ids are resolved by name at runtime: index 0 maps to
                // f_view_book_style_3_layout_0, and so on. A name the layout lacks resolves to 0,
                // and then no view is found.
                int layoutID = mContext.getResources().getIdentifier("f_view_book_style_3_layout_" + i, "id", mContext.getPackageName());
                int imageID = mContext.getResources().getIdentifier("f_view_book_style_3_icon_" + i, "id", mContext.getPackageName());
                int titleID = mContext.getResources().getIdentifier("f_view_book_style_3_title_" + i, "id", mContext.getPackageName());

                View mLayout = mItemView.findViewById(layoutID);
                // A slot is made visible only when a book fills it, so in a short row the unused
                // slots keep the visibility the layout gives them.
                mLayout.setVisibility(View.VISIBLE);
                mLayout.setTag(model);
                mLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtil.isFastDoubleClick()) {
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
                    ActivityMonitor.loadImage(context, model.avatar, (ImageView) mItemView.findViewById(imageID));
                }
                if (StringUtils.isValid(model.title)) {
                    ((TextView) mItemView.findViewById(titleID)).setText(model.title);
                }
            }
        }

        /**
         * Returns the row layout for the outer container to add.
         */
        public View getView() {
            return mItemView;
        }
    }

}
