/*
 * Implements ActivityComponent by building its providers once, at construction, and reusing them
 * for every inject call. Three adapter providers forward to the parent AppComponent for
 * DataManager, RxBus and IWXAPI and null-check what comes back. These feed the login presenter,
 * the login screen and the WX entry screen, while the read presenter is created with no member
 * injection. Callers must go through Builder and set an AppComponent before build(). No binding
 * here is scoped, so presenters are not shared between injections.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.fenbemex.inovel.leon.base.BaseActivity;
import com.fenbemex.inovel.leon.injectors.modules.ActivityModule;
import com.fenbemex.inovel.leon.managers.DataManager;
import com.fenbemex.inovel.leon.ui.Launcher;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.leon.ui.login.LoginActivity_MembersInjector;
import com.fenbemex.inovel.leon.ui.login.LoginPresenter;
import com.fenbemex.inovel.leon.ui.login.LoginPresenter_Factory;
import com.fenbemex.inovel.leon.ui.login.LoginPresenter_MembersInjector;
import com.fenbemex.inovel.leon.utils.RxBus;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.read.ui.ReadActivity_MembersInjector;
import com.fenbemex.inovel.read.ui.presenter.BookReadPresenter;
import com.fenbemex.inovel.read.ui.presenter.BookReadPresenter_Factory;
import com.fenbemex.inovel.wxapi.WXEntryActivity;
import com.fenbemex.inovel.wxapi.WXEntryActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Fills a LoginPresenter's injected members from the three parent-backed providers below; the
     * presenter factory applies it to each instance it creates.
     */
    private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

    private Provider<LoginPresenter> loginPresenterProvider;

    private MembersInjector<LoginActivity> loginActivityMembersInjector;

    /**
     * These three hold no instance themselves: every get calls the parent, so with a
     * DaggerAppComponent parent each get returns that parent's single cached object.
     */
    private Provider<DataManager> getDataManagerProvider;

    private Provider<RxBus> getBusProvider;

    private Provider<IWXAPI> getWxApiProvider;

    /**
     * Built with a no-op members injector, so a BookReadPresenter gets nothing injected after
     * construction.
     */
    private Provider<BookReadPresenter> bookReadPresenterProvider;

    private MembersInjector<ReadActivity> readActivityMembersInjector;

    private MembersInjector<WXEntryActivity> wXEntryActivityMembersInjector;

    /**
     * Private, so Builder.build is the only way in, and that path has already checked that
     * appComponent is set.
     */
    private DaggerActivityComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters, because each factory takes a provider reference at create time. The parent
     * adapters come first, then the login presenter's injector, then its factory, then the
     * activity injector that uses that factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.getDataManagerProvider =
                new com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getDataManager(
                        builder.appComponent);
        this.getBusProvider =
                new com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getBus(
                        builder.appComponent);
        this.getWxApiProvider =
                new com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getWxApi(
                        builder.appComponent);
        this.loginPresenterMembersInjector =
                LoginPresenter_MembersInjector.create(
                        getDataManagerProvider, getBusProvider, getWxApiProvider);
        this.loginPresenterProvider =
                LoginPresenter_Factory.create(loginPresenterMembersInjector);
        this.loginActivityMembersInjector =
                LoginActivity_MembersInjector.create(loginPresenterProvider);
        this.bookReadPresenterProvider =
                BookReadPresenter_Factory.create(MembersInjectors.noOp());
        this.readActivityMembersInjector =
                ReadActivity_MembersInjector.create(bookReadPresenterProvider);
        // WXEntryActivity takes IWXAPI and RxBus straight from the parent adapters, with no
        // presenter in between.
        this.wXEntryActivityMembersInjector =
                WXEntryActivity_MembersInjector.create(getWxApiProvider, getBusProvider);
    }

    /**
     * Launcher, BaseActivity and MainPage take nothing from this component's providers.
     */
    @Override
    public void inject(Launcher launcher) {
        MembersInjectors.noOp().injectMembers(launcher);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
        MembersInjectors.noOp().injectMembers(baseActivity);
    }

    @Override
    public void inject(MainPage mainActivity) {
        MembersInjectors.noOp().injectMembers(mainActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        // The injector asks the unscoped presenter factory for a LoginPresenter, so two injected
        // activities never share one.
        loginActivityMembersInjector.injectMembers(loginActivity);
    }

    @Override
    public void inject(WXEntryActivity wxEntryActivity) {
        wXEntryActivityMembersInjector.injectMembers(wxEntryActivity);
    }

    @Override
    public void inject(ReadActivity readActivity) {
        // Same pattern as the login screen: each injection draws a new BookReadPresenter from its
        // factory.
        readActivityMembersInjector.injectMembers(readActivity);
    }

    /**
     * Collects the one required input, the parent AppComponent.
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Kept only so existing callers still compile: the module is null-checked and then
         * dropped, because none of this component's bindings use it.
         */
        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * A null argument fails here at once with a NullPointerException instead of later at build
         * time.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Throws IllegalStateException naming AppComponent when it was never set. Calling build
         * twice gives two independent components that share the same parent.
         */
        public ActivityComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(this);
        }
    }

    /**
     * Adapts the parent's getDataManager to a Provider. A null from the parent becomes a
     * NullPointerException carrying the message below instead of reaching an injected field.
     */
    private static class com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getDataManager
            implements Provider<DataManager> {
        private final AppComponent appComponent;

        com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getDataManager(
                AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DataManager get() {
            return Preconditions.checkNotNull(
                    appComponent.getDataManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same adapter for the parent's RxBus, with the same null check on every get.
     */
    private static class com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getBus
            implements Provider<RxBus> {
        private final AppComponent appComponent;

        com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getBus(
                AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public RxBus get() {
            return Preconditions.checkNotNull(
                    appComponent.getBus(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same adapter for the parent's IWXAPI; WXEntryActivity and the login presenter both draw from
     * this one instance.
     */
    private static class com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getWxApi
            implements Provider<IWXAPI> {
        private final AppComponent appComponent;

        com_fenbemex_inovel_leon_injectors_compontents_AppComponent_getWxApi(
                AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IWXAPI get() {
            return Preconditions.checkNotNull(
                    appComponent.getWxApi(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
