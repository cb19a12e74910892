/*
 * Builds BookReadPresenter instances for dependency injection: each get() creates a new presenter
 * with its no-argument constructor, then runs the stored members injector on it.
 */
package com.fenbemex.inovel.read.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BookReadPresenter_Factory implements Factory<BookReadPresenter> {
    private final MembersInjector<BookReadPresenter> bookReadPresenterMembersInjector;

    public BookReadPresenter_Factory(MembersInjector<BookReadPresenter> bookReadPresenterMembersInjector) {
        // The non-null check runs only when JVM assertions are enabled.
        assert bookReadPresenterMembersInjector != null;
        this.bookReadPresenterMembersInjector = bookReadPresenterMembersInjector;
    }

    @Override
    public BookReadPresenter get() {
        return MembersInjectors.injectMembers(bookReadPresenterMembersInjector, new BookReadPresenter());
    }

    public static Factory<BookReadPresenter> create(MembersInjector<BookReadPresenter> bookReadPresenterMembersInjector) {
        return new BookReadPresenter_Factory(bookReadPresenterMembersInjector);
    }
}
