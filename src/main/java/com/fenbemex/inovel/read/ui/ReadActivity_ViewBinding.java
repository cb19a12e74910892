/*
 * Wires ReadActivity's view fields to views in its layout and clears them again. Each constructor
 * looks up every field by resource id under a root view, the one-argument form using the window's
 * decor view, so the layout must already be set on the activity before construction. unbind is the
 * counterpart: it may be called once, it nulls every field the constructor filled, and a second
 * call throws.
 */
package com.fenbemex.inovel.read.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.monke.mprogressbar.MHorProgressBar;
import com.fenbemex.inovel.R;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are bound; null after unbind, which marks the bindings as cleared.
   */
  private ReadActivity target;

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    // The decor view is the top of the window's hierarchy, so any id in the content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; a missing
    // view or wrong type raises an exception whose message names the field string, so the first
    // bad id stops the whole binding.
    target.flReadWidget = Utils.findRequiredViewAsType(source, R.id.flReadWidget, "field 'flReadWidget'", FrameLayout.class);
    target.mLlBookReadTop = Utils.findRequiredViewAsType(source, R.id.llBookReadTop, "field 'mLlBookReadTop'", RelativeLayout.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mBack'", ImageView.class);
    target.mMark = Utils.findRequiredViewAsType(source, R.id.ivMark, "field 'mMark'", ImageView.class);
    target.mTvBookReadTocTitle = Utils.findRequiredViewAsType(source, R.id.tvBookReadTocTitle, "field 'mTvBookReadTocTitle'", TextView.class);
    target.mLlBookReadBottom = Utils.findRequiredViewAsType(source, R.id.llBookReadBottom, "field 'mLlBookReadBottom'", LinearLayout.class);
    target.mBookReadToc = Utils.findRequiredViewAsType(source, R.id.tvBookReadToc, "field 'mBookReadToc'", ImageView.class);
    target.mLightness = Utils.findRequiredViewAsType(source, R.id.tvLightness, "field 'mLightness'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'mProgress'", ImageView.class);
    target.mBookReadSetting = Utils.findRequiredViewAsType(source, R.id.tvBookReadSetting, "field 'mBookReadSetting'", ImageView.class);
    target.rlReadLightness = Utils.findRequiredViewAsType(source, R.id.rlReadLightness, "field 'rlReadLightness'", LinearLayout.class);
    // The brightness and chapter progress bars are the library's MHorProgressBar, while the font
    // size control is a standard SeekBar; the declared class must match the layout's view type.
    target.seekbarLightness = Utils.findRequiredViewAsType(source, R.id.seekBarLightness, "field 'seekbarLightness'", MHorProgressBar.class);
    target.ivBrightnessMinus = Utils.findRequiredViewAsType(source, R.id.ivBrightnessMinus, "field 'ivBrightnessMinus'", ImageView.class);
    target.ivBrightnessPlus = Utils.findRequiredViewAsType(source, R.id.ivBrightnessPlus, "field 'ivBrightnessPlus'", ImageView.class);
    target.rlReadProgress = Utils.findRequiredViewAsType(source, R.id.rlReadProgress, "field 'rlReadProgress'", LinearLayout.class);
    target.tvChapterTitle = Utils.findRequiredViewAsType(source, R.id.tvChapterTitle, "field 'tvChapterTitle'", TextView.class);
    target.tvChapterProgress = Utils.findRequiredViewAsType(source, R.id.tvChapterProgress, "field 'tvChapterProgress'", TextView.class);
    target.ivChapterBack = Utils.findRequiredViewAsType(source, R.id.ivChapterBack, "field 'ivChapterBack'", ImageView.class);
    target.seekBarProgress = Utils.findRequiredViewAsType(source, R.id.seekBarProgress, "field 'seekBarProgress'", MHorProgressBar.class);
    target.ivProgressMinus = Utils.findRequiredViewAsType(source, R.id.ivProgressMinus, "field 'ivProgressMinus'", ImageView.class);
    target.ivProgressPlus = Utils.findRequiredViewAsType(source, R.id.ivProgressPlus, "field 'ivProgressPlus'", ImageView.class);
    target.rlReadAaSet = Utils.findRequiredViewAsType(source, R.id.rlReadAaSet, "field 'rlReadAaSet'", LinearLayout.class);
    target.tvFontsizeMinus = Utils.findRequiredViewAsType(source, R.id.tvFontSizeMinus, "field 'tvFontsizeMinus'", TextView.class);
    target.seekbarFontSize = Utils.findRequiredViewAsType(source, R.id.seekBarFontSize, "field 'seekbarFontSize'", SeekBar.class);
    target.tvFontsizePlus = Utils.findRequiredViewAsType(source, R.id.tvFontSizePlus, "field 'tvFontsizePlus'", TextView.class);
    target.gvTheme = Utils.findRequiredViewAsType(source, R.id.gvTheme, "field 'gvTheme'", GridView.class);
    // The recharge panel views are bound like the rest and all are required, so the layout must
    // declare each of them.
    target.rlReadReCharge = Utils.findRequiredViewAsType(source, R.id.rlReadReCharge, "field 'rlReadReCharge'", RelativeLayout.class);
    target.rlReadReChargeTitle = Utils.findRequiredViewAsType(source, R.id.rlReadReChargeTitle, "field 'rlReadReChargeTitle'", TextView.class);
    target.tvReadReChargePrompt = Utils.findRequiredViewAsType(source, R.id.tvReadReChargePrompt, "field 'tvReadReChargePrompt'", TextView.class);
    target.tvReadReChargeMoney = Utils.findRequiredViewAsType(source, R.id.tvReadReChargeMoney, "field 'tvReadReChargeMoney'", TextView.class);
    target.tvReadReChargeBtn = Utils.findRequiredViewAsType(source, R.id.tvReadReChargeBtn, "field 'tvReadReChargeBtn'", TextView.class);
    // The root layout is looked up last; order does not matter for lookups, but each id must be
    // unique under source for the right view to be found.
    target.mRlBookReadRoot = Utils.findRequiredViewAsType(source, R.id.rlBookReadRoot, "field 'mRlBookReadRoot'", RelativeLayout.class);
  }

  /**
   * CallSuper obliges any overriding subclass to call this method so these fields still get
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the field can be nulled first; the null check makes a second
    // unbind fail instead of silently repeating.
    ReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the activity drop its view references, so the views can be
    // collected once nothing else holds them; reading the fields after this yields null.
    target.flReadWidget = null;
    target.mLlBookReadTop = null;
    target.mBack = null;
    target.mMark = null;
    target.mTvBookReadTocTitle = null;
    target.mLlBookReadBottom = null;
    target.mBookReadToc = null;
    target.mLightness = null;
    target.mProgress = null;
    target.mBookReadSetting = null;
    target.rlReadLightness = null;
    target.seekbarLightness = null;
    target.ivBrightnessMinus = null;
    target.ivBrightnessPlus = null;
    target.rlReadProgress = null;
    target.tvChapterTitle = null;
    target.tvChapterProgress = null;
    target.ivChapterBack = null;
    target.seekBarProgress = null;
    target.ivProgressMinus = null;
    target.ivProgressPlus = null;
    target.rlReadAaSet = null;
    target.tvFontsizeMinus = null;
    target.seekbarFontSize = null;
    target.tvFontsizePlus = null;
    target.gvTheme = null;
    target.rlReadReCharge = null;
    target.rlReadReChargeTitle = null;
    target.tvReadReChargePrompt = null;
    target.tvReadReChargeMoney = null;
    target.tvReadReChargeBtn = null;
    target.mRlBookReadRoot = null;
  }
}
