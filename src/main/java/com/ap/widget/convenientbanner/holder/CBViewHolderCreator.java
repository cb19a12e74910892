package com.ap.widget.convenientbanner.holder;

/**
 * Makes one holder per banner page.
 */
public interface CBViewHolderCreator<VH> {

    VH createHolder();
}
