/*
 * Callbacks for presses on the title and on its left and right tips.
 */
package com.fenbemex.inovel.inter;

public interface ITitleBar {
    void onTitlePressed();

    void onTitleLeftTipPressed();

    void onTitleRightTipPressed();
}
