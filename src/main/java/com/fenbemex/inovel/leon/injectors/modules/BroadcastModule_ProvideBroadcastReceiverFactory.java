/*
 * Dagger Factory that returns the receiver held by a BroadcastModule on each get. Because the
 * module method is not @Nullable, a module built with a null receiver makes get throw
 * NullPointerException.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.content.BroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadcastModule_ProvideBroadcastReceiverFactory
    implements Factory<BroadcastReceiver> {
  private final BroadcastModule module;

  public BroadcastModule_ProvideBroadcastReceiverFactory(BroadcastModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public BroadcastReceiver get() {
    return Preconditions.checkNotNull(
        module.provideBroadcastReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BroadcastReceiver> create(BroadcastModule module) {
    return new BroadcastModule_ProvideBroadcastReceiverFactory(module);
  }
}
