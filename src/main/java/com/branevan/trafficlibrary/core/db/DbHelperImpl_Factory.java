/*
 * Supplies DbHelperImpl to Dagger through one shared factory; get and newDbHelperImpl both call
 * the no-argument constructor, so each call yields a new helper with its own open-helper state.
 */
package com.branevan.trafficlibrary.core.db;

import dagger.internal.Factory;

public final class DbHelperImpl_Factory implements Factory<DbHelperImpl> {
  private static final DbHelperImpl_Factory INSTANCE = new DbHelperImpl_Factory();

  @Override
  public DbHelperImpl get() {
    return new DbHelperImpl();
  }

  public static DbHelperImpl_Factory create() {
    return INSTANCE;
  }

  /** Proxies {@link DbHelperImpl#DbHelperImpl()}. */
  public static DbHelperImpl newDbHelperImpl() {
    return new DbHelperImpl();
  }
}
