/*
 * Wires injection for six fragment types, drawing its shared objects (DataManager, RxBus, IWXAPI)
 * from an AppComponent. A caller gets a Builder from builder(), must set appComponent, then calls
 * build(), whose constructor runs initialize once to connect providers and members injectors.
 * Those providers feed presenter members injectors, the injectors feed presenter factories, and
 * the factories feed fragment members injectors, which the inject overloads then apply. The three
 * nested Provider classes at the end ask the AppComponent for its object on every get() and reject
 * a null result.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fenbemex.inovel.leon.adapter.ChapterListAdapter;
import com.fenbemex.inovel.leon.adapter.ChapterListAdapter_Factory;
import com.fenbemex.inovel.leon.adapter.RechargeProductsAdapter;
import com.fenbemex.inovel.leon.adapter.RechargeProductsAdapter_Factory;
import com.fenbemex.inovel.leon.base.BaseFragment;
import com.fenbemex.inovel.leon.injectors.modules.FragmentModule;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.ui.Recharge.RechargeFragment;
import com.fenbemex.inovel.leon.ui.Recharge.RechargeFragment_MembersInjector;
import com.fenbemex.inovel.leon.ui.Recharge.RechargePresenter;
import com.fenbemex.inovel.leon.ui.Recharge.RechargePresenter_Factory;
import com.fenbemex.inovel.leon.ui.Recharge.RechargePresenter_MembersInjector;
import com.fenbemex.inovel.leon.ui.activity.ActivityPresenter;
import com.fenbemex.inovel.leon.ui.activity.ActivityPresenter_Factory;
import com.fenbemex.inovel.leon.ui.activity.ActivityPresenter_MembersInjector;
import com.fenbemex.inovel.leon.ui.activity.ActivityRechargeFragment;
import com.fenbemex.inovel.leon.ui.activity.ActivityRechargeFragment_MembersInjector;
import com.fenbemex.inovel.leon.ui.catalog.BookCateFragment;
import com.fenbemex.inovel.leon.ui.catalog.CatalogPresenter;
import com.fenbemex.inovel.leon.ui.catalog.CatalogPresenter_Factory;
import com.fenbemex.inovel.leon.ui.catalog.CatalogPresenter_MembersInjector;
import com.fenbemex.inovel.leon.ui.catalog.CateListFragment;
import com.fenbemex.inovel.leon.ui.catalog.CateListFragment_MembersInjector;
import com.fenbemex.inovel.leon.ui.login.LoginPresenter;
import com.fenbemex.inovel.leon.ui.login.LoginPresenter_Factory;
import com.fenbemex.inovel.leon.ui.login.LoginPresenter_MembersInjector;
import com.fenbemex.inovel.leon.ui.login.PhoneBindingFragment;
import com.fenbemex.inovel.leon.ui.login.PhoneBindingFragment_MembersInjector;
import com.fenbemex.inovel.leon.utils.RxBus;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDataFragmentComponent implements DataFragmentComponent {
  /**
   * Every field is assigned once in initialize and afterwards only read by the inject overloads.
   */
  private MembersInjector<CatalogPresenter> catalogPresenterMembersInjector;
  private Provider<CatalogPresenter> catalogPresenterProvider;
  private Provider<ChapterListAdapter> chapterListAdapterProvider;
  private MembersInjector<CateListFragment> cateListFragmentMembersInjector;
  private Provider<IWXAPI> getWxApiProvider;
  private Provider<DataManager> getDataManagerProvider;
  private Provider<RxBus> getBusProvider;
  private MembersInjector<PhoneBindingFragment> phoneBindingFragmentMembersInjector;
  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;
  private Provider<LoginPresenter> loginPresenterProvider;
  private MembersInjector<RechargeFragment> rechargeFragmentMembersInjector;
  private MembersInjector<RechargePresenter> rechargePresenterMembersInjector;
  private Provider<RechargePresenter> rechargePresenterProvider;
  private Provider<RechargeProductsAdapter> rechargeProductsAdapterProvider;
  private MembersInjector<ActivityPresenter> activityPresenterMembersInjector;
  private Provider<ActivityPresenter> activityPresenterProvider;
  private MembersInjector<ActivityRechargeFragment> activityRechargeFragmentMembersInjector;

  /**
   * The assert only runs with assertions enabled; the constructor is private and its one caller is
   * build(), which passes itself after checking appComponent.
   */
  private DaggerDataFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The Builder constructor is private, so this is the only way to obtain one: chain
   * appComponent(...) and then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order is required here: each create() call receives the current value of a field, so a line
   * moved above the field it reads would capture null. For example,
   * cateListFragmentMembersInjector needs catalogPresenterProvider and chapterListAdapterProvider
   * assigned first.
   */
  private void initialize(final Builder builder) {

    // The DataManager and RxBus providers come first because the catalog and login injectors take
    // both and the recharge and activity injectors take the DataManager.
    this.getDataManagerProvider =
        new com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getDataManager(builder.appComponent);

    this.getBusProvider =
        new com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getBus(builder.appComponent);

    // The catalog presenter's fields are filled from the DataManager and RxBus providers.
    this.catalogPresenterMembersInjector =
        CatalogPresenter_MembersInjector.create(getDataManagerProvider,
            getBusProvider);

    // Only the catalog presenter provider is wrapped with DoubleCheck.provider. The login, recharge and activity
    // presenter factories are used as created.
    this.catalogPresenterProvider = DoubleCheck.provider(CatalogPresenter_Factory.create(catalogPresenterMembersInjector));
    // Both adapters are built with MembersInjectors.noOp(), the same injector the BaseFragment and
    // BookCateFragment overloads use.
    this.chapterListAdapterProvider = ChapterListAdapter_Factory.create(MembersInjectors.<ChapterListAdapter>noOp());
    // Pairs the catalog presenter provider with the chapter list adapter provider for
    // CateListFragment.
    this.cateListFragmentMembersInjector = CateListFragment_MembersInjector
            .create(catalogPresenterProvider, chapterListAdapterProvider);

    // The IWXAPI provider is needed only by the login presenter injector below.
    this.getWxApiProvider = new com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getWxApi(builder.appComponent);

    // The login presenter is the only one given all three AppComponent-backed providers.
    this.loginPresenterMembersInjector = LoginPresenter_MembersInjector.create(getDataManagerProvider, getBusProvider, getWxApiProvider);

    this.loginPresenterProvider = LoginPresenter_Factory.create(loginPresenterMembersInjector);

    // PhoneBindingFragment obtains its presenter through loginPresenterProvider.
    this.phoneBindingFragmentMembersInjector = PhoneBindingFragment_MembersInjector.create(loginPresenterProvider);

    // The recharge and activity presenters take only the DataManager provider, not the bus.
    this.rechargePresenterMembersInjector = RechargePresenter_MembersInjector.create(getDataManagerProvider);
    this.rechargePresenterProvider = RechargePresenter_Factory.create(rechargePresenterMembersInjector);
    this.rechargeProductsAdapterProvider = RechargeProductsAdapter_Factory.create(MembersInjectors.<RechargeProductsAdapter>noOp());
    // RechargeFragment is filled from the recharge presenter factory and the recharge products
    // adapter factory.
    this.rechargeFragmentMembersInjector = RechargeFragment_MembersInjector.create(rechargePresenterProvider,rechargeProductsAdapterProvider);
    this.activityPresenterMembersInjector = ActivityPresenter_MembersInjector.create(getDataManagerProvider);
    this.activityPresenterProvider = ActivityPresenter_Factory.create(activityPresenterMembersInjector);
    // ActivityRechargeFragment depends only on the activity presenter factory.
    this.activityRechargeFragmentMembersInjector = ActivityRechargeFragment_MembersInjector.create(activityPresenterProvider);
  }

  /**
   * BaseFragment and BookCateFragment receive nothing from this component's fields. They go
   * through MembersInjectors.noOp() rather than a stored injector.
   */
  @Override
  public void inject(BaseFragment fragment) {
    MembersInjectors.<BaseFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(BookCateFragment fragment) {
    MembersInjectors.<BookCateFragment>noOp().injectMembers(fragment);
  }

  @Override
  public void inject(CateListFragment fragment) {
    // Delegates to the injector built in initialize, so the fragment's members come from
    // catalogPresenterProvider and chapterListAdapterProvider.
    cateListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PhoneBindingFragment fragment) {
    // Uses the injector backed by loginPresenterProvider.
    phoneBindingFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RechargeFragment fragment) {
    // Uses the injector backed by the recharge presenter and products adapter providers.
    rechargeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ActivityRechargeFragment fragment) {
    // Uses the injector backed by activityPresenterProvider.
    activityRechargeFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Holds the one required dependency until build(). Calling build() twice creates two separate
   * components, each with its own DoubleCheck-cached catalog presenter.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public DataFragmentComponent build() {
      // Because appComponent(...) already rejects null, this check fails only when that setter was
      // never called; the message is AppComponent's canonical name followed by "must be set".
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDataFragmentComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Fails immediately with NullPointerException when passed null, instead of deferring the
      // failure to build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The argument goes to checkNotNull and is then dropped. Nothing in this component reads
     * FragmentModule.
     */
    @Deprecated
    public Builder fragmentModule(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return this;
    }
  }

  /**
   * Asks the AppComponent for the DataManager on each get() instead of holding one, so whatever
   * scoping AppComponent applies carries through; a null return throws NullPointerException with
   * the fixed message.
   */
  private static class com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getDataManager implements Provider<DataManager> {
    private final AppComponent appComponent;

    com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getDataManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same per-call lookup and null check as the DataManager provider, but for the RxBus.
   */
  private static class com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getBus implements Provider<RxBus> {
    private final AppComponent appComponent;

    com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getBus(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxBus get() {
      return Preconditions.checkNotNull(appComponent.getBus(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Same per-call lookup and null check, for the IWXAPI used only by the login presenter.
   */
  private static class com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getWxApi implements Provider<IWXAPI> {
    private final AppComponent appComponent;

    com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getWxApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IWXAPI get() {
      return Preconditions.checkNotNull(appComponent.getWxApi(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
