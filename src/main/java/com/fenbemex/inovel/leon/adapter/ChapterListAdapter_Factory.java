/*
 * Dagger Factory for ChapterListAdapter: each get() builds a new adapter with the no-argument
 * constructor and runs the stored members injector on it, so every call returns a separate
 * instance.
 */
package com.fenbemex.inovel.leon.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ChapterListAdapter_Factory implements Factory<ChapterListAdapter> {
  private final MembersInjector<ChapterListAdapter> chapterListAdapterMembersInjector;

  public ChapterListAdapter_Factory(MembersInjector<ChapterListAdapter> chapterListAdapterMembersInjector) {
    assert chapterListAdapterMembersInjector != null;
    this.chapterListAdapterMembersInjector = chapterListAdapterMembersInjector;
  }

  @Override
  public ChapterListAdapter get() {
    return MembersInjectors.injectMembers(chapterListAdapterMembersInjector, new ChapterListAdapter());
  }

  /**
   * Wraps the given injector in a new factory instance.
   */
  public static Factory<ChapterListAdapter> create(MembersInjector<ChapterListAdapter> chapterListAdapterMembersInjector) {    return new ChapterListAdapter_Factory(chapterListAdapterMembersInjector);
  }
}
