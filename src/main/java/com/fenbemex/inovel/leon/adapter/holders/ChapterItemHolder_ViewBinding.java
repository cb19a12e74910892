/*
 * ButterKnife binding for ChapterItemHolder: the constructor looks up chapter_title and
 * chapter_welth in source, with the one-argument form searching the holder itself, and assigns
 * them to the holder's fields, failing if either view is missing or of another type. unbind nulls
 * both fields and the target, and a second call throws IllegalStateException.
 */
package com.fenbemex.inovel.leon.adapter.holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbemex.inovel.R;

public class ChapterItemHolder_ViewBinding implements Unbinder {
  private ChapterItemHolder target;

  @UiThread
  public ChapterItemHolder_ViewBinding(ChapterItemHolder target) {
    this(target, target);
  }

  @UiThread
  public ChapterItemHolder_ViewBinding(ChapterItemHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.chapter_title, "field 'mTitle'", TextView.class);
    target.mWelth = Utils.findRequiredViewAsType(source, R.id.chapter_welth, "field 'mWelth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mWelth = null;
  }
}
