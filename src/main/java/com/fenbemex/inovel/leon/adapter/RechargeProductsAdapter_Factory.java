/*
 * Dagger Factory for RechargeProductsAdapter: get() constructs a new adapter through its
 * no-argument constructor, then applies the members injector held since construction, so every
 * call yields a separate instance.
 */
package com.fenbemex.inovel.leon.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RechargeProductsAdapter_Factory implements Factory<RechargeProductsAdapter> {
  private final MembersInjector<RechargeProductsAdapter> rechargeProductsAdapterMembersInjector;

  public RechargeProductsAdapter_Factory(MembersInjector<RechargeProductsAdapter> rechargeProductsAdapterMembersInjector) {
    assert rechargeProductsAdapterMembersInjector != null;
    this.rechargeProductsAdapterMembersInjector = rechargeProductsAdapterMembersInjector;
  }

  @Override
  public RechargeProductsAdapter get() {
    return MembersInjectors.injectMembers(rechargeProductsAdapterMembersInjector, new RechargeProductsAdapter());
  }

  /**
   * Wraps the given members injector in a new factory.
   */
  public static Factory<RechargeProductsAdapter> create(MembersInjector<RechargeProductsAdapter> rechargeProductsAdapterMembersInjector) {    return new RechargeProductsAdapter_Factory(rechargeProductsAdapterMembersInjector);
  }
}
