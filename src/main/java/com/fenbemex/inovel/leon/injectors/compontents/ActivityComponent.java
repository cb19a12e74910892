/*
 * Declares the activity-scoped injector. It draws shared objects from AppComponent and extra
 * bindings from ActivityModule. Each inject overload fills one screen type's fields, so a new
 * screen needs its own overload here.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import com.fenbemex.inovel.leon.base.BaseActivity;
import com.fenbemex.inovel.leon.injectors.modules.ActivityModule;
import com.fenbemex.inovel.leon.injectors.scopes.PerActivity;
import com.fenbemex.inovel.leon.ui.Launcher;
import com.fenbemex.inovel.main.MainPage;
import com.fenbemex.inovel.leon.ui.login.LoginActivity;
import com.fenbemex.inovel.read.ui.ReadActivity;
import com.fenbemex.inovel.wxapi.WXEntryActivity;

import dagger.Component;

/**
 * PerActivity ties any scoped binding to one built component, not to the whole app.
 */
@PerActivity
@Component(
        modules = ActivityModule.class,
        dependencies = AppComponent.class
)
public interface ActivityComponent {


    void inject(Launcher launcher);

    void inject(BaseActivity baseActivity);

    void inject(MainPage mainActivity);

    void inject(LoginActivity loginActivity);

    void inject(WXEntryActivity wxEntryActivity);

    void inject(ReadActivity readActivity);
}
