/*
 * Base for fragments whose layout contains a RecyclerView with id recycler_view: it checks that
 * the bound view exists and passes it to the subclass's initView(RecyclerView).
 */
package com.fenbemex.inovel.leon.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fenbemex.inovel.R;

public abstract class BaseRecyclerFragment extends BaseFragment {

    protected static final int PAGE_SIZE = 20;
    @BindView(R.id.recycler_view) protected RecyclerView mRecyclerView;

    @Override
    public void initView(View parent, Bundle saveInstance) {
        // A layout without recycler_view fails here with IllegalArgumentException as soon as the
        // view is created.
        if (null == mRecyclerView) {
            throw new IllegalArgumentException("布局文件中缺少id为recycler_view的RecyclerView");
        }
        initView(mRecyclerView);
    }

    protected abstract void initView(RecyclerView recyclerView);


    /**
     * Gives every item the same offset on all four sides, so neighbours end up twice that far
     * apart, e.g. 8 px gives 16 px.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
