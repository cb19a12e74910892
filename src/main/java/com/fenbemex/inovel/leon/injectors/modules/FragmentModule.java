/*
 * Dagger module exposing the Fragment passed to its constructor, bound in the PerFragment scope;
 * provideFragment returns the stored reference unchanged.
 */
package com.fenbemex.inovel.leon.injectors.modules;

import android.support.v4.app.Fragment;

import com.fenbemex.inovel.leon.injectors.scopes.PerFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {

    Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        this.mFragment = fragment;
    }

    @PerFragment
    @Provides
    public Fragment provideFragment() {
        return mFragment;
    }

}
