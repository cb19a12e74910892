package com.baidu.mawmd.corelib.widgets.loadmore;

/**
 * A list container that asks its LoadMoreHandler for the next page when the end is reached.
 */
public interface LoadMoreContainer {
    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * @param emptyResult the list has no items at all
     * @param hasMore     another page can be loaded
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
