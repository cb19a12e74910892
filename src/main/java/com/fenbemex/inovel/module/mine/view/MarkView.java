/*
 * Shows a book's cover, title and summary from a BookModel. The overridden hooks give BaseView
 * this view's layout id and the lookups of its child views. The listener and data hooks are left
 * empty. Callers push content through refreshData. Each field there is applied independently, so a
 * partial model updates only the parts that pass validation.
 */
package com.fenbemex.inovel.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.base.ActivityMonitor;
import com.ap.base.util.StringUtils;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.base.BaseView;
import com.fenbemex.inovel.module.mine.model.BookModel;

public class MarkView extends BaseView {

    private ImageView mIvBookIcon;
    private TextView mTvBookTitle;
    private TextView mTvBookIntroduction;
    private TextView mTvBookReadProgress;

    public MarkView(Context context) {
        super(context);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void findView() {
        mIvBookIcon = findViewById(R.id.p_view_mark_book_info_icon);
        mTvBookTitle = findViewById(R.id.p_view_mark_book_info_title);
        mTvBookIntroduction = findViewById(R.id.p_view_mark_book_info_introduction);
        mTvBookReadProgress = findViewById(R.id.p_view_mark_book_info_progress);
    }

    @Override
    public void initListener() {

    }

    /**
     * A null model leaves the view untouched, but a non-null model must have non-null data. Each
     * field is applied only if StringUtils.isValid accepts it, so a rejected field keeps whatever
     * was shown before.
     */
    public void refreshData(BookModel model){
        if(model != null){
            if(StringUtils.isValid(model.data.avatar)){
                // mContext is inherited from BaseView. The avatar string is handed with the target
                // ImageView to ActivityMonitor.loadImage, which does the loading.
                ActivityMonitor.loadImage(mContext,model.data.avatar,mIvBookIcon);
            }
            if(StringUtils.isValid(model.data.title)){
                // A title that fails StringUtils.isValid leaves the previous title on screen
                // instead of clearing it.
                mTvBookTitle.setText(model.data.title);
            }
            if(StringUtils.isValid(model.data.summary)){
                mTvBookIntroduction.setText(model.data.summary);
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutResId() {
        // This is the layout whose children findView looks up.
        return R.layout.p_view_mark_layuot;
    }

}
