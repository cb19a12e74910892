/*
 * Called by a LoadMoreContainer when the next page should be loaded.
 */
package com.baidu.mawmd.corelib.widgets.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
