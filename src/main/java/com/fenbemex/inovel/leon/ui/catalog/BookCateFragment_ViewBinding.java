/*
 * Looks up the fragment's tab group and title bar by id in the inflated view and assigns them to
 * its fields; unbind clears both and drops the fragment reference.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ap.widget.tab.FragmentPagerTabGroup;
import com.fenbemex.inovel.R;
import com.fenbemex.inovel.common.view.PTitleBarView;

public class BookCateFragment_ViewBinding implements Unbinder {
    private BookCateFragment target;

    @UiThread
    public BookCateFragment_ViewBinding(BookCateFragment target, View source) {
        this.target = target;

        // Fails at once if a view with this id is missing or has another type; the quoted text
        // names the field in that error.
        target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.comunity_tabgroup, "field 'mTabGroup'", FragmentPagerTabGroup.class);
        target.mPTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mPTitleBarView'", PTitleBarView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BookCateFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabGroup = null;
        target.mPTitleBarView = null;
    }
}
