/*
 * Builds a fresh CatalogPresenter with its no-argument constructor on each get call, then fills
 * its injected fields through the given members injector.
 */
package com.fenbemex.inovel.leon.ui.catalog;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CatalogPresenter_Factory implements Factory<CatalogPresenter> {
  private final MembersInjector<CatalogPresenter> catalogPresenterMembersInjector;

  public CatalogPresenter_Factory(MembersInjector<CatalogPresenter> catalogPresenterMembersInjector) {
    // This check runs only when Java assertions are enabled.
    assert catalogPresenterMembersInjector != null;
    this.catalogPresenterMembersInjector = catalogPresenterMembersInjector;
  }

  @Override
  public CatalogPresenter get() {
    return MembersInjectors.injectMembers(catalogPresenterMembersInjector, new CatalogPresenter());
  }

  /**
   * Static entry point that just wraps the injector in a new factory.
   */
  public static Factory<CatalogPresenter> create(MembersInjector<CatalogPresenter> catalogPresenterMembersInjector) {
    return new CatalogPresenter_Factory(catalogPresenterMembersInjector);
  }
}
