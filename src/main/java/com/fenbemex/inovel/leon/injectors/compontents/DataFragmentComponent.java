/*
 * Declares the fragment-scoped component that takes shared objects from AppComponent and lists
 * FragmentModule as its module. Each inject overload fills the fields of one fragment type. Java
 * picks the overload by the argument's static type, so a subclass passed as BaseFragment receives
 * only BaseFragment's injection.
 */
package com.fenbemex.inovel.leon.injectors.compontents;

import com.fenbemex.inovel.leon.base.BaseFragment;
import com.fenbemex.inovel.leon.injectors.modules.FragmentModule;
import com.fenbemex.inovel.leon.injectors.scopes.PerFragment;
import com.fenbemex.inovel.leon.ui.Recharge.RechargeFragment;
import com.fenbemex.inovel.leon.ui.activity.ActivityRechargeFragment;
import com.fenbemex.inovel.leon.ui.catalog.BookCateFragment;
import com.fenbemex.inovel.leon.ui.catalog.CateListFragment;
import com.fenbemex.inovel.leon.ui.login.PhoneBindingFragment;

import dagger.Component;

@PerFragment
@Component(modules = FragmentModule.class, dependencies = AppComponent.class
)
public interface DataFragmentComponent {
    void inject(BaseFragment baseFragment);

    void inject(BookCateFragment bookCateFragment);

    void inject(CateListFragment cateListFragment);

    void inject(PhoneBindingFragment phoneBindingFragment);

    void inject(RechargeFragment rechargeFragment);

    void inject(ActivityRechargeFragment activityRechargeFragment);
}
